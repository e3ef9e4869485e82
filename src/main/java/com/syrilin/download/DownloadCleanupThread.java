package com.syrilin.download;

import com.syrilin.downloadprovider.downloads.DownloadStarter;

 class DownloadCleanupThread extends Thread {
	final DeleteConfirmListener owner;
     DownloadCleanupThread(DeleteConfirmListener deleteconfirmlistener)
     {
         super();
         owner = deleteconfirmlistener;
     }

     public void run()
     {
         DownloadStarter.deleteDownloadFiles();
     }
 }
