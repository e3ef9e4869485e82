/*
 * Swallows every group click on an expandable list by returning true, so tapping a group header
 * never expands or collapses it.
 */
package com.syrilin.module.video;

import android.view.View;
import android.widget.ExpandableListView;

class GroupClickBlocker implements ExpandableListView.OnGroupClickListener {

    final VideoFragment fragment;

    GroupClickBlocker(VideoFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
        return true;
    }

}
