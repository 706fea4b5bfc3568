package com.cynelia.lifeservice.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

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

    public final void setProviderDetail(GetServiceDetailResponse.ProviderDetail providerdetail)
    {
        if(providerdetail != null)
        {
            providerDetail = providerdetail;
            bindHeader();
        }
    }

    public ServiceDetailFragment()
    {
        destroyed = false;
    }

    @Override
    public void onCreate(Bundle bundle)
    {
        super.onCreate(bundle);
        providerDetail = (GetServiceDetailResponse.ProviderDetail)getArguments().getSerializable("xjy_key_pd");
        destroyed = false;
    }

    @Override
    public void onDestroy()
    {
        destroyed = true;
        super.onDestroy();
    }

    @Override
    protected final void configureListView(ListView listview)
    {
        listview.setDividerHeight(0);
    }

    @Override
    public final BaseListAdapter createAdapter()
    {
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
    protected final void addFooterViews(LayoutInflater layoutinflater, ListView listview)
    {
    }

    @Override
    protected final void addOtherViews(LayoutInflater layoutinflater, ListView listview)
    {
    }

    @Override
    protected final void addHeaderViews(LayoutInflater layoutinflater, ListView listview)
    {
        headerView = layoutinflater.inflate(0x7f030165, null);
        listview.addHeaderView(headerView);
        bindHeader();
    }

    @Override
    public void onDestroyView()
    {
        headerView = null;
        avatarViews = null;
        super.onDestroyView();
    }

    private void bindHeader()
    {
        if(providerDetail == null || headerView == null)
            return;
        View view = headerView.findViewById(0x7f060337);
        View view3 = headerView.findViewById(0x7f060336);
        if(providerDetail.hasLikers())
        {
            view.setVisibility(0);
            view3.setVisibility(0);
            view.setOnClickListener(this);
            TextView textview9 = (TextView)view.findViewById(0x7f06020e);
            textview9.setText(String.format("%s\u4EBA\u8D5E\u8FC7  \u70B9\u51FB\u67E5\u770B", new Object[] {
        Integer.valueOf(providerDetail.getLikeNum()) }));
        } else
        {
            view.setVisibility(8);
            view3.setVisibility(8);
        }
        TextView textview = (TextView)headerView.findViewById(0x7f060303);
        if(providerDetail.getAddress() == null)
        {
            textview.setVisibility(8);
        } else
        {
            textview.setText(providerDetail.getAddress());
            textview.setOnClickListener(this);
            textview.setVisibility(0);
        }
        TextView textview1 = (TextView)headerView.findViewById(0x7f0602fb);
        textview1.setText((new StringBuilder()).append("").append(providerDetail.getLikeNum()).toString());
        textview1.setOnClickListener(this);
        textview1.setSelected(providerDetail.isLiked());
        TextView textview2 = (TextView)headerView.findViewById(0x7f0602fa);
        textview2.setText((new StringBuilder()).append("").append(providerDetail.getReplyNum()).toString());
        textview2.setOnClickListener(this);
        TextView textview3 = (TextView)headerView.findViewById(0x7f060026);
        textview3.setText(providerDetail.getName());
        View view1 = headerView.findViewById(0x7f060333);
        List list = providerDetail.getPhones();
        if(list != null && list.size() > 0)
        {
            view1.setVisibility(0);
            view1.setOnClickListener(this);
        } else
        {
            view1.setVisibility(4);
        }
        TextView textview4 = (TextView)headerView.findViewById(0x7f060335);
        String s = providerDetail.getDesp();
        if(s != null)
        {
            textview4.setText(s);
            textview4.setVisibility(0);
        } else
        {
            textview4.setVisibility(8);
        }
        String s1 = providerDetail.getAddress();
        View view2 = headerView.findViewById(0x7f0601a5);
        if(s == null && s1 == null)
            view2.setVisibility(8);
        else
            view2.setVisibility(0);
    }

    private void bindContactInfo()
    {
        TextView textview = (TextView)headerView.findViewById(0x7f060026);
        textview.setText(providerDetail.getName());
        View view = headerView.findViewById(0x7f060333);
        List list = providerDetail.getPhones();
        if(list != null && list.size() > 0)
        {
            view.setVisibility(0);
            view.setOnClickListener(this);
        } else
        {
            view.setVisibility(4);
        }
        TextView textview1 = (TextView)headerView.findViewById(0x7f060335);
        String s = providerDetail.getDesp();
        if(s != null)
        {
            textview1.setText(s);
            textview1.setVisibility(0);
        } else
        {
            textview1.setVisibility(8);
        }
        String s1 = providerDetail.getAddress();
        View view1 = headerView.findViewById(0x7f0601a5);
        if(s == null && s1 == null)
            view1.setVisibility(8);
        else
            view1.setVisibility(0);
    }

    private void bindAddressAndCounts()
    {
        TextView textview = (TextView)headerView.findViewById(0x7f060303);
        if(providerDetail.getAddress() == null)
        {
            textview.setVisibility(8);
        } else
        {
            textview.setText(providerDetail.getAddress());
            textview.setOnClickListener(this);
            textview.setVisibility(0);
        }
        TextView textview1 = (TextView)headerView.findViewById(0x7f0602fb);
        textview1.setText((new StringBuilder()).append("").append(providerDetail.getLikeNum()).toString());
        textview1.setOnClickListener(this);
        textview1.setSelected(providerDetail.isLiked());
        TextView textview2 = (TextView)headerView.findViewById(0x7f0602fa);
        textview2.setText((new StringBuilder()).append("").append(providerDetail.getReplyNum()).toString());
        textview2.setOnClickListener(this);
    }

    private void bindLikers()
    {
        View view = headerView.findViewById(0x7f060337);
        View view1 = headerView.findViewById(0x7f060336);
        if(providerDetail.hasLikers())
        {
            view.setVisibility(0);
            view1.setVisibility(0);
            view.setOnClickListener(this);
            TextView textview = (TextView)view.findViewById(0x7f06020e);
            textview.setText(String.format("%s\u4EBA\u8D5E\u8FC7  \u70B9\u51FB\u67E5\u770B", new Object[] {
        Integer.valueOf(providerDetail.getLikeNum()) }));
        } else
        {
            view.setVisibility(8);
            view1.setVisibility(8);
        }
    }

    private void fillAvatars(List list, View view)
    {
        if(avatarViews == null)
            avatarViews = new ArrayList(5);
        List list1 = avatarViews;
        int i = list.size();
        for(int j = 0; j < 5; j++)
        {
            AvatarViewHolder avatarviewholder = (AvatarViewHolder)list1.get(j);
            if(j < i)
            {
                avatarviewholder.container.setVisibility(0);
                VeryBriefUserInfo verybriefuserinfo = (VeryBriefUserInfo)list.get(j);
                loadAvatar(avatarviewholder.avatar, verybriefuserinfo.getAvatarUrl());
                if(verybriefuserinfo.isVip())
                    avatarviewholder.vipBadge.setVisibility(0);
                else
                    avatarviewholder.vipBadge.setVisibility(4);
            } else
            {
                avatarviewholder.container.setVisibility(8);
            }
        }

    }

    private List getAvatarViews()
    {
        if(avatarViews == null)
            avatarViews = new ArrayList(5);
        return avatarViews;
    }

    private static void loadAvatar(ImageView imageview, String s)
    {
        ImageLoader imageloader = ImageLoader.getDefault();
        if(imageloader != null)
            imageloader.display(imageview, s);
    }

    @Override
    public void onClick(View view)
    {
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
        int i = providerDetail.getPhoneCount();
        if(i > 0)
        {
            String as[] = new String[i];
            providerDetail.getPhones().toArray(as);
            DialogHelper.showListDialog(getActivity(), "", as, null, new PhoneChoiceListener(this, as), null);
        }
    }

    private void requireLogin()
    {
        if(!AuthSession.hasAccessKey())
            LoginActivity.start(getActivity());
    }

    private void showLocation()
    {
        if(providerDetail != null)
            LocationMapActivity.start(getActivity(), providerDetail.getLongitude(), providerDetail.getLatitude());
    }

    private void toggleLike()
    {
        UmengEvents.onEvent(getActivity(), "service_detail_like");
        if(!AuthSession.hasAccessKey())
        {
            LoginActivity.start(getActivity());
        } else
        {
            showProgress();
            String s = providerDetail.getProviderId();
            boolean flag = !providerDetail.isLiked();
            LikeResponseListener likeresponselistener = new LikeResponseListener(this);
            LikeServiceRequest likeservicerequest = new LikeServiceRequest();
            likeservicerequest.liked = flag;
            likeservicerequest.providerId = s;
            likeservicerequest.listener = likeresponselistener;
            likeservicerequest.send();
        }
    }

    final void notifyRefresh()
    {
        if(refreshCallback != null)
            refreshCallback.refresh();
    }

    void onDetailLoaded(BaseResponse baseresponse)
    {
        if(baseresponse != null)
            dismissProgress(baseresponse.description);
        else
            dismissProgress("\u6CA1\u6709\u83B7\u53D6\u5230\u6570\u636E\uFF0C\u7F51\u7EDC\u597D\u50CF\u51FA\u95EE\u9898\u4E86\uFF1F");
    }

    private void startReply()
    {
        UmengEvents.onEvent(getActivity(), "service_detail_reply");
        if(!AuthSession.hasAccessKey())
            LoginActivity.start(getActivity());
        else
            showReplyDialog();
    }

    private void showReplyDialog()
    {
        ReplyInputDialog replyinputdialog = new ReplyInputDialog(getActivity());
        replyinputdialog.setCallback(new ReplyListener(this));
        replyinputdialog.show();
    }

    void submitReply(String s)
    {
        LocationInfo locationinfo = LocationHelper.getLastLocation();
        if(locationinfo == null)
        {
            CommonUtils.showShortToast(getActivity(), "");
            return;
        } else
        {
            ApiRequests.submitAddress(providerDetail.getProviderId(), null, s, locationinfo.longitude, locationinfo.latitude, new ReloadResponseListener(this));
            return;
        }
    }

    @Override
    public void onRefresh()
    {
        notifyRefresh();
        super.onRefresh();
    }

    public final void setRefreshCallback(RefreshCallback refreshcallback)
    {
        refreshCallback = refreshcallback;
    }

    private static final String LIKES_FORMAT = "%s\u4EBA\u8D5E\u8FC7  \u70B9\u51FB\u67E5\u770B";
    private static final int MAX_AVATARS = 5;
    private ServiceCommentAdapter adapter;
    private List avatarViews;
    boolean destroyed;
    private View headerView;
    GetServiceDetailResponse.ProviderDetail providerDetail;
    private RefreshCallback refreshCallback;

}
