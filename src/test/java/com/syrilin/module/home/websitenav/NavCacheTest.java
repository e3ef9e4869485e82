/*
 * Tests the navigation data cache: splitting a site list into fixed-size rows, and saving a
 * partial NavBean and loading it back. Sections that were saved replace their defaults, and
 * sections that were not saved keep them. Before each test, NavCache's static sharedPrefs field is
 * set to null.
 */
package com.syrilin.module.home.websitenav;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import android.app.Application;

import com.syrilin.module.home.model.HeadNews;
import com.syrilin.module.home.model.NavBean;
import com.syrilin.module.home.model.NavNews;
import com.syrilin.module.home.model.NavSite;

/** The nav data cache: splitting rows, saving sections and reading them back over the defaults. */
@RunWith(RobolectricTestRunner.class)
public class NavCacheTest {
	private final Application app = RuntimeEnvironment.getApplication();

	@Before
	public void setUp() throws Exception {
		// Reflection is needed because the field is private, and passing null as the target works
		// only because the field is static.
		Field prefs = NavCache.class.getDeclaredField("sharedPrefs");
		prefs.setAccessible(true);
		prefs.set(null, null);
	}

	@Test
	public void splitsIntoRowsDroppingNullEntries() {
		List<NavSite> sites = new ArrayList<NavSite>();
		for (int i = 0; i < 7; i++) {
			// Index 4 is null, so seven entries hold six sites. The null still uses its slot, so
			// with rows of three the second row holds only s3 and s5.
			sites.add(i == 4 ? null : site("s" + i));
		}
		List<String> rows = new ArrayList<String>();
		for (List<NavSite> row : NavCache.splitIntoGroups(sites, 3)) {
			List<String> titles = new ArrayList<String>();
			for (NavSite s : row) titles.add(s.t);
			rows.add(titles.toString());
		}
		assertEquals("[[s0, s1, s2], [s3, s5], [s6]]", rows.toString());
		// Two sites with a row size of five give one short row. An empty list gives null, not an
		// empty list.
		assertEquals(1, NavCache.splitIntoGroups(sites.subList(0, 2), 5).size());
		assertNull(NavCache.splitIntoGroups(new ArrayList<NavSite>(), 4));
	}

	@Test
	public void savedSectionsReplaceTheirDefaultsOnly() {
		NavBean remote = new NavBean();
		remote.recommend = Arrays.asList(site("本地"));
		remote.headNews = new HeadNews();
		NavNews news = new NavNews();
		news.t = "头条";
		news.u = "http://news.example/1";
		remote.headNews.news = Arrays.asList(news);
		NavCache.saveNavBean(app, remote);

		NavBean bean = NavCache.loadNavBean(app);
		assertEquals("本地", bean.recommend.get(0).t);
		assertEquals("http://news.example/1", bean.headNews.news.get(0).u);
		// recommendPic and sites were not saved, so they come from the defaults: ten pictures, and
		// a first group named 新闻资讯.
		assertEquals(10, bean.recommendPic.size()); // defaults
		assertEquals("新闻资讯", bean.sites.group.get(0).cname);
	}

	private static NavSite site(String t) {
		NavSite s = new NavSite();
		s.id = t;
		s.t = t;
		s.u = "http://" + t + ".example/";
		return s;
	}
}
