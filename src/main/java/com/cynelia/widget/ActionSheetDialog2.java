/*
 * Shows a sheet with three tappable actions at the bottom of the screen, over a dimmed background.
 * onCreate inflates the layout, makes this dialog the click handler for each action view, then
 * sizes the window. A click maps the view id to ACTION_FIRST, ACTION_SECOND or ACTION_THIRD and
 * reports it to the optional listener, then dismisses the dialog. With no listener set, a tap only
 * dismisses the sheet.
 */
package com.cynelia.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.cynelia.R;

public final class ActionSheetDialog2 extends Dialog implements
        View.OnClickListener {

    private ActionListener2 listener;

    /**
     * Codes passed to ActionListener2.onActionSelected; 1, 2 and 3 match the action_first,
     * action_second and action_third views.
     */
    public final static int ACTION_FIRST = 1;
    public final static int ACTION_SECOND = 2;
    public final static int ACTION_THIRD = 3;

    public ActionSheetDialog2(Context context) {
        super(context, R.style.action_sheet_dialog);
    }

    public void setListener(ActionListener2 listener) {
        this.listener = listener;
    }

    private ActionSheetDialog2(Context context, int theme) {
        super(context, theme);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.action_sheet_dialog);
        findViewById(R.id.action_first).setOnClickListener(this);
        findViewById(R.id.action_second).setOnClickListener(this);
        findViewById(R.id.action_third).setOnClickListener(this);
        applyWindowLayout();
    }

    /**
     * Pins the window to the bottom edge at full width, with its height taken from the
     * height_fifty_six dimension, and dims what lies behind it by half. Assigning flags replaces
     * every window flag the theme had set with FLAG_DIM_BEHIND alone.
     */
    private void applyWindowLayout() {
        final Window window = getWindow();
        final WindowManager.LayoutParams layoutParams = window.getAttributes();
        layoutParams.height = (int) getContext().getResources().getDimension(
                R.dimen.height_fifty_six);
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.gravity = Gravity.BOTTOM;
        layoutParams.flags = WindowManager.LayoutParams.FLAG_DIM_BEHIND;
        layoutParams.dimAmount = 0.5f;
        window.setAttributes(layoutParams);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.action_first:
                if (listener != null)
                    listener.onActionSelected(ACTION_FIRST);
                break;
            case R.id.action_second:
                if (listener != null)
                    listener.onActionSelected(ACTION_SECOND);
                break;
            case R.id.action_third:
                if (listener != null)
                    listener.onActionSelected(ACTION_THIRD);
                break;
            default:
                break;
        }
        // Dismiss runs for every id, including unknown ones, after the listener returns, so each
        // tap closes the sheet.
        dismiss();
    }
}
