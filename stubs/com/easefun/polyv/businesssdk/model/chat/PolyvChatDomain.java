// Stand-in for the Polyv SDK: the chat domain that a passed sign-in check gives.
package com.easefun.polyv.businesssdk.model.chat;

public class PolyvChatDomain {
}
