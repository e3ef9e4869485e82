/*
 * Confirm handler for the multi-select delete dialog: it removes the chosen download IDs through a
 * new DownloadManager built from the dialog's context, then ends the adapter's action mode.
 */
package com.syrilin.download;

import android.view.View;

import com.syrilin.downloadprovider.downloads.DownloadManager;

 class ConfirmDeleteDownloadsListener implements android.view.View.OnClickListener {

     ConfirmDeleteDownloadsListener(DownloadCursorAdapter adapter, DeleteFileDialog dialog, long[] ids)
     {
         super();
         this.adapter = adapter;
         this.dialog = dialog;
         this.ids = ids;
     }

     public void onClick(View view)
     {
         // The checkbox is read before dismiss so its state is taken while the dialog is still up;
         // it becomes remove's first argument.
         boolean deleteFile = dialog.isDeleteFileChecked();
         dialog.dismiss();
         DownloadManager downloadManager = new DownloadManager(dialog.getContext().getContentResolver(), dialog.getContext().getPackageName());
         downloadManager.remove(deleteFile, ids);
         adapter.finishActionMode();
     }

     final DownloadCursorAdapter adapter;
     private final DeleteFileDialog dialog;
     private final long ids[];
 }
