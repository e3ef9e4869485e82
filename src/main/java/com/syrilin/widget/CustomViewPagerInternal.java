package com.syrilin.widget;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;
import android.support.v4.os.ParcelableCompat;
import android.support.v4.view.AbsSavedState;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewCompat;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

/**
 * The support ViewPager, with its adapter and current page kept in the package fields its helpers
 * read, and page changes reported to a PageChangeCallback.
 */
public class CustomViewPagerInternal extends ViewPager {

    /** The adapter last set, as getAdapter() returns it. */
    PagerAdapter adapter;

    /** The selected page, as getCurrentItem() returns it. */
    int currentItem;

    private PageChangeCallback pageChangeCallback;

    private final PagerDataObserver dataObserver = new PagerDataObserver(this);

    public CustomViewPagerInternal(Context context) {
        this(context, null);
    }

    public CustomViewPagerInternal(Context context, AttributeSet attrs) {
        super(context, attrs);
        addOnPageChangeListener(new CallbackBridge(this));
        ViewCompat.setAccessibilityDelegate(this, new PagerAccessibilityDelegate(this));
    }

    @Override
    public void setAdapter(PagerAdapter newAdapter) {
        if (adapter != null) {
            adapter.unregisterDataSetObserver(dataObserver);
        }
        super.setAdapter(newAdapter);
        adapter = newAdapter;
        if (adapter != null) {
            adapter.registerDataSetObserver(dataObserver);
        }
        currentItem = getCurrentItem();
    }

    @Override
    public void setCurrentItem(int item) {
        super.setCurrentItem(item);
        currentItem = getCurrentItem();
    }

    @Override
    public void setCurrentItem(int item, boolean smoothScroll) {
        super.setCurrentItem(item, smoothScroll);
        currentItem = getCurrentItem();
    }

    /**
     * The adapter's data changed. ViewPager has already moved its own page by then, since the
     * adapter notifies it before other observers.
     */
    void dataSetChanged() {
        currentItem = getCurrentItem();
    }

    /**
     * One callback at a time; null removes it.
     */
    public void setPageChangeCallback(PageChangeCallback callback) {
        pageChangeCallback = callback;
    }

    @Override
    public Parcelable onSaveInstanceState() {
        SavedState state = new SavedState(super.onSaveInstanceState());
        state.position = currentItem;
        return state;
    }

    @Override
    public void onRestoreInstanceState(Parcelable state) {
        if (!(state instanceof SavedState)) {
            super.onRestoreInstanceState(state);
            return;
        }
        SavedState saved = (SavedState) state;
        super.onRestoreInstanceState(saved.getSuperState());
        currentItem = saved.position;
    }

    /**
     * Keeps currentItem and passes every page event on to the callback.
     */
    private static class CallbackBridge implements ViewPager.OnPageChangeListener {
        private final CustomViewPagerInternal pager;

        CallbackBridge(CustomViewPagerInternal pager) {
            this.pager = pager;
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            if (pager.pageChangeCallback != null) {
                pager.pageChangeCallback.onPageScrolled(position, positionOffset, positionOffsetPixels);
            }
        }

        @Override
        public void onPageSelected(int position) {
            pager.currentItem = position;
            if (pager.pageChangeCallback != null) {
                pager.pageChangeCallback.onPageSelected(position);
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {
            if (pager.pageChangeCallback != null) {
                pager.pageChangeCallback.onPageScrollStateChanged(state);
            }
        }
    }

    /**
     * The selected page, saved around the ViewPager's own state.
     */
    public static class SavedState extends AbsSavedState {
        int position;

        SavedState(Parcelable superState) {
            super(superState);
        }

        SavedState(Parcel in, ClassLoader loader) {
            super(in, loader);
            position = in.readInt();
        }

        @Override
        public void writeToParcel(Parcel out, int flags) {
            super.writeToParcel(out, flags);
            out.writeInt(position);
        }

        public static final Parcelable.Creator<SavedState> CREATOR = ParcelableCompat
                .newCreator(new SavedStateCreator());
    }
}
