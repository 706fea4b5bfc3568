/*
 * Receives the confirm or cancel choice from the evaluation popup.
 */
package com.cynelia.widget;

public interface EvaluationListener {
  public void onConfirm();
  public void onCancel();

}
