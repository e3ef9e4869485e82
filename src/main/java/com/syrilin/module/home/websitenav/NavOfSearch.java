/*
 * Shows a search bar whose hint text and search button open the URL-entry screen, and also builds
 * an icon row holding a search icon and a more icon. The constructors only store the context. init
 * builds the views, loads the animations and applies the colour mode, and it must run before
 * setNightMode or a click is handled. setSearchVisible starts an animation only when the requested
 * state differs from the stored one, and listeners given this view are attached to those
 * animations. The more icon opens a popup menu, created anew on each press with the current night
 * mode.
 */
package com.syrilin.module.home.websitenav;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.syrilin.NightModeListener;
import com.syrilin.browser.urlenter.BrowserUrlEnterActivity;
import com.syrilin.widget.HomeMenuPopup;
import com.jisu2345.R;
import com.statistic2345.core.StatisticAgent;

public class NavOfSearch extends LinearLayout implements View.OnClickListener, NightModeListener {

    private TextView hintView;

    private TextView searchButton;

    private ImageView searchIcon;

    LinearLayout searchBox;

    LinearLayout iconRow;

    LinearLayout buttonRow;

    LinearLayout.LayoutParams buttonParams;

    LinearLayout.LayoutParams iconParams;

    private View iconDivider;

    private View buttonDivider;

    private ImageView moreIcon;

    private Activity activity;

    /**
     * Starts true, so a first setSearchVisible(true) starts nothing, while a first false starts
     * the button row's animation.
     */
    private boolean visible = true;

    Animation searchInAnimation;

    Animation iconInAnimation;

    Animation iconOutAnimation;

    Context context;

    private boolean nightMode;

    public NavOfSearch(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    public NavOfSearch(Context context) {
        super(context, null);
        this.context = context;
    }

    /**
     * A new popup is made on each call and kept in the field, taking the mode last stored by
     * setNightMode; its item listener is set after it is shown.
     */
    private void showPopup(View anchor) {
        popup = new HomeMenuPopup(context, nightMode);
        popup.showBelowAnchor(anchor);
        popup.setItemClickListener(new NavDingbuMenuListener(this));

    }

    private HomeMenuPopup popup;

    /**
     * Uses activity for the two image views, so init sets activity before calling this.
     */
    private void initViews() {
        iconRow = new LinearLayout(context);
        iconRow.setGravity(Gravity.CENTER_VERTICAL);
        searchIcon = new ImageView(activity);
        searchIcon.setImageResource(R.drawable.wbs_search_icon);
        int iconPadding = getResources().getDimensionPixelOffset(R.dimen.wbs_search_icon_padding_lr);
        searchIcon.setPadding(iconPadding, 0, iconPadding, 0);
        searchIcon.setOnClickListener(this);
        iconDivider = new View(context);
        int dividerPadding = getResources().getDimensionPixelOffset(R.dimen.wbs_search_driver_padding_tb);
        // One pixel wide and full height, inset at top and bottom by the divider padding.
        LinearLayout.LayoutParams dividerParams = new LayoutParams(1, LayoutParams.MATCH_PARENT);
        dividerParams.setMargins(0, dividerPadding, 0, dividerPadding);
        iconDivider.setLayoutParams(dividerParams);
        moreIcon = new ImageView(activity);
        moreIcon.setImageResource(R.drawable.search_three_point_light);
        moreIcon.setPadding(iconPadding, 0, iconPadding, 0);
        moreIcon.setOnClickListener(this);
        iconRow.addView(searchIcon);
        iconRow.addView(iconDivider);

        iconRow.addView(moreIcon);

        // The button row is a divider followed by the search button, which takes all leftover
        // width through weight 1.
        buttonRow = new LinearLayout(context);
        buttonDivider = new View(context);
        buttonDivider.setLayoutParams(new LayoutParams(1, LayoutParams.MATCH_PARENT));
        searchButton = new TextView(context);
        searchButton.setGravity(Gravity.CENTER);
        searchButton.setText("搜索");
        searchButton.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        searchButton.setOnClickListener(this);
        LayoutParams searchButtonParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        searchButtonParams.weight = 1;
        buttonRow.addView(buttonDivider);
        buttonRow.addView(searchButton, searchButtonParams);

    }

    /**
     * Each call creates fresh Animation objects; both in-animations come from one resource and
     * differ only in the listener attached.
     */
    public void loadAnimations() {
        searchInAnimation = AnimationUtils.loadAnimation(context, R.anim.nav_search_btn_anim_in);
        iconInAnimation = AnimationUtils.loadAnimation(context, R.anim.nav_search_btn_anim_in);
        iconOutAnimation = AnimationUtils.loadAnimation(context, R.anim.nav_search_btn_anim_out);
        searchInAnimation.setAnimationListener(new ShowIconRowListener(this));
        iconInAnimation.setAnimationListener(new ShowButtonRowListener(this));
    }

    @SuppressLint("NewApi")
    public void init(Activity activity, boolean nightMode) {
        this.activity = activity;
        // The button row gets a fixed width from a dimension, while the hint takes the rest
        // through weight 1 in blockParams.
        buttonParams = new LayoutParams(getResources().getDimensionPixelOffset(R.dimen.wbs_search_btn_widht), LayoutParams.MATCH_PARENT);
        iconParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
        int searchHeight = getResources().getDimensionPixelOffset(R.dimen.wbs_search_height);
        // blockParams is used for both the hint view and the search box itself.
        LayoutParams blockParams = new LayoutParams(LayoutParams.MATCH_PARENT, searchHeight);
        blockParams.weight = 1;
        int searchMarginH = getResources().getDimensionPixelOffset(R.dimen.wbs_search_padding_lr);
        blockParams.leftMargin = blockParams.rightMargin = searchMarginH;

        blockParams.gravity = Gravity.CENTER;
        searchBox = new LinearLayout(context);
        hintView = new TextView(context);
        hintView.setMaxLines(1);
        hintView.setGravity(Gravity.CENTER_VERTICAL);
        hintView.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        hintView.setText(R.string.wbs_search_hint);
        // Size is in pixels because the dimension is already resolved; the search button uses 16
        // sp instead.
        hintView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.textsize_16));

        Drawable hintIcon = getResources().getDrawable(R.drawable.nav_search_baidu_icon);

        hintView.setCompoundDrawablesWithIntrinsicBounds(hintIcon, null, null, null);
        int paddingPx = getResources().getDimensionPixelOffset(R.dimen.wbs_search_icon_padding);

        hintView.setCompoundDrawablePadding(paddingPx);
        hintView.setOnClickListener(this);
        buttonParams.gravity = Gravity.CENTER;
        iconParams.gravity = Gravity.CENTER;

        // Must come after the activity assignment above and before buttonRow is added below, since
        // this call creates buttonRow.
        initViews();

        searchBox.addView(hintView, blockParams);
        searchBox.addView(buttonRow, buttonParams);
        addView(searchBox, blockParams);

        loadAnimations();
        // Colours views that exist only after initViews, and stores the mode for the popup.
        setNightMode(nightMode);
    }

    public void setSearchVisible(boolean show) {
        // Same-state calls only store the value. Hiding animates the button row with the search
        // animation, and showing animates the icon row with the icon animation. Before init,
        // searchIcon is null, so no animation starts but visible still changes.
        if (visible != show) {
            if (show) {
                if (searchIcon != null && searchButton != null) {
                    iconRow.startAnimation(iconInAnimation);

                }
            } else {
                if (searchIcon != null && searchButton != null) {
                    buttonRow.startAnimation(searchInAnimation);
                }
            }
        }

        visible = show;
    }

    /**
     * Called when the timer slide of the header has reached its end.
     */
    public void onScrollFinished(boolean show) {
        setSearchVisible(show);
    }

    @Override
    public void onClick(View v) {
        // The hint, the search button and the search icon all lead to the same screen; the
        // transition uses the activity stored by init, so init must have run.
        if (v == hintView || v == searchButton || v == searchIcon) {
            Intent intent = new Intent(context, BrowserUrlEnterActivity.class);
            intent.putExtra("status", 2);
            context.startActivity(intent);
            activity.overridePendingTransition(R.anim.base_stay_orig_in, 0);
            StatisticAgent.onEvent(context, "baidusousuo");
        } else if (v == moreIcon) {
            // The popup is placed below the icon row, not below the more icon itself.
            showPopup(iconRow);
        }

    }

    @Override
    public void setNightMode(Boolean nightMode) {
        // Stored before the views change, so the next showPopup uses it.
        this.nightMode = nightMode;
        searchIcon.setImageResource(nightMode ? R.drawable.wbs_search_icon_night : R.drawable.wbs_search_icon);
        moreIcon.setImageResource(nightMode ? R.drawable.search_three_point_night : R.drawable.search_three_point_light);
        setBackgroundResource(nightMode ? R.drawable.wbs_item_background_night : R.drawable.home_page_yebg);
        searchBox.setBackgroundResource(nightMode ? R.drawable.wbs_search_background_night : R.drawable.wbs_nav_search_bg);

        hintView.setTextColor(getResources().getColor(nightMode ? R.color.wbs_search_hint_text_color_night : R.color.wbs_search_hint_text_color));
        searchButton.setBackgroundResource(nightMode ? R.drawable.btn_search_bg_night : R.drawable.btn_search_bg);
        searchButton.setTextColor(getResources().getColor(nightMode ? R.color.wbs_search_button_text_color_night : R.color.wbs_search_button_text_color));
        // Only the dividers are null-checked; the other views must already exist.
        if (buttonDivider != null) {
            buttonDivider.setBackgroundColor(getResources().getColor(nightMode ? R.color.wbs_search_button_text_color_night : R.color.wbs_search_driver_line));
        }
        if (iconDivider != null) {
            iconDivider.setBackgroundColor(getResources().getColor(nightMode ? R.color.website_base_line_night : R.color.wbs_search_driver_line));
        }
    }
}
