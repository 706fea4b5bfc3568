/*
 * onCreate takes the profile's address list from the arguments and keeps the selected row index.
 * AddressAdapter renders each address, with its text built by describe. setSelectMode must come
 * before onCreate to affect the initial selection, because onCreate reads it. The listener is read
 * at each tap, so it can be set at any time. Row taps go through onItemClick, while the edit label
 * and the footer have their own click handlers.
 */
package com.cynelia.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.cynelia.data.LabelPair;
import com.cynelia.data.RegionDataManager;
import com.cynelia.data.mode.Profile;
import com.cynelia.data.mode.ShippingAddress;
import com.cynelia.util.CommonUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * The saved shipping addresses of the profile passed in the arguments under "profile". In select
 * mode a tapped row becomes the chosen address (hidePage with its index); otherwise a tapped row
 * is edited (onPositionChanged). Each row's "编辑" edits it, and the footer adds a new address
 * (onRecordStart).
 */
public class ShowAddressFragment extends Fragment implements AdapterView.OnItemClickListener {

	/**
	 * Selection is on unless setSelectMode(false) is called.
	 */
	private boolean selectMode = true;

	private ListPositionActions listener;

	/**
	 * Starts empty so the adapter and the bounds check work without a profile; onCreate may
	 * replace it with the profile's own list.
	 */
	private List<ShippingAddress> addresses = new ArrayList<ShippingAddress>();

	/**
	 * -1 marks no row; it stays so outside select mode or when there are no addresses.
	 */
	private int selectedIndex = -1;

	private AddressAdapter adapter;

	public final void setSelectMode(boolean selectMode) {
		this.selectMode = selectMode;
	}

	public final void setListener(ListPositionActions listener) {
		this.listener = listener;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Bundle args = getArguments();
		Profile profile = args == null ? null : (Profile) args.getSerializable("profile");
		if (profile != null && profile.addresses != null) {
			addresses = profile.addresses;
			// Only select mode preselects a row: the profile's defaultAddress when it is a valid
			// index, else the first row; with 3 addresses, defaultAddress 1 gives 1, while 5 or -1
			// gives 0.
			if (selectMode && addresses.size() > 0) {
				selectedIndex = profile.defaultAddress >= 0 && profile.defaultAddress < addresses.size()
						? profile.defaultAddress : 0;
			}
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		Context context = getActivity();
		ListView listView = new ListView(context);
		TextView addView = createText(context, "+ 添加新地址");
		addView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (listener != null) {
					listener.onRecordStart();
				}
			}
		});
		// The footer follows the address rows, so it sits at position addresses.size().
		listView.addFooterView(addView);
		adapter = new AddressAdapter();
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(this);
		return listView;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Keeps the footer's position and any other out-of-range position from reaching the list
		// or the listener.
		if (position < 0 || position >= addresses.size()) {
			return;
		}
		if (selectMode) {
			selectedIndex = position;
			// Redraws the rows so the filled mark moves to the tapped row before the listener
			// hears of it.
			adapter.notifyDataSetChanged();
			if (listener != null) {
				listener.hidePage(position);
			}
		} else if (listener != null) {
			listener.onPositionChanged(position);
		}
	}

	private TextView createText(Context context, String text) {
		TextView view = new TextView(context);
		int padding = CommonUtils.dpToPx(context, 12);
		view.setPadding(padding, padding, padding, padding);
		view.setText(text);
		return view;
	}

	/**
	 * Row text is "name  phone", a line break, then province and city names, street and "
	 * postcode"; a null name, phone or street becomes empty, and an empty postcode is left out.
	 */
	private static String describe(ShippingAddress address) {
		StringBuilder sb = new StringBuilder();
		sb.append(address.name == null ? "" : address.name).append("  ")
				.append(address.phoneNumber == null ? "" : address.phoneNumber).append('\n');
		// Province and city are stored as region ids; their names come from the region data, as
		// InputAddressFragment shows them.
		LabelPair names = address.province != null && address.city != null
				? RegionDataManager.lookupRegion(address.province, address.city) : null;
		// Region names are added only when both resolve; when the city name equals the province
		// name it is written once.
		if (names != null && names.first != null && names.second != null) {
			sb.append(names.first);
			if (!names.second.equals(names.first)) {
				sb.append(names.second);
			}
		}
		if (address.street != null) {
			sb.append(address.street);
		}
		if (address.postCode != null && address.postCode.length() > 0) {
			sb.append("  ").append(address.postCode);
		}
		return sb.toString();
	}

	private final class AddressAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			// Counts only addresses, so the footer is not one of the adapter's rows.
			return addresses.size();
		}

		@Override
		public Object getItem(int position) {
			return addresses.get(position);
		}

		@Override
		public long getItemId(int position) {
			// The id is just the position.
			return position;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			Context context = parent.getContext();
			LinearLayout row = new LinearLayout(context);
			row.setOrientation(LinearLayout.HORIZONTAL);
			row.setGravity(Gravity.CENTER_VERTICAL);

			// In select mode the selected row gets a filled circle and the others an empty one;
			// outside select mode there is no mark.
			String mark = selectMode ? (position == selectedIndex ? "● " : "○ ") : "";
			TextView text = createText(context, mark + describe(addresses.get(position)));
			row.addView(text, new LinearLayout.LayoutParams(0,
					ViewGroup.LayoutParams.WRAP_CONTENT, 1f));

			TextView edit = createText(context, "编辑");
			// The edit label reports onPositionChanged for its row in either mode, so in select
			// mode it edits without changing the selection.
			edit.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (listener != null) {
						listener.onPositionChanged(position);
					}
				}
			});
			row.addView(edit, new LinearLayout.LayoutParams(
					ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
			return row;
		}
	}
}
