/*
 * Dialog button handler that deletes one download: any press passes the stored ID to the
 * fragment's deleteDownload, ignoring which button fired.
 */
package com.syrilin.download;

import android.content.DialogInterface;

class DeleteDownloadItemListener implements android.content.DialogInterface.OnClickListener{
	  DeleteDownloadItemListener(DownloadListFragment fragment, long id)
      {
          super();
          this.fragment = fragment;
          downloadId = id;
      }

      public void onClick(DialogInterface dialog, int which)
      {
          fragment.deleteDownload(downloadId);
      }
      final DownloadListFragment fragment;
      private final long downloadId;
}
