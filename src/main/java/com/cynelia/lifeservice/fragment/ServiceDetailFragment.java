/*
 * Shows one service provider as a header above a list of comments loaded by ServiceCommentAdapter.
 * The header holds the name, phones, description, address, like and reply counts and a likers row.
 * It is bound from providerDetail, which onCreate reads from the arguments and setProviderDetail
 * can replace. bindHeader runs from both addHeaderViews and setProviderDetail and does nothing
 * until both the detail and the header view exist. Header clicks go through onClick to like,
 * reply, map and phone actions. Their network results come back through LikeResponseListener and
 * ReloadResponseListener, which drop them after onDestroy. Each refresh fires the RefreshCallback
 * first.
 */
package com.cynelia.lifeservice.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.cynelia.R;
import com.cynelia.adapter.BaseListAdapter;
import com.cynelia.chat.LocationMapActivity;
import com.cynelia.data.ApiRequests;
import com.cynelia.data.AuthSession;
import com.cynelia.data.UmengEvents;
import com.cynelia.data.mode.BaseResponse;
import com.cynelia.data.mode.GetServiceDetailResponse;
import com.cynelia.data.mode.LikeServiceRequest;
import com.cynelia.data.mode.community.VeryBriefUserInfo;
import com.cynelia.dialog.DialogHelper;
import com.cynelia.fragment.XJYListFragment;
import com.cynelia.image.ImageLoader;
import com.cynelia.lifeservice.adapter.ServiceCommentAdapter;
import com.cynelia.login.LoginActivity;
import com.cynelia.util.CommonUtils;
import com.cynelia.util.LocationHelper;
import com.cynelia.util.LocationInfo;
import com.cynelia.widget.ReplyInputDialog;

import java.util.ArrayList;
import java.util.List;

public class ServiceDetailFragment extends XJYListFragment
    implements android.view.View.OnClickListener
{

    /**
     * A null detail is ignored so the current header stays. Otherwise the header is rebound at
     * once if its view already exists, or later in addHeaderViews.
     */
    public final void setProviderDetail(GetServiceDetailResponse.ProviderDetail detail)
    {
        if(detail != null)
        {
            providerDetail = detail;
            bindHeader();
        }
    }

    public ServiceDetailFragment()
    {
        destroyed = false;
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // The arguments must carry the detail under xjy_key_pd. createAdapter dereferences it
        // without a null check, so a missing value fails there at getProviderId.
        providerDetail = (GetServiceDetailResponse.ProviderDetail)getArguments().getSerializable("xjy_key_pd");
        // Cleared here and set in onDestroy; the response listeners read this flag to drop results
        // that arrive after destruction.
        destroyed = false;
    }

    @Override
    public void onDestroy()
    {
        // Set before the superclass teardown, so any response handled from now on is ignored by
        // the listeners.
        destroyed = true;
        super.onDestroy();
    }

    @Override
    protected final void configureListView(ListView list)
    {
        list.setDividerHeight(0);
    }

    @Override
    public final BaseListAdapter createAdapter()
    {
        // The adapter is created once per fragment and keyed by the provider id. Its data-changed
        // events reach onRefresh through DetailRefreshListener.
        if(adapter == null)
        {
            adapter = new ServiceCommentAdapter(getActivity(), providerDetail.getProviderId());
            adapter.setListener(new DetailRefreshListener(this));
        }
        return adapter;
    }

    private void reload()
    {
        onRefresh();
    }

    @Override
    protected final void addFooterViews(LayoutInflater inflater, ListView list)
    {
    }

    @Override
    protected final void addOtherViews(LayoutInflater inflater, ListView list)
    {
    }

    @Override
    protected final void addHeaderViews(LayoutInflater inflater, ListView list)
    {
        // The header is inflated without a parent and bound at once; if setProviderDetail ran
        // first, this is where the header gets its data.
        headerView = inflater.inflate(R.layout.fragment_service_detail, null);
        list.addHeaderView(headerView);
        bindHeader();
    }

    @Override
    public void onDestroyView()
    {
        // Dropping the header view makes a later setProviderDetail skip binding until a new view
        // is built; the avatar slot list is cleared along with it.
        headerView = null;
        avatarViews = null;
        super.onDestroyView();
    }

    /**
     * Fills every header part from providerDetail. Sections without data are hidden: the likers
     * row and its divider when there are no likers, the address when it is null, and the
     * description when it is null.
     */
    private void bindHeader()
    {
        if(providerDetail == null || headerView == null)
            return;
        View likersView = headerView.findViewById(0x7f060337);
        View likersDivider = headerView.findViewById(0x7f060336);
        if(providerDetail.hasLikers())
        {
            likersView.setVisibility(View.VISIBLE);
            likersDivider.setVisibility(View.VISIBLE);
            likersView.setOnClickListener(this);
            TextView likersText = (TextView)likersView.findViewById(0x7f06020e);
            // The template is the same text as LIKES_FORMAT, with the like count placed at %s; for
            // 12 likes the shown text starts with 12.
            likersText.setText(String.format("%s\u4EBA\u8D5E\u8FC7  \u70B9\u51FB\u67E5\u770B", new Object[] {
        Integer.valueOf(providerDetail.getLikeNum()) }));
        } else
        {
            likersView.setVisibility(View.GONE);
            likersDivider.setVisibility(View.GONE);
        }
        TextView addressView = (TextView)headerView.findViewById(0x7f060303);
        if(providerDetail.getAddress() == null)
        {
            addressView.setVisibility(View.GONE);
        } else
        {
            addressView.setText(providerDetail.getAddress());
            addressView.setOnClickListener(this);
            addressView.setVisibility(View.VISIBLE);
        }
        TextView likeCountView = (TextView)headerView.findViewById(0x7f0602fb);
        // Counts are shown as plain decimal text, so 12 becomes "12". The selected state mirrors
        // providerDetail.isLiked().
        likeCountView.setText((new StringBuilder()).append("").append(providerDetail.getLikeNum()).toString());
        likeCountView.setOnClickListener(this);
        likeCountView.setSelected(providerDetail.isLiked());
        TextView replyCountView = (TextView)headerView.findViewById(0x7f0602fa);
        replyCountView.setText((new StringBuilder()).append("").append(providerDetail.getReplyNum()).toString());
        replyCountView.setOnClickListener(this);
        TextView nameView = (TextView)headerView.findViewById(0x7f060026);
        nameView.setText(providerDetail.getName());
        View phoneView = headerView.findViewById(0x7f060333);
        List phones = providerDetail.getPhones();
        if(phones != null && phones.size() > 0)
        {
            phoneView.setVisibility(View.VISIBLE);
            phoneView.setOnClickListener(this);
        } else
        {
            // INVISIBLE rather than GONE keeps the phone view's space in the layout when there are
            // no numbers, for example a null or empty list.
            phoneView.setVisibility(View.INVISIBLE);
        }
        TextView descriptionView = (TextView)headerView.findViewById(0x7f060335);
        String description = providerDetail.getDesp();
        if(description != null)
        {
            descriptionView.setText(description);
            descriptionView.setVisibility(View.VISIBLE);
        } else
        {
            descriptionView.setVisibility(View.GONE);
        }
        String address = providerDetail.getAddress();
        View infoDivider = headerView.findViewById(0x7f0601a5);
        // The divider shows when at least one of description and address is present, and is hidden
        // only when both are null.
        if(description == null && address == null)
            infoDivider.setVisibility(View.GONE);
        else
            infoDivider.setVisibility(View.VISIBLE);
    }

    /**
     * Repeats the name, phone, description and divider part of bindHeader without its null guard,
     * so headerView and providerDetail must already be set.
     */
    private void bindContactInfo()
    {
        TextView nameView = (TextView)headerView.findViewById(0x7f060026);
        nameView.setText(providerDetail.getName());
        View phoneView = headerView.findViewById(0x7f060333);
        List phones = providerDetail.getPhones();
        if(phones != null && phones.size() > 0)
        {
            phoneView.setVisibility(View.VISIBLE);
            phoneView.setOnClickListener(this);
        } else
        {
            phoneView.setVisibility(View.INVISIBLE);
        }
        TextView descriptionView = (TextView)headerView.findViewById(0x7f060335);
        String description = providerDetail.getDesp();
        if(description != null)
        {
            descriptionView.setText(description);
            descriptionView.setVisibility(View.VISIBLE);
        } else
        {
            descriptionView.setVisibility(View.GONE);
        }
        String address = providerDetail.getAddress();
        View infoDivider = headerView.findViewById(0x7f0601a5);
        if(description == null && address == null)
            infoDivider.setVisibility(View.GONE);
        else
            infoDivider.setVisibility(View.VISIBLE);
    }

    /**
     * Repeats the address and count part of bindHeader, with the same need for non-null headerView
     * and providerDetail.
     */
    private void bindAddressAndCounts()
    {
        TextView addressView = (TextView)headerView.findViewById(0x7f060303);
        if(providerDetail.getAddress() == null)
        {
            addressView.setVisibility(View.GONE);
        } else
        {
            addressView.setText(providerDetail.getAddress());
            addressView.setOnClickListener(this);
            addressView.setVisibility(View.VISIBLE);
        }
        TextView likeCountView = (TextView)headerView.findViewById(0x7f0602fb);
        likeCountView.setText((new StringBuilder()).append("").append(providerDetail.getLikeNum()).toString());
        likeCountView.setOnClickListener(this);
        likeCountView.setSelected(providerDetail.isLiked());
        TextView replyCountView = (TextView)headerView.findViewById(0x7f0602fa);
        replyCountView.setText((new StringBuilder()).append("").append(providerDetail.getReplyNum()).toString());
        replyCountView.setOnClickListener(this);
    }

    /**
     * Repeats the likers row part of bindHeader, with the same precondition.
     */
    private void bindLikers()
    {
        View likersView = headerView.findViewById(0x7f060337);
        View likersDivider = headerView.findViewById(0x7f060336);
        if(providerDetail.hasLikers())
        {
            likersView.setVisibility(View.VISIBLE);
            likersDivider.setVisibility(View.VISIBLE);
            likersView.setOnClickListener(this);
            TextView likersText = (TextView)likersView.findViewById(0x7f06020e);
            likersText.setText(String.format("%s\u4EBA\u8D5E\u8FC7  \u70B9\u51FB\u67E5\u770B", new Object[] {
        Integer.valueOf(providerDetail.getLikeNum()) }));
        } else
        {
            likersView.setVisibility(View.GONE);
            likersDivider.setVisibility(View.GONE);
        }
    }

    private void fillAvatars(List likers, View view)
    {
        if(avatarViews == null)
            avatarViews = new ArrayList(5);
        List holders = avatarViews;
        int likerCount = likers.size();
        for(int j = 0; j < 5; j++)
        {
            AvatarViewHolder holder = (AvatarViewHolder)holders.get(j);
            // Slots past the number of likers are set to GONE. Each shown slot loads the liker's
            // avatar and shows its badge only for a VIP liker, else INVISIBLE.
            if(j < likerCount)
            {
                holder.container.setVisibility(View.VISIBLE);
                VeryBriefUserInfo liker = (VeryBriefUserInfo)likers.get(j);
                loadAvatar(holder.avatar, liker.getAvatarUrl());
                if(liker.isVip())
                    holder.vipBadge.setVisibility(View.VISIBLE);
                else
                    holder.vipBadge.setVisibility(View.INVISIBLE);
            } else
            {
                holder.container.setVisibility(View.GONE);
            }
        }

    }

    private List getAvatarViews()
    {
        if(avatarViews == null)
            avatarViews = new ArrayList(5);
        return avatarViews;
    }

    /**
     * Nothing is loaded when there is no default ImageLoader.
     */
    private static void loadAvatar(ImageView avatarView, String url)
    {
        ImageLoader loader = ImageLoader.getDefault();
        if(loader != null)
            loader.display(avatarView, url);
    }

    @Override
    public void onClick(View view)
    {
        // Dispatches on the ids bound in bindHeader: the reply count starts a reply, the like
        // count toggles the like, the address opens the map, and the phone view opens the number
        // list. One more id only sends signed-out users to login. Unmatched ids do nothing.
        switch(view.getId())
        {
        case 0x7f0602fa:
            startReply();
            break;
        case 0x7f0602fb:
            toggleLike();
            break;
        case 0x7f0602fd:
            requireLogin();
            break;
        case 0x7f060303:
            showLocation();
            break;
        case 0x7f060333:
            showPhoneDialog();
            break;
        default:
            break;
        }
    }

    private void showPhoneDialog()
    {
        // The array is sized from getPhoneCount and filled from getPhones. The same array feeds
        // both the dialog and PhoneChoiceListener, so a picked index maps to its number. With zero
        // phones no dialog opens.
        int phoneCount = providerDetail.getPhoneCount();
        if(phoneCount > 0)
        {
            String phones[] = new String[phoneCount];
            providerDetail.getPhones().toArray(phones);
            DialogHelper.showListDialog(getActivity(), "", phones, null, new PhoneChoiceListener(this, phones), null);
        }
    }

    private void requireLogin()
    {
        // Opens login only when no access key is held; signed-in users see nothing happen.
        if(!AuthSession.hasAccessKey())
            LoginActivity.start(getActivity());
    }

    private void showLocation()
    {
        // Longitude is passed before latitude.
        if(providerDetail != null)
            LocationMapActivity.start(getActivity(), providerDetail.getLongitude(), providerDetail.getLatitude());
    }

    private void toggleLike()
    {
        // The analytics event is logged even when the user is sent to login instead.
        UmengEvents.onEvent(getActivity(), "service_detail_like");
        if(!AuthSession.hasAccessKey())
        {
            LoginActivity.start(getActivity());
        } else
        {
            // The progress stays up until LikeResponseListener closes it through dismissProgress
            // or onDetailLoaded.
            showProgress();
            String providerId = providerDetail.getProviderId();
            // The request asks for the opposite of the current state, so a liked provider gets an
            // unlike request. providerDetail itself is not changed here.
            boolean liked = !providerDetail.isLiked();
            LikeResponseListener likeListener = new LikeResponseListener(this);
            LikeServiceRequest request = new LikeServiceRequest();
            request.liked = liked;
            request.providerId = providerId;
            request.listener = likeListener;
            request.send();
        }
    }

    final void notifyRefresh()
    {
        if(refreshCallback != null)
            refreshCallback.refresh();
    }

    void onDetailLoaded(BaseResponse response)
    {
        // Closes the progress with the server's description, or with a fixed fallback text when
        // there is no response at all.
        if(response != null)
            dismissProgress(response.description);
        else
            dismissProgress("\u6CA1\u6709\u83B7\u53D6\u5230\u6570\u636E\uFF0C\u7F51\u7EDC\u597D\u50CF\u51FA\u95EE\u9898\u4E86\uFF1F");
    }

    private void startReply()
    {
        // Logged before the login check, as in toggleLike.
        UmengEvents.onEvent(getActivity(), "service_detail_reply");
        if(!AuthSession.hasAccessKey())
            LoginActivity.start(getActivity());
        else
            showReplyDialog();
    }

    private void showReplyDialog()
    {
        ReplyInputDialog dialog = new ReplyInputDialog(getActivity());
        dialog.setCallback(new ReplyListener(this));
        dialog.show();
    }

    void submitReply(String content)
    {
        // A last known location is required. Without one, a short toast is shown and nothing is
        // sent, and no progress is shown in either case.
        LocationInfo location = LocationHelper.getLastLocation();
        if(location == null)
        {
            CommonUtils.showShortToast(getActivity(), "");
            return;
        } else
        {
            // The reply goes out through ApiRequests.submitAddress with the provider id, content
            // and coordinates; ReloadResponseListener refreshes on success.
            ApiRequests.submitAddress(providerDetail.getProviderId(), null, content, location.longitude, location.latitude, new ReloadResponseListener(this));
            return;
        }
    }

    @Override
    public void onRefresh()
    {
        // The callback fires before the base class refresh runs.
        notifyRefresh();
        super.onRefresh();
    }

    public final void setRefreshCallback(RefreshCallback callback)
    {
        // Only one callback is held: a new call replaces the old one, and null turns notifications
        // off.
        refreshCallback = callback;
    }

    private static final String LIKES_FORMAT = "%s\u4EBA\u8D5E\u8FC7  \u70B9\u51FB\u67E5\u770B";
    /**
     * Number of avatar slots that fillAvatars walks.
     */
    private static final int MAX_AVATARS = 5;
    private ServiceCommentAdapter adapter;
    /**
     * Created lazily with capacity 5 and cleared in onDestroyView.
     */
    private List avatarViews;
    /**
     * Package-visible so the response listeners can check it.
     */
    boolean destroyed;
    private View headerView;
    /**
     * Package-visible; it is read by bindHeader, createAdapter and the click actions, and replaced
     * only by non-null values.
     */
    GetServiceDetailResponse.ProviderDetail providerDetail;
    private RefreshCallback refreshCallback;

}
