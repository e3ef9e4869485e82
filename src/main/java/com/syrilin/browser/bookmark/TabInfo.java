/*
 * Holds the Fragment class and the arguments that TabsAdapter.getItem instantiates for one tab.
 */
package com.syrilin.browser.bookmark;

import android.os.Bundle;

final class TabInfo {
    final Class<?> tabClass;
    final Bundle args;
    final TabsAdapter adapter;

    TabInfo(TabsAdapter adapter, String tag, Class<?> tabClass, Bundle args) {
        this.adapter = adapter;
        this.tabClass = tabClass;
        this.args = args;
    }
}
