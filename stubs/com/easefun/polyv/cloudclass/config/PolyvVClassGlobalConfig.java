// Stand-in for the Polyv SDK: the viewer settings of the live and playback rooms.
package com.easefun.polyv.cloudclass.config;

public class PolyvVClassGlobalConfig {

    public static boolean IS_VCLASS;
    public static String token;
    public static String viewerId;
    public static String username;
    public static String userId;
}
