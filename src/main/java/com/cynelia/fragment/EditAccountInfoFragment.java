/*
 * Lets the user edit a Profile given in the arguments: nickname, email, QQ, Tencent Weibo, mobile,
 * gender, region and avatar. onCreate copies province and city from the profile, onCreateView
 * fills the inputs and routes clicks to onClick, and collectProfile checks the inputs and writes
 * them back into the same profile object. A new avatar arrives from TakeAvatarPictureActivity
 * through a static bitmap and is sent as a ChangeAvatarRequest. Choosing a region needs
 * RegionDataManager loaded first; otherwise one load is started, guarded by profileLoading, and a
 * CategoryPickerDialog reports the choice to onItemSelected.
 */
package com.cynelia.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.cynelia.R;
import com.cynelia.activity.TakeAvatarPictureActivity;
import com.cynelia.data.ApiRequests;
import com.cynelia.data.AuthSession;
import com.cynelia.data.LabelPair;
import com.cynelia.data.RegionDataManager;
import com.cynelia.data.StringTriple;
import com.cynelia.data.TextPair;
import com.cynelia.data.mode.ChangeAvatarRequest;
import com.cynelia.data.mode.Profile;
import com.cynelia.data.mode.VipType;
import com.cynelia.image.ImageLoader;
import com.cynelia.util.CommonUtils;
import com.cynelia.widget.CategoryPickerDialog;
import com.cynelia.widget.CategorySelectListener;
import com.cynelia.widget.GenderRadioGroup;

public class EditAccountInfoFragment extends Fragment 
implements View.OnClickListener, CategorySelectListener {

	private TextView addressView;
	private EditText nickInput;
	private GenderRadioGroup genderGroup;
	private EditText mobileInput;
	private EditText emailInput;
	private EditText qqInput;
	private EditText tencentWeiboInput;
	private Profile profile;
	/**
	 * Working copies of the region values: onItemSelected updates them and collectProfile copies
	 * them into the profile.
	 */
	private String province;
	private String city;
    
	/**
	 * Set when a region data load starts, so taps while it is true start no second load.
	 */
	boolean profileLoading = false;
	private final String joinVipLabel ="加入小交易会员";
	private final String vipBenefitsLabel="您可以享受小交易会员特权";

	FragmentLifecycleActions callbacks;
	private static final int REQUEST_CODE_AVATAR = 1;
	/**
	 * Bitmap received from the avatar activity, held until uploadPendingAvatar encodes it;
	 * recycled in onDestroy if still present.
	 */
	private Bitmap pendingAvatar = null;
	boolean destroyed = false;
	
	public final void setCallbacks(FragmentLifecycleActions c){
		this.callbacks = c;
	}
	
	String avatarUrl = null;
	public final String getAvatarUrl(){
		return this.avatarUrl;
	}

	// Returns null and shows a toast when the input is not valid.
	public final Profile collectProfile(){
		// With no profile there is nothing to fill, so null is returned without a toast.
		if( profile == null ){
			return null;
		}
		// Each field is written into profile as it passes, so after a failed check the earlier
		// fields of the object already hold the new text.
		profile.nick = nickInput.getText().toString().trim();
		if( profile.nick.length() == 0 ){
			CommonUtils.showShortToast( getActivity(), "请输入昵称~" );
			return null;
		}
		profile.email = emailInput.getText().toString().trim();
		// Email is optional: empty text passes, non-empty text must satisfy CommonUtils.isEmail.
		if( profile.email.length() > 0 && !CommonUtils.isEmail(profile.email) ){
			CommonUtils.showShortToast( getActivity(),  "请输入有效的邮箱~");
			return null;
		}
		profile.qq = qqInput.getText().toString().trim();
		profile.tencentWeibo = tencentWeiboInput.getText().toString().trim();
		profile.mobile = mobileInput.getText().toString().trim();
		// Mobile is required, unlike email; an empty field fails on its length before
		// isMobileNumber is consulted.
		if( profile.mobile.length() == 0 || !CommonUtils.isMobileNumber(profile.mobile) ){
			CommonUtils.showShortToast( getActivity(), "请输入有效的手机号码~");
			return null;
		}
		// Region and gender come from the picker state and the radio group, so they get no checks.
		profile.province = province;
		profile.city = city;
		profile.gender = genderGroup.getGender();
		return profile;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		profile = (Profile)getArguments().getSerializable("profile");
		// profile must be present in the arguments, since province and city are read from it at
		// once.
		province = profile.province;
		city = profile.city;
		destroyed = false;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_account_edit_info, null);

		ImageView avatarView = (ImageView)view.findViewById(R.id.avatar);
		// Same loader that updateAvatar later uses with the URL of an uploaded avatar.
		ImageLoader.getDefault().display(avatarView, profile.bigAvatar);
		view.findViewById(R.id.cameraContainer).setOnClickListener(this);
		
		nickInput = (EditText)view.findViewById(R.id.nameInput);
		nickInput.setText(profile.nick);
		
		emailInput = (EditText)view.findViewById(R.id.emailInput);
		emailInput.setText(profile.email);

		qqInput = (EditText)view.findViewById(R.id.qqInput);
		qqInput.setText(profile.qq);

		mobileInput = (EditText)view.findViewById(R.id.mobileInput);
		mobileInput.setText(profile.mobile);

		tencentWeiboInput = (EditText)view.findViewById(R.id.tencentWeiboInput);
		tencentWeiboInput.setText(profile.tencentWeibo);

		addressView = (TextView)view.findViewById(R.id.addressInput);
		addressView.setOnClickListener(this);
		// The label needs both values; lookupRegion turns them into a pair, and the label shows
		// both parts joined, or whichever single part is non-null.
		if( profile.province != null && profile.city != null ){
			LabelPair p = RegionDataManager.lookupRegion( 
					profile.province, profile.city );
			if( p != null ) {
				if ( p.first != null && p.second != null ){
					addressView.setText( p.first + p.second );
				} else if ( p.first  != null ){
					addressView.setText( p.first );
				} else if ( p.second  != null ){
					addressView.setText( p.second );
				}
			}
		}

		

		
		view.findViewById(R.id.done).setOnClickListener(this);
		
		View vipContainer = view.findViewById(R.id.vipContainer);
		TextView vLabel = (TextView) view.findViewById(R.id.vipLabel);
		// vipInfo must be non-null here. Members get the benefits label and the cancel listener on
		// the container; everyone else gets the join label and the confirm listener.
		if(profile.vipInfo.memberStatus == VipType.YES) {
			vLabel.setText(vipBenefitsLabel);
			vipContainer.setOnClickListener(new EditAccountInfoCancelClickListener(this));
		} else {
			vLabel.setText(joinVipLabel);
			vipContainer.setOnClickListener(new EditAccountInfoConfirmClickListener(this));
		}
		
		view.findViewById(R.id.cancel).setOnClickListener(this);
		genderGroup = (GenderRadioGroup)view.findViewById(R.id.gender);
		genderGroup.setGender(profile.gender);
		
		view.findViewById(R.id.confirm).setOnClickListener(this);
		return view;
	}

	/**
	 * Performs the same binding as onCreateView on an already inflated root, so both must change
	 * together when an input is added.
	 */
	private void bindViews(View root) {
	    ImageView avatarView = (ImageView)root.findViewById(R.id.avatar);
        ImageLoader.getDefault().display(avatarView, profile.bigAvatar);
        root.findViewById(R.id.cameraContainer).setOnClickListener(this);
        
        nickInput = (EditText)root.findViewById(R.id.nameInput);
        nickInput.setText(profile.nick);
        
        emailInput = (EditText)root.findViewById(R.id.emailInput);
        emailInput.setText(profile.email);

        qqInput = (EditText)root.findViewById(R.id.qqInput);
        qqInput.setText(profile.qq);

        mobileInput = (EditText)root.findViewById(R.id.mobileInput);
        mobileInput.setText(profile.mobile);

        tencentWeiboInput = (EditText)root.findViewById(R.id.tencentWeiboInput);
        tencentWeiboInput.setText(profile.tencentWeibo);

        addressView = (TextView)root.findViewById(R.id.addressInput);
        addressView.setOnClickListener(this);
        if( profile.province != null && profile.city != null ){
            LabelPair p = RegionDataManager.lookupRegion( 
                    profile.province, profile.city );
            if( p != null ) {
                if ( p.first != null && p.second != null ){
                    addressView.setText( p.first + p.second );
                } else if ( p.first  != null ){
                    addressView.setText( p.first );
                } else if ( p.second  != null ){
                    addressView.setText( p.second );
                }
            }
        }

        root.findViewById(R.id.done).setOnClickListener(this);
        
        View vipContainer = root.findViewById(R.id.vipContainer);
        TextView vLabel = (TextView) root.findViewById(R.id.vipLabel);
        if(profile.vipInfo.memberStatus == VipType.YES) {
            vLabel.setText(vipBenefitsLabel);
            vipContainer.setOnClickListener(new EditAccountInfoCancelClickListener(this));
        } else {
            vLabel.setText(joinVipLabel);
            vipContainer.setOnClickListener(new EditAccountInfoConfirmClickListener(this));
        }
        
        root.findViewById(R.id.cancel).setOnClickListener(this);
        genderGroup = (GenderRadioGroup)root.findViewById(R.id.gender);
        genderGroup.setGender(profile.gender);
        
        root.findViewById(R.id.confirm).setOnClickListener(this);
	    
	}
	@Override
	public void onDestroy() {
		super.onDestroy();
		// Recycling frees the pixels of an avatar that was picked but not yet uploaded.
		releaseAvatarBitmap();
		destroyed = true;
	}

	private void releaseAvatarBitmap(){
		if( pendingAvatar != null && !pendingAvatar.isRecycled() ){
			pendingAvatar.recycle();
			pendingAvatar = null;
		}
	}

	@Override
	public void onClick(View v) {

		switch(v.getId()){
		case R.id.cameraContainer:
			this.openAvatarPicker();
			break;
		// Address tap: while region data is not loaded, start one load, tell the user to wait and
		// return without a picker; once loaded, onVipClick opens the picker.
		case R.id.addressInput:
			if ( !RegionDataManager.isLoaded() ) {
				if ( !profileLoading ) {
					profileLoading = true;
					RegionDataManager manager = new RegionDataManager(this.getActivity());
					manager.listener = new EditAccountInfoDataLoadListener(this);
					manager.startLoading();
					CommonUtils.showShortToast( this.getActivity(), 
							"出错了，正在尝试重新读取数据，请稍后...");
				}
				return;
			}
			this.onVipClick();
			break;
			
		case R.id.done:
			// The done button only dismisses the soft keyboard; nothing is saved here.
			hideKeyboard();
			break;
		
		case R.id.cancel:
			// Cancel calls onHide and confirm calls onShow; each is skipped when no callbacks were
			// set.
			if(null != callbacks) {
				this.callbacks.onHide();
			}
			break;

		case R.id.confirm:
			if(null != callbacks) {
				this.callbacks.onShow();
			}
			break;

		default:
			break;
		}
	}
	
	/**
	 * Same onHide call as the cancel button.
	 */
	private void triggerFirstCallback(){
		if(null != callbacks) {
			this.callbacks.onHide();
		}
	}
	
	/**
	 * Same onShow call as the confirm button.
	 */
	private void triggerSecondCallback(){
		if(null != callbacks) {
			this.callbacks.onShow();
		}
	}

	private void openAvatarPicker(){
		FragmentActivity p = this.getActivity();
		Intent intent = new Intent(p, TakeAvatarPictureActivity.class);
		// Started from the fragment, so the result comes back to this fragment's onActivityResult
		// with REQUEST_CODE_AVATAR.
		startActivityForResult(intent, REQUEST_CODE_AVATAR);
	}

	@Override
	public void onActivityResult(int requestCode,int resultCode,Intent intent){
		// Only an OK result for the avatar request goes on; any other request code or a cancelled
		// result is ignored.
		if( !(requestCode == REQUEST_CODE_AVATAR) ||
				!(resultCode == Activity.RESULT_OK) ){
			return;
		}
		// The picture is handed over through a static field; clearing it leaves this fragment as
		// the only holder of the bitmap.
		Bitmap b = TakeAvatarPictureActivity.avatarBitmap;
		TakeAvatarPictureActivity.avatarBitmap = null;
		if( b != null && !b.isRecycled() ){
			pendingAvatar = b;
		}
		// Called even when no usable bitmap arrived; uploadPendingAvatar then returns at its null
		// check.
		uploadPendingAvatar();
	}

	private void uploadPendingAvatar(){
		if( pendingAvatar == null || pendingAvatar.isRecycled() ){
			return;
		}
		// The bitmap is turned into JPEG bytes by CommonUtils.bitmapToBytes; clearing
		// pendingAvatar right after keeps a later result from sending it again.
		byte[] data = CommonUtils.bitmapToBytes(
				pendingAvatar, Bitmap.CompressFormat.JPEG, 70, true);
		pendingAvatar = null;

		final String sessionId = AuthSession.getAccessKey();
		EditAccountInfoResponseHandler handler = 
				new  EditAccountInfoResponseHandler(this);
		ChangeAvatarRequest r = new ChangeAvatarRequest();
		r.sessionId = AuthSession.getAccessKey();
		r.avatar = data;
		// The server reply goes to EditAccountInfoResponseHandler, which holds a reference to this
		// fragment.
		r.listener = handler;
		r.send();
	}
	
	/**
	 * Shows the image at the given URL; does nothing when the fragment has no view, or when the
	 * image view or default loader is missing.
	 */
	void updateAvatar(String urlString){
		View v = getView();
		if ( v != null ){
			ImageView imageView = (ImageView)v.findViewById(R.id.avatar);
			ImageLoader loader = ImageLoader.getDefault();
			if(imageView != null  && loader != null )
				loader.display(imageView, urlString);
		}
	}

	void refreshProfile(){
		final String sessionId = AuthSession.getAccessKey();
		ApiRequests.submitAt(new EditAccountInfoAvatarUploadHandler(this));
	}
	/**
	 * Opens the CategoryPickerDialog once region data is loaded, with this fragment as listener so
	 * the choice reaches onItemSelected; otherwise it starts the same guarded load as onClick.
	 */
	private void onVipClick(){
		 if( !RegionDataManager.isLoaded()){
	            if ( !profileLoading ) {
	                profileLoading = true;
	                RegionDataManager manager = 
	                        new RegionDataManager(this.getActivity());
	                
	                manager.listener = new EditAccountInfoDataLoadListener(this);
	                manager.startLoading();
	                CommonUtils.showShortToast( this.getActivity(), 
	                        "出错了，正在尝试重新读取数据，请稍后...");
	            }
	            
	        } else {
	            CategoryPickerDialog dialog = new 
	                    CategoryPickerDialog(this.getActivity());
	            dialog.setListener(this);
	            dialog.show();
	        }
		
	}

	private void fetchProfileData(){
		// Starts a region data load without checking profileLoading first and without showing a
		// toast.
		profileLoading = true;
		RegionDataManager manager = 
				new RegionDataManager(getActivity());
		
		manager.listener = new EditAccountInfoDataLoadListener(this);
		manager.startLoading();
		
	}

	/**
	 * Hides the soft keyboard using the window token of whichever of the five inputs has focus;
	 * when none has focus nothing happens.
	 */
	private void hideKeyboard(){
		InputMethodManager manager = (InputMethodManager)this.getActivity()
				.getSystemService(Context.INPUT_METHOD_SERVICE);

		if (nickInput.isFocused()) {
			manager.hideSoftInputFromWindow(nickInput.getWindowToken(), 0);
		} else if (mobileInput.isFocused()) {
			manager.hideSoftInputFromWindow(mobileInput.getWindowToken(), 0);
		} else if (emailInput.isFocused()) {
			manager.hideSoftInputFromWindow(emailInput.getWindowToken(), 0);
		} else if (qqInput.isFocused()) {
			manager.hideSoftInputFromWindow(qqInput.getWindowToken(), 0);
		} else if (tencentWeiboInput.isFocused()) {
			manager.hideSoftInputFromWindow(
					tencentWeiboInput.getWindowToken(), 0);
		}
	}
	
	@Override
    public final void onItemSelected(TextPair province, StringTriple city) {
        // The first value of each pair is stored, the same kind of value lookupRegion takes in
        // onCreateView; the second values are joined for the label.
        this.province = province.first;
        this.city = city.first;
        addressView.setText( province.second + city.second);
    }
}
