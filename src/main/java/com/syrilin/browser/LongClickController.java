/*
 * Turns long presses on the browser web view into a popup menu for images, with view, save and
 * share actions. init, not the constructor, registers the static instance, so getInstance returns
 * null until init runs. PageLongClickListener reaches the controller through that instance. The
 * image click listeners use its activity and call back into viewImage.
 */
package com.syrilin.browser;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.ContextMenu;
import android.view.View;
import android.webkit.WebView;

import com.syrilin.widget.senab.photoview.PhotoViewActivity;
import com.jisu2345.R;

public class LongClickController {

    public static LongClickController instance; // 单例调用

    private Context context;
    private NavBarView navBar;
    final Activity activity;

    public LongClickController(Activity activity) {
        this.activity = activity;
    }

    public static LongClickController getInstance() {
        // Returns the controller that last ran init, or null if none has.
        return instance;
    }

    public void init(Context context, NavBarView navBar) {
        // A later init replaces the registered controller.
        instance = this;
        this.context = context;
        this.navBar = navBar;
    }

    //大图浏览
    void viewImage(final String url) {
        // The URL is handed to PhotoViewActivity under the "picUrl" extra.
        if (getActivity() != null) {
            Intent i = new Intent();
            i.setClass(getActivity(), PhotoViewActivity.class);
            i.putExtra("picUrl", url);
            getActivity().startActivity(i);
        }
    }

    /**
     * 处理长按事件
     */
    protected boolean handleLongClick(ContextMenu menu, View view,
                                      ContextMenu.ContextMenuInfo menuInfo) {
        if (view instanceof TitleBarView) {
            // Returning false leaves the long press to the default handling.
            return false;
        }
        if (!(view instanceof WebView)) {
            return false;
        }
        final WebView webView = (WebView) view;
        final WebView.HitTestResult result = webView.getHitTestResult();
        if (result == null) {
            return false;
        }
        int type = result.getType();
        // Editable text and unknown targets keep their own long-press behaviour.
        if (type == WebView.HitTestResult.UNKNOWN_TYPE || type == WebView.HitTestResult.EDIT_TEXT_TYPE) {
            return false;
        }

        // The casts here and below require a BrowserWebView hosted in a BrowserActivity.
        final BrowserWebView browserWebView = (BrowserWebView) webView;
        WebClickLongMenu menuDialog = new WebClickLongMenu(context);

        // Places the menu at the raw screen point of the touch, as recorded by the web view.
        int x = (int) browserWebView.touchRawX;
        int y = (int) browserWebView.touchRawY;
        menuDialog.setLocation(x, y);

        // The title bar height becomes the extra clearance that show uses when it moves the menu
        // above the touch point.
        menuDialog.setOffsetY(((BrowserActivity) getActivity()).getTitleBar().getHeight());

        menuDialog.setAnchorView(browserWebView);

        final String url = result.getExtra();
        View itemView = null;

        switch (type) {
            // Only image hits get a menu. Type 1 selects the image menu layout, whose buttons are
            // wired here to the tapped URL.
            case WebView.HitTestResult.IMAGE_TYPE:
            case WebView.HitTestResult.SRC_IMAGE_ANCHOR_TYPE:

                itemView = menuDialog.show(1);

                itemView.findViewById(R.id.button_viewimage)
                        .setOnClickListener(
                                new ViewImageClickListener(
                                        this, menuDialog, url));

                itemView.findViewById(R.id.button_saveimage)
                        .setOnClickListener(
                                new SaveImageClickListener(this, url,
                                        menuDialog));


                itemView.findViewById(R.id.button_shareimage)
                        .setOnClickListener(
                                new ShareImageClickListener(this, url,
                                        menuDialog));
                break;
            default:
                // Any other hit type returns false without showing the menu that was built.
                Log.w("Controller", "We should not get here.");
                return false;
        }
        // True consumes the long press.
        return true;
    }

    public void refresh() {
        // Does nothing until init has supplied a navigator.
        if (navBar != null) {
            navBar.applyFullMode(context);
        }
    }

    public Activity getActivity() {
        return activity;
    }
}
