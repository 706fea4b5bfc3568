/*
 * Lists the service providers of one category through a ServiceListRequest and opens the detail
 * screen of the tapped provider. Each row view carries two tags. Its default tag holds the
 * ServiceViewHolder, and the keyed tag R.id.tag_list_position holds the row's current position.
 * onClick reads that position back to look up the ProviderInfo and passes its provider id to
 * ServiceDetailActivity.
 */
package com.cynelia.lifeservice.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cynelia.R;
import com.cynelia.adapter.BaseListAdapter;
import com.cynelia.data.mode.ProviderInfo;
import com.cynelia.lifeservice.ServiceDetailActivity;

public final class ServiceListAdapter extends BaseListAdapter implements
        View.OnClickListener {

    private Context context;
    private LayoutInflater inflater;

    public ServiceListAdapter(Context context, String categoryId) {
        this.context = context;
        inflater = LayoutInflater.from(context);

        bindDataSet(new ServiceListRequest(categoryId));
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = createItemView(parent);
        }

        bindView(convertView, position);

        return convertView;
    }

    @Override
    public void onClick(View v) {
        Object fromPosition = v.getTag(R.id.tag_list_position);
        // The instanceof check skips views whose position tag was never set, since a null tag
        // fails it.
        if (fromPosition instanceof Integer) {
            openDetail((Integer) fromPosition);
        }
    }

    private void openDetail(int position) {
        ProviderInfo service = (ProviderInfo) getItem(position);
        if (service != null) {
            ServiceDetailActivity.start(context, service.getProviderId());
        }
    }

    private View createItemView(ViewGroup parent) {
        // Inflating against the parent without attaching keeps the layout params from the XML; the
        // list attaches the row itself.
        View v = inflater.inflate(R.layout.service_list_item, parent, false);
        // The whole row is the click target, and this adapter handles clicks for every row.
        v.setOnClickListener(this);

        ServiceViewHolder holder = new ServiceViewHolder();
        holder.title = (TextView) v.findViewById(R.id.title);
        holder.subtitle = (TextView) v.findViewById(R.id.subtitle);
        holder.note = (TextView) v.findViewById(R.id.note);
        v.setTag(holder);

        return v;
    }

    private void bindView(View v, int position) {
        // Set before the null check, so even a row with no item points at its current position.
        v.setTag(R.id.tag_list_position, position);

        ProviderInfo item = (ProviderInfo) getItem(position);
        // A null item leaves a recycled row showing its previous provider's text.
        if (item != null) {
            ServiceViewHolder holder = (ServiceViewHolder) v.getTag();
            holder.title.setText(item.getName());

            String phone = item.getPhone();
            if (phone != null && phone.length() > 0) {
                holder.subtitle.setText(phone);
                holder.subtitle.setVisibility(View.VISIBLE);
            } else {
                // A missing or empty phone collapses the subtitle with GONE.
                holder.subtitle.setVisibility(View.GONE);
            }
            
            String distance = item.getDistance();
            if (distance != null && distance.length() > 0) {
                holder.note.setText(item.getDistance());
                holder.note.setVisibility(View.VISIBLE);
            } else {
                // INVISIBLE here, unlike the subtitle's GONE, keeps the note's space when there is
                // no distance.
                holder.note.setVisibility(View.INVISIBLE);
            }
        }
    }

}
