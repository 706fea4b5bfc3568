package com.cynelia.listener;

/**
 * Receives the index of the chosen action.
 */
public interface ActionListener {
	void onAction(int action);
}
