/*
 * Confirm handler for the download start dialog: it builds a DownloadRequest from the dialog's URL
 * and typed file name, enqueues it, shows a toast and closes the dialog. A blank name instead
 * shows an error toast and leaves the dialog open.
 */
package com.syrilin.download;

import android.net.Uri;
import android.view.View;

import com.syrilin.common.util.ToastUtil;
import com.syrilin.downloadprovider.downloads.DownloadManager;
import com.syrilin.downloadprovider.downloads.DownloadRequest;
import com.jisu2345.R;

 class DownloadConfirmListener implements android.view.View.OnClickListener{
	 final DownloadStartDialog dialog;
	 DownloadConfirmListener(DownloadStartDialog dialog){
		 this.dialog = dialog;
	 }
	 public void onClick(View view)
     {
         Uri uri = Uri.parse(dialog.url);
         DownloadRequest request = new DownloadRequest(uri);
         String filename = dialog.fileNameEdit.getText().toString();
         // The name is trimmed before use, so " a.txt " is saved as "a.txt" and an all-space name
         // is rejected.
         if(filename!=null&&filename.trim().length()>0)
         {
             request.setFileName(dialog.fileNameEdit.getText().toString().trim());
             DownloadManager downloadManager = new DownloadManager(dialog.context);
    		 downloadManager.enqueue(request);
             ToastUtil.show(dialog.context, R.string.toast_downloading_text);
    		 dialog.dismiss();
         }else{
        	 ToastUtil.showText(dialog.context, "请输入正确的文件名");
         }
         
     }
}
