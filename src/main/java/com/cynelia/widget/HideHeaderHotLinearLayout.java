/*
 * Specializes HideHeaderLinearLayout only in which header it builds: createHeaderView inflates
 * ui_featured_topic_popular_h without a parent, so that root's own layout attributes are not
 * applied.
 */
package com.cynelia.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;

import com.cynelia.R;

public class HideHeaderHotLinearLayout extends HideHeaderLinearLayout {

    public HideHeaderHotLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    final protected View createHeaderView() {
        return LayoutInflater.from(getContext()).inflate(R.layout.ui_featured_topic_popular_h, null);
    }

}
