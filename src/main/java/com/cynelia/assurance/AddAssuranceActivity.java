/*
 * Screen where a seller adds or cancels transaction assurance for one item. onCreate requires a
 * session access key and reads the item through onRecordStart. initContent then binds the item
 * views and attaches AddAssuranceFragment, whose back button passes the checkbox state to
 * ActivityToggleListener. That listener closes the screen, calls submitInsurance, or opens the
 * cancel dialog, whose confirm button submits eNone. AssuranceResponseCallback then either toasts
 * the result, sets result code 2 and finishes, or shows the server's message.
 */
package com.cynelia.assurance;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.cynelia.R;
import com.cynelia.activity.XJYReturnHomeFragmentActivity;
import com.cynelia.data.AuthSession;
import com.cynelia.data.mode.BaseResponse;
import com.cynelia.data.mode.InsuranceType;
import com.cynelia.data.mode.ItemDetail;
import com.cynelia.data.mode.SetInsuranceRequest;
import com.cynelia.image.ImageLoader;
import com.cynelia.image.WebResponseListener;
import com.cynelia.util.CommonUtils;
import com.cynelia.widget.MessageDialog;

/**
 * 交易保障界面
 */
public class AddAssuranceActivity extends XJYReturnHomeFragmentActivity implements View.OnClickListener {

    public static final String BUYER_UID_EXTRA = "buyer_uid";
    /**
     * Optional buyer uid from the intent, forwarded as forBuyer in each request; it may be null.
     */
    String buyerUid;

    protected ItemDetail item;

    public static final int REQUEST_CODE = 1;
    private final String title = "加入交易保障计划";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout is set before the checks below so that initContent, here or in a subclass,
        // can find its views.
        setContentView(R.layout.activity_assurance);

        // submitInsurance sends this session key, so without one the screen closes with no
        // message.
        if (AuthSession.getAccessKey() == null) {
            finish();
            return;
        }

        // Subclasses decide here what the intent must contain; false closes the screen with an
        // error toast.
        if (!onRecordStart()) {
            CommonUtils.showShortToast(this, "001加入担保数据错误，请联系示例商城客服");
            finish();
            return;
        }

        initContent();

        bindBackButton();
        setTitle(title);

        bindRightButton();
    }

    /**
     * Returns false only when the ItemDetail extra is missing; a missing buyer uid is allowed.
     */
    protected boolean onRecordStart() {
        Intent intent = getIntent();
        item = (ItemDetail) intent.getSerializableExtra("ItemDetail");
        if(item == null) {
            return false;
        }
        buyerUid = intent.getStringExtra(BUYER_UID_EXTRA);
        return true;
    }

    protected void initContent(){
        bindItem();
    }

    /*
     * 绑定宝贝信息
     */
    protected final void bindItem() {
        ImageView imageItem = (ImageView) this.findViewById(R.id.assurance_imageview_item);
        ImageLoader.getDefault().display(imageItem, ItemDetail.getFirstValidateSmallUrl(this.item));

        TextView tvName = (TextView) findViewById(R.id.assurance_textview_name);
        tvName.setText(this.item.itemName);

        TextView tvSeller = (TextView) findViewById(R.id.assurance_textview_seller);
        // Without a seller the screen finishes and returns before the fragment is attached, so no
        // toggle can happen.
        if(item.itemSeller != null) {
            tvSeller.setText("by:" + this.item.itemSeller.getNick());
        }else {
            finish();
            CommonUtils.showShortToast(this, "002加入诚信交易数据错误，请联系示例商城客服");
            return;
        }

        TextView tvPrice = (TextView) findViewById(R.id.assurance_textview_price);
        tvPrice.setText(CommonUtils.formatTwoDecimals(this.item.itemPrice));

        View aboutView = findViewById(R.id.flag_want_inputbar_popup_action);
        aboutView.setOnClickListener(this);

        // The listener is set before the fragment is added, so the fragment's back button reaches
        // this activity.
        AddAssuranceFragment fragment = new AddAssuranceFragment();
        fragment.setListener(new ActivityToggleListener(this));
        FragmentManager manager = getSupportFragmentManager();
        FragmentTransaction transaction = manager.beginTransaction();
        transaction.add(R.id.add_assurance_container, fragment);
        // commitAllowingStateLoss does not throw if state was already saved. This matters because
        // NotifyResponseCallback can call bindItem after an asynchronous reply.
        transaction.commitAllowingStateLoss();
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    /**
     * Same fragment setup as bindItem, done through addFragment.
     */
    private void attachAssuranceFragment() {

        AddAssuranceFragment fragment = new AddAssuranceFragment();
        fragment.setListener(new ActivityToggleListener(this));
        addFragment(fragment);
    }

    /**
     * This method is private, so NotifyAddAssuranceActivity's method of the same name does not
     * override it.
     */
    private void attachNewAssuranceFragment() {
        AddAssuranceFragment fragment = new AddAssuranceFragment();
        fragment.setListener(new ActivityToggleListener(this));
        addFragment(fragment);
    }

    private void addFragment(Fragment fragment) {
        FragmentManager manager = getSupportFragmentManager();
        FragmentTransaction transaction = manager.beginTransaction();
        transaction.add(R.id.add_assurance_container, fragment);
        transaction.commitAllowingStateLoss();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.flag_want_inputbar_popup_action:
                // The base version only finishes; NotifyAddAssuranceActivity overrides
                // closeActivity2.
                closeActivity2();
                break;
        }
    }

    protected void closeActivity2() {
        finish();
    }

    void submitInsurance(final InsuranceType type) {

        // With no network only the toast appears; no loading indicator is shown and nothing is
        // sent.
        if (!CommonUtils.isNetworkAvailable(this)) {
            CommonUtils.showNoNetworkToast(this);
            return;
        }
        // AssuranceResponseCallback hides this indicator when the reply arrives, unless the
        // activity is flagged destroyed by then.
        showLoading();

        String itemId = item.itemId;
        String forBuyer = buyerUid;
        WebResponseListener callback = new AssuranceResponseCallback(this, type);

        SetInsuranceRequest request = new SetInsuranceRequest();
        request.sessionId = AuthSession.getAccessKey();
        request.itemId = itemId;
        // The type is sent in string form; the callers pass ePayAfterDelivery to join and eNone to
        // cancel.
        request.insurance = InsuranceType.getInsuranceTypeString(type);
        request.forBuyer = forBuyer;
        request.listener = callback;

        request.send();
    }

    void showInsuranceResult(InsuranceType type) {
        String dialogText = null;
        // Only eNone counts as a cancellation; any other type gets the success text.
        if (type == InsuranceType.eNone) {
            dialogText = "已经取消了对这条交易的担保~";
        } else {
            dialogText = "您已经成功为这条交易提供担保并点亮“保障”图标~";
        }
        onTextEntered(dialogText);
    }

    private void onTextEntered(String text) {
        CommonUtils.showLongToast(this, text);
        // Result code 2 is set only on this success path, just before finishing.
        setResult(2); //返回
        finish();
    }

    void showResponseMessage(BaseResponse response) {
        // A null response means no data came back, which gets its own toast.
        if (response != null) {
            CommonUtils.showShortToast(this, response.description);
        } else {
            CommonUtils.showNoDataToast(this);
        }
    }

    void showCancelDialog() {
        // The left button keeps assurance. The right button goes to CancelDialogListener, which
        // submits eNone.
        MessageDialog dialog = new MessageDialog(this);
        String bodyText = "取消保障后，这条交易的排序将会向后调整，陌生买家购买时会收到风险提示。";
        dialog.setBodyText(bodyText)
                .withMessage("取消交易保障")
                .setLeftButtonText("不取消保障")
                .setRightButtonText("取消保障")
                .setListener(new CancelDialogListener(this));
        dialog.show();
    }

}
