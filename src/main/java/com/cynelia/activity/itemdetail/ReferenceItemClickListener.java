/*
 * Opens the user info page for the reference at the clicked position, looked up by index in the
 * fragment's display list.
 */
package com.cynelia.activity.itemdetail;

import android.view.View;
import android.widget.AdapterView;

import com.cynelia.data.mode.UserBrief;
import com.cynelia.userinfo.NewUserInfoActivity;

final class ReferenceItemClickListener implements AdapterView.OnItemClickListener {
  final ReferencesFragment fragment;

  ReferenceItemClickListener(final ReferencesFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public void onItemClick(final AdapterView parent, final View view, final int position, final long id) {
    if (fragment.displayList != null) {
      final ReferenceItem refItem = (ReferenceItem) fragment.displayList.get(position);
      if (refItem != null) {
        final UserBrief ref = refItem.brief;
        // Placeholder rows carry a null brief, so clicks on them do nothing; a null list or a null
        // row is skipped the same way.
        if (ref != null) {
          NewUserInfoActivity.start(fragment.getActivity(), ref.getUid());
        }
      }
    }
  }
}
