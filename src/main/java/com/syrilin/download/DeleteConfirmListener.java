/*
 * Confirm handler that calls removeAll on a DownloadManager built from the context and, if the
 * delete-file box is ticked, starts a cleanup thread.
 */
package com.syrilin.download;

import android.content.Context;
import android.view.View;

import com.syrilin.downloadprovider.downloads.DownloadManager;

public class DeleteConfirmListener implements android.view.View.OnClickListener{
	final DeleteFileDialog dialog;
	private Context context;
	public DeleteConfirmListener(DeleteFileDialog dialog, Context context) {
		this.dialog = dialog;
		this.context = context;
	}
	
	 public void onClick(View view)
     {
     	DownloadManager downloadManager = new DownloadManager(context.getContentResolver(), context.getPackageName());
    	downloadManager.removeAll();
         // File deletion runs on its own thread so the click handler does not wait on disk work.
         if(dialog.deleteFileCheckBox.isChecked()){
        	 new DownloadCleanupThread(this).start();
         }
         dialog.dismiss();
     }
	
}
