/*
 * Activity hosting the download pages in a swipeable pager; it starts the download service on
 * creation and shows external storage usage in a bottom bar. While resumed, a SdcardPollThread
 * calls updateSdcardInfo off the main thread every five seconds, and that method posts either a
 * SdcardInfoUpdater or a HideBottomBarRunnable to the UI thread. The volatile stopped flag, set in
 * onStop and cleared in onResume, ends the polling loop along with the thread's own stop request.
 */
package com.syrilin.download;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.os.StatFs;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.syrilin.BaseActionBarActivity;
import com.syrilin.browser.bookmark.HisFavViewPager;
import com.syrilin.common.util.AppUtils;
import com.syrilin.common.util.TimeLogger;
import com.syrilin.downloadprovider.downloads.DownloadService;
import com.jisu2345.R;

import java.io.File;

public class DownLoadPagerActivity extends BaseActionBarActivity {

	private HisFavViewPager pager;
	private DownloadPagerAdapter pagerAdapter;
	private SdcardPollThread sdcardThread;
	TextView sdcardInfoText;
	ProgressBar sdcardProgress;
	private View nightModeView;
	private boolean nightMode;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The theme is chosen before super.onCreate and setContentView so the inflated views take
		// the night or day style.
		nightMode = AppUtils.isReaderNightMode(this);
	
		if (nightMode) {
			setTheme(R.style.ActionBarThemeDaoHang_night);
		} else {
			setTheme(R.style.ActionBarThemeDaoHang);
		}
		super.onCreate(savedInstanceState);
		setContentView(R.layout.download_pager_layout);

		pager = (HisFavViewPager) findViewById(R.id.pager);

		pagerAdapter = new DownloadPagerAdapter(this, getSupportFragmentManager());
		pager.setAdapter(pagerAdapter);

		startDownloadService();
		sdcardInfoText = (TextView) findViewById(R.id.sdcard_info);
		sdcardProgress = (ProgressBar) findViewById(R.id.sdcard_info_progress);
		setNightMode(nightMode);
		
	}

	@Override
	public void onResume() {
		super.onResume();
		// The earlier poller is asked to stop first, so its loop exits at its next check instead
		// of running beside the new one.
		if (sdcardThread != null) {
			sdcardThread.requestStop();
		}
		stopped = false;
		sdcardThread = new SdcardPollThread(this);
		sdcardThread.start();
	}

	public void setViewPagerCanScroll(boolean canScroll) {
		pager.setSwipeEnabled(canScroll);
	}

	/**
	 * Starts the download service.
	 */
	private void startDownloadService() {
		Intent intent = new Intent();
		intent.setClass(this, DownloadService.class);
		startService(intent);
	}
	
	/**
	 * Written on the UI thread and read by the polling thread, hence volatile.
	 */
	volatile boolean stopped = false;
	

	@Override
	protected void onStop() {
		super.onStop();
		stopped = true;
	}

	/**
	 * Updates the sdcard usage info
	 */
	final void updateSdcardInfo() {
		long start = System.currentTimeMillis();
		// Runs on the polling thread, so every view change is posted through runOnUiThread.
		if (!Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
			runOnUiThread(new HideBottomBarRunnable(this));
			//底部的进度条不显示了。
		} else {
			File dir = Environment.getExternalStorageDirectory();
			long totalBytes = 0;
			long availableBytes = 0;
			try {
				StatFs dirStat = new StatFs(dir.getPath());
				long blockSize = dirStat.getBlockSize();
				long totalBlocks = dirStat.getBlockCount();
				// blockSize is a long, so the product is computed in long: 1,000,000 free blocks
				// of 4096 bytes gives 4,096,000,000 without int overflow.
				availableBytes = dirStat.getAvailableBlocks() * blockSize;
				totalBytes = totalBlocks * blockSize;
				runOnUiThread(new SdcardInfoUpdater(this, availableBytes, totalBytes));
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}
		long end = System.currentTimeMillis();
		TimeLogger.logDuration(start, end);
	}

	  public void customAddDialog(Context context){
		  Dialog dialog = new Dialog(context, R.style.CustomDialog);  
	        LayoutInflater inflater = LayoutInflater.from(context);  
	        View view = inflater.inflate(R.layout.delete_rource_files_dialog, null);  
	        dialog.setContentView(view);  
	        dialog.setCancelable(true);   //是否可以取消  
	        dialog.setCanceledOnTouchOutside(true);   //是否在下次触动时隐藏该对话框  
	        dialog.show();  
	      
	    }

	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}

	public void setNightMode(Boolean nightMode) {
		if (nightModeView == null) {
			nightModeView = new View(this);
		}
		AppUtils.updateNightOverlay(this, this.nightMode, nightModeView);
	}
}
