/*
 * Renders each news item into a recycled row with an optional icon, a title and a source. The
 * title color depends on day or night mode and on whether NewsReadTracker has the item's id as
 * read. Icons first show a bundled default bitmap, then the shared ImageLoader loads them
 * asynchronously. The holder field always points to the row most recently bound in getView, and
 * setNightMode styles only that row.
 */
package com.syrilin.module.news.child;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.syrilin.NightModeListener;
import com.syrilin.module.news.model.NewsData;
import com.jisu2345.R;

import java.util.ArrayList;

/**
 * 资讯的适配器
 * 
 */
public class NewsListAdapter extends BaseAdapter implements NightModeListener{
	private com.syrilin.common.lazylist.ImageLoader imageLoader;
	/**
	 * setItems replaces this list as a whole; the fragment passes its own list, so changes it
	 * makes to that list appear after notifyDataSetChanged.
	 */
	private ArrayList<NewsData> items = new ArrayList<NewsData>();
	private Activity activity;
	public boolean nightMode;
	private Bitmap defaultIcon;
	
	public NewsListAdapter(Activity activity, boolean nightMode) {
		this.activity = activity;
		this.nightMode = nightMode;
		imageLoader = com.syrilin.common.lazylist.ImageLoader.getInstance(activity);// 异步加载图片
		defaultIcon = BitmapFactory.decodeResource(activity.getResources(), R.drawable.news_default_icon);
	}

	/**
	 * A field instead of a local variable because getView assigns it for the row being bound and
	 * setNightMode reads it.
	 */
	ViewHolder holder = null;
	Bitmap iconBitmap = null;

	public void setItems(ArrayList<NewsData> items) {
		this.items = items;
	}

	@Override
	public int getCount() {
		return this.items.size();
	}

	@Override
	public Object getItem(int position) {
		return this.items.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position itself serves as the id, so ids are not stable when the list changes.
		return position;
	}

	@SuppressWarnings("deprecation")
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// Inflates a new row only when the list offers no recycled view; recycled rows carry their
		// ViewHolder as the tag.
		if (convertView == null) {
			holder = new ViewHolder(this);
			convertView = View.inflate(this.activity, R.layout.news_child_item,
					null);
			holder.container = (LinearLayout) convertView
					.findViewById(R.id.linear_news);
			holder.imageView = (ImageView) convertView
					.findViewById(R.id.news_child_iv);// ICON
			holder.titleView = (TextView) convertView
					.findViewById(R.id.news_child_title);// 新闻标题
			holder.fromView = (TextView) convertView
					.findViewById(R.id.news_child_from);// 新闻来源
			holder.divider = convertView.findViewById(R.id.new_xiahuaxian);// 分割线
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Applies this row's day or night background and default colors first; the title color set
		// further down then overrides the one set here.
		setNightMode(nightMode);
		final NewsData itemData = items.get(position);
		//新闻显示图片
		if (itemData.getImg() != null && !TextUtils.isEmpty(itemData.getImg())) {
			// The default icon goes in before the async request so that a recycled row does not
			// keep showing the previous item's image while loading.
			holder.imageView.setVisibility(View.VISIBLE);
			holder.titleView.setPadding(0, 0, 0, 0);
			holder.imageView.setImageBitmap(defaultIcon);// 加载资讯的默认图标
			imageLoader.displayImage("" + itemData.getImg(), holder.imageView,
					false, new BitmapLoadCallback(this));// 异步向网络请求图标
		} else {// 不显示图片
			holder.imageView.setVisibility(View.GONE);
			// Without an icon, a negative top padding of 5 pixels shifts the title up.
			holder.titleView.setPadding(0, -5, 0, 0);
		}
		//新闻是否已读
		boolean isRead = NewsReadTracker.getInstance().isRead(itemData.getId());
		if (itemData.getT() != null && !TextUtils.isEmpty(itemData.getT())) {
			holder.titleView.setText(itemData.getT());
			if (isRead) {
				holder.titleView.setTextColor(nightMode ? activity
						.getResources().getColor(
								R.color.news_itemread_color_night) : activity
						.getResources().getColor(
								R.color.news_text_title_hasread));
			} else {
				holder.titleView.setTextColor(nightMode ? activity
						.getResources().getColor(
								R.color.news_item_color_night) : activity
						.getResources().getColor(
								R.color.preference_font_color_new));
			}
		}
		
		//资讯的来源
		if (itemData.getDec() != null && !TextUtils.isEmpty(itemData.getDec())) {
			holder.fromView.setText(itemData.getDec());
		} else {
			// Cleared explicitly so that a recycled row shows no earlier item's source.
			holder.fromView.setText("");
		}
		
		return convertView;
	}

	@Override
	public void setNightMode(Boolean nightMode) {
        this.nightMode = nightMode;
		if (holder.container != null) {						//设置item选项隔行背景
			holder.container.setBackgroundResource(this.nightMode ? R.drawable.website_item_nightbg:R.drawable.game_item_bg);
		}
		if (holder.titleView != null) {						//设置item的名称字体颜色
			holder.titleView.setTextColor(this.nightMode ? activity.getResources().getColor(R.color.txt_title_night):activity.getResources().getColor(R.color.news_texttitle_baitian));
		}
		if (holder.fromView != null) {						//设置item的描述大小颜色
			holder.fromView.setTextColor(this.nightMode ? activity.getResources().getColor(R.color.game_night_size):activity.getResources().getColor(R.color.game_baitian_size));
		}
		if (holder.divider != null) {						//设置item分割线是否显示
			holder.divider.setVisibility(this.nightMode ? View.VISIBLE:View.GONE);
		}
	}
}
