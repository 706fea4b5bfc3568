/*
 * Fragment holding one text field with a remaining-characters counter, a finish button, and
 * optional preset text passed in the arguments under "user_input". It reports to a
 * TextFragmentListener: the finish button calls onFinishInput, Enter or D-pad down and the IME
 * send action call onAction through handleAction, and touching the field calls onEditTouched.
 * handleAction is throttled, so actions arriving within 100 ms of the last handled one are
 * dropped. Subclasses may supply another layout through createContentView and add wiring through
 * setupViews and onAfterAction; that layout must still contain the edit text, counter and finish
 * views.
 */
package com.cynelia.activity.additem;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.cynelia.R;

public class TextFragment extends Fragment implements View.OnKeyListener, View.OnTouchListener,
        TextView.OnEditorActionListener {
    @SuppressWarnings("unused")
    private static final String TAG = "TextFragment";

    /**
     * Used to compute the counter text, both initially and in TextCounterWatcher.
     */
    public final int maxLength = 200;

    protected EditText editText;
    private Context context;
    TextView counterView;
    private String userInput;
    public TextFragmentListener listener;
    /**
     * Wall-clock time in ms of the last handled action. It starts at 0, so the first action always
     * passes the 100 ms check.
     */
    private long lastActionTime = 0;
    /**
     * When true, onViewCreated focuses the field and shows the keyboard.
     */
    private boolean autoFocus = true;

    private void setAutoFocus(boolean flag) {
        autoFocus = flag;
    }

    /**
     * Returns the trimmed text, or null when the view is gone or the text is empty or only
     * whitespace. For example, "  ab " yields "ab".
     */
    public final String getText() {
        if (editText != null) {
            String text = editText.getText().toString().trim();
            if (text.length() > 0) {
                return text;
            }
        }
        return null;
    }

    /**
     * Requires the view to exist; editText is null before onCreateView and after onDestroyView.
     */
    public final void requestInputFocus() {
        editText.requestFocus();
        showKeyboard();
    }

    /**
     * setText(null) fires the counter watcher, which resets the counter to maxLength.
     */
    public final void clearText() {
        if (editText != null) {
            editText.setText(null);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments are optional; without them the field starts empty.
        Bundle bundle = getArguments();
        if (bundle != null) {
            userInput = bundle.getString("user_input");
        }
        // Kept for the InputMethodManager lookups in showKeyboard and hideKeyboard.
        context = getActivity();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {

        View view = createContentView(inflater);
        editText = (EditText) view.findViewById(R.id.edittext_text);
        // Preset text is applied before the counter watcher is attached, so the counter must be
        // set by hand just below.
        if (userInput != null) {
            editText.setText(userInput);
        }

        counterView = (TextView) view.findViewById(R.id.remain_counter);
        if(userInput != null) {
            // For example, a preset of 20 characters shows 180.
            counterView.setText((maxLength - userInput.length()) + "");
        } else {
            counterView.setText(maxLength + "");
        }

        // TextFragmentClickListener acts only on this view's id.
        view.findViewById(R.id.finish_edit_text).setOnClickListener(new TextFragmentClickListener(this));

        // Subclass hook, called after the base views are found and before the text listeners are
        // attached.
        setupViews(view);

        addCounterWatcher();
        bindEditText(editText);

        return view;
    }

    protected View createContentView(LayoutInflater inflater) {
        // Inflated with a null parent, so the root's layout_ attributes are not resolved against a
        // container.
        return inflater.inflate(R.layout.fragment_text, null);
    }

    protected void setupViews(View contentView) {
        //do nothing;
    }

    private void bindEditText(EditText editText) {
        editText.setOnTouchListener(this);

        // The keyboard then offers a Send action, which arrives in onEditorAction.
        editText.setImeOptions(EditorInfo.IME_ACTION_SEND);
        editText.setOnKeyListener(this);
        editText.setOnEditorActionListener(this);
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        String message = "actionId " + actionId;
        if (event != null) {
            message += "keycode " + event.getKeyCode();
        }
        // IME_NULL covers Enter from a hardware keyboard. Both paths go through handleAction and
        // its throttle.
        if (actionId == EditorInfo.IME_NULL || actionId == EditorInfo.IME_ACTION_SEND) {
            long now = System.currentTimeMillis();
            handleAction(now);
        }
        // Returning false leaves the action unconsumed, so default editor handling still runs.
        return false;
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        String message = "Keycode: " + keyCode;
        if (event != null) {
            message += "Event: " + event.getAction();
        }
        // Key events arrive for both key down and key up, so only key down is handled.
        if ((keyCode == KeyEvent.KEYCODE_ENTER || keyCode == KeyEvent.KEYCODE_DPAD_DOWN)
                && event != null && event.getAction() == KeyEvent.ACTION_DOWN) {
            long now = System.currentTimeMillis();
            handleAction(now);
        }
        return false;
    }

    /**
     * synchronized guards lastActionTime. For example, actions at 1 000 and 1 050 ms give one
     * onAction, and a third at 1 120 ms gives a second one.
     */
    private synchronized void handleAction(long now) {
        // Prevent handling multiple actions in a short time period.
        if ((now - lastActionTime) >= 100) {
            // Can actually process the event.
            lastActionTime = now;
            // Hide the keyboard.
            hideKeyboard();
            // Inform UI that the input is end.
            if (listener != null) {
                listener.onAction();
            }
            // Subclass hook that runs after the listener, and only for actions that pass the
            // throttle.
            onAfterAction();
        }
    }

    protected void onAfterAction() {
    }

    private void addCounterWatcher() {
        editText.addTextChangedListener(new TextCounterWatcher(this));
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    private void finishInput() {
        hideKeyboard();
        if (listener != null) {
            listener.onFinishInput();
        }
    }

    /**
     * Shows the keyboard only when the field already has focus, so callers request focus first.
     */
    private void showKeyboard() {
        InputMethodManager manager = (InputMethodManager) context
                .getSystemService(Context.INPUT_METHOD_SERVICE);

        if (editText != null && editText.isFocused()) {
            manager.showSoftInput(editText, 0);
        }
    }

    /**
     * Needs context from onCreate, and uses the field's window token to close the keyboard.
     */
    public final void hideKeyboard() {
        InputMethodManager manager = (InputMethodManager) context
                .getSystemService(Context.INPUT_METHOD_SERVICE);

        if (editText != null) {
            manager.hideSoftInputFromWindow(editText.getWindowToken(), 0);
        }
    }

    private void dismissKeyboard() {
        hideKeyboard();
    }

    public final void setListener(TextFragmentListener listener) {
        this.listener = listener;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (autoFocus) {
            editText.requestFocus();
            showKeyboard();
        }
    }

    @Override
    public void onDestroyView() {
        // References are dropped along with the view hierarchy; a recreated view assigns them
        // again in onCreateView.
        editText = null;
        counterView = null;
        super.onDestroyView();
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Only ACTION_UP on the edit text reports onEditTouched. Returning false lets the EditText
        // still handle the touch for focus and cursor placement.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                break;
            case MotionEvent.ACTION_UP:

                switch (v.getId()) {
                    case R.id.edittext_text:
                        if (listener != null) {
                            listener.onEditTouched();
                        }
                        break;
                    default:
                        break;
                }
                break;

            default:
                break;

        }
        return false;
    }

}
