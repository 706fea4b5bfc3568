/*
 * Delivers the outcome of a report submission to ReportServiceActivity. If the activity is still
 * alive, it hides the popup, sends non-null successful responses to onReportSucceeded, and sends
 * everything else, including null, to onReportFailed.
 */
package com.cynelia.lifeservice;

import com.cynelia.data.mode.BaseResponse;
import com.cynelia.image.WebResponseListener;

final class ReportResponseHandler implements WebResponseListener {
    final ReportServiceActivity activity;

    ReportResponseHandler(ReportServiceActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onWebResponse(BaseResponse response) {
        if (!activity.isDestroyed) {
            activity.hidePopup();
            if (response != null && response.succeeded) {
                activity.onReportSucceeded(response);
            } else {
                activity.onReportFailed(response);
            }
        }
    }
}
