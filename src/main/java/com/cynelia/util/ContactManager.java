package com.cynelia.util;

import android.content.Context;
import android.database.Cursor;
import android.provider.ContactsContract;

import com.cynelia.data.ApiRequests;
import com.cynelia.data.mode.ResultList;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Reads the phone's contacts and uploads them (uploadContacts) so the server can match friends
 * by phone number. Runs on its own thread; one upload at a time.
 */
public final class ContactManager {

	private static boolean running = false;

	private ContactManager() {
	}

	public static synchronized void init(final Context context) {
		if (running) {
			return;
		}
		running = true;
		final Context appContext = context.getApplicationContext();
		new Thread("ContactManager") {
			@Override
			public void run() {
				try {
					List<ResultList> contacts = readContacts(appContext);
					if (!contacts.isEmpty()) {
						ApiRequests.uploadContacts(contacts, null, null);
					}
				} finally {
					synchronized (ContactManager.class) {
						running = false;
					}
				}
			}
		}.start();
	}

	/** One ResultList per contact: description is the name, items its phone numbers. */
	static List<ResultList> readContacts(Context context) {
		Map<String, ResultList> byContact = new LinkedHashMap<String, ResultList>();
		Cursor cursor = null;
		try {
			cursor = context.getContentResolver().query(
					ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
					new String[] { ContactsContract.CommonDataKinds.Phone.CONTACT_ID,
							ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME,
							ContactsContract.CommonDataKinds.Phone.NUMBER }, null, null, null);
			while (cursor != null && cursor.moveToNext()) {
				String id = cursor.getString(0);
				String name = cursor.getString(1);
				String number = cursor.getString(2);
				if (id == null || number == null) {
					continue;
				}
				ResultList contact = byContact.get(id);
				if (contact == null) {
					contact = new ResultList();
					contact.description = name;
					byContact.put(id, contact);
				}
				String digits = number.replaceAll("[^0-9+]", "");
				if (digits.length() > 0 && !contact.items.contains(digits)) {
					contact.items.add(digits);
				}
			}
		} catch (SecurityException e) {
			// no READ_CONTACTS permission: nothing to upload
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return new ArrayList<ResultList>(byContact.values());
	}
}
