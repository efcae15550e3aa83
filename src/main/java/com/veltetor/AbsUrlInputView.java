package com.veltetor;

import android.content.Context;
import android.text.Editable;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.Filterable;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

/**
 * Address or keyword input: the enter key submits the text, and typing filters the suggestion
 * list the screen gives it.
 */
public abstract class AbsUrlInputView extends EditText implements TextView.OnEditorActionListener {
	private SuggestionActionListener urlInputListener;
	private InputHelperCallback preImeListener;
	private ListView listView;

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
			preImeListener.onPreImeKeyEvent(event);
		}
		return super.onKeyPreIme(keyCode, event);
	}

	@Override
	public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
		if (urlInputListener != null && (actionId != EditorInfo.IME_NULL
				|| (event != null && event.getAction() == KeyEvent.ACTION_DOWN))) {
			urlInputListener.onAction(getText().toString(), null, null);
			return true;
		}
		return false;
	}

	public void querySuggestions(Editable text) {
		ListAdapter adapter = listView != null ? listView.getAdapter() : null;
		if (adapter instanceof Filterable) {
			((Filterable) adapter).getFilter().filter(text);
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
