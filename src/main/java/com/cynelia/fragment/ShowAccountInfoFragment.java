/*
 * Shows a read-only account page for one Profile passed in the fragment arguments under the key
 * "profile". onCreate reads it, and onCreateView then inflates the layout and fills in the avatar,
 * contact fields, region line and VIP entry. The profile and its vipInfo must therefore be present
 * before the view is built. bindAccountInfo repeats the same binding for any root view it is
 * given. The VIP frame gets one of two click listeners depending on membership.
 */
package com.cynelia.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.cynelia.R;
import com.cynelia.activity.ActivityCallback;
import com.cynelia.data.LabelPair;
import com.cynelia.data.RegionDataManager;
import com.cynelia.data.mode.Profile;
import com.cynelia.data.mode.VipType;
import com.cynelia.image.ImageLoader;

public class ShowAccountInfoFragment extends Fragment {
    private Profile profile;
    /**
     * Shown in the VIP text view when the profile is not a member; privilegeText is shown for
     * members.
     */
    private final String joinMemberText = "加入示例商城会员";
    private final String privilegeText = "您可以享受示例商城会员特权";    

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Requires arguments to be set, and the cast assumes the stored value is a Profile.
        profile = (Profile)getArguments().getSerializable("profile");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.activity_accountinfo, null);

        ImageView ivHeadPortrait = (ImageView)root
                .findViewById(R.id.iv_headphoto);
        // display big avatar.
        ImageLoader.getDefault().display(ivHeadPortrait, profile.bigAvatar);
        ((TextView)root.findViewById(R.id.tv_nick)).setText(profile.nick);
         ((TextView)root.findViewById(R.id.tv_email)).setText(profile.email);
        ((TextView)root.findViewById(R.id.tv_qq)).setText(profile.qq);
        ((TextView)root.findViewById(R.id.tv_mobile)).setText(profile.mobile);
        ((TextView)root.findViewById(R.id.tv_tweibo))
                .setText(profile.tencentWeibo);
        // The area text is cleared first, so it stays empty unless both province and city are set
        // and the lookup returns a pair.
        TextView tvAreas = (TextView)root.findViewById(R.id.tv_area);
        tvAreas.setText(null);
        if (profile.province != null && profile.city != null) {
            LabelPair region = RegionDataManager.lookupRegion(profile.province, profile.city); 
            if (region != null) {                
                // The two labels are joined with no separator, so a pair of "A" and "B" shows as
                // "AB". A single non-null label is shown alone, and two nulls leave the text
                // empty.
                if (region.first != null && region.second != null) {
                    tvAreas.setText(region.first + region.second);
                } else if (region.first != null) {
                    tvAreas.setText(region.first);
                } else if (region.second != null) {
                    tvAreas.setText(region.second);
                            
                }
            }
        }
        
        View vipFrame = root.findViewById(R.id.accoutinfo_vip_frame);
        TextView tvVipDesc = (TextView)root
                .findViewById(R.id.accoutinfo_vip_text);
        // Members see the privilege text and get the secondary listener. Any other status shows
        // the join text and gets the primary listener.
        if (profile.vipInfo.memberStatus == VipType.YES) {
            tvVipDesc.setText(privilegeText);
            vipFrame.setOnClickListener(new ShowAccountInfoSecondaryClickListener(this));
        } else {
            tvVipDesc.setText(joinMemberText);
            vipFrame.setOnClickListener(new ShowAccountInfoPrimaryClickListener(this));
        } 
        
        return root;
    }
    
    /**
     * Performs the same steps as onCreateView on a root supplied by the caller, so a change to one
     * binding must be made in both places.
     */
    private void bindAccountInfo(View root) {
        ImageView ivHeadPortrait = (ImageView)root
                .findViewById(R.id.iv_headphoto);
        // display big avatar.
        ImageLoader.getDefault().display(ivHeadPortrait, profile.bigAvatar);
        
        ((TextView)root.findViewById(R.id.tv_nick)).setText(profile.nick);
        ((TextView)root.findViewById(R.id.tv_email)).setText(profile.email);
        ((TextView)root.findViewById(R.id.tv_qq)).setText(profile.qq);
        ((TextView)root.findViewById(R.id.tv_mobile)).setText(profile.mobile);
        ((TextView)root.findViewById(R.id.tv_tweibo))
                .setText(profile.tencentWeibo);
        TextView tvAreas = (TextView)root.findViewById(R.id.tv_area);
        tvAreas.setText(null);
        if (profile.province != null && profile.city != null) {
            LabelPair region = RegionDataManager.lookupRegion(profile.province, profile.city); 
            if (region != null) {                
                if (region.first != null && region.second != null) {
                    tvAreas.setText(region.first + region.second);
                } else if (region.first != null) {
                    tvAreas.setText(region.first);
                } else if (region.second != null) {
                    tvAreas.setText(region.second);
                            
                }
            }
        }
        View vipFrame = root.findViewById(R.id.accoutinfo_vip_frame);
        TextView tvVipDesc = (TextView)root
                .findViewById(R.id.accoutinfo_vip_text);
        if (profile.vipInfo.memberStatus == VipType.YES) {
            tvVipDesc.setText(privilegeText);
            vipFrame.setOnClickListener(new ShowAccountInfoSecondaryClickListener(this));
        } else {
            tvVipDesc.setText(joinMemberText);
            vipFrame.setOnClickListener(new ShowAccountInfoPrimaryClickListener(this));
        }         
    }
    
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only forwards to the superclass; no request codes are handled here.
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Assigned only through setCallback.
     */
    ActivityCallback callback;
    
    private void setCallback(ActivityCallback callback) {
        this.callback = callback;
    }
}
