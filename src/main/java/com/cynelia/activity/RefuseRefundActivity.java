/*
 * Lets the user refuse a refund request for one item. onCreate reads the item id from the intent,
 * shows the loading popup and sends submitDelete with a detail handler, and showItemInfo fills the
 * item header from an ItemDetail. The reason picker writes the chosen entry of reasons into
 * reasonText through setReason. The confirm button then sends an AgreeRefundRequest with
 * agreeRefund false. isMenuShowing, onRefundResponse and showResponseMessage supply the toasts and
 * the closing step for each outcome.
 */
package com.cynelia.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.cynelia.R;
import com.cynelia.data.ApiRequests;
import com.cynelia.data.AuthSession;
import com.cynelia.data.mode.AgreeRefundRequest;
import com.cynelia.data.mode.BaseResponse;
import com.cynelia.data.mode.ItemDetail;
import com.cynelia.data.mode.ItemImageUrl;
import com.cynelia.image.ImageLoader;
import com.cynelia.util.CommonUtils;
import com.cynelia.widget.ScrollSelectDialog;

public class RefuseRefundActivity extends XJYActivity implements View.OnClickListener {

	private static final String REFUND_TITLE = "拒绝退款";
	public static final String ITEM_ID_KEY = "item_id";

	private EditText descriptionEdit;
	TextView reasonText;
	/**
	 * Entry 0 is the placeholder prompt, and both submit paths compare the shown label against it,
	 * so it must stay at index 0 with the real reasons after it.
	 */
	String[] reasons = { "请选择拒绝退款原因", "我已经发货了", "买家已经收货",
			"我还想继续交易", "其他" };

	private String itemId;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.refuse_refund);
		findViewById(R.id.select_reason).setOnClickListener(this);
		findViewById(R.id.yes_my_lord).setOnClickListener(this);
		reasonText = (TextView) findViewById(R.id.reason_text);
		descriptionEdit = (EditText) findViewById(R.id.explain_edit);
		// The same id goes into the detail request and into the refusal, so a missing extra
		// reaches both as null.
		itemId = getIntent().getStringExtra(ITEM_ID_KEY);
		showPopup();
		ApiRequests.submitDelete(itemId, new RefuseRefundDetailResponseHandler(this));
		bindBackButton();
		// 设置标题
		setTitle(REFUND_TITLE);
		bindRightButton();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.select_reason:
			registerReturnHomeReceiver();
			break;
		case R.id.yes_my_lord:
			// The description is trimmed, so whitespace-only input is sent as an empty string;
			// only the reason is checked before sending.
			String description = descriptionEdit.getText().toString().trim();
			String reason = reasonText.getText().toString();
			// A label still equal to the placeholder means no reason was picked, so the user gets
			// a toast and nothing is sent.
			if (reasons[0].equals(reason)) {
				CommonUtils.showShortToast(this, "请选择拒绝退款原因~");
			} else {
				showPopup();
				String itemId = this.itemId;
				RefuseRefundResponseHandler responseHandler = new RefuseRefundResponseHandler(
						this);
				// A refusal uses the same request type as an agreement and is told apart only by
				// agreeRefund false; the session key is read at send time.
				AgreeRefundRequest rq = new AgreeRefundRequest();
				rq.itemId = itemId;
				rq.sessionId = AuthSession.getAccessKey();
				rq.agreeRefund = false;
				rq.refuseReason = reason;
				rq.refuseDesc = description;
				rq.listener = responseHandler;
				rq.send();
			}
			break;
		}

	}

	private void registerReturnHomeReceiver() {
		ScrollSelectDialog scrollSelectDialog = new ScrollSelectDialog(this);
		scrollSelectDialog.setItems(reasons);
		scrollSelectDialog.setSelectListener(new RefuseRefundSelectListener(this));
		scrollSelectDialog.show();
	}

	/**
	 * id indexes reasons directly, so it must be 0 to 4; picking 0 puts the placeholder back and
	 * blocks submit again.
	 */
	void setReason(int id) {
		reasonText.setText(reasons[id]);
	}

	private void ensurePopup() {
		String description = descriptionEdit.getText().toString().trim();
		String reason = reasonText.getText().toString();
		if (reasons[0].equals(reason)) {
			CommonUtils.showShortToast(this, "请选择拒绝退款原因~");
		} else {
			showPopup();
			String itemId = this.itemId;
			RefuseRefundResponseHandler responseHandler = new RefuseRefundResponseHandler(
					this);
			AgreeRefundRequest rq = new AgreeRefundRequest();
			rq.itemId = itemId;
			rq.sessionId = AuthSession.getAccessKey();
			rq.agreeRefund = false;
			rq.refuseReason = reason;
			rq.refuseDesc = description;
			rq.listener = responseHandler;
			rq.send();
		}
	}

	void isMenuShowing() {
		CommonUtils.showShortToast(this, "已拒绝买家的退款申请");
		// Hands result code 9 to the starting activity before closing.
		this.setResult(9);
		finish();
	}

	void loadItemDetail() {
		showPopup();
		ApiRequests.submitDelete(itemId, new RefuseRefundDetailResponseHandler(
				this));
	}

	void showItemInfo(ItemDetail detail) {
		// 显示图片
		ImageView iv = (ImageView) findViewById(R.id.the_little_pic);
		// Expects at least one image, because get(0) on an empty list throws; the first entry's
		// small URL becomes the thumbnail.
		ItemImageUrl imageUrl = detail.imageList.get(0);
		String url = imageUrl.smallUrl;
		ImageLoader.getDefault().display(iv, url);
		// 显示标题
		TextView titleView = (TextView) findViewById(R.id.titles);
		titleView.setText(detail.itemName);
		String user_name = "";
		// The named party is the seller when the item is for sale and the buyer otherwise, and
		// that object must be non-null for getNick.
		if (detail.forSale) {
			user_name = detail.itemSeller.getNick();
		} else {
			user_name = detail.itemBuyer.getNick();
		}
		TextView sellerView = (TextView) findViewById(R.id.seller_name);
		if (user_name != null) {
			sellerView.setText("by: " + user_name);
		} else {
			sellerView.setText("");
		}
		TextView priceView = ((TextView) findViewById(R.id.price));
		// A price of 0 shows 面议; otherwise 120, for example, shows ￥120.
		priceView.setText(detail.itemPrice == 0 ? "面议" : "￥" + detail.itemPrice);
	}

	void onRefundResponse(BaseResponse response) {
		showResponseMessage(response);
		// Every response, whether success or failure, ends with the screen closing.
		finishDelayed();

	}

	void showResponseMessage(BaseResponse response) {
		// A null response gets the generic no-data toast instead of a server description.
		if (response != null) {
			CommonUtils.showShortToast(this, response.description);
		} else {
			CommonUtils.showNoDataToast(this);
		}
	}

}
