/*
 * Lets the user request a refund for one item, whose id comes in the intent extra item_id. On
 * create it shows a popup and requests the item detail, and bindItemDetail fills the item's image,
 * name, nick and price. Tapping the reason row opens a ScrollSelectDialog over reasons, and
 * setReason writes the choice to the label. Submitting requires a reason other than the first
 * entry, then sends an ApplyRefundRequest with the session key, item id, reason and trimmed
 * description. onRefundSubmitted sets result 8 and closes, and onRefundResult shows the error and
 * closes after a delay.
 */
package com.cynelia.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.cynelia.R;
import com.cynelia.data.ApiRequests;
import com.cynelia.data.AuthSession;
import com.cynelia.data.mode.ApplyRefundRequest;
import com.cynelia.data.mode.BaseResponse;
import com.cynelia.data.mode.ItemDetail;
import com.cynelia.data.mode.ItemImageUrl;
import com.cynelia.image.ImageLoader;
import com.cynelia.util.CommonUtils;
import com.cynelia.widget.ScrollSelectDialog;

public class ApplyRefundActivity extends XJYActivity implements View.OnClickListener {
    public static final String EXTRA_ITEM_ID = "item_id";

    private static final String TITLE = "申请退款";

    private EditText descriptionInput;
    /**
     * Entry 0 is a prompt rather than a reason. Submission compares the label text against it, and
     * positions from the dialog index this array.
     */
    String[] reasons;
    private String itemId;
    TextView reasonView;

    public ApplyRefundActivity() {
        reasons = new String[]{
                "请选择退款原因",
                "卖家不想发货",
                "卖家同意取消交易",
                "未按约定时间发货",
                "我不想要了",
                "其他"};
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.refund_sure);
        findViewById(R.id.group).setOnClickListener(this);
        findViewById(R.id.action_btn).setOnClickListener(this);
        reasonView = (TextView) findViewById(R.id.reason);
        descriptionInput = (EditText) findViewById(R.id.description_input);
        itemId = getIntent().getStringExtra(EXTRA_ITEM_ID);
        showPopup();
        ApiRequests.getItemDetail(itemId, new ApplyRefundResponseListener(this));
        bindBackButton();
        setTitle(TITLE);
        bindRightButton();
    }

    /**
     * Repeats the detail request made in onCreate, popup included.
     */
    void reloadItemDetail() {
        showPopup();
        ApiRequests.getItemDetail(itemId, new ApplyRefundResponseListener(this));
    }

    void bindItemDetail(ItemDetail item) {
        ImageView photoImage;
        photoImage = (ImageView) findViewById(R.id.item_image);
        // Only the first image is shown, as its small URL, so imageList must hold at least one
        // entry.
        ImageLoader.getDefault().display(photoImage, ((ItemImageUrl) item.imageList.get(0)).smallUrl);

        ((TextView) findViewById(R.id.item_name)).setText(item.itemName);
        String nick;
        // For an item on sale the seller's nick is shown, otherwise the buyer's.
        if (item.forSale) {
            nick = item.itemSeller.getNick();
        } else {
            nick = item.itemBuyer.getNick();
        }

        TextView nickView = ((TextView) findViewById(R.id.item_nick));
        // A null nick gives empty text rather than "by: null".
        if (nick != null) {
            nickView.setText("by: " + nick);
        } else {
            nickView.setText("");
        }

        String price;
        // A price of 0 shows the negotiable label, while for example 25 shows "￥25".
        if (item.itemPrice == 0) {
            price = "面议";
        } else {
            price = "￥" + item.itemPrice;
        }
        ((TextView) findViewById(R.id.item_price)).setText(price);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.action_btn:
                String selectedReason = reasonView.getText().toString();
                // Picking position 0 in the dialog puts the prompt back on the label, so that
                // choice is blocked here too.
                if (reasons[0].equals(selectedReason)) {
                    CommonUtils.showShortToast(this, "请选择退款原因~");
                    return;
                }

                // The description is trimmed and sent even when it is empty.
                String description = descriptionInput.getText().toString().trim();
                showPopup();
                String itemId = this.itemId;
                String reason = reasonView.getText().toString();
                ApplyRefundResponseHandler responseHandler = new ApplyRefundResponseHandler(this);
                ApplyRefundRequest request = new ApplyRefundRequest();
                request.sessionId = AuthSession.getAccessKey();
                request.itemId = itemId;
                request.reason = reason;
                request.description = description;
                request.listener = responseHandler;
                request.send();
                break;
            case R.id.group:
                ScrollSelectDialog d = new ScrollSelectDialog(this);
                d.setItems(reasons);
                d.setSelectListener(new ApplyRefundSelectListener(this));
                d.show();
                break;
        }
    }

    /**
     * Shows the failure message, then closes the screen after a delay.
     */
    void onRefundResult(BaseResponse response) {
        showError(response);
        finishDelayed();
    }

    private void showReasonDialog() {
        ScrollSelectDialog d = new ScrollSelectDialog(this);
        d.setItems(reasons);
        d.setSelectListener(new ApplyRefundSelectListener(this));
        d.show();
    }

    void setReason(int position) {
        // position must lie in 0 to 5, the index range of reasons.
        reasonView.setText(reasons[position]);
    }

    /**
     * Same checks and request as the action button branch of onClick.
     */
    private void submitRefund() {
        String selectedReason = reasonView.getText().toString();
        if (reasons[0].equals(selectedReason)) {
            CommonUtils.showShortToast(this, "请选择退款原因~");
        } else {
            String description = descriptionInput.getText().toString().trim();
            showPopup();
            String itemId = this.itemId;
            String reason = reasonView.getText().toString();
            ApplyRefundResponseHandler responseHandler = new ApplyRefundResponseHandler(this);
            ApplyRefundRequest request = new ApplyRefundRequest();
            request.sessionId = AuthSession.getAccessKey();
            request.itemId = itemId;
            request.reason = reason;
            request.description = description;
            request.listener = responseHandler;
            request.send();
        }
    }

    void onRefundSubmitted() {
        CommonUtils.showShortToast(this, "退款申请已提交，请耐心等待卖家处理");
        // Result code 8 tells the starting screen the refund was submitted.
        setResult(8);
        finish();
    }

    void showError(BaseResponse baseResponse) {
        if (baseResponse != null) {
            CommonUtils.showShortToast(this, baseResponse.description);
        } else {
            // A null response gets the generic no-data toast instead of a server message.
            CommonUtils.showNoDataToast((Context) this);
        }
    }

}
