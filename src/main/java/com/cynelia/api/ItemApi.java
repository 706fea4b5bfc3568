package com.cynelia.api;

import com.cynelia.data.AuthSession;
import com.cynelia.data.mode.AddItemRequest;
import com.cynelia.data.mode.ApnsRegisterRequest;
import com.cynelia.data.mode.BindInfo;
import com.cynelia.data.mode.BindRequest;
import com.cynelia.data.mode.ItemPublishParams;
import com.cynelia.data.mode.OpenAuthRequest;
import com.cynelia.image.RequestManager;
import com.cynelia.image.WebResponseListener;

/**
 * Publishing items and binding accounts and push, each as the request that carries it.
 */
public final class ItemApi {

    private static final String PUSH_TYPE_BAIDU = "baidu";

    private static ItemApi instance;

    private ItemApi() {
    }

    public static synchronized ItemApi getInstance() {
        if (instance == null) {
            instance = new ItemApi();
        }
        return instance;
    }

    /**
     * Sends the item as addItem. Description and coordinates go out only when present.
     */
    public void publishItem(ItemPublishParams params, WebResponseListener listener) {
        AddItemRequest request = new AddItemRequest();
        request.itemSessionId = AuthSession.getAccessKey();
        request.name = params.title;
        request.price = params.price;
        request.validDays = params.days;
        request.forSale = params.isSelling;
        if (params.description != null) {
            request.description = params.description;
        }
        if (params.hasLocation) {
            request.hasLocation = true;
            request.locationLatitude = params.latitude;
            request.locationLongitude = params.longitude;
        }
        // AddItemRequest attaches the voice note found at the path it holds as sessionId.
        request.sessionId = params.audioPath;
        request.voiceNoteLength = params.audioLength;
        request.images = params.imageUrls;
        RequestManager.getInstance().addItem(request, listener);
    }

    /**
     * Binds a third-party account to the session as openAuth, with the platform as Source.
     */
    public void bind(BindRequest bind, WebResponseListener listener) {
        OpenAuthRequest request = new OpenAuthRequest();
        request.sessionId = bind.sessionToken;
        request.source = bind.platform;
        request.token = bind.token;
        RequestManager.getInstance().sendRequest(request, listener);
    }

    /**
     * Registers the push channel of this device as apnsRegister; Baidu push reaches a device
     * through its channel id.
     */
    public void bindPush(BindInfo info, WebResponseListener listener) {
        ApnsRegisterRequest request = new ApnsRegisterRequest();
        request.sessionId = info.token;
        request.type = PUSH_TYPE_BAIDU;
        request.clientId = info.channelId;
        RequestManager.getInstance().sendRequest(request, listener);
    }
}
