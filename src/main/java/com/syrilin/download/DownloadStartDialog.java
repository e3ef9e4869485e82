/*
 * Dialog shown before a download starts, prefilled with a guessed file name and the formatted
 * size. The constructor stores the URL, size text, Content-Disposition and MIME type; initView
 * finds the views, guesses the name with URLUtil.guessFileName and installs the confirm and
 * name-field listeners, which read url, fileNameEdit and firstClick directly.
 */
package com.syrilin.download;

import android.content.Context;
import android.text.format.Formatter;
import android.webkit.URLUtil;
import android.widget.EditText;
import android.widget.TextView;

import com.syrilin.widget.CustomDialog;
import com.jisu2345.R;

public class DownloadStartDialog extends CustomDialog{
	
	String url;
	EditText fileNameEdit;
	private TextView fileSizeText;
	private String fileSize;
	private String contentDisposition = null;
	private String mimeType = null;
	/**
	 * Stays true until the first tap on the name field; FileNameSelectListener clears it so the
	 * selection happens once.
	 */
	boolean firstClick = true;
	public DownloadStartDialog(Context context, String url, long contentLength,
			String contentDisposition, String mimeType) {
		super(context, R.layout.dialog_download_start);
		this.url = url;
		// The length is formatted once here and only displayed by initView.
		fileSize = Formatter.formatFileSize(context, contentLength);
		this.contentDisposition = contentDisposition;
		this.mimeType = mimeType;
	}
	
	@Override
	protected void initView() {
		super.initView();
		setButtonColor(R.color.dialog_btn_blue);
		fileNameEdit = (EditText) contentView.findViewById(R.id.dialog_down_filename_edv);
		fileSizeText = (TextView) contentView.findViewById(R.id.dialog_down_filesize);
		setTitleText("");
		setTitleIcon(R.drawable.dialog_download_icon);
		fileSizeText.setText(fileSize);
		String fileName = URLUtil.guessFileName(url, contentDisposition, mimeType);
		if (fileName != null) {
			fileNameEdit.setText(fileName);
		}
		setConfirmListener(new DownloadConfirmListener(this));
		
		fileNameEdit.setOnClickListener(new FileNameSelectListener(this));
	}
}
