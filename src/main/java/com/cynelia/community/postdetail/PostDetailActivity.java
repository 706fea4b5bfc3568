/*
 * Screen that shows one community post. onCreate reads the post id from the intent and requests
 * the detail. PostLoadCallback hands the reply to onPostLoaded, which stores postDetail, works out
 * isOwner and hasItem, and adds a PostDetailListFragment into container 0x7f06001e. Owners get a
 * hidden overlay menu that reload toggles, while others get the action sheet from showMoreMenu.
 * pendingAction records whether snsBindHelper or shareHelper must receive the next
 * onActivityResult that is not a successful edit result. Methods that read postDetail dereference
 * it without a null check, so they rely on onPostLoaded having succeeded.
 */
package com.cynelia.community.postdetail;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewStub;

import com.cynelia.R;
import com.cynelia.activity.XJYReturnHomeFragmentActivity;
import com.cynelia.activity.edititem.EditBuyingItemActivity;
import com.cynelia.activity.edititem.EditSellingItemActivity;
import com.cynelia.community.EditPostActivity;
import com.cynelia.community.postdetail.fragment.PostDetailListFragment;
import com.cynelia.data.ApiRequests;
import com.cynelia.data.AuthSession;
import com.cynelia.data.LoginManager;
import com.cynelia.data.QqShareManager;
import com.cynelia.data.WeixinShareManager;
import com.cynelia.data.mode.BaseResponse;
import com.cynelia.data.mode.ItemDetail;
import com.cynelia.data.mode.ItemDetailResponse;
import com.cynelia.data.mode.community.ImageInfo;
import com.cynelia.data.mode.community.PostDetail;
import com.cynelia.data.mode.community.PostDetailResponse;
import com.cynelia.data.mode.community.ReportPostRequest;
import com.cynelia.util.CommonUtils;
import com.cynelia.util.LocationHelper;
import com.cynelia.login.LoginActivity;
import com.cynelia.widget.ActionSheetDialog;
import com.cynelia.widget.ButtonListener;
import com.cynelia.widget.ConfirmDialog;

import java.io.IOException;
import java.io.InputStream;
import java.util.List;

/**
 * The activity itself is the click listener for the overlay's inner buttons, while each overlay
 * root gets its own small listener class.
 */
public class PostDetailActivity extends XJYReturnHomeFragmentActivity implements View.OnClickListener {
    /**
     * Request code for EditPostActivity. onActivityResult reloads the list fragment only when this
     * code comes back with RESULT_OK, and the literal 1 in editPostOrItem and editPost equals it.
     */
    private static final int REQUEST_CODE_EDIT = 1;
    private static final String MORE_LABEL = "更多";
    private static final String SHARE_LABEL = "分享";
    /**
     * True when the loaded post carries item data; it chooses between the item request and
     * EditPostActivity in onClick and editPostOrItem.
     */
    boolean hasItem;
    /**
     * True when the post owner's user id equals AuthSession.getUserName(). It selects the action
     * label, whether the overlay is inflated, and what reload does.
     */
    boolean isOwner;
    /**
     * Read from the xjy_show_rp extra and forwarded unchanged into the list fragment's arguments.
     */
    boolean showRp;
    /**
     * Created on first use by shareToQqFriend or shareToQzone; it receives activity results while
     * pendingAction is SHARE_TO_SNS.
     */
    QqShareManager shareHelper;
    /**
     * Created on the first call to shareDialog and reused by every later share.
     */
    private WeixinShareManager shareDialogHelper;
    /**
     * Null until ensureSnsBindHelper runs. One instance serves both bind flows, and its
     * shareListener is replaced on every bind.
     */
    LoginManager snsBindHelper;
    /**
     * Selects which helper onActivityResult forwards non-edit results to; the bind and share
     * methods set it when they start their flow.
     */
    SnsAction pendingAction;
    /**
     * Null until onPostLoaded succeeds; PostDetailFragmentListener may later replace it with a
     * non-null detail.
     */
    PostDetail postDetail;
    String postId;
    /**
     * Null until an overlay stub is inflated. For non-owners onPostLoaded leaves it null, which is
     * why every overlay method checks it first.
     */
    View overlayView;

    /**
     * Starting with NONE makes onActivityResult ignore unrelated results until a bind or share
     * begins.
     */
    public PostDetailActivity()
    {
        snsBindHelper = null;
        pendingAction = SnsAction.NONE;
    }

    /**
     * Launches for a result with request code i. The post id goes under xjy_post_id, the key
     * onCreate reads, and xjy_show_rp is written as false without reading flag.
     */
    public static void start(String s, boolean flag, Activity activity, int i)
    {
        Intent intent = new Intent(activity, PostDetailActivity.class);
        intent.putExtra("xjy_post_id", s);
        intent.putExtra("xjy_show_rp", false);
        activity.startActivityForResult(intent, i);
    }

    /**
     * Builds the same intent as the Activity overload of start, so the caller's onActivityResult
     * receives request code i.
     */
    public static void startForResult(String s, boolean flag, Activity activity, int i)
    {
        Intent intent = new Intent(activity, PostDetailActivity.class);
        intent.putExtra("xjy_post_id", s);
        intent.putExtra("xjy_show_rp", false);
        activity.startActivityForResult(intent, i);
    }

    /**
     * Context variant that launches without expecting a result.
     */
    public static void start(String s, boolean flag, Context context)
    {
        Intent intent = new Intent(context, PostDetailActivity.class);
        intent.putExtra("xjy_post_id", s);
        intent.putExtra("xjy_show_rp", false);
        context.startActivity(intent);
    }

    private static void startInternal(String s, boolean flag, Context context)
    {
        Intent intent = new Intent(context, PostDetailActivity.class);
        intent.putExtra("xjy_post_id", s);
        intent.putExtra("xjy_show_rp", false);
        context.startActivity(intent);
    }

    /**
     * Reads the same two extras as onCreate: postId is null when xjy_post_id is absent, and showRp
     * defaults to false.
     */
    private void readIntentExtras()
    {
        Intent intent = getIntent();
        postId = intent.getStringExtra("xjy_post_id");
        showRp = intent.getBooleanExtra("xjy_show_rp", false);
    }

    // An open overlay menu is closed first instead of leaving the screen
    @Override
    public final void onBackPressed2()
    {
        // Non-owners never inflate the overlay, so overlayView stays null and back goes straight
        // to the superclass.
        if(overlayView != null && overlayView.getVisibility() == View.VISIBLE)
            hideOverlay();
        else
            super.onBackPressed2();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // Calling super first keeps FragmentActivity's dispatch of results to fragments that
        // started their own requests.
        super.onActivityResult(requestCode, resultCode, intent);

        // A successful edit reloads inside the existing list fragment instead of recreating it. An
        // edit that returns without RESULT_OK falls through to the pendingAction routing.
        if (REQUEST_CODE_EDIT == requestCode && Activity.RESULT_OK == resultCode) {
            final PostDetailListFragment listFragment = getListFragment();
            if(listFragment != null) {
                listFragment.reloadPost();
            }
        } else {
            // The bind and share helpers need the result to finish their login or share flow; NONE
            // drops it.
            switch (pendingAction) {
                case BIND_SNS_ACCOUNT:
                    if (snsBindHelper != null) {
                        snsBindHelper.onActivityResult(requestCode, resultCode, intent);
                    }
                    break;
                case SHARE_TO_SNS:
                    if (shareHelper != null) {
                        shareHelper.handleActivityResult(requestCode, resultCode, intent);
                    }
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        postId = intent.getStringExtra("xjy_post_id");
        showRp = intent.getBooleanExtra("xjy_show_rp", false);
        setContentView(R.layout.activity_post_detail);
        bindBackButton();
        // The spinner stays until PostLoadCallback calls hideLoading.
        showLoading();
        // The reply arrives later through PostLoadCallback, which ignores it if this activity has
        // been destroyed by then.
        ApiRequests.submitCommunityName(postId, new PostLoadCallback(this));
        LocationHelper.ensureRecentLocation();
    }

    @Override
    protected void onDestroy()
    {
        // The fragment is looked up before super.onDestroy, while the fragment manager still holds
        // it.
        PostDetailListFragment postdetaillistfragment = getListFragment();
        if(postdetaillistfragment != null)
            postdetaillistfragment.markNeedRefresh();
        super.onDestroy();
    }

    /**
     * PostLoadCallback calls this only for a non-null response whose succeeded flag is set. The
     * cast assumes the request from onCreate or reloadPost produced a PostDetailResponse.
     */
    final void onPostLoaded(BaseResponse baseresponse)
    {
        PostDetailResponse postdetailresponse = (PostDetailResponse)baseresponse;
        if(postdetailresponse.postDetail != null)
        {
            postDetail = postdetailresponse.postDetail;
            PostDetail postdetail = postdetailresponse.postDetail;
            // The owner id is on the left of equals, so a null current user name simply yields
            // false.
            isOwner = postdetail.getOwner().getUserId().equals(AuthSession.getUserName());
            hasItem = postdetail.getItemData() != null;
            final PostDetailListFragment listFragment = new PostDetailListFragment();
            Bundle bundle = new Bundle();
            bundle.putSerializable("xjy_post_detail", postdetail);
            bundle.putBoolean("xjy_show_rp", showRp);
            listFragment.setArguments(bundle);
            listFragment.setPostDetailCallback(new PostDetailFragmentListener(this));
            // commitAllowingStateLoss lets this asynchronous reply add the fragment even after
            // onSaveInstanceState, where commit would throw IllegalStateException. The cost is
            // that the add may be lost on restore.
            getSupportFragmentManager().beginTransaction().add(0x7f06001e, listFragment).commitAllowingStateLoss();
            if(isOwner)
                setActionText(MORE_LABEL);
            else
                setActionText(SHARE_LABEL);
            if(isOwner)
            {
                // inflate replaces the stub in the view hierarchy, so the stub id can only be
                // found before the first inflation.
                overlayView = ((ViewStub)findViewById(0x7f0602f9)).inflate();
                // The overlay is hidden right after inflation so it stays closed until reload
                // toggles it.
                hideOverlay();
                overlayView.setOnClickListener(new OverlayTapListener(this));
                // Both inner buttons route to onClick. The third id handled there, 0x7f060308, is
                // only wired by showOtherOverlay.
                overlayView.findViewById(0x7f060306).setOnClickListener(this);
                overlayView.findViewById(0x7f060307).setOnClickListener(this);
            }
        } 
        else 
        {
            // The response succeeded but carried no post, so a toast is shown and finishDelayed
            // closes the screen.
            CommonUtils.showShortToast(this, "\u5E16\u5B50\u6570\u636E\u5F02\u5E38");
            finishDelayed();
        }
    }

    /**
     * A null response means no reply arrived and gets a fixed message; otherwise the server's
     * description is shown. In both cases the screen closes through finishDelayed.
     */
    final void onPostLoadFailed(BaseResponse baseresponse)
    {
        if(baseresponse != null)
            CommonUtils.showShortToast(this, baseresponse.description);
        else
            CommonUtils.showShortToast(this, "\u6CA1\u6709\u83B7\u53D6\u5230\u6570\u636E\uFF0C\u7F51\u7EDC\u597D\u50CF\u51FA\u95EE\u9898\u4E86\uFF1F");
        finishDelayed();
    }

    /**
     * Does the same argument setup and fragment add as onPostLoaded. The fragment gets its post
     * from the serialized xjy_post_detail argument.
     */
    private void addListFragment(PostDetail postdetail)
    {
        PostDetailListFragment listFragment = new PostDetailListFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("xjy_post_detail", postdetail);
        bundle.putBoolean("xjy_show_rp", showRp);
        listFragment.setArguments(bundle);
        listFragment.setPostDetailCallback(new PostDetailFragmentListener(this));
        getSupportFragmentManager().beginTransaction().add(0x7f06001e, listFragment).commitAllowingStateLoss();
    }

    @Override
    protected final void reload()
    {
        // A missing access key sends the user to login before anything else, for owners and
        // non-owners alike.
        if(!AuthSession.hasAccessKey())
            LoginActivity.start(this);
        else
        if(isOwner)
        {
            // The owner overlay switches between VISIBLE and GONE; while GONE it takes no layout
            // space.
            if(overlayView != null)
                if(overlayView.getVisibility() == View.VISIBLE)
                    overlayView.setVisibility(View.GONE);
                else
                    overlayView.setVisibility(View.VISIBLE);
        } else
        {
            // Non-owners get the action sheet directly.
            showMoreMenu();
        }
    }

    @Override
    public void onClick(View view) {
        int i = view.getId();
        if(i == 0x7f060306) {
            hideOverlay();
            showMoreMenu();
        } else if (i == 0x7f060307) {
            hideOverlay();
            // Posts tied to an item send a request with the item id. Plain posts open
            // EditPostActivity under REQUEST_CODE_EDIT, so a successful edit reloads the list.
            if (hasItem) {
                showLoading();
                ApiRequests.submitDelete(postDetail.getItemData().getItemId(), new ActionResponseCallback(this));
            } else {
                EditPostActivity.start2(postDetail, this, REQUEST_CODE_EDIT);
            }
        } else if (i == 0x7f060308) {
            reportPost();
        }
    }

    /**
     * Also reached from PostDetailFragmentListener.onCancel. The overlay is hidden before the
     * confirmation opens, and only its right-hand button leads to deletePost.
     */
    final void reportPost()
    {
        hideOverlay();
        ButtonListener dialogbuttonlistener = new ReportDialogListener(this);
        ConfirmDialog.showWithButtons(this, "\u786E\u5B9A\u8981\u4E3E\u62A5\u8BE5\u5E16\u5B50\uFF1F", "\u53D6\u6D88", "\u4E3E\u62A5", dialogbuttonlistener);
    }

    /**
     * Sends a ReportPostRequest for postId. ReportResponseCallback handles the reply.
     */
    void deletePost()
    {
        // Uses postId from the intent, so it does not depend on postDetail being loaded.
        showLoading();
        String s = postId;
        ReportResponseCallback postresponsecallback = new ReportResponseCallback(this);
        ReportPostRequest reportpostrequest = new ReportPostRequest();
        reportpostrequest.postId = s;
        reportpostrequest.listener = postresponsecallback;
        reportpostrequest.send();
    }

    /**
     * Does the same marking as onDestroy, and nothing happens when no fragment has been added.
     */
    private void releaseListFragment()
    {
        PostDetailListFragment postdetaillistfragment = getListFragment();
        if(postdetaillistfragment != null)
            postdetaillistfragment.markNeedRefresh();
    }

    /**
     * Repeats the onCreate request, and a successful reply runs onPostLoaded again.
     */
    void reloadPost()
    {
        showLoading();
        ApiRequests.submitCommunityName(postId, new PostLoadCallback(this));
    }

    /**
     * Asks the existing fragment to reload its post instead of fetching here; does nothing before
     * the first successful load.
     */
    private void refreshList()
    {
        PostDetailListFragment postdetaillistfragment = getListFragment();
        if(postdetaillistfragment != null)
            postdetaillistfragment.reloadPost();
    }

    /**
     * Closes the overlay before the action sheet opens, matching the first branch of onClick.
     */
    private void hideOverlayAndShowMore()
    {
        hideOverlay();
        showMoreMenu();
    }

    /**
     * Owner-only form of the overlay setup in onPostLoaded; does nothing for non-owners.
     */
    private void setupOwnerOverlay()
    {
        if(isOwner)
        {
            overlayView = ((ViewStub)findViewById(0x7f0602f9)).inflate();
            hideOverlay();
            overlayView.setOnClickListener(new OverlayTapListener(this));
            overlayView.findViewById(0x7f060306).setOnClickListener(this);
            overlayView.findViewById(0x7f060307).setOnClickListener(this);
        }
    }

    /**
     * Same wiring as setupOwnerOverlay, but without the isOwner check.
     */
    void showOwnerOverlay()
    {
        overlayView = ((ViewStub)findViewById(0x7f0602f9)).inflate();
        hideOverlay();
        overlayView.setOnClickListener(new OverlayTapListener(this));
        overlayView.findViewById(0x7f060306).setOnClickListener(this);
        overlayView.findViewById(0x7f060307).setOnClickListener(this);
    }

    /**
     * Non-owner variant: it inflates the R.id.overlay_view stub, closes on a root tap through
     * OverlayDismissListener, and wires 0x7f060308 instead of 0x7f060307.
     */
    private void showOtherOverlay()
    {
        overlayView = ((ViewStub)findViewById(R.id.overlay_view)).inflate();
        hideOverlay();
        overlayView.setOnClickListener(new OverlayDismissListener(this));
        overlayView.findViewById(0x7f060306).setOnClickListener(this);
        overlayView.findViewById(0x7f060308).setOnClickListener(this);
    }

    private boolean isOverlayVisible()
    {
        // Returns false while nothing is inflated; INVISIBLE and GONE both count as hidden.
        return overlayView != null && overlayView.getVisibility() == View.VISIBLE;
    }

    /**
     * Does nothing when overlayView is null, so callers need no check. GONE rather than INVISIBLE
     * also frees the overlay's layout space.
     */
    final void hideOverlay()
    {
        if(overlayView != null)
            overlayView.setVisibility(View.GONE);
    }

    /**
     * Any state other than VISIBLE, including INVISIBLE, becomes VISIBLE.
     */
    private void toggleOverlay()
    {
        if(overlayView != null)
            if(overlayView.getVisibility() == View.VISIBLE)
                overlayView.setVisibility(View.GONE);
            else
                overlayView.setVisibility(View.VISIBLE);
    }

    /**
     * Same comparison onPostLoaded uses for isOwner; it needs getOwner() and its user id to be
     * non-null.
     */
    private static boolean isPostOwner(PostDetail postdetail)
    {
        return postdetail.getOwner().getUserId().equals(AuthSession.getUserName());
    }

    private static boolean hasItemData(PostDetail postdetail)
    {
        return postdetail.getItemData() != null;
    }

    /**
     * Owners get MORE_LABEL and others get SHARE_LABEL, the same choice onPostLoaded makes.
     */
    private void updateMoreLabel()
    {
        if(isOwner)
            setActionText(MORE_LABEL);
        else
            setActionText(SHARE_LABEL);
    }

    static void doNothing()
    {
    }

    private static PostDetailListFragment newListFragment()
    {
        return new PostDetailListFragment();
    }

    /**
     * Looks the fragment up by the container id that onPostLoaded adds it to, so it returns null
     * until that happens.
     */
    private PostDetailListFragment getListFragment()
    {
        return (PostDetailListFragment)getSupportFragmentManager().findFragmentById(0x7f06001e);
    }

    /**
     * Same branch as the 0x7f060307 case of onClick.
     */
    void editPostOrItem()
    {
        hideOverlay();
        if(hasItem)
        {
            showLoading();
            ApiRequests.submitDelete(postDetail.getItemData().getItemId(), new ActionResponseCallback(this));
        } else
        {
            EditPostActivity.start2(postDetail, this, 1);
        }
    }

    /**
     * Needs hasItem to be true, because getItemData() is dereferenced without a check.
     */
    private void loadItemDetail()
    {
        showLoading();
        ApiRequests.submitDelete(postDetail.getItemData().getItemId(), new ActionResponseCallback(this));
    }

    /**
     * The cast assumes an ItemDetailResponse. A null itemDetail is only logged, and no editor
     * opens.
     */
    void onItemLoaded(BaseResponse baseresponse)
    {
        ItemDetailResponse itemdetailresponse = (ItemDetailResponse)baseresponse;
        if(itemdetailresponse.itemDetail != null)
        {
            ItemDetail itemdetail = itemdetailresponse.itemDetail;
            startItemEdit(itemdetail);
        } else
        {
            Log.e("PostDetailActivity", "Item\u6570\u636E\u4F4DNull");
        }
    }

    private void startItemEdit(ItemDetail itemdetail)
    {
        // forSale true opens EditSellingItemActivity; false opens EditBuyingItemActivity.
        if(itemdetail.forSale)
            EditSellingItemActivity.launchWithDetail(itemdetail, this);
        else
            EditBuyingItemActivity.start(itemdetail, this);
    }

    private void editPost()
    {
        EditPostActivity.start2(postDetail, this, 1);
    }

    private void showMoreMenu()
    {
        ActionSheetDialog actionsheetdialog = new ActionSheetDialog(this);
        // The action sheet reports the chosen entry to PostMenuListener, which holds this
        // activity.
        PostMenuListener menuselectlistener = new PostMenuListener(this, (byte)0);
        actionsheetdialog.setCallback(menuselectlistener);
        actionsheetdialog.show();
    }

    /**
     * Without network only a toast is shown. When not yet bound it starts loginSina with
     * ActionCheckListener and sets BIND_SNS_ACCOUNT, so the login's activity result reaches
     * snsBindHelper. When already bound it submits the share through onTextEntered.
     */
    void showSnsShareDialog()
    {
        if(!CommonUtils.isNetworkAvailable(this))
            CommonUtils.showNoNetworkToast(this);
        else
        if(!isWeiboBound())
        {
            ensureSnsBindHelper();
            snsBindHelper.shareListener = new ActionCheckListener(this);
            snsBindHelper.loginSina();
            pendingAction = SnsAction.BIND_SNS_ACCOUNT;
        } else
        {
            onTextEntered("weibo");
        }
    }

    /**
     * The bind half of showSnsShareDialog, with no network or bound check.
     */
    private void startWeiboBind()
    {
        ensureSnsBindHelper();
        snsBindHelper.shareListener = new ActionCheckListener(this);
        snsBindHelper.loginSina();
        pendingAction = SnsAction.BIND_SNS_ACCOUNT;
    }

    /**
     * Creates the LoginManager at most once; later calls reuse it.
     */
    final void ensureSnsBindHelper()
    {
        if(snsBindHelper == null)
            snsBindHelper = new LoginManager(this);
    }

    private void onTextEntered(String s)
    {
        // The share request carries postId, false and the platform string s, and
        // ShareResponseCallback receives the reply.
        showLoading();
        ApiRequests.submitCommunityFlag(postId, false, s, new ShareResponseCallback(this));
    }

    /**
     * Counts as bound when AuthSession returns a non-null app key.
     */
    static boolean isWeiboBound()
    {
        boolean flag = false;
        if(AuthSession.getWeiboAppKey() != null)
            flag = true;
        return flag;
    }

    void shareWithoutImage()
    {
        shareDialog(false);
    }

    void showShareDialog()
    {
        shareDialog(true);
    }

    /**
     * flag is passed unchanged to sendWebpageMessage: showShareDialog passes true and
     * shareWithoutImage passes false.
     */
    private void shareDialog(boolean flag) {
        if (shareDialogHelper == null) {
            shareDialogHelper = new WeixinShareManager(this);
        }
        byte byteArray[];
        Bitmap bitmap;
        // The logo is decoded on every share, and the finally block closes the stream even when
        // decoding throws.
        InputStream inputStream = getResources().openRawResource(R.raw.post_share_logo);
        try {
            bitmap = BitmapFactory.decodeStream(inputStream);
        } finally {
            try {
                // A close failure is ignored because the decode has already finished or failed by
                // this point.
                inputStream.close();
            } catch (IOException e) {
            }
        }
        // A logo that fails to decode yields null thumbnail bytes instead of stopping the share.
        if (bitmap != null)
            byteArray = CommonUtils.bitmapToPngBytes(bitmap, true);
        else
            byteArray = null;
        shareDialogHelper.sendWebpageMessage(postDetail.getUrl(), postDetail.getTitle(), getShortContent(), byteArray, flag);
    }

    private String getShortContent()
    {
        // Null content is returned as null, and content of 20 characters or fewer is unchanged. A
        // 50-character body becomes its first 21 characters, because the check is length > 20 but
        // substring keeps indexes 0 to 20.
        String s = postDetail.getContent();
        if(s != null && s.length() > 20)
            s = s.substring(0, 21);
        return s;
    }

    void shareToQqFriend()
    {
        // The network is checked first. The helper is created once, and pendingAction becomes
        // SHARE_TO_SNS so the SDK's activity result is forwarded to it.
        if(!CommonUtils.isNetworkAvailable(this))
        {
            CommonUtils.showNoNetworkToast(this);
        } else
        {
            if(shareHelper == null)
                shareHelper = new QqShareManager(this);
            pendingAction = SnsAction.SHARE_TO_SNS;
            String s = getShareTitle();
            String s1 = getShareImageUrl();
            // The summary is passed as null, and ShareQqFriendListener shows the outcome toasts.
            shareHelper.shareToQq(s, null, s1, postDetail.getUrl(), new ShareQqFriendListener(this));
        }
    }

    /**
     * Appends a fixed suffix to the title; a null title is appended by StringBuilder as the text
     * "null".
     */
    final String getShareTitle()
    {
        return (new StringBuilder()).append(postDetail.getTitle()).append("\uFF0C\u6765\u81EA@\u793A\u4F8B\u5546\u5E97").toString();
    }

    /**
     * Uses the first image's large URL; a null or empty image list falls back to a fixed default
     * image URL.
     */
    final String getShareImageUrl()
    {
        List list = postDetail.getImages();
        String s;
        if(list != null && list.size() > 0)
            s = ((ImageInfo)list.get(0)).getLargeUrl();
        else
            s = "http://www.marketplace.example/img/guide/qq_invite_icon.png";
        return s;
    }

    /**
     * Same steps as shareToQqFriend, but it calls shareToQzone and reports through
     * ShareQzoneListener.
     */
    void shareToQzone()
    {
        if(!CommonUtils.isNetworkAvailable(this))
        {
            CommonUtils.showNoNetworkToast(this);
        } else
        {
            if(shareHelper == null)
                shareHelper = new QqShareManager(this);
            pendingAction = SnsAction.SHARE_TO_SNS;
            String s = getShareTitle();
            shareHelper.shareToQzone(s, null, getShareImageUrl(), postDetail.getUrl(), new ShareQzoneListener(this));
        }
    }

    /**
     * Same shape as showSnsShareDialog, using loginRenren and RenrenBindListener. That listener
     * calls bindRenren again after binding, and the second call, now bound, submits the share.
     */
    void bindRenren()
    {
        if(!CommonUtils.isNetworkAvailable(this))
            CommonUtils.showNoNetworkToast(this);
        else
        if(!isRenrenBound())
        {
            ensureSnsBindHelper();
            snsBindHelper.shareListener = new RenrenBindListener(this);
            snsBindHelper.loginRenren();
            pendingAction = SnsAction.BIND_SNS_ACCOUNT;
        } else
        {
            onTextEntered("renren");
        }
    }

    /**
     * The bind half of bindRenren, with no network or bound check.
     */
    private void startRenrenBind()
    {
        ensureSnsBindHelper();
        snsBindHelper.shareListener = new RenrenBindListener(this);
        snsBindHelper.loginRenren();
        pendingAction = SnsAction.BIND_SNS_ACCOUNT;
    }

    /**
     * Counts as bound when AuthSession returns a non-null user id; RenrenBindListener rechecks
     * this after binding.
     */
    static boolean isRenrenBound()
    {
        boolean flag = false;
        if(AuthSession.getRennUserId() != null)
            flag = true;
        return flag;
    }

    /**
     * Joins the share title and the post URL with a separator and passes the text to
     * CommonUtils.sendSmsWithText.
     */
    void copyShareLink()
    {
        String s = (new StringBuilder()).append(getShareTitle()).append("\uFF0C ").append(postDetail.getUrl()).toString();
        Context context = getContext();
        CommonUtils.sendSmsWithText(context, s);
    }

}
