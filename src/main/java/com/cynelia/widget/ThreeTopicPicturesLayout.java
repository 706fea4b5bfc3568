/*
 * Arranges exactly three image views in a fixed-ratio mosaic, with one tall image on the left and
 * two stacked on the right, separated by a gap. The constructors create the three
 * RecyclingImageViews, and setItems binds a list of three PromotionItem objects to them through
 * ImageLoader. A click reports an analytics event and then hands the matching item to the
 * ModelSelectListener. All sizes come from the parent's exact width, and the height is 370/600 of
 * that width.
 */
package com.cynelia.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.umeng.analytics.MobclickAgent;
import com.cynelia.data.mode.PromotionItem;
import com.cynelia.image.ImageLoader;
import com.cynelia.util.CommonUtils;

import java.security.InvalidParameterException;
import java.util.HashMap;
import java.util.List;

public class ThreeTopicPicturesLayout extends ViewGroup implements View
        .OnClickListener {

    private List items;

    private ImageLoader imageLoader;

    public ThreeTopicPicturesLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        createChildViews(context);
    }

    public ThreeTopicPicturesLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        createChildViews(context);
    }

    public ThreeTopicPicturesLayout(Context context) {
        super(context);
        createChildViews(context);
    }

    /**
     * Lists that are null or do not hold exactly three elements are ignored without notice,
     * leaving the earlier items and images in place.
     */
    public final void setItems(List items) {
        if (items == null || items.size() != childCount) {
            return;
        }

        this.items = items;
        bindItems();
    }

    private void bindItems() {
        for (int i = 0; i < childCount; i++) {
            // Each element must be a PromotionItem; its image field is the URL loaded into the
            // child at the same position.
            PromotionItem model = (PromotionItem) items.get(i);
            ImageView currentView = (ImageView)
                    getChildAt(i);
            loadImage(currentView, model.image);
        }
    }

    private void loadImage(ImageView view, String imageUrl) {
        // The default loader is fetched on first use and then kept.
        if (imageLoader == null) {
            imageLoader = ImageLoader.getDefault();
        }

        imageLoader.display(view, imageUrl);
    }

    private void createChildViews(Context context) {
        // The gap is converted from 5 dp once, at construction, and is not recomputed later.
        gapPx = CommonUtils.dpToPx(context, defaultGapDp);
        for (int i = 0; i < childCount; i++) {
            createChildView(i, context);
        }
    }

    private void createChildView(int i, Context context) {
        RecyclingImageView currentView = new RecyclingImageView(context);
        currentView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // The tag stores the position as an Integer, which onClick reads back as the item index.
        currentView.setTag(i);
        currentView.setOnClickListener(this);

        addView(currentView);
    }

    @Override public void onClick(View view) {
        int index = (Integer) view.getTag();
        // The analytics event is sent before the null check, so clicks are counted even before any
        // items are bound.
        HashMap map = new HashMap(1);
        map.put("index", String.valueOf(index));
        MobclickAgent.onEvent(getContext().getApplicationContext(),
                "more_topic_click", map);
        if (items == null) {
            return;
        }
        PromotionItem model = (PromotionItem) items.get(index);
        if (clickListener != null) {
            clickListener.onModelSelected(model);
        }
    }

    private final int layoutBaseWidth = 600;
    private final int layoutBaseHeight = 370;
    private final int secondaryWeight = 220;
    private final int rightTopWeight = 140;
    private final int rightHeightBase = 360;
    private final int leftWeight = 230;

    private final int defaultGapDp = 5;

    private final int childCount = 3;

    private int gapPx = 0;

    @Override protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);

        // Any width mode other than EXACTLY throws, because every size in this layout is derived
        // from the width.
        if (widthMode != MeasureSpec.EXACTLY) {
            throw new InvalidParameterException("layout_width必须是MATCH_PARENT" +
                    ".");
        }

        int widthSize = MeasureSpec.getSize(widthMeasureSpec);

        int heightSize;

        // heightMeasureSpec is ignored: a width of 600 px gives a height of 370 px.
        heightSize = widthSize * layoutBaseHeight / layoutBaseWidth;

        if (getChildCount() != childCount) {
            throw new InvalidParameterException("Child View的个数必须为3");
        }

        final int allWidthDecay = widthSize - gapPx;
        final int allHeightDecay = heightSize - gapPx;

        // One gap is taken from each dimension before splitting. With a width of 600 and a gap of
        // 10: left = 590 × 230 / 590 = 230 and right = 360; top = (370 - 10) × 140 / 360 = 140 and
        // bottom = 220.
        int leftWidth = allWidthDecay * leftWeight / 590;
        View left = getChildAt(0);
        // The left image spans the full height, with no gap taken off.
        measureExactly(left, leftWidth, heightSize);

        int rightWidth = allWidthDecay - leftWidth;

        int topHeight = allHeightDecay * rightTopWeight / rightHeightBase;
        View topView = getChildAt(1);
        measureExactly(topView, rightWidth, topHeight);

        View bottomView = getChildAt(2);
        int bottomHeight = allHeightDecay - topHeight;
        measureExactly(bottomView, rightWidth, bottomHeight);

        setMeasuredDimension(widthSize, heightSize);
    }

    private static void measureExactly(View child, int width, int height) {
        final int widthSpec = MeasureSpec.makeMeasureSpec(width,
                MeasureSpec.EXACTLY);
        final int heightSpec = MeasureSpec.makeMeasureSpec(height,
                MeasureSpec.EXACTLY);
        child.measure(widthSpec, heightSpec);
    }

    @Override protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // 先排列左边的图片

        int left = 0;
        // Positions come only from measured sizes and the gap, so l, t, r and b are not used. With
        // the numbers above, the left image covers x 0 to 230, and the right pair covers x 240 to
        // 600 at y 0 to 140 and y 150 to 370.
        View leftView = getChildAt(0);
        final int dleft = left;
        final int dtop = 0;
        final int drigth = left + leftView.getMeasuredWidth();
        final int dbottom = dtop + leftView.getMeasuredHeight();

        leftView.layout(dleft, dtop, drigth, dbottom);

        // right : top
        View topView = getChildAt(1);
        final int topLeft = drigth + gapPx;
        final int topTop = dtop;
        final int topRigth = topLeft + topView.getMeasuredWidth();
        final int topBottom = topTop + topView.getMeasuredHeight();
        topView.layout(topLeft, topTop, topRigth, topBottom);

        //bottom
        View bottomView = getChildAt(2);
        final int bottomTop = topBottom + gapPx;
        final int bottomLeft = topLeft;
        final int bottomRight = bottomLeft + bottomView.getMeasuredWidth();
        final int bottomBottom = bottomTop + bottomView.getMeasuredHeight();
        bottomView.layout(bottomLeft, bottomTop, bottomRight, bottomBottom);

    }

    /**
     * May be null, in which case a click only sends the analytics event.
     */
    private ModelSelectListener clickListener;

    public final void setClickListener(ModelSelectListener listener) {
        this.clickListener = listener;
    }
}
