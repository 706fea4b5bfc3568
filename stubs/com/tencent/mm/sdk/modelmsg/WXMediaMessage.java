/*
 * Stand-in for the WeChat SDK (com.tencent.mm.sdk), which no registry serves in this package.
 * A plain stand-in with the members the app calls.
 */
package com.tencent.mm.sdk.modelmsg;

/**
 * A shared message: its media object, title, description and thumbnail.
 */
public class WXMediaMessage {
    public IMediaObject mediaObject;
    public String title;
    public String description;
    public byte[] thumbData;

    public interface IMediaObject {
        boolean checkArgs();
    }

    public WXMediaMessage(IMediaObject mediaObject) {
        this.mediaObject = mediaObject;
    }

    final boolean checkArgs() {
        return mediaObject != null && mediaObject.checkArgs();
    }
}
