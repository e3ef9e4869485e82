package com.syrilin.module.video.model;

import static org.junit.Assert.*;

import com.alibaba.fastjson.JSON;
import com.syrilin.module.game.model.Banner;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

public class VideoModelTest {

	@Test
	public void changMapKeysEachGroupsListByPyAndSkipsNulls() {
		List<VideoGroup> groups = new ArrayList<VideoGroup>(JSON.parseArray(
				"[{\"py\":\"tv\",\"list\":[{\"title\":\"a\"},{\"title\":\"b\"}]},{\"py\":\"dy\",\"list\":[]}]",
				VideoGroup.class));
		groups.add(null);
		Map<String, ArrayList<RecommendVideo>> map = VideoGroup.changMap(groups);
		assertEquals(2, map.size());
		assertEquals("b", map.get("tv").get(1).title);
		assertTrue(map.get("dy").isEmpty());
		assertTrue(VideoGroup.changMap(null).isEmpty());
	}

	@Test
	public void changBannerMapsPicAndUrlAndGivesNullForNoBanners() {
		List<Banner> banners = VideoBanner.changBanner(JSON.parseArray(
				"[{\"title\":\"t\",\"pic\":\"http://img/1.png\",\"url\":\"http://v/1.html\"}]", VideoBanner.class));
		assertEquals(1, banners.size());
		assertEquals("http://img/1.png", banners.get(0).img);
		assertEquals("http://v/1.html", banners.get(0).u);
		assertEquals("t", banners.get(0).t);
		assertNull(VideoBanner.changBanner(new ArrayList<VideoBanner>()));
		assertNull(VideoBanner.changBanner(null));
	}
}
