/*
 * Single-method contract for emptying a list of its items.
 */
package com.cynelia.fragment;

/**
 * 
 *         列表清空的方法
 * 
 */
public interface ListClearAction {
    public void clearItems();
}
