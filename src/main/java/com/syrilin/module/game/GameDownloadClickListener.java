/*
 * Starts a download of one game's file under its software name when that game's download button is
 * tapped, then records a statistics event.
 */
package com.syrilin.module.game;

import android.view.View;

import com.syrilin.common.util.AppUtils;
import com.syrilin.downloadprovider.downloads.DownloadStarter;
import com.syrilin.module.news.model.NewGame;
import com.statistic2345.core.StatisticAgent;

class GameDownloadClickListener implements View.OnClickListener{
    private final NewGame game;
    final GameListAdapter adapter;
        GameDownloadClickListener(GameListAdapter adapter, NewGame newGame) {
            this.adapter = adapter;
            this.game = newGame;
        }

        @Override
        public void onClick(View v) {
            // With no network, neither the download nor the event happens.
            if (AppUtils.hasNetwork(true)) {
                DownloadStarter.startDownload(adapter.context, game.softName, game.downUrl);
                StatisticAgent.onEvent(adapter.context,
                        "zhushoudownload");
            }
        }
}
