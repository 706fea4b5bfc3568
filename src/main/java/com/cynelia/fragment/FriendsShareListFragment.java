/*
 * Shows a list of shared items through an ItemListAdapter. A header swaps between an invite hint
 * and an empty-state view, and a footer panel prompts the user to bind mobile, Weibo, QQ or Renren
 * accounts. refreshBindPanel rebuilds the footer after it is added and after each failure or error
 * callback: it counts which UserSession fields are null and picks one, two or three prompts whose
 * integer codes are stored as view tags. Tapping a prompt reads that tag back and either calls the
 * BindListener or opens the mobile binding screen. A receiver for the bind-succeeded broadcast
 * lives from onCreate to onDestroy, and onDestroyView clears view references so later refreshes do
 * nothing.
 */
package com.cynelia.fragment;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.cynelia.R;
import com.cynelia.adapter.BaseListAdapter;
import com.cynelia.adapter.ItemListAdapter;
import com.cynelia.data.UserSession;
import com.cynelia.data.mode.ItemBrief;
import com.cynelia.data.mode.ItemDetail;
import com.cynelia.invite.CheckUserInviteFriendsActivity;
import com.cynelia.login.InputMobileBindActivity;
import com.cynelia.util.DialogHelper;

public class FriendsShareListFragment extends XJYListFragment {
    /**
     * These are the prompt codes stored as view tags: 0 shows the Weibo text, 1 QQ, 2 mobile and 3
     * Renren, as in setBindPromptText and onBindPromptClicked. -1 means no prompt is needed.
     */
    private static final int NO_BIND_STATE = -1;
    private static final int BIND_WEIBO = 0;
    private static final int BIND_QQ = 1;
    private static final int BIND_MOBILE = 2;
    private static final int BIND_RENREN = 3;
    /**
     * Receives the Weibo, QQ and Renren bind requests; while it is null, taps on those prompts do
     * nothing.
     */
    BindListener bindListener;
    /**
     * Set by createAdapter and read by the empty-state, bind-panel and overlay checks, each of
     * which null-checks it first.
     */
    ItemListAdapter adapter;
    /**
     * Registered with the host activity in onCreate, then unregistered and cleared in onDestroy.
     */
    private BroadcastReceiver bindSucceedReceiver;
    /**
     * addFooterViews assigns the footer views together, so a non-null bindContainer means the
     * prompt TextViews are set; the show methods rely on this and only null-check the container.
     */
    private View bindContainer;
    private TextView bindPromptFirst;
    private TextView bindPromptSecond;
    private TextView bindPromptThird;
    private View inviteHintView;
    /**
     * The header views are null until addHeaderViews runs and again after onDestroyView;
     * updateEmptyState returns early while either one is null.
     */
    View emptyStateView;

    /**
     * Does the same registration as onCreate; with no host activity the receiver object is created
     * but not registered.
     */
    private void registerBindReceiver() {
        this.bindSucceedReceiver = new BindReceiver(this);
        IntentFilter intentfilter = new IntentFilter("com.cynelia.ACTION_BIND_SUCCEED");
        Activity activity = getActivity();
        if (activity != null) {
            activity.registerReceiver(this.bindSucceedReceiver, intentfilter);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The receiver field is set even when there is no attached activity to register it with.
        this.bindSucceedReceiver = new BindReceiver(this);
        IntentFilter intentfilter = new IntentFilter("com.cynelia.ACTION_BIND_SUCCEED");
        Activity activity = getActivity();
        if (activity != null) {
            activity.registerReceiver(this.bindSucceedReceiver, intentfilter);
        }
    }

    @Override
    public void onDestroy() {
        // Clearing the field after unregistering means a repeated call finds null and skips the
        // unregister.
        if (this.bindSucceedReceiver != null) {
            getActivity().unregisterReceiver(this.bindSucceedReceiver);
            this.bindSucceedReceiver = null;
        }
        super.onDestroy();
    }

    @Override
    public final BaseListAdapter createAdapter() {
        this.adapter = new ItemListAdapter(getActivity());
        return this.adapter;
    }

    @Override
    protected final void addFooterViews(LayoutInflater inflater, ListView list) {
        // The footer layout holds the bind panel. One click listener is shared by all three
        // prompts and tells them apart by the tag each one carries.
        View footerView = inflater.inflate(R.layout.fragment_friends_share_list, null);
        this.bindContainer = footerView.findViewById(R.id.bind_container);
        BindPromptClickListener promptClickListener = new BindPromptClickListener(this, (byte) 0);
        this.bindPromptFirst = ((TextView) this.bindContainer.findViewById(2131100188));
        this.bindPromptFirst.setOnClickListener(promptClickListener);
        this.bindPromptSecond = ((TextView) this.bindContainer.findViewById(2131100189));
        this.bindPromptSecond.setOnClickListener(promptClickListener);
        this.bindPromptThird = ((TextView) this.bindContainer.findViewById(2131100190));
        this.bindPromptThird.setOnClickListener(promptClickListener);
        list.addFooterView(footerView);
        // Builds the prompt state once the footer exists; before this, the show methods see a null
        // container and change nothing.
        refreshBindPanel();
    }

    @Override
    protected final void addOtherViews(LayoutInflater inflater, ListView list) {
    }

    @Override
    protected final void onPullRefresh() {
    }

    @Override
    public final void showEmptyState() {
    }

    @Override
    public final void onFailure(int state, String message) {
        super.onFailure(state, message);
        // refreshBindPanel compares getCount with getDataCount, so it is rerun whenever a load
        // ends in failure or error.
        refreshBindPanel();
        // The recommend overlay is requested only when the adapter already has at least one row
        // and an activity is attached; an empty list skips it.
        if ((this.adapter != null) && (this.adapter.getCount() > 0)) {
            FragmentActivity activity = getActivity();
            if (activity != null) {
                DialogHelper.showLayoutOnce(activity, R.layout.overlay_friends_share_recommend, "friends_share_recommend");
            }
        }
    }

    @Override
    public final void showError(int state, String message) {
        super.showError(state, message);
        refreshBindPanel();
    }

    @Override
    protected final void configureListView(ListView list) {
        super.configureListView(list);
    }

    /**
     * 在列表最上面添加一个view
     */
    @Override
    protected final void addHeaderViews(LayoutInflater inflater, ListView list) {
        View inviteFriendsLayout = inflater.inflate(R.layout.layout_friends_share_list, null);
        this.inviteHintView = inviteFriendsLayout.findViewById(R.id.invite_hint_view);
        // Both header parts start hidden and updateEmptyState decides which one shows.
        this.inviteHintView.setVisibility(View.GONE);
        InviteClickListener listener = new InviteClickListener(this);
        // The invite listener sits on a child of the hint view, so hiding the hint also hides its
        // tap target.
        this.inviteHintView.findViewById(2131100193).setOnClickListener(listener);
        this.emptyStateView = inviteFriendsLayout.findViewById(R.id.empty_state_view);
        this.emptyStateView.setVisibility(View.GONE);
        EmptyStateClickListener empty_click_listener = new EmptyStateClickListener(this);
        this.emptyStateView.findViewById(2131099853).setOnClickListener(empty_click_listener);
        list.addHeaderView(inviteFriendsLayout);
    }

    @Override
    protected final void updateEmptyState(int errcode){
        // Returns early before addHeaderViews has run or after onDestroyView.
        if ((this.inviteHintView == null) || (this.emptyStateView == null))
            return;
        // The header shows only when the adapter exists and is empty. errcode 0 shows the invite
        // hint with a fixed image, -1 shows the empty-state view, and any other code leaves both
        // as they were. A null adapter, or any rows, hides both.
        if ((this.adapter != null) && (this.adapter.getCount() == 0)){
            if (errcode == 0){
                ImageView iv = (ImageView) this.inviteHintView.findViewById(2131100183);
                iv.setImageResource(2130837790);
                this.inviteHintView.setVisibility(View.VISIBLE);
                this.emptyStateView.setVisibility(View.GONE);
            }
            else if (errcode == -1){
                this.inviteHintView.setVisibility(View.GONE);
                this.emptyStateView.setVisibility(View.VISIBLE);
            }
        }
        else{
            this.inviteHintView.setVisibility(View.GONE);
            this.emptyStateView.setVisibility(View.GONE);
        }
    }

    @Override
    protected final void onDetailLoaded(ItemBrief brief, ItemDetail detail){
        ItemBrief.copyItemBrief4FriendsShareList(brief, detail);
    }

    private void trackRecommendExposure() {
        // Makes the same overlay request as onFailure, guarded by a non-empty adapter and an
        // attached activity.
        if ((this.adapter != null) && (this.adapter.getCount() > 0)) {
            FragmentActivity activity = getActivity();
            if (activity != null) {
                DialogHelper.showLayoutOnce(activity, R.layout.overlay_friends_share_recommend, "friends_share_recommend");
            }
        }
    }

    void startInviteActivity() {
        startActivity(new Intent(getActivity(), CheckUserInviteFriendsActivity.class));
    }

    // 账号绑定不完整且列表已全部加载时, 在列表底部显示绑定提示
    void refreshBindPanel() {
        int bindState;
        // The panel is hidden when no bind field is missing or there is no adapter. Otherwise
        // prompts are chosen only if getCount equals getDataCount and is above 0. For example, 20
        // of 20 with two unbound accounts shows two prompts, while 10 of 20 hides the panel.
        if ((!isBindInfoIncomplete()) || (this.adapter == null)){
            bindState = 1;
        }
        else{
            if ((this.adapter.getCount() == this.adapter.getDataCount()) && (this.adapter.getCount() > 0)){
                int unboundCount = countUnboundAccounts();
                switch (unboundCount){
                    default:
                        break;
                    case 1:
                        showFirstUnboundPrompt();
                        break;
                    case 2:
                        showTwoBindPrompts();
                        break;
                    case 3:
                        showThreeBindPrompts();
                        break;
                }
                // bindState 0 leaves visibility to the show methods; with a count of 0 none of
                // them runs and the container keeps its previous visibility.
                bindState = 0;
            }
            else
                bindState = 1;
        }

        if ((bindState != 0) && (this.bindContainer != null)){
            this.bindContainer.setVisibility(View.GONE);
            return;
        }
    }

    /**
     * Runs the same count-to-prompt dispatch as refreshBindPanel, without the incomplete, adapter
     * and loaded-count checks.
     */
    private void refreshBindPanelByCount(){
        int unboundCount = countUnboundAccounts();
        switch (unboundCount){
            default:
                break;
            case 1:
                showFirstUnboundPrompt();
                break;
            case 2:
                showTwoBindPrompts();
                break;
            case 3:
                showThreeBindPrompts();
                break;
        }
    }

    /**
     * Counts the null fields among mobile, Weibo ID, QQ ID and Renren ID and caps the result at 3.
     * Four missing accounts therefore still go to showThreeBindPrompts, which then shows nothing.
     */
    private static int countUnboundAccounts(){
        int unboundCount = 0;
        if (UserSession.getMobile() == null)
            unboundCount++;
        if (UserSession.getWeiboId() == null)
            unboundCount++;
        if (UserSession.getQqId() == null)
            unboundCount++;
        if (UserSession.getRenrenId() == null)
            unboundCount++;
        if (unboundCount > 3)
            unboundCount = 3;
        return unboundCount;
    }

    private void showFirstUnboundPrompt(){
        // Checks mobile, then Weibo ID, then QQ ID, then Renren ID, and prompts for the first one
        // that is null. For example, mobile present but Weibo ID null gives code 0.
        int bindState;
        if (!isWeiboBound())
            bindState = BIND_MOBILE;
        else if (!isQqBound())
            bindState = BIND_WEIBO;
        else if (!isMobileBound())
            bindState = BIND_QQ;
        else if (!isRenrenBound())
            bindState = BIND_RENREN;
        else
            bindState = NO_BIND_STATE;
        if ((bindState != NO_BIND_STATE) && (this.bindContainer != null)){
            this.bindContainer.setVisibility(View.VISIBLE);
            this.bindPromptFirst.setVisibility(View.VISIBLE);
            this.bindPromptSecond.setVisibility(View.GONE);
            this.bindPromptThird.setVisibility(View.GONE);
            setBindPromptText(this.bindPromptFirst, bindState);
        }
    }

    /**
     * Shows one prompt with a code chosen by the caller, skipping the UserSession lookup that
     * showFirstUnboundPrompt does.
     */
    private void showSingleBindPrompt(int bindState){
        if (this.bindContainer != null){
            this.bindContainer.setVisibility(View.VISIBLE);
            this.bindPromptFirst.setVisibility(View.VISIBLE);
            this.bindPromptSecond.setVisibility(View.GONE);
            this.bindPromptThird.setVisibility(View.GONE);
            setBindPromptText(this.bindPromptFirst, bindState);
        }
    }

    private void showTwoBindPrompts(){
        // Walks mobile, Weibo ID, QQ ID and Renren ID in that order: the first missing field fills
        // first, and each later one overwrites second. For example, with mobile and QQ ID missing,
        // first becomes 2 and second becomes 1.
        int first = NO_BIND_STATE;
        int second = NO_BIND_STATE;
        if (!isWeiboBound())
            first = BIND_MOBILE;
        if (!isQqBound())
            if (first == NO_BIND_STATE)
                first = BIND_WEIBO;
            else
                second = BIND_WEIBO;
        if (!isMobileBound()){
            if (first == NO_BIND_STATE)
                first = BIND_QQ;
            else
                second = BIND_QQ;
        }
        if (!isRenrenBound()){
            if (first == NO_BIND_STATE)
                first = 3;
            else
                second = 3;
        }
        // Nothing changes unless both slots were filled, so fewer than two missing fields leaves
        // the panel as it was.
        if ((first != NO_BIND_STATE) && (second != NO_BIND_STATE) && (this.bindContainer != null)){
            this.bindContainer.setVisibility(View.VISIBLE);
            this.bindPromptFirst.setVisibility(View.VISIBLE);
            this.bindPromptSecond.setVisibility(View.VISIBLE);
            this.bindPromptThird.setVisibility(View.GONE);
            setBindPromptText(this.bindPromptFirst, first);
            setBindPromptText(this.bindPromptSecond, second);
        }
    }

    /**
     * Lays out two prompts with codes chosen by the caller, with no UserSession lookup.
     */
    private void applyTwoBindPrompts(int first, int second){
        if (this.bindContainer != null){
            this.bindContainer.setVisibility(View.VISIBLE);
            this.bindPromptFirst.setVisibility(View.VISIBLE);
            this.bindPromptSecond.setVisibility(View.VISIBLE);
            this.bindPromptThird.setVisibility(View.GONE);
            setBindPromptText(this.bindPromptFirst, first);
            setBindPromptText(this.bindPromptSecond, second);
        }
    }

    private void showThreeBindPrompts(){
        // Each branch takes the first present field in the order mobile, Weibo ID, QQ ID, Renren
        // ID and prompts for the other three in that order. For example, only the Weibo ID present
        // falls to the second branch and yields 2, 1, 3.
        int first = 2;
        int second = 1;
        int third = 3;
        if (isWeiboBound()){
            first = 0;
            second = 1;
            third = 3;
        }
        else if (isQqBound()){
            first = 2;
            second = 1;
            third = 3;
        }
        else if (isMobileBound()){
            first = 2;
            second = 0;
            third = 3;
        }
        else if (isRenrenBound()){
            first = 2;
            second = 0;
            third = 1;
        }
        else{
            // With all four fields missing, first becomes NO_BIND_STATE, so the check below leaves
            // the panel untouched.
            first = NO_BIND_STATE;
            second = 0;
            third = 0;
        }
        if ((first != NO_BIND_STATE) && (this.bindContainer != null)){
            this.bindContainer.setVisibility(View.VISIBLE);
            this.bindPromptFirst.setVisibility(View.VISIBLE);
            this.bindPromptSecond.setVisibility(View.VISIBLE);
            this.bindPromptThird.setVisibility(View.VISIBLE);
            setBindPromptText(this.bindPromptFirst, first);
            setBindPromptText(this.bindPromptSecond, second);
            setBindPromptText(this.bindPromptThird, third);
        }
    }

    /**
     * Lays out all three prompts with codes chosen by the caller.
     */
    private void applyThreeBindPrompts(int first, int second, int third){
        if (this.bindContainer != null){
            this.bindContainer.setVisibility(View.VISIBLE);
            this.bindPromptFirst.setVisibility(View.VISIBLE);
            this.bindPromptSecond.setVisibility(View.VISIBLE);
            this.bindPromptThird.setVisibility(View.VISIBLE);
            setBindPromptText(this.bindPromptFirst, first);
            setBindPromptText(this.bindPromptSecond, second);
            setBindPromptText(this.bindPromptThird, third);
        }
    }

    private static void setBindPromptText(TextView tv, int typeId){
        // The tag lets onBindPromptClicked map a tap back to its code; an unknown code keeps the
        // old text but still replaces the tag.
        tv.setTag(Integer.valueOf(typeId));
        switch (typeId){
            default:
                break;
            case 0:
                tv.setText("绑定新浪微博账号");
                break;
            case 1:
                tv.setText("绑定QQ账号");
                break;
            case 2:
                tv.setText("绑定手机号");
                break;
            case 3:
                tv.setText("绑定人人账号");
                break;
        }
    }

    private void hideBindPanel(){
        if (this.bindContainer != null)
            this.bindContainer.setVisibility(View.GONE);
    }

    /**
     * This reads the Weibo and QQ tokens, whereas countUnboundAccounts reads the Weibo and QQ IDs.
     * With all four IDs set but a token missing, this returns true while the count is 0, so
     * refreshBindPanel runs no show method.
     */
    private static boolean isBindInfoIncomplete(){
        return (UserSession.getWeiboToken() == null) || (UserSession.getQqToken() == null) || (UserSession.getMobile() == null) || (UserSession.getRenrenId() == null);
    }

    /**
     * The helpers test, in turn, the mobile number, the Weibo ID, the QQ ID and the Renren ID.
     * Each caller pairs a false result with the prompt code for the field that was actually
     * tested.
     */
    private static boolean isWeiboBound(){
        if (UserSession.getMobile() != null)
            return true;
        return false;
    }

    private static boolean isQqBound(){
        if (UserSession.getWeiboId() != null)
            return true;
        return false;
    }

    private static boolean isMobileBound(){
        if (UserSession.getQqId() != null)
            return true;
        return false;
    }

    private static boolean isRenrenBound(){
        if (UserSession.getRenrenId() != null)
            return true;
        return false;
    }

    void onBindPromptClicked(View view){
        // A tag that is not an Integer, such as one from a prompt whose text was never set, is
        // ignored. Codes 0, 1 and 3 go to bindListener and do nothing when it is null; code 2
        // opens the mobile binding activity directly.
        Object tag = view.getTag();
        if ((tag instanceof Integer))
            switch (((Integer)tag).intValue()){
                default:
                    break;
                case 0:
                    if (this.bindListener != null)
                        this.bindListener.onBindWeibo();
                    break;
                case 1:
                    if (this.bindListener != null)
                        this.bindListener.onBindQq();
                    break;
                case 2:
                    startActivity(new Intent(getActivity(), InputMobileBindActivity.class));
                    break;
                case 3:
                    if (this.bindListener != null)
                        this.bindListener.onBindRenren();
                    break;
            }
    }

    /**
     * Does the same as the matching onBindPromptClicked branch, null-checking bindListener.
     */
    private void requestWeiboBind(){
        if (this.bindListener != null)
            this.bindListener.onBindWeibo();
    }

    private void requestQqBind(){
        if (this.bindListener != null)
            this.bindListener.onBindQq();
    }

    private void requestRenrenBind(){
        if (this.bindListener != null)
            this.bindListener.onBindRenren();
    }

    private void openMobileBind(){
        startActivity(new Intent(getActivity(), InputMobileBindActivity.class));
    }

    @Override
    public void onDestroyView() {
        // Dropping these references lets the null checks in the update methods turn later calls
        // into no-ops.
        this.bindContainer = null;
        this.bindPromptFirst = null;
        this.bindPromptSecond = null;
        this.inviteHintView = null;
        this.emptyStateView = null;
        super.onDestroyView();
    }

    /**
     * Accepts null; every use of the listener null-checks it first.
     */
    public final void setBindListener(BindListener bindListener)
    {
        this.bindListener = bindListener;
    }

    /**
     * A row holds two items, so a tap on the row can't tell which: each half opens its own item.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    }
}
