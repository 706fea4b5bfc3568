package com.cynelia.community.fragment;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.cynelia.R;
import com.cynelia.community.adapter.BasePostListAdapter;
import com.cynelia.community.postdetail.PostDetailActivity;
import com.cynelia.data.UmengEvents;
import com.cynelia.data.mode.community.PostItemData;
import com.cynelia.fragment.XJYListFragment;

/**
 * Base list fragment for post lists: it removes row dividers and opens the post detail screen for
 * a tapped row.
 */
public abstract class PostListFragment extends XJYListFragment {
    @Override
    protected final void configureListView(ListView listView) {
        listView.setDividerHeight(0);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        UmengEvents.onEvent(getActivity(), "zone_post_detail");

        // The adapter keeps the row's position under R.id.empty. A row without that tag only logs
        // the event.
        Object tag = view.getTag(R.id.empty);
        if (tag != null) {
            int type = (Integer) tag;
            BasePostListAdapter adapter = (BasePostListAdapter) getAdapter();
            // The tag value is used as the adapter index, so the adapter item must be a
            // PostItemData.
            PostItemData itemData = (PostItemData) adapter.getItem(type);
            PostDetailActivity.startForResult(itemData.getPostId(), false, getActivity(), 0);
        }
    }
}
