/*
 * On the first tap of the name field, shows the cursor and selects the name up to its last dot, so
 * typing replaces the base name and keeps the extension.
 */
package com.syrilin.download;

import android.text.Selection;
import android.view.View;

 class FileNameSelectListener implements android.view.View.OnClickListener{
	 final DownloadStartDialog dialog;
	 FileNameSelectListener(DownloadStartDialog dialog){
		 this.dialog = dialog;
	 }
	 public void onClick(View view)
     {
         if(dialog.firstClick)
         {
        	 dialog.fileNameEdit.setCursorVisible(true);
             String filename = dialog.fileNameEdit.getText().toString();
             dialog.fileNameEdit.setText(filename);
             int selectIndex;
             // Example: "report.tar.gz" selects "report.tar"; a name with no dot is selected
             // whole.
             if(filename.lastIndexOf(".")==-1)
                 selectIndex = filename.length();
             else
                 selectIndex = filename.lastIndexOf(".");
             Selection.setSelection(dialog.fileNameEdit.getText(), 0, selectIndex);
             dialog.firstClick = false;
         }
     }
}
