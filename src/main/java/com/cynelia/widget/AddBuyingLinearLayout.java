/*
 * A vertical panel with a weighted header on top and a body below it. The body is measured once at
 * construction and hidden by a negative bottom padding of the same height. expand and collapse
 * animate between 0 and that height by posting an InterpolatedScroller to the handler, and
 * AddBuyingScrollListener receives its updates. Subclasses pick the header and body layouts
 * through the two id getters, which run during this constructor.
 */
package com.cynelia.widget;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import com.cynelia.R;

public class AddBuyingLinearLayout extends LinearLayout {

    private Handler handler = new Handler();
    private static final String TAG = "AddBuyingLinearLayout";
    /**
     * This is the body's natural height, taken once at construction. It is not recomputed if the
     * body content changes later.
     */
    private int panelHeight = 0;
    /**
     * This flag guards expand and collapse so that a repeated call does not start a second
     * animation.
     */
    boolean expanded = false;
    private View indicatorView;

    public AddBuyingLinearLayout(Context context, AttributeSet attrSet) {
        super(context, attrSet);
        initLayout(context);
    }

    protected int getHeaderLayoutId() {
        return R.layout.layout_add_buying_info_header;
    }

    protected int getBodyLayoutId() {
        return R.layout.body_add_buying_info;
    }

    private void initLayout(Context context) {
        setOrientation(VERTICAL);

        // A height of 0 with weight 1 makes the header take whatever height the body leaves.
        LinearLayout.LayoutParams topParams = new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1.0f);
        this.addView(LayoutInflater.from(context).inflate(getHeaderLayoutId(), null), topParams);
        View bottomView = LayoutInflater.from(context).inflate(getBodyLayoutId(), null);
        this.addView(bottomView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        // The body is measured with unspecified specs, so its height is the natural height with no
        // width limit, not the width it will actually get.
        measureView(bottomView);
        int measuredHeight = bottomView.getMeasuredHeight();
        // The negative bottom padding pushes the body out of the visible area. The animation in
        // expand and collapse works from this starting state.
        setPadding(0, 0, 0, -measuredHeight);
        panelHeight = measuredHeight;

        indicatorView = this.findViewById(R.id.indicator);
        // The header layout must contain panel_header or this line fails. The indicator is
        // optional, and its absence is handled by the null checks.
        findViewById(R.id.panel_header).setOnClickListener(new AddBuyingClickListener(this));
    }

    public final void expand() {
        // only do when collapsed
        if (!expanded) {
            // The flag and the indicator change at once, before the animation has run.
            animateHeight(0, panelHeight);
            expanded = true;
            if (indicatorView != null) {
                indicatorView.setSelected(true);
            }
        }
    }

    public final void collapse() {
        // only do when expanded
        if (expanded) {
            animateHeight(panelHeight, 0);
            expanded = false;
            if (indicatorView != null) {
                indicatorView.setSelected(false);
            }
        }
    }

    private static void measureView(View view) {
        int widthSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        int heightSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        view.measure(widthSpec, heightSpec);
    }

    private void animateHeight(int start, int end) {
        InterpolatedScroller exec = new InterpolatedScroller(handler, start, end);
        exec.setListener(new AddBuyingScrollListener(this));
        if (handler != null) {
            handler.post(exec);
        }
    }
}
