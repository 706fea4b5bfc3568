/*
 * Drives the home feed list: each row is a HomeItem whose itemType picks one of four row kinds (0
 * goods, 1 the shared account-binding header, 2 the topic pictures row, 3 an ad view).
 * updateSpecialItems splices the type 1, 2 and 3 rows into the loaded list at fixed slots and
 * records where it put them in friendSectionPos, recommendSectionPos and adInserted, which
 * removeItem and onFailure keep in step. getView builds a row per type and binds goods rows
 * through a HomeItemViewHolder whose buttons carry their row position as a tag, so onClick can
 * route like, profile, omit, evaluate, edit, delete and detail actions. setAdProvider has to run
 * before ad rows or new goods rows are built.
 */
package com.cynelia.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.cynelia.R;
import com.cynelia.activity.edititem.EditSellingItemActivity;
import com.cynelia.audio.Navigator;
import com.cynelia.data.ApiRequests;
import com.cynelia.data.AuthSession;
import com.cynelia.data.UmengEvents;
import com.cynelia.data.mode.DealEvaluation;
import com.cynelia.data.mode.DealType;
import com.cynelia.data.mode.HomeItem;
import com.cynelia.data.mode.ItemBrief;
import com.cynelia.data.mode.ItemRequest;
import com.cynelia.data.mode.PromotionItem;
import com.cynelia.data.mode.UserBrief;
import com.cynelia.data.mode.UserDetail;
import com.cynelia.image.ImageLoader;
import com.cynelia.push.PushData;
import com.cynelia.userinfo.NewUserInfoActivity;
import com.cynelia.util.CommonUtils;
import com.cynelia.util.DialogHelper;
import com.cynelia.widget.ConfirmDialog;
import com.cynelia.widget.HorizontalDrawerFrameLayout;
import com.cynelia.widget.ThreeTopicPicturesLayout;
import com.cynelia.widget.ZoomAnimImageView;

import java.util.List;

/**
 * One adapter instance is the click listener for every goods-row button set up in createItemView,
 * so onClick finds the row from the Integer tag on the clicked view rather than from the view
 * itself.
 */
public final class HomeListAdapter extends ItemActionsAdapter implements View.OnClickListener {

	Context context;
	
	/**
	 * List handed to the topic pictures row in bindRecommendSectionView; updateSpecialItems adds
	 * that row only while this is non-null and takes it out when this is null.
	 */
	private List items;
	ShareActionListener shareListener;
	/**
	 * Receives pushes that PushData.isMainPageType accepts; while it is null handlePush drops
	 * them.
	 */
	PushListener pushHandler;
	/**
	 * Supplies the ad row view and the lock frame that goods-row drawers attach to; createAdView
	 * dereferences it without a check, so it must be set before any type 3 row is drawn.
	 */
	private LockFrameHost adProvider;
	private LayoutInflater inflater;
	private ImageLoader imageLoader;
	
	private final int friendSlotIndex = 3;
	/**
	 * Slot of the topic pictures row; it becomes 6 when the friend row already sits at 3, because
	 * that row pushes every later row down by one.
	 */
	private final int recommendSlotIndex = 5;
	
	/**
	 * Index of the spliced friend-binding row, or -1 when none is placed; removeItem decrements it
	 * when a row above it goes away.
	 */
	int friendSectionPos = -1;
	/**
	 * Created once and reused, so updateSpecialItems can tell by identity whether slot 3 already
	 * holds it.
	 */
	private HomeItem friendSectionItem;
	int recommendSectionPos = -1;
	private HomeItem recommendSectionItem;
	/**
	 * Base index of the ad row; updateSpecialItems adds one for each section row already placed,
	 * e.g. friend and topic rows both present give 12, then clamps the result to the current
	 * count.
	 */
	private final int adStartIndex = 10;	
	private final int adInterval = 4;
	/**
	 * Set once an ad row has been placed so it is not placed again; onFailure clears it while
	 * loading so the next pass can place a fresh one.
	 */
	private boolean adInserted = false;
	private View headerView;
	/**
	 * One listener shared by the worth and not-worth icons of every goods row.
	 */
	private ViewSelectListener zoomListener;
	/**
	 * Row whose drawer stays open and whose evaluation icon animates on its next bind;
	 * bindHomeListItem sets it back to -1 after that bind, so the effect happens once.
	 */
	int lastClickedPos = -1;
	
	/**
	 * The inflater must be set before initHeaderView, because with headerView still null
	 * getHeaderView inflates the header through it.
	 */
	public HomeListAdapter(Context context) {
		this.context = context;
		this.inflater = LayoutInflater.from(this.context);
		this.bindDataSet(new HomeListLoader());
		this.imageLoader = ImageLoader.getDefault();
		
		this.initHeaderView();
		this.zoomListener = new ViewSelectListener(this);
	}
	
	/**
	 * headerView is null only before this call or after clearHeaderView, so in any other state
	 * getHeaderView hands back the cached instance and this call changes nothing.
	 */
	public final void initHeaderView() {
		this.headerView = this.getHeaderView();
	}
	
	/**
	 * Drops the cached header so the next getHeaderView inflates and binds a new one, and clears
	 * the pending drawer and animation row.
	 */
	public final void clearHeaderView() {
		headerView = null;
		this.lastClickedPos = -1;
	}
	
	/**
	 * Compared by reference: passing the same list instance again does not re-run
	 * updateSpecialItems, even if its contents changed.
	 */
	public final void setItems(List items) {
		if (this.items != items) {
			this.items = items;
			this.updateSpecialItems(true);
		}
	}

	/**
	 * After the base class handles the load, the header tabs are rebound so their labels follow
	 * the current AuthSession state.
	 */
	@Override
	public final void toggleLoad() {
		super.toggleLoad();		
		if (this.headerView != null) {
			this.bindLoginTabs(this.headerView);
		}
	}
	
	/**
	 * Same header rebind as toggleLoad, done after the base class reload.
	 */
	@Override
	public final void reloadFromNetwork() {
		super.reloadFromNetwork();
		if (this.headerView != null) {
			this.bindLoginTabs(this.headerView);
		}
	}

	/**
	 * Only positive status codes touch the special rows. While a load is in progress the recorded
	 * positions and the ad flag are cleared first, so updateSpecialItems places every special row
	 * anew instead of trusting indices from the old list. The refresh is passed as false here,
	 * leaving setItems as the caller that triggers it.
	 */
	@Override
	public final void onFailure(int statusCode, String response) {
		if (statusCode > 0) {
			if (this.loading) {
				this.friendSectionPos = -1;
				this.recommendSectionPos = -1;
				this.adInserted = false;
			}
			
			this.updateSpecialItems(false);
		}
		super.onFailure(statusCode, response);
	}

	/**
	 * Works in three stages against the current count: friend row, topic row, then ad row, each
	 * re-reading getCount because the stage before may have changed it. Lists under 3 rows get
	 * nothing; the topic and ad stages need at least 5 rows by the count taken on entry, and the
	 * ad stage also needs 10 rows and no access key.
	 */
	private void updateSpecialItems(boolean notify) {
		int count = this.getCount();
		
		// Below 3 rows there is no slot 3 to fill, so nothing is added or removed, not even a
		// stale section row.
		if (count < 3) {
			return;
		}
		
		// Friend section
		int itemCount = this.getCount();		
		// The friend row is wanted only for a session with an access key where
		// isWeiboSessionIncomplete or isWeixinAvailable holds; otherwise any friend row already
		// placed is taken out.
		if (AuthSession.hasAccessKey() && (AuthSession.isWeiboSessionIncomplete()
				|| isWeixinAvailable())) {
			if (this.friendSectionPos < 0) { // section not added
				if (this.friendSectionItem == null) {
					this.friendSectionItem = new HomeItem();
					this.friendSectionItem.itemType = 1;
				}
				
				// With more than 3 rows the row goes at index 3 unless that slot already holds
				// this same object; with exactly 3 it lands at the end, which is also index 3.
				// With fewer nothing happens and friendSectionPos stays -1.
				if (itemCount > 3) {
					if (this.getItem(3) != this.friendSectionItem) {
						this.notifyItemChanged(3, this.friendSectionItem);
						this.friendSectionPos = 3;
					}
				} else if (itemCount == 3) {
					this.notifyItemChanged(3, this.friendSectionItem);
					this.friendSectionPos = 3;
				}
			}
		} else {
			if (this.friendSectionPos >= 0 && this.friendSectionPos < itemCount) { // 已经加上了 
				HomeItem item = (HomeItem)this.getItem(this.friendSectionPos);
				if (item == null || item.itemType != 1) { // 位置跑了, 得重新找一个 
					// Searches from the top for the first row with itemType 1 and hands that index
					// to loadAt, the same call removeItem uses on a matched row; every row must
					// hold a HomeItem, since itemType is read without a null check.
					int len = this.getCount();
					int i = 0;
					for (; i < len; ++i) {
						if (((HomeItem)this.getItem(i)).itemType == 1) {
							break;
						}
					}
					if (i >= len) {
						i = -1;
					}
					if (i >= 0) {
						this.loadAt(i);
						this.friendSectionPos = -1;
					}
				} else { // 还在, 移除
					this.loadAt(this.friendSectionPos);
					this.friendSectionPos = -1;
				}
			}
		}

		// Recommendation section
		if (count >= 5) {
			// The stage gate uses the count taken on entry, so a friend row added just above
			// cannot be what lets this stage run.
			int lenx = this.getCount();
			// A null items list leaves the topic row nothing to show, so a placed topic row is
			// taken out with the same search as the friend row.
			if (this.items == null) {
				if (this.recommendSectionPos >= 0 && this.recommendSectionPos < lenx) { // 已经加上了
					HomeItem item = (HomeItem) this.getItem(this.recommendSectionPos);
					if (item == null || item.itemType != 2) { // 位置跑了, 得重新找一个
						int len = this.getCount();
						int i = 0;
						for (; i < len; ++i) {
							if (((HomeItem) this.getItem(i)).itemType == 2) {
								break;
							}
						}
						if (i >= len) {
							i = -1;
						}
						if (i >= 0) {
							this.loadAt(i);
							this.recommendSectionPos = -1;
						}
					} else { // 还在, 移除
						this.loadAt(this.recommendSectionPos);
						this.recommendSectionPos = -1;
					}
				}
			} else {
				if (this.recommendSectionPos < 0) { // section not added
					// Example: friend row at 3 gives pos 6; without it pos is 5. The row is placed
					// only when the list is at least pos long.
					int pos = this.recommendSlotIndex;
					if (this.friendSectionPos >= 0) { // 已经加上了好友section
						pos = this.recommendSlotIndex + 1;
					}
					if (this.recommendSectionItem == null) {
						this.recommendSectionItem = new HomeItem();
						this.recommendSectionItem.itemType = 2;
					}
					if (lenx > pos) {
						if (this.getItem(pos) != this.recommendSectionItem) {
							this.notifyItemChanged(pos, this.recommendSectionItem);
							this.recommendSectionPos = pos;
						}
					} else if (lenx == pos) {
						this.notifyItemChanged(pos, this.recommendSectionItem);
						this.recommendSectionPos = pos;
					}
				}
			}
			
			// DataSetChanged after recommend
			if (notify) {
				// setItems passes true and onFailure passes false, so only setItems triggers this
				// refresh from here.
				this.notifyDataSetChanged();
			}
			
			// Ad
			if (!AuthSession.hasAccessKey() && count >= 10) {
				// The ad goes to logged-out users only, once per list, after the section rows so
				// its index can count them; e.g. friend and topic rows both placed give index 12,
				// or getCount if the list is shorter.
				if (!this.adInserted) {
					this.adInserted = true;
					int insertIndex = this.adStartIndex;
					
					if (this.friendSectionPos >= 0) {
						insertIndex = this.adStartIndex + 1;
					}
					if (this.recommendSectionPos >= 0) {
						insertIndex++;
					}
					
					int count4 = this.getCount();
					if (insertIndex > count4) {
						insertIndex = count4;
					}
					HomeItem item = new HomeItem();
					item.itemType = 3;
					this.notifyItemChanged(insertIndex, item);
				}
			}
		}
	}
	
	/**
	 * Same placement as the ad stage of updateSpecialItems, without its login and list-length
	 * checks.
	 */
	private void insertAdItem() {
		if (!this.adInserted) {
			this.adInserted = true;
			int insertIndex = this.adStartIndex;
			
			if (this.friendSectionPos >= 0) {
				insertIndex = this.adStartIndex + 1;
			}
			
			if (this.recommendSectionPos >= 0) {
				insertIndex++;
			}
			
			int cnt = this.getCount();
			if (insertIndex > cnt) {
				insertIndex = cnt;
			}
			
			HomeItem item = new HomeItem();
			item.itemType = 3;
			this.notifyItemChanged(insertIndex, item);
		}
	}
	
	/**
	 * Same topic-row logic as the middle stage of updateSpecialItems, driven only by whether items
	 * is null and with no minimum length.
	 */
	private void updateRecommendSection() {
		int count = this.getCount();
		
		if (this.items == null) {
			if (this.recommendSectionPos >= 0 && this.recommendSectionPos < count) {
				HomeItem item = (HomeItem) this.getItem(this.recommendSectionPos);
				if (item == null || item.itemType != 2) { // 位置跑了, 得重新找一个
					int len = this.getCount();
					int i = 0;
					for (; i < len; ++i) {
						if (((HomeItem) this.getItem(i)).itemType == 2) {
							break;
						}
					}
					if (i >= len) {
						i = -1;
					}
					if (i >= 0) {
						this.loadAt(i);
						this.recommendSectionPos = -1;
					}
				} else { // 还在, 移除
					this.loadAt(this.recommendSectionPos);
					this.recommendSectionPos = -1;
				}
			}
		} else {
			if (this.recommendSectionPos < 0) { // section not added
				int pos = this.recommendSlotIndex;
				if (this.friendSectionPos >= 0) { // 已经加上了好友section
					pos = this.recommendSlotIndex + 1;
				}
				if (this.recommendSectionItem == null) {
					this.recommendSectionItem = new HomeItem();
					this.recommendSectionItem.itemType = 2;
				}
				if (count > pos) {
					if (this.getItem(pos) != this.recommendSectionItem) {
						this.notifyItemChanged(pos, this.recommendSectionItem);
						this.recommendSectionPos = pos;
					}
				} else if (count == pos) {
					this.notifyItemChanged(pos, this.recommendSectionItem);
					this.recommendSectionPos = pos;
				}
			}
		}
	}
	
	/**
	 * Places the topic row at slot 5, or 6 after a friend row, using the caller's count; does
	 * nothing while a topic row is recorded.
	 */
	private void ensureRecommendSection(int count) {
		if (this.recommendSectionPos < 0) { // section not added
			int pos = this.recommendSlotIndex;
			if (this.friendSectionPos >= 0) { // 已经加上了好友section
				pos = this.recommendSlotIndex + 1;
			}
			if (this.recommendSectionItem == null) {
				this.recommendSectionItem = new HomeItem();
				this.recommendSectionItem.itemType = 2;
			}
			if (count > pos) {
				if (this.getItem(pos) != this.recommendSectionItem) {
					this.notifyItemChanged(pos, this.recommendSectionItem);
					this.recommendSectionPos = pos;
				}
			} else if (count == pos) {
				this.notifyItemChanged(pos, this.recommendSectionItem);
				this.recommendSectionPos = pos;
			}
		}
	}
	
	/**
	 * Takes the topic row out, searching for the first itemType 2 row when the recorded index no
	 * longer holds one; the caller's count bounds the recorded index.
	 */
	private void removeRecommendSection(int count) {
		if (this.recommendSectionPos >= 0 && this.recommendSectionPos < count) { // 已经加上了
			HomeItem item = (HomeItem) this.getItem(this.recommendSectionPos);
			if (item == null || item.itemType != 2) { // 位置跑了, 得重新找一个
				int len = this.getCount();
				int i = 0;
				for (; i < len; ++i) {
					if (((HomeItem) this.getItem(i)).itemType == 2) {
						break;
					}
				}
				if (i >= len) {
					i = -1;
				}
				if (i >= 0) {
					this.loadAt(i);
					this.recommendSectionPos = -1;
				}
			} else { // 还在, 移除
				this.loadAt(this.recommendSectionPos);
				this.recommendSectionPos = -1;
			}
		}
	}
	
	/**
	 * Stand-alone version of the friend stage of updateSpecialItems, with no minimum list length.
	 */
	private void updateFriendSection() {
		int count = this.getCount();
		
		if (AuthSession.hasAccessKey() && (AuthSession.isWeiboSessionIncomplete()
				|| isWeixinAvailable())) {
			if (this.friendSectionPos < 0) { // section not added
				if (this.friendSectionItem == null) {
					this.friendSectionItem = new HomeItem();
					this.friendSectionItem.itemType = 1;
				}
				
				if (count > 3) {
					if (this.getItem(3) != this.friendSectionItem) {
						this.notifyItemChanged(3, this.friendSectionItem);
						this.friendSectionPos = 3;
					}
				} else if (count == 3) {
					this.notifyItemChanged(3, this.friendSectionItem);
					this.friendSectionPos = 3;
				}
			}
		} else {
			if (this.friendSectionPos >= 0 && this.friendSectionPos < count) { // 已经加上了 
				HomeItem item = (HomeItem)this.getItem(this.friendSectionPos);
				if (item == null || item.itemType != 1) { // 位置跑了, 得重新找一个 
					int len = this.getCount();
					int i = 0;
					for (; i < len; ++i) {
						if (((HomeItem)this.getItem(i)).itemType == 1) {
							break;
						}
					}
					if (i >= len) {
						i = -1;
					}
					if (i >= 0) {
						this.loadAt(i);
						this.friendSectionPos = -1;
					}
				} else { // 还在, 移除
					this.loadAt(this.friendSectionPos);
					this.friendSectionPos = -1;
				}
			}
		}
	}
	
	/**
	 * True only when AuthSession holds no QQ token and the package named here is installed on the
	 * device.
	 */
	private boolean isWeixinAvailable() {
		return !AuthSession.hasQqToken()
				&& CommonUtils.isPackageInstalled(this.context, "com.tencent.mm");
	}
	
	/**
	 * Places the friend row at index 3 under the same rules as updateSpecialItems, using a count
	 * from the caller.
	 */
	private void ensureFriendSection(int count) {
		if (this.friendSectionPos < 0) { // section not added
			if (this.friendSectionItem == null) {
				this.friendSectionItem = new HomeItem();
				this.friendSectionItem.itemType = 1;
			}
			
			if (count > 3) {
				if (this.getItem(3) != this.friendSectionItem) {
					this.notifyItemChanged(3, this.friendSectionItem);
					this.friendSectionPos = 3;
				}
			} else if (count == 3) {
				this.notifyItemChanged(3, this.friendSectionItem);
				this.friendSectionPos = 3;
			}
		}
	}
	
	/**
	 * Removal half of the friend stage, with the recorded index bounded by the caller's count.
	 */
	private void removeFriendSection(int count) {
		if (this.friendSectionPos >= 0 && this.friendSectionPos < count) { // 已经加上了 
			HomeItem item = (HomeItem)this.getItem(this.friendSectionPos);
			if (item == null || item.itemType != 1) { // 位置跑了, 得重新找一个 
				int len = this.getCount();
				int i = 0;
				for (; i < len; ++i) {
					if (((HomeItem)this.getItem(i)).itemType == 1) {
						break;
					}
				}
				if (i >= len) {
					i = -1;
				}
				if (i >= 0) {
					this.loadAt(i);
					this.friendSectionPos = -1;
				}
			} else { // 还在, 移除
				this.loadAt(this.friendSectionPos);
				this.friendSectionPos = -1;
			}
		}
	}
	
	/**
	 * 返回好友section的位置, 不存在时返回-1
	 */
	private int findFriendSectionIndex() {
		int count = this.getCount();
		for (int i = 0; i < count; ++i) {
			if (((HomeItem)this.getItem(i)).itemType == 1) {
				return i;
			}
		}
		return -1;
	}
	
	/**
	 * Same scan as findFriendSectionIndex for itemType 2; itemType is read without a null check,
	 * so every row must hold a HomeItem.
	 */
	private int findRecommendSectionIndex() {
		int count = this.getCount();
		for (int i = 0; i < count; ++i) {
			if (((HomeItem)this.getItem(i)).itemType == 2) {
				return i;
			}
		}
		return -1;
	}
	
	/**
	 * Trusts position first and falls back to a scan for the first row with a matching itemId in
	 * case the position no longer matches. After the row goes through loadAt, section rows below
	 * it move up one: removing index 1 with the friend row at 3 leaves friendSectionPos at 2. A
	 * null id or no match changes nothing.
	 */
	void removeItem(String itemId, int position) {
		
		if (null == itemId) {
			return;
		}
		
		int targetPos = -1;
		int targetCount = 0;
		boolean found = false;
		if (position >= 0 && position < this.getCount()) {
			HomeItem item = (HomeItem)this.getItem(position);
			if (item != null && itemId.equals(item.itemId)) {
				found = true;
				targetPos = position;
			}
			else {
				found = false;
			}
		}
		if (!found) {
			targetPos = -1;
			if (itemId != null) {
				targetCount = this.getCount();
				for (int i = 0; i < targetCount; i++) {
					HomeItem scan = (HomeItem)this.getItem(i);
					if (scan != null && itemId.equals(scan.itemId)) {
						targetPos = i;
						break;
					}
				}
			}
		}
		targetCount = this.getCount();
		if (targetPos >= 0 && targetPos < targetCount) {
			this.loadAt(targetPos);
			
			if (targetPos < friendSectionPos && friendSectionPos > 0) {
				friendSectionPos--;
			}
			
			if (targetPos < recommendSectionPos && recommendSectionPos > 0) {
				recommendSectionPos--;
			}
			
			// Refreshes the list once both section indices are shifted, then clears the ad lock
			// frame's drawer through refreshAds.
			this.notifyDataSetChanged();
			
			this.refreshAds();
		}
	}
	
	/**
	 * Detaches the drawer from the ad provider's lock frame. If adProvider or its lock frame is
	 * null, the NullPointerException is caught and printed, so the call then does nothing.
	 */
	final void refreshAds() {
		try {
			this.adProvider.getLockFrame().setDrawer(null);
		} catch (NullPointerException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Clears the ad drawer before the base class handles the refresh.
	 */
	@Override
	protected final void onItemsRefreshed() {
		this.refreshAds();
		super.onItemsRefreshed();
	}
	
	/**
	 * Linear scan by itemId returning the first match or -1; null rows are skipped and a null id
	 * returns -1 at once.
	 */
	private int findItemPosition(String itemId) {
		if (itemId != null) {
			int count = this.getCount();
			for (int i = 0; i < count; ++i) {
				HomeItem item = (HomeItem)this.getItem(i);
				if (item != null && itemId.equals(item.itemId)) {
					return i;
				}
			}
		}
		
		return -1;
	}
	
	/**
	 * True when pos is in range and that row's itemId equals itemId; itemId must be non-null
	 * whenever a row is found there.
	 */
	private boolean isItemAt(String itemId, int pos) {
		if (pos >= 0 && pos < this.getCount()) {
			HomeItem item = (HomeItem)this.getItem(pos);
			if (item != null && itemId.equals(item.itemId)) {
				return true;
			}
		}
		
		return false;
	}

	// 0: 商品, 1: 绑定账号栏, 2: 专题图片, 3: 广告
	@Override  
    public final int getItemViewType(int position) {
        // A null row is drawn as a goods row, type 0. Every itemType must stay within 0 to 3, the
        // range getViewTypeCount declares, as the Android list view requires view types below that
        // count.
        HomeItem item = (HomeItem)this.getItem(position);  
        if (item != null) {  
            return item.itemType;  
        } else {  
            return 0;
        }  
    }  

	
	@Override  
	public final int getViewTypeCount() {  
		// Matches the four itemType values handled here; a new row type needs this count raised.
		return 4;  
	}  

	
	@Override  
	public final View getView(int position, View convertView, ViewGroup parent) { 
		this.checkLoadPosition(position);

		// Views are made only when no recycled one is offered; recycling is per view type, so a
		// convertView already has the layout for this row's type.
		if (convertView == null) {  
            convertView = this.newViewForType(position, parent);
        }
		
		// Types 1 and 3 get no binding here: the header is bound when built and on toggleLoad or
		// reloadFromNetwork, and the ad view comes ready from adProvider.
		this.bindItemView(convertView, position);
		return convertView;  
    }  
	
	private void bindItemView(View view, int position) {
		switch (this.getItemViewType(position)) {
		case 0:
			bindHomeListItem(view, position);
			break;
		case 2:
			bindRecommendSectionView(view);
			break;
		default:
			break;
		}
	}
	
	private View newViewForType(int position, ViewGroup parent) {
		View view = null;
		switch (getItemViewType(position)) {
		case 0:
			view = createItemView(parent);
			break;
		case 1:
			// Every type 1 row receives the same cached header instance.
			view = getHeaderView();
			break;
		case 2:
			view = createRecommendView(parent);
			break;
		case 3:
			view = this.createAdView();
			break;
		default:
			break;
		}
		
		return view;
	}
	
	private View createAdView() {
		return this.adProvider.getContentView();
	}
	
	/**
	 * Each clickable part registers this adapter. The drawer gets the ad lock frame only if
	 * setAdProvider ran before this view was created, since recycled views are rebound but not
	 * rebuilt.
	 */
	private View createItemView(ViewGroup parent) {
		View view = this.inflater.inflate(R.layout.item_home_item_view, parent, false);
		
		HomeItemViewHolder holder = new HomeItemViewHolder();
		holder.content = view.findViewById(R.id.item_home_item_content);
		holder.content.setOnClickListener(this);
		holder.avatar = (ImageView) view.findViewById(R.id.item_home_avatar);
		holder.avatar.setOnClickListener(this);
		holder.photo = (ImageView) view.findViewById(R.id.item_home_photo);
		holder.tradeTag = view.findViewById(R.id.item_home_trade_tag);
		holder.likeButton = view.findViewById(R.id.item_home_like_button);
		holder.likeButton.setOnClickListener(this);
		holder.vipBadge = view.findViewById(R.id.item_home_vip_badge);
		holder.nameText = (TextView) view.findViewById(R.id.item_home_name);
		holder.subText = (TextView) view.findViewById(R.id.item_home_sub_text);
		holder.titleText = (TextView) view.findViewById(R.id.item_home_title);
		holder.priceText = (TextView) view.findViewById(R.id.item_home_price);
		holder.voiceText = (TextView) view.findViewById(R.id.item_home_voice);
		holder.recommendRow = view.findViewById(R.id.item_home_recommend_row);
		holder.recommendText = (TextView) view.findViewById(R.id.item_home_recommend_text);
		
		holder.omitButton = view.findViewById(R.id.item_home_omit_button);
		holder.omitButton.setOnClickListener(this);
		holder.worthButton = view.findViewById(R.id.item_home_worth_button);
		holder.worthButton.setOnClickListener(this);
		holder.notWorthButton = view.findViewById(R.id.item_home_not_worth_button);
		holder.notWorthButton.setOnClickListener(this);
		holder.worthIcon = (ZoomAnimImageView) view.findViewById(R.id.item_home_worth_icon);
		holder.worthIcon.setListener(zoomListener);
		holder.notWorthIcon = (ZoomAnimImageView) view.findViewById(R.id.item_home_not_worth_icon);
		holder.notWorthIcon.setListener(zoomListener);
		holder.worthCount = (TextView) view.findViewById(R.id.item_home_worth_count);
		holder.notWorthCount = (TextView) view.findViewById(R.id.item_home_not_worth_count);
		
		holder.drawer = (HorizontalDrawerFrameLayout) view.findViewById(R.id.item_home_evaluation_drawer);
		if (adProvider != null) {
			holder.drawer.setLockLayout(adProvider.getLockFrame());
		}
		
		// The holder rides on the view tag so bindHomeListItem skips the findViewById calls on
		// recycled rows.
		view.setTag(holder);
		return view;
	}
	
	private View getHeaderView() {
		View view;
		
		if (headerView != null) {
			view = headerView;
		}
		else {
			// Inflated with no parent; the tabs are bound right away so the first display already
			// reflects login state.
			view = this.inflater.inflate(R.layout.view_share_tab, null);
			bindLoginTabs(view);
		}
		return view;
	}
	
	private View createRecommendView(ViewGroup parent) {
		return this.inflater.inflate(R.layout.item_item_select_one, parent, false);
	}
	
	private void bindHomeListItem(View view, int position) {
		// Each clickable child is tagged with the current position because recycled views move
		// between rows; onClick reads the tag back.
		HomeItemViewHolder holder = (HomeItemViewHolder) view.getTag();
		holder.likeButton.setTag(Integer.valueOf(position));
		holder.avatar.setTag(Integer.valueOf(position));
		holder.omitButton.setTag(Integer.valueOf(position));
		holder.worthButton.setTag(Integer.valueOf(position));
		holder.notWorthButton.setTag(Integer.valueOf(position));
		holder.content.setTag(Integer.valueOf(position));
		// A recycled view could otherwise keep another row's drawer state; only the row just acted
		// on keeps its drawer.
		if (lastClickedPos != position) {
			holder.drawer.reset();
		}
		
		HomeItem item = (HomeItem) getItem(position);
		if (item == null) {
			return;
		}
		
		holder.likeButton.setSelected(item.itemLiked);
		
		// Voice length shows with a trailing double quote, e.g. 12 becomes 12"; zero or less hides
		// the text but keeps its space.
		if (item.itemVoiceLength > 0) {
			holder.voiceText.setVisibility(View.VISIBLE);
			holder.voiceText.setText(item.itemVoiceLength + "\"");
		} else {
			holder.voiceText.setVisibility(View.INVISIBLE);
		}
		
		// The trade tag shows for items for sale that can also be swapped and for every item not
		// for sale; plain for-sale items hide it.
		if (item.forSale && item.canSwap) {
			holder.tradeTag.setVisibility(View.VISIBLE);
		} else if (!item.forSale) {
			holder.tradeTag.setVisibility(View.VISIBLE);
		} else {
			holder.tradeTag.setVisibility(View.GONE);
		}
		
		holder.titleText.setText(item.itemName);
		bindDealTypeInfo(holder, item);
		
		// A zero price shows the fixed text label; any other value gets the currency sign, e.g. 25
		// shows ￥25.
		String price = item.itemPrice == 0 ? "面议" : "￥" + item.itemPrice;
		holder.priceText.setText(price);
		
		// A null URL leaves the avatar view unchanged.
		String avatarUrl = getAvatarUrl(item);
		if (avatarUrl != null) {
			this.imageLoader.display(holder.avatar, avatarUrl);
		}
		
		// A for-sale item without an image gets an empty photo view. Only request items get the
		// default picture.
		String imageUrl = item.largeImageUrl;
		if (imageUrl != null) {
			this.imageLoader.display(holder.photo, imageUrl);
		} else if (!item.forSale) {
			this.imageLoader.display(holder.photo, "request_default_large.jpg");
		} else {
			holder.photo.setImageDrawable(null);
		}
		
		// Other users' items show omit and the worth and not-worth counters; own items, by
		// dealType eOwn or matching uid, reuse the same two buttons as edit and delete, which
		// onItemEdit and onItemDelete test the same way.
		if (item.dealType != DealType.eOwn && !isOwnItem(item)) {
			// 别人的商品: 值 / 不值
			holder.omitButton.setVisibility(View.VISIBLE);
			holder.worthIcon.setImageResource(2130837731);
			holder.worthCount.setText("值 " + item.worthPrice);
			holder.notWorthIcon.setImageResource(2130837728);
			holder.notWorthCount.setText("不值 " + item.notworthPrice);
			// Only the row just evaluated animates its chosen icon; other rows simply show it
			// selected.
			if (item.dealEvaluation == DealEvaluation.WORTH) {
				if (position == lastClickedPos) {
					holder.worthIcon.startZoomAnimation();
				} else {
					holder.worthIcon.setSelected(true);
				}
				holder.notWorthIcon.setSelected(false);
			} else if (item.dealEvaluation == DealEvaluation.NOT_WORTH) {
				holder.worthIcon.setSelected(false);
				if (position == lastClickedPos) {
					holder.notWorthIcon.startZoomAnimation();
				} else {
					holder.notWorthIcon.setSelected(true);
				}
			} else {
				holder.worthIcon.setSelected(false);
				holder.notWorthIcon.setSelected(false);
			}
		} else {
			// 自己的商品: 编辑 / 删除
			holder.omitButton.setVisibility(View.GONE);
			holder.worthIcon.setImageResource(2130837726);
			holder.worthCount.setText("编辑");
			holder.notWorthIcon.setImageResource(2130837823);
			holder.notWorthCount.setText("删除");
		}
		
		// Binding row 0 asks DialogHelper for the swipe-hint overlay under the key
		// home_slide_left.
		if (position == 0) {
			DialogHelper.showLayoutOnce(context, R.layout.overlay_home_slide_left, "home_slide_left");
		}
		if (position == lastClickedPos) {
			lastClickedPos = -1;
		}
	}

	/**
	 * Builds a ShareTargetTag per tab, where selected means the matching AuthSession check found
	 * no binding, then orders the tags with selected ones first, each group keeping its original
	 * order. Example: if only the ShareTarget.WEIBO tag is unselected, the views show QQ, WEIXIN,
	 * MOBILE, WEIBO. Views and reordered tags are paired by index.
	 */
	private void bindLoginTabs(View view) {
		ShareClickListener listener = new ShareClickListener(this);
		
		TextView[] views = new TextView[] { 
				(TextView) view.findViewById(R.id.weibo_container), 
				(TextView) view.findViewById(R.id.qq_container),
				(TextView) view.findViewById(R.id.wei_container), 
				(TextView) view.findViewById(R.id.phone_container) 
			};
		
		for (TextView v : views) {
			v.setOnClickListener(listener);
		}

		ShareTargetTag[] tags = new ShareTargetTag[] { 
				new ShareTargetTag(ShareTarget.WEIBO),
				new ShareTargetTag(ShareTarget.QQ),
				new ShareTargetTag(ShareTarget.WEIXIN),
				new ShareTargetTag(ShareTarget.MOBILE),
		};
		
		tags[0].selected = !AuthSession.hasWeiboAppKey();
		tags[1].selected = !AuthSession.hasWeiboUserId();
		{
			// The WEIXIN tag also records whether the package is installed, so an unselected tab
			// can show the not-installed label instead of the bound label.
			boolean enabled = CommonUtils.isPackageInstalled(context, "com.tencent.mm");
			tags[2].selected =!AuthSession.hasQqToken() && enabled;
			tags[2].enabled = enabled;
		}
		tags[3].selected = !AuthSession.hasRennAccessToken();

		// 选中的排在前面
		ShareTargetTag[] selectedTags = new ShareTargetTag[4];
		ShareTargetTag[] unselectedTags = new ShareTargetTag[4];
		
		int selectedCount = 0;
		int unselectedCount = 0;
		for (int i = 0; i < 4; i++) {
			if (tags[i].selected) {
				selectedTags[selectedCount] = tags[i];
				selectedCount++;
			} else {
				unselectedTags[unselectedCount] = tags[i];
				unselectedCount++;
			}
		}
		
		// Copies both groups back into tags; count ends at 4 since each tag lands in exactly one
		// group.
		int count = 0;
		for (int i = 0; i < selectedCount; i++) {
			tags[i] = selectedTags[i];
			count++;
		}
		
		for (int i = 0; i < unselectedCount; i++) {
			tags[count] = unselectedTags[i];
			count++;
		}

		final int len = views.length;
		for (int i = 0; i < len; i++) {
			TextView v = views[i];
			ShareTargetTag tag = tags[i];
			
			bindLoginTab(v, tag);
		}
	}
	
	/**
	 * Selected, unbound tabs use the red colour and the target's name; unselected tabs use grey
	 * and the bound label, except an uninstalled WEIXIN tab.
	 */
	private void bindLoginTab(TextView v, ShareTargetTag tag) {
		v.setTag(tag);
		int selectedColor = context.getResources().getColor(R.color.text_red_selected);
		int unselectedColor = context.getResources().getColor(R.color.text_grey_unselected);
		
		switch (tag.target) {
		case WEIBO:
			v.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.share_icon_weibo, 0, 0);
			
			v.setSelected(tag.selected);
			if (tag.selected) {
				v.setTextColor(selectedColor);
				v.setText("新浪微博");
			} else {
				v.setTextColor(unselectedColor);
				v.setText("已绑定");
			}
			break;

		case QQ:
			v.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.share_icon_qq, 0, 0);

			v.setSelected(tag.selected);
			if (tag.selected) {
				v.setTextColor(selectedColor);
				v.setText("QQ");
			} else {
				v.setTextColor(unselectedColor);
				v.setText("已绑定");
			}
			break;

		case WEIXIN:
			v.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.share_icon_wx, 0, 0);

			v.setSelected(tag.selected);
			if (tag.selected) {
				v.setTextColor(selectedColor);
				v.setText("微信");
			} else {
				v.setTextColor(unselectedColor);
				if (tag.enabled) {
					v.setText("已绑定");
				} else {	
					v.setText("未安装");
				}
			}
			break;

		case MOBILE:
			v.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.share_icon_mobile, 0, 0);

			v.setSelected(tag.selected);				
			if (tag.selected) {
				v.setTextColor(selectedColor);
				v.setText("手机");
			} else {
				v.setTextColor(unselectedColor);
				v.setText("已绑定");
			}
			break;

		default:
			break;
		}
	}

	/**
	 * Picks the name and subtitle layout by dealType; eNone and eFriendPublish share the publisher
	 * layout with eOwn.
	 */
	private void bindDealTypeInfo(HomeItemViewHolder holder, HomeItem item) {

		switch (item.dealType) {
		case eFriendPublish:
		case eOwn:
			bindPublisherInfo(holder, item);
			break;
			
		case eEditorRecommend:
			bindEditorInfo(holder, item);
			break;

		case eFriendRecommend:
			bindRecommendInfo(holder, item);
			break;

		case eNearbyDistance:
		case eNearbyZone:
			bindNearbyInfo(holder, item);
			break;
			
		case eNone:
			bindPublisherInfo(holder, item);
			break;

		default:
			break;
		}
	}

	/**
	 * Shows the owner's nick with a fixed editor-pick subtitle; a missing user or nick gives an
	 * empty name.
	 */
	private void bindEditorInfo(HomeItemViewHolder holder, HomeItem item) {
		holder.nameText.setVisibility(View.VISIBLE);
		holder.recommendRow.setVisibility(View.GONE);
		holder.subText.setVisibility(View.VISIBLE);
		
		UserDetail user = getItemUser(item);
		String name = user == null || user.getNick() == null ? "" : user.getNick();
		holder.nameText.setText(name);
		holder.subText.setText("小编推荐");
		
		if (user != null && user.isVip()) {
			holder.vipBadge.setVisibility(View.VISIBLE);
		} else {
			holder.vipBadge.setVisibility(View.GONE);
		}
	}
	
	/**
	 * The subtitle is INVISIBLE rather than GONE, so it keeps its layout space; friend-published
	 * items get a prefix before the name.
	 */
	private void bindPublisherInfo(HomeItemViewHolder holder, HomeItem item) {
		holder.nameText.setVisibility(View.VISIBLE);
		holder.recommendRow.setVisibility(View.GONE);
		holder.subText.setVisibility(View.INVISIBLE);

		UserDetail publisher = getItemUser(item);
		String name = publisher == null || publisher.getNick() == null ? ""
				: publisher.getNick();
		if (item.dealType == DealType.eFriendPublish) { // 由好友发布
			name = "好友 " + name;
		}
		holder.nameText.setText(name);
		
		if (publisher != null && publisher.isVip()) {
			holder.vipBadge.setVisibility(View.VISIBLE);
		} else {
			holder.vipBadge.setVisibility(View.GONE);
		}
	}
	
	/**
	 * Swaps the name line for the recommendation row, naming the recommender and, when known, the
	 * owner after a by: prefix; the VIP badge follows the recommender, not the owner. With a null
	 * recommender nothing is touched.
	 */
	private void bindRecommendInfo(HomeItemViewHolder holder, HomeItem item) {
		if (item.recommender != null) {
			holder.nameText.setVisibility(View.GONE);
			holder.recommendRow.setVisibility(View.VISIBLE);
			holder.subText.setVisibility(View.VISIBLE);
			
			UserDetail publisher = getItemUser(item);
			holder.recommendText.setText(String.format("好友 %s的推荐",
					item.recommender.getNick()));
			if (publisher != null) {
				holder.subText.setText("by:" + publisher.getNick());
			} else {
				holder.subText.setText(" ");
			}

			if (item.recommender.isVip()) {
				holder.vipBadge.setVisibility(View.VISIBLE);
			} else {
				holder.vipBadge.setVisibility(View.GONE);
			}
		}
	}
	
	private void bindNearbyInfo(HomeItemViewHolder holder, HomeItem item) {
		holder.nameText.setVisibility(View.VISIBLE);
		holder.recommendRow.setVisibility(View.GONE);
		holder.subText.setVisibility(View.VISIBLE);

		UserDetail publisher = getItemUser(item);
		String name = publisher == null || publisher.getNick() == null ? ""
				: publisher.getNick();
		holder.nameText.setText(name);
		// Distance rows put a fixed label before a non-empty itemDistance and show an empty
		// subtitle otherwise; zone rows show zoneName as is.
		if (item.dealType == DealType.eNearbyDistance) {
			String distance = item.itemDistance;
			if (distance == null || distance.length() <= 0) {
				distance = "";
			} else {
				distance = "距离你" + distance;
			}
			holder.subText.setText(distance);
		} else {
			holder.subText.setText(item.zoneName);
		}

		if (publisher != null && publisher.isVip()) {
			holder.vipBadge.setVisibility(View.VISIBLE);
		} else {
			holder.vipBadge.setVisibility(View.GONE);
		}
	}
	
	/**
	 * Prefers the recommender's small avatar; returns null when there is no recommender and no
	 * owner, or the chosen user has no avatar.
	 */
	private String getAvatarUrl(ItemBrief item) {
		String url = null;

		// 优先取推荐人，若推荐人为空，取发布者
		if (item.recommender != null) {
			url = item.recommender.getSmallAvatar();
		} else {
			UserDetail publisher = getItemUser(item);
			if (publisher != null) {
				url = publisher.getSmallAvatar();
			}
		}

		return url;
	}

	/**
	 * Compares the logged-in user name from AuthSession with the owner's uid; false when either is
	 * missing.
	 */
	private boolean isOwnItem(ItemBrief item) {
		boolean isOwn = false;
		
		String selfId = AuthSession.getUserName();
		if (selfId != null) {
			UserDetail user = getItemUser(item);
			if (user != null && selfId.equals(user.getUid())) {
				isOwn = true;
			}
		}
		
		return isOwn;
	}

	/**
	 * The owner is the seller for items for sale and the buyer for request items; either may be
	 * null.
	 */
	private static UserDetail getItemUser(ItemBrief item) {
		if (item.forSale) { // 出售取卖家, 求购取买家
			return item.itemSeller;
		}
		return item.itemBuyer;
	}
	
	/**
	 * Builds a new ItemSelectListener on every bind and hands the layout the current items list.
	 */
	private void bindRecommendSectionView(View view) {
		ThreeTopicPicturesLayout rec = (ThreeTopicPicturesLayout) view.findViewById(R.id.item_select_one);
		rec.setClickListener(new ItemSelectListener(this));
		rec.setItems(items);
	}
	
	/**
	 * Main-page push types go to pushHandler; other types start the Intent PushData builds, if one
	 * is built. A null body or pushData is ignored.
	 */
	void handlePush(PromotionItem body) {
		if (body == null || body.pushData == null) {
			return;
		}
		
		PushData pushData = body.pushData;
		if (PushData.isMainPageType(pushData.type)) {
			if (pushHandler != null) {
				pushHandler.onPushReceived(pushData);
			}
		} else {
			Intent intent = PushData.getIntent(context, pushData);
			if (intent != null) {
				context.startActivity(intent);
			}
		}
	}
	
	/**
	 * Opens the item detail and logs one analytics event per dealType group; other deal types open
	 * the detail with no event.
	 */
	private void reportItemClick(int position) {
		HomeItem item = (HomeItem) getItem(position);
		if (item != null) {
			Navigator.openItemDetail(item.itemId, context);
			
			switch (item.dealType) {
			case eFriendPublish:
			case eFriendRecommend:
				UmengEvents.onEvent(context, "home_friend_item");
				break;
			case eNearbyDistance:
			case eNearbyZone:
				UmengEvents.onEvent(context, "home_nearby_item");
				break;
			case eEditorRecommend:
				UmengEvents.onEvent(context, "home_editor_item");
				break;
			default:
				break;
			}
		}
	}

	@Override
	public final void onClick(View v) {
		// Views without an Integer tag are ignored; the tag gives the row position set in
		// bindHomeListItem.
		Object tag = v.getTag();
		if (tag instanceof Integer) {
			int position = (Integer) tag;
			
			switch (v.getId()) {
			case R.id.item_home_like_button:
				if (this.checkLogin()) {
					likeItem(position);
				}
				break;
				
			case R.id.item_home_avatar:
				if (this.checkLogin()) {
					HomeItem item = (HomeItem) this.getItem(position);
					if (item != null) {
						// The recommender's profile opens when a recommender exists and its uid is
						// missing or differs from the owner's, or the owner is missing; otherwise
						// the owner's profile opens.
						boolean openRecommender = false;
						UserBrief recommender = item.recommender;
						if (recommender != null) {
							UserDetail publisher = getItemUser(item);
							String recommenderId = recommender.getUid();
							if (publisher == null
									|| recommenderId == null
									|| !recommenderId
											.equals(publisher.getUid())) {
								openRecommender = true;
							}
						}
						
						if (openRecommender) {
							String itemUser = null;
							// 优先取推荐人，若推荐人为空，取卖家
							if (item.recommender != null) {
								itemUser = item.recommender.getUid();
							}
							if (itemUser == null) {
								if (item.itemSeller != null) {
									itemUser = item.itemSeller.getUid();
								}
							}
							
							if (itemUser != null) {
								this.openUserInfo(itemUser);
							}
						} else {
							// 打开发布者
							UserDetail publisher;
							if (item.forSale) {
								publisher = item.itemSeller;
							}
							else {
								publisher = item.itemBuyer;
							}
							if (publisher != null) {
								this.openUserInfo(publisher.getUid());
							}
						}
					}
				}
				break;
			case R.id.item_home_omit_button:
				// The omit event is logged before the login check, so taps by logged-out users
				// count too.
				UmengEvents.onEvent(context, "home_omit");
				if (this.checkLogin()) {
					this.omitItem(position);
				}
				break;
				
			case R.id.item_home_worth_button:
				if (this.checkLogin()) {
					// The worth button doubles as edit. Own items, by dealType eOwn or matching
					// uid, select edit here.
					this.onItemEdit(position);
				}
				break;
			case R.id.item_home_not_worth_button:
				if (this.checkLogin()) {
					this.onItemDelete(position);
				}
				break;
				
			case R.id.item_home_item_content:
				this.reportItemClick(position);
				break;
			default:
				break;
			}
		}
		
	}
	
	/**
	 * Sends a logged-out user to the login screen and returns false so the caller skips its
	 * action.
	 */
	private boolean checkLogin() {
		boolean logged = AuthSession.hasAccessKey();
		if (!logged) {
			Navigator.openLogin(context);
		}
		
		return logged;
	}
	
	/**
	 * Sends an ItemRequest for the row's itemId; the HomeItemResponseHandler keeps the item and
	 * position for the reply.
	 */
	private void omitItem(int pos) {
		final HomeItem item = (HomeItem) this.getItem(pos);
		if (item != null && item.itemId != null) {
			String itemId = item.itemId;
			
			HomeItemResponseHandler handler = new HomeItemResponseHandler(this, item, pos);
			ItemRequest r = new ItemRequest();
			r.itemId = itemId;
			r.listener = handler;
			r.send();
		}
	}
	
	/**
	 * For other users' items the edit button records a worth evaluation instead.
	 */
	private void onItemEdit(int pos) {
		HomeItem item = (HomeItem)this.getItem(pos);
		if (item != null) {
			if (item.dealType == DealType.eOwn || isOwnItem(item)) { // 自己的商品, 编辑
				this.editItem(item);
			} else {
				this.evaluateItem(pos, true);
			}
		}
	}
	
	/**
	 * Own items ask for confirmation through a dialog whose listener keeps pos; other users' items
	 * record a not-worth evaluation.
	 */
	private void onItemDelete(int pos) {
		HomeItem item = (HomeItem)this.getItem(pos);
		if (item != null) {
			if (item.dealType == DealType.eOwn || isOwnItem(item)) { // own, so confirm delete
				this.confirmDelete(pos);
			} else {
				this.evaluateItem(pos, false);
			}
		}
	}
	
	private void confirmDelete(int pos) {
		ConfirmDialog.showDeleteTradeConfirm(context, new DialogActionListener(this, pos));
	}
	
	/**
	 * An item is evaluated once: any dealEvaluation other than NO shows a toast and sends nothing.
	 * ok true means worth and false means not worth; the handler keeps item and pos for the reply.
	 */
	private void evaluateItem(int pos, boolean ok) {
		HomeItem item = (HomeItem)this.getItem(pos);
		if (item != null && item.itemId != null) {
			if (item.dealEvaluation != DealEvaluation.NO) {
				CommonUtils.showShortToast(context, "您已经评价过这条交易了~");
			} else {
				this.notifyListenerEmpty();
				ApiRequests.setStringFlag(item.itemId, ok, new EvaluationResponseHandler(this, ok, item, pos));
			}
		}
	}
	
	/**
	 * Launches the edit screen by itemId; a null item or id does nothing.
	 */
	private void editItem(HomeItem item) {
		if (item != null && item.itemId != null) {
			EditSellingItemActivity.launchWithItemId(item.itemId, context);
		}
	}
	
	/**
	 * Same steps as reportItemClick: open the detail, then log the dealType event.
	 */
	private void trackItemClick(int position) {
		HomeItem item = (HomeItem) getItem(position);
		if (item != null) {
			Navigator.openItemDetail(item.itemId, context);
			
			switch (item.dealType) {
			case eFriendPublish:
			case eFriendRecommend:
				UmengEvents.onEvent(context, "home_friend_item");
				break;
			case eNearbyDistance:
			case eNearbyZone:
				UmengEvents.onEvent(context, "home_nearby_item");
				break;
			case eEditorRecommend:
				UmengEvents.onEvent(context, "home_editor_item");
				break;
			default:
				break;
			}
		}
	}
	
	/**
	 * Logs only the dealType event without opening the detail; item must be non-null.
	 */
	private void trackItemTypeClick(HomeItem item) {
		switch (item.dealType) {
		case eFriendPublish:
		case eFriendRecommend:
			UmengEvents.onEvent(context, "home_friend_item");
			break;
		case eNearbyDistance:
		case eNearbyZone:
			UmengEvents.onEvent(context, "home_nearby_item");
			break;
		case eEditorRecommend:
			UmengEvents.onEvent(context, "home_editor_item");
			break;
		default:
			break;
		}
	}
	
	/**
	 * Same profile choice as the avatar branch of onClick, without the login check.
	 */
	private void contactUser(int position) {
		HomeItem item = (HomeItem) this.getItem(position);
		
		if (item != null) {
			boolean openRecommender = false;
			UserBrief recommender = item.recommender;
			if (recommender != null) {
				UserDetail publisher = getItemUser(item);
				String recommenderId = recommender.getUid();
				if (publisher == null
						|| recommenderId == null
						|| !recommenderId
								.equals(publisher.getUid())) {
					openRecommender = true;
				}
			}
			
			if (openRecommender) {
				String itemUser = null;
				// 优先取推荐人，若推荐人为空，取卖家
				if (item.recommender != null) {
					itemUser = item.recommender.getUid();
				}
				if (itemUser == null) {
					if (item.itemSeller != null) {
						itemUser = item.itemSeller.getUid();
					}
				}
				
				if (itemUser != null) {
					this.openUserInfo(itemUser);
				}
			} else {
				// 打开发布者
				UserDetail publisher;
				if (item.forSale) {
					publisher = item.itemSeller;
				}
				else {
					publisher = item.itemBuyer;
				}
				if (publisher != null) {
					this.openUserInfo(publisher.getUid());
				}
			}
		}
	}
	
	/**
	 * Opens the owner's profile: the seller for items for sale, the buyer otherwise; nothing opens
	 * for a missing owner.
	 */
	private void contactSeller(ItemBrief item) {
		UserDetail publisher;
		if (item.forSale) {
			publisher = item.itemSeller;
		}
		else {
			publisher = item.itemBuyer;
		}
		if (publisher != null) {
			this.openUserInfo(publisher.getUid());
		}
	}
	
	/**
	 * Compares with the AuthSession user name; a null id never counts as the current user.
	 */
	private static boolean isCurrentUser(String userId) {
		return userId != null && userId.equals(AuthSession.getUserName());
	}

	/**
	 * The logged-in user's own id opens no profile screen.
	 */
	private void openUserInfo(String userId) {
		if (!isCurrentUser(userId)) {
			NewUserInfoActivity.start(context, userId);
		}
	}

	/**
	 * Recommender first, then seller; nothing opens when neither yields a uid.
	 */
	private void openRecommenderOrSeller(ItemBrief item) {
		// 优先取推荐人，若推荐人为空，取卖家
		String itemUser = null;
		if (item.recommender != null) {
			itemUser = item.recommender.getUid();
		}

		if (itemUser == null) {
			if (item.itemSeller != null) {
				itemUser = item.itemSeller.getUid();
			}
		}

		if (itemUser != null) {
			openUserInfo(itemUser);
		}
	}
	
	/**
	 * True when a recommender exists and its uid is missing or differs from the owner's, or the
	 * owner is missing.
	 */
	private boolean isRecommendedByOther(ItemBrief item) {
		boolean isRecommendedByOther = false;

		UserBrief recommender = item.recommender;
		if (recommender != null) {
			UserDetail owner = getItemUser(item);
			String recommenderId = recommender.getUid();
			if (owner == null || recommenderId == null
					|| !recommenderId.equals(owner.getUid())) {
				isRecommendedByOther = true;
			}
		}

		return isRecommendedByOther;
	}
	
	/**
	 * Replaces any listener set before.
	 */
	public final void setListener(ShareActionListener listener) {
		this.shareListener = listener;
	}
	
	/**
	 * A null handler makes handlePush drop main-page pushes.
	 */
	public final void setPushHandler(PushListener handler) {
		this.pushHandler = handler;
	}
	
	/**
	 * Call before goods rows are created so their drawers get the lock frame, and before any ad
	 * row is drawn.
	 */
	public final void setAdProvider(LockFrameHost provider) {
		this.adProvider = provider;
	}
}
