/*
 * Callbacks for the cancel, reset and confirm actions of an editing step.
 */
package com.cynelia.editimage;

public interface EditActionListener {

	void onCancel();
	
	void onReset();
	
	void onConfirm();
	
}
