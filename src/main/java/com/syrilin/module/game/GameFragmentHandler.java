/*
 * Handles, on the looper of the thread that built the fragment, the end-of-list message
 * LoadMoreTask posts: it removes the loading footer and, when activity is set, shows a
 * no-more-games toast.
 */
package com.syrilin.module.game;

import android.os.Handler;
import android.os.Message;

import com.syrilin.common.util.ToastUtil;
import com.jisu2345.R;

class GameFragmentHandler extends Handler {
    final GameFragment fragment;

    GameFragmentHandler(GameFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            // 没有更多数据
            case 1:
                // canLoadMore stays false here, and a touch scroll does not reopen it while
                // nextPage is 0, so no further load starts.
                GameFragment.gameListView.removeFooterView(fragment.footerView);
                if (fragment.activity != null) {
                    ToastUtil.show(fragment.activity,
                            R.string.game_load_none);
                }
                break;
        }
    }

}
