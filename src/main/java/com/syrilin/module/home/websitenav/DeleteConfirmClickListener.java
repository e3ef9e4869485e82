/*
 * Click handler on the delete row's label that toggles the most-visited section between normal and
 * delete mode. The label's own text serves as the state flag.
 */
package com.syrilin.module.home.websitenav;

import android.view.View;

import com.jisu2345.R;

class DeleteConfirmClickListener implements View.OnClickListener {
    private final NavTitleView titleRow;
    final NavOfMostVisitView view;

    DeleteConfirmClickListener(NavOfMostVisitView view, NavTitleView titleRow) {
        this.view = view;
        this.titleRow = titleRow;
    }

    @Override
    public void onClick(View v) {
        // The title text toggles between "删除网址" and "确定"
        if (titleRow.getTitleDes().getText().equals("删除网址")) {
            // The label is switched here, so the next click no longer matches "删除网址" and takes the
            // exit branch.
            titleRow.getTitleDes().setText("确定");
            titleRow.getTitleDes().setTextColor(view.getResources().getColor(view.nightMode ? R.color.wbs_title_des_del_night_color : R.color.wbs_title_des_del_color));
            titleRow.getTitleDes().setCompoundDrawablesWithIntrinsicBounds(view.nightMode ? R.drawable.wbs_mostvisit_confirm_night : R.drawable.wbs_mostvisit_confirm, 0, 0, 0);
            view.enterDeleteMode(view.sites);
        } else {
            view.exitDeleteMode(titleRow);
        }
        // Runs after either branch, so colors follow the view's current night mode whichever way
        // the mode changed.
        view.setNightMode(view.nightMode);
    }
}
