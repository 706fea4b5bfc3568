/*
 * Callback pair for reporting an expand and a collapse.
 */
package com.cynelia.widget;

public interface ExpandListener {

    void onExpand();

    void onCollapse();
}
