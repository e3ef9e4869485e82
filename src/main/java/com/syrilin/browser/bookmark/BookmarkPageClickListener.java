/*
 * Handles every button of the bookmark manage bar by view id, because the bookmark page registers
 * this one listener on all of them. Back closes the activity, delete hands the adapter's checked
 * keys to BookmarkDeleteHelper, and manage and OK enter and leave manage mode. A click on the sync
 * button, which is also routed here, matches no case and does nothing.
 */
package com.syrilin.browser.bookmark;

import android.view.View;

import com.syrilin.syncbookmark.BookmarkDeleteHelper;
import com.jisu2345.R;

import java.util.HashSet;

class BookmarkPageClickListener implements View.OnClickListener {
    final BrowserBookmarksPageSimple page;

    BookmarkPageClickListener(BrowserBookmarksPageSimple page) {
        this.page = page;
    }

    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.bookmark_back:
                this.page.getActivity().finish();
                break;
            case R.id.bookmark_delete:
                if (this.page.adapter != null) {
                    HashSet<String> checkedItem = this.page.adapter.getCheckedItems();
                    BookmarkDeleteHelper.deleteBookmarks(this.page.context, checkedItem);
                }
                break;
            case R.id.bookmark_manage:
                // Locks pager swiping while manage mode is on; the OK case below unlocks it.
                HisFavViewPager pager = (HisFavViewPager)this.page.getActivity().findViewById(R.id.pager);
                pager.setSwipeEnabled(false);
                this.page.showManageMode(null);
                break;
            case R.id.bookmark_ok:
                HisFavViewPager pager2 = (HisFavViewPager)this.page.getActivity().findViewById(R.id.pager);
                // Reverses manage mode: swiping back on, checkboxes off, checks cleared and the
                // bar returned to child 0.
                pager2.setSwipeEnabled(true);
                if (this.page.adapter != null) {
                    this.page.adapter.setManageMode(false);
                    this.page.adapter.notifyDataSetChanged();
                    this.page.adapter.clearCheckedItems();
                    this.page.host.bookmarkManageButtonClick(0);
                }
            default:
        }

    }
}
