/*
 * Error page shown in place of a page that failed to load, with back and refresh buttons. One view
 * is cached per Context object and replaced when another context asks for it. bind must supply the
 * activity, web view and navigator before the buttons can act. setFailingUrl records the URL that
 * refresh falls back to. inflateLayout swaps between portrait and landscape layouts and reapplies
 * the stored night-mode colours to the new child views.
 */
package com.syrilin.browser;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.syrilin.NightModeListener;
import com.syrilin.common.util.AppUtils;
import com.jisu2345.R;

public class ErrorPageView extends LinearLayout implements View.OnClickListener, NightModeListener {
    private TextView backButton;
    private TextView refreshButton;
    public String failingUrl;
    private WebView webView;
    private NavBarView webNavigator;
    private View backgroundView;
    private LinearLayout buttonBar;
    private TextView pageFailureText;
    private TextView addressFailureText;
    private TextView connectionFailureText;
    private TextView incorrectAddressText;
    private Context context;
    /**
     * Remembered so that every re-inflation can restore the current colours.
     */
    private boolean nightMode;
    private static ErrorPageView instance = null;
    private Activity activity;

    public ErrorPageView(Context context) {
        // The constructor always starts with the portrait layout and day colours.
        super(context);
        this.context = context;
        inflateLayout(false);
    }

    public static ErrorPageView getInstance(Context context) {
        // Contexts are compared by reference. Example: a request from activity A and then from
        // activity B leaves only B's view cached, and a later request from A builds a new one.
        if (instance == null || instance.context != context) {
            instance = new ErrorPageView(context);
        }
        return instance;
    }

    /** Drops the shared view of an activity that goes, so that it does not keep the activity. */
    public static void release(Context context) {
        // Clears the cache only when it belongs to this context, so releasing an older activity
        // keeps a newer activity's view.
        if (instance != null && instance.context == context) {
            instance = null;
        }
    }

    public void goBack() {
        // With page history, goBack steps back and calls setForwardlock(true) on the navigator, so
        // a navigator must be bound. Without history it finishes the bound activity. If nothing is
        // bound, it does nothing.
        if (webView != null && webView.canGoBack()) {
            webView.goBack();
            webNavigator.setForwardlock(true);
        } else if (activity != null) {
            activity.finish();
        }
    }

    public void bind(Activity activity, WebView webView, NavBarView webNavigator) {
        // Must be called before either button is clicked; reload dereferences webView without a
        // check.
        this.activity = activity;
        this.webView = webView;
        this.webNavigator = webNavigator;
    }

    public void inflateLayout(boolean isLandscape) {
        // Clears the previous layout so the two layouts never stack. The lookups below then point
        // the fields at the new child views.
        removeAllViews();
        if (isLandscape) {
            LayoutInflater.from(context).inflate(R.layout.not_open_landscape_page, this, true);
        } else {
            LayoutInflater.from(context).inflate(R.layout.not_open_portrait_page, this, true);
        }
        backgroundView = findViewById(R.id.rlayout_404_bg);
        backButton = (TextView) findViewById(R.id.tv_404_back);
        refreshButton = (TextView) findViewById(R.id.tv_404_refresh);
        buttonBar = (LinearLayout) findViewById(R.id.button_bar);
        pageFailureText = (TextView) findViewById(R.id.tv_page_failure);
        connectionFailureText = (TextView) findViewById(R.id.tv_connection_failure);
        incorrectAddressText = (TextView) findViewById(R.id.tv_incorrect_address);
        addressFailureText = (TextView) findViewById(R.id.tv_address_failure);
        backButton.setOnClickListener(this);
        refreshButton.setOnClickListener(this);
        // Fresh views come in with the layout's default colours, so the stored mode is applied
        // again.
        setNightMode(nightMode);
    }

    public void reload() {
        // Without a network, refresh does nothing. When the failed load left no real page (null or
        // about:blank), it loads the recorded failing URL; otherwise it reloads.
        if (AppUtils.hasNetwork(true)) {
            if (webView.getOriginalUrl() == null || webView.getOriginalUrl().equals("about:blank")) {
                webView.loadUrl(failingUrl);
            } else {
                webView.reload();
            }
        }
    }

    public void updateLayout(boolean showBackground) {
        // The layout is re-inflated on every call, even when the orientation has not changed.
        // Square or undefined orientations keep the current layout.
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            inflateLayout(true);
        } else if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            inflateLayout(false);
        }
        if (backgroundView != null) {
            backgroundView.setVisibility(showBackground ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public void onClick(View view) {
        // Buttons are compared by identity, so only the views from the latest inflation match.
        if (view == backButton) {
            goBack();
        } else if (view == refreshButton) {
            reload();
        }
    }

    public void setFailingUrl(String failingUrl) {
        this.failingUrl = failingUrl;
    }

    @Override
    public void setNightMode(Boolean enabled) {
        // The Boolean is unboxed here, so it must not be null. Each view below is null-checked in
        // case a layout lacks it.
        nightMode = enabled;
        if (buttonBar != null) {
            buttonBar.setBackgroundResource(enabled ? R.drawable.browser_error_page_bg_night : R.drawable.browser_error_page_bg);
        }
        if (pageFailureText != null) {
            pageFailureText.setTextColor(context.getResources().getColor(enabled ? R.color.tv_page_error_color_night : R.color.tv_page_error_color));
        }
        if (connectionFailureText != null) {
            connectionFailureText.setTextColor(context.getResources().getColor(enabled ? R.color.tv_page_error_reason_color_night : R.color.tv_page_error_reason_color));
        }
        if (incorrectAddressText != null) {
            incorrectAddressText.setTextColor(context.getResources().getColor(enabled ? R.color.tv_page_error_reason_color_night : R.color.tv_page_error_reason_color));
        }
        if (addressFailureText != null) {
            addressFailureText.setTextColor(context.getResources().getColor(enabled ? R.color.tv_page_error_reason_color_night : R.color.tv_page_error_reason_color));
        }
        if (backgroundView != null) {
            backgroundView.setBackgroundColor(context.getResources().getColor(enabled ? R.color.tv_page_bg_color_night : R.color.tv_page_bg_color));
        }
    }
}
