/*
 * Inflates a title bar whose text comes from the fragment arguments, preferring the category, then
 * the search word, then the topic. Two clickable children report to a CategoryPanelListener. One
 * requests a panel reset. The other flips its own selected state, passes the old state to the
 * listener and, when it becomes selected, asks LocationHelper for a fresh location if the cached
 * one is missing or old. Each onResume passes an overlay layout and a key string to
 * DialogHelper.showLayoutOnce.
 */
package com.cynelia.category;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cynelia.R;
import com.cynelia.util.LocationHelper;
import com.cynelia.util.DialogHelper;

public class TopicAndCategoryTitleFragment extends Fragment implements View.OnClickListener {
    private CategoryPanelListener listener;

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The title stays null when there are no arguments or when none of the three keys holds a
        // string.
        String title = null;
        View view = inflater.inflate(R.layout.layout_topic_and_category_title, null);

        TextView topic_title = (TextView)view.findViewById(R.id.topic_title);
        Bundle bundle = getArguments();
        if (bundle != null){
            title = bundle.getString("category");
            if (title == null){
                title = bundle.getString("searchWord");
                if (title == null)
                    title = bundle.getString("topic");
            }
        }
        topic_title.setText(title);

        view.findViewById(2131100491).setOnClickListener(this);
        view.findViewById(2131099995).setOnClickListener(this);

        return view;
    }

    public void onResume() {
        DialogHelper.showLayoutOnce(getActivity(), R.layout.overlay_topic_and_category_switch, "topic_category_switch_local");
        super.onResume();
    }

    /**
     * Applies the same precedence as onCreateView: category, then searchWord, then topic,
     * otherwise null.
     */
    private String getTopicArgument(){
        Bundle bundle = getArguments();
        String title = null;
        if (bundle != null){
            title = bundle.getString("category");
            if (title == null){
                title = bundle.getString("searchWord");
                if (title == null)
                    title = bundle.getString("topic");
            }
        }
        return title;
    }

    public void onClick(View view) {
        switch (view.getId()){
            default:
                break;
            case 2131100491:
                // Each listener callback is skipped while setListener has not supplied a listener.
                if (this.listener != null){
                    this.listener.onPanelReset();
                }
                break;
            case 2131099995:
                toggleSelection(view);
                break;
        }
    }

    private void toggleSelection(View view){
        // The listener receives the state from before the flip. Tapping an unselected view selects
        // it, reports false and runs the location check; tapping a selected view reports true and
        // skips that check.
        boolean is_selected = view.isSelected();
        view.setSelected(!is_selected);
        if (this.listener != null)
            this.listener.onPanelSelected(is_selected);
        if (!is_selected)
            refreshLoginIfStale();
    }

    // 缓存为空或超过10分钟时重新获取
    private static void refreshLoginIfStale(){
        // The age test is strictly greater, so a cached location 600001 ms old triggers
        // ensureRecentLocation while one exactly 600000 ms old does not.
        if ((LocationHelper.getLastLocation() == null) || (LocationHelper.getLocationAge() > 600000L)){
            LocationHelper.ensureRecentLocation();
            return;
        }
    }

    public final void setListener(CategoryPanelListener panelListener)
    {
        this.listener = panelListener;
    }
}
