/*
 * Routes the reply for one request back into its AdapterDataManager, applying it only while this
 * handler is still the owner's current one.
 */
package com.cynelia.data;

import com.cynelia.data.AdapterDataManager.LoadingKind;
import com.cynelia.data.mode.BaseResponse;
import com.cynelia.image.WebResponseListener;

final class LoadResponseHandler implements WebResponseListener {
    final AdapterDataManager owner;

    private LoadResponseHandler(AdapterDataManager owner) {
        this.owner = owner;
    }

    /**
     * Delegates to the private constructor; the byte argument is not stored.
     */
    LoadResponseHandler(AdapterDataManager owner, byte b) {
        this(owner);
    }

    @Override
    public final void onWebResponse(BaseResponse response) {
        // A later sendRequest replaces the owner's handler, so a stale reply is dropped here
        // without touching loading.
        if (this == this.owner.responseHandler) {
            // Loading is cleared before any outcome, so the prefetch checks work again even after
            // an error.
            this.owner.loading = false;
            if (response == null) {
                this.owner.notifyError("获取数据失败，请尝试刷新~");
                return;
            } else if (!response.succeeded) {
                // A failed reply reports its own description as the error message.
                this.owner.notifyError(response.description);
                return;
            } else {
                this.owner.onResponseParsed(response);

                // Dispatches on the kind recorded when the request was sent; any kind other than
                // NEW or LOAD_MORE is handled as a former-page load.
                if (this.owner.loadingKind == LoadingKind.NEW) {
                    this.owner.handleRefreshResponse(response);
                } else if (this.owner.loadingKind == LoadingKind.LOAD_MORE) {
                    this.owner.handleLoadMoreResponse(response);
                } else {
                    this.owner.handleFormerResponse(response);
                }

            }
        }
    }
}
