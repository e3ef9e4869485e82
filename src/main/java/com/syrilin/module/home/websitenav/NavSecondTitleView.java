/*
 * A horizontal subtitle row made of a line icon, a title that takes the remaining width, and an
 * optional "更多" button on the right. The three-argument constructor builds the children and
 * applies the initial night mode. setNightMode then recolors them, setTitle sets the text, and
 * setOnMoreViewListener wires the button.
 */
package com.syrilin.module.home.websitenav;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.syrilin.NightModeListener;
import com.jisu2345.R;

public class NavSecondTitleView extends LinearLayout implements NightModeListener {
    private ImageView icon;
    private TextView titleView, moreView;

    public NavSecondTitleView(Context context, AttributeSet attrs) {
        // Creates no child views, while the other methods use children that only the
        // three-argument constructor creates.
        super(context, attrs);
    }

    public NavSecondTitleView(Context context, boolean night, boolean showMore) {
        super(context);
        this.setGravity(Gravity.CENTER_VERTICAL);
        LinearLayout.LayoutParams layoutParams = new LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        // One subtitle dimension supplies the top, bottom and left margins; no right margin is
        // set.
        layoutParams.topMargin = (int) getResources().getDimension(R.dimen.wbs_subtitle_padding_tb);
        layoutParams.bottomMargin = (int) getResources().getDimension(R.dimen.wbs_subtitle_padding_tb);
        layoutParams.leftMargin = (int) getResources().getDimension(R.dimen.wbs_subtitle_padding_tb);
        this.setLayoutParams(layoutParams);

        icon = new ImageView(context);
        this.addView(icon);

        int padding = (int) getResources().getDimension(R.dimen.wbs_subtitle_padding_l);
        titleView = new TextView(context);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                getResources().getDimension(R.dimen.textsize_15));
        LinearLayout.LayoutParams titleLayout = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        // With weight 1 the title takes all spare width, which pushes the more button to the right
        // edge.
        titleLayout.weight = 1.0F;
        titleView.setPadding(padding, 0, 0, 0);
        titleView.setLayoutParams(titleLayout);
        this.addView(titleView);

        if (showMore) {
            moreView = new TextView(context);
            moreView.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                    getResources().getDimension(R.dimen.textsize_12));
            moreView.setText("更多");
            LinearLayout.LayoutParams moreLayout = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            // Reuses the title's left padding as the button's right margin, so both ends are inset
            // by the same amount.
            moreLayout.rightMargin = padding;
            moreView.setLayoutParams(moreLayout);
            this.addView(moreView);
        }

        // Runs last, after moreView may have been created, so the button gets styled as well.
        setNightMode(night);
    }

    @Override
    public void setNightMode(Boolean night) {
        titleView.setTextColor(getResources().getColor(night ? R.color.wbs_second_title_night_color : R.color.wbs_second_title_color));
        icon.setImageResource(night ? R.drawable.nav_second_title_night_line : R.drawable.nav_second_title_line);

        // moreView is null when showMore was false, and then only the title and icon change.
        if (moreView != null) {
            moreView.setTextColor(getResources().getColor(night ? R.color.wbs_second_title_night_color : R.color.white));
            moreView.setBackgroundResource(night ? R.drawable.nav_more_btn_bg_night : R.drawable.nav_more_btn_bg);
        }
    }

    public void setOnMoreViewListener(View.OnClickListener listener) {
        // A null listener, or a row built without the button, leaves things unchanged.
        if (listener != null && moreView != null) {
            moreView.setOnClickListener(listener);
        }
    }

    public void setTitle(String title) {
        // A null title keeps the current text.
        if (title != null) {
            titleView.setText(title);
        }
    }
}
