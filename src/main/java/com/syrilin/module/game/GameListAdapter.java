/*
 * Binds the shared games list to list rows. getView inflates or recycles a row, caches its views
 * in a GameViewHolder, fills the texts and the icon, and gives the download button and the row new
 * click listeners bound to that position's game. Night mode is kept as a flag; setNightMode
 * restyles only the holder bound last, so getView calls it for every row, and a change of flag
 * takes effect through notifyDataSetChanged.
 */
package com.syrilin.module.game;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.URLUtil;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.syrilin.NightModeListener;
import com.syrilin.common.lazylist.ImageLoader;
import com.syrilin.module.news.model.NewGame;
import com.jisu2345.R;

import java.util.List;

public class GameListAdapter extends BaseAdapter implements NightModeListener {
    /**
     * Holder of the row most recently bound in getView; it is the only row setNightMode styles.
     */
    GameViewHolder holder = null;
    Context context;
    /**
     * The very list the fragment passes in, which GameCategoryCallback later appends to or
     * refills; the adapter keeps no copy, so whoever changes it must call notifyDataSetChanged.
     */
    private List<NewGame> games;
    public boolean nightMode;
    protected LayoutInflater inflater;

    public GameListAdapter(Context context,
                           List<NewGame> games, boolean nightMode) {
        this.context = context;
        this.games = games;
        this.nightMode = nightMode;
        this.inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return games != null && games.size() > 0 ? games.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        // Returns null instead of throwing for a position past the end.
        return (games != null && games.size() > position) ? games.get(position)
                : null;
    }

    @Override
    public long getItemId(int position) {
        // The position itself serves as the id, so ids change when rows are inserted before it.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A new row is inflated and its views kept in a holder stored as the tag; a recycled row
        // reuses that holder and has its icon reset to the default so the previous game's image
        // does not linger while the new one loads.
        if (convertView == null) {
            holder = new GameViewHolder(this);
            convertView = LayoutInflater.from(this.context).inflate(
                    R.layout.game_item_renew, null);
            holder.itemLayout = (RelativeLayout) convertView.findViewById(R.id.relative_wai);
            // sizeView and sizeText look up the same view, as do downloadView and downloadText;
            // setNightMode colours through the first pair, while the bind code writes text through
            // the second.
            holder.sizeView = (TextView) convertView.findViewById(R.id.txt_one);
            holder.downloadView = (TextView) convertView.findViewById(R.id.download_size);
            holder.underline = convertView.findViewById(R.id.game_xiahuaxian);
            holder.iconImage = (RoundCornerImageView) convertView
                    .findViewById(R.id.image_game);
            holder.titleText = (TextView) convertView.findViewById(R.id.txt_title);
            holder.sizeText = (TextView) convertView.findViewById(R.id.txt_one);
            holder.downloadText = (TextView) convertView.findViewById(R.id.download_size);
            holder.descriptionText = (TextView) convertView.findViewById(R.id.txt_des);
            holder.scoreText = (TextView) convertView.findViewById(R.id.txt_number);
            holder.downloadButton = (Button) convertView.findViewById(R.id.btn_down);
            convertView.setTag(holder);
        } else {
            holder = (GameViewHolder) convertView.getTag();

            holder.iconImage.setImageResource(R.drawable.image_default);
        }
        // Styles the row just bound, since setNightMode works on holder.
        setNightMode(nightMode);

        NewGame game = null;

        if (games != null && games.size() > position) {
            game = games.get(position);
        }

        if (game != null) {

            holder.titleText.setText(game.softName); // 游戏标题
            holder.sizeText.setText(game.size); // 游戏大小
            // game_download_amount is a format string filled with game.down.
            holder.downloadText.setText(String.format(context.getResources().getString(R.string.game_download_amount), game.down));
            holder.descriptionText.setText(game.content); // 游戏内容
            holder.scoreText.setText(game.score); // 游戏总体评分
            // A new listener on each bind carries this position's game, so a recycled row never
            // acts on the game it showed before.
            holder.downloadButton.setOnClickListener(new GameDownloadClickListener(this,game));

            // 加载图片
            String logoUrl = game.logoUrl;
            // An invalid logo url leaves the icon as it is, which for a recycled row is the
            // default image set above.
            if (!URLUtil.isValidUrl(logoUrl)) {
            } else {
                ImageLoader.getInstance(context).displayImage(logoUrl, holder.iconImage, false);
            }
        }

        // 详情跳转
        holder.itemLayout.setOnClickListener(new GameDetailClickListener(this,game));
        return convertView;

    }

    @SuppressLint("ResourceAsColor")
    @Override
    public void setNightMode(Boolean nightMode) {

        // The fragment sets the adapter's nightMode field and notifies it instead of calling this,
        // so this method only runs through getView.
        this.nightMode = nightMode;

        if (holder != null) {

            if (holder.itemLayout != null) {
                // Setting a background drawable can replace the view's padding with the drawable's
                // own, so the padding is read first and put back afterwards.
                int top = holder.itemLayout.getPaddingTop();
                int left = holder.itemLayout.getPaddingLeft();
                int bottom = holder.itemLayout.getPaddingBottom();
                int right = holder.itemLayout.getPaddingRight();
                int bgId = nightMode ? R.drawable.website_item_nightbg : R.drawable.game_item_bg;
                holder.itemLayout.setBackgroundResource(bgId);
                holder.itemLayout.setPadding(left, top, right, bottom);
            }
            if (holder.titleText != null) {
                int colorID = nightMode ? R.color.txt_xian : R.color.game_baitian_title;
                holder.titleText.setTextColor(context.getResources().getColor(colorID));
            }
            if (holder.sizeView != null) {
                int colorID = nightMode ? R.color.game_night_size : R.color.game_baitian_size;
                holder.sizeView.setTextColor(context.getResources().getColor(colorID));
            }
            if (holder.downloadView != null) {
                int colorID = nightMode ? R.color.game_night_size : R.color.game_baitian_size;
                holder.downloadView.setTextColor(context.getResources().getColor(colorID));
            }
            if (holder.descriptionText != null) {
                int colorID = nightMode ? R.color.game_night_size : R.color.game_baitian_source;
                holder.descriptionText.setTextColor(context.getResources().getColor(colorID));
            }
            if (holder.downloadButton != null) {
                int colorID = nightMode ? R.color.game_night_size : R.color.transparent;
                holder.downloadButton.setTextColor(context.getResources().getColor(colorID));
            }
            if (holder.downloadButton != null) {
                int colorID = nightMode ? R.color.game_white : R.color.game_white;
                holder.downloadButton.setTextColor(context.getResources().getColor(colorID));
            }
            if (holder.underline != null) {
                // The underline shows only in night mode.
                holder.underline.setVisibility(nightMode ? View.VISIBLE : View.GONE);
            }
        }
    }

}
