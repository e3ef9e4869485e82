/*
 * Callback interface with one no-argument method that reports a touch.
 */
package com.syrilin.module.home.websitenav;

public interface TouchListener {

    void onTouch();
}
