/*
 * Progress dialog with its own layout, whose image starts a loading rotation once the dialog is
 * created. AboutActivity builds it through newInstance and shows it while a version check runs.
 */
package com.syrilin.module.setting;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import com.jisu2345.R;

public class CheckingProgressDialog extends ProgressDialog{
	/**
	 * Kept so that onCreate, which runs when the dialog is first shown rather than in the
	 * constructor, can load the animation.
	 */
	Context context;

	public CheckingProgressDialog(Context context) {
		super(context);
		this.context = context;
	}
	
	/**
	 * Factory that simply calls the constructor; it does not show the dialog.
	 */
	public static CheckingProgressDialog newInstance(Context context){
		return new CheckingProgressDialog(context);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.upgrade_dia_checking_progress);
		ImageView loadingView = (ImageView) findViewById(R.id.load_progressBar);
		Animation rotation = AnimationUtils.loadAnimation(context,
				R.anim.loading_progress);
		// 启动加载动画
		loadingView.startAnimation(rotation);
	}


}
