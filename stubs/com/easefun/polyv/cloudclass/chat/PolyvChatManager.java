// Stand-in for the Polyv SDK: the chat's viewer avatar.
package com.easefun.polyv.cloudclass.chat;

public class PolyvChatManager {

    public static String DEFAULT_AVATARURL;
}
