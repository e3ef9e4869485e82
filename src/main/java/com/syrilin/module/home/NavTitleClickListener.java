/*
 * Toggles one section when its title row is tapped; each instance is bound to the fragment and to
 * that section's list view. A hidden list makes it expand the title and post NavExpandRunnable to
 * bind, show and save. A shown list makes it collapse the title, hide the list, clear the matching
 * expandStates slot and save the states. Only clicks on a NavTitleView have any effect.
 */
package com.syrilin.module.home;

import android.view.View;
import android.widget.LinearLayout;

import com.syrilin.module.home.websitenav.NavCache;
import com.syrilin.module.home.websitenav.NavOfCommonTools;
import com.syrilin.module.home.websitenav.NavOfFunTime;
import com.syrilin.module.home.websitenav.NavOfHeadNews;
import com.syrilin.module.home.websitenav.NavOfSitesCollection;
import com.syrilin.module.home.websitenav.NavTitleView;

public class NavTitleClickListener implements View.OnClickListener {

        final HomeFragment fragment;
        int lastY;
        /**
         * The section list this listener toggles; NavExpandRunnable reads it through its parent
         * field to choose the section.
         */
        View view;

        NavTitleClickListener(HomeFragment fragment, View view) {
            this.fragment = fragment;
            this.lastY = 0;
            this.view = view;
        }

        @Override
        public void onClick(View v) {
            int[] xy = new int[2];
            v.getLocationInWindow(xy);
            this.lastY = xy[1];
            xy = new int[2];
            this.fragment.scrollView.getLocationInWindow(xy);
            // Taps on anything other than a NavTitleView do nothing.
            if ((v instanceof NavTitleView)) {
                // Title colors are reapplied for the current night mode when the list is either
                // GONE or VISIBLE.
                if (this.view.getVisibility() == View.GONE) {
                    ((NavTitleView) v).setNightMode(this.fragment.nightMode);
                } else if (this.view.getVisibility() == View.VISIBLE) {
                    ((NavTitleView) v).setNightMode(this.fragment.nightMode);
                }

                // GONE means collapsed: the title expands now, while binding and showing the list
                // wait for the posted NavExpandRunnable.
                if (this.view.getVisibility() == View.GONE) {
                    ((NavTitleView) v).expand();
                    NavTitleView navTitleView = null;
                    // The section view must be a LinearLayout here, or this cast throws.
                    if (((LinearLayout) this.view).getChildCount() == 0) {
                        if ((v instanceof NavTitleView)) {
                            navTitleView = (NavTitleView) v;
                        } else if ((v.getParent() instanceof NavTitleView)) {
                            navTitleView = (NavTitleView) v.getParent();
                        }
                    }
                    this.fragment.scrollView.post(new NavExpandRunnable(this, v));
                } else {
                    ((NavTitleView) v).collapse();
                    // Any visibility other than GONE, including INVISIBLE, is treated as expanded
                    // and collapses.
                    this.view.setVisibility(View.GONE);
                    // The slot follows the list's class (0 head news, 1 fun time, 2 site
                    // collection, 3 tools), and each write is guarded by the array length.
                    if ((this.view instanceof NavOfHeadNews)) {
                        if ((this.fragment.expandStates != null) && (this.fragment.expandStates.length > 0)) {
                            this.fragment.expandStates[0] = 0;
                        }
                    } else if ((this.view instanceof NavOfFunTime)) {
                        if ((this.fragment.expandStates != null) && (this.fragment.expandStates.length > 1)) {
                            this.fragment.expandStates[1] = 0;
                        }
                    } else if ((this.view instanceof NavOfSitesCollection)) {
                        if ((this.fragment.expandStates != null) && (this.fragment.expandStates.length > 2)) {
                            this.fragment.expandStates[2] = 0;
                        }
                    } else if (((this.view instanceof NavOfCommonTools)) &&
                            (this.fragment.expandStates != null) && (this.fragment.expandStates.length > 3)) {
                        this.fragment.expandStates[3] = 0;
                    }

                    // Collapse states are saved right away, while expand states are saved later by
                    // NavExpandRunnable.
                    if ((this.fragment.expandStates != null) && (this.fragment.expandStates.length > 0)) {
                        NavCache.saveOpenTags(this.fragment.activity, this.fragment.expandStates);
                    }
                }
            }
        }
    }
