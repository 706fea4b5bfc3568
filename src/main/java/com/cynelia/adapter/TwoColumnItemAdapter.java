/*
 * Turns a flat item list from BaseListAdapter into list rows that show two items side by side in
 * the home_listitem layout. getView builds a row or reuses one, keeps its views in an
 * ItemPairHolder set as the row's tag, then binds the items at flat indexes 2i and 2i+1. Each
 * half's container stores its flat index as its view tag, or INVALID_POSITION when the item is
 * null. onClick reads that tag to open the item's detail screen or show a warning. Subclasses can
 * adjust a row through onBindItemView and setCityText.
 */
package com.cynelia.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.cynelia.R;
import com.cynelia.audio.Navigator;
import com.cynelia.data.mode.ItemBrief;
import com.cynelia.image.ImageLoader;

/**
 * One adapter instance is the click listener for both halves of every row, so the halves are told
 * apart only by their index tags.
 */
public abstract class TwoColumnItemAdapter extends BaseListAdapter implements View.OnClickListener {
    /**
     * Tag value for a half whose item was null at binding time; clicking such a half shows a
     * warning instead of opening anything.
     */
    public static final int INVALID_POSITION = -1;

    /**
     * Package-private; it is used for inflation and passed to Navigator when an item opens, and
     * requireContext returns the same reference.
     */
    Context context;
    protected LayoutInflater inflater;
    
    /**
     * Fetched once in the constructor; if it is null, bindItemFields skips all image work.
     */
    private ImageLoader imageLoader;
    
    public TwoColumnItemAdapter(Context context) {
    	super();
    	this.context = context;
    	this.inflater = LayoutInflater.from(context);
    	imageLoader = ImageLoader.getDefault();
    }
    
    protected final Context requireContext() {
        return context;
    }
    
    // each row shows two items
    @Override
    public int getCount() {
        // Rounds up so an odd count gets a last half-filled row: 5 items give (5+1)/2 = 3 rows, 4
        // items give 2, and 0 items give 0.
        return (super.getCount() + 1) / 2;
    }

    @Override
    public void onClick(View view) {
        // The tag is the flat item index that getView stored on the clicked half's container, not
        // the row index.
        int pos = ((Integer) view.getTag());
        if (pos == INVALID_POSITION) {
            onWarning("数据错误，请尝试下拉刷新解决问题");
        } else {
            // At this point pos is the flat index, for example 5 for the right half of row 2.
            openItem(pos);
        }
    }
    
    private void openItem(int pos) {
        // getItem takes the flat item index; a null result means nothing opens and no warning is
        // shown.
        ItemBrief ib = (ItemBrief)getItem(pos);
        if (ib != null) {
            Navigator.openItemDetail(ib.itemId, context);
        }
    }

    @Override
    public View getView(int i, View convertView, ViewGroup viewgroup) {
        // Passes the flat index of the row's first item to the base adapter before binding; for
        // example, row 3 passes 6.
        checkLoadPosition(i * 2);
        // Only a fresh row is inflated and looked up; a recycled row already carries the holder in
        // its tag.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.home_listitem, null);
            ItemPairHolder pair = new ItemPairHolder();
            pair.leftContainer = convertView.findViewById(R.id.home_listitem_layout_left);
            // Clicks on either half come back to onClick, which reads the index tag set during
            // binding below.
            pair.leftContainer.setOnClickListener(this);
            pair.leftImage = (ImageView) convertView.findViewById(R.id.item_image);
            pair.leftVoiceLength = (TextView) convertView.findViewById(R.id.item_voice_length);
            pair.leftName = (TextView) convertView.findViewById(R.id.home_listitem_image_name_left);
            pair.leftPrice = (TextView) convertView.findViewById(R.id.home_listitem_price_left);
            pair.leftCity = (TextView) convertView.findViewById(R.id.home_listitem_city_left);

            pair.rightContainer = convertView.findViewById(R.id.home_listitem_layout_right);
            pair.rightContainer.setOnClickListener(this);
            pair.rightImage = (ImageView) convertView.findViewById(R.id.item_image2);
            pair.rightVoiceLength = (TextView) convertView.findViewById(R.id.item_voice_length2);
            pair.rightName = (TextView) convertView.findViewById(R.id.home_listitem_image_name_right);
            pair.rightPrice = (TextView) convertView.findViewById(R.id.home_listitem_price_right);
            pair.rightCity = (TextView) convertView.findViewById(R.id.home_listitem_city_right);
            // Storing the holder lets later calls that reuse this view skip every findViewById
            // lookup.
            convertView.setTag(pair);
        }

        // The subclass hook runs after the holder exists and before either half is bound, and it
        // gets the row index, not a flat item index.
        onBindItemView(convertView, i);

        ItemPairHolder holder = (ItemPairHolder) convertView.getTag();
        
        View layout = null;
        TextView name = null;
        TextView price = null;
        TextView volume = null;
        TextView place = null;
        ImageView image = null;
        ItemBrief item = null;
        
        img1: {
        	// Row i starts at flat index 2i, so row 2 shows items 4 and 5.
        	int index = i * 2;
            item = (ItemBrief) getItem(index);
            if (item != null) {
            	name = holder.leftName;
            	price = holder.leftPrice;
            	place = holder.leftCity;
            	volume = holder.leftVoiceLength;
            	image = holder.leftImage;
            	bindItemFields(name, price, place, volume, image, item);
                layout = holder.leftContainer;
                // Recording the flat index here is what lets onClick open this exact item.
                layout.setTag(index);
            } else {
                layout = holder.leftContainer;
                // A null item leaves any text and image from a recycled row in place, but marks
                // the half so a click warns instead of opening.
                layout.setTag(INVALID_POSITION);
            }
            
            index++;
            // Compares against the base item count, not the row count: with 5 items, row 2 reaches
            // index 5, which is out of range, so the right half is hidden.
            if (index < super.getCount()) {
                // Visibility must be set back to VISIBLE on each bind, because a recycled row may
                // have had its right half hidden.
                holder.rightContainer.setVisibility(View.VISIBLE);
                item = (ItemBrief) getItem(index);
                if (item != null) {
                	name = holder.rightName;
                	price = holder.rightPrice;
                	place = holder.rightCity;
                	volume = holder.rightVoiceLength;
                	image = holder.rightImage;
                	bindItemFields(name, price, place, volume, image, item);
                    layout = holder.rightContainer;
                    layout.setTag(index);
                } else {
                    layout = holder.rightContainer;
                    layout.setTag(INVALID_POSITION);
                }
            } else {
                // The right container's tag is not updated in this branch.
                holder.rightContainer.setVisibility(View.INVISIBLE);
            }
            
        }
        
        return convertView;
    }

    private View createItemView() {
        View v = inflater.inflate(R.layout.home_listitem, null);
        ItemPairHolder pair = new ItemPairHolder();
        
        pair.leftContainer = v.findViewById(R.id.home_listitem_layout_left);
        pair.leftContainer.setOnClickListener(this);
        pair.leftImage = (ImageView) v.findViewById(R.id.item_image);
        pair.leftVoiceLength = (TextView) v.findViewById(R.id.item_voice_length);
        pair.leftName = (TextView) v.findViewById(R.id.home_listitem_image_name_left);
        pair.leftPrice = (TextView) v.findViewById(R.id.home_listitem_price_left);
        pair.leftCity = (TextView) v.findViewById(R.id.home_listitem_city_left);

        pair.rightContainer = v.findViewById(R.id.home_listitem_layout_right);
        pair.rightContainer.setOnClickListener(this);
        pair.rightImage = (ImageView) v.findViewById(R.id.item_image2);
        pair.rightVoiceLength = (TextView) v.findViewById(R.id.item_voice_length2);
        pair.rightName = (TextView) v.findViewById(R.id.home_listitem_image_name_right);
        pair.rightPrice = (TextView) v.findViewById(R.id.home_listitem_price_right);
        pair.rightCity = (TextView) v.findViewById(R.id.home_listitem_city_right);
        
        v.setTag(pair);
        return v;
    }
    
    private void bindPairHolder(View v, ItemPairHolder pair) {

        pair.leftContainer = v.findViewById(R.id.home_listitem_layout_left);
        pair.leftContainer.setOnClickListener(this);
        pair.leftImage = (ImageView) v.findViewById(R.id.item_image);
        pair.leftVoiceLength = (TextView) v.findViewById(R.id.item_voice_length);
        pair.leftName = (TextView) v.findViewById(R.id.home_listitem_image_name_left);
        pair.leftPrice = (TextView) v.findViewById(R.id.home_listitem_price_left);
        pair.leftCity = (TextView) v.findViewById(R.id.home_listitem_city_left);

        pair.rightContainer = v.findViewById(R.id.home_listitem_layout_right);
        pair.rightContainer.setOnClickListener(this);
        pair.rightImage = (ImageView) v.findViewById(R.id.item_image2);
        pair.rightVoiceLength = (TextView) v.findViewById(R.id.item_voice_length2);
        pair.rightName = (TextView) v.findViewById(R.id.home_listitem_image_name_right);
        pair.rightPrice = (TextView) v.findViewById(R.id.home_listitem_price_right);
        pair.rightCity = (TextView) v.findViewById(R.id.home_listitem_city_right);
        
        v.setTag(pair);
    }

    /**
     * Does nothing here; getView calls it with the row view and the row index on every bind.
     */
    protected void onBindItemView(View view, int position) {
    }
    
    /**
     * Overridable, and by default it shows the item's city field as it is; bindItemFields calls it
     * before setting any other field of a half.
     */
    protected void setCityText(TextView v, ItemBrief ib) {
        v.setText(ib.city); // default
    }

    private void bindPairRow(View v, int i) {
        onBindItemView(v, i);

        ItemPairHolder holder = (ItemPairHolder) v.getTag();
        
        View layout = null;
        TextView name = null;
        TextView price = null;
        TextView volume = null;
        TextView place = null;
        ImageView image = null;
        ItemBrief item = null;
        
        img1: {
        	int index = i * 2;
            item = (ItemBrief) getItem(index);
            if (item != null) {
            	name = holder.leftName;
            	price = holder.leftPrice;
            	place = holder.leftCity;
            	volume = holder.leftVoiceLength;
            	image = holder.leftImage;
            	bindItemFields(name, price, place, volume, image, item);
                layout = holder.leftContainer;
                layout.setTag(index);
            } else {
                layout = holder.leftContainer;
                layout.setTag(INVALID_POSITION);
            }
            
            index++;
            if (index < super.getCount()) {
                holder.rightContainer.setVisibility(View.VISIBLE);
                item = (ItemBrief) getItem(index);
                if (item != null) {
                	bindRightItem(holder, item);
                    layout = holder.rightContainer;
                    layout.setTag(index);
                } else {
                    layout = holder.rightContainer;
                    layout.setTag(INVALID_POSITION);
                }
            } else {
                holder.rightContainer.setVisibility(View.INVISIBLE);
            }
            
        }
    }
    
    private void bindLeftItem(ItemPairHolder holder, ItemBrief item) {
    	bindItemFields(holder.leftName, holder.leftPrice, holder.leftCity, holder.leftVoiceLength, holder.leftImage, item);
    }
    
    private void bindRightItem(ItemPairHolder holder, ItemBrief item) {
    	bindItemFields(holder.rightName, holder.rightPrice, holder.rightCity, holder.rightVoiceLength, holder.rightImage, item);
    }
    
    /**
     * Fills one half's views from an item: city through setCityText, then name, price label, voice
     * length and image. Every passed view is written on each call, except the image when there is
     * no loader, so a recycled half does not show the previous item's values.
     */
    private void bindItemFields(TextView name, TextView price, TextView place,
            TextView volume, ImageView image, ItemBrief item) {
        setCityText(place, item);
        name.setText(item.itemName);
        // A zero price shows the fixed label 面议; any other value gets the ￥ sign and a space, so
        // 120 shows as "￥ 120".
        price.setText(item.itemPrice == 0 ? "面议" : ("￥ " + item.itemPrice));
        // A positive length shows with a trailing double quote, so 15 becomes 15"; zero or a
        // negative value hides the view while INVISIBLE keeps its layout space.
        if (item.itemVoiceLength > 0) {
        	volume.setVisibility(View.VISIBLE);
        	volume.setText(item.itemVoiceLength + "\"");
        } else {
        	volume.setVisibility(View.INVISIBLE);	
        }

        // With no medium image URL, only items not for sale get the default image. For-sale items
        // get an empty image view.
        if (imageLoader != null) {
            String imageUrl = item.mediumImageUrl;
            if (imageUrl != null) {
                imageLoader.display(image, imageUrl);
            } else if (!item.forSale) {
                imageLoader.display(image, "request_default_normal.jpg");
            } else {
                // Clearing the drawable keeps a recycled row from showing the previous item's
                // picture.
                image.setImageDrawable(null);
            }
        }
    }
    
    
}
