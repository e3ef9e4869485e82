/*
 * Builds a full-width row holding one centered title taken from an Advertisement. When the ad has
 * text, tapping the row goes to the activity's website click listener, and the ad, its url, its
 * title and a status marker are stored as view tags. Without ad text the row shrinks to a
 * bottom-margin spacer. Callers add getView() to their layout and call setNightMode to recolor the
 * text and background.
 */
package com.syrilin.module.home.websitenav;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.syrilin.DaoHangActivity;
import com.syrilin.NightModeListener;
import com.syrilin.module.home.model.Advertisement;
import com.jisu2345.R;

public class NavAdView implements NightModeListener {
    private Context context;
    private LinearLayout container;
    private TextView titleView;

    public NavAdView(Context context, DaoHangActivity activity, Advertisement ad) {
        this.context = context;
        container = new LinearLayout(context);
        titleView = new TextView(context);
        titleView.setGravity(Gravity.CENTER);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimension(R.dimen.textsize_15));
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, (int) context.getResources().getDimension(R.dimen.wbs_ad_height));
        // An ad with empty title text is handled the same as no ad at all.
        if (ad != null && !ad.t.equals("")) {
            titleView.setText(ad.t);
            if (activity != null) {
                container.setOnClickListener(activity.websiteBtnClickListener);
            }
            // The ad goes under the default tag key, and its url, title and the fixed status
            // "dibumore" go under keyed tags, so the clicked view carries all of them.
            container.setTag(ad);
            container.setTag(R.tag.website_nav_url, ad.u);
            container.setTag(R.tag.website_nav_title, ad.t);
            container.setTag(R.tag.website_nav_url_status, "dibumore");
        } else {
            // Without an ad the row only keeps a bottom margin
            layoutParams.height = (int) context.getResources().getDimension(R.dimen.website_nav_ad_margin_bottom);
        }
        titleView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.wbs_btn_more, 0);
        titleView.setCompoundDrawablePadding(5);
        container.setLayoutParams(layoutParams);
        container.setGravity(Gravity.CENTER);
        container.addView(titleView);
        // Starts with the day background, and the title has no explicit text color until
        // setNightMode is called.
        container.setBackgroundResource(R.drawable.website_item_bg);
    }

    public View getView() {
        return this.container;
    }

    public void setTitle(String title) {
    }


    @Override
    public void setNightMode(Boolean night) {
        titleView.setTextColor(context.getResources().getColor(night ? R.color.wbs_recommend_text_color_night : R.color.wbs_default_text_color));
        this.container.setBackgroundResource(night ? R.drawable.website_item_night_bg : R.drawable.website_item_bg);
    }
}
