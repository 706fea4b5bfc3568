/*
 * A Runnable that dismisses its AutoDismissDialog2 when the posted delay elapses.
 */
package com.cynelia.widget;

final class DismissRunnable2 implements Runnable {
  final AutoDismissDialog2 dialog;

  DismissRunnable2(AutoDismissDialog2 dialog) {
    super();
    this.dialog = dialog;
  }

  @Override
  public final void run() {
    this.dialog.dismiss();
  }
}
