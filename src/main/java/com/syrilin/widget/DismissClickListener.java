/*
 * A click handler that dismisses the dialog given at construction, whichever view was clicked.
 */
package com.syrilin.widget;

import android.view.View;

/**
 * dismiss click listener
 */
class DismissClickListener implements View.OnClickListener {
    
    /** parent dialog to dismiss */
    final CustomDialog dialog;
    
    DismissClickListener(CustomDialog parent) {
        this.dialog = parent;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
