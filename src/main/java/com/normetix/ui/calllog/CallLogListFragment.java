/*
 * Lists call log entries through a CursorLoader whose cursor is swapped into a
 * SimpleCursorAdapter, binding name, number and date to each row. The loader starts in
 * onActivityCreated, after onCreateView has built the adapter, since onLoadFinished writes into
 * it. A tap reads the number from the row's cursor, checks it, and passes it to the hosting
 * FreeCallbacksHomeActivity to start the call-back, otherwise shows a toast. The ad bar's close
 * button forwards to the activity when it implements ActionBarListener.
 */
package com.normetix.ui.calllog;

import android.database.Cursor;
import android.os.Bundle;
import android.provider.CallLog;
import android.support.v4.app.Fragment;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.SimpleCursorAdapter;
import android.widget.TextView;

import com.veltetor.auth.PhoneNumberValidator;
import com.veltetor.freecallbacks.FreeCallbacksHomeActivity;
import com.veltetor_news.R;
import com.normetix.api.CallLogUris;
import com.normetix.ui.ActionBarListener;
import com.normetix.widgets.ToastHelper;

/**
 * The call log tab: the calls in the call log, newest first. Tapping one calls its number back
 * through the call-back service.
 */
public class CallLogListFragment extends Fragment implements LoaderManager.LoaderCallbacks<Cursor>,
		AdapterView.OnItemClickListener {

	/**
	 * _ID must be in the projection because a cursor adapter needs an _id column.
	 */
	private static final String[] PROJECTION = { CallLog.Calls._ID, CallLog.Calls.NUMBER, CallLog.Calls.CACHED_NAME,
			CallLog.Calls.DATE };

	private SimpleCursorAdapter adapter;
	private View adLayout;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.sip_fragment_calllog, container, false);
		ListView listView = (ListView) view.findViewById(android.R.id.list);
		listView.setEmptyView(view.findViewById(android.R.id.empty));
		// Starts with no cursor, so rows appear only when the loader delivers one; flags 0 means
		// the adapter does not observe the content itself.
		adapter = new SimpleCursorAdapter(getActivity(), R.layout.sip_calllog_item, null,
				new String[] { CallLog.Calls.CACHED_NAME, CallLog.Calls.NUMBER, CallLog.Calls.DATE },
				new int[] { R.id.nameView, R.id.phoneView, R.id.dateView }, 0);
		adapter.setViewBinder(new SimpleCursorAdapter.ViewBinder() {
			@Override
			public boolean setViewValue(View view, Cursor cursor, int columnIndex) {
				// The date column holds milliseconds, shown relative to now, e.g. "5 minutes ago";
				// returning false leaves name and number to the default text binding.
				if (view.getId() == R.id.dateView) {
					((TextView) view).setText(DateUtils.getRelativeTimeSpanString(cursor.getLong(columnIndex)));
					return true;
				}
				return false;
			}
		});
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(this);
		adLayout = view.findViewById(R.id.ad_layout);
		view.findViewById(R.id.ad_close_btn).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (getActivity() instanceof ActionBarListener) {
					((ActionBarListener) getActivity()).click();
				}
			}
		});
		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		getLoaderManager().initLoader(0, null, this);
	}

	public View getAdLayout() {
		return adLayout;
	}

	@Override
	public Loader<Cursor> onCreateLoader(int id, Bundle args) {
		return new CursorLoader(getActivity(), CallLogUris.CALLS, PROJECTION, null, null, CallLog.Calls.DATE + " DESC");
	}

	@Override
	public void onLoadFinished(Loader<Cursor> loader, Cursor cursor) {
		// swapCursor does not close the old cursor; the loader owns and closes it.
		adapter.swapCursor(cursor);
	}

	@Override
	public void onLoaderReset(Loader<Cursor> loader) {
		adapter.swapCursor(null);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// getItem returns the adapter's cursor moved to the tapped position.
		Cursor cursor = (Cursor) adapter.getItem(position);
		String number = cursor.getString(cursor.getColumnIndexOrThrow(CallLog.Calls.NUMBER));
		if (PhoneNumberValidator.isValidPhoneNumber(number)) {
			((FreeCallbacksHomeActivity) getActivity()).startCallingProcedure(number);
		} else {
			ToastHelper.getInstance(getActivity()).show(getString(R.string.sip_invalid_telphone_notice));
		}
	}
}
