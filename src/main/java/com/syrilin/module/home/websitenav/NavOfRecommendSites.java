package com.syrilin.module.home.websitenav;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.syrilin.DaoHangActivity;
import com.syrilin.NightModeListener;
import com.syrilin.common.lazylist.ImageLoader;
import com.syrilin.module.home.model.NavSite;
import com.jisu2345.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Home-page block with a grid of icon sites in rows of five, above hot text sites in rows of four.
 * Every coloured child is kept in a list so setNightMode can recolour it without rebuilding.
 */
public class NavOfRecommendSites extends LinearLayout implements NightModeListener {
    private DaoHangActivity activity;
    private Context context;

    private boolean nightMode;

    private List<NavSite> hotSites;

    private List<NavSite> recommendSites;

    private List<TextView> hotItems = new ArrayList<TextView>();

    private List<TextView> recommendItems = new ArrayList<TextView>();

    private List<DashedBackgroundView> dividers = new ArrayList<DashedBackgroundView>();

    private NavHorizontaLine horizontalLine;

    private List<View> lines = new ArrayList<View>();

    int iconSize;

    public NavOfRecommendSites(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        setOrientation(LinearLayout.VERTICAL);
        iconSize = (int) this.context.getResources().getDimension(R.dimen.website_nav_life_icon);
    }

    @SuppressLint("ResourceAsColor")
    public void build(DaoHangActivity activity, List<NavSite> recommend, List<NavSite> hot, boolean nightMode) {
        this.activity = activity;
        this.nightMode = nightMode;
        this.hotSites = hot;
        this.recommendSites = recommend;
        LinearLayout rc = new LinearLayout(activity);
        rc.setOrientation(LinearLayout.VERTICAL);
        LinearLayout resc = new LinearLayout(activity);
        resc.setOrientation(LinearLayout.VERTICAL);
        View recommendSitesView = createSiteRows(recommend, recommendItems, 5, null);
        rc.addView(recommendSitesView);
        List<List<NavSite>> lr = NavCache.splitIntoGroups(hot, 4);
        if (lr != null && lr.size() > 0) {
            int s = lr.size();
            for (int i = 0; i < s; i++) {
                List<NavSite> sites = lr.get(i);
                View sc = LayoutInflater.from(context).inflate(R.layout.nav_recommend_sites, null);

                TextView c1 = (TextView) sc.findViewById(R.id.layout_hot_item0);
                TextView t1 = (TextView) sc.findViewById(R.id.layout_hot_item1);
                TextView m1 = (TextView) sc.findViewById(R.id.layout_hot_item2);
                TextView y1 = (TextView) sc.findViewById(R.id.layout_hot_item3);
                View line1 = sc.findViewById(R.id.line1);
                View line2 = sc.findViewById(R.id.line2);
                View line3 = sc.findViewById(R.id.line3);
                lines.add(line1);
                lines.add(line2);
                lines.add(line3);
                line1.setBackgroundColor(getResources().getColor(nightMode ? R.color.website_base_line_night : R.color.website_base_line));
                line2.setBackgroundColor(getResources().getColor(nightMode ? R.color.website_base_line_night : R.color.website_base_line));
                line3.setBackgroundColor(getResources().getColor(nightMode ? R.color.website_base_line_night : R.color.website_base_line));
                hotItems.add(c1);
                hotItems.add(t1);
                hotItems.add(m1);
                hotItems.add(y1);
                resc.addView(sc);
                // Dividers go only between rows: s rows get s - 1 dashed views, none after the
                // last.
                if (i != s - 1) {
                    DashedBackgroundView se = new DashedBackgroundView(activity, nightMode);
                    resc.addView(se);
                    dividers.add(se);
                }
                List<View> vs = new ArrayList<View>();
                vs.add(c1);
                vs.add(t1);
                vs.add(m1);
                vs.add(y1);
                // Slots beyond the group's size keep the layout defaults: no text, tag or click
                // listener. They still count in hotItems.
                if (sites != null && sites.size() > 0) {
                    int size = Math.min(sites.size(), 4);
                    for (int j = 0; j < size; j++) {
                        View v = vs.get(j);
                        NavSite ns = sites.get(j);
                        ((TextView) v).setText(ns.t);
                        v.setBackgroundResource(nightMode ? R.drawable.website_item_night_bg : R.drawable.website_title_bg);
                        ((TextView) v).setTextColor(
                                getResources().getColor(nightMode ? R.color.wbs_recommend_text_color_night : R.color.wbs_recommend_text_color)
                        );
                        // The site is stored as the plain tag and again as url, title and wid
                        // under keyed tags. refresh rewrites the same four, so a new tag belongs
                        // in both places.
                        v.setTag(ns);
                        v.setTag(R.tag.website_nav_url, ns.u);
                        v.setTag(R.tag.website_nav_title, ns.t);
                        v.setTag(R.tag.website_nav_wid, ns.id);
                        // Without an activity the items show but do not respond to clicks.
                        if (activity != null) {
                            v.setOnClickListener(activity.websiteBtnClickListener);
                        }
                    }
                }
            }
        }
        horizontalLine = new NavHorizontaLine(activity);
        horizontalLine.setBackgroundColor(getResources().getColor(nightMode ? R.color.website_base_line_night : R.color.website_base_line));
        // Child order is recommend grid, horizontal line, then hot rows.
        addView(rc);
        addView(horizontalLine);
        addView(resc);
        // Runs after all views exist and overwrites the colours and backgrounds set above.
        setNightMode(nightMode);
    }

    /**
     * Each inflated row has exactly five slots, so num must not exceed 5; a larger num makes
     * vs.get(j) fail once a group holds more than five sites. Null or empty input returns an empty
     * container. A non-null page_wid replaces each site's own id in the wid tag.
     */
    protected View createSiteRows(List<NavSite> recommendLists, List<TextView> ns, int num, String page_wid) {
        LinearLayout nres = new LinearLayout(context);
        // Padding is in raw pixels: 5 px on every side, whatever the screen density.
        nres.setPadding(5, 5, 5, 5);
        nres.setOrientation(LinearLayout.VERTICAL);
        if (recommendLists != null && recommendLists.size() > 0) {
            List<List<NavSite>> recommendloop = NavCache.splitIntoGroups(recommendLists, num);
            if (recommendloop != null && recommendloop.size() > 0) {
                int size = recommendloop.size();
                List<View> vs = new ArrayList<View>();
                for (int i = 0; i < size; i++) {
                    List<NavSite> reSites = recommendloop.get(i);
                    LinearLayout rs = (LinearLayout) (LayoutInflater.from(context)).inflate(R.layout.nav_life_search, null);
                    TextView cc1 = (TextView) rs.findViewById(R.id.layout_life_s_item0);
                    TextView cc2 = (TextView) rs.findViewById(R.id.layout_life_s_item1);
                    TextView cc3 = (TextView) rs.findViewById(R.id.layout_life_s_item2);
                    TextView cc4 = (TextView) rs.findViewById(R.id.layout_life_s_item3);
                    TextView cc5 = (TextView) rs.findViewById(R.id.layout_life_s_item4);
                    ns.add(cc1);
                    ns.add(cc2);
                    ns.add(cc3);
                    ns.add(cc4);
                    ns.add(cc5);
                    nres.addView(rs);
                    // One list is reused for every row, so it is cleared before this row's five
                    // views are added.
                    vs.clear();
                    vs.add(cc1);
                    vs.add(cc2);
                    vs.add(cc3);
                    vs.add(cc4);
                    vs.add(cc5);
                    int count = Math.min(reSites.size(), num);
                    for (int j = 0; j < count; j++) {
                        NavSite ns1 = reSites.get(j);
                        TextView v = (TextView) vs.get(j);
                        if (activity != null) {
                            v.setOnClickListener(activity.websiteBtnClickListener);
                        }
                        v.setText(ns1.t);
                        v.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.default_earth, 0, 0);
                        v.setCompoundDrawablePadding(getResources().getDimensionPixelOffset(R.dimen.wbs_recommentpic_text_padding));
                        // The icon value is appended as is to the host string. default_earth is
                        // set as the top drawable before the icon load starts.
                        String loadUrl = "http://m.2345.com" + ns1.icon;
                        ImageLoader.getInstance(context).displayImage("navsite", loadUrl, v, false, new RecommendIconCallback2(this, v));
                        v.setBackgroundResource(nightMode ? R.drawable.website_item_night_bg : R.drawable.website_item_bg);
                        v.setTextColor(context.getResources().getColor(nightMode ? R.color.wbs_recommend_text_color_night : R.color.wbs_recommendpic_text_color));
                        v.setTag(ns1);
                        v.setTag(R.tag.website_nav_url, ns1.u);
                        v.setTag(R.tag.website_nav_title, ns1.t);
                        v.setTag(R.tag.website_nav_wid, ns1.id);
                        if (page_wid != null) {
                            v.setTag(R.tag.website_nav_wid, page_wid);
                        }

                    }
                }
            }
        }
        return nres;
    }

    public void refresh(DaoHangActivity activity, List<NavSite> recommend, List<NavSite> hot, boolean nightMode) {
        this.activity = activity;
        this.nightMode = nightMode;
        // The fast path reuses existing views only when every count still matches. hotItems grows
        // by four per row and recommendItems by five per row, however many sites the row holds. So
        // if the hot sites fill three rows, hotItems holds 12 views, a list of 10 never matches,
        // and the call takes the rebuild path.
        if (hot.size() == hotSites.size()
                && recommend.size() == recommendSites.size()
                && hotItems.size() == hotSites.size()
                && recommendItems.size() == recommendSites.size()) {
            // Hot items get new text and all four tags but keep their colours and click listeners.
            // nightMode is stored but not reapplied on this path.
            for (int i = 0; i < hot.size(); i++) {
                hotItems.get(i).setText(hot.get(i).t);
                hotItems.get(i).setTag(hot.get(i));
                hotItems.get(i).setTag(R.tag.website_nav_url, hot.get(i).u);
                hotItems.get(i).setTag(R.tag.website_nav_title, hot.get(i).t);
                hotItems.get(i).setTag(R.tag.website_nav_wid, hot.get(i).id);
            }
            for (int i = 0; i < recommend.size(); i++) {
                // Only entries whose icon, title or URL changed are rewritten. Each new icon must
                // be non-null. The comparison is against the lists saved by the last build,
                // because this path does not replace them.
                if (!recommend.get(i).icon.equals(recommendSites.get(i).icon)
                        || !TextUtils.equals(recommend.get(i).t, recommendSites.get(i).t)
                        || !TextUtils.equals(recommend.get(i).u, recommendSites.get(i).u)) {
                    TextView v = recommendItems.get(i);
                    v.setText(recommend.get(i).t);
                    v.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.default_earth, 0, 0);
                    v.setCompoundDrawablePadding(getResources().getDimensionPixelOffset(R.dimen.wbs_recommentpic_text_padding));
                    String loadUrl = "http://m.2345.com" + recommend.get(i).icon;
                    ImageLoader.getInstance(context).displayImage("navsite", loadUrl, recommendItems.get(i), false, new RecommendIconCallback(this, v));
                    v.setTag(recommend.get(i));
                    v.setTag(R.tag.website_nav_url, recommend.get(i).u);
                    v.setTag(R.tag.website_nav_title, recommend.get(i).t);
                    v.setTag(R.tag.website_nav_wid, recommend.get(i).id);
                }
            }
        } else {
            // Views and the lists that hold them are dropped before build adds the three blocks
            // again.
            removeAllViews();
            hotItems.clear();
            recommendItems.clear();
            dividers.clear();
            lines.clear();
            build(activity, recommend, hot, nightMode);
        }
    }

    @Override
    public void setNightMode(Boolean nightMode) {
        setBackgroundResource(nightMode ? R.drawable.wbs_item_background_night : R.drawable.wbs_content_bg);
        if (dividers != null) {
            int size = dividers.size();
            for (int i = 0; i < size; i++) {
                dividers.get(i).setNightMode(nightMode);
            }
        }
        for (TextView v : hotItems) {
            v.setTextColor(
                    getResources().getColor(nightMode ? R.color.wbs_recommend_text_color_night : R.color.wbs_recommend_text_color)
            );
            v.setBackgroundResource(
                    nightMode ? R.drawable.website_item_night_bg : R.drawable.website_title_bg
            );
        }

        for (TextView v : recommendItems) {
            v.setTextColor(
                    getResources().getColor(nightMode ? R.color.wbs_recommend_text_color_night : R.color.wbs_recommendpic_text_color)
            );
            v.setBackgroundResource(
                    nightMode ? R.drawable.website_item_night_bg : R.drawable.website_item_bg
            );
        }
        for (View v : lines) {
            v.setBackgroundColor(getResources().getColor(nightMode ? R.color.website_base_line_night : R.color.website_base_line));
        }
        if (horizontalLine != null) {
            horizontalLine.setNightMode(nightMode);
        }
    }
}
