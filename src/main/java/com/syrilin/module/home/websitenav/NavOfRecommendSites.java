/*
 * Builds a vertical navigation block from two site lists: a recommended grid of five icon-and-text
 * cells per row, a thin horizontal line, then a hot grid of four text cells per row with dashed
 * dividers between rows. build inflates the rows, fills each cell's text, colours and tags, and
 * records every cell, line and divider in member lists. refresh either rewrites those recorded
 * cells in place or clears the lists and calls build again. setNightMode walks the same lists to
 * recolour them. build must run before refresh, because refresh reads the site lists that build
 * saves.
 */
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

public class NavOfRecommendSites extends LinearLayout implements NightModeListener {
    private DaoHangActivity activity;
    private Context context;

    /**
     * Last mode passed to build or refresh; createSiteRows reads this field to pick day or night
     * backgrounds and text colours.
     */
    private boolean nightMode;

    /**
     * Saved by build only; refresh checks sizes and compares new data against these lists.
     */
    private List<NavSite> hotSites;

    private List<NavSite> recommendSites;

    /**
     * Four views per hot row, in row order, whether or not the row has four sites; refresh indexes
     * it in parallel with the hot list.
     */
    private List<TextView> hotItems = new ArrayList<TextView>();

    /**
     * Five views per recommended row, filled by createSiteRows; refresh indexes it in parallel
     * with the recommended list.
     */
    private List<TextView> recommendItems = new ArrayList<TextView>();

    /**
     * Dashed views between hot rows, kept so setNightMode can switch them.
     */
    private List<DashedBackgroundView> dividers = new ArrayList<DashedBackgroundView>();

    private NavHorizontaLine horizontalLine;

    /**
     * Three separator views per hot row, coloured in build and again in setNightMode.
     */
    private List<View> lines = new ArrayList<View>();

    int iconSize;

    /**
     * Only sets orientation and reads a dimension; no child views exist until build runs, so
     * setNightMode before build changes only the background.
     */
    public NavOfRecommendSites(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        setOrientation(LinearLayout.VERTICAL);
        iconSize = (int) this.context.getResources().getDimension(R.dimen.website_nav_life_icon);
    }

    @SuppressLint("ResourceAsColor")
    public void build(DaoHangActivity activity, List<NavSite> recommend, List<NavSite> hot, boolean nightMode) {
        this.activity = activity;
        // Set before createSiteRows below, which reads the field rather than a parameter to choose
        // backgrounds and colours.
        this.nightMode = nightMode;
        this.hotSites = hot;
        this.recommendSites = recommend;
        // Both blocks are filled first and added to this layout at the end, with the recommended
        // block above the line and the hot block below it.
        LinearLayout recommendBlock = new LinearLayout(activity);
        recommendBlock.setOrientation(LinearLayout.VERTICAL);
        LinearLayout hotBlock = new LinearLayout(activity);
        hotBlock.setOrientation(LinearLayout.VERTICAL);
        // Five columns match the five slots of each inflated row, and a null page wid keeps each
        // cell's own site id in the wid tag.
        View recommendSitesView = createSiteRows(recommend, recommendItems, 5, null);
        recommendBlock.addView(recommendSitesView);
        // Hot sites are grouped four to a row; a null or empty result adds no hot rows, but the
        // line and the empty hot block are still added.
        List<List<NavSite>> hotGroups = NavCache.splitIntoGroups(hot, 4);
        if (hotGroups != null && hotGroups.size() > 0) {
            int rowCount = hotGroups.size();
            for (int i = 0; i < rowCount; i++) {
                List<NavSite> sites = hotGroups.get(i);
                // Each group inflates a fresh row, and its four cells and three lines are recorded
                // even when the group has fewer than four sites, so hotItems grows by four per
                // row.
                View hotRow = LayoutInflater.from(context).inflate(R.layout.nav_recommend_sites, null);

                TextView hotItem0 = (TextView) hotRow.findViewById(R.id.layout_hot_item0);
                TextView hotItem1 = (TextView) hotRow.findViewById(R.id.layout_hot_item1);
                TextView hotItem2 = (TextView) hotRow.findViewById(R.id.layout_hot_item2);
                TextView hotItem3 = (TextView) hotRow.findViewById(R.id.layout_hot_item3);
                View line1 = hotRow.findViewById(R.id.line1);
                View line2 = hotRow.findViewById(R.id.line2);
                View line3 = hotRow.findViewById(R.id.line3);
                lines.add(line1);
                lines.add(line2);
                lines.add(line3);
                line1.setBackgroundColor(getResources().getColor(nightMode ? R.color.website_base_line_night : R.color.website_base_line));
                line2.setBackgroundColor(getResources().getColor(nightMode ? R.color.website_base_line_night : R.color.website_base_line));
                line3.setBackgroundColor(getResources().getColor(nightMode ? R.color.website_base_line_night : R.color.website_base_line));
                hotItems.add(hotItem0);
                hotItems.add(hotItem1);
                hotItems.add(hotItem2);
                hotItems.add(hotItem3);
                hotBlock.addView(hotRow);
                // Dividers go only between rows: rowCount rows get rowCount - 1 dashed views, none
                // after the last.
                if (i != rowCount - 1) {
                    DashedBackgroundView divider = new DashedBackgroundView(activity, nightMode);
                    hotBlock.addView(divider);
                    dividers.add(divider);
                }
                // Holds this row's cells in slot order so that site j lands in slot j.
                List<View> rowItems = new ArrayList<View>();
                rowItems.add(hotItem0);
                rowItems.add(hotItem1);
                rowItems.add(hotItem2);
                rowItems.add(hotItem3);
                if (sites != null && sites.size() > 0) {
                    // Caps the fill at four slots; cells past the group's size keep whatever the
                    // layout gives them and get no tags or click listener.
                    int size = Math.min(sites.size(), 4);
                    for (int j = 0; j < size; j++) {
                        View v = rowItems.get(j);
                        NavSite site = sites.get(j);
                        ((TextView) v).setText(site.t);
                        v.setBackgroundResource(nightMode ? R.drawable.website_item_night_bg : R.drawable.website_title_bg);
                        ((TextView) v).setTextColor(
                                getResources().getColor(nightMode ? R.color.wbs_recommend_text_color_night : R.color.wbs_recommend_text_color)
                        );
                        // The site object and three keyed tags travel with the view; refresh
                        // rewrites the same four tags, so the two places must stay in step.
                        v.setTag(site);
                        v.setTag(R.tag.website_nav_url, site.u);
                        v.setTag(R.tag.website_nav_title, site.t);
                        v.setTag(R.tag.website_nav_wid, site.id);
                        // With a null activity the cells show text but get no click listener.
                        if (activity != null) {
                            v.setOnClickListener(activity.websiteBtnClickListener);
                        }
                    }
                }
            }
        }
        // Separates the recommended block from the hot block.
        horizontalLine = new NavHorizontaLine(activity);
        horizontalLine.setBackgroundColor(getResources().getColor(nightMode ? R.color.website_base_line_night : R.color.website_base_line));
        addView(recommendBlock);
        addView(horizontalLine);
        addView(hotBlock);
        // Runs after all views exist and overwrites the colours and backgrounds set above.
        setNightMode(nightMode);
    }

    /**
     * Each inflated row has exactly five slots, so columns must not exceed 5; a larger value makes
     * rowItems.get(j) fail once a group holds more than five sites. Null or empty input returns an
     * empty container. A non-null pageWid replaces each site's own id in the wid tag.
     */
    protected View createSiteRows(List<NavSite> sites, List<TextView> items, int columns, String pageWid) {
        // Padding is in raw pixels, not scaled by screen density.
        LinearLayout container = new LinearLayout(context);
        container.setPadding(5, 5, 5, 5);
        container.setOrientation(LinearLayout.VERTICAL);
        if (sites != null && sites.size() > 0) {
            List<List<NavSite>> groups = NavCache.splitIntoGroups(sites, columns);
            if (groups != null && groups.size() > 0) {
                int size = groups.size();
                // One list reused across rows and cleared each time, so get(j) always reaches the
                // current row's cells.
                List<View> rowItems = new ArrayList<View>();
                for (int i = 0; i < size; i++) {
                    List<NavSite> rowSites = groups.get(i);
                    LinearLayout row = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.nav_life_search, null);
                    TextView item0 = (TextView) row.findViewById(R.id.layout_life_s_item0);
                    TextView item1 = (TextView) row.findViewById(R.id.layout_life_s_item1);
                    TextView item2 = (TextView) row.findViewById(R.id.layout_life_s_item2);
                    TextView item3 = (TextView) row.findViewById(R.id.layout_life_s_item3);
                    TextView item4 = (TextView) row.findViewById(R.id.layout_life_s_item4);
                    // All five cells are recorded per row even when the row holds fewer sites, so
                    // the caller's list grows by five per row.
                    items.add(item0);
                    items.add(item1);
                    items.add(item2);
                    items.add(item3);
                    items.add(item4);
                    container.addView(row);
                    rowItems.clear();
                    rowItems.add(item0);
                    rowItems.add(item1);
                    rowItems.add(item2);
                    rowItems.add(item3);
                    rowItems.add(item4);
                    // Example: a group of 3 sites with 5 columns fills slots 0 to 2 and leaves
                    // slots 3 and 4 untagged and without a listener.
                    int count = Math.min(rowSites.size(), columns);
                    for (int j = 0; j < count; j++) {
                        NavSite site = rowSites.get(j);
                        TextView v = (TextView) rowItems.get(j);
                        if (activity != null) {
                            v.setOnClickListener(activity.websiteBtnClickListener);
                        }
                        v.setText(site.t);
                        // A placeholder icon is set above the text before the image load is
                        // requested.
                        v.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.default_earth, 0, 0);
                        v.setCompoundDrawablePadding(getResources().getDimensionPixelOffset(R.dimen.wbs_recommentpic_text_padding));
                        // The icon URL is a fixed host prefix joined to the site's icon path; a
                        // null icon path becomes literal text in the URL rather than an exception.
                        String loadUrl = "http://m.2345.com" + site.icon;
                        ImageLoader.getInstance(context).displayImage("navsite", loadUrl, v, false, new SiteRowIconCallback(this, v));
                        v.setBackgroundResource(nightMode ? R.drawable.website_item_night_bg : R.drawable.website_item_bg);
                        v.setTextColor(context.getResources().getColor(nightMode ? R.color.wbs_recommend_text_color_night : R.color.wbs_recommendpic_text_color));
                        v.setTag(site);
                        v.setTag(R.tag.website_nav_url, site.u);
                        v.setTag(R.tag.website_nav_title, site.t);
                        v.setTag(R.tag.website_nav_wid, site.id);
                        if (pageWid != null) {
                            v.setTag(R.tag.website_nav_wid, pageWid);
                        }

                    }
                }
            }
        }
        return container;
    }

    /**
     * build must have run first, since hotSites and recommendSites are read here.
     */
    public void refresh(DaoHangActivity activity, List<NavSite> recommend, List<NavSite> hot, boolean nightMode) {
        this.activity = activity;
        this.nightMode = nightMode;
        // hotItems holds four views per row, so for example 8 hot sites in 2 rows give 8 views and
        // pass, while 7 sites in 2 rows give 8 views and force a rebuild; the recommended side
        // works the same way with five views per row.
        if (hot.size() == hotSites.size()
                && recommend.size() == recommendSites.size()
                && hotItems.size() == hotSites.size()
                && recommendItems.size() == recommendSites.size()) {
            // Hot cells are rewritten without comparison; their colours and backgrounds are left
            // as they were.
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
                    // Text, placeholder icon, image load and tags are redone for this cell only;
                    // its colours stay as set before.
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
            // build stores the new lists, so later refreshes compare against these.
            build(activity, recommend, hot, nightMode);
        }
    }

    /**
     * Recolours every recorded view. The day backgrounds here must match those chosen in build and
     * createSiteRows (title background for hot cells, item background for recommended cells),
     * because this call runs last and its choice wins.
     */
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
        // Null before the first build, when only the background changes.
        if (horizontalLine != null) {
            horizontalLine.setNightMode(nightMode);
        }
    }
}
