/*
 * Prompts the user to leave a comment, with a "comment now" button and a "later" button. The first
 * opens the comment page through CommonUtils and sets comment_immediately. The second stores the
 * time of postponing. Both then close the dialog. Back presses and outside touches are ignored, so
 * only the two bound buttons close it.
 */
package com.cynelia.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.cynelia.R;
import com.cynelia.util.CommonUtils;

public final class CommentPromptDialog extends Dialog
  implements View.OnClickListener
{
  private Context context;

  public CommentPromptDialog(Context context)
  {
    super(context, R.style.style_scroll_select);
    this.context = context;
  }

  @Override
  protected final void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.dialog_comment_prompt);
    ((TextView)findViewById(2131099919)).setOnClickListener(this);
    ((TextView)findViewById(2131099920)).setOnClickListener(this);
    getWindow().setBackgroundDrawableResource(2130838233);
    setCanceledOnTouchOutside(false);
    // The content is three quarters of the screen width, for example 810 px on a 1080 px screen.
    // The params are applied only when the parent is a FrameLayout, because
    // FrameLayout.LayoutParams fit no other parent type.
    int width = getContext().getResources().getDisplayMetrics().widthPixels * 3 / 4;
    View contentView = findViewById(R.id.content_view);
    if ((contentView.getParent() instanceof FrameLayout))
      contentView.setLayoutParams(new FrameLayout.LayoutParams(width, -2));
  }

  private void setupWindow()
  {
    getWindow().setBackgroundDrawableResource(2130838233);
  }

  // The dialog can only be closed through its buttons.
  @Override
  public final void onBackPressed()
  {
  }

  @Override
  public final void onClick(View view)
  {
    switch (view.getId())
    {
    case 2131099919:
      commentNow();
      break;
    case 2131099920:
      delayComment();
      break;
    default:
      break;
    }
    // Runs after either handler, so the preference is already written when the dialog closes.
    cancel();
  }

  private void commentNow()
  {
    CommonUtils.openCommentPage(this.context);
    // Mode 0 is MODE_PRIVATE. commit writes synchronously on the calling thread.
    this.context.getSharedPreferences("settings", 0).edit().putBoolean("comment_immediately", true).commit();
  }

  private void delayComment()
  {
    // Records when the prompt was postponed, in epoch milliseconds.
    this.context.getSharedPreferences("settings", 0).edit().putLong("delay_show_comment_entry_time", System.currentTimeMillis()).commit();
  }
}
