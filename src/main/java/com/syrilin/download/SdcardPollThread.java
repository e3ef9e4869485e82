/*
 * Background loop that calls updateSdcardInfo every five seconds until the activity's stopped flag
 * or this thread's stop request is set; both flags are checked only before each update, so a stop
 * takes effect after the current sleep.
 */
package com.syrilin.download;

 class SdcardPollThread extends Thread {
     final DownLoadPagerActivity activity;

	SdcardPollThread(DownLoadPagerActivity activity)
     {
         super();
         this.activity = activity;
     }

     private volatile boolean stopRequested = false;

     final void requestStop()
     {
         stopRequested = true;
     }

     public void run()
     {
         super.run();
         while (!activity.stopped && !stopRequested) {
             activity.updateSdcardInfo();
			try {
				Thread.sleep(5000L);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
         }
     }
 }
