/*
 * Receives which of the three popup buttons was clicked, through one method per button.
 */
package com.cynelia.widget;

public interface PopupActionListener {
  public void onFirstClick();
  public void onSecondClick();
  public void onThirdClick();
}
