/*
 * An address or keyword input field that works with a ListView owned by the screen. Enter sends
 * the typed text to the SuggestionActionListener. querySuggestions swaps the list's adapter for a
 * cursor adapter whose filter calls runQuery. runQuery merges matching history and bookmarks, and
 * a tapped row sends that row's address to the same listener. The list must be set with
 * setListView before suggestions can appear, and the listeners are optional: each call checks for
 * null.
 */
package com.veltetor;

import android.content.Context;
import android.database.Cursor;
import android.database.MergeCursor;
import android.text.Editable;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.FilterQueryProvider;
import android.widget.Filterable;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.SimpleCursorAdapter;
import android.widget.TextView;

import com.veltetor.provider.BookmarkUris;
import com.veltetor.provider.BrowserProvider;
import com.veltetor_news.R;

/**
 * Address or keyword input: the enter key submits the text, and typing fills the suggestion list
 * the screen gives it with the history and bookmarks that match; a tapped row is the screen's action.
 */
public abstract class AbsUrlInputView extends EditText implements TextView.OnEditorActionListener,
		AdapterView.OnItemClickListener, FilterQueryProvider {
	/**
	 * Gets submitted text, tapped suggestions and dismissal. Each use checks it for null.
	 */
	private SuggestionActionListener urlInputListener;
	private InputHelperCallback preImeListener;
	private ListView listView;
	/**
	 * Created on the first non-empty query and then reused for the rest of this view's life.
	 */
	private SimpleCursorAdapter suggestions;

	public AbsUrlInputView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOnEditorActionListener(this);
	}

	public void setUrlInputListener(SuggestionActionListener listener) {
		urlInputListener = listener;
	}

	public void setPreImeKeyeventListener(InputHelperCallback callback) {
		preImeListener = callback;
	}

	public void setListView(ListView listView) {
		this.listView = listView;
	}

	@Override
	public boolean onKeyPreIme(int keyCode, KeyEvent event) {
		if (preImeListener != null) {
			// The callback sees the key before the IME does, and the default handling still runs
			// afterwards.
			preImeListener.onPreImeKeyEvent(event);
		}
		return super.onKeyPreIme(keyCode, event);
	}

	@Override
	public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
		// A real IME action always submits. For IME_NULL, which is the hardware enter key, only
		// the key-down event submits, so a single press is not sent twice.
		if (urlInputListener != null && (actionId != EditorInfo.IME_NULL
				|| (event != null && event.getAction() == KeyEvent.ACTION_DOWN))) {
			urlInputListener.onAction(getText().toString(), null, null);
			return true;
		}
		return false;
	}

	public void querySuggestions(Editable text) {
		// The list may wrap its adapter with headers or footers, so the wrapped adapter is
		// compared instead.
		ListAdapter adapter = listView != null ? listView.getAdapter() : null;
		if (adapter instanceof HeaderViewListAdapter) {
			adapter = ((HeaderViewListAdapter) adapter).getWrappedAdapter();
		}
		// typed text puts the matches into the list (in place of what the screen showed there)
		if (listView != null && text.length() > 0 && (suggestions == null || adapter != suggestions)) {
			if (suggestions == null) {
				// the rows of the screens' input lists: title over address
				suggestions = new SimpleCursorAdapter(getContext(), R.layout.urlenter_input_item, null,
						new String[] { "title", "url" }, new int[] { R.id.urlname, R.id.urllink }, 0);
				suggestions.setFilterQueryProvider(this);
			}
			listView.setAdapter(suggestions);
			listView.setOnItemClickListener(this);
			adapter = suggestions;
		}
		// Empty text swaps nothing but still filters whatever Filterable adapter the list shows.
		if (adapter instanceof Filterable) {
			((Filterable) adapter).getFilter().filter(text);
		}
	}

	/**
	 * The visited history and the bookmarks whose address or title holds the text (the history
	 * and bookmark pages' selections).
	 */
	@Override
	public Cursor runQuery(CharSequence text) {
		// The typed text becomes a substring match: "news" gives "%news%" for both address and
		// title.
		String like = "%" + text + "%";
		// The column order matters: onItemClick reads the address from index 2.
		String[] columns = { "_id", "title", "url" };
		// History rows come first, newest visit first, then the bookmarks by their sort value.
		return new MergeCursor(new Cursor[] {
				getContext().getContentResolver().query(BrowserProvider.CONTENT_URI, columns,
						"visits > 0 and (url like ? or title like ?)", new String[] { like, like }, "date DESC"),
				getContext().getContentResolver().query(BookmarkUris.CONTENT_URI, columns,
						"folder = ? and deleted = ? and (sourceid !=-1 or sourceid is null) and (url like ? or title like ?)",
						new String[] { "0", "0", like, like }, "sort desc") });
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Cursor row = (Cursor) parent.getItemAtPosition(position);
		if (urlInputListener != null) {
			// The row's address is given as both the text and the address.
			urlInputListener.onAction(row.getString(2), row.getString(2), null);
		}
	}

	public void onInputStarted() {
		if (listView != null) {
			listView.setVisibility(View.VISIBLE);
		}
	}

	public void onInputCleared() {
		if (urlInputListener != null) {
			urlInputListener.onDismiss();
		}
	}
}
