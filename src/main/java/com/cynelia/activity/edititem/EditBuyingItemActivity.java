/*
 * Edits an existing buying item. The item arrives either as a serialized ItemDetail extra or as an
 * id that is requested over the network. Its name, price and valid days fill the form, and one of
 * four description fragments fills the shared container: recorded voice, loaded remote voice, no
 * voice, or text. The fields voicePath, voiceLength and description carry input between fragment
 * swaps. A photo taken through TakePictureActivity replaces the remote image. On submit the form
 * is validated, any new photo is uploaded first, and a ModifyItemRequest goes to RequestManager.
 */
package com.cynelia.activity.edititem;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.cynelia.R;
import com.cynelia.activity.XJYReturnHomeFragmentActivity;
import com.cynelia.activity.additem.NoVoiceFragment;
import com.cynelia.activity.additem.TakePictureActivity;
import com.cynelia.activity.additem.TextFragment;
import com.cynelia.activity.additem.VoiceFragment;
import com.cynelia.activity.additem.VoiceActionListener;
import com.cynelia.data.AuthSession;
import com.cynelia.data.ApiRequests;
import com.cynelia.data.mode.ItemDetail;
import com.cynelia.data.mode.ModifyItemRequest;
import com.cynelia.util.StringUnescaper;
import com.cynelia.util.CommonUtils;
import com.cynelia.util.LocationHelper;
import com.cynelia.util.LocationInfo;
import com.cynelia.image.RequestManager;
import com.cynelia.image.DrawableImageLoader;
import com.cynelia.widget.EditTextBackEvent;
import com.cynelia.widget.XJYSelectBar;
import com.cynelia.widget.CountingBitmapDrawable;
import com.cynelia.widget.LoadingDialog2;
import com.cynelia.widget.BaseDialog;
import com.cynelia.widget.SimpleCallback;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class EditBuyingItemActivity
  extends XJYReturnHomeFragmentActivity
  implements View.OnClickListener, VoiceActionListener, SimpleCallback
{
  /**
   * Kept equal to the literal 1 that launchCamera passes and onActivityResult checks.
   */
  public static final int REQUEST_TAKE_PICTURE = 1;
  private static final String TAG = "AddBuyingActivity";
  /**
   * Parallel to DAY_VALUES: the select bar shows these labels, and submit uses its selected index
   * to read the matching entry of DAY_VALUES.
   */
  public static final String[] DAY_LABELS = { "3天", "7天", "15天", "30天" };
  public static final int[] DAY_VALUES = { 3, 7, 15, 30 };
  private final String successMessage = "修改成功";
  /**
   * Set at the start of submit to block a second submission; each validation exit and publish's
   * offline exit reset it to false.
   */
  boolean submitting = false;
  /**
   * Locally captured photo that this activity owns: it is recycled when replaced, cleared or
   * destroyed, and while non-null submit uploads it before publishing.
   */
  private Bitmap photoBitmap = null;
  /**
   * Cleared when a new photo is captured; when non-null, publish sends it as the single image.
   */
  String photoUrl = null;
  Handler handler = new Handler();
  /**
   * Set by clearPhoto and reset by handlePhotoResult; publish asks for the picture to be deleted
   * only when this is true and no new bitmap exists.
   */
  private boolean photoRemoved = false;
  public static final String EXTRA_ITEM_ID = "xjy_item_id";
  /**
   * Local audio path; it is dropped whenever the file does not exist, and publish sends it as the
   * request token.
   */
  String voicePath;
  int voiceLength;
  String description;
  private ImageView pictureButton;
  View previewLayout;
  View placeholderView;
  ImageView photoView;
  private EditText nameEdit;
  private EditText priceEdit;
  XJYSelectBar daySelectBar;
  TextView daysText;
  View anchorView;
  View selectBarHolder;
  LoadingDialog2 tipPopup;
  private View loadingView;
  private String itemId;
  ItemDetail itemDetail;
  DrawableImageLoader imageLoader;
  /**
   * Hold the validated form values while a photo upload is in flight.
   */
  String editedName;
  int editedPrice;
  int editedDays;
  
  /**
   * Passes the whole item under "ItemDetail", the key readIntentItem reads first, so the screen
   * opens without a network request.
   */
  public static void start(ItemDetail item, Context context)
  {
    Intent intent = new Intent(context, EditBuyingItemActivity.class);
    intent.putExtra("ItemDetail", item);
    
    context.startActivity(intent);
  }
  
  /**
   * "xjy_item_id" equals EXTRA_ITEM_ID; readIntentItem uses this id only when no ItemDetail extra
   * is present.
   */
  private static void startById(String id, Context context)
  {
    Intent intent = new Intent(context, EditBuyingItemActivity.class);
    intent.putExtra("xjy_item_id", id);
    
    context.startActivity(intent);
  }
  
  @Override
  protected void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_edit_buying_item);
    // Without an access key the activity closes before any view is set up.
    if (AuthSession.getAccessKey() == null)
    {
      finish();
      return;
    }
    boolean hasItem = readIntentItem();
    if (!hasItem)
    {
      CommonUtils.showShortToast(this, "001编辑求购失败，请联系小交易客服");
      finishDelayed();
      return;
    }
    this.previewLayout = findViewById(R.id.preview_layout);
    this.previewLayout.setVisibility(View.GONE);
    this.placeholderView = findViewById(R.id.placeholder_view);
    this.photoView = ((ImageView)findViewById(R.id.photo_view));
    this.pictureButton = ((ImageView)findViewById(R.id.picture_button));
    this.pictureButton.setOnClickListener(this);
    // These four ids are given as raw numbers; onClick routes them to the camera, photo clearing,
    // exit confirmation and submit.
    findViewById(2131099719).setOnClickListener(this);
    findViewById(2131099721).setOnClickListener(this);
    findViewById(2131099825).setOnClickListener(this);
    findViewById(2131099826).setOnClickListener(this);
    this.anchorView = findViewById(R.id.anchor_view);
    
    EditTextBackEvent nameEditText = (EditTextBackEvent)findViewById(R.id.name_edit);
    this.nameEdit = nameEditText;
    nameEditText.setOnBackListener(this);
    
    EditTextBackEvent priceEditText = (EditTextBackEvent)findViewById(R.id.price_edit);
    this.priceEdit = priceEditText;
    priceEditText.setOnBackListener(this);
    
    this.selectBarHolder = findViewById(R.id.select_bar_holder);
    this.selectBarHolder.setOnClickListener(this);
    this.daysText = ((TextView)findViewById(R.id.days_text));
    
    this.daySelectBar = ((XJYSelectBar)findViewById(R.id.day_select_bar));
    this.daySelectBar.setLabels(DAY_LABELS);
    // The listener is bound to this activity; the selected day index is read later in submit.
    this.daySelectBar.setOnSelectListener(new EditBuyingImageListener(this));
    
    this.loadingView = findViewById(R.id.loading_view);
    this.loadingView.setVisibility(View.INVISIBLE);
    // An item from the intent is shown at once; an id only starts a request whose result arrives
    // through BuyingItemDetailCallback.
    if (this.itemDetail != null)
    {
      showItemDetail();
    }
    else
    {
      if (!CommonUtils.isNetworkAvailable(this))
      {
        CommonUtils.showNoNetworkToast(this);
        finishDelayed();
        return;
      }
      showLoading();
      ApiRequests.submitDelete(this.itemId, new BuyingItemDetailCallback(this));
    }
  }
  
  /**
   * The fragment choice has a fixed priority: a remote voice URL wins, then a text description,
   * else the no-voice fragment. The form is filled after that, and the first valid large image is
   * loaded into the preview.
   */
  final void showItemDetail()
  {
    if (this.itemDetail.itemVoiceUrl != null) {
      showLoadVoiceFragment();
    } else if (this.itemDetail.itemDescription != null) {
      this.description = this.itemDetail.itemDescription;
      showTextFragment();
    } else {
      showNoVoiceFragment();
    }
    fillFields();
    if ((this.itemDetail != null) && (ItemDetail.getFirstValidateLargeUrl(this.itemDetail) != null))
    {
      this.imageLoader = new DrawableImageLoader(getApplicationContext());
      this.imageLoader.callback = new ItemImageLoadListener(this);
      this.imageLoader.load(ItemDetail.getFirstValidateLargeUrl(this.itemDetail));
    }
    // loadingView stays INVISIBLE from onCreate until details are shown here.
    this.loadingView.setVisibility(View.VISIBLE);
  }
  
  /**
   * Repeats onCreate's network branch: without a network it shows a toast and closes, otherwise it
   * sends the same request with a new BuyingItemDetailCallback.
   */
  private void reloadItem()
  {
    if (!CommonUtils.isNetworkAvailable(this))
    {
      CommonUtils.showNoNetworkToast(this);
      finishDelayed();
      return;
    }
    showLoading();
    ApiRequests.submitDelete(this.itemId, new BuyingItemDetailCallback(this));
  }
  
  /**
   * The toast is skipped while the activity is paused, but the delayed finish always runs.
   */
  void onTextEntered(String message)
  {
    if (!isPausedFlag()) {
      CommonUtils.showShortToast(this, message);
    }
    finishDelayed();
  }
  
  @Override
  protected void onResume()
  {
    super.onResume();
    MobclickAgent.onResume(this);
  }
  
  @Override
  protected void onPause()
  {
    super.onPause();
    MobclickAgent.onPause(this);
  }
  
  /**
   * Only one field is handled: if the name field has focus the price field is not checked.
   */
  @Override
  public final void onRecordStart()
  {
    if (this.nameEdit.isFocused())
    {
      hideKeyboard(this.nameEdit);
      this.nameEdit.clearFocus();
    }
    else if (this.priceEdit.isFocused())
    {
      hideKeyboard(this.priceEdit);
      this.priceEdit.clearFocus();
    }
  }
  
  private void hideKeyboard(View view)
  {
    // "input_method" is the Context key for the InputMethodManager service.
    InputMethodManager inputMethodManager = (InputMethodManager)getSystemService("input_method");
    inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
  }
  
  private void loadFirstImage()
  {
    this.imageLoader = new DrawableImageLoader(getApplicationContext());
    this.imageLoader.callback = new ItemImageLoadListener(this);
    this.imageLoader.load(ItemDetail.getFirstValidateLargeUrl(this.itemDetail));
  }
  
  private void showDescriptionFragment()
  {
    if (this.itemDetail.itemVoiceUrl != null) {
      showLoadVoiceFragment();
    } else if (this.itemDetail.itemDescription != null) {
      this.description = this.itemDetail.itemDescription;
      showTextFragment();
    } else {
      showNoVoiceFragment();
    }
  }
  
  /**
   * Returns true for either source. It prefers the ItemDetail extra and copies its description;
   * otherwise it falls back to the id extra and returns false only when that is also missing.
   */
  private boolean readIntentItem()
  {
    Serializable extra = getIntent().getSerializableExtra("ItemDetail");
    if ((extra != null) && ((extra instanceof ItemDetail)))
    {
      this.itemDetail = ((ItemDetail)extra);
      this.description = this.itemDetail.itemDescription;
      return true;
    }
    this.itemId = getIntent().getStringExtra("xjy_item_id");
    return this.itemId != null;
  }
  
  private void fillFields()
  {
    if (this.itemDetail != null)
    {
      if (this.itemDetail.itemName != null)
      {
        // The cleaned title is written back into itemDetail, not only into the text field.
        this.itemDetail.itemName = trimTitlePrefix(this.itemDetail.itemName);
        this.nameEdit.setText(this.itemDetail.itemName);
      }
      // A price of 0 or less leaves the field empty, and parsePrice turns an empty field back into
      // 0.
      if (this.itemDetail.itemPrice > 0) {
        this.priceEdit.setText(this.itemDetail.itemPrice + "");
      }
      this.daysText.setText(this.itemDetail.itemValidDays + "天");
    }
  }
  
  // Removes leading "求购" prefixes from the item title.
  private static String trimTitlePrefix(String title)
  {
    // Titles shorter than 4 characters after trimming are returned as they are, without
    // unescaping. Example: "求购：求购:相机" loses one 3-character prefix to give "求购:相机" (length 5, so
    // the loop repeats), then loses another to give "相机", which is length 2, so the loop ends and
    // "相机" is returned.
    if (title == null) {
      return null;
    }
    String trimmed = title.trim();
    if (trimmed.length() >= 4)
    {
      trimmed = StringUnescaper.unescape(trimmed);
      do
      {
        if ((!trimmed.startsWith("求购：")) && (!trimmed.startsWith("求购:"))) {
          return trimmed;
        }
        trimmed = trimmed.substring(3).trim();
      } while (trimmed.length() >= 4);
    }
    return trimmed;
  }
  
  @Override
  public void onClick(View view)
  {
    switch (view.getId())
    {
    // The picture button and the raw id 2131099719 both open the camera.
    case R.id.picture_button: 
      retakePhoto();
      break;
    case 2131099719: 
      takePhoto();
      break;
    case 2131099721: 
      clearPhoto();
      break;
    case R.id.select_bar_holder: 
      showSelectBar();
      break;
    case 2131099825: 
      confirmExit();
      break;
    case 2131099826: 
      onSubmitClicked();
    }
  }
  
  /**
   * Swaps the collapsed holder for the select bar itself.
   */
  private void showSelectBar()
  {
    this.selectBarHolder.setVisibility(View.INVISIBLE);
    this.daySelectBar.setVisibility(View.VISIBLE);
  }
  
  private void retakePhoto()
  {
    launchCamera();
  }
  
  /**
   * Releases the preview's counted drawable before removing it, restores the clickable picture
   * button, recycles the owned bitmap and records the removal for publish.
   */
  private void clearPhoto()
  {
    this.previewLayout.setVisibility(View.GONE);
    this.placeholderView.setVisibility(View.VISIBLE);
    stopPhotoLoading();
    this.photoView.setImageDrawable(null);
    this.pictureButton.setClickable(true);
    this.pictureButton.setBackgroundResource(2130838196);
    if ((this.photoBitmap != null) && (!this.photoBitmap.isRecycled())) {
      this.photoBitmap.recycle();
    }
    this.photoBitmap = null;
    this.photoRemoved = true;
  }
  
  private void onSubmitClicked()
  {
    submit();
  }
  
  private void confirmExit()
  {
    BaseDialog dialog = new BaseDialog(this);
    dialog.setMessage("退出编辑，不保存编辑结果？").setLeftButtonText("确定").setRightButtonText("取消").setListener(new ExitDialogListener(this));
    dialog.show();
  }
  
  private void takePhoto()
  {
    launchCamera();
  }
  
  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data)
  {
    // Handles only request code 1, the code launchCamera passes, with result code -1, the
    // platform's RESULT_OK.
    if ((requestCode == 1) && (resultCode == -1))
    {
      if (this.imageLoader != null) {
        // Marks the remote image load as cancelled before the new local photo takes over the
        // preview.
        this.imageLoader.cancelled = true;
      }
      handlePhotoResult();
    }
  }
  
  /**
   * Dismisses the tip dialog and recycles the owned bitmap so neither outlives the activity.
   */
  @Override
  protected void onDestroy()
  {
    super.onDestroy();
    if (this.tipPopup != null)
    {
      this.tipPopup.dismiss();
      this.tipPopup = null;
    }
    if (this.photoBitmap != null)
    {
      this.photoBitmap.recycle();
      this.photoBitmap = null;
    }
  }
  
  /**
   * Builds the same dialog as confirmExit, but with a caller-supplied message and the same
   * ExitDialogListener.
   */
  private void showConfirmDialog(String message)
  {
    BaseDialog dialog = new BaseDialog(this);
    dialog.setMessage(message).setLeftButtonText("确定").setRightButtonText("取消").setListener(new ExitDialogListener(this));
    dialog.show();
  }
  
  private void launchCamera()
  {
    Intent intent = new Intent(this, TakePictureActivity.class);
    // Starts TakePictureActivity with the extra "add_buying" set to true and request code 1, so
    // the result comes back to onActivityResult.
    intent.putExtra("add_buying", true);
    startActivityForResult(intent, 1);
  }
  
  private void handlePhotoResult()
  {
    // The bitmap is read from a static accessor on TakePictureActivity, not from the result
    // Intent.
    Bitmap bitmap = TakePictureActivity.getCapturedBitmap();
    if ((bitmap == null) || (bitmap.isRecycled()))
    {
      CommonUtils.showShortToast(this, "获取图片出错，请重新拍照或选择图片");
      return;
    }
    if ((this.photoBitmap != null) && (!this.photoBitmap.isRecycled())) {
      this.photoBitmap.recycle();
    }
    // Clearing the old URL keeps publish from sending the previous remote image along with the new
    // upload.
    this.photoUrl = null;
    this.photoBitmap = bitmap;
    this.photoRemoved = false;
    
    showLocalPhoto();
  }
  
  /**
   * Shows a loaded drawable in the preview; a null drawable leaves the preview unchanged.
   */
  void setPhoto(Drawable drawable)
  {
    if (drawable == null) {
      return;
    }
    this.photoView.setImageDrawable(drawable);
    this.previewLayout.setVisibility(View.VISIBLE);
    this.placeholderView.setVisibility(View.GONE);
    
    lockPhotoButton();
  }
  
  /**
   * Once a preview is visible, the large picture button stops taking clicks and loses its
   * background; clearPhoto and unlockPhotoButton restore both.
   */
  final void lockPhotoButton()
  {
    this.pictureButton.setClickable(false);
    CommonUtils.clearBackground(this.pictureButton, null);
  }
  
  private void unlockPhotoButton()
  {
    this.pictureButton.setClickable(true);
    this.pictureButton.setBackgroundResource(2130838196);
  }
  
  /**
   * Only a CountingBitmapDrawable is told it is no longer displayed; other drawables are left
   * alone.
   */
  private void stopPhotoLoading()
  {
    Drawable drawable = this.photoView.getDrawable();
    if ((drawable instanceof CountingBitmapDrawable)) {
      ((CountingBitmapDrawable)drawable).updateDisplayRef(false);
    }
  }
  
  private void showLocalPhoto()
  {
    if ((this.photoBitmap == null) || (this.photoBitmap.isRecycled())) {
      return;
    }
    stopPhotoLoading();
    
    this.photoView.setImageBitmap(this.photoBitmap);
    this.previewLayout.setVisibility(View.VISIBLE);
    this.placeholderView.setVisibility(View.GONE);
    
    lockPhotoButton();
  }
  
  /**
   * This activity is the fragment's VoiceActionListener, so the fragment's delete and record
   * actions reach onDelete and onRecord.
   */
  final void showVoiceFragment()
  {
    VoiceFragment fragment = new VoiceFragment();
    Bundle args = new Bundle();
    args.putString("audio_uri", this.voicePath);
    args.putInt("audio_length", this.voiceLength);
    fragment.setArguments(args);
    
    fragment.setListener(this);
    replaceFragment(fragment);
  }
  
  final void showNoVoiceFragment()
  {
    NoVoiceFragment fragment = new NoVoiceFragment();
    fragment.setListener(new BuyingRecordListener(this));
    replaceFragment(fragment);
  }
  
  /**
   * Saves any typed text, then goes back to a voice view. A local recording gets VoiceFragment, a
   * remote voice URL gets LoadVoiceFragment, and otherwise NoVoiceFragment is shown.
   */
  public final void onInputComplete()
  {
    Fragment fragment = getSupportFragmentManager().findFragmentById(2131099678);
    if ((fragment instanceof TextFragment)) {
      this.description = ((TextFragment)fragment).getText();
    }
    if (this.voicePath == null)
    {
      if (this.itemDetail.itemVoiceUrl != null) {
        showLoadVoiceFragment();
      } else {
        showNoVoiceFragment();
      }
    }
    else {
      showVoiceFragment();
    }
  }
  
  // Positions the tip dialog centered above the anchor view.
  void showPopupTip()
  {
    if (this.tipPopup == null) {
      this.tipPopup = new LoadingDialog2(this);
    }
    int[] anchorLocation = new int[2];
    // Example: the anchor is at x=100 and is 200 wide, and the content measures 80×60. Then x =
    // 100 + (200 − 80) / 2 = 160. With the anchor at y=500 and a frame top of 50, y = 500 − 60 −
    // 50 = 390.
    this.anchorView.getLocationOnScreen(anchorLocation);
    Window window = this.tipPopup.getWindow();
    WindowManager.LayoutParams layoutParams = window.getAttributes();
    
    int anchorWidth = this.anchorView.getWidth();
    
    Point contentSize = this.tipPopup.measureContent();
    layoutParams.x = (anchorLocation[0] + (anchorWidth - contentSize.x) / 2);
    
    int frameTop = getStatusBarOffset();
    layoutParams.y = (anchorLocation[1] - contentSize.y - frameTop);
    layoutParams.gravity = 51;
    
    window.setAttributes(layoutParams);
    
    this.tipPopup.show();
    
    // Posts RecordDialogRunnable after 500 ms.
    this.handler.postDelayed(new RecordDialogRunnable(this), 500L);
  }
  
  /**
   * Returns the top of the window's visible display frame, which is subtracted from the
   * screen-based y in showPopupTip.
   */
  private int getStatusBarOffset()
  {
    Rect frame = new Rect();
    getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
    return frame.top;
  }
  
  void onPositionChanged(int position)
  {
    // Posts BuyingTipRunnable with the given position after 500 ms.
    this.handler.postDelayed(new BuyingTipRunnable(this, position), 500L);
  }
  
  final void showTextFragment()
  {
    TextFragment fragment = new TextFragment();
    // Arguments are set only when there is a description, so the fragment gets no "user_input"
    // when it is null.
    if (this.description != null)
    {
      Bundle args = new Bundle();
      args.putString("user_input", this.description);
      fragment.setArguments(args);
    }
    fragment.setListener(new BuyingActionListener(this));
    replaceFragment(fragment);
  }
  
  private void saveTextInput()
  {
    Fragment fragment = getSupportFragmentManager().findFragmentById(2131099678);
    if ((fragment instanceof TextFragment)) {
      this.description = ((TextFragment)fragment).getText();
    }
  }
  
  private void showLoadVoiceFragment()
  {
    LoadVoiceFragment fragment = new LoadVoiceFragment();
    fragment.setCallback(this);
    Bundle args = new Bundle();
    args.putSerializable("ItemDetail", this.itemDetail);
    fragment.setArguments(args);
    replaceFragment(fragment);
  }
  
  /**
   * Reads the path only from LoadVoiceFragment. A path whose file is missing becomes null; an
   * existing file takes its length from itemDetail.
   */
  private void saveVoiceInput()
  {
    Fragment fragment = currentFragment();
    if ((fragment instanceof LoadVoiceFragment))
    {
      this.voicePath = ((LoadVoiceFragment)fragment).getVoicePath();
      if (this.voicePath != null)
      {
        if (!new File(this.voicePath).exists()) {
          this.voicePath = null;
        } else {
          this.voiceLength = this.itemDetail.itemVoiceLength;
        }
      }
    }
  }
  
  /**
   * Unlike saveVoiceInput, this also reads NoVoiceFragment and leaves voiceLength alone. Any other
   * fragment keeps the earlier voicePath, though it is still checked for a missing file.
   */
  final void saveFragmentInput()
  {
    Fragment fragment = currentFragment();
    if ((fragment instanceof NoVoiceFragment)) {
      this.voicePath = ((NoVoiceFragment)fragment).getAudioFilePath();
    } else if ((fragment instanceof LoadVoiceFragment)) {
      this.voicePath = ((LoadVoiceFragment)fragment).getVoicePath();
    }
    if ((this.voicePath != null) && (!new File(this.voicePath).exists())) {
      this.voicePath = null;
    }
  }
  
  @Override
  public final void onDelete()
  {
    // Clearing the remote URL too keeps onInputComplete and showDescriptionFragment from bringing
    // back LoadVoiceFragment.
    this.voicePath = null;
    this.itemDetail.itemVoiceUrl = null;
    showNoVoiceFragment();
  }
  
  @Override
  public final void onRecord()
  {
    // Saves the loaded voice path before the text fragment replaces LoadVoiceFragment.
    saveVoiceInput();
    
    showTextFragment();
  }
  
  private Fragment currentFragment()
  {
    return getSupportFragmentManager().findFragmentById(2131099678);
  }
  
  private void replaceFragment(Fragment fragment)
  {
    // commitAllowingStateLoss lets the swap happen even after the state has been saved, at the
    // cost of the transaction possibly being lost on restore.
    getSupportFragmentManager().beginTransaction().replace(2131099678, fragment).commitAllowingStateLoss();
  }
  
  final void submit()
  {
    if (this.submitting)
    {
      CommonUtils.showShortToast(this, "正在修改，请稍后...");
      return;
    }
    this.submitting = true;
    Fragment fragment = currentFragment();
    boolean hasDescription;
    // A description counts as present if: a VoiceFragment is shown; a TextFragment has text or a
    // voice path exists; a LoadVoiceFragment is shown; or some other fragment is shown and a saved
    // description exists.
    if ((fragment instanceof VoiceFragment))
    {
      this.voiceLength = ((VoiceFragment)fragment).getDurationSeconds();
      hasDescription = true;
    }
    else if ((fragment instanceof TextFragment))
    {
      this.description = ((TextFragment)fragment).getText();
      if (this.description != null) {
        hasDescription = true;
      } else if (this.voicePath != null) {
        hasDescription = true;
      } else {
        hasDescription = false;
      }
    }
    else if ((fragment instanceof LoadVoiceFragment))
    {
      saveFragmentInput();
      this.voiceLength = this.itemDetail.itemVoiceLength;
      hasDescription = true;
    }
    else if (this.description != null)
    {
      hasDescription = true;
    }
    else
    {
      hasDescription = false;
    }
    // Each validation failure resets submitting so the user can try again.
    if (!hasDescription)
    {
      showDescribeHint();
      this.submitting = false;
      return;
    }
    String name = this.nameEdit.getText().toString().trim();
    if (name.length() <= 0)
    {
      CommonUtils.showShortToast(this, "请输入商品名称~");
      this.submitting = false;
      return;
    }
    int price = parsePrice();
    // A negative price has already produced a toast, or a parse error was printed, inside
    // parsePrice.
    if (price < 0)
    {
      this.submitting = false;
      return;
    }
    int dayIndex = this.daySelectBar.getSelectedIndex();
    // Example: selected index 1 gives DAY_VALUES[1] = 7 days.
    int validDays = DAY_VALUES[dayIndex];
    // Without a usable new bitmap the request goes straight to publish; otherwise the photo upload
    // comes first.
    if ((this.photoBitmap == null) || (this.photoBitmap.isRecycled()))
    {
      publish(name, price, validDays);
      return;
    }
    // Keep the values until the photo upload finishes.
    this.editedName = name;
    this.editedPrice = price;
    this.editedDays = validDays;
    
    uploadPhoto();
  }
  
  private void uploadPhoto()
  {
    // Compresses the owned bitmap to JPEG at quality 80; the result arrives through
    // ImageUploadCallback.
    byte[] photoBytes = CommonUtils.bitmapToBytes(this.photoBitmap, Bitmap.CompressFormat.JPEG, 80, false);
    
    showLoading();
    
    ApiRequests.uploadBytes(photoBytes, new ImageUploadCallback(this));
  }
  
  // Returns the entered price, 0 when empty, or -1 when invalid.
  private int parsePrice()
  {
    // Examples: "" gives 0; "25" gives 25; "-3" shows a toast and gives -1; "12.5" throws
    // NumberFormatException and gives -1 with no toast.
    String priceText = this.priceEdit.getText().toString().trim();
    if (priceText.length() <= 0) {
      return 0;
    }
    try
    {
      int price = Integer.parseInt(priceText);
      if (price < 0)
      {
        CommonUtils.showShortToast(this, "价格不能小于0");
        return -1;
      }
      return price;
    }
    catch (NumberFormatException e)
    {
      e.printStackTrace(); }
    return -1;
  }
  
  /**
   * Only NoVoiceFragment and TextFragment get a hint; any other fragment shows no message.
   */
  private void showDescribeHint()
  {
    Fragment fragment = currentFragment();
    if ((fragment instanceof NoVoiceFragment)) {
      CommonUtils.showShortToast(this, "来一段语音描述吧~");
    } else if ((fragment instanceof TextFragment)) {
      CommonUtils.showShortToast(this, "描述一下吧~");
    }
  }
  
  /**
   * Uses the same checks as submit's description test, with the same side effects on voiceLength,
   * description and voicePath, but returns the result instead of submitting.
   */
  private boolean hasContent()
  {
    Fragment fragment = currentFragment();
    if ((fragment instanceof VoiceFragment))
    {
      this.voiceLength = ((VoiceFragment)fragment).getDurationSeconds();
      return true;
    }
    if ((fragment instanceof TextFragment))
    {
      this.description = ((TextFragment)fragment).getText();
      if (this.description != null) {
        return true;
      }
      if (this.voicePath != null) {
        return true;
      }
      return false;
    }
    if ((fragment instanceof LoadVoiceFragment))
    {
      saveFragmentInput();
      this.voiceLength = this.itemDetail.itemVoiceLength;
      return true;
    }
    if (this.description != null) {
      return true;
    }
    return false;
  }
  
  final void publish(String name, int price, int validDays)
  {
    // Offline, submitting is reset so the user can retry.
    if (!CommonUtils.isNetworkAvailable(this))
    {
      CommonUtils.showNoNetworkToast(this);
      this.submitting = false;
      return;
    }
    showLoading();
    
    ModifyItemRequest request = new ModifyItemRequest();
    request.sessionId = AuthSession.getAccessKey();
    
    request.itemId = this.itemDetail.itemId;
    request.name = name;
    request.price = price;
    request.validDays = validDays;
    if (this.description != null) {
      request.description = this.description;
    }
    // Location is added only when LocationHelper has a last fix; otherwise hasLocation keeps its
    // default.
    LocationInfo location = LocationHelper.getLastLocation();
    if (location != null)
    {
      request.hasLocation = true;
      request.locationLatitude = location.latitude;
      request.locationLongitude = location.longitude;
    }
    // forSale is always false for this buying item.
    request.forSale = false;
    request.voiceNoteLength = this.voiceLength;
    if (this.voicePath != null) {
      request.token = this.voicePath;
    }
    if (this.photoUrl != null)
    {
      List images = new ArrayList(1);
      images.add(this.photoUrl);
      request.images = images;
    }
    // The picture is deleted only when the user cleared it and did not take a new one.
    if ((this.photoRemoved) && (this.photoBitmap == null)) {
      request.deletePicture = true;
    }
    if (this.photoUrl != null)
    {
      List images = new ArrayList(1);
      images.add(this.photoUrl);
      request.images = images;
    }
    // The response is handled by EditItemResponseHandler, which is bound to this activity.
    RequestManager.getInstance().modifyItem(request, new EditItemResponseHandler(this));
  }
  
  /**
   * Sets result code 1 before finishing, for a caller that started this activity for a result.
   */
  void finishWithResult()
  {
    setResult(1);
    finish();
  }
}
