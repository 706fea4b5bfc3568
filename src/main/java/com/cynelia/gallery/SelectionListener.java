/*
 * Receives the number of valid picks after each grid click.
 */
package com.cynelia.gallery;

/**
 * PhotoGridAdapter的事件监听器
 */
public interface SelectionListener {
    public void onSelectionChanged(int number);
}
