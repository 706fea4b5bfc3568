package com.cynelia.widget;

/**
 * Marks a screen that hosts sliding menus and closes on the return_home broadcast.
 */
public interface FinishableHost {
}
