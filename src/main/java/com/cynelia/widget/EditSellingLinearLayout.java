/*
 * Reuses the collapsible header-and-body panel of AddBuyingLinearLayout with the edit-selling
 * header and body layouts, which the superclass constructor reads through these overrides.
 */
package com.cynelia.widget;

import android.content.Context;
import android.util.AttributeSet;
import com.cynelia.R;

public class EditSellingLinearLayout extends AddBuyingLinearLayout {

    public EditSellingLinearLayout(Context context, AttributeSet attrSet) {
        super(context, attrSet);
    }

    @Override
    protected final int getHeaderLayoutId() {
        return R.layout.layout_edit_selling_info_header;
    }

    @Override
    protected final int getBodyLayoutId() {
        return R.layout.body_edit_selling_info;
    }
}
