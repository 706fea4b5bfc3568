/*
 * Shows the users attached to an item as references in a grid. onCreate reads the ItemDetail from
 * the arguments, derives cell width and column count from the screen, and builds displayList: one
 * ReferenceItem per user behind two leading empty cells. onCreateView then inflates
 * item_references and configures the MyGridView with that column count, a ReferencesListAdapter
 * and a ReferenceItemClickListener. A second path builds avatar rows by hand. The first two
 * references go into a two-cell row whose taps reach onClick and open that user's profile, and
 * later references are inflated through InflatedItemAdapter.
 */
package com.cynelia.activity.itemdetail;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cynelia.R;
import com.cynelia.data.mode.ItemDetail;
import com.cynelia.data.mode.UserBrief;
import com.cynelia.image.ImageLoader;
import com.cynelia.userinfo.NewUserInfoActivity;
import com.cynelia.util.CommonUtils;
import com.cynelia.widget.MyGridView;

import java.util.ArrayList;
import java.util.List;

public class ReferencesFragment extends Fragment implements View.OnClickListener {
	
	/**
	 * Raw list taken straight from item.itemReferences. Every element is cast to UserBrief, so any
	 * other element type throws ClassCastException when read.
	 */
	private List references;
	private int columnCount;
	/**
	 * Static, so shared by every instance. Each onCreate overwrites the -1 start with 1 dp in
	 * pixels before any width is derived from it.
	 */
	private static int itemSpacing = -1;
	private int itemWidth;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Arguments must carry a non-null ItemDetail under "ItemDetail" with non-null
		// itemReferences; otherwise onCreate or buildDisplayList throws NullPointerException.
		Bundle args = getArguments();
		ItemDetail item = (ItemDetail)args.get("ItemDetail");
		
		itemSpacing = CommonUtils.dpToPx(getActivity(), 1);
		references = item.itemReferences;
		
		// Each cell is 35 dp wide, the usable width is the screen minus 40 dp, and integer
		// division floors the column count. Example at 2 px per dp on a 720 px screen: itemWidth
		// is 70, width is 720 − 80 = 640, and columnCount is 640 / 70 = 9.
		itemWidth = 35 * itemSpacing;
		
		DisplayMetrics dm = CommonUtils.getDisplayMetrics2(getActivity());
		int width = dm.widthPixels - 40 * itemSpacing;
		columnCount = width/itemWidth;
		buildDisplayList();
	}
	List displayList = null  ;
	private void buildDisplayList(){
		// Rebuilt from scratch on each call, so it always holds references.size() + 2 entries. An
		// empty reference list still yields the two empty cells.
		displayList = new ArrayList();
		
		int count = references.size();
		for(int i = 0; i < count; ++i)
		{
			UserBrief user = (UserBrief)references.get(i);
			ReferenceItem refItem = new ReferenceItem(this, user);
			displayList.add(refItem);
			
		}
		// two empty cells lead the grid
		ReferenceItem emptyItem = new ReferenceItem(this, ReferenceType.EMPTY);
		// The same emptyItem instance is inserted twice at index 0, ahead of all user items, so a
		// change to it shows in both cells.
		displayList.add(0, emptyItem);
		displayList.add(0, emptyItem);
	}
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View root = inflater.inflate(R.layout.item_references, null);
		setupGrid(root);
		return root;
	}
	
	private void setupGrid(View root){
		MyGridView grid = (MyGridView)root.findViewById(R.id.item_references_several);
		TextView refTxt = (TextView)root.findViewById(R.id.refrences_txt);
		
		FrameLayout.LayoutParams params = (FrameLayout.LayoutParams)refTxt.getLayoutParams();
		// The label is widened to two cell widths, the span of the two leading empty cells. The
		// params object is changed in place before the root is returned for attachment.
		params.width = 2*itemWidth;
		ReferencesListAdapter adapter = new ReferencesListAdapter(this);
		
		grid.setNumColumns(columnCount);
		grid.setAdapter(adapter);
		grid.setOnItemClickListener(new ReferenceItemClickListener(this));
		adapter.notifyDataSetChanged();
	}
	
	/**
	 * Builds one row for references 0 and 1, hiding the right cell when only one exists while
	 * keeping its space. It then adds up to 10 extra views for references from index 2. Example:
	 * 15 references give one row plus 13 adapter items, of which only 10 are added.
	 */
	private void populateAvatars(View root) {
		
		LinearLayout layout = (LinearLayout)root.findViewById(R.id.references_avatar_other); 
		
		int count = references.size();
		if(count > 0){
			View avatarRow = LayoutInflater.from(getActivity()).inflate(R.layout.item_avatar_row, null);
	
			UserBrief user = (UserBrief)references.get(0);
			ImageLoader loader = ImageLoader.getDefault();
			ImageView leftImageView = (ImageView)avatarRow.findViewById(R.id.avatar_left_img);
			TextView leftName =(TextView)avatarRow.findViewById(R.id.avatar_left_name);
			if (loader != null) {
				loader.display(leftImageView, user.getSmallAvatar());
			}
			leftName.setText(user.getNick());
			avatarRow.findViewById(R.id.avatar_left_cell).setOnClickListener(this);
	
			ImageView rightImageView = (ImageView)avatarRow.findViewById(R.id.avatar_right_img);
			TextView rightName =(TextView)avatarRow.findViewById(R.id.avatar_right_name);
			View rightCell= avatarRow.findViewById(R.id.avatar_right_cell);
			
			if(references.size() > 1)
			{
				user = (UserBrief)references.get(1);
				if (loader != null) {
					loader.display(rightImageView, user.getSmallAvatar());
				}
				rightName.setText(user.getNick());
				rightCell.setOnClickListener(this);
			}
			else
			{
				rightCell.setVisibility(View.INVISIBLE);
			}
			
			layout.addView(avatarRow);
		}
		
		if(count > 2){
			
			List users = new ArrayList();
			for (int i = 2; i < references.size(); i++){
				UserBrief user = (UserBrief)references.get(i);
				users.add(user);
			}
			InflatedItemAdapter adapter = new InflatedItemAdapter(users, getActivity());
			int cnt = adapter.getCount();
			if(cnt > 10){
				cnt = 10;
			}
			for(int i = 0; i < cnt; ++i){
				View v = adapter.getView(i, null, null);
				layout.addView(v);
			}
		}
	}
	
	/**
	 * Builds the same two-cell row as populateAvatars and adds it to the given container. It reads
	 * references.get(0) without a size check, so it throws IndexOutOfBoundsException on an empty
	 * list.
	 */
	private void addAvatarRow(ViewGroup pCntView){
		
		View avatarRow = LayoutInflater.from(getActivity()).inflate(R.layout.item_avatar_row, null);

		UserBrief user = (UserBrief)references.get(0);
		ImageLoader loader = ImageLoader.getDefault();
		ImageView leftImageView = (ImageView)avatarRow.findViewById(R.id.avatar_left_img);
		TextView leftName =(TextView)avatarRow.findViewById(R.id.avatar_left_name);
		if (loader != null) {
			loader.display(leftImageView, user.getSmallAvatar());
		}
		leftName.setText(user.getNick());
		avatarRow.findViewById(R.id.avatar_left_cell).setOnClickListener(this);

		ImageView rightImageView = (ImageView)avatarRow.findViewById(R.id.avatar_right_img);
		TextView rightName =(TextView)avatarRow.findViewById(R.id.avatar_right_name);
		View rightCell= avatarRow.findViewById(R.id.avatar_right_cell);
		
		if(references.size() > 1)
		{
			user = (UserBrief)references.get(1);
			if (loader != null) {
				loader.display(rightImageView, user.getSmallAvatar());
			}
			rightName.setText(user.getNick());
			rightCell.setOnClickListener(this);
		}
		else
		{
			rightCell.setVisibility(View.INVISIBLE);
		}
		pCntView.addView(avatarRow);
	}

	@Override
	public void onClick(View v) {
		// Cell ids map to fixed positions: left opens references[0] and right opens references[1].
		// The right cell only gets this listener when a second reference exists.
		switch(v.getId()) {
		case R.id.avatar_left_cell:
			openUserInfo(0);
			break;
		case R.id.avatar_right_cell:
			openUserInfo(1);
			break;
		default:
			break;
		}
	}
	
	private void openUserInfo(int idx){
		UserBrief user = (UserBrief)references.get(idx);
		NewUserInfoActivity.start(getActivity(), user.getUid());	
	}
}
