/*
 * Handles the server reply to a user report. Unless the ReportUserActivity is destroyed, it hides
 * the popup, then sends a null or failed response to onReportResult and a succeeded one to
 * onReportSuccess.
 */
package com.cynelia.userinfo;

import com.cynelia.data.mode.BaseResponse;
import com.cynelia.image.WebResponseListener;

final class ReportResponseCallback implements WebResponseListener {
    final ReportUserActivity activity;

    ReportResponseCallback(ReportUserActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onWebResponse(BaseResponse baseResponse) {
        if (!this.activity.isDestroyed) {
            this.activity.hidePopup();
            if (baseResponse == null || !baseResponse.succeeded) {
                this.activity.onReportResult(baseResponse);
            } else {
                this.activity.onReportSuccess(baseResponse);
            }
        }
    }
}
