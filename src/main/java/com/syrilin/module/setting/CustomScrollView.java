/*
 * Keeps the vertical scroll offset across a state save. onSaveInstanceState wraps the parent's
 * state in a SavedState together with getScrollY, and onRestoreInstanceState unwraps it and
 * scrolls back.
 */
package com.syrilin.module.setting;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ScrollView;

/**
 * 设置页的ScrollView，保存并恢复滚动位置
 */
public class CustomScrollView extends ScrollView {

	public CustomScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected Parcelable onSaveInstanceState() {
		SavedState state = new SavedState(super.onSaveInstanceState());
		state.scrollPosition = getScrollY();
		return state;
	}

	@Override
	protected void onRestoreInstanceState(Parcelable state) {
		// State that this class did not make goes straight to the parent, so no offset is
		// restored.
		if (!(state instanceof SavedState)) {
			super.onRestoreInstanceState(state);
			return;
		}
		SavedState savedState = (SavedState) state;
		super.onRestoreInstanceState(savedState.getSuperState());
		scrollTo(0, savedState.scrollPosition);
	}

	static class SavedState extends View.BaseSavedState {
		public static final Parcelable.Creator<SavedState> CREATOR = new ScrollSavedStateCreator();
		int scrollPosition;

		SavedState(Parcelable superState) {
			super(superState);
		}

		SavedState(Parcel in) {
			super(in);
			// Read after super(in) has read the parent's data, the same order that writeToParcel
			// writes it in.
			scrollPosition = in.readInt();
		}

		@Override
		public void writeToParcel(Parcel out, int flags) {
			super.writeToParcel(out, flags);
			out.writeInt(scrollPosition);
		}
	}
}
