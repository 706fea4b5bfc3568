/*
 * A four-option selector built from an inflated layout with four buttons and four indicator views.
 * init finds the views, makes this view their click listener and applies the starting index 3.
 * Each click goes through setSelectedIndex, which clears every button, marks the chosen one with
 * the selected color and shows a number of indicators set by the index, then notifies the
 * OnSelectListener. Labels come from setOptionLabels, and in layout editor preview init is
 * skipped, so no child views are looked up.
 */
package com.cynelia.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;

import com.cynelia.R;

public class XJYSeekBar extends FrameLayout implements View.OnClickListener {
    private Button optionOne;
    private Button optionTwo;
    private Button optionThree;
    private Button optionFour;
    private View indicatorOne;
    private View indicatorTwo;
    private View indicatorThree;
    private View indicatorFour;
    /**
     * Text colors passed to setTextColor as packed color ints, one for the selected button and one
     * for the rest.
     */
    private final int selectedColor = -1118482;
    private final int normalColor = -10461088;
    /**
     * Starts at 3, so after init the fourth button is selected and all indicators show.
     */
    private int selectedIndex = 3;
    private OnSelectListener onSelectListener;

    public XJYSeekBar(Context context) {
        super(context);
        // In edit mode init does not run, so the button and indicator fields stay null.
        if (!isInEditMode()) {
            init(context);
        }
    }

    public XJYSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (!isInEditMode()) {
            init(context);
        }
    }

    public final void setOptionLabels(String[] optionLabels) {
        // A null array or fewer than four labels clears all four buttons, and labels past the
        // fourth are ignored.
        if (optionLabels == null || optionLabels.length < 4) {
            optionOne.setText(null);
            optionTwo.setText(null);
            optionThree.setText(null);
            optionFour.setText(null);
        } else {
            optionOne.setText(optionLabels[0]);
            optionTwo.setText(optionLabels[1]);
            optionThree.setText(optionLabels[2]);
            optionFour.setText(optionLabels[3]);
        }
    }

    public final int getSelectedIndex() {
        return selectedIndex;
    }

    public final void setSelectedIndex(int selectedIndex) {
        // The index is stored without a range check; any value outside 0 to 3 leaves every button
        // unselected in the normal color and the indicators as they were.
        this.selectedIndex = selectedIndex;
        // 清空所有状态
        // 按钮选中状态清空
        optionOne.setSelected(false);
        optionTwo.setSelected(false);
        optionThree.setSelected(false);
        optionFour.setSelected(false);

        // 按钮颜色清空
        optionOne.setTextColor(normalColor);
        optionTwo.setTextColor(normalColor);
        optionThree.setTextColor(normalColor);
        optionFour.setTextColor(normalColor);

        // 按当前位置设置指示灯
        switch (this.selectedIndex) {
            case 0:
                indicatorOne.setVisibility(View.INVISIBLE);
                indicatorTwo.setVisibility(View.INVISIBLE);
                indicatorThree.setVisibility(View.INVISIBLE);
                indicatorFour.setVisibility(View.INVISIBLE);
                break;
            case 1:
                indicatorOne.setVisibility(View.VISIBLE);
                indicatorTwo.setVisibility(View.INVISIBLE);
                indicatorThree.setVisibility(View.INVISIBLE);
                indicatorFour.setVisibility(View.INVISIBLE);
                break;
            case 2:
                indicatorOne.setVisibility(View.VISIBLE);
                indicatorTwo.setVisibility(View.VISIBLE);
                indicatorThree.setVisibility(View.INVISIBLE);
                indicatorFour.setVisibility(View.INVISIBLE);
                break;
            case 3:
                indicatorOne.setVisibility(View.VISIBLE);
                indicatorTwo.setVisibility(View.VISIBLE);
                indicatorThree.setVisibility(View.VISIBLE);
                indicatorFour.setVisibility(View.VISIBLE);
                break;
        }

        // 赋予当前状态
        // 按钮选择
        switch (selectedIndex) {
            case 0:
                optionOne.setSelected(true);
                optionOne.setTextColor(selectedColor);
                break;
            case 1:
                optionTwo.setSelected(true);
                optionTwo.setTextColor(selectedColor);
                break;
            case 2:
                optionThree.setSelected(true);
                optionThree.setTextColor(selectedColor);
                break;
            case 3:
                optionFour.setSelected(true);
                optionFour.setTextColor(selectedColor);
                break;
        }
    }

    private void init(Context context) {
        LayoutInflater inflater = LayoutInflater.from(context);
        // Inflated without a parent and then added as the only child of this FrameLayout.
        View parent = inflater.inflate(R.layout.view_xjyseekbar, null);
        addView(parent);

        // 找控件
        indicatorOne = parent.findViewById(R.id.v_seek_light1);
        indicatorTwo = parent.findViewById(R.id.v_seek_light2);
        indicatorThree = parent.findViewById(R.id.v_seek_light3);
        indicatorFour = parent.findViewById(R.id.v_seek_light4);
        optionOne = (Button) parent.findViewById(R.id.btn_seek_one);
        optionTwo = (Button) parent.findViewById(R.id.btn_seek_two);
        optionThree = (Button) parent.findViewById(R.id.btn_seek_three);
        optionFour = (Button) parent.findViewById(R.id.btn_seek_four);
        // 设置监听
        optionOne.setOnClickListener(this);
        optionTwo.setOnClickListener(this);
        optionThree.setOnClickListener(this);
        optionFour.setOnClickListener(this);
        // 设置初始状态
        setSelectedIndex(selectedIndex);
    }

    @Override
    public void onClick(View view) {
        // Stays -1 for an unknown view id so the listener is not called.
        int listenerIndex = -1;
        switch (view.getId()) {
            case R.id.btn_seek_one:
                setSelectedIndex(0);
                listenerIndex = 0;
                break;
            case R.id.btn_seek_two:
                setSelectedIndex(1);
                listenerIndex = 1;
                break;
            case R.id.btn_seek_three:
                setSelectedIndex(2);
                listenerIndex = 2;
                break;
            case R.id.btn_seek_four:
                setSelectedIndex(3);
                listenerIndex = 3;
                break;
            
            default:
                break;
        }
        // The listener runs after the state change, so getSelectedIndex inside it already returns
        // the new index.
        if (onSelectListener != null && listenerIndex != -1) {
            onSelectListener.onSelect(this, listenerIndex);
        }
    }

    private void resetOptionStyles() {
        // 按钮选中状态清空
        optionOne.setSelected(false);
        optionTwo.setSelected(false);
        optionThree.setSelected(false);
        optionFour.setSelected(false);

        // 按钮颜色清空
        optionOne.setTextColor(normalColor);
        optionTwo.setTextColor(normalColor);
        optionThree.setTextColor(normalColor);
        optionFour.setTextColor(normalColor);
    }

    private void updateIndicators() {
        // 按当前位置设置指示灯
        switch (selectedIndex) {
            case 0:
                indicatorOne.setVisibility(View.INVISIBLE);
                indicatorTwo.setVisibility(View.INVISIBLE);
                indicatorThree.setVisibility(View.INVISIBLE);
                indicatorFour.setVisibility(View.INVISIBLE);
                break;
            case 1:
                indicatorOne.setVisibility(View.VISIBLE);
                indicatorTwo.setVisibility(View.INVISIBLE);
                indicatorThree.setVisibility(View.INVISIBLE);
                indicatorFour.setVisibility(View.INVISIBLE);
                break;
            case 2:
                indicatorOne.setVisibility(View.VISIBLE);
                indicatorTwo.setVisibility(View.VISIBLE);
                indicatorThree.setVisibility(View.INVISIBLE);
                indicatorFour.setVisibility(View.INVISIBLE);
                break;
            case 3:
                indicatorOne.setVisibility(View.VISIBLE);
                indicatorTwo.setVisibility(View.VISIBLE);
                indicatorThree.setVisibility(View.VISIBLE);
                indicatorFour.setVisibility(View.VISIBLE);
                break;
        }
    }

    public final void setOnSelectListener(OnSelectListener l) {
        // Passing null clears the listener; clicks still update the selection without one.
        onSelectListener = l;
    }
}
