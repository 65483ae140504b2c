// Stand-in for the Polyv SDK: keeps the chat domain of the last passed sign-in check.
package com.easefun.polyv.businesssdk;

import com.easefun.polyv.businesssdk.model.chat.PolyvChatDomain;

public class PolyvChatDomainManager {

    private static final PolyvChatDomainManager INSTANCE = new PolyvChatDomainManager();

    private PolyvChatDomain chatDomain;

    public static PolyvChatDomainManager getInstance() {
        return INSTANCE;
    }

    public void setChatDomain(PolyvChatDomain chatDomain) {
        this.chatDomain = chatDomain;
    }
}
