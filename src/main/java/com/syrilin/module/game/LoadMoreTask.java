/*
 * Runs on the worker thread GameScrollListener starts. After a 500 ms pause it either posts
 * message 1 to the fragment's handler when nextPage is 0, or requests the current page and
 * advances page by one, so the response arrives with page already past the page it asked for.
 */
package com.syrilin.module.game;

import android.view.View;

final class LoadMoreTask implements Runnable {
    final GameScrollListener owner;

    LoadMoreTask(GameScrollListener owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        try {
            Thread.sleep(500);
            // 没有下一页时通知界面
            if (owner.fragment.nextPage == 0) {
                owner.fragment.handler
                        .sendMessage(owner.fragment.handler
                                .obtainMessage(1));
                return;
            }
            GameListApi.loadGameList(owner.fragment.categoryRequest,
                    owner.fragment.page++);
        } catch (InterruptedException e) {
            owner.fragment.emptyView.setVisibility(View.VISIBLE);
            e.printStackTrace();
        }
    }
}
