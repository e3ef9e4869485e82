/*
 * Holds references to one game row's views and to the GameListAdapter. The constructor sets only
 * the adapter; the view fields start null and are package-visible.
 */
package com.syrilin.module.game;

import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * Views of one game_item_renew row.
 */
class GameViewHolder {
	final GameListAdapter adapter;
	RelativeLayout itemLayout;
	TextView sizeView, downloadView;
	View underline;
	RoundCornerImageView iconImage;
	TextView titleText, sizeText, downloadText, descriptionText, scoreText;
	Button downloadButton;

	GameViewHolder(GameListAdapter adapter) {
		this.adapter = adapter;
	}
}
