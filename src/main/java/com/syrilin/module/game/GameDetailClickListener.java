/*
 * Opens one game's detail url in the adapter's context when its list row is tapped, then records a
 * statistics event; the game is bound when the listener is made.
 */
package com.syrilin.module.game;

import android.view.View;

import com.syrilin.common.util.UrlUtils;
import com.syrilin.module.news.model.NewGame;
import com.statistic2345.core.StatisticAgent;

	class GameDetailClickListener implements View.OnClickListener{
		final GameListAdapter adapter;
		private final NewGame game;
		GameDetailClickListener(GameListAdapter adapter, NewGame game) {
			this.adapter = adapter;
			this.game = game;
		}
		@Override
		public void onClick(View v) {

			UrlUtils.openUrl(adapter.context,game.detailUrl);
			StatisticAgent.onEvent(adapter.context,
					"zhushoumban");
		}
	}
