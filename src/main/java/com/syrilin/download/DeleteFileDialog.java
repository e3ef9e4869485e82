/*
 * Delete confirmation dialog with a checkbox for also removing files. onCreate binds the checkbox
 * and installs DeleteConfirmListener as the default confirm action; callers that set their own
 * listener after show() replace it.
 */
package com.syrilin.download;

import android.content.Context;
import android.os.Bundle;
import android.widget.CheckBox;

import com.syrilin.widget.CustomDialog;
import com.jisu2345.R;

public class DeleteFileDialog extends CustomDialog {
	private String message;
	CheckBox deleteFileCheckBox;
	public DeleteFileDialog(Context context, int resLayout, String message) {
		super(context, resLayout);
		this.message = message;
	}
	
	public boolean isDeleteFileChecked()
    {
        // Valid only after onCreate has run, because the checkbox field is assigned there.
        return deleteFileCheckBox.isChecked();
    }
	
	   @Override
	   protected void onCreate(Bundle savedInstanceState)
	   {
	           super.onCreate(savedInstanceState);
	           deleteFileCheckBox = (CheckBox)contentView.findViewById(R.id.deleteFileCheckBox);
	           setConfirmListener(new DeleteConfirmListener(this, getContext()));
	           setTitleText(message);
	           setTitleIcon(R.drawable.dialog_icon_delete);
	   }
}
