// Stand-in for the Polyv SDK: a refused request's code and message.
package com.easefun.polyv.foundationsdk.net;

public class PolyvResponseBean<T> {

    private final int code;
    private final String message;

    public PolyvResponseBean(int code, String message) {
        this.code = code;
        this.message = message;
    }
}
