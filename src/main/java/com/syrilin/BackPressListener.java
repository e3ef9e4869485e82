package com.syrilin;

/**
 * Set on DaoHangActivity by a page that wants the back key. The news page's listener declares no
 * handling, so the key stays with the activity.
 */
public interface BackPressListener {
}
