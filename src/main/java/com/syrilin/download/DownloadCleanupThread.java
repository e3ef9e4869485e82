/*
 * Background thread whose only work is DownloadStarter.deleteDownloadFiles, started by
 * DeleteConfirmListener when file deletion is chosen.
 */
package com.syrilin.download;

import com.syrilin.downloadprovider.downloads.DownloadStarter;

 class DownloadCleanupThread extends Thread {
	final DeleteConfirmListener owner;
     DownloadCleanupThread(DeleteConfirmListener owner)
     {
         super();
         this.owner = owner;
     }

     public void run()
     {
         DownloadStarter.deleteDownloadFiles();
     }
 }
