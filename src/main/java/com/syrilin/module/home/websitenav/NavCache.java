/*
 * Caches the website-navigation home page data in a private SharedPreferences file and rebuilds it
 * when asked. saveNavBean turns each non-null section of a NavBean into JSON, wraps it under its
 * section name and stores it under its own preference key. loadNavBean reads each section back
 * through a getter that falls back to built-in default JSON when nothing is stored, then merges
 * the parsed sections into one NavBean. Open flags for four sections are kept as a dash-joined
 * string, and splitIntoGroups slices a site list into fixed-size rows. All storage calls share one
 * lazily created preferences instance.
 */
package com.syrilin.module.home.websitenav;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.syrilin.common.http.HttpClient;
import com.syrilin.common.http.HttpRequest;
import com.syrilin.common.http.ResponseCallback;
import com.syrilin.module.home.model.NavBean;
import com.syrilin.module.home.model.NavSite;

import java.util.ArrayList;
import java.util.List;

/**
 * 网址导航数据缓存读取缓存类
 */
public class NavCache {

	/**
	 * Splits sites into consecutive groups of at most count entries and returns null for a null or
	 * empty list. Each kept entry is copied field by field into a new NavSite, so the groups do
	 * not share NavSite objects with the input. count must be positive: when there are at least
	 * count sites, the modulo below divides by it.
	 */
	public static List<List<NavSite>> splitIntoGroups(List<NavSite> sites,
			int count) {
		List<List<NavSite>> result = null;
		if (sites != null && sites.size() > 0) {
			result = new ArrayList<List<NavSite>>();
			int sitesCount = sites.size();
			int groupCount;
			// groupCount is the ceiling of sitesCount / count. For example, 12 sites with count 5
			// gives 12 % 5 = 2, so 12 / 5 + 1 = 3 groups; 10 sites gives exactly 2; 3 sites gives
			// 1.
			if (sitesCount < count) {
				groupCount = 1;
			} else if (sitesCount % count == 0) {
				groupCount = sitesCount / count;
			} else {
				groupCount = sitesCount / count + 1;
			}

			for (int i = 0; i < groupCount; i++) {
				List<NavSite> list = new ArrayList<NavSite>();

				// When there are fewer sites than count, the row width shrinks to sitesCount, so
				// the single group holds every site.
				for (int j = 0; j < Math.min(sitesCount, count); j++) {
					NavSite site = new NavSite();
					// This check stops the last group from reading past the end. With 12 sites and
					// count 5, group 2 takes indices 10 and 11, and j = 2..4 are skipped, so that
					// group holds 2 entries.
					if (sitesCount > i * count + j) {
						NavSite navSite = sites.get(i * count + j);
						// Null entries are dropped rather than copied, so a group can be shorter
						// than count even when it is not the last one. The empty NavSite made
						// above is then discarded.
						if (navSite != null) {
							site.id = navSite.id;
							site.t = navSite.t;
							site.u = navSite.u;
							site.icon = navSite.icon;
							site.n = navSite.n;
							site.s = navSite.s;
							site.author = navSite.author;
							site.desc = navSite.desc;
							list.add(site);
						}
					}
				}
				// Each group is added even if every slot in it was null, so the result size always
				// equals groupCount.
				result.add(list);
			}
		}
		return result;
	}

	/**
	 * Builds a default HttpRequest and passes it with the fixed endpoint to the shared HttpClient.
	 * The response, or any failure, reaches the caller only through cb; the context parameter
	 * plays no part in the request.
	 */
	public static void fetchAppData(final Context context, ResponseCallback cb) {
		HttpRequest httpRequest = new HttpRequest();
		HttpClient.getInstance().sendRequest(
				"http://m.navhub.example/mnavapi/data/appdata.json?qq-pf-to=pcqq.discussion", httpRequest, cb);
	}

	/**
	 * 缓存网址导航首页数据模块数据
	 * 
	 * @param context
	 * @param navBean
	 *            网址导航首页数据
	 */
	public static void saveNavBean(final Context context, NavBean navBean) {
		// Stores each section independently, and skips any null section. That section's previously
		// cached JSON, or the built-in default, stays in place and is what loadNavBean will return
		// for it.
		if (navBean != null) {
			if (navBean.recommendPic != null) {
				String json = JSON.toJSON(navBean.recommendPic).toString();
				// The wrapper key must match the NavBean field name, because the getter's string
				// is later parsed back into a whole NavBean and only that one field is taken from
				// it. The key is written without quotes and relies on fastjson's lenient parser to
				// read it.
				String jsonStr = "{recommendPic:" + json + "}";
				saveRecommendPic(context, jsonStr);
			}
			if (navBean.recommend != null) {
				String json = JSON.toJSON(navBean.recommend).toString();
				String jsonStr = "{recommend:" + json + "}";
				saveRecommend(context, jsonStr);
			}
			if (navBean.headNews != null) {
				String json = JSON.toJSON(navBean.headNews).toString();
				String jsonStr = "{headNews:" + json + "}";
				saveHeadNews(context, jsonStr);
			}
			if (navBean.funTime != null) {
				String json = JSON.toJSON(navBean.funTime).toString();
				String jsonStr = "{funTime:" + json + "}";
				saveFunTime(context, jsonStr);
			}
			if (navBean.commonTools != null) {
				String json = JSON.toJSON(navBean.commonTools).toString();
				String jsonStr = "{commonTools:" + json + "}";
				saveCommonTools(context, jsonStr);
			}
			if (navBean.sites != null) {
				String json = JSON.toJSON(navBean.sites).toString();
				String jsonStr = "{sites:" + json + "}";
				saveSites(context, jsonStr);
			}

		}
	}

	/**
	 * commit() writes synchronously before returning; its boolean result is not checked. The same
	 * holds for the other save methods in this class.
	 */
	public static void saveRecommend(final Context context, String value) {
		getPrefs(context).edit().putString("nav_recommend", value).commit();
	}

	/**
	 * Joins the flags with "-", with no trailing dash after the last one. For example, {1, 0, 1,
	 * 1} is stored as "1-0-1-1". A null or empty array leaves the stored value unchanged.
	 */
	public static void saveOpenTags(final Context context, int[] opens) {
		if (opens != null && opens.length > 0) {
			StringBuffer sb = new StringBuffer();
			SharedPreferences prefs = getPrefs(context);
			for (int i = 0; i < opens.length; i++) {
				int open = opens[i];
				if (i == opens.length - 1) {
					sb.append(open);
				} else {
					sb.append(open).append("-");
				}
			}
			prefs.edit().putString("nav_open_tag", sb.toString()).commit();
		}
	}

	/**
	 * Always returns a four-element array, regardless of how many flags were saved. If nothing is
	 * stored, or the stored value is empty, it falls back to "1-1-1-1", which gives {1, 1, 1, 1}.
	 */
	public static int[] getOpenTags(final Context context) {
		String value = getPrefs(context).getString("nav_open_tag", "1-1-1-1");
		if (TextUtils.isEmpty(value)) {
			value = "1-1-1-1";
		}

		// Slots with no matching token keep Java's default 0, and tokens beyond the fourth are
		// ignored. For example, "1-0" yields {1, 0, 0, 0}, and "1-1-1-1-0" yields {1, 1, 1, 1}.
		int[] array = new int[4];
		String[] split = value.split("-");
		if (split != null && split.length > 0) {
			for (int i = 0; i < array.length && i < split.length; i++) {
				String str = split[i];
				try {
					// A token that is not an integer leaves its slot at 0 after the stack trace is
					// printed, and parsing continues with the next token. For example, "1-x-1-1"
					// gives {1, 0, 1, 1}.
					int open = Integer.parseInt(str);
					array[i] = open;
				} catch (Exception e) {
					e.printStackTrace();
				}

			}
		}
		return array;
	}

	/**
	 * Returns the cached recommend JSON, or the built-in default when the key is missing or holds
	 * an empty string. The default uses the same {"recommend": [...]} wrapper that saveNavBean
	 * writes, so loadNavBean parses both the same way.
	 */
	public static String getRecommendJson(Context context) {
		String value = getPrefs(context).getString("nav_recommend", "");
		if (TextUtils.isEmpty(value)) {
			value = "{\"recommend\":[{\"id\":\"11\",\"t\":\"蘑菇街\",\"u\":\"http://m.mogujie.com/x6/book/clothing?f=wap2345m\",\"red\":0},{\"id\":\"12\",\"t\":\"淘宝网\",\"u\":\"http://m.taobao.com/\",\"red\":0},{\"id\":\"13\",\"t\":\"唯品会\",\"u\":\"http://click.union.vip.com/redirect.php?url=eyJjaGFuIjoibTIzNDV3emRoIiwic2NoZW1lY29kZSI6ImFsODBzc2dwIiwiZGVzdHVybCI6Imh0dHA6XC9cL20udmlwLmNvbVwvP2Y9bTIzNDV3emRoIiwidWNvZGUiOiJlMzVmNzNiYSJ9\",\"red\":0},{\"id\":\"14\",\"t\":\"珍爱网\",\"u\":\"http://m.zhenai.com/\",\"red\":0},{\"id\":\"15\",\"t\":\"去哪儿\",\"u\":\"http://touch.qunar.com/?bd_source=2345m-mingzhan\",\"red\":0},{\"id\":\"16\",\"t\":\"天猫\",\"u\":\"http://s.click.taobao.com/t?e=m%3D2%26s%3DF5v4lyAB6ogcQipKwQzePCperVdZeJviK7Vc7tFgwiFRAdhuF14FMfGTorzRH%2B9QJ1gyddu7kN9sW7NoZjdF1A8T90h1ACQFkIkmutzrBL99cgxTSFmAfKUuZxIcp9pfUIgVEmFmgnbDX0%2BHH2IEVa7A5ve%2FEYDnFveQ9Ld2jopwTqWNBsAwm%2BIKl4JSR4lzomfkDJRs%2BhU%3D\",\"red\":0},{\"id\":\"17\",\"t\":\"4399游戏\",\"u\":\"http://h.4399.com/\",\"red\":0},{\"id\":\"18\",\"t\":\"苏宁易购\",\"u\":\"http://m.suning.com/?utm_source=yd-daohang-m&utm_medium=2345&utm_campaign=1\",\"red\":0},{\"id\":\"19\",\"t\":\"汽车之家\",\"u\":\"http://m.autohome.com.cn/\",\"red\":0},{\"id\":\"20\",\"t\":\"东方财富\",\"u\":\"http://wap.eastmoney.com/\",\"red\":0},{\"id\":\"21\",\"t\":\"大众点评\",\"u\":\"http://m.dianping.com/\",\"red\":0},{\"id\":\"22\",\"t\":\"同程\",\"u\":\"http://m.ly.com/?refid=30683726\",\"red\":0}]}";
		}
		return value;
	}

	/**
	 * Stores the value as given. It is expected in the {recommendPic: ...} form that
	 * getRecommendPicJson returns and loadNavBean parses.
	 */
	public static void saveRecommendPic(final Context context, String value) {
		getPrefs(context).edit().putString("nav_recommendPic", value).commit();
	}

	/**
	 * Falls back to the built-in recommendPic list when nothing usable is stored. The icon values
	 * in that list are relative paths rather than full addresses.
	 */
	public static String getRecommendPicJson(Context context) {
		String value = getPrefs(context).getString("nav_recommendPic", "");
		if (TextUtils.isEmpty(value)) {
			value = "{\"recommendPic\":[{\"id\":\"1\",\"t\":\"新浪\",\"u\":\"http://sina.cn/\",\"icon\":\"/mnavapi/img/logo/20141106105147.png\",\"red\":0},{\"id\":\"2\",\"t\":\"网易\",\"u\":\"http://3g.163.com/touch/\",\"icon\":\"/mnavapi/img/logo/20150305104236.png\",\"red\":0},{\"id\":\"3\",\"t\":\"腾讯\",\"u\":\"http://xw.qq.com/?from=2345\",\"icon\":\"/mnavapi/img/logo/20150320175322.png\",\"red\":0},{\"id\":\"4\",\"t\":\"搜狐\",\"u\":\"http://m.sohu.com/\",\"icon\":\"/mnavapi/img/logo/20141225161036.png\",\"red\":0},{\"id\":\"5\",\"t\":\"百度\",\"u\":\"http://m.baidu.com/?from=1009928c\",\"icon\":\"/mnavapi/img/logo/20150325111724.png\",\"red\":0},{\"id\":\"6\",\"t\":\"爱淘宝\",\"u\":\"http://ai.m.taobao.com?pid=mm_32204973_6488643_31208542\",\"icon\":\"/mnavapi/img/logo/20150325105458.png\",\"red\":0},{\"id\":\"7\",\"t\":\"优酷\",\"u\":\"http://www.youku.com/\",\"icon\":\"/mnavapi/img/logo/20150320175355.png\",\"red\":0},{\"id\":\"8\",\"t\":\"58同城\",\"u\":\"http://m.58.com/?utm_source=2345_mz\",\"icon\":\"/mnavapi/img/logo/20150104102327.png\",\"red\":0},{\"id\":\"9\",\"t\":\"携程\",\"u\":\"http://m.ctrip.com/html5/?allianceid=9087&sid=543246&ouid=m&sourceid=4682&sepopup=4\",\"icon\":\"/mnavapi/img/logo/20150319173341.png\",\"red\":0},{\"id\":\"10\",\"t\":\"赶集网\",\"u\":\"http://3g.ganji.com/?ca_name=2345_shouye1&ca_s=tg_2345&ca_n=sy003&ca_i=ad\",\"icon\":\"/mnavapi/img/logo/20150323091659.png\",\"red\":0}]}";
		}
		return value;
	}

	/**
	 * Caches the headNews wrapper JSON under "nav_headnews".
	 */
	public static void saveHeadNews(final Context context, String value) {
		getPrefs(context).edit().putString("nav_headnews", value).commit();
	}

	/**
	 * Unlike the recommend sections, headNews is a single object holding a news list and a more
	 * link, not an array. The default keeps that shape.
	 */
	public static String getHeadNewsJson(Context context) {
		String value = getPrefs(context).getString("nav_headnews", "");
		if (TextUtils.isEmpty(value)) {
			value = "{\"headNews\":{\"news\":[{\"t\":\"深圳市民赴港将“一周一行”\",\"u\":\"http://iphone.myzaker.com/l.php?l=552b1f839490cb3c5c000061&for=b2345\"},{\"t\":\"南京公安提请批捕“虐童案”养母\",\"u\":\"http://iphone.myzaker.com/l.php?l=552b2b249490cb665c000083&for=b2345\"},{\"t\":\"郑州7岁男童坠入无盖窨井 搜救42小时不幸溺亡\",\"u\":\"http://iphone.myzaker.com/l.php?l=552b48961bc8e03b5b000000&for=b2345\"},{\"t\":\"南昌摊贩在城管办公楼7楼坠亡 官方：情绪失控\",\"u\":\"http://iphone.myzaker.com/l.php?l=552b41741bc8e0ff4400001a&for=b2345\"},{\"t\":\"“后街男孩”北京演唱会歌单曝光\",\"u\":\"http://iphone.myzaker.com/l.php?l=552b2d369490cb3d5c000069&for=b2345\"}],\"more\":\"http://top.baidu.com/m/\"}}";
		}
		return value;
	}

	/**
	 * Caches the funTime wrapper JSON under "nav_funtime".
	 */
	public static void saveFunTime(final Context context, String value) {
		getPrefs(context).edit().putString("nav_funtime", value).commit();
	}

	/**
	 * Like headNews, the funTime default is an object holding a funs list and a more link.
	 */
	public static String getFunTimeJson(Context context) {
		String value = getPrefs(context).getString("nav_funtime", "");
		if (TextUtils.isEmpty(value)) {
			value = "{\"funTime\":{\"funs\":[{\"t\":\"原来不是每个派都那么平淡无奇\",\"u\":\"http://iphone.myzaker.com/l.php?l=552b20899490cb745c000095&for=b2345\"},{\"t\":\"29 个没人知道的迪士尼公主秘密\",\"u\":\"http://iphone.myzaker.com/l.php?l=552b20ce9490cb695c000065&for=b2345\"},{\"t\":\"一对企鹅父子的日常，简直萌哭惹！\",\"u\":\"http://iphone.myzaker.com/l.php?l=552b1fa19490cb7d5c000064&for=b2345\"},{\"t\":\"阿里巴巴送10对同性恋人去美国结婚\",\"u\":\"http://iphone.myzaker.com/l.php?l=5529dc6b9490cb0669000072&for=b2345\"},{\"t\":\"日本人的井盖，在中国肯定被偷光了\",\"u\":\"http://iphone.myzaker.com/l.php?l=552a33c59490cbf6680000f4&for=b2345\"}],\"more\":\"http://app.myzaker.com/news/dz_app.php?app_id=10721\"}}";
		}
		return value;
	}

	/**
	 * commonTools data is stored under the preference key "nav_predictions". Reading must use the
	 * same key, as getCommonToolsJson does.
	 */
	public static void saveCommonTools(final Context context, String value) {
		getPrefs(context).edit().putString("nav_predictions", value).commit();
	}

	/**
	 * The commonTools default nests tools as a list of rows, each row itself a list of entries,
	 * beside a more link.
	 */
	public static String getCommonToolsJson(Context context) {
		String value = getPrefs(context).getString("nav_predictions", "");
		if (TextUtils.isEmpty(value)) {
			value = "{\"commonTools\":{\"tools\":[[{\"id\":\"1\",\"t\":\"查天气\",\"u\":\"http://waptianqi.navhub.example/?m\",\"icon\":\"/mnavapi/img/logo/20150319095140.png\"},{\"id\":\"2\",\"t\":\"飞机票\",\"u\":\"http://touch.qunar.com/h5/flight/bargainflight?destCity=%E4%BB%BB%E6%84%8F%E5%9F%8E%E5%B8%82&startCity=%E5%8C%97%E4%BA%AC&bd_source=2345jipiao\",\"icon\":\"/mnavapi/img/logo/20150319095145.png\"},{\"id\":\"3\",\"t\":\"火车票\",\"u\":\"http://touch.qunar.com/h5/train/?bd_source=2345train\",\"icon\":\"/mnavapi/img/logo/20150319095149.png\"},{\"id\":\"4\",\"t\":\"查违章\",\"u\":\"http://tools.navhub.example/m/weizhang.htm\",\"icon\":\"/mnavapi/img/logo/20150319095153.png\"},{\"id\":\"5\",\"t\":\"房产\",\"u\":\"http://m.58.com/house.shtml?utm_source=2345_sycx_house\",\"icon\":\"/mnavapi/img/logo/20150401114519.png\"}],[{\"id\":\"6\",\"t\":\"星座\",\"u\":\"http://ast.sina.cn/\",\"icon\":\"/mnavapi/img/logo/20150319095203.png\"},{\"id\":\"7\",\"t\":\"解梦\",\"u\":\"http://tools.navhub.example/m/zhgjm.htm?m\",\"icon\":\"/mnavapi/img/logo/20150319095206.png\"},{\"id\":\"8\",\"t\":\"算命\",\"u\":\"http://tools.navhub.example/m/suanming.htm\",\"icon\":\"/mnavapi/img/logo/20150319095216.png\"},{\"id\":\"9\",\"t\":\"查快递\",\"u\":\"http://tools.navhub.example/m/kuaidi.htm?m\",\"icon\":\"/mnavapi/img/logo/20150319095220.png\"},{\"id\":\"10\",\"t\":\"公积金\",\"u\":\"http://gjj.jianbing.com/e/2345.php?page=add\",\"icon\":\"/mnavapi/img/logo/20150319095227.png\"}]],\"more\":\"http://tools.navhub.example/m/\"}}";
		}
		return value;
	}

	/**
	 * Caches the sites wrapper JSON under "nav_websites".
	 */
	public static void saveSites(final Context context, String value) {
		getPrefs(context).edit().putString("nav_websites", value).commit();
	}

	/**
	 * The sites default holds named groups, and each group's site field is a list of rows of
	 * entries. This row shape is already nested, so it is separate from what splitIntoGroups
	 * builds from a flat list.
	 */
	public static String getSitesJson(Context context) {
		String value = getPrefs(context).getString("nav_websites", "");
		if (TextUtils.isEmpty(value)) {
			value = "{\"sites\":{\"group\":[{\"cname\":\"新闻资讯\",\"site\":[[{\"id\":\"1\",\"t\":\"新闻\",\"u\":\"http://3g.sina.com.cn\"},{\"id\":\"2\",\"t\":\"网易\",\"u\":\"http://3g.163.com/touch/\"},{\"id\":\"3\",\"t\":\"参考\",\"u\":\"http://m.cankaoxiaoxi.com/\"},{\"id\":\"4\",\"t\":\"凤凰\",\"u\":\"http://i.ifeng.com/news/newsi?&amp;vt=2\"},{\"id\":\"5\",\"t\":\"新华\",\"u\":\"http://m.news.cn/html/\"}],[{\"id\":\"6\",\"t\":\"小说\",\"u\":\"http://book.navhub.example/m/?yd\"},{\"id\":\"7\",\"t\":\"红袖\",\"u\":\"http://m.hongxiu.com/\"},{\"id\":\"8\",\"t\":\"宜搜\",\"u\":\"http://b.easou.com/\"},{\"id\":\"9\",\"t\":\"潇湘\",\"u\":\"http://m.xxsy.net/\"},{\"id\":\"10\",\"t\":\"起点\",\"u\":\"http://m.qidian.com/\"}],[{\"id\":\"11\",\"t\":\"军事\",\"u\":\"http://i.ifeng.com/mil/mili?vt=4\"},{\"id\":\"12\",\"t\":\"凤凰\",\"u\":\"http://i.ifeng.com/mil/mili?vt=4\"},{\"id\":\"13\",\"t\":\"复兴\",\"u\":\"http://m.fxingw.com/?2345wz\"},{\"id\":\"14\",\"t\":\"铁血\",\"u\":\"http://m.tiexue.net/touch/\"},{\"id\":\"15\",\"t\":\"环球\",\"u\":\"http://wap.huanqiu.com/pd.html?id=23\"}],[{\"id\":\"16\",\"t\":\"汽车\",\"u\":\"http://m.autohome.com.cn/\"},{\"id\":\"17\",\"t\":\"易车\",\"u\":\"http://m.yiche.com/\"},{\"id\":\"18\",\"t\":\"太平洋\",\"u\":\"http://m.pcauto.com.cn/\"},{\"id\":\"19\",\"t\":\"车之家\",\"u\":\"http://m.autohome.com.cn/\"},{\"id\":\"20\",\"t\":\"爱卡\",\"u\":\"http://a.xcar.com.cn/?zoneclick=101488\"}],[{\"id\":\"21\",\"t\":\"财经\",\"u\":\"http://finance.sina.cn/\"},{\"id\":\"22\",\"t\":\"东财\",\"u\":\"http://eastmoney.cn/\"},{\"id\":\"23\",\"t\":\"新浪\",\"u\":\"http://finance.sina.cn/\"},{\"id\":\"24\",\"t\":\"和讯\",\"u\":\"http://wap.hexun.com/\"},{\"id\":\"25\",\"t\":\"金融界\",\"u\":\"http://m.jrj.com.cn/\"}],[{\"id\":\"26\",\"t\":\"体育\",\"u\":\"http://sports.sina.cn/\"},{\"id\":\"27\",\"t\":\"球讯\",\"u\":\"http://qiuxun.com/friend/in/id/2345\"},{\"id\":\"28\",\"t\":\"搜狐\",\"u\":\"http://wap.sohu.com/sports/\"},{\"id\":\"29\",\"t\":\"NBA\",\"u\":\"http://wap.nba.com/\"},{\"id\":\"30\",\"t\":\"虎扑\",\"u\":\"http://m.hoopchina.com/\"}]]},{\"cname\":\"生活购物\",\"site\":[[{\"id\":\"1\",\"t\":\"购物\",\"u\":\"http://ai.m.taobao.com/?pid=mm_32204973_6488643_22528462\"},{\"id\":\"2\",\"t\":\"唯品会\",\"u\":\"http://click.union.vip.com/redirect.php?url=eyJjaGFuIjoibTIzNDVrejIiLCJzY2hlbWVjb2RlIjoiYWw4MHNzZ3AiLCJkZXN0dXJsIjoiaHR0cDpcL1wvbS52aXAuY29tXC8/Zj1tMjM0NWt6MiIsInVjb2RlIjoiZTM1ZjczYmEifQ==\"},{\"id\":\"3\",\"t\":\"蘑菇街\",\"u\":\"http://m.mogujie.com?f=wap2345k\"},{\"id\":\"4\",\"t\":\"1号店\",\"u\":\"http://click.yhd.com/?ut=1049127410&s=YjUyMmQwMWFkZWZhNDkxNGIwZDdhZjE0ODEwOWU2Y2IwZTc2ZThmZTZmODRmODUzMWNkYTg0MDhhNjZlZWI1NDg3NzU5MTc2MDg4NDY1NjBjM2E5YTQ0ZDU2MTA1MTI4&cv=1\"},{\"id\":\"5\",\"t\":\"美丽说\",\"u\":\"http://m.meilishuo.com/?nmref=NM_s11378_0_&channel=40106\"}],[{\"id\":\"6\",\"t\":\"团购\",\"u\":\"http://m.nuomi.com/\"},{\"id\":\"7\",\"t\":\"点评团\",\"u\":\"http://m.dianping.com/tuan?utm_source=2345m_mz&amp;utm_medium=2345&amp;utm_term=m&amp;utm_content=mmz&amp;utm_campaign=cpt\"},{\"id\":\"8\",\"t\":\"美团\",\"u\":\"http://r.union.meituan.com/url/visit/?a=1&key=U1oTEjyXGhMQOFIzxDeSuBJctfLwR8pa&url=http://i.meituan.com/\"},{\"id\":\"9\",\"t\":\"糯米团\",\"u\":\"http://m.nuomi.com/\"},{\"id\":\"10\",\"t\":\"聚划算\",\"u\":\"http://ai.m.taobao.com/bu.html?id=2&amp;amp;pid=mm_32204973_6488643_22528462\"}],[{\"id\":\"11\",\"t\":\"彩票\",\"u\":\"http://wap.zhcw.com/\"},{\"id\":\"12\",\"t\":\"双色球\",\"u\":\"http://c8.cn/index.php?id=9&lid=84\"},{\"id\":\"13\",\"t\":\"中彩网\",\"u\":\"http://wap.zhcw.com/\"},{\"id\":\"14\",\"t\":\"福彩\",\"u\":\"http://3g.iletou.com/\"},{\"id\":\"15\",\"t\":\"3G彩票\",\"u\":\"http://cp.3g.cn/index.html\"}],[{\"id\":\"16\",\"t\":\"生活\",\"u\":\"http://www.baixing.com/?bannerId=1565&profile=2345m&return=%2fm%2f\"},{\"id\":\"17\",\"t\":\"58同城\",\"u\":\"http://m.58.com/?utm_source=2345_mz\"},{\"id\":\"18\",\"t\":\"安居客\",\"u\":\"http://m.anjuke.com/?utm_source=navi-2345-mz&amp;amp;amp;pi=navi-2345-mz\"},{\"id\":\"19\",\"t\":\"赶集\",\"u\":\"http://3g.ganji.cn/\"},{\"id\":\"20\",\"t\":\"百姓网\",\"u\":\"http://www.baixing.com/?bannerId=1565&profile=2345m&return=%2fm%2f\"}],[{\"id\":\"21\",\"t\":\"旅游\",\"u\":\"http://touch.qunar.com/?bd_source=2345daohang\"},{\"id\":\"22\",\"t\":\"携程\",\"u\":\"http://m.ctrip.com/html5/?allianceid=9087&sid=543247&ouid=m&sourceid=4682&sepopup=4\"},{\"id\":\"23\",\"t\":\"去哪儿\",\"u\":\"http://touch.qunar.com/?bd_source=2345m-kuzhan\"},{\"id\":\"24\",\"t\":\"同程\",\"u\":\"http://m.ly.com/?refid=30683726\"},{\"id\":\"25\",\"t\":\"蚂蜂窝\",\"u\":\"http://m.mafengwo.cn/\"}]]},{\"cname\":\"娱乐影音\",\"site\":[[{\"id\":\"1\",\"t\":\"视频\",\"u\":\"http://www.youku.com/\"},{\"id\":\"2\",\"t\":\"爱奇艺\",\"u\":\"http://m.iqiyi.com/\"},{\"id\":\"3\",\"t\":\"优酷\",\"u\":\"http://www.youku.com/\"},{\"id\":\"4\",\"t\":\"美女秀\",\"u\":\"http://m.v.6.cn/?src=ummeda5010\"},{\"id\":\"5\",\"t\":\"乐视\",\"u\":\"http://www.letv.com/\"}],[{\"id\":\"6\",\"t\":\"笑话\",\"u\":\"http://app.myzaker.com/news/dz_app.php?app_id=10721\"},{\"id\":\"7\",\"t\":\"糗事\",\"u\":\"http://www.qiushibaike.com/\"},{\"id\":\"8\",\"t\":\"巨有趣\",\"u\":\"http://www.juyouqu.com/\"},{\"id\":\"9\",\"t\":\"嘻哈\",\"u\":\"http://www.xxhh.com/\"},{\"id\":\"10\",\"t\":\"不得姐\",\"u\":\"http://www.budejie.com/m/\"}],[{\"id\":\"11\",\"t\":\"音乐\",\"u\":\"http://music.baidu.com/?guide=1\"},{\"id\":\"12\",\"t\":\"酷狗\",\"u\":\"http://m.kugou.com/\"},{\"id\":\"13\",\"t\":\"Q音乐\",\"u\":\"http://y.3g.qq.com/\"},{\"id\":\"14\",\"t\":\"百度\",\"u\":\"http://music.baidu.com/?guide=1\"},{\"id\":\"15\",\"t\":\"酷我\",\"u\":\"http://m.kuwo.cn/\"}],[{\"id\":\"16\",\"t\":\"游戏\",\"u\":\"http://zhushou.navhub.example/m/game/44245.html\"},{\"id\":\"17\",\"t\":\"天枪战\",\"u\":\"http://zhushou.navhub.example/m/game/44346.html\"},{\"id\":\"18\",\"t\":\"梦西游\",\"u\":\"http://zhushou.navhub.example/m/game/44245.html\"},{\"id\":\"19\",\"t\":\"消消乐\",\"u\":\"http://zhushou.navhub.example/m/game/174021.html\"},{\"id\":\"20\",\"t\":\"捕鱼\",\"u\":\"http://zhushou.navhub.example/m/game/42524.html\"}],[{\"id\":\"21\",\"t\":\"社交\",\"u\":\"http://z.qq.com/\"},{\"id\":\"22\",\"t\":\"空间\",\"u\":\"http://z.qq.com/\"},{\"id\":\"23\",\"t\":\"天涯\",\"u\":\"http://wap.tianya.cn/ally?f=3742\"},{\"id\":\"24\",\"t\":\"贴吧\",\"u\":\"http://wapp.baidu.com\"},{\"id\":\"25\",\"t\":\"有缘\",\"u\":\"http://3993.yoyuan.com.cn/?from=3993\"}],[{\"id\":\"26\",\"t\":\"科技\",\"u\":\"http://g.pconline.com.cn/\"},{\"id\":\"27\",\"t\":\"手机\",\"u\":\"http://m.cnmo.com\"},{\"id\":\"28\",\"t\":\"IT168\",\"u\":\"http://m.it168.com/\"},{\"id\":\"29\",\"t\":\"电脑\",\"u\":\"http://pchome.net/\"},{\"id\":\"30\",\"t\":\"太平洋\",\"u\":\"http://g.pconline.com.cn/\"}]]}]}}";
		}
		return value;
	}

	/**
	 * Builds a fresh NavBean by parsing each section's JSON into a throwaway NavBean and copying
	 * across only that section's field. Because every getter supplies a default, each section is
	 * normally filled even on first launch.
	 */
	public static NavBean loadNavBean(final Context context) {
		NavBean navBean = new NavBean();
		// One try block covers all six parses. If an earlier parse throws, the later sections are
		// never read and stay null, but the partly filled bean is still returned, never null.
		try {
			NavBean recommendBean = JSON.parseObject(getRecommendJson(context),
					NavBean.class);
			// A null field after parsing, for example when a stored wrapper uses a different key,
			// leaves that section null on the result rather than falling back to the default.
			if (recommendBean != null && recommendBean.recommend != null) {
				navBean.recommend = recommendBean.recommend;
			}
			NavBean recommendPicBean = JSON.parseObject(getRecommendPicJson(context),
					NavBean.class);
			if (recommendPicBean != null && recommendPicBean.recommendPic != null) {
				navBean.recommendPic = recommendPicBean.recommendPic;
			}
			NavBean headNewsBean = JSON.parseObject(getHeadNewsJson(context),
					NavBean.class);
			if (headNewsBean != null && headNewsBean.headNews != null) {
				navBean.headNews = headNewsBean.headNews;
			}
			
			NavBean funTimeBean = JSON.parseObject(getFunTimeJson(context),
					NavBean.class);
			if (funTimeBean != null && funTimeBean.funTime != null) {
				navBean.funTime = funTimeBean.funTime;
			}
			
			NavBean commonToolsBean = JSON.parseObject(getCommonToolsJson(context),
					NavBean.class);
			if (commonToolsBean != null && commonToolsBean.commonTools != null) {
				navBean.commonTools = commonToolsBean.commonTools;
			}
			
			NavBean sitesBean = JSON.parseObject(getSitesJson(context),
					NavBean.class);
			if (sitesBean != null && sitesBean.sites != null) {
				navBean.sites = sitesBean.sites;
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
		return navBean;
	}

	/**
	 * Holds the single preferences instance reused by every read and write in this class once it
	 * has been created.
	 */
	private static SharedPreferences sharedPrefs;

	/**
	 * Creates the "navsite" preferences only on the first call, using that call's context. Later
	 * calls ignore the context passed in and return the cached instance.
	 */
	private static SharedPreferences getPrefs(final Context context) {
		if (sharedPrefs == null) {
			sharedPrefs = context.getSharedPreferences("navsite",
					Context.MODE_PRIVATE);
		}
		return sharedPrefs;
	}

}
