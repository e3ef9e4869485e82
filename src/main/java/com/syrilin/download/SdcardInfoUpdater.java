/*
 * UI-thread task that formats the available and total sizes into the sdcard_used_info text and
 * sets the usage bar.
 */
package com.syrilin.download;

import android.text.format.Formatter;

import com.jisu2345.R;

 class SdcardInfoUpdater implements Runnable {
	final DownLoadPagerActivity activity;

     private final long availableBytes;
     private final long totalBytes;

    SdcardInfoUpdater(DownLoadPagerActivity activity, long availableBytes, long totalBytes)
     {
         super();
         this.activity = activity;
         this.availableBytes = availableBytes;
         this.totalBytes = totalBytes;
     }

     public void run()
     {
         activity.sdcardInfoText.setText(activity.getString(R.string.sdcard_used_info, 
        		 Formatter.formatFileSize(activity.getApplicationContext(), availableBytes), Formatter.formatFileSize(activity.getApplicationContext(), totalBytes)));
         // The bar shows the used share: 25 GB free of 100 GB gives 100 - 25 = 75.
         activity.sdcardProgress.setProgress((int)(100D - ((double)availableBytes * 100D) / (double)totalBytes));
     }

 }
