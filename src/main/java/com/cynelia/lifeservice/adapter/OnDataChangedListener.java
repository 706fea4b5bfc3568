/*
 * Callback the comment adapter fires after a reply is posted successfully.
 */
package com.cynelia.lifeservice.adapter;

public interface OnDataChangedListener {
    void onDataChanged();
}
