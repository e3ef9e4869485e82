/*
 * Closes the popup on the Menu key while it is showing and reports the key as consumed; any other
 * key, or Menu while hidden, returns false.
 */
package com.syrilin.widget;

import android.view.KeyEvent;
import android.view.View;

class MenuKeyListener implements View.OnKeyListener {
    
    /** home pop menu */
    final HomeMenuPopup menu;
    
    MenuKeyListener(HomeMenuPopup parent) {
        menu = parent;
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        boolean isOk = false;
        if ((keyCode == KeyEvent.KEYCODE_MENU) && (menu.isShowing())) {
            menu.dismiss();
            isOk = true;
        }
        return isOk;
    }
}
