/*
 * Keeps the news channel lists in the channel table through its ChannelDao. Selected channels are
 * stored with selected=1 and the rest with selected=0, each list numbered by position in orderId.
 * When nothing selected is stored, loadSelectedChannels writes and returns the built-in defaults.
 * Its outcome also decides what loadUnselectedChannels returns when no unselected rows exist, so
 * the call order matters.
 */
package com.syrilin.module.news;

import android.util.Log;

import com.syrilin.module.news.model.ChannelItem;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 新闻频道的读取与保存
 */
public class ChannelManager {
	/**
	 * Created lazily by getInstance and then shared; getInstance uses no locking.
	 */
	public static ChannelManager instance = null;
	private ChannelDao channelDao;

	/**
	 * Set to true only when loadSelectedChannels finds stored selected rows; it is never reset in
	 * this class.
	 */
	private boolean hasSavedChannels = false;

	// 初始频道
	public static List<ChannelItem> defaultChannels = new ArrayList<ChannelItem>();
	// 初始其他频道
	public static List<ChannelItem> otherChannels = new ArrayList<ChannelItem>();
	static {
		// Each entry gives id, name, order and selected flag. The order values 1 to 6 are replaced
		// by positions 0 to 5 when saveSelectedChannels writes these objects.
		defaultChannels.add(new ChannelItem(660, "推荐", 1, 1 ));
		defaultChannels.add(new ChannelItem(9, "娱乐", 2, 1));
		defaultChannels.add(new ChannelItem(8, "体育", 3, 1));
		defaultChannels.add(new ChannelItem(4, "财经", 4, 1));
		defaultChannels.add(new ChannelItem(13, "科技", 5, 1));
		defaultChannels.add(new ChannelItem(3, "军事", 6, 1));
	}


	private ChannelManager(SQLHelper sqlHelper) {
		if (channelDao == null) {
			channelDao = new ChannelDao(sqlHelper.getContext());
		}
	}

	/**
	 * The sqlHelper argument is used only on the first call; later calls return the existing
	 * instance and ignore it.
	 */
	public static ChannelManager getInstance(SQLHelper sqlHelper) {
		if (instance == null) {
			instance = new ChannelManager(sqlHelper);
		}
		return instance;
	}


	/**
	 * 删除所有被添加的标签。恢复成初始状态
	 */
	private void restoreDefaults() {
		// Clears every stored row, then writes defaultChannels as selected and otherChannels as
		// unselected.
		Log.d("deleteAll", "deleteAll");
		clearAll();
		saveSelectedChannels(defaultChannels);
		saveUnselectedChannels(otherChannels);
	}



	public void clearAll(){
		channelDao.clearChannels();
	}


	/**
	 * 保存已选中的频道
	 */
	public void saveSelectedChannels(List<ChannelItem> channels) {
		// Mutates the passed items: orderId becomes the list position and selected becomes 1
		// before each insert. A failed insert is ignored, so that row is simply absent.
		for (int i = 0; i < channels.size(); i++) {
			ChannelItem channelItem = channels.get(i);
			channelItem.setOrderId(i);
			channelItem.setSelected(1);
			channelDao.insertChannel(channelItem);
		}
	}


	/**
	 * 加载已选中的频道
	 */
	public List<ChannelItem>loadSelectedChannels(){
		// An empty result covers both an empty table and a swallowed query error; in either case
		// the defaults are rewritten.
		List<Map<String, String>>  mapList = channelDao.queryChannels("selected= ?", new String[]{"1"});
		if(mapList==null || mapList.isEmpty()){
			restoreDefaults();
			// Returns the shared static list itself, so changes a caller makes to it also change
			// the defaults used later.
			return defaultChannels;
		}else {
			//有数据
			hasSavedChannels = true;
			List<ChannelItem> channelItems = new ArrayList<ChannelItem>();
			for (int i = 0 , j = mapList.size(); i < j ; i++) {
				ChannelItem channelItem = new ChannelItem();
				// Each row's id, orderId and selected strings must parse as integers. Rows come
				// back in the order SQLite returns them, not sorted by orderId.
				channelItem.setId(Integer.valueOf(mapList.get(i).get("id")));
				channelItem.setName(mapList.get(i).get("name"));
				channelItem.setOrderId(Integer.valueOf(mapList.get(i).get("orderId")));
				channelItem.setSelected(Integer.valueOf(mapList.get(i).get("selected")));
				channelItems.add(channelItem);
			}
			return channelItems;
		}

	}



	/**
	 * 保存不选中的频道
	 */
	public void saveUnselectedChannels(List<ChannelItem> channels) {
		for (int i = 0; i < channels.size(); i++) {
			ChannelItem channelItem = channels.get(i);
			channelItem.setOrderId(i);
			channelItem.setSelected(0);
			channelDao.insertChannel(channelItem);
		}
	}


	/**
	 * 加载没有被选中的频道
	 */
	public List<ChannelItem> loadUnselectedChannels(){
		List<Map<String, String>>  mapList = channelDao.queryChannels("selected= ?", new String[]{"0"});
		List<ChannelItem> channelItems = new ArrayList<ChannelItem>();
		if(mapList==null || mapList.isEmpty()){
			// With no unselected rows, a new empty list is returned once selected rows were loaded
			// from storage; otherwise the shared otherChannels list is returned.
			if(hasSavedChannels){
				return channelItems;
			}else{
				//没有数据
				return otherChannels;
			}
		}else{
			//有数据
			for (int i = 0, j = mapList.size(); i <j  ; i++) {
				ChannelItem channelItem = new ChannelItem();
				channelItem.setId(Integer.valueOf(mapList.get(i).get("id")));
				channelItem.setName(mapList.get(i).get("name"));
				channelItem.setOrderId(Integer.valueOf(mapList.get(i).get("orderId")));
				channelItem.setSelected(Integer.valueOf(mapList.get(i).get("selected")));
				channelItems.add(channelItem);
			}
			return channelItems;
		}
	}


}
