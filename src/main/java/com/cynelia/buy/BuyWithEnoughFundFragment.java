/*
 * Payment choice for when the balance covers the whole amount. newInstance stores the amount, and
 * onCreateView binds the rows and buttons. refreshView shows or hides them from the single
 * useBalance flag, which the balance checkbox flips. Taps are forwarded to the ConfirmCallback:
 * the pay row calls onConfirm, while the alipay, tenpay and unionpay buttons call onError with
 * that provider name.
 */
package com.cynelia.buy;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cynelia.R;
import com.cynelia.data.UmengEvents;
import com.cynelia.util.CommonUtils;

public class BuyWithEnoughFundFragment extends Fragment implements View.OnClickListener
{
	/**
	 * amount is set on the field, not in the arguments Bundle, so an instance the system recreates
	 * from saved state starts with amount 0 and no listener, and its taps then do nothing.
	 */
	public static BuyWithEnoughFundFragment newInstance(final int amount)
	{
		final BuyWithEnoughFundFragment f = new BuyWithEnoughFundFragment();
		f.amount = amount;
		return f;
	}

	private int amount = 0;
	/**
	 * Starts true, so the first view shows the balance selected and the pay row offered.
	 */
	private boolean useBalance = true;
	private View balanceRow;
	private View balanceHintRow;
	private View otherPayRow;
	private View balanceCheckbox;
	private TextView balanceAmountText;
	private TextView otherPayAmountText;

	private ConfirmCallback payListener;

	@Override
	public View onCreateView(final LayoutInflater inflater, final ViewGroup container,
			final Bundle savedInstanceState)
	{
		// Inflated with a null parent, so the layout root's parameters are not resolved against
		// the container.
		final View rootView = inflater.inflate(R.layout.xjy_buy_page, null);
		balanceRow = rootView.findViewById(R.id.xjy_buy_balance_row);
		balanceHintRow = rootView.findViewById(R.id.xjy_buy_item_balance_hint_row);
		otherPayRow = rootView.findViewById(R.id.xjy_buy_item_other_pay_row);
		otherPayRow.setOnClickListener(this);
		balanceAmountText = (TextView) rootView.findViewById(R.id.xjy_buy_xjy_balance);
		// Both balance labels get the same text; refreshView decides which of the two is visible.
		String price = "使用集市余额支付：" + CommonUtils.formatTwoDecimals(amount);
		balanceAmountText.setText(price);
		otherPayAmountText = (TextView) rootView.findViewById(R.id.xjy_buy_xjy_balance2);
		otherPayAmountText.setText(price);
		((TextView) rootView.findViewById(R.id.xjy_buy_other_pay_button)).setText("使用其他方式支付："
				+ CommonUtils.formatTwoDecimals(amount));

		balanceCheckbox = rootView.findViewById(R.id.xjy_buy_balance_checkbox);
		balanceCheckbox.setOnClickListener(this);
		rootView.findViewById(R.id.xjy_buy_item_alipay).setOnClickListener(this);
		rootView.findViewById(R.id.xjy_buy_item_tenpay).setOnClickListener(this);
		rootView.findViewById(R.id.xjy_buy_item_unionpay).setOnClickListener(this);

		// Must run after every view field is bound, since refreshView uses them without null
		// checks.
		refreshView();
		return rootView;
	}

	@Override
	public void onDestroyView()
	{
		// Dropping the view references lets the old hierarchy be collected while the fragment
		// lives on; refreshView must not run after this.
		balanceRow = null;
		balanceHintRow = null;
		otherPayRow = null;
		balanceAmountText = null;
		otherPayAmountText = null;
		balanceCheckbox = null;
		super.onDestroyView();
	}

	@Override
	public void onClick(final View v)
	{
		switch (v.getId())
		{
		case R.id.xjy_buy_item_other_pay_row:
			// onConfirm takes no argument, so the useBalance flag does not reach the callback from
			// this row.
			if (payListener != null)
			{
				payListener.onConfirm();
			}
			UmengEvents.onEvent(getActivity(), "buy_with_xjy_capital");
			break;
		case R.id.xjy_buy_balance_checkbox:
			toggleBalance();
			break;
		case R.id.xjy_buy_item_alipay:
			if (payListener != null)
			{
				// Each provider button passes its name to onError regardless of useBalance.
				payListener.onError("alipay");
			}
			break;
		case R.id.xjy_buy_item_tenpay:
			if (payListener != null)
			{
				payListener.onError("tenpay");
			}
			break;
		case R.id.xjy_buy_item_unionpay:
			if (payListener != null)
			{
				payListener.onError("unionpay");
			}
			break;
		}
	}

	private void toggleBalance()
	{
		useBalance = !useBalance;
		refreshView();
	}

	private void refreshView()
	{
		// Selected: balance row shown, hint hidden, pay row offered; unselected: the reverse, so
		// the pay row can be tapped only while the balance is in use.
		if (useBalance)
		{
			showBalanceSelected();
			balanceHintRow.setVisibility(View.GONE);
			otherPayRow.setVisibility(View.VISIBLE);
		}
		else
		{
			hideBalanceSelected();
			balanceHintRow.setVisibility(View.VISIBLE);
			otherPayRow.setVisibility(View.GONE);
		}
	}

	private void showBalanceSelected()
	{
		balanceRow.setVisibility(View.VISIBLE);
		balanceCheckbox.setSelected(true);
		balanceAmountText.setVisibility(View.GONE);
		otherPayAmountText.setVisibility(View.VISIBLE);
	}

	private void hideBalanceSelected()
	{
		balanceRow.setVisibility(View.GONE);
		balanceCheckbox.setSelected(false);
		balanceAmountText.setVisibility(View.VISIBLE);
		otherPayAmountText.setVisibility(View.GONE);
	}

	public final void setPayListener(final ConfirmCallback listener)
	{
		payListener = listener;
	}
}
