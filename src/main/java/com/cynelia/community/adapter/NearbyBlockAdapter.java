/*
 * Adapter for nearby zones. loadNearby and refreshNearby read the last location and send a zone
 * request, with the loading flag preventing overlapping requests, and report progress to an
 * optional NearbyListener. A successful response replaces items and refreshes the list. Row 0 uses
 * a larger layout and opens its zone in simple mode. Every row shows the zone name, its first
 * character on an icon whose background follows the last digit of the zone id, and the latest post
 * title; ordinary rows also show the distance. Set the listener before loading, because events
 * raised while it is null are dropped.
 */
package com.cynelia.community.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.cynelia.R;
import com.cynelia.community.ZonePostListActivity;
import com.cynelia.data.mode.BaseResponse;
import com.cynelia.data.mode.community.ZoneDataRequest;
import com.cynelia.data.mode.community.ZoneDataResponse;
import com.cynelia.data.mode.community.ZoneInfo;
import com.cynelia.image.WebResponseListener;
import com.cynelia.util.CommonUtils;
import com.cynelia.util.LocationHelper;
import com.cynelia.util.LocationInfo;

import java.util.List;

/**
 * 附近小区列表适配器
 * @category adapter
 */
public final class NearbyBlockAdapter extends BaseAdapter implements View.OnClickListener {
    /**
     * Two view types, so VIEW_TYPE_COUNT works out to 2; ListView requires each value from
     * getItemViewType to be below this count.
     */
    private static final int TYPE_HEADER = 0;
    private static final int TYPE_ITEM = 1;
    private static final int VIEW_TYPE_COUNT = TYPE_ITEM + 1;
    /**
     * Replaced as a whole by each successful response and null before the first one, which
     * getCount reports as zero rows.
     */
    List<ZoneInfo> items;
    Context context;
    private LayoutInflater inflater;
    NearbyListener listener;
    /**
     * Set before every fetch and cleared when a web response arrives or no location is cached.
     */
    boolean loading = false;

    public NearbyBlockAdapter(final Context context) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
    }

    /**
     * 如果不需要主动刷新位置，则调用此方法加载附近的小区
     */
    public final void loadNearby() {
        // A second call while a request is pending is silently ignored, unlike refreshNearby,
        // which tells the listener.
        if (!this.loading) {
            this.loading = true;
            this.fetchNearby(false);
        }
    }

    /**
     * 需要主动刷新位置，则调用此方法加载附近的小区
     */
    public final void refreshNearby() {
        //已经在加载，则直接设置定位失败
        if (this.loading) {
            if (this.listener != null) {
                this.listener.onLocationUnavailable();
            }
        } else {
            this.loading = true;
            // The true flag only changes one thing: a missing location is reported through
            // onLocationUnavailable instead of being ignored.
            this.fetchNearby(true);
        }
    }

    @Override
    public final int getCount() {
        int size = this.items != null ? this.items.size() : 0;
        return size;
    }

    @Override
    public final Object getItem(final int position) {
        // Returns null when nothing has loaded yet; a position past the end throws from List.get.
        Object value = this.items != null ? this.items.get(position) : null;
        return value;
    }

    @Override
    public final long getItemId(final int position) {
        return position;
    }

    @Override
    public final int getItemViewType(final int position) {
        // Whatever zone sits first in the server list becomes the header, whatever its data.
        return position == 0 ? TYPE_HEADER : TYPE_ITEM;
    }

    @Override
    public final int getViewTypeCount() {
        return VIEW_TYPE_COUNT;
    }

    @Override
    public final View getView(final int position, final View convertView, final ViewGroup parent) {
        View view = convertView;
        // ListView only hands back a recycled view of the same type, so a header layout is never
        // rebound as an ordinary row.
        if (view == null) {
            if (getItemViewType(position) == TYPE_HEADER) {
                view = this.inflater.inflate(R.layout.zone_list_item_big, parent, false);
            } else {
                view = this.inflater.inflate(R.layout.zone_list_item, parent, false);
            }
            // The whole row is clickable; onClick finds the position through the R.id.empty tag
            // set below.
            view.setOnClickListener(this);

            //填充控件
            ZoneItemViewHolder holder = new ZoneItemViewHolder();
            holder.initialView = (TextView) view.findViewById(R.id.icon_view);
            holder.titleView = (TextView) view.findViewById(R.id.tv_title);
            holder.infoView = (TextView) view.findViewById(R.id.tv_info);
            holder.descView = (TextView) view.findViewById(R.id.tv_desc);
            view.setTag(holder);
        }

        // 设置项目位置，方便点击时响应
        view.setTag(R.id.empty, Integer.valueOf(position));

        Object object = this.getItem(position);
        if (object != null) {
            ZoneInfo zoneInfo = (ZoneInfo) object;
            ZoneItemViewHolder holder = (ZoneItemViewHolder) view.getTag();

            CommonUtils.clearBackground(holder.initialView,
                    getFloorDrawable(this.context, zoneInfo.zoneId));

            //titleView显示名称，名称的第一个字显示在图标上
            String zoneTitle = zoneInfo.zoneName;
            holder.titleView.setText(zoneTitle);
            if (zoneTitle != null && zoneTitle.length() > 0) {
                // Example: "Maple Court" puts "M" on the icon; substring takes the first UTF-16
                // unit.
                holder.initialView.setText(zoneTitle.substring(0, 1));
            } else {
                holder.initialView.setText("");
            }
            // infoView有内容时显示，否则隐藏
            String infoStr = zoneInfo.latestPostTitle;
            if (infoStr != null && infoStr.length() > 0) {
                holder.infoView.setText(zoneInfo.latestPostTitle);
                holder.infoView.setVisibility(View.VISIBLE);
            } else {
                // Hidden instead of cleared, so rows without a latest post leave no blank line.
                holder.infoView.setVisibility(View.GONE);
            }

            // 只有普通项显示descView
            if (getItemViewType(position) != TYPE_HEADER) {
                // The header's descView is never written; the distance string is shown exactly as
                // the server sent it.
                holder.descView.setText(zoneInfo.distance);
            }
        }
        return view;
    }

    /**
     * 根据项目类型加载不同的layout
     * @param position 列表位置
     * @param parent 父容器
     * @return 新建的view
     */
    private View createItemView(final ViewGroup parent, final int position) {
        View view;
        if (getItemViewType(position) == TYPE_HEADER) {
            view = this.inflater.inflate(R.layout.zone_list_item_big, parent, false);
        } else {
            view = this.inflater.inflate(R.layout.zone_list_item, parent, false);
        }
        view.setOnClickListener(this);

        //填充控件
        ZoneItemViewHolder holder = new ZoneItemViewHolder();
        holder.initialView = (TextView) view.findViewById(R.id.icon_view);
        holder.titleView = (TextView) view.findViewById(R.id.tv_title);
        holder.infoView = (TextView) view.findViewById(R.id.tv_info);
        holder.descView = (TextView) view.findViewById(R.id.tv_desc);
        view.setTag(holder);
        return view;
    }

    /**
     * 填充内容
     * @param position 列表位置
     * @param view 填充的View
     */
    private void bindItemView(final int position,View view) {
        // 设置项目位置，方便点击时响应
        view.setTag(R.id.empty, Integer.valueOf(position));

        Object object = this.getItem(position);
        if (object != null) {
            ZoneInfo zoneInfo = (ZoneInfo) object;
            ZoneItemViewHolder holder = (ZoneItemViewHolder) view.getTag();

            CommonUtils.clearBackground(holder.initialView,
                    getFloorDrawable(this.context, zoneInfo.zoneId));

            //titleView显示名称，名称的第一个字显示在图标上
            String zoneTitle = zoneInfo.zoneName;
            holder.titleView.setText(zoneTitle);
            if (zoneTitle != null && zoneTitle.length() > 0) {
                holder.initialView.setText(zoneTitle.substring(0, 1));
            } else {
                holder.initialView.setText("");
            }
            // infoView有内容时显示，否则隐藏
            String infoStr = zoneInfo.latestPostTitle;
            if (infoStr != null && infoStr.length() > 0) {
                holder.infoView.setText(zoneInfo.latestPostTitle);
                holder.infoView.setVisibility(View.VISIBLE);
            } else {
                holder.infoView.setVisibility(View.GONE);
            }

            // 只有普通项显示descView
            if (getItemViewType(position) != TYPE_HEADER) {
                holder.descView.setText(zoneInfo.distance);
            }
        }
    }

    /**
     * 根据小区ID最后一位数字获得不同的图标背景drawable
     */
    public static Drawable getFloorDrawable(final Context context, final String zoneCode) {
        // The last character of the zone id picks the icon background. Example: "1037" gives 7/2 =
        // 3, so floor_third; a last digit of 0 or 1 gives floor_ground; 8 or 9 gives 4, which
        // keeps floor_default; a non-digit throws NumberFormatException and also keeps the
        // default.
        int resId = R.drawable.floor_default;
        if (zoneCode != null && zoneCode.length() > 0) {
            int position = zoneCode.length() - 1;
            String last = zoneCode.substring(position, position + 1);
            try {
                int lastNumber = Integer.parseInt(last);
                int floorId = lastNumber / 2;
                switch (floorId) {
                case 0:
                    resId = R.drawable.floor_ground;
                    break;
                case 1:
                    resId = R.drawable.floor_first;
                    break;
                case 2:
                    resId = R.drawable.floor_second;
                    break;
                case 3:
                    resId = R.drawable.floor_third;
                    break;
                default:
                    break;
                }
            } catch (NumberFormatException e) {
            }
        }
        Resources resources = context.getResources();
        return resources.getDrawable(resId);
    }

    @Override
    public final void onClick(final View v) {
        // Only views carrying an Integer position respond, and only rows whose zone has a
        // non-empty id open anything.
        Object tagObject = v.getTag(R.id.empty);
        if (tagObject instanceof Integer) {
            int position = ((Integer) tagObject).intValue();
            Object object = this.getItem(position);
            ZoneInfo zoneInfo = (ZoneInfo) object;
            if (zoneInfo != null && zoneInfo.zoneId != null && zoneInfo.zoneId.length() > 0) {
                int type = this.getItemViewType(position);
                // The header row opens its zone post list in simple mode; ordinary rows open it
                // normally.
                boolean simpleMode = type == TYPE_HEADER ? true : false;
                ZonePostListActivity.start(this.context, zoneInfo.zoneId, zoneInfo.zoneName, simpleMode);
            }
        }
    }

    /**
     * 根据位置获得ZoneInfo并打开小区帖子列表
     */
    private void openItem(final int position) {
        Object object = this.getItem(position);
        ZoneInfo zoneInfo = (ZoneInfo) object;
        if (zoneInfo != null && zoneInfo.zoneId != null && zoneInfo.zoneId.length() > 0) {
            int type = this.getItemViewType(position);
            boolean simpleMode = type == TYPE_HEADER ? true : false;
            ZonePostListActivity.start(this.context, zoneInfo.zoneId, zoneInfo.zoneName, simpleMode);
        }
    }

    /**
     * 读取最近获得的位置信息，并加载附近小区列表
     */
    private void fetchNearby(final boolean forceUpdate) {
        // No fresh location fix is requested here; only the value returned by getLastLocation is
        // used.
        final LocationInfo locationInfo = LocationHelper.getLastLocation();
        if (locationInfo == null) {
            // The flag is cleared so a later call can try again; onLoadStart was never sent, so no
            // onLoadFinish follows.
            this.loading = false;
            if (forceUpdate && this.listener != null) {
                this.listener.onLocationUnavailable();
            }
        } else {
            if (this.listener != null) {
                this.listener.onLoadStart();
            }
            final double latitude = locationInfo.latitude;
            final double longitude = locationInfo.longitude;
            ZoneDataRequest request = new ZoneDataRequest();
            request.latitude = latitude;
            request.longitude = longitude;
            WebResponseListener listener = new WebResponseListener() {
                @Override
                public final void onWebResponse(final BaseResponse response) {
                    // The flag is cleared and onLoadFinish is sent for success and failure alike,
                    // before either one is handled, so onLoadError always arrives after
                    // onLoadFinish.
                    NearbyBlockAdapter.this.loading = false;
                    if (NearbyBlockAdapter.this.listener != null) {
                        NearbyBlockAdapter.this.listener.onLoadFinish();
                    }
                    // A null response counts as an error and gets the default message.
                    if (response != null && response.succeeded) {
                        NearbyBlockAdapter.this.onNearbyLoaded(response);
                    } else {
                        NearbyBlockAdapter.this.onLoadError(response);
                    }
                }
            };
            request.listener = listener;
            request.send();
        }
    }

    private void onNearbyLoaded(final BaseResponse response) {
        // Assumes the response is a ZoneDataResponse. A null inner zones list becomes null items,
        // which shows zero rows.
        ZoneDataResponse listRsp = (ZoneDataResponse) response;
        if (listRsp.zones != null) {
            this.items = listRsp.zones.zones;
            this.notifyDataSetChanged();
        } else {
            // Current items are kept; only a toast tells the user.
            CommonUtils.showShortToast(this.context, "没有获取到附近的小区信息");
        }
    }

    private void onLoadError(final BaseResponse response) {
        // The fallback message is used only for a null response; a failed response passes its own
        // description, which may be null.
        String description = response != null ? response.description : "没有获取到数据，网络好像出问题了？";
        if (this.listener != null) {
            this.listener.onLoadError(description);
        }
    }

    /**
     * The response callback reads this field when the response arrives, so a listener changed
     * during a request receives that request's results.
     */
    public final void setListener(final NearbyListener listener) {
        this.listener = listener;
    }
}
