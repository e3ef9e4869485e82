/*
 * Second stage of the first layout: builds the fun-time, site-collection and tools sections from
 * the bean, each with a title row and toggle listener, then shows the footer and requests fresh
 * data. HomeFragment posts it from applyNavBean type 0 on scrollView, so it runs on the main
 * thread after that message. It writes the section views into the fragment's fields, which
 * setNightMode, NavExpandRunnable and later refreshes read. A section is bound only if its saved
 * expand state is 1; collapsed ones are filled on first expansion.
 */
package com.syrilin.module.home;

import android.view.View;

import com.syrilin.common.util.AppUtils;
import com.syrilin.module.home.model.NavBean;
import com.syrilin.module.home.websitenav.NavOfCommonTools;
import com.syrilin.module.home.websitenav.NavOfFunTime;
import com.syrilin.module.home.websitenav.NavOfSitesCollection;
import com.syrilin.module.home.websitenav.NavTitleView;
import com.jisu2345.R;

class NavBeanApplier implements Runnable {

    final HomeFragment fragment;
    private final NavBean navBean;

    NavBeanApplier(HomeFragment fragment, NavBean bean) {
        this.fragment = fragment;
        navBean = bean;
    }

    @Override
    public void run() {
        fragment.novelFunTag =
                (NavTitleView) fragment.mainFrame.findViewById(R.id.nav_tag_novelfun);
        fragment.funTime = (NavOfFunTime) fragment.mainFrame.findViewById(R.id.layout_nav_novelfun);
        // With no fun-time data, both title and list are hidden, but the fields are still assigned
        // so later null checks see the views.
        if (navBean.funTime == null) {
            fragment.novelFunTag.setVisibility(View.GONE);
            fragment.funTime.setVisibility(View.GONE);
        } else {

            fragment.novelFunTag.setVisibility(View.VISIBLE);
            fragment.novelFunTag.addArrowRow(R.drawable.wbs_title_novel_icon, R.string.wbs_title_novelfun, fragment.nightMode);
            // Slot 1 of expandStates belongs to fun time; visibility is set only when the array
            // has that slot.
            if (fragment.funTime != null && fragment.expandStates.length > 1) {
                fragment.funTime.setVisibility(fragment.expandStates[1] == 1 ? View.VISIBLE : View.GONE);
            }
            // Binding happens only when the section is expanded; a collapsed list stays empty
            // until NavExpandRunnable sees zero children and binds it.
            if (fragment.expandStates[1] == 1) {
                fragment.novelFunTag.expand();
                fragment.funTime.bindFunTime(fragment.activity, navBean.funTime, fragment.nightMode);
            } else {
                fragment.novelFunTag.collapse();
            }
            // The listener holds the list view, so each tap can toggle it and update the matching
            // expandStates slot.
            fragment.novelFunTag.setOnClickListener(new NavTitleClickListener(fragment, fragment.funTime));
        }

        fragment.sitesTag = (NavTitleView) fragment.mainFrame.findViewById(R.id.nav_tag_sites);
        fragment.sitesCollection = (NavOfSitesCollection) fragment.mainFrame.findViewById(R.id.layout_nav_sites_collection);
        if (navBean.sites == null) {
            fragment.sitesTag.collapse();
            fragment.sitesTag.setVisibility(View.GONE);
            fragment.sitesCollection.setVisibility(View.GONE);
        } else {
            fragment.sitesTag.setVisibility(View.VISIBLE);
            fragment.sitesTag.addArrowRow(R.drawable.wbs_title_nav_icon, R.string.nav_sites_tag, fragment.nightMode);
            // Slot 2 of expandStates belongs to the site collection.
            if (fragment.sitesCollection != null && fragment.expandStates.length > 2) {
                fragment.sitesCollection.setVisibility(fragment.expandStates[2] == 1 ? View.VISIBLE : View.GONE);
            }
            if (fragment.expandStates[2] == 1) {
                fragment.sitesTag.expand();
                fragment.sitesCollection.setCollection(fragment.activity, navBean.sites, fragment.nightMode);
            } else {
                fragment.sitesTag.collapse();
            }
            fragment.sitesTag.setOnClickListener(new NavTitleClickListener(fragment, fragment.sitesCollection));
        }

        fragment.toolsTag = (NavTitleView) fragment.mainFrame.findViewById(R.id.nav_tag_tools);
        fragment.commonTools = (NavOfCommonTools) fragment.mainFrame.findViewById(R.id.layout_nav_prediction);
        if (navBean.commonTools == null) {
            fragment.toolsTag.collapse();
            fragment.toolsTag.setVisibility(View.GONE);
            fragment.commonTools.setVisibility(View.GONE);
        } else {
            fragment.toolsTag.setVisibility(View.VISIBLE);
            fragment.toolsTag.addArrowRow(R.drawable.wbs_title_tools_icon, R.string.nav_tools_tag, fragment.nightMode);
            // Slot 3 of expandStates belongs to the tools section.
            if (fragment.commonTools != null && fragment.expandStates.length > 3) {
                fragment.commonTools.setVisibility(fragment.expandStates[3] == 1 ? View.VISIBLE : View.GONE);
            }
            if (fragment.expandStates[3] == 1) {
                fragment.toolsTag.expand();
                fragment.commonTools.bindTools(fragment.activity, navBean.commonTools, fragment.nightMode);
            } else {
                fragment.toolsTag.collapse();
            }
            fragment.toolsTag.setOnClickListener(new NavTitleClickListener(fragment, fragment.commonTools));
        }

        // The footer appears only after all three sections have been processed.
        fragment.footView.setVisibility(View.VISIBLE);
        // The network refresh starts only after the cached layout is complete; its reply arrives
        // through NavBeanCallback as type 1.
        fragment.loadNavFromNetwork();
        // Runs whether or not any section had data.
        AppUtils.setFirstOpenDefaultDaohang(fragment.activity, false);

    }
}
