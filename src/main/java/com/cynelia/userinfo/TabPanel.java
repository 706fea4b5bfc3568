/*
 * Holds the views of a three-tab bar: one count label and one panel per tab. The public view
 * fields are not set by any constructor and must be assigned from outside before use. setCounts
 * writes the three totals into the labels, and showTab makes one panel visible for the chosen tab.
 */
package com.cynelia.userinfo;

import android.view.View;
import android.widget.TextView;

final class TabPanel {
    final NewUserInfoActivity activity;
    public TextView dealCountText;
    public View dealPanel;
    public TextView postCountText;
    public View postPanel;
    public TextView recommendCountText;
    public View recommendPanel;

    private TabPanel(NewUserInfoActivity activity) {
        this.activity = activity;
    }

    /**
     * The byte argument is ignored; it only delegates to the private constructor.
     */
    TabPanel(NewUserInfoActivity activity, byte marker) {
        this(activity);
    }

    /**
     * Each count becomes text by string concatenation, so 12 shows as "12". All three label fields
     * must be assigned first, or this throws NullPointerException.
     */
    public final void setCounts(int dealCount, int recommendCount, int postCount) {
        this.dealCountText.setText(dealCount + "");
        this.recommendCountText.setText(recommendCount + "");
        this.postCountText.setText(postCount + "");
    }

    public final void showTab(TabType tab) {
        switch (tab) {
            case DEAL:
                // INVISIBLE, so the hidden panels keep their layout space.
                this.dealPanel.setVisibility(View.VISIBLE);
                this.recommendPanel.setVisibility(View.INVISIBLE);
                this.postPanel.setVisibility(View.INVISIBLE);
                return;
            case RECOMMEND:
                this.dealPanel.setVisibility(View.INVISIBLE);
                this.recommendPanel.setVisibility(View.VISIBLE);
                this.postPanel.setVisibility(View.INVISIBLE);
                return;
            case POST:
                this.dealPanel.setVisibility(View.INVISIBLE);
                this.recommendPanel.setVisibility(View.INVISIBLE);
                this.postPanel.setVisibility(View.VISIBLE);
                return;
            default:
                return;
        }
    }
}
