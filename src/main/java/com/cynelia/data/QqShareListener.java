package com.cynelia.data;

import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

/**
 * Listener of a QQ friend invite. Like the other invite listeners, it ignores every outcome.
 */
public final class QqShareListener implements IUiListener {
    final QqShareManager owner;

    public QqShareListener(QqShareManager owner) {
        this.owner = owner;
    }

    @Override
    public final void onComplete(Object response) {
    }

    @Override
    public final void onError(UiError error) {
    }

    @Override
    public final void onCancel() {
    }
}
