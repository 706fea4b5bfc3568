/*
 * Stand-in for the WeChat SDK (com.tencent.mm.sdk), which no registry serves in this package.
 * A plain stand-in with the members the app calls.
 */
package com.tencent.mm.sdk.modelmsg;

/**
 * A web page to share, by its address.
 */
public class WXWebpageObject implements WXMediaMessage.IMediaObject {
    public String webpageUrl;

    public WXWebpageObject(String url) {
        this.webpageUrl = url;
    }

    @Override
    public boolean checkArgs() {
        return webpageUrl != null && webpageUrl.length() > 0;
    }
}
