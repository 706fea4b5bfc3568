package com.cynelia.community.postdetail.fragment;

import com.cynelia.data.mode.community.PostDetail;

/**
 * Listener for the post detail load and cancel events.
 */
public interface PostDetailCallback {
  /**
   * 加载帖子数据成功
   * 
   * @param postDetail
   *          {@link PostDetail}对象，
   */
  void onDetailLoaded(PostDetail postDetail);

  /**
   * 取消浏览帖子页
   */
  void onCancel();
}
