/*
 * Lets the user pick one reason from a fixed list and report the provider whose id came in the
 * launching intent. A click reads the selected option, shows a popup and sends a
 * ReportServiceRequest whose listener is a ReportResponseHandler. That handler hides the popup and
 * calls back into onReportSucceeded or onReportFailed. Success shows the server description and
 * closes the screen, while failure leaves it open so the user can try again.
 */
package com.cynelia.lifeservice;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.cynelia.R;
import com.cynelia.activity.XJYActivity;
import com.cynelia.data.mode.BaseResponse;
import com.cynelia.data.mode.ReportServiceRequest;
import com.cynelia.util.CommonUtils;
import com.cynelia.widget.ReportReasonLayout;

public class ReportServiceActivity extends XJYActivity implements View.OnClickListener {
    /**
     * Extra key for the provider id. start and onCreate use the same literal, so all three must
     * change together.
     */
    private static final String EXTRA_SERVICE_ID = "xjy_service_id";
    private final String title = "举报";
    /**
     * These are the options given to the reason layout, and the selected string itself is sent as
     * the reason.
     */
    private final String[] reasons = {"电话不通", "不提供服务", "服务质量不满意", "地点信息错误"};
    private String serviceId;
    private ReportReasonLayout reasonLayout;

    public static void start(Context context, String serviceId) {
        Intent intent = new Intent(context, ReportServiceActivity.class);
        intent.putExtra("xjy_service_id", serviceId);
        context.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_report_service);
        bindBackButton();
        setTitle(this.title);
        
        Intent intent = getIntent();
        // This is null if the activity was started without that extra, and the request then
        // carries a null provider id.
        serviceId = intent.getStringExtra("xjy_service_id");
        
        reasonLayout = (ReportReasonLayout) findViewById(R.id.reason_layout);
        reasonLayout.setOptions(reasons);
        
        // Registers this activity as the click listener for the view with this id, which onClick
        // matches to trigger the report.
        findViewById(2131100446).setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
        case 2131100446:
            String reason = reasonLayout.getSelectedOption();
            // With no option selected nothing happens: no popup is shown and no request is sent.
            if (reason != null) {
                // The popup is shown before sending, and ReportResponseHandler hides it when any
                // response arrives while the activity is alive.
                showPopup();
                String id = serviceId;
                ReportResponseHandler responseHandler = new ReportResponseHandler(this);
                ReportServiceRequest reportServiceRequest = new ReportServiceRequest();
                reportServiceRequest.providerId = id;
                reportServiceRequest.reason = reason;
                // The listener must be set before send so the response can reach this activity.
                reportServiceRequest.listener = responseHandler;
                reportServiceRequest.send();
            }
            break;
        }
    }

    /**
     * Runs the same selection check and request as the click branch.
     */
    private void submitReport() {
        String reason = reasonLayout.getSelectedOption();
        if (reason != null) {
            showPopup();
            String id = serviceId;
            ReportResponseHandler responseHandler = new ReportResponseHandler(this);
            ReportServiceRequest reportServiceRequest = new ReportServiceRequest();
            reportServiceRequest.providerId = id;
            reportServiceRequest.reason = reason;
            reportServiceRequest.listener = responseHandler;
            reportServiceRequest.send();
        }
    }

    final void onReportSucceeded(BaseResponse baseResponse) {
        // The toast is shown before finish, so the message is still visible after the screen
        // closes.
        CommonUtils.showShortToast(this, baseResponse.description);
        finish();
    }

    final void onReportFailed(BaseResponse baseResponse) {
        // A null response means nothing usable came back, so a generic no-data toast replaces the
        // description. The screen stays open in both cases.
        if (baseResponse != null) {
            CommonUtils.showShortToast(this, baseResponse.description);
        } else {
            CommonUtils.showNoDataToast((Context) this);
        }
    }
}
