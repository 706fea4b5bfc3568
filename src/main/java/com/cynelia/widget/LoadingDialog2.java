/*
 * A wrap-content loading dialog with a message and an animated spinner image. View references are
 * taken in onAttachedToWindow and cleared in onDetachedFromWindow. While the dialog is detached,
 * startSpinner and stopSpinner do nothing.
 */
package com.cynelia.widget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Point;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

public final class LoadingDialog2 extends Dialog
{
	private TextView               messageView;
	private AnimationDrawable      spinner;

	public LoadingDialog2(Context context)
	{
		super(context, 2131427334);
	}

	public final void setMessage(String message)
	{
		// If the cached view was cleared on detach, it is looked up again. If the lookup also
		// finds nothing, the message is dropped.
		if (this.messageView == null)
			this.messageView = ((TextView) findViewById(2131099916));
		if (this.messageView != null)
			this.messageView.setText(message);
	}

	public final void stopSpinner()
	{
		if (this.spinner != null)
			this.spinner.stop();
	}

	/**
	 * Inflates a separate copy of the layout that onCreate also uses and returns its measured
	 * width and height. The shown dialog is not touched.
	 */
	public final Point measureContent()
	{
		View view = LayoutInflater.from(getContext()).inflate(2130903132, null);
		view.measure(-2, -2);
		return new Point(view.getMeasuredWidth(), view
				.getMeasuredHeight());
	}

	public final void startSpinner()
	{
		if (this.spinner != null)
			this.spinner.start();
	}

	@Override
	protected final void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
    setContentView(2130903132);
    Window window = getWindow();
    window.setBackgroundDrawableResource(2130838233);
    WindowManager.LayoutParams attributes = window.getAttributes();
    attributes.width = -2;
    attributes.height = -2;
    window.setAttributes(attributes);
    // Flag 2 is FLAG_DIM_BEHIND, cleared so the background is not dimmed. Flag 8 is
    // FLAG_NOT_FOCUSABLE, so the dialog takes no focus or key input.
    window.clearFlags(2);
    window.setFlags(8, 8);
  }

	@Override
	public final void onAttachedToWindow()
	{
		super.onAttachedToWindow();
		this.messageView = ((TextView) findViewById(2131099916));
		// The image's drawable must be an AnimationDrawable, or this cast throws on attach.
		this.spinner = ((AnimationDrawable) ((ImageView) findViewById(2131099915))
				.getDrawable());
	}

	private void setupWindow()
	{
		Window window = getWindow();
		window.setBackgroundDrawableResource(2130838233);
		WindowManager.LayoutParams attributes = window.getAttributes();
		attributes.width = -2;
		attributes.height = -2;
		window.setAttributes(attributes);
		window.clearFlags(2);
		window.setFlags(8, 8);
	}

	@Override
	public final void onDetachedFromWindow()
  {
    super.onDetachedFromWindow();
    // After detach, setMessage looks the view up again, and the spinner calls become no-ops until
    // the next attach.
    this.messageView = null;
    this.spinner = null;
  }
}
