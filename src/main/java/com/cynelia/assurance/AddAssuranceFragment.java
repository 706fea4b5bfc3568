/*
 * Fragment body of the assurance screen: a checkbox-style button, an explanation panel that starts
 * visible, and a back button. The checkbox starts selected. Tapping it flips its selection and the
 * panel's visibility together. Tapping back passes the current selection to the
 * AssuranceToggleListener set by the hosting activity. View references are held only between
 * onCreateView and onDestroyView.
 */
package com.cynelia.assurance;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.cynelia.R;

/**
 * 交易保障界面的主体部分
 */
public class AddAssuranceFragment extends Fragment implements View.OnClickListener {

    private View selectButton;
    private View detailsView;

    /**
     * Set through setListener before the fragment is added; if it is null, back presses do
     * nothing.
     */
    private AssuranceToggleListener listener;


    /**
     * 1. 区分Fragment界面主体的容器控件
     * 2. 设置点击事件与点击效果
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // 加载Fragment的根布局控件
        View view = inflater.inflate(R.layout.fragment_assurance, null);

        // 区分Fragment界面主体的容器控件,并设置点击事件与点击效果
        View back_button = view.findViewById(R.id.back_button);
        back_button.setOnClickListener(this);
        selectButton = view.findViewById(R.id.fragment_add_assurance_btn_checkbox);
        selectButton.setOnClickListener(this);
        // Starts selected, so pressing back without touching the checkbox reports true.
        selectButton.setSelected(true);
        detailsView = view.findViewById(R.id.fragment_add_assurance_explanation);
        detailsView.setVisibility(View.VISIBLE);

        return view;
    }

    @Override
    public void onDestroyView() {
        // Dropped so the fragment holds no destroyed views; click handlers must not run after this
        // point.
        selectButton = null;
        detailsView = null;
        super.onDestroyView();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.fragment_add_assurance_btn_checkbox:
                toggleSelection();
                break;
            case R.id.back_button:
                notifyListener();
                break;
        }
    }

    private void toggleSelection() {
        // 选择框背景变换(与对应的详情框显示效果)
        selectButton.setSelected(!selectButton.isSelected());
        // The panel tracks the selection only because both start in step and are always flipped
        // together here.
        if (detailsView.getVisibility() == View.VISIBLE) {
            detailsView.setVisibility(View.GONE);
        } else {
            detailsView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Flips only the panel and leaves the checkbox state unchanged.
     */
    private void toggleDetails() {

        // 只有详情框显示效果变换，选择框背景不变
        if (detailsView.getVisibility() == View.VISIBLE) {
            detailsView.setVisibility(View.GONE);
        } else {
            detailsView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 返回选择框是否选中
     */
    private boolean isAssuranceSelected() {
        return selectButton.isSelected();
    }

    private void notifyListener() {
        if (listener != null) {
            // Reads selectButton, so it relies on the view still existing.
            listener.onToggled(selectButton.isSelected());
        }
    }

    public final void setListener(AssuranceToggleListener listener) {

        this.listener = listener;
    }
}
