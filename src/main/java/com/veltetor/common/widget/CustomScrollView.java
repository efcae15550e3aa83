/*
 * Adds the vertical scroll offset to the framework's saved view state and scrolls back to it on
 * restore, keeping the horizontal offset.
 */
package com.veltetor.common.widget;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 * Scroll view that keeps its scroll position across a saved and restored state.
 */
public class CustomScrollView extends ScrollView {
	public CustomScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected Parcelable onSaveInstanceState() {
		SavedState state = new SavedState(super.onSaveInstanceState());
		state.scrollY = getScrollY();
		return state;
	}

	@Override
	protected void onRestoreInstanceState(Parcelable state) {
		// States not written by this class go straight to the superclass.
		if (!(state instanceof SavedState)) {
			super.onRestoreInstanceState(state);
			return;
		}
		SavedState saved = (SavedState) state;
		super.onRestoreInstanceState(saved.getSuperState());
		scrollTo(getScrollX(), saved.scrollY);
	}

	static class SavedState extends BaseSavedState {
		int scrollY;

		/**
		 * Parcelable requires this public static CREATOR to rebuild states from a parcel.
		 */
		public static final Parcelable.Creator<SavedState> CREATOR = new SavedStateCreator();

		SavedState(Parcelable superState) {
			super(superState);
		}

		SavedState(Parcel in) {
			super(in);
			// Read after the superclass state, in the same order writeToParcel writes them.
			scrollY = in.readInt();
		}

		@Override
		public void writeToParcel(Parcel out, int flags) {
			super.writeToParcel(out, flags);
			out.writeInt(scrollY);
		}
	}
}
