package com.syrilin.browser.bookmark;

import android.view.View;

/**
 * What a bookmark page needs from the screen that hosts it: the manage bar's switcher and buttons.
 */
public interface BookmarkManagerHost {
	void bookmarkManageButtonClick(int displayChild);

	void setBookmarkManagerBtnsClickListener(View.OnClickListener listener);
}
