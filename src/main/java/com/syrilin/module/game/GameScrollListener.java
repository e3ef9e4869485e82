/*
 * Drives paging for the game list. When the last row comes into view it works out the page from
 * the row count and, if canLoadMore allows, adds the loading footer and starts a LoadMoreTask on a
 * new thread. A touch scroll at the end re-adds the footer and reopens loading unless the server
 * has reported next as 0.
 */
package com.syrilin.module.game;

import android.util.Log;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;

import com.syrilin.common.util.AppUtils;

final class GameScrollListener implements OnScrollListener {

    final GameFragment fragment;

    GameScrollListener(GameFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem,
                         int visibleItemCount, int totalItemCount) {
        Log.i("MainActivity", "onScroll(firstVisibleItem=" + firstVisibleItem + ","
                + "visibleItemCount=" + visibleItemCount
                + ",totalItemCount=" + totalItemCount + ")");

        fragment.emptyView.setVisibility(View.GONE);

        if (GameFragment.gameListView.getLastVisiblePosition() + 1 == totalItemCount) {
            // Rounds up: with pageSize 20, 40 rows give page 2 and 41 give page 3. The count
            // includes header and footer rows, so one header plus 20 games is 21 and gives page 2,
            // the page LoadMoreTask then sends.
            fragment.page = (totalItemCount % fragment.pageSize) == 0 ? totalItemCount
                    / fragment.pageSize : totalItemCount / fragment.pageSize + 1;
            if (totalItemCount > 0 && fragment.canLoadMore) {
                fragment.canLoadMore = false;

                if (GameFragment.gameListView.getFooterViewsCount() <= 0) {
                    GameFragment.gameListView.addFooterView(fragment.footerView);
                }

                new Thread(new LoadMoreTask(this)).start();
            }
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        Log.i("MainActivity", "onScrollStateChanged(scrollState=" + scrollState + ")");
        if (scrollState == OnScrollListener.SCROLL_STATE_TOUCH_SCROLL
                && view.getLastVisiblePosition() == view.getCount() - 1) {
            if (!AppUtils.hasNetwork(false)) {
                return;
            }
            // nextPage of 0 means there is no further page; any other value, including the
            // starting -1, allows the footer.
            if ((fragment.nextPage < 0 || fragment.nextPage > 0)
                    && GameFragment.gameListView.getFooterViewsCount() <= 0) {
                GameFragment.gameListView.addFooterView(fragment.footerView);
                fragment.canLoadMore = true;
            }
        }


    }
}
