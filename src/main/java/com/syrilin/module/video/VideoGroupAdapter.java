/*
 * Feeds an expandable list of video sections to the UI, with one header per VideoGroup and at most
 * one child row under each. The group list is kept alongside a map built from it by
 * VideoGroup.changMap. Child rows read their videos from that map by a key chosen from the group
 * position: position 0 uses the four-tile layout and "news", and positions 1 to 4 use the six-tile
 * layout and "tv", "dy", "dm" and "zy". Binding a header or a row also stores its views and the
 * layout style in fields of the owning VideoFragment, then calls its applyNightTheme.
 */
package com.syrilin.module.video;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.syrilin.common.lazylist.ImageLoader;
import com.syrilin.module.video.model.RecommendVideo;
import com.syrilin.module.video.model.VideoGroup;
import com.jisu2345.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

class VideoGroupAdapter extends BaseExpandableListAdapter {

	final VideoFragment fragment;
	private List<VideoGroup>groups;
	/**
	 * Rebuilt from the group list whenever the list is set, so lookups in getChildView match the
	 * groups currently shown.
	 */
	private Map<String, ArrayList<RecommendVideo>> videosByType;
	
	public VideoGroupAdapter(VideoFragment fragment, List<VideoGroup> groups) {
		this.fragment = fragment;
		this.groups = groups;
		videosByType = VideoGroup.changMap(groups);
	}

	public void setGroups(List<VideoGroup> groups) {
		this.groups = groups;
		videosByType = VideoGroup.changMap(groups);
		// Both fields are replaced before the notification, so the redraw uses the new groups and
		// the new map together.
		super.notifyDataSetChanged();
	}

	/**
	 * Must equal the number of distinct values getChildType returns (0 and 1), so the list only
	 * passes back a recycled row of the matching layout.
	 */
	public int getChildTypeCount() {
		return 2;
	}

	/**
	 * 第一组（新闻热点）使用child类型0，其余组使用child类型1
	 */
	public int getChildType(int groupPosition, int childPosition) {
		// A null group list makes every position type 0; otherwise only position 0 is, and
		// position 3, for example, is type 1.
		if(groups != null && groupPosition != 0){
			return 1;
		}else{
			return 0;
		}
		
	}


	/**
	 * Both branches return 1 when the group's list is non-null, so each group has one child row or
	 * none. An out-of-range position or a null list gives 0.
	 */
	public int getChildrenCount(int groupPosition) {
		if(groups != null && groups.size() >groupPosition){
			String py = groups.get(groupPosition).py;
			if(py != null && py.equals("news")){
				if(groups.get(groupPosition).list != null){
					return 1;
				}
			}else{
				if(groups.get(groupPosition).list != null){
					return 1;
				}
			}
		}
		return 0;
	}

	public Object getGroup(int groupPosition) {
		return null;
	}

	/**
	 * A null group list yields no headers.
	 */
	public int getGroupCount() {
		return groups!=null?groups.size():0;
	}

	public long getGroupId(int groupPosition) {
		return 0;
	}

	/**
	 * Only positions 0 to 4 get a title and tag. Position 0 hides the "more" label, while 1 to 4
	 * show it and keep their target URL in the view tag for GroupTitleClickListener.
	 */
	public View getGroupView(final int groupPosition,
			final boolean isExpanded, View convertView, ViewGroup parent) {
		if (convertView == null) {
			if (null != fragment.activity) {
				convertView = LayoutInflater.from(fragment.activity).inflate(R.layout.video_group, null);
			}
			// Top padding is applied only when a header is first inflated; recycled headers keep
			// it.
			convertView.setPadding(0, fragment.activity.getResources().getDimensionPixelOffset(R.dimen.wbs_video_group_padding_t), 0, 0);
		}
		// These fragment fields are overwritten on every header bind, so they refer to the header
		// drawn most recently.
		fragment.groupLayout = (LinearLayout)convertView.findViewById(R.id.layout_video_group);
		fragment.groupTitle = (TextView)convertView.findViewById(R.id.group_title);
		fragment.groupMore = (TextView)convertView.findViewById(R.id.txt_more);
		if(groupPosition == 0){
			fragment.groupTitle.setText("新闻热点");
			fragment.groupMore.setVisibility(View.GONE);
			// A recycled header from positions 1 to 4 still carries their click listener; the null
			// tag makes that listener's tag check skip the URL and the event.
			convertView.setTag(null);
			convertView.setClickable(true);
		}else if(groupPosition == 1){
			fragment.groupTitle.setText("电视剧");
			fragment.groupMore.setVisibility(View.VISIBLE);
			convertView.setTag("http://tv.portal.example/m/");
		}else if(groupPosition == 2){
			fragment.groupTitle.setText("电影");
			fragment.groupMore.setVisibility(View.VISIBLE);
			convertView.setTag("http://dianying.portal.example/m/");
		}else if(groupPosition == 3){
			fragment.groupTitle.setText("动漫");
			fragment.groupMore.setVisibility(View.VISIBLE);
			convertView.setTag("http://dongman.portal.example/m/");
		}else if(groupPosition == 4){
			fragment.groupTitle.setText("综艺");
			fragment.groupMore.setVisibility(View.VISIBLE);
			convertView.setTag("http://v.portal.example/zongyi/m/");
		}
		// A new listener bound to this position replaces any left from a previous position on a
		// recycled view.
		if(groupPosition != 0){
			convertView.setOnClickListener(new GroupTitleClickListener(this, groupPosition));
			fragment.groupLayout.setBackgroundResource(R.drawable.video_group_item_bg_selector);
		}else{
			fragment.groupLayout.setBackgroundResource(R.drawable.video_group_item_bg);
		}
		
		// 此阶段分组类型值和布局类型值一致
		fragment.layoutStyle = groupPosition;
		// 夜间开关状态
		fragment.applyNightTheme(fragment.nightMode);
		// layoutStyle and the header fields are assigned before applyNightTheme runs, so the
		// fragment holds this header's position and views during that call.
		return convertView;
	}

	/**
	 * Every id is 0, so ids are reported as unstable.
	 */
	public boolean hasStableIds() {
		return false;
	}

	/**
	 * Taps are handled by the listeners set on individual tiles, not by row selection.
	 */
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return false;
	}

	public Object getChild(int groupPosition, int childPosition) {
		return null;
	}

	public long getChildId(int groupPosition, int childPosition) {
		return 0;
	}

	/**
	 * 每个group下的子项：新闻热点4项，其余分组6项
	 */
	public View getChildView(final int groupPosition, final int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {
		// Because getChildrenCount returns at most 1, childPosition is always 0 here, and the type
		// depends only on the group position. A layout is inflated only when convertView is null.
		// Both layouts use the same tile ids, such as image_top_one, so the binding below finds
		// them the same way.
		if (getChildType(groupPosition, childPosition) == 0){//新闻热点一组有4个item
			if(convertView == null){
				if (null != fragment.activity)
				convertView = LayoutInflater.from(fragment.activity).inflate(R.layout.video_item_1, null);
			}
			// 设置背景
			fragment.newsRowLayout = (LinearLayout)convertView.findViewById(R.id.linear_one_layout);
		}else {
			if (convertView == null) {// 新建
				if (null != fragment.activity)
				convertView = LayoutInflater.from(fragment.activity).inflate(R.layout.video_item_2, null);
			}
			// 设置背景
			fragment.cardRowLayout = (LinearLayout)convertView.findViewById(R.id.linear_six_content);
		}
		
		if (getChildType(groupPosition, childPosition) == 0) {//新闻热点的item的布局
			if(groupPosition == 0){
				
				// The slot lists are filled in the same order, so index i pairs one image, title
				// and tile container.
				ArrayList<TextView> titles = new ArrayList<TextView>();
				ArrayList<ImageView> images = new ArrayList<ImageView>();
				ArrayList<View> itemLayouts = new ArrayList<View>();
				
				ImageView img_1 = (ImageView)convertView.findViewById(R.id.image_top_one);
				ImageView img_2 = (ImageView)convertView.findViewById(R.id.image_top_two);
				ImageView img_3 = (ImageView)convertView.findViewById(R.id.image_top_three);
				ImageView img_4 = (ImageView)convertView.findViewById(R.id.image_top_four);
				
				// 动态设置图片尺寸
				FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(fragment.itemWidth, fragment.itemHeight);
				// A single LayoutParams sized from itemWidth and itemHeight is shared by all four
				// images.
				img_1.setLayoutParams(layoutParams);
				img_2.setLayoutParams(layoutParams);
				img_3.setLayoutParams(layoutParams);
				img_4.setLayoutParams(layoutParams);


				images.add(img_1);
				images.add(img_2);
				images.add(img_3);
				images.add(img_4);

				fragment.itemTitle1 = (TextView)convertView.findViewById(R.id.txt_more_description_one);
				fragment.itemTitle2 = (TextView)convertView.findViewById(R.id.txt_more_description_two);
				fragment.itemTitle3 = (TextView)convertView.findViewById(R.id.txt_more_description_three);
				fragment.itemTitle4 = (TextView)convertView.findViewById(R.id.txt_more_description_four);

				titles.add(fragment.itemTitle1);
				titles.add(fragment.itemTitle2);
				titles.add(fragment.itemTitle3);
				titles.add(fragment.itemTitle4);

				itemLayouts.add(convertView.findViewById(R.id.layout_video_one));
				itemLayouts.add(convertView.findViewById(R.id.layout_video_two));
				itemLayouts.add(convertView.findViewById(R.id.layout_video_three));
				itemLayouts.add(convertView.findViewById(R.id.layout_video_four));


				// size is the smaller of the slot count and the video count: 6 videos fill 4
				// tiles, and 2 videos fill 2. Each filled tile gets its RecommendVideo as tag and
				// a listener labelled "yulemk". It is made visible again because an earlier bind
				// may have hidden it.
				ArrayList<RecommendVideo> videos = null;
				if(videosByType.containsKey("news")){
					videos = videosByType.get("news");
					int videoListSize = videos.size();
					int size = titles.size()>=videoListSize?videoListSize:titles.size();
					if(videos != null && videos.size()>0){
						for(int i=0;i<size;i++){
							titles.get(i).setText(videos.get(i).title);
							if(null != fragment.activity){
								ImageLoader.getInstance(fragment.activity).displayImage(videos.get(i).pic,images.get(i), false);
							}
							itemLayouts.get(i).setTag(videos.get(i));
							itemLayouts.get(i).setOnClickListener(new RecommendClickListener(fragment, "yulemk"));
							itemLayouts.get(i).setVisibility(View.VISIBLE);
						}
					}
				}
				// Slots past the news videos are hidden, so a reused row shows none of its old items.
				for (int i = videos == null ? 0 : videos.size(); i < itemLayouts.size(); i++) {
					// With 2 news videos, tiles 2 and 3 are hidden; with none, all four are; with
					// more than four, the loop does not run. INVISIBLE keeps the tiles' space in
					// the layout.
					itemLayouts.get(i).setVisibility(View.INVISIBLE);
				}
			}
		}else if(getChildType(groupPosition, childPosition) == 1){//电影等的item布局
			
			ArrayList<TextView> titles = new ArrayList<TextView>();
			ArrayList<ImageView> images = new ArrayList<ImageView>();
			ArrayList<TextView> score = new ArrayList<TextView>();
			ArrayList<View> itemLayouts = new ArrayList<View>();
			
			
			ImageView img_1 = (ImageView)convertView.findViewById(R.id.image_top_one);
			ImageView img_2 = (ImageView)convertView.findViewById(R.id.image_top_two);
			ImageView img_3 = (ImageView)convertView.findViewById(R.id.image_top_three);
			ImageView img_4 = (ImageView)convertView.findViewById(R.id.image_top_four);
			ImageView img_5 = (ImageView)convertView.findViewById(R.id.image_top_five);
			ImageView img_6 = (ImageView)convertView.findViewById(R.id.image_top_six);
			
			// 动态设置图片尺寸
			FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(fragment.cardWidth, fragment.cardHeight);
			// A single LayoutParams sized from cardWidth and cardHeight is shared by all six
			// images.
			img_1.setLayoutParams(layoutParams);
			img_2.setLayoutParams(layoutParams);
			img_3.setLayoutParams(layoutParams);
			img_4.setLayoutParams(layoutParams);
			img_5.setLayoutParams(layoutParams);
			img_6.setLayoutParams(layoutParams);

			images.add(img_1);
			images.add(img_2);
			images.add(img_3);
			images.add(img_4);
			images.add(img_5);
			images.add(img_6);

			fragment.itemTitle5 = (TextView)convertView.findViewById(R.id.txt_more_description_one);
			fragment.itemTitle6 = (TextView)convertView.findViewById(R.id.txt_more_description_two);
			fragment.itemTitle7 = (TextView)convertView.findViewById(R.id.txt_more_description_three);
			fragment.itemTitle8 = (TextView)convertView.findViewById(R.id.txt_more_description_four);
			fragment.itemTitle9 = (TextView)convertView.findViewById(R.id.txt_more_description_five);
			fragment.itemTitle10 = (TextView)convertView.findViewById(R.id.txt_more_description_six);

			titles.add(fragment.itemTitle5);
			titles.add(fragment.itemTitle6);
			titles.add(fragment.itemTitle7);
			titles.add(fragment.itemTitle8);
			titles.add(fragment.itemTitle9);
			titles.add(fragment.itemTitle10);

			fragment.scoreTv1 = (TextView)convertView.findViewById(R.id.txt_media_one);
			fragment.scoreTv2 = (TextView)convertView.findViewById(R.id.txt_media_two);
			fragment.scoreTv3 = (TextView)convertView.findViewById(R.id.txt_media_three);
			fragment.scoreTv4 = (TextView)convertView.findViewById(R.id.txt_media_four);
			fragment.scoreTv5 = (TextView)convertView.findViewById(R.id.txt_media_five);
			fragment.scoreTv6 = (TextView)convertView.findViewById(R.id.txt_media_six);

			score.add(fragment.scoreTv1);
			score.add(fragment.scoreTv2);
			score.add(fragment.scoreTv3);
			score.add(fragment.scoreTv4);
			score.add(fragment.scoreTv5);
			score.add(fragment.scoreTv6);
			
			itemLayouts.add(convertView.findViewById(R.id.layout_video_one));
			itemLayouts.add(convertView.findViewById(R.id.layout_video_two));
			itemLayouts.add(convertView.findViewById(R.id.layout_video_three));
			itemLayouts.add(convertView.findViewById(R.id.layout_video_four));
			itemLayouts.add(convertView.findViewById(R.id.layout_video_five));
			itemLayouts.add(convertView.findViewById(R.id.layout_video_six));

			ArrayList<RecommendVideo> videos = null;
			// Any position other than 1 to 4 leaves videos null, so all six tiles end up hidden.
			if(groupPosition == 1){
				videos = videosByType.get("tv");
			}else if(groupPosition == 2){
				videos = videosByType.get("dy");
			}else if(groupPosition == 3){
				videos = videosByType.get("dm");
			}else if(groupPosition == 4){
				videos = videosByType.get("zy");
			}
			if(videos != null && videos.size()>0){
				int videoListSize = videos.size();
				// Same capping as the four-tile row: 3 videos fill tiles 0 to 2, and the loop
				// below hides 3 to 5.
				int size = titles.size()>=videoListSize?videoListSize:titles.size();
				for(int i=0;i<size;i++){
					titles.get(i).setText(videos.get(i).title);
					if(null != fragment.activity){
						ImageLoader.getInstance(fragment.activity).displayImage(videos.get(i).pic,images.get(i), false);
					}
					// Group 2 shows the score followed by "分"; groups 1, 3 and 4 show the latest
					// field.
					if(groupPosition == 2){
						score.get(i).setText(videos.get(i).score + "分");
					}else{
						score.get(i).setText(videos.get(i).latest);
					}
					
					itemLayouts.get(i).setTag(videos.get(i));
					// Each section passes its own label to RecommendClickListener, and the tile
					// tag supplies the video.
					if(groupPosition == 1){
						itemLayouts.get(i).setOnClickListener(new RecommendClickListener(fragment, "dianshimk"));
					}else if(groupPosition == 2){
						itemLayouts.get(i).setOnClickListener(new RecommendClickListener(fragment, "dianyingmk"));
					}else if(groupPosition == 3){
						itemLayouts.get(i).setOnClickListener(new RecommendClickListener(fragment, "dongmanmk"));
					}else if(groupPosition == 4){
						itemLayouts.get(i).setOnClickListener(new RecommendClickListener(fragment, "zongyimk"));
					}
					if(i == size-1){
						int paddingB = fragment.activity.getResources().getDimensionPixelOffset(R.dimen.wbs_video_group_padding_t);
						convertView.setPadding(0, 0, 0, paddingB);
					}
					itemLayouts.get(i).setVisibility(View.VISIBLE);
				}
			}
			// Slots past this section's videos are hidden, so a reused row shows none of another
			// section's items.
			for (int i = videos == null ? 0 : videos.size(); i < itemLayouts.size(); i++) {
				itemLayouts.get(i).setVisibility(View.INVISIBLE);
			}
		}
		
		// 设置最后一组底部分割线样式
		if(groupPosition == groups.size()-1){
			int paddingB = fragment.activity.getResources().getDimensionPixelOffset(R.dimen.wbs_video_group_padding_t);
			convertView.setPadding(0, 0, 0, paddingB);
		}else{
			convertView.setPadding(0, 0, 0, 0);
		}
		// 夜间开关状态
		fragment.applyNightTheme(fragment.nightMode);
		// The row's title, score and layout fields in the fragment are already set when
		// applyNightTheme runs.
		return convertView;
	}

	
}
