package com.syrilin.download;

import android.view.View;

import com.jisu2345.R;

 class HideBottomBarRunnable implements Runnable {
     final DownLoadPagerActivity activity;

     HideBottomBarRunnable(DownLoadPagerActivity downloadhistoryactivity)
     {
         super();
         activity = downloadhistoryactivity;
     }

     public void run()
     {
         activity.findViewById(R.id.bottom_bar).setVisibility(View.GONE);
     }

 }
