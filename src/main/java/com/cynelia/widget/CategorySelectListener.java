/*
 * Receives the chosen province pair and city triple from the picker dialog.
 */
package com.cynelia.widget;

import com.cynelia.data.StringTriple;
import com.cynelia.data.TextPair;

public interface CategorySelectListener {

    void onItemSelected(TextPair province, StringTriple city);

}
