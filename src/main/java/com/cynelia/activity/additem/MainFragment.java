/*
 * Builds the form for listing an item for sale. The form has a name field, a price field, select
 * bars for condition and listing duration, and toggles for shipping and swapping. onCreateView
 * wires the views and, when onCreate found an ItemDetail in the arguments, fills them from it;
 * otherwise the toggles start on and the bars keep their starting selection. Each keystroke in
 * either text field runs notifyInputValidity so the listener can enable or disable submission, and
 * collectItemData later validates the whole form and packs it into a Bundle. Each select bar sits
 * behind a summary panel: tapping the panel opens the bar, and choosing an option collapses it
 * again after half a second.
 */
package com.cynelia.activity.additem;

import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.cynelia.R;
import com.cynelia.data.mode.ItemDetail;
import com.cynelia.util.CommonUtils;
import com.cynelia.widget.XJYSelectBar;
import com.cynelia.widget.ItemClickListener;

public class MainFragment extends Fragment
  implements View.OnClickListener, ItemClickListener
{
  /**
   * Inclusive upper bound for a price. collectItemData also uses MAX_PRICE + 1 as the over-limit
   * value for digit strings too long to fit in an int.
   */
  public static final int MAX_PRICE = 100000;
  public static final String PRICE_LIMIT_ERROR = "价格不能超过十万";
  public static final String KEY_NAME = "name";
  public static final String KEY_PRICE = "price";
  public static final String KEY_ADDRESS = "address";
  public static final String KEY_SWITCH = "switch";
  public static final String KEY_CONDITION = "condition";
  public static final String KEY_DURATION = "duration";
  public static final String[] CONDITION_LABELS = { "8成下", "8成", "9成", "全新" };
  public static final String[] DURATION_LABELS = { "3天", "7天", "15天", "30天" };
  /**
   * CONDITION_VALUES and DURATION_VALUES run parallel to the label arrays, so a bar index picks
   * the stored number: index 2 stores condition 9 and a duration of 15 days.
   */
  public static final int[] CONDITION_VALUES = { 7, 8, 9, 10 };
  public static final int[] DURATION_VALUES = { 3, 7, 15, 30 };
  EditText nameEdit;
  EditText priceEdit;
  XJYSelectBar conditionBar;
  View conditionPanel;
  TextView conditionText;
  XJYSelectBar durationBar;
  View durationPanel;
  TextView durationText;
  private View shippingRow;
  private View shippingToggle;
  private View swapToggle;
  private ImageView firstAnimImage;
  private ImageView secondAnimImage;
  private ItemDetail itemDetail;
  /**
   * Posts the delayed collapse of a select bar after an option is chosen in onItemClick.
   */
  private Handler handler = new Handler();

  String nameValue;
  String priceValue;
  /**
   * Told whether both text fields are non-empty each time either one changes; while it is null, no
   * check runs.
   */
  BooleanCallback listener;

  /**
   * Returns the packed values, or null after one toast when the name is empty, the price is empty,
   * or the price falls outside 1..MAX_PRICE. The checks run in that order and stop at the first
   * failure. The literal keys match the KEY_ constants; "address" carries the shipping toggle and
   * "switch" carries the swap toggle.
   */
  public final Bundle collectItemData()
  {
    Bundle bundle = null;
    Bundle itemData = new Bundle();
    String name = this.nameEdit.getText().toString().trim();
    if (name.length() <= 0) {
      CommonUtils.showShortToast(getActivity(), "请输入商品名称~");
    } else {
      itemData.putString("name", name);
      String priceText = this.priceEdit.getText().toString().trim();
      if (priceText.length() <= 0) {
        CommonUtils.showShortToast(getActivity(), "请输入转让价格~");
      } else {
        int price = 0;
        try {
          // Digits beyond int range count as over the limit; other unparsable text counts as 0.
          // Both then get the toast and refocus below.
          price = Integer.parseInt(priceText);
        } catch (NumberFormatException e) {
             e.printStackTrace();
           price = priceText.matches("\\d+") ? MAX_PRICE + 1 : 0;
        }

         // Worked cases: "-5" parses to -5 and lands here, while "150000" parses and goes to the
         // limit branch. Refocusing the price, moving the cursor to the end and opening the
         // keyboard let the user correct the value at once.
         if (price <= 0) {
          CommonUtils.showShortToast(getActivity(), "价格必须大于0");
          this.priceEdit.requestFocus();
          this.priceEdit.setSelection(this.priceEdit.getText().length());
          InputMethodManager inputMethodManager = (InputMethodManager)getActivity().getSystemService("input_method");
          inputMethodManager.showSoftInput(this.priceEdit, 0);
        } else if (price > 100000) {
          CommonUtils.showShortToast(getActivity(), PRICE_LIMIT_ERROR);
          this.priceEdit.requestFocus();
          this.priceEdit.setSelection(this.priceEdit.getText().length());
          InputMethodManager inputMethodManager = (InputMethodManager)getActivity().getSystemService("input_method");
          inputMethodManager.showSoftInput(this.priceEdit, 0);
        } else {
          itemData.putInt("price", price);
          boolean needShipping = this.shippingToggle.isSelected();
          itemData.putBoolean("address", needShipping);
          boolean canSwap = this.swapToggle.isSelected();
          itemData.putBoolean("switch", canSwap);
          // The bar index maps through the parallel value table, so index 2 is stored as 9. The
          // index has to stay within the four labels set in onCreateView.
          int conditionIndex = this.conditionBar.getSelectedIndex();
          itemData.putInt("condition", CONDITION_VALUES[conditionIndex]);
          int durationIndex = this.durationBar.getSelectedIndex();
          itemData.putInt("duration", DURATION_VALUES[durationIndex]);
          bundle = itemData;
        }
      }
    }

    return bundle;
  }
 
  /**
   * Hides the keyboard from whichever text field has focus, then collapses any open select bar
   * back to its summary panel.
   */
  public final void showSelectBars()
  {
    InputMethodManager inputMethodManager = (InputMethodManager)getActivity().getSystemService("input_method");
    if ((this.nameEdit != null) && (this.nameEdit.isFocused()))
      inputMethodManager.hideSoftInputFromWindow(this.nameEdit.getWindowToken(), 0);
    else if ((this.priceEdit != null) && (this.priceEdit.isFocused()))
      inputMethodManager.hideSoftInputFromWindow(this.priceEdit.getWindowToken(), 0);
    // Each bar is collapsed only if its panel is hidden, so a summary is refreshed only for a bar
    // that was open.
    if (this.conditionPanel.getVisibility() != View.VISIBLE) {
      this.conditionPanel.setVisibility(View.VISIBLE);
      this.conditionBar.setVisibility(View.INVISIBLE);
      updateConditionText();
    }
    if (this.durationPanel.getVisibility() != View.VISIBLE) {
      this.durationPanel.setVisibility(View.VISIBLE);
      this.durationBar.setVisibility(View.INVISIBLE);
      updateDurationText();
    }
  }

  @Override
  public void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
    // The item to edit arrives as a Serializable under "ItemDetail". With no arguments, itemDetail
    // stays null and the form starts empty.
    Bundle arguments = getArguments();
    if (arguments != null) {
      itemDetail = ((ItemDetail)arguments
        .getSerializable("ItemDetail"));
    }
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup containerView, Bundle savedInstanceState)
  {
    View v = inflater.inflate(R.layout.add_item_main, null);
    nameEdit = ((EditText)v.findViewById(R.id.nameEdit));
    priceEdit = ((EditText)v.findViewById(R.id.priceEdit));
    conditionBar = (XJYSelectBar)v.findViewById(R.id.itemConditionSelector);
    conditionBar.setLabels(CONDITION_LABELS);
    conditionBar.setOnSelectListener(this);
    durationBar = (XJYSelectBar)v.findViewById(R.id.validDaysSelector);
    durationBar.setLabels(DURATION_LABELS);
    durationBar.setOnSelectListener(this);
    conditionPanel = v.findViewById(R.id.conditionPanel);
    conditionPanel.setOnClickListener(this);
    durationPanel = v.findViewById(R.id.durationPanel);
    durationPanel.setOnClickListener(this);
    shippingToggle = v.findViewById(R.id.shippingToggle);
    // A new item starts with both toggles on; an edited item overwrites them below.
    shippingToggle.setSelected(true);
    swapToggle = v.findViewById(R.id.swapToggle);
    swapToggle.setSelected(true);
    // The whole row receives the click, and onClick flips the toggle's selected state.
    v.findViewById(R.id.swapRow).setOnClickListener(this);
    shippingRow = v.findViewById(R.id.shippingRow);
    shippingRow.setOnClickListener(this);
    conditionText = ((TextView)v.findViewById(R.id.itemConditionText));
    durationText = ((TextView)v.findViewById(R.id.validDaysText));
    if (itemDetail != null)
    {
      nameEdit.setText(itemDetail.itemName);
      priceEdit.setText(itemDetail.itemPrice + "");
      boolean found = false;
      // Finds the bar index whose value equals the stored condition, so 9 selects index 2. A value
      // missing from the table falls back to index 0.
      for (int i = 0; i < CONDITION_VALUES.length; i++) {
        int value = CONDITION_VALUES[i];
        if (value == itemDetail.itemCondition) {
          conditionBar.setSelectedIndex(i);
          found = true;
          break;
        }
      }
      if (!found) {
        conditionBar.setSelectedIndex(0);
      }
      boolean needShipping = itemDetail.needShipping;
      shippingToggle.setSelected(needShipping);
      // For an edited item, the duration summary shows the stored day count with the day suffix,
      // and the duration bar's own selection is left unchanged. collectItemData reads the bar, not
      // this text.
      durationText.setText(itemDetail.itemValidDays + "天");
      boolean canSwap = itemDetail.canSwap;
      swapToggle.setSelected(canSwap);
     }else
    {
      // Only the new-item path syncs the duration summary from the bar.
      updateDurationText();
    }
    // Runs after the preselection above so the condition summary matches the bar's final index.
    updateConditionText();
    // The watchers are added after the fields are prefilled, so setting the stored name and price
    // does not trigger notifyInputValidity.
    nameEdit.addTextChangedListener(new TitleTextWatcher(this));
    priceEdit.addTextChangedListener(new PriceTextWatcher(this));
    boolean showAnimations;
    // The hint animations appear only while CommonUtils reports that the user has not yet
    // published successfully.
    if (CommonUtils.hasPublishedSuccessfully(getActivity()))
    {
      showAnimations = false;
    }
    else
    {
      showAnimations = true;
    }

    if (showAnimations)
    {
      firstAnimImage = ((ImageView)v.findViewById(R.id.firstAnimImage));
      firstAnimImage.setVisibility(View.VISIBLE);
      firstAnimImage
        .setOnClickListener(new FirstTipClickListener(this));
      // Tapping a hint image sets it to GONE, so it stops taking layout space.
      startImageAnimation(firstAnimImage);

      secondAnimImage = (ImageView)v.findViewById(R.id.secondAnimImage);
      secondAnimImage.setVisibility(View.VISIBLE);
      secondAnimImage
        .setOnClickListener(new SecondTipClickListener(this));
      startImageAnimation(secondAnimImage);
    }

    return v;
  }

  private boolean shouldShowAnimations()
  {
    return !CommonUtils.hasPublishedSuccessfully(getActivity());
  }

  private void showAnimationTips(View v)
  {
    firstAnimImage = ((ImageView)v.findViewById(R.id.firstAnimImage));
    firstAnimImage.setVisibility(View.VISIBLE);
    firstAnimImage
      .setOnClickListener(new FirstTipClickListener(this));
    startImageAnimation(firstAnimImage);

    secondAnimImage = (ImageView)v.findViewById(R.id.secondAnimImage);
    secondAnimImage.setVisibility(View.VISIBLE);
    secondAnimImage
      .setOnClickListener(new SecondTipClickListener(this));
    startImageAnimation(secondAnimImage);
  }

  /**
   * Starts the frame animation held as the image's drawable. The drawable must be an
   * AnimationDrawable, or the cast throws ClassCastException.
   */
  private static void startImageAnimation(ImageView imageView)
  {
    AnimationDrawable animationDrawable = (AnimationDrawable) imageView
       .getDrawable();
    animationDrawable.start();
  }

  /**
   * Called when an option is chosen in either select bar; the two bars are told apart by view id.
   * Half a second later, that bar is hidden, its panel is shown again and the summary is refreshed
   * from the bar's current index.
   */
  @Override
  public final void onItemClick(View view, int index)
  {
    switch (view.getId())
    {
    case R.id.itemConditionSelector:
      this.handler.postDelayed(new ShowFirstTipRunnable(this, index), 500L);
      break;
    case R.id.validDaysSelector:
      this.handler.postDelayed(new ShowSecondTipRunnable(this, index), 500L);
      break;
    }
  }

  private void refreshFields()
  {
    if(itemDetail != null){
      nameEdit.setText(itemDetail.itemName);
      priceEdit.setText(itemDetail.itemPrice + "");
      boolean found = false;
      for(int i = 0; i < CONDITION_VALUES.length; i++){
        int value = CONDITION_VALUES[i];
        if(value == itemDetail.itemCondition){
          conditionBar.setSelectedIndex(i);
          found = true;
          break;
        }
      }
      if(!found){
        conditionBar.setSelectedIndex(0);
      }
      shippingToggle.setSelected(itemDetail.needShipping);
      durationText.setText(itemDetail.itemValidDays+"天");
      swapToggle.setSelected(itemDetail.canSwap);
    }else{
      updateDurationText();
    }
    updateConditionText();
  }

  /**
   * Looks up the label for the bar's current index, so the index must lie within CONDITION_LABELS.
   */
  private void updateConditionText(){
    int index = conditionBar.getSelectedIndex();
    conditionText.setText(CONDITION_LABELS[index]);
  }

  private void updateDurationText(){
    int index = durationBar.getSelectedIndex();
    durationText.setText(DURATION_LABELS[index]);
  }

  /**
   * Tapping a panel swaps it for its bar and collapses the other bar if it is open, refreshing
   * that bar's summary, so only one bar is open at a time. Tapping a row flips its toggle, and
   * clicks from any other view return at once.
   */
  @Override
  public void onClick(View v)
  {
    switch (v.getId())
    {
    default:
      return;
    case R.id.conditionPanel:
      this.conditionPanel.setVisibility(View.INVISIBLE);
      this.conditionBar.setVisibility(View.VISIBLE);
      if (this.durationPanel.getVisibility() != View.VISIBLE) {
        this.durationBar.setVisibility(View.INVISIBLE);
        this.durationPanel.setVisibility(View.VISIBLE);
        updateDurationText();
      }
      break;
    case R.id.shippingRow:
      this.shippingToggle.setSelected(!this.shippingToggle.isSelected());
      break;
    case R.id.swapRow:
      this.swapToggle.setSelected(!this.swapToggle.isSelected());
      break;
    case R.id.durationPanel:
      this.durationPanel.setVisibility(View.INVISIBLE);
      this.durationBar.setVisibility(View.VISIBLE);
      if (this.conditionPanel.getVisibility() != View.VISIBLE) {
        this.conditionBar.setVisibility(View.INVISIBLE);
        this.conditionPanel.setVisibility(View.VISIBLE);
        updateConditionText();
      }
    }
  }

  /**
   * Set this before the user types, because notifyInputValidity does nothing while the listener is
   * null.
   */
  public final void setListener(BooleanCallback callback) {
    this.listener = callback;
  }

  private static void discardText(String text)
  {
  }

  private void bindTextWatchers()
  {
    TextWatcher watcher = new TitleTextWatcher(this);
    TextWatcher priceWatcher = new PriceTextWatcher(this);
    this.nameEdit.addTextChangedListener(watcher);
    this.priceEdit.addTextChangedListener(priceWatcher);
  }

  /**
   * Reports true only when both trimmed fields are non-empty: a name of spaces with a price of
   * "50" gives false. The trimmed texts are also kept in nameValue and priceValue. The price range
   * is not checked here; collectItemData checks it.
   */
  void notifyInputValidity()
  {
    if (this.listener!=null) {
     nameValue = nameEdit.getText().toString().trim();
     priceValue = priceEdit.getText().toString().trim();
      if ((nameValue == null) || (nameValue.length() <= 0) || 
        (priceValue == null) || (priceValue.length() <= 0))  {
    	  this.listener.onResult(false);
      }else{
    	  this.listener.onResult(true);
      }
    }
  }

  private void showDurationBar(){
    if (this.durationPanel.getVisibility() != View.VISIBLE) {
      this.durationPanel.setVisibility(View.VISIBLE);
      this.durationBar.setVisibility(View.INVISIBLE);
      updateDurationText();
    }
  }

  private void showConditionBar(){
    if (this.conditionPanel.getVisibility() != View.VISIBLE) {
      this.conditionPanel.setVisibility(View.VISIBLE);
      this.conditionBar.setVisibility(View.INVISIBLE);
      updateConditionText();
    }
  }

  private void delayedConditionSelect(int index)
  {
    this.handler.postDelayed(new ShowFirstTipRunnable(this, index), 500L);
  }

  private void delayedDurationSelect(int index){
    this.handler.postDelayed(new ShowSecondTipRunnable(this, index), 500L);
  }

  private void switchToConditionPanel(){
    this.conditionPanel.setVisibility(View.INVISIBLE);
    this.conditionBar.setVisibility(View.VISIBLE);
    if (this.durationPanel.getVisibility() != View.VISIBLE) {
      this.durationBar.setVisibility(View.INVISIBLE);
      this.durationPanel.setVisibility(View.VISIBLE);
      updateDurationText();
    }
  }

  private void switchToDurationPanel(){
    this.durationPanel.setVisibility(View.INVISIBLE);
    this.durationBar.setVisibility(View.VISIBLE);
    if (this.conditionPanel.getVisibility() != View.VISIBLE) {
      this.conditionBar.setVisibility(View.INVISIBLE);
      this.conditionPanel.setVisibility(View.VISIBLE);
      updateConditionText();
    }
  }

  /**
   * Collapses the condition bar back to its summary panel when run from the handler after a
   * choice. It holds the fragment directly to reach its views.
   */
  private static class ShowFirstTipRunnable implements Runnable{
    ShowFirstTipRunnable(MainFragment fragment, int index){
      this.fragment = fragment;
      this.index = index;
    }
    @Override
    public void run() {
      fragment.conditionBar.setVisibility(View.INVISIBLE);
      fragment.conditionPanel.setVisibility(View.VISIBLE);
      fragment.updateConditionText();
    }
    private MainFragment fragment;
    private int index;
  }

  /**
   * Collapses the duration bar back to its summary panel when run from the handler after a choice.
   */
  private static class ShowSecondTipRunnable implements Runnable{
    ShowSecondTipRunnable(MainFragment fragment, int index){
      this.fragment = fragment;
      this.index = index;
    }
    @Override
    public void run() {
      fragment.durationBar.setVisibility(View.INVISIBLE);
      fragment.durationPanel.setVisibility(View.VISIBLE);
      fragment.updateDurationText();
    }
    private MainFragment fragment;
    private int index;
  }

  /**
   * Hides the first hint image when it is tapped.
   */
  private static class FirstTipClickListener implements View.OnClickListener{
    FirstTipClickListener(MainFragment fragment){
      this.fragment = fragment;
    }
    @Override
    public void onClick(View view) {
      fragment.firstAnimImage.setVisibility(View.GONE);
    }
    private MainFragment fragment;
  }

  /**
   * Hides the second hint image when it is tapped.
   */
  private static class SecondTipClickListener implements View.OnClickListener{
    SecondTipClickListener(MainFragment fragment){
      this.fragment = fragment;
    }
    @Override
    public void onClick(View view) {
      fragment.secondAnimImage.setVisibility(View.GONE);
    }
    private MainFragment fragment;
  }

  /**
   * afterTextChanged checks only text exactly six characters long: "100001" parses above the limit
   * and shows the limit toast, while "100000" passes silently. The text is left unchanged, and a
   * six-character non-number is caught and ignored. Longer input is left to collectItemData. Every
   * change also reruns notifyInputValidity.
   */
  private static class PriceTextWatcher implements TextWatcher {

    public PriceTextWatcher(MainFragment mainFragment) {
       this.mainFragment = mainFragment;
    }

    public void afterTextChanged(Editable text)
    {
      int len = text.length();
      if (len == 6) {
        String listenPriceValue = text.toString();
        try {
          int price = Integer.parseInt(listenPriceValue);
          if (price > 100000) {
            MainFragment.discardText(listenPriceValue);
            CommonUtils
              .showShortToast(mainFragment.getActivity(), MainFragment.PRICE_LIMIT_ERROR);
          }
        }catch (NumberFormatException e){
           e.printStackTrace();
        }
      }
    }

    public void beforeTextChanged(CharSequence text, int start, int count, int after)
    {
    }

    public void onTextChanged(CharSequence text, int start, int before, int count)
    {
      mainFragment.notifyInputValidity();
    }

    private MainFragment mainFragment;
  }

  /**
   * Shows a length warning toast after any change that leaves the name at 11 or 12 characters,
   * whether typing or deleting. The text is not shortened here, and every change also reruns
   * notifyInputValidity.
   */
  private static class TitleTextWatcher implements TextWatcher{

    public TitleTextWatcher(MainFragment mainFragment){
      this.mainFragment = mainFragment;
    }

    public void afterTextChanged(Editable text)
    {
      int len = text.length();

      if ((len == 12) || (len == 11))
        CommonUtils.showShortToast(mainFragment.getActivity(), "超过12个字符将被截断");
    }

    public void beforeTextChanged(CharSequence text, int start, int count, int after)
    {
    }

    public void onTextChanged(CharSequence text, int start, int before, int count)
    {
      mainFragment.notifyInputValidity();
    }
    private MainFragment mainFragment;
  }
}
