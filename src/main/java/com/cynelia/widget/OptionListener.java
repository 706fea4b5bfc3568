/*
 * Receives the chosen option as an index; ChoiceDialog passes 0 or 1.
 */
package com.cynelia.widget;

public interface OptionListener {
  public void onOptionSelected(int optionIndex);
}
