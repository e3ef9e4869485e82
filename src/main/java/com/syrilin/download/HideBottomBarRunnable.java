/*
 * Posted to the UI thread when external storage is not mounted; it sets bottom_bar to GONE so it
 * takes no space in the layout.
 */
package com.syrilin.download;

import android.view.View;

import com.jisu2345.R;

 class HideBottomBarRunnable implements Runnable {
     final DownLoadPagerActivity activity;

     HideBottomBarRunnable(DownLoadPagerActivity activity)
     {
         super();
         this.activity = activity;
     }

     public void run()
     {
         activity.findViewById(R.id.bottom_bar).setVisibility(View.GONE);
     }

 }
