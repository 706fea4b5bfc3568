/*
 * Lets the user report another user. It shows a fixed list of reasons, and the report button sends
 * a ReportUserRequest with the target uid and the selected reason. The reply goes to a
 * ReportResponseCallback built with this activity. onReportSuccess and onReportResult are
 * package-level entry points that show the response's description.
 */
package com.cynelia.userinfo;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.cynelia.R;
import com.cynelia.activity.XJYActivity;
import com.cynelia.data.mode.BaseResponse;
import com.cynelia.data.mode.ReportUserRequest;
import com.cynelia.util.CommonUtils;
import com.cynelia.widget.ReportReasonLayout;

public class ReportUserActivity extends XJYActivity implements View.OnClickListener {

	/**
	 * The same key that start() writes and onCreate reads.
	 */
	private static final String EXTRA_UID = "xjy_uid";
	
	/**
	 * The string that getSelectedOption returns is sent as the request's reason.
	 */
	private static final String[] REASONS = {"欺诈骗钱", "广告骚扰", "脱离小交易进行交易", "其他"};
	private static final String TITLE_REPORT = "举报";
	
	public static void start(Context context, String uid){
		Intent intent = new Intent(context, ReportUserActivity.class);
		intent.putExtra(EXTRA_UID, uid);
		context.startActivity(intent);
	}
	
	private String uid;
	private ReportReasonLayout reasonLayout;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		Intent intent = getIntent();
		// A missing extra leaves uid null, and it is still sent with the request.
		uid = intent.getStringExtra(EXTRA_UID);
		
		setContentView(R.layout.activity_report_user);
		
		reasonLayout = (ReportReasonLayout) findViewById(R.id.options);
		reasonLayout.setOptions(REASONS);
		
		View reportBtn = findViewById(R.id.btn_report);
		reportBtn.setOnClickListener(this);
		
		bindBackButton();
		setTitle(TITLE_REPORT);
		bindRightButton();
	}	
	
	/**
	 * Performs the same submit as the report button's click branch.
	 */
	private void registerReturnHomeReceiver(){
		final String reason = reasonLayout.getSelectedOption();
		if (reason != null) {
			showPopup();
			String uid = this.uid;
			ReportResponseCallback callback = new ReportResponseCallback(this);
			ReportUserRequest request = new ReportUserRequest();
			request.userId = uid;
			request.reason = reason;
			request.listener = callback;
			request.send();
		}
	}
	
	/**
	 * Expects a non-null response and shows its description before the screen closes.
	 */
	void onReportSuccess(BaseResponse resp){
		CommonUtils.showShortToast(this, resp.description);
		finish();
	}
	
	/**
	 * Accepts a null response, which shows the generic no-data toast; in both cases the screen
	 * stays open.
	 */
	void onReportResult(BaseResponse resp){
		if(resp != null){
			CommonUtils.showShortToast(this, resp.description);
		} else {
			CommonUtils.showNoDataToast(this);
		}
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.btn_report:
			final String reason = reasonLayout.getSelectedOption();
			// With no reason selected the click does nothing; otherwise showPopup runs before the
			// request is sent.
			if (reason != null) {
				showPopup();
				String uid = this.uid;
				ReportResponseCallback callback = new ReportResponseCallback(this);
				ReportUserRequest request = new ReportUserRequest();
				request.userId = uid;
				request.reason = reason;
				request.listener = callback;
				request.send();
			}
			break;
		}
	}
	

}
