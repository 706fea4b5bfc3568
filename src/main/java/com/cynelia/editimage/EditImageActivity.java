/*
 * Runs an image editor for one image passed in by the caller. The encoded bytes and a non-negative
 * index arrive as extras and are decoded into the shared field bitmap. The editor swaps a content
 * fragment into fg_content and a toolbar fragment into fg_toolbar. Picking a tool replaces both
 * with a tool pair whose toolbar is wired straight to its content fragment; OK then takes the
 * tool's result into bitmap and rebuilds the main pair, while cancel leaves bitmap as it was. On
 * the main screen, OK, set-as-cover, delete and back each end the activity with a result intent.
 */
package com.cynelia.editimage;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.View;

import com.cynelia.R;
import com.cynelia.activity.XJYFragmentActivity;
import com.cynelia.cropimage.XJYCropImageFragment;
import com.cynelia.data.AuthSession;
import com.cynelia.util.CommonUtils;
import com.cynelia.widget.ConfirmDialog;

public class EditImageActivity extends XJYFragmentActivity implements
        View.OnClickListener {

    /**
     * Extra keys shared by request and result: KEY_BMP_DATA carries the encoded image in, and
     * carries it out only when the image was edited; KEY_INDEX is echoed back unchanged;
     * KEY_DELETE and KEY_SET_FIRST flag the two cover actions.
     */
    public final static String KEY_BMP_DATA = "xjy_key_bmp_data";
    public final static String KEY_INDEX = "xjy_key_index";
    public final static String KEY_DELETE = "xjy_key_delete";
    public final static String KEY_SET_FIRST = "xjy_key_set_first";
    
    private byte[] imageData;
    /**
     * Stays -1 unless a KEY_INDEX comes with the bytes; onCreate finishes on any negative value.
     */
    int index = -1;
    
    Bitmap bitmap;
    boolean setFirst = false;
    /**
     * Set by saveOrApply each time OK is pressed inside a tool; only then are the result bytes
     * re-encoded from bitmap.
     */
    private boolean edited = false;

    /**
     * Built on the thread that constructs the activity; showBitmapDelayed queues its delayed work
     * here.
     */
    Handler handler = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without an access key the activity finishes at once and sets no result.
        if (  AuthSession.getAccessKey() == null ) {
            finish();
            return;
        }
        Intent intent = getIntent();
        imageData = intent.getByteArrayExtra(KEY_BMP_DATA);
        if ( imageData != null ) {
            index = intent.getIntExtra(KEY_INDEX, -1);
        }
        // Example: bytes present but no KEY_INDEX extra gives -1, so the activity finishes before
        // any layout is set.
        if ( imageData == null || index < 0 ) {
            finish();
            return;
        } else {
            // decodeByteArray returns null for bytes it cannot decode, which also ends the
            // activity.
            bitmap = BitmapFactory.decodeByteArray(imageData, 0, imageData.length);
            if ( bitmap == null ) {
                finish();
                return;
            } else {
                setContentView(R.layout.activity_edit_image);
                this.findViewById(R.id.btn_ok).setOnClickListener(this);
                this.findViewById(R.id.btn_cancel).setOnClickListener(this);
                // Main content goes in before the toolbar; commitAllowingStateLoss keeps the
                // commit from throwing if state was already saved.
                showMainContent();

                MainToolbarFragment fragment = new MainToolbarFragment();
                fragment.setMainToolbarListener(new ToolSelectCallbackImpl());
                getSupportFragmentManager().beginTransaction()
                        .replace(R.id.fg_toolbar, fragment).commitAllowingStateLoss();
            }
        }
    }

    /**
     * Maps the four main-toolbar choices to tool screens: the text choice opens the brightness
     * pair and the filter choice opens the focus pair.
     */
    private class ToolSelectCallbackImpl implements ToolSelectCallback {

        @Override
        public void onRotateSelected() {
            showRotate();
        }

        @Override
        public void onCropSelected() {
            showCut();
        }

        @Override
        public void onTextSelected() {
            showBrightness();
        }

        @Override
        public void onFilterSelected() {
            showFocus();
        }
    }

    @Override
    protected void onDestroy() {
        // Recycles whichever bitmap is current at the end; the crop, brightness and focus
        // fragments receive this same object, while rotate works on a copy.
        if ( bitmap != null && !bitmap.isRecycled() ) {
            bitmap.recycle();
        }
        super.onDestroy();
    }

    private boolean reloadBitmap() {
        bitmap = BitmapFactory.decodeByteArray(imageData, 0, imageData.length);
        return (bitmap != null);
    }

    private boolean readIntentData() {
        boolean valid = false;
        Intent intent = getIntent();
        imageData = intent.getByteArrayExtra(KEY_BMP_DATA);
        if ( imageData != null ) {
            index = intent.getIntExtra(KEY_INDEX, -1);
            if ( index >= 0 ) {
                valid = true;
            }
        }
        return valid;
    }

    private Bitmap copyBitmap() {
       return bitmap != null ? bitmap.copy(bitmap.getConfig(), true) : null;
    }
    
    private class BitmapReplaceListener implements BitmapCallback {

        @Override
        public void onBitmapLoaded(Bitmap bmp) {
            hideLoading();
            if ( bmp != null && !bmp.isRecycled() ) {
                bitmap = bmp;
                resetToMain();
            }
        }
    }
    
    /**
     * Builds a fresh main fragment around the current bitmap each time, so it shows the latest
     * applied result.
     */
    private void showMainContent() {
        MainContentFragment fragment = MainContentFragment.newInstance(bitmap, index);
        fragment.setMainContentListener(new CoverActionListener());
        showContent(fragment);
    }

    private class DialogButtonListener implements com.cynelia.widget.ButtonListener {

        @Override
        public void onRightClick(android.app.Dialog dialog) {
            deleteAndFinish();
        }

        @Override
        public void onLeftClick(android.app.Dialog dialog) {

        }
    }

    /**
     * Shows the delete confirmation, handing it a package-level DialogButtonListener bound to this
     * activity.
     */
    void showDeleteDialog() {
        ConfirmDialog.showDeleteImageConfirm(this, new com.cynelia.editimage.DialogButtonListener(this));
    }

    /**
     * Reports deletion as RESULT_OK with the index and KEY_DELETE set to true; no image bytes are
     * attached.
     */
    void deleteAndFinish() {
        Intent intent = new Intent();
        intent.putExtra(KEY_INDEX, index);
        intent.putExtra(KEY_DELETE, true);
        setResult(RESULT_OK, intent);
        finish();
    }

    /**
     * Set-as-cover flags setFirst before saving, so the result carries it along with any edits;
     * delete goes through the confirmation dialog first.
     */
    private class CoverActionListener implements CoverActionCallback {

        @Override
        public void onSetAsCover() {
            setFirst = true;
            saveAndFinish();
        }

        @Override
        public void onClearCover() {
            showDeleteDialog();
        }
    }

    @Override
    public void onClick(View view) {
        switch ( view.getId() ) {
            case R.id.btn_ok:
                saveOrApply();
                break;
            case R.id.btn_cancel:
                cancelOrFinish();
                break;
        }
    }
    
    /**
     * On the main screen cancel behaves like back; inside a tool it calls cancelFragment and
     * rebuilds the main pair from the unchanged bitmap.
     */
    private void cancelOrFinish() {
        Fragment content = getSupportFragmentManager().findFragmentById(R.id.fg_content);
        if ( content instanceof MainContentFragment ) {
            finishWithResult();
        } else {
            cancelFragment(content);
            resetToMain();
        }
    }

    /**
     * Calls applyChanges on the tool content: RotateContentFragment then recycles its own copy
     * when it is destroyed, and FocusContentFragment ignores the call.
     */
    private static void cancelFragment(Fragment fragment) {
        if ( fragment instanceof BitmapProvider ) {
            ((BitmapProvider) fragment).applyChanges();
        }
    }
    
    
    
    /**
     * Back ends the activity from any screen, including inside a tool, without first returning to
     * the main view.
     */
    @Override
    public void onBackPressed() {
        finishWithResult();
    }

    /**
     * Only setFirst decides the result. Example: edited true but setFirst false gives
     * RESULT_CANCELED, and any edits are dropped.
     */
    private void finishWithResult() {
        if ( setFirst ) {
            Intent intent = new Intent();
            intent.putExtra(KEY_INDEX, index);
            intent.putExtra(KEY_SET_FIRST, setFirst);
            setResult(RESULT_OK, intent);
        } else {
            setResult(RESULT_CANCELED);
        }
        finish();
    }
    
    /**
     * The current content fragment picks the mode: on the main screen this returns the result and
     * finishes; inside a tool it takes the tool's image into bitmap and returns to the main pair.
     */
    private void saveOrApply() {
        Fragment content = getSupportFragmentManager().findFragmentById(R.id.fg_content);
        if ( content instanceof MainContentFragment ) {
            // Unedited images send no bytes back, so the caller keeps its original data; edited
            // ones are re-encoded as JPEG at quality 90.
            if ( edited && bitmap != null && !bitmap.isRecycled() ) {
                imageData = CommonUtils.bitmapToBytes(bitmap, Bitmap.CompressFormat.JPEG, 90, false);
            } else {
                imageData = null;
            }
            Intent intent = new Intent();
            intent.putExtra(KEY_INDEX, index);
            intent.putExtra(KEY_SET_FIRST, setFirst);
            if ( imageData != null ) {
                intent.putExtra(KEY_BMP_DATA, imageData);
            }
            setResult(RESULT_OK, intent);
            finish();
            return;
        }
        // FocusContentFragment must be tested first: it also implements BitmapProvider, but its
        // getBitmap returns null, so the provider branch would just rebuild main. Its result comes
        // back later through the listener, and loading is shown in the meantime.
        if ( content instanceof FocusContentFragment ) {
            showLoading();
            ((FocusContentFragment) content).setFocusListener(new com.cynelia.editimage.BitmapReplaceListener(this));
        } else if ( content instanceof BitmapProvider ) {
            Bitmap bmp = ((BitmapProvider) content).getBitmap();
            if ( bmp != null && !bmp.isRecycled() ) {
                // The old bitmap is recycled only when the tool returned a different object;
                // rotate hands back its copy or a rotation of it, so the prior image is freed
                // here.
                if ( bitmap != bmp && !bitmap.isRecycled() ) {
                    bitmap.recycle();
                }
                bitmap = bmp;
            }
            resetToMain();
        }
        // Reached for any tool content, so edited becomes true even when the tool left the image
        // unchanged.
        edited = true;
    }
    
    /**
     * Gives the same result as the main-screen branch of saveOrApply; it is reached from
     * set-as-cover, so setFirst is already true.
     */
    private void saveAndFinish() {
        if ( edited && bitmap != null && !bitmap.isRecycled() ) {
            imageData = CommonUtils.bitmapToBytes(bitmap, Bitmap.CompressFormat.JPEG, 90, false);
        } else {
            imageData = null;
        }
        Intent intent = new Intent();
        intent.putExtra(KEY_INDEX, index);
        intent.putExtra(KEY_SET_FIRST, setFirst);
        if ( imageData != null ) {
            intent.putExtra(KEY_BMP_DATA, imageData);
        }
        setResult(RESULT_OK, intent);
        finish();
    }

    private void showMainToolbar() {
        MainToolbarFragment fragment = new MainToolbarFragment();
        fragment.setMainToolbarListener(new ToolSelectCallbackImpl());
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.fg_toolbar, fragment).commitAllowingStateLoss();
    }

    private void showMainToolbarAnimated() {
        MainToolbarFragment fragment = new MainToolbarFragment();
        fragment.setMainToolbarListener(new ToolSelectCallbackImpl());
        showToolbarAnimated(fragment);
    }
    
    /**
     * The tool gets a mutable copy, so rotations never touch bitmap until OK; on cancel,
     * applyChanges marks the copy and it is recycled when the fragment is destroyed.
     */
    void showRotate() {
        Bitmap bmp = (bitmap != null) ? bitmap.copy(bitmap.getConfig(), true) : null;
        RotateContentFragment fragment = RotateContentFragment.newInstance(bmp);
        RotateToolbarFragment toolbar = new RotateToolbarFragment();
        toolbar.setListener(fragment);
        showContent(fragment);
        showToolbarAnimated(toolbar);
    }
    
    void showCut() {
        // Crop receives the current bitmap itself; its toolbar takes the content fragment as its
        // listener so the buttons act on it directly, the same pairing each tool screen uses.
        XJYCropImageFragment fragment = XJYCropImageFragment.newInstance(bitmap);
        CutToolbarFragment toolbar = new CutToolbarFragment();
        toolbar.setListener(fragment);
        showContent(fragment);
        showToolbarAnimated(toolbar);
    }
    
    void showBrightness() {
        BightnessContentFragment fragment = BightnessContentFragment.newInstance(bitmap);
        BrightnessToolbarFragment toolbar = new BrightnessToolbarFragment();
        toolbar.setListener(fragment);
        showContent(fragment);
        showToolbarAnimated(toolbar);
    }
    
    void showFocus() {
        // The focus toolbar calls onDiscard and onApply on this content fragment to switch between
        // its two selector shapes.
        FocusContentFragment fragment = FocusContentFragment.newInstance(bitmap);
        FocusToolbarFragment toolbar = new FocusToolbarFragment();
        toolbar.setFocusToolbarListener(fragment);
        showContent(fragment);
        showToolbarAnimated(toolbar);
    }

    // Recycles a bitmap later unless it has become the current one again
    private class BitmapRecycleTask implements Runnable {

        private Bitmap bmp;

        public BitmapRecycleTask(Bitmap bmp) {
            this.bmp = bmp;
        }

        @Override
        public void run() {
            if ( bmp != bitmap && !bmp.isRecycled() ) {
                bmp.recycle();
            }
            bmp = null;
        }
    }

    private void applyFragmentResult(Fragment fragment) {
        if ( fragment instanceof FocusContentFragment ) {
            showLoading();
            ((FocusContentFragment) fragment).setFocusListener(new com.cynelia.editimage.BitmapReplaceListener(this));
        } else if ( fragment instanceof BitmapProvider ) {
            Bitmap bmp = ((BitmapProvider) fragment).getBitmap();
            if ( bmp != null && !bmp.isRecycled() ) {
                if ( bitmap != bmp && !bitmap.isRecycled() ) {
                    bitmap.recycle();
                }
                bitmap = bmp;
            }
            resetToMain();
        }
    }
    
    /**
     * Called after a tool is applied or cancelled: rebuilds main content from bitmap and slides in
     * a fresh main toolbar.
     */
    final void resetToMain() {
        showMainContent();
        MainToolbarFragment fragment = new MainToolbarFragment();
        fragment.setMainToolbarListener(new ToolSelectCallbackImpl());
        showToolbarAnimated(fragment);
    }

    /**
     * Replaces without a back stack, so the previous content fragment is removed and destroyed;
     * for rotate, that is when its copy may be recycled.
     */
    final void showContent(Fragment fragment) {
        getSupportFragmentManager().beginTransaction()
            .replace(R.id.fg_content, fragment).commitAllowingStateLoss();
    }

    private void replaceToolbar(Fragment fragment) {
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.fg_toolbar, fragment).commitAllowingStateLoss();
    }

    final void showToolbarAnimated(Fragment fragment) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        // The new toolbar slides in from the bottom while the old one slides out.
        transaction.setCustomAnimations(R.anim.slide_in_from_bottom, R.anim.slide_out_to_bottom);
        transaction.replace(R.id.fg_toolbar, fragment).commitAllowingStateLoss();
    }

    // Shows the given text as a toast
    void onTextEntered(String text) {
        CommonUtils.showShortToast(this, text);
    }

    void showBitmapDelayed(Bitmap bmp) {
        // Queues a BitmapRecycleTask for bmp on handler 2000 ms later; whether bmp gets recycled
        // is decided only when the task runs.
        handler.postDelayed(new BitmapRecycleTask(bmp), 2000);
    }
}
