/*
 * Dialog button handler that cancels one download: whichever button fires, it hands the stored ID
 * to the fragment's download manager.
 */
package com.syrilin.download;

import android.content.DialogInterface;

class CancelDownloadItemListener implements android.content.DialogInterface.OnClickListener{
	  CancelDownloadItemListener(DownloadListFragment fragment, long downloadId)
      {
          super();
          this.fragment = fragment;
          this.downloadId = downloadId;
      }

      public void onClick(DialogInterface dialog, int which)
      {
    	  fragment.downloadManager.cancelDownload(downloadId);
      }

      final DownloadListFragment fragment;
      private final long downloadId;
}
