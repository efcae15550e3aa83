/*
 * Shows contacts in a sticky-header list fed by a background task that publishes the cached list,
 * then reads the contacts again, saves them to the cache and publishes those; each publish
 * replaces the adapter. A TextView overlay is added to the window manager as its own floating
 * window from a posted runnable, shown with the top row's section title on each scroll, and hidden
 * one second after the last scroll call. overlayAdded guards both adding and removing it, and
 * onDestroyView removes it along with any pending runnables. Taps send the contact's first number
 * to the hosting activity for a call-back.
 */
package com.normetix.ui.contacts;

import android.content.Context;
import android.graphics.PixelFormat;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.TextView;

import com.veltetor.auth.PhoneNumberValidator;
import com.veltetor.freecallbacks.ContactsOptimalUpdateService;
import com.veltetor.freecallbacks.FreeCallbacksHomeActivity;
import com.veltetor_news.R;
import com.emilsjolander.components.stickylistheaders.StickyListHeadersListView;
import com.normetix.ui.ActionBarListener;
import com.normetix.widgets.ToastHelper;

import java.util.List;

/**
 * The contacts tab: the phone's contacts under sticky letter headers. It shows the cached list
 * first, then the fresh one. While the list scrolls, a large letter over the window shows the
 * section at the top. Tapping a contact calls its first number back.
 */
public class ContactsFragment extends Fragment implements AdapterView.OnItemClickListener, AbsListView.OnScrollListener {

	private StickyListHeadersListView listView;
	private ContactsAdapter adapter;
	private View adLayout;
	private TextView overlayView;
	private boolean overlayAdded;
	private final Handler handler = new Handler();
	/**
	 * Posted after each scroll step with a one-second delay; earlier posts are cancelled, so it
	 * fires once the list has been still for a second.
	 */
	private final Runnable hideOverlay = new Runnable() {
		@Override
		public void run() {
			overlayView.setVisibility(View.INVISIBLE);
		}
	};

	private final Runnable addOverlay = new Runnable() {
		@Override
		public void run() {
			// Skips when the fragment is detached or the overlay is already a window, since
			// addView rejects a view that is already attached.
			if (getActivity() == null || overlayAdded) {
				return;
			}
			// Not touchable or focusable, so touches and keys pass to the list underneath;
			// translucent so the letter's background can be see-through.
			WindowManager.LayoutParams lp = new WindowManager.LayoutParams(WindowManager.LayoutParams.WRAP_CONTENT,
					WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.TYPE_APPLICATION,
					WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
					PixelFormat.TRANSLUCENT);
			getWindowManager().addView(overlayView, lp);
			overlayAdded = true;
		}
	};

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.sip_fragment_contacts, container, false);
		listView = (StickyListHeadersListView) view.findViewById(R.id.contacts_list);
		listView.setEmptyView(view.findViewById(android.R.id.empty));
		listView.setOnItemClickListener(this);
		listView.setOnScrollListener(this);
		adLayout = view.findViewById(R.id.ad_layout);
		view.findViewById(R.id.ad_close_btn).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (getActivity() instanceof ActionBarListener) {
					((ActionBarListener) getActivity()).click();
				}
			}
		});

		overlayView = (TextView) inflater.inflate(R.layout.sip_contacts_overlay, null);
		overlayView.setVisibility(View.INVISIBLE);
		// The activity window is not attached yet while the layout inflates, so the overlay is
		// added once it is.
		handler.post(addOverlay);
		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// The application context is passed so the task does not hold the activity while it runs.
		new ContactsLoadTask(getActivity().getApplicationContext()).execute();
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		removeOverlayWindowView();
	}

	private WindowManager getWindowManager() {
		return (WindowManager) getActivity().getSystemService(Context.WINDOW_SERVICE);
	}

	public View getAdLayout() {
		return adLayout;
	}

	public void removeOverlayWindowView() {
		// Cancelling first stops a pending addOverlay from adding the window back after removal.
		handler.removeCallbacks(addOverlay);
		handler.removeCallbacks(hideOverlay);
		if (overlayAdded) {
			// Cleared before removeView so a second call does nothing.
			overlayAdded = false;
			getWindowManager().removeView(overlayView);
		}
	}

	void showContacts(List<ContactItemInterface> contacts) {
		// Progress arriving after the fragment detaches is dropped.
		if (getActivity() == null || contacts == null) {
			return;
		}
		// A new adapter each time resets the list position when the fresh list replaces the cached
		// one.
		adapter = new ContactsAdapter(getActivity(), R.layout.sip_contact_item, contacts);
		adapter.initData(contacts);
		listView.setAdapter(adapter);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		ContactItem contact = (ContactItem) adapter.getItem(position);
		// Only the first stored number is called; the validator decides between the call-back and
		// the invalid-number toast.
		String number = contact.getPhoneList().get(0);
		if (PhoneNumberValidator.isValidPhoneNumber(number)) {
			((FreeCallbacksHomeActivity) getActivity()).startCallingProcedure(number);
		} else {
			ToastHelper.getInstance(getActivity()).show(getString(R.string.sip_invalid_telphone_notice));
		}
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		// Returns early before the overlay window exists, on an empty visible range, or when the
		// first visible position is past the adapter's items.
		if (adapter == null || !overlayAdded || visibleItemCount == 0 || firstVisibleItem >= adapter.getCount()) {
			return;
		}
		// The title comes from the item's index key through the indexer, e.g. a key starting with
		// "[" shows "0".
		String title = adapter.getIndexer().getSectionTitle(adapter.getItem(firstVisibleItem).getItemForIndex());
		overlayView.setText(title);
		overlayView.setVisibility(View.VISIBLE);
		handler.removeCallbacks(hideOverlay);
		handler.postDelayed(hideOverlay, 1000);
	}

	/** Publishes the cached contacts, then reads the contacts afresh and caches them. */
	private class ContactsLoadTask extends AsyncTask<Void, List<ContactItemInterface>, Void> {
		private final Context context;

		ContactsLoadTask(Context context) {
			this.context = context;
		}

		@SuppressWarnings("unchecked")
		@Override
		protected Void doInBackground(Void... params) {
			// The cache is published first so the list appears before the fresh read finishes.
			List<ContactItemInterface> cached = ContactsOptimalUpdateService.loadCache(context);
			if (cached != null) {
				publishProgress(cached);
			}
			List<ContactItemInterface> contacts = ContactsOptimalUpdateService.readContacts(context);
			ContactsOptimalUpdateService.saveCache(context, contacts);
			// Published after saving, so the list shown is the one now stored as cache.
			publishProgress(contacts);
			return null;
		}

		@Override
		protected void onProgressUpdate(List<ContactItemInterface>... values) {
			showContacts(values[0]);
		}
	}
}
