/*
 * Callbacks for discarding or applying the current toolbar edit.
 */
package com.cynelia.editimage;

public interface ToolbarActionListener {

	void onDiscard();

	void onApply();

}
