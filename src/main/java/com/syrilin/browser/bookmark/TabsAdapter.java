/*
 * Keeps a TabHost and a ViewPager in step. Each addTab adds a tab with empty content and a TabInfo
 * at the same index, so tab position equals page position. getItem builds each page's Fragment
 * from the stored class name and arguments. Selecting a tab moves the pager to that index and
 * shows, on the host activity, the manage bar that matches the tab tag.
 */
package com.syrilin.browser.bookmark;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TabHost;

import java.util.ArrayList;

public class TabsAdapter extends FragmentPagerAdapter implements TabHost.OnTabChangeListener {
    private final Context context;
    private final TabHost tabHost;
    private final ViewPager viewPager;
    private final ArrayList tabInfos;
    final HistoryAndFavoriteActivity hostActivity;

    public TabsAdapter(HistoryAndFavoriteActivity activity, FragmentActivity context, TabHost tabHost, ViewPager pager) {
        super(context.getSupportFragmentManager());
        this.tabInfos = new ArrayList();
        this.hostActivity = activity;
        this.context = context;
        this.tabHost = tabHost;
        this.viewPager = pager;
        // Registered before any tab is added, so the first addTab, which selects tab 0, already
        // runs onTabChanged.
        this.tabHost.setOnTabChangedListener(this);
        this.viewPager.setAdapter(this);
    }

    public void addTab(TabHost.TabSpec tabSpec, Class<?> tabClass, Bundle args) {
        tabSpec.setContent(new DummyTabContentFactory(this, this.context));
        String id = tabSpec.getTag();
        TabInfo tabInfo = new TabInfo(this, id, tabClass, args);
        this.tabInfos.add(tabInfo);
        this.tabHost.addTab(tabSpec);
        // Tells the pager that getCount grew, from 1 to 2 after the second tab.
        this.notifyDataSetChanged();
    }

    public int getCount() {
        return this.tabInfos.size();
    }

    public Fragment getItem(int position) {
        TabInfo info = (TabInfo)this.tabInfos.get(position);
        // FragmentPagerAdapter calls this only when no fragment exists yet for the position.
        return Fragment.instantiate(this.context, info.tabClass.getName(), info.args);
    }

    public void onTabChanged(String tabId) {
        int position = this.tabHost.getCurrentTab();
        this.viewPager.setCurrentItem(position);
        // Tags other than BOOKMARK and HISTORY leave both bars as they were.
        if(tabId.equals("BOOKMARK")) {
            this.hostActivity.bookmarkManageBar.setVisibility(View.VISIBLE);
            this.hostActivity.historyManageBar.setVisibility(View.GONE);
        } else if(tabId.equals("HISTORY")) {
            this.hostActivity.bookmarkManageBar.setVisibility(View.GONE);
            this.hostActivity.historyManageBar.setVisibility(View.VISIBLE);
        }

    }
}
