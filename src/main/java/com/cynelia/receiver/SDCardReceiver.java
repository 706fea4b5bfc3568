/*
 * Reacts to external-storage broadcasts through the shared ImageLoader singleton. On mount it
 * gives the loader the application context, and on eject or unmount it clears the loader's memory
 * cache. Each branch does nothing while no loader instance exists.
 */
package com.cynelia.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.cynelia.image.ImageLoader;

public class SDCardReceiver extends BroadcastReceiver {

	private final String tag = "SDCardReceiver";
	
	@Override
	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		
		if(action.equals(Intent.ACTION_MEDIA_MOUNTED)) {
			
			ImageLoader il = ImageLoader.instance;
			if(il != null) {
				il.setContext(context.getApplicationContext());
			}
		} else if(action.equals(Intent.ACTION_MEDIA_EJECT)) {
			
			ImageLoader il = ImageLoader.instance;
			if(il != null) {
				il.memoryCache.clear();
			}
			
		} else if(action.equals(Intent.ACTION_MEDIA_UNMOUNTED)) {
			
			ImageLoader il = ImageLoader.instance;
			if(il != null) {
				il.memoryCache.clear();
			}
		}
	}

}
