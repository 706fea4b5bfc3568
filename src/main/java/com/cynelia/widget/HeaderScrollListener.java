/*
 * Forwards each reported vertical scroll position to the header layout, scrolling it to that y
 * with x kept at 0.
 */
package com.cynelia.widget;

final class HeaderScrollListener implements ScrollPositionListener {

    final HideHeaderLinearLayout layout;

    HeaderScrollListener(HideHeaderLinearLayout layout) {
        this.layout = layout;
    }

    @Override
    public void onPositionChanged(int scrollY) {
        layout.scrollTo(0, scrollY);
    }

}
