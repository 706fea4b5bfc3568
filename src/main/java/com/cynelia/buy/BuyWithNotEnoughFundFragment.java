/*
 * Payment choice for when the balance falls short of the amount. newInstance stores the amount and
 * balance, and onCreate precomputes the remaining and total labels. onCreateView binds the views
 * and hides the balance checkbox when the balance is not positive. refreshView picks the label and
 * row visibility from useBalance, which the checkbox flips. Each provider button reports
 * useBalance and its provider name to the ResultCallback.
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

public class BuyWithNotEnoughFundFragment extends Fragment implements View.OnClickListener
{
	/**
	 * Values live only in fields, so a system-recreated instance has amount and balance 0 and no
	 * listener; they must be set before onCreate runs.
	 */
	public static BuyWithNotEnoughFundFragment newInstance(final int amount, final double balance)
	{
		final BuyWithNotEnoughFundFragment f = new BuyWithNotEnoughFundFragment();
		f.amount = amount;
		f.balance = balance;
		return f;
	}

	private ResultCallback payListener;

	private int amount = 0;
	private double balance = 0;
	/**
	 * Starts true and stays true when balance <= 0, because the checkbox then gets no listener;
	 * the callback still receives true.
	 */
	private boolean useBalance = true;
	private View balanceRow;
	private TextView balanceHintText;
	private View balanceCheckbox;
	private TextView balanceAmountText;
	private TextView otherPayText;

	/**
	 * Fixed once onCreate runs: amount 100 and balance 30.5 give a remainder of 69.5, and the
	 * total label is the full 100.
	 */
	private String remainingText;
	private String totalText;

	@Override
	public void onCreate(final Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		// Computed before onCreateView, which needs both through refreshView.
		remainingText = CommonUtils.formatTwoDecimals(amount - balance);
		totalText = CommonUtils.formatTwoDecimals(amount);
	}

	@Override
	public View onCreateView(final LayoutInflater inflater, final ViewGroup container,
			final Bundle savedInstanceState)
	{
		final View rootView = inflater.inflate(R.layout.xjy_buy_page_3, null);
		balanceCheckbox = rootView.findViewById(R.id.xjy_buy_balance_checkbox);
		balanceRow = rootView.findViewById(R.id.xjy_buy_balance_row);
		balanceAmountText = (TextView) rootView.findViewById(R.id.xjy_buy_xjy_balance);
		balanceHintText = (TextView) rootView.findViewById(R.id.xjy_buy_xjy_balance2);

		// With a zero or negative balance the checkbox is hidden and never wired, and both balance
		// labels keep their layout text.
		if (balance <= 0)
		{
			balanceCheckbox.setVisibility(View.GONE);
		}
		else
		{
			balanceCheckbox.setOnClickListener(this);
			String price = "使用集市余额支付：" + CommonUtils.formatTwoDecimals(balance);
			balanceAmountText.setText(price);
			balanceHintText.setText(price);
		}

		// Must be bound before refreshView, which sets its text in every branch.
		otherPayText = (TextView) rootView.findViewById(R.id.xjy_buy_other_pay_button);

		rootView.findViewById(R.id.xjy_buy_item_alipay).setOnClickListener(this);
		rootView.findViewById(R.id.xjy_buy_item_tenpay).setOnClickListener(this);
		rootView.findViewById(R.id.xjy_buy_item_unionpay).setOnClickListener(this);

		refreshView();
		return rootView;
	}

	@Override
	public void onDestroyView()
	{
		// otherPayText is not cleared here; the show and hide helpers guard on balanceRow instead.
		balanceRow = null;
		balanceAmountText = null;
		balanceHintText = null;
		balanceCheckbox = null;
		super.onDestroyView();
	}

	@Override
	public void onClick(final View v)
	{
		switch (v.getId())
		{
		case R.id.xjy_buy_item_alipay:
			if (payListener != null)
			{
				// The callback learns only whether the balance is to be used, not its value.
				payListener.onResult(useBalance, "alipay");
			}
			UmengEvents.onEvent(getActivity(), "buy_with_alipay");
			break;
		case R.id.xjy_buy_item_tenpay:
			if (payListener != null)
			{
				payListener.onResult(useBalance, "tenpay");
			}
			UmengEvents.onEvent(getActivity(), "buy_with_tenpay");
			break;
		case R.id.xjy_buy_item_unionpay:
			if (payListener != null)
			{
				payListener.onResult(useBalance, "unionpay");
			}
			break;
		case R.id.xjy_buy_balance_checkbox:
			toggleBalance();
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
		// No usable balance: only the label is set, e.g. amount 50 and balance 0 give a remainder
		// of 50, and the balance rows stay as inflated.
		if (balance <= 0)
		{
			otherPayText.setText("使用以下方式支付：" + remainingText);
			return;
		}

		// With the balance used, the label shows the remainder; without it, the full total.
		if (useBalance)
		{
			showBalanceSelected();
			otherPayText.setText("使用其他方式支付：" + remainingText);
		}
		else
		{
			hideBalanceSelected();
			otherPayText.setText("使用其他方式支付：" + totalText);
		}
	}

	private void showBalanceSelected()
	{
		// No-op once onDestroyView has cleared balanceRow.
		if (balanceRow != null)
		{
			balanceRow.setVisibility(View.VISIBLE);
			balanceCheckbox.setSelected(true);
			balanceAmountText.setVisibility(View.GONE);
			balanceHintText.setVisibility(View.VISIBLE);
		}
	}

	private void hideBalanceSelected()
	{
		if (balanceRow != null)
		{
			balanceRow.setVisibility(View.GONE);
			balanceCheckbox.setSelected(false);
			balanceAmountText.setVisibility(View.VISIBLE);
			balanceHintText.setVisibility(View.GONE);
		}
	}

	public final void setPayListener(final ResultCallback listener)
	{
		payListener = listener;
	}
}
