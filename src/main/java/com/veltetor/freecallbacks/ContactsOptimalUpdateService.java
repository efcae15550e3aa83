/*
 * Builds and saves a snapshot of the contact list on a worker thread. onHandleIntent reads every
 * phone row from the contacts provider and merges the rows by contact id into one item per
 * contact. It then writes the items as a JSON array to a file in the app's private files
 * directory. loadCache parses that file back into items, and a preference flag lets callers record
 * and check that the update need not run again.
 */
package com.veltetor.freecallbacks;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.text.TextUtils;

import com.veltetor.preferences.PreferenceHelper;
import com.veltetor.utils.LogUtils;
import com.normetix.ui.contacts.ContactItem;
import com.normetix.ui.contacts.ContactItemInterface;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reads the phone's contacts (name, numbers, pinyin sort key) into the contacts cache file, so the
 * contacts tab has its list at hand when it opens.
 */
public class ContactsOptimalUpdateService extends IntentService {

	/**
	 * Preference key of the flag set by remeberSkippingService; nothing in this class ever clears
	 * it.
	 */
	private static final String PREF_SKIP = "contacts_optimal_update_done";
	private static final String CACHE_FILE = "sip_contacts.json";

	public ContactsOptimalUpdateService() {
		super("ContactsOptimalUpdateService");
	}

	public static boolean shouldSkipService() {
		return PreferenceHelper.getBoolean2(PREF_SKIP, false);
	}

	public static void remeberSkippingService() {
		PreferenceHelper.putBoolean2(PREF_SKIP, true);
	}

	@Override
	protected void onHandleIntent(Intent intent) {
		// A failed or empty read still yields a list, possibly empty, and saveCache then
		// overwrites the cache file with it.
		saveCache(this, readContacts(this));
	}

	/**
	 * Names starting with a letter keep their upper-case sort key; a digit puts "[" in front and
	 * anything else "]", so those contacts sort after Z.
	 */
	static String pinyinOf(String sortKey) {
		// Null, empty and whitespace-only keys all become a bare "]".
		if (TextUtils.isEmpty(sortKey)) {
			return "]";
		}
		// Example: " li ming" becomes "LI MING" and is returned as is. "3d" becomes "[3D". A key
		// starting with a Chinese character becomes "]" followed by it. "[" and "]" come after "Z"
		// in character order.
		String key = sortKey.trim().toUpperCase(Locale.US);
		if (key.length() == 0) {
			return "]";
		}
		char first = key.charAt(0);
		if (first >= 'A' && first <= 'Z') {
			return key;
		} else if (first >= '0' && first <= '9') {
			return "[" + key;
		}
		return "]" + key;
	}

	/** One item per contact with all its numbers, in the provider's order. */
	public static List<ContactItemInterface> readContacts(Context context) {
		// Keying by contact id merges the provider's one-row-per-number results into one item per
		// contact. The LinkedHashMap keeps the order in which each contact first appears.
		LinkedHashMap<Long, ContactItem> contacts = new LinkedHashMap<Long, ContactItem>();
		String[] projection = { Phone.CONTACT_ID, Phone.DISPLAY_NAME, Phone.NUMBER, Phone.SORT_KEY_PRIMARY };
		Cursor cursor = null;
		try {
			cursor = context.getContentResolver().query(Phone.CONTENT_URI, projection, null, null, null);
			// A null cursor ends the loop at once, giving an empty list.
			while (cursor != null && cursor.moveToNext()) {
				long id = cursor.getLong(0);
				String number = cursor.getString(2);
				// Rows without a number are dropped, so a contact whose rows all lack numbers gets
				// no item.
				if (TextUtils.isEmpty(number)) {
					continue;
				}
				// Spaces and dashes are stripped, so "12 34-56" is stored as "123456".
				number = number.replace(" ", "").replace("-", "");
				ContactItem item = contacts.get(id);
				if (item == null) {
					// The name and sort key come from the contact's first row that has a number. A
					// missing name falls back to the number. A missing sort key falls back to the
					// name, which may itself be null, and pinyinOf then returns "]".
					String name = cursor.getString(1);
					String sortKey = cursor.getString(3);
					item = new ContactItem(TextUtils.isEmpty(name) ? number : name, new ArrayList<String>(),
							pinyinOf(TextUtils.isEmpty(sortKey) ? name : sortKey));
					contacts.put(id, item);
				}
				// Numbers are compared after stripping, so "12 34" and "1234" on one contact are
				// stored once.
				if (!item.getPhoneList().contains(number)) {
					item.getPhoneList().add(number);
				}
			}
		} catch (SecurityException e) {
			// Without contacts permission the query throws SecurityException. It is logged, and
			// whatever was read before it is returned.
			LogUtils.error(e.toString());
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return new ArrayList<ContactItemInterface>(contacts.values());
	}

	public static void saveCache(Context context, List<ContactItemInterface> contacts) {
		try {
			JSONArray array = new JSONArray();
			for (ContactItemInterface contact : contacts) {
				// The cast expects ContactItem instances, as readContacts and loadCache produce;
				// any other implementation would throw ClassCastException, which is not caught
				// here.
				ContactItem item = (ContactItem) contact;
				JSONObject object = new JSONObject();
				object.put("name", item.getNickName());
				// The keys "name", "pns" and "py" are the ones loadCache reads, so both sides must
				// change together.
				object.put("pns", new JSONArray(item.getPhoneList()));
				object.put("py", item.getMyPinyin());
				array.put(object);
			}
			// Opening the stream this way truncates the file, so each save replaces the previous
			// cache.
			FileOutputStream out = new FileOutputStream(new File(context.getFilesDir(), CACHE_FILE));
			out.write(array.toString().getBytes("UTF-8"));
			out.close();
		} catch (JSONException e) {
			LogUtils.error(e.toString());
		} catch (IOException e) {
			LogUtils.error(e.toString());
		}
	}

	/** The cached contacts, or null when there is no cache yet. */
	public static List<ContactItemInterface> loadCache(Context context) {
		File file = new File(context.getFilesDir(), CACHE_FILE);
		// A missing file returns null, which differs from an empty list for a cache that holds no
		// contacts.
		if (!file.exists()) {
			return null;
		}
		try {
			FileInputStream in = new FileInputStream(file);
			// The buffer is sized from the file length. read may return fewer bytes than asked, so
			// it is called repeatedly; it stops early at end of stream, and only the bytes
			// actually read are decoded.
			byte[] data = new byte[(int) file.length()];
			int read = 0;
			while (read < data.length) {
				int n = in.read(data, read, data.length - read);
				if (n < 0) {
					break;
				}
				read += n;
			}
			in.close();
			JSONArray array = new JSONArray(new String(data, 0, read, "UTF-8"));
			List<ContactItemInterface> contacts = new ArrayList<ContactItemInterface>();
			for (int i = 0; i < array.length(); i++) {
				JSONObject object = array.getJSONObject(i);
				JSONArray numbers = object.getJSONArray("pns");
				ArrayList<String> phoneList = new ArrayList<String>();
				for (int j = 0; j < numbers.length(); j++) {
					phoneList.add(numbers.getString(j));
				}
				contacts.add(new ContactItem(object.getString("name"), phoneList, object.getString("py")));
			}
			return contacts;
		} catch (Exception e) {
			LogUtils.error(e.toString());
			return null;
		}
	}
}
