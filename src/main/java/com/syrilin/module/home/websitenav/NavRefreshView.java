/*
 * A right-aligned, wrap-content LinearLayout with a fixed height and bottom margin, holding one
 * label that shows the refresh text. The layout is built in the constructor. Background and
 * horizontal padding are only applied by setNightMode, which also recolors the label.
 */
package com.syrilin.module.home.websitenav;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.syrilin.NightModeListener;
import com.jisu2345.R;

public class NavRefreshView extends LinearLayout implements NightModeListener {
    private Context context;
    private TextView label;
    int textPadding;

    public NavRefreshView(Context context) {
        // Delegates with null attributes, so instances built in code get the same layout as
        // inflated ones.
        this(context, null);
    }

    public NavRefreshView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;

        int w = LayoutParams.WRAP_CONTENT;
        // The int cast truncates dimensions to whole pixels, so 30.7 becomes 30.
        int h = (int) getResources().getDimension(R.dimen.wbs_nav_refresh_height);
        LayoutParams layoutParams = new LayoutParams(w, h);
        layoutParams.gravity = Gravity.RIGHT;
        layoutParams.bottomMargin = (int) getResources().getDimension(R.dimen.wbs_nav_refresh_bottomMargin);
        this.setLayoutParams(layoutParams);
        this.setGravity(Gravity.CENTER);
        initLabel();
    }

    private void initLabel() {
        label = new TextView(context);
        label.setTextColor(getResources().getColor(R.color.white));
        label.setText(R.string.nav_refresh_text);

        // Kept in a field so setNightMode can reapply the same left padding.
        textPadding = (int) getResources().getDimension(R.dimen.wbs_nav_refresh_text_padding);

        label.setPadding(textPadding, 0, 0, 0);

        label.setTextSize(TypedValue.COMPLEX_UNIT_PX,

                getResources().getDimension(R.dimen.textsize_14));
        addView(label);
    }

    @Override
    public void setNightMode(Boolean night) {
        // Setting a background can replace the view's padding with the drawable's own, so the
        // padding is set again right after.
        setBackgroundResource(night ? R.drawable.wbs_nav_refresh_night_selector : R.drawable.wbs_nav_refresh_selector);
        setPadding(

                (int) getResources().getDimension(R.dimen.nav_huan_padding_l), 0,

                (int) getResources().getDimension(R.dimen.nav_huan_padding_r), 0);

        label.setPadding(textPadding, 0, 0, 0);

        // In day mode the label stays white, matching initLabel; night mode uses its own color
        // resource.
        label.setTextColor(getResources().getColor(night ? R.color.nav_refresh_text_night_color : R.color.white));
    }
}
