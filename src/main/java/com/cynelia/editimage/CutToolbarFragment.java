/*
 * Keeps one of three crop modes and shows it as the selected state of three buttons. Each change
 * of mode is reported to the EditActionListener: Custom calls onCancel, Default calls onConfirm
 * and Square calls onReset. Clicking the button of the current mode does nothing. The mode is held
 * by the fragment rather than the views, so a rebuilt view shows the last choice.
 */
package com.cynelia.editimage;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.cynelia.R;

/**
 * description: 裁剪选择器
 */
public class CutToolbarFragment extends Fragment implements View.OnClickListener {
	private View customButton;
	private View defaultButton;
	private View squareButton;
	/**
	 * Starts at Custom without any listener call, because only a change of mode triggers one.
	 */
	private SelectorType selectorType = SelectorType.Custom;
	private EditActionListener listener;
	
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View root = inflater.inflate(R.layout.fragment_cut_bar, null);
		customButton = root.findViewById(R.id.btn_custom);
		customButton.setOnClickListener(this);
		defaultButton = root.findViewById(R.id.btn_default);
		defaultButton.setOnClickListener(this);
		squareButton = root.findViewById(R.id.btn_square);
		squareButton.setOnClickListener(this);
		// Must follow the three findViewById calls, because updateSelection touches every button.
		updateSelection();
		return root;
	}

	@Override
	public void onDestroyView() {
		customButton=null;
		defaultButton=null;
		squareButton=null;
		super.onDestroyView();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_custom:
			selectCustom();
			break;
		case R.id.btn_default:
			selectDefault();
			break;
		case R.id.btn_square:
			selectSquare();
			break;
		}
	}
	
	/**
	 * Leaves exactly one button selected, the one that matches selectorType.
	 */
	private void updateSelection(){
		switch (selectorType) {
		case Custom:
			customButton.setSelected(true);
			defaultButton.setSelected(false);
			squareButton.setSelected(false);
			break;
		case Default:
			customButton.setSelected(false);
			defaultButton.setSelected(true);
			squareButton.setSelected(false);
			break;
		case Square:
			customButton.setSelected(false);
			defaultButton.setSelected(false);
			squareButton.setSelected(true);
			break;
		}
	}
	
	/**
	 * The guard ignores repeated clicks on the current mode. The listener is optional and is
	 * skipped when null.
	 */
	private void selectCustom(){
		if (selectorType!=SelectorType.Custom) {
			selectorType = SelectorType.Custom;
			updateSelection();
			if(listener!=null){
				listener.onCancel();
			}
		}
	}
	
	private void selectDefault(){
		if (selectorType!=SelectorType.Default) {
			selectorType = SelectorType.Default;
			updateSelection();
			if(listener!=null){
				listener.onConfirm();
			}
		}
	}
	
	private void selectSquare(){
		if (selectorType!=SelectorType.Square) {
			selectorType = SelectorType.Square;
			updateSelection();
			if(listener!=null){
				listener.onReset();
			}
		}
	}

	public final void setListener(EditActionListener listener) {
		this.listener = listener;
	}

	/**
	 * description: 裁剪的三种方式
	 */
	public enum SelectorType {
		Custom,Default,Square;
	}
}
