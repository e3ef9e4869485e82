/*
 * Cancel handler for the multi-select delete dialog: it closes the dialog and ends the adapter's
 * action mode, removing nothing.
 */
package com.syrilin.download;

import android.view.View;

 class CancelDeleteDownloadsListener implements android.view.View.OnClickListener {

     CancelDeleteDownloadsListener(DownloadCursorAdapter adapter, DeleteFileDialog dialog)
     {
         super();
         this.adapter = adapter;
         this.dialog = dialog;
     }

     public void onClick(View view)
     {
         dialog.dismiss();
         adapter.finishActionMode();
     }

     final DownloadCursorAdapter adapter;
     private final DeleteFileDialog dialog;
 }
