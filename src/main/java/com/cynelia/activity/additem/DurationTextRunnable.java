/*
 * Sets a precomputed elapsed-recording label on the activity's timer text when run.
 */
package com.cynelia.activity.additem;

final class DurationTextRunnable
  implements Runnable
{
  final AddItemFirstActivity activity;
  String text;

  public DurationTextRunnable(AddItemFirstActivity activity, long seconds)
  {
    this.activity = activity;
    // Built once here, so for seconds = 12 the text is 12" / 60".
    this.text = new StringBuilder(String.valueOf(seconds)).append("\" / 60\"").toString();
  }

  @Override
  public final void run()
  {
    this.activity.timerText.setText(this.text);
  }
}
