/*
 * Finishes expanding a section after a title tap; NavTitleClickListener posts it on the scroll
 * view with itself as parent and the tapped view. It sets the matching expandStates slot to 1,
 * binds the section from navBean if its list has no children yet, makes the list visible and saves
 * the states through NavCache. The section is chosen by the runtime class of the list view, with
 * the same slots HomeFragment uses: head news 0, fun time 1, site collection 2, tools 3.
 */
package com.syrilin.module.home;

import android.view.View;

import com.syrilin.module.home.websitenav.NavCache;
import com.syrilin.module.home.websitenav.NavOfCommonTools;
import com.syrilin.module.home.websitenav.NavOfFunTime;
import com.syrilin.module.home.websitenav.NavOfHeadNews;
import com.syrilin.module.home.websitenav.NavOfSitesCollection;
import com.syrilin.module.home.websitenav.NavTitleView;

class NavExpandRunnable
        implements Runnable {

    final NavTitleClickListener parent;
    private final View view;

    NavExpandRunnable(NavTitleClickListener navTitleClickListener, View view) {
        this.parent = navTitleClickListener;
        this.view = view;
    }

    @Override
    public void run() {
        // Lazy binding: a section left empty because it started collapsed is filled on its first
        // expansion, and later expansions reuse the existing children.
        if ((this.parent.view instanceof NavOfHeadNews)) {
            if ((this.parent.fragment.expandStates != null) && (this.parent.fragment.expandStates.length > 0)) {
                this.parent.fragment.expandStates[0] = 1;
            }
            if (this.parent.fragment.headNews.getChildCount() == 0) {
                this.parent.fragment.headNews.bindHeadNews(this.parent.fragment.activity, this.parent.fragment.navBean.headNews, this.parent.fragment.nightMode);
            }
        } else if ((this.parent.view instanceof NavOfFunTime)) {
            if ((this.parent.fragment.expandStates != null) && (this.parent.fragment.expandStates.length > 1)) {
                this.parent.fragment.expandStates[1] = 1;
            }
            if (this.parent.fragment.funTime.getChildCount() == 0) {
                this.parent.fragment.funTime.bindFunTime(this.parent.fragment.activity, this.parent.fragment.navBean.funTime, this.parent.fragment.nightMode);
            }
        } else if ((this.parent.view instanceof NavOfSitesCollection)) {
            if ((this.parent.fragment.expandStates != null) && (this.parent.fragment.expandStates.length > 2)) {
                this.parent.fragment.expandStates[2] = 1;
            }
            if (this.parent.fragment.sitesCollection.getChildCount() == 0) {
                this.parent.fragment.sitesCollection.setCollection(this.parent.fragment.activity, this.parent.fragment.navBean.sites, this.parent.fragment.nightMode);
            }
        } else if ((this.parent.view instanceof NavOfCommonTools)) {
            if ((this.parent.fragment.expandStates != null) && (this.parent.fragment.expandStates.length > 3)) {
                this.parent.fragment.expandStates[3] = 1;
            }
            if (this.parent.fragment.commonTools.getChildCount() == 0) {
                this.parent.fragment.commonTools.bindTools(this.parent.fragment.activity, this.parent.fragment.navBean.commonTools, this.parent.fragment.nightMode);
            }
        }

        NavTitleView navTitleView = null;
        if ((this.view instanceof NavTitleView)) {
            navTitleView = (NavTitleView) this.view;
        } else if ((this.view.getParent() instanceof NavTitleView)) {
            navTitleView = (NavTitleView) this.view.getParent();
        }

        // Shown only after any binding, so the list appears together with its content.
        this.parent.view.setVisibility(View.VISIBLE);

        // States are saved only when the array has at least one slot.
        if ((this.parent.fragment.expandStates != null) && (this.parent.fragment.expandStates.length > 0))
            NavCache.saveOpenTags(this.parent.fragment.activity, this.parent.fragment.expandStates);
    }
}
