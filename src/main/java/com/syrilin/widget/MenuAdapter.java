/*
 * Supplies the home popup menu's rows. Labels come from a string array resource, and each row is a
 * new TextView with its icon on the left. Icons are chosen by position from a day or a night
 * array, following the owning popup's nightMode flag, which applyTheme reads on every call. After
 * the flag changes, refreshing the data set rebuilds rows in the current theme. The row count
 * equals the label count, and positions index the five-entry icon arrays directly, so the label
 * array must not hold more than five entries.
 */
package com.syrilin.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Resources;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.jisu2345.R;

/**
 * home pop menu adapter
 */
class MenuAdapter extends BaseAdapter {
    /** Icon set for daytime mode */
    private int[] iconsDay = new int[] { R.drawable.shoucang_history,
            R.drawable.download_selector_popwindow, R.drawable.message_selector,
            R.drawable.system_setting, R.drawable.exit_selector };
    /** Icon set for night mode */
    private int[] iconsNight = new int[] {
            R.drawable.homepop_shoucang_history_night,
            R.drawable.homepop_download_night, R.drawable.homepop_message_night,
            R.drawable.homepop_system_night, R.drawable.homepop_exit_night };
    /** menu labels */
    private String[] labels;
    /** host context */
    private Context context;
    /** content inflater */
    private LayoutInflater inflater;
    /** menu */
    final HomeMenuPopup menu;
    
    /**
     * public constructor
     * @param parent owning popup
     * @param mContext host context
     */
    public MenuAdapter(HomeMenuPopup parent, Context mContext) {
        // Keeps the popup so that applyTheme can read its nightMode for each row.
        this.menu = parent;
        this.context = mContext;
        this.inflater = LayoutInflater.from(mContext);
        // Labels are loaded once here, so the count stays fixed for this adapter's lifetime.
        this.labels = mContext.getResources().getStringArray(
                R.array.home_menu_array);
    }

    /**
     * gain label from adapter
     * @param index item index
     * @return String
     */
    public String getLabel(int index) {
        // An index outside 0 to count-1 throws ArrayIndexOutOfBoundsException.
        return labels[index];
    }

    /**
     * apply day or night colors, icon and background
     * @param tv item view
     * @param index item index
     */
    public void applyTheme(TextView tv, int index) {
        // Text color, icon and selector background all switch on the popup's current flag,
        // overwriting the day values that getView set first.
        tv.setTextColor((this.menu.nightMode) ? (context.getResources()
                .getColor(R.color.home_pop_menu_txt_night)) : (context
                .getResources().getColor(R.color.home_popup_txt_color)));
        tv.setCompoundDrawablesWithIntrinsicBounds(context.getResources().getDrawable(
                menu.nightMode ? iconsNight[index] : iconsDay[index]), null, null, null);
        tv.setBackgroundResource((this.menu.nightMode) ? (R.drawable.base_list_item_night_selector)
                : (R.drawable.base_list_item_selector));
    }

    public int getCount() {
        // The count follows the label resource, not the icon arrays.
        return this.labels.length;
    }

    public Object getItem(int position) {
        return getLabel(position);
    }

    public long getItemId(int position) {
        // The position doubles as the item id.
        return position;
    }

    @SuppressLint("NewApi")
    public View getView(int position, View convertView, ViewGroup parent) {
        Resources res = context.getResources();
        // getDimension returns pixels, and the cast truncates them, so 47.6 becomes 47.
        int itemHeight = (int) res.getDimension(R.dimen.home_menu_item_height);
        AbsListView.LayoutParams layoutParams = new AbsListView.LayoutParams(
                AbsListView.LayoutParams.MATCH_PARENT, itemHeight);
        int paddingLeft = (int) res.getDimension(R.dimen.home_menu_item_padding_left);
        TextView tv = new TextView(this.context);
        tv.setGravity(Gravity.CENTER_VERTICAL);
        tv.setTextColor(res.getColor(R.color.home_popup_txt_color));
        // Pixels, matching the pixel value getDimension returns.
        tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, res.getDimension(R.dimen.textsize_14));
        tv.setLayoutParams(layoutParams);
        tv.setPadding(paddingLeft, 0, 0, 0);
        int padding = (int) res.getDimension(R.dimen.home_menu_drawablePadding);
        tv.setText(getLabel(position));
        // The day icon and default selector are set first; applyTheme then replaces them when
        // night mode is on.
        tv.setCompoundDrawablesWithIntrinsicBounds(context.getResources()
                .getDrawable(iconsDay[position]), null, null, null);
        tv.setCompoundDrawablePadding(padding);
        tv.setBackgroundResource(R.drawable.base_list_item_selector);
        // Must run last so that its theme values win over the defaults above.
        applyTheme(tv, position);
        return tv;
    }
}
