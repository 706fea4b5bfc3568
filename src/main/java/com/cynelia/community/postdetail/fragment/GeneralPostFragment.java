/*
 * Binds a post's title, full text and up to four thumbnails, and opens the full-screen viewer when
 * a thumbnail is tapped. onBindPost fills the views and makes this fragment the click listener of
 * each shown thumbnail. onClick maps the four thumbnail ids to indexes 0 to 3, and openImage
 * rebuilds the large-URL list from the current postDetail. Other clicks go to the parent class.
 */
package com.cynelia.community.postdetail.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.cynelia.R;
import com.cynelia.data.mode.community.ImageInfo;
import com.cynelia.data.mode.community.PostDetail;
import com.cynelia.util.CommonUtils;
import com.cynelia.widget.ShowFullScreenImagesDialog;

import java.util.ArrayList;
import java.util.List;

public abstract class GeneralPostFragment extends PostDetailListFragment {

  /**
   * Thumbnail slots in display order; a slot's position is the image index used by onClick and
   * openImage, so images past the fourth get no slot.
   */
  private static final int[] IMAGE_IDS = { R.id.postdetail_image1,
      R.id.postdetail_image2, R.id.postdetail_image3, R.id.postdetail_image4 };

  @Override
  protected void onBindPost(View postView, PostDetail post) {
    TextView title = (TextView) postView.findViewById(R.id.postdetail_title);
    title.setText(post.getTitle());

    TextView content = (TextView) postView.findViewById(R.id.postdetail_text);
    // Removes any line limit and ellipsis so the whole content shows before the links are added.
    content.setMaxLines(Integer.MAX_VALUE);
    content.setEllipsize(null);
    content.setText(post.getContent());
    CommonUtils.linkifyUrls(content);

    View imagesContainer = postView.findViewById(R.id.postdetail_images_container);
    List<ImageInfo> images = post.getImages();
    // A null or empty list hides the whole container, so the slots are only touched when there is
    // at least one image.
    if (images == null || images.size() <= 0) {
      imagesContainer.setVisibility(View.GONE);
    } else {
      imagesContainer.setVisibility(View.VISIBLE);
      final int imgCount = images.size();
      final int imageViewCount = IMAGE_IDS.length;
      for (int i = 0; i < imageViewCount; ++i) {
        ImageView imageView = (ImageView) imagesContainer.findViewById(IMAGE_IDS[i]);
        if (i < imgCount) {
          imageView.setVisibility(View.VISIBLE);
          imageView.setOnClickListener(this);
          loadAvatar(imageView, images.get(i).getSmallUrl());
        } else {
          // INVISIBLE keeps the slot's space: with 2 images, slots 3 and 4 stay in the layout but
          // blank.
          imageView.setVisibility(View.INVISIBLE);
        }
      }
    }
  }

  private void bindImages(View postView, List<ImageInfo> images) {
    final int imgCount = images.size();
    final int imageViewCount = IMAGE_IDS.length;
    for (int i = 0; i < imageViewCount; ++i) {
      ImageView imageView = (ImageView) postView.findViewById(IMAGE_IDS[i]);
      if (i < imgCount) {
        imageView.setVisibility(View.VISIBLE);
        imageView.setOnClickListener(this);
        loadAvatar(imageView, images.get(i).getSmallUrl());
      } else {
        imageView.setVisibility(View.INVISIBLE);
      }
    }
  }

  @Override
  public void onClick(View view) {
    switch (view.getId()) {
      case R.id.postdetail_image1:
        openImage(0);
        break;
      case R.id.postdetail_image2:
        openImage(1);
        break;
      case R.id.postdetail_image3:
        openImage(2);
        break;
      case R.id.postdetail_image4:
        openImage(3);
        break;
      default:
        super.onClick(view);
    }
  }

  /**
   * Images with no large URL are left out of the viewer. An index with no image or no large URL
   * opens nothing.
   */
  private void openImage(int index) {
    List<ImageInfo> images = postDetail.getImages();
    final int size = images.size();
    List<String> urls = new ArrayList<String>(size);
    // start stays -1 unless the tapped image has a large URL, and it then holds that image's
    // position among the kept URLs. Example: for images A, B, C where B has no large URL, index 2
    // gives urls [A, C] and start 1.
    int start = -1;
    for (int i = 0; i < size; ++i) {
      String url = images.get(i).getLargeUrl();
      if (url != null) {
        if (i == index) {
          start = urls.size();
        }
        urls.add(url);
      }
    }
    if (start >= 0) {
      ShowFullScreenImagesDialog.showImages(urls, start, getFragmentManager());
    }
  }
}
