/*
 * Shows the users from the "users" argument in a list using the user grid layout. onCreate reads
 * the list and keeps the activity as context; onViewCreated then builds a UserBriefGridAdapter
 * from both and installs it, so the adapter exists only once the view does.
 */
package com.cynelia.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.ListFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;

import com.cynelia.R;

import java.util.List;

public class ClassOfUsersFragment extends ListFragment{	

	public static final String USERS_KEY = "users";
	private Context context;
	private List users;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		final Bundle b = this.getArguments();
		if( b != null ){
			// Raw List cast from the bundle; users stays null when the fragment has no arguments.
			this.users = ( List )b.getSerializable(USERS_KEY);
		}
		context = getActivity();
	}
	@Override
	public View onCreateView(	
			LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState){
		return inflater.inflate(R.layout.fragment_user_grid, null);
	}
	
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ListAdapter adapter = new UserBriefGridAdapter(users, context);
        setListAdapter(adapter);
    }
	

}
