/*
 * Gives every TabHost tab an empty View with zero minimum size as its content. The tabs then act
 * only as indicators while the ViewPager shows the real pages; the tag is ignored.
 */
package com.syrilin.browser.bookmark;

import android.content.Context;
import android.view.View;
import android.widget.TabHost;

class DummyTabContentFactory implements TabHost.TabContentFactory {
    final TabsAdapter adapter;
    private final Context context;

    public DummyTabContentFactory(TabsAdapter adapter, Context context) {
        this.adapter = adapter;
        this.context = context;
    }

    public View createTabContent(String tag) {
        View view = new View(this.context);
        view.setMinimumWidth(0);
        view.setMinimumHeight(0);
        return view;
    }
}
