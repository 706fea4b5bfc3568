package com.cynelia.adapter;

/**
 * An interface for notifying when the selected item being changed. 
 * 
 *
 */
public interface SelectionCallback {

	/**
	 * Free text entry; index and value report picked entries.
	 */
	void onTextChanged(String textValue);

	void onIndexSelected(int index);

	void onValueSelected(String value);
}
