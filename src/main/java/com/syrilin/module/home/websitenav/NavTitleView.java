/*
 * A vertical LinearLayout holding a group header row: a left icon, a large title, a small
 * description text and, in the arrow variant, an expand/collapse arrow. addArrowRow or
 * addDeleteRow builds the row after construction; each call adds another row. expand and collapse
 * act only when an arrow exists: they swap the arrow image and, through setNightMode, the header
 * background. nightMode and expanded are kept as fields so setNightMode can choose the right
 * background. getTitleDes exposes the description view to click handlers that change it.
 */
package com.syrilin.module.home.websitenav;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.syrilin.NightModeListener;
import com.jisu2345.R;

public class NavTitleView extends LinearLayout implements NightModeListener {
    private Context context;

    private ImageView leftIcon;
    private TextView titleView;
    private TextView titleDes;
    private ImageView arrowIcon;
    /**
     * Fixed ids for the row's children; every NavTitleView uses the same values, so the ids are
     * unique only within one row.
     */
    private final int leftId = 1;
    private final int titleId = 2;
    private final int desId = 3;
    private final int arrowId = 4;
    /**
     * Starts true, so setNightMode picks the expanded backgrounds until collapse() is called.
     */
    private boolean expanded = true;
    /**
     * Remembered so expand and collapse, which take no mode argument, can pick the matching arrow
     * image.
     */
    private boolean nightMode;

    /**
     * Sets only the vertical orientation; the visible row comes from a later add call.
     */
    public NavTitleView(Context context) {
        super(context);
        this.context = context;
        this.setOrientation(LinearLayout.VERTICAL);
    }

    public NavTitleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        this.setOrientation(LinearLayout.VERTICAL);
        // Unlike the one-argument constructor, this one also centers children vertically.
        this.setGravity(Gravity.CENTER_VERTICAL);
    }

    /**
     * Shows the up arrow, marks the header expanded and reapplies night mode so the expanded
     * background is used. It does nothing when no arrow row was built, because arrowIcon is then
     * null.
     */
    public void expand() {
        if (arrowIcon != null) {
            arrowIcon.setImageResource(nightMode ? R.drawable.home_up_icon_night : R.drawable.home_up_icon);
            this.expanded = true;
            this.setNightMode(nightMode);
        }
    }

    /**
     * Builds the arrow row from the given icon and title resources; night sets the initial colors
     * and images.
     */
    public void addArrowRow(int leftIconResID, int titleResID, boolean night) {
        this.nightMode = night;
        LinearLayout titleLayout = new LinearLayout(context);
        // MATCH_PARENT with weight 1 lets the row fill this vertical layout's height.
        LinearLayout.LayoutParams rowParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        rowParams.weight = 1.0F;
        titleLayout.setLayoutParams(rowParams);

        LinearLayout.LayoutParams iconParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        iconParams.leftMargin = (int) getResources().getDimension(R.dimen.wbs_title_padding_l);
        iconParams.rightMargin = (int) getResources().getDimension(R.dimen.wbs_title_padding_r);

        iconParams.gravity = Gravity.CENTER_VERTICAL;

        leftIcon = new ImageView(context);
        leftIcon.setId(leftId);

        LinearLayout.LayoutParams titleParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        titleParams.weight = 1.0F;
        titleParams.gravity = Gravity.CENTER_VERTICAL;

        titleView = new TextView(context);
        titleView.setId(titleId);
        titleView.setTextColor(getResources().getColor(night ? R.color.wbs_title_night_color : R.color.wbs_title_color));
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                getResources().getDimension(R.dimen.textsize_18));

        LinearLayout.LayoutParams desParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        desParams.rightMargin = (int) getResources().getDimension(R.dimen.wbs_title_des_padding_r);
        desParams.gravity = Gravity.CENTER_VERTICAL;
        titleDes = new TextView(context);
        titleDes.setId(desId);
        // A color state list rather than a single color, so the description color can vary with
        // view state.
        titleDes.setTextColor(getResources().getColorStateList(night ? R.color.wbs_title_des_night_color : R.color.wbs_title_des_color));

        titleDes.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                getResources().getDimension(R.dimen.textsize_12));

        int arrowSize = (int) getResources().getDimension(R.dimen.wbs_group_arrow_size);
        LinearLayout.LayoutParams arrowParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        arrowParams.rightMargin = (int) getResources().getDimension(R.dimen.wbs_nav_title_des_padding_r);
        arrowParams.gravity = Gravity.CENTER_VERTICAL;
        arrowIcon = new ImageView(context);
        arrowIcon.setId(arrowId);
        // The arrow starts as the down icon; expand() and collapse() swap it later.
        arrowIcon.setImageResource(night ? R.drawable.home_down_icon_night : R.drawable.home_down_icon);

        // Children are added left to right in this order, and the weighted title takes the spare
        // width so the description and arrow sit at the right edge.
        titleLayout.addView(leftIcon, iconParams);
        titleLayout.addView(titleView, titleParams);
        titleLayout.addView(titleDes, desParams);
        titleLayout.addView(arrowIcon, arrowParams);
        this.addView(titleLayout);

        leftIcon.setImageResource(leftIconResID);
        titleView.setText(titleResID);

        // Applies the header background for the current expanded state and the title color.
        setNightMode(night);
    }

    /**
     * Shows the down arrow, marks the header collapsed and reapplies night mode. At night this
     * switches to the collapsed selector, while in day mode both states share one selector.
     */
    public void collapse() {
        if (arrowIcon != null) {
            arrowIcon.setImageResource(nightMode ? R.drawable.home_down_icon_night : R.drawable.home_down_icon);
            this.expanded = false;
            this.setNightMode(nightMode);
        }
    }

    /**
     * Builds the delete row: icon, title and a centered "删除网址" label with a delete icon on its
     * left. DeleteConfirmClickListener compares the label text to choose between entering and
     * leaving delete mode.
     */
    public void addDeleteRow(int leftIconResID, int titleResID, boolean night) {
        this.nightMode = night;
        LinearLayout titleLayout = new LinearLayout(context);
        LinearLayout.LayoutParams rowParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        rowParams.weight = 1.0F;
        titleLayout.setLayoutParams(rowParams);

        LinearLayout.LayoutParams iconParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        iconParams.leftMargin = (int) getResources().getDimension(R.dimen.wbs_title_padding_l);
        iconParams.rightMargin = (int) getResources().getDimension(R.dimen.wbs_title_padding_r);
        iconParams.gravity = Gravity.CENTER_VERTICAL;
        leftIcon = new ImageView(context);
        leftIcon.setId(leftId);
        LinearLayout.LayoutParams titleParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        titleParams.weight = 1.0F;
        titleParams.gravity = Gravity.CENTER_VERTICAL;
        titleView = new TextView(context);
        titleView.setId(titleId);
        titleView.setTextColor(getResources().getColor(night ? R.color.wbs_title_night_color : R.color.wbs_title_color));
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                getResources().getDimension(R.dimen.textsize_18));

        LinearLayout.LayoutParams desParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT);
        desParams.gravity = Gravity.CENTER_VERTICAL;
        titleDes = new TextView(context);
        titleDes.setId(desId);

        // DeleteConfirmClickListener checks for this exact text, so changing it here needs the
        // same change there.
        titleDes.setText("删除网址");
        // In day mode this uses the title color resource as a state list, not the description
        // color that addArrowRow uses.
        titleDes.setTextColor(getResources().getColorStateList(night ? R.color.wbs_title_des_night_color : R.color.wbs_title_color));

        titleDes.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                getResources().getDimension(R.dimen.textsize_14));

        titleDes.setGravity(Gravity.CENTER);
        titleDes.setLayoutParams(desParams);

        int desPaddingRight = (int) getResources().getDimension(R.dimen.wbs_title_des_padding_r);
        // The left padding is a raw 5 pixels, and the drawable padding below a raw 8, so neither
        // scales with screen density.
        titleDes.setPadding(5, 0, desPaddingRight, 0);
        titleDes.setCompoundDrawablesWithIntrinsicBounds(R.drawable.wbs_mostvisit_del, 0, 0, 0);
        titleDes.setCompoundDrawablePadding(8);
        // Overrides the size set above with the same dimension truncated to whole pixels, so 14.6
        // becomes 14.
        titleDes.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                getResources().getDimensionPixelOffset(R.dimen.textsize_14));
        titleLayout.addView(leftIcon, iconParams);
        titleLayout.addView(titleView, titleParams);
        // No params are passed here, so desParams, already set on titleDes, is used.
        titleLayout.addView(titleDes);
        this.addView(titleLayout);

        leftIcon.setImageResource(leftIconResID);
        titleView.setText(titleResID);

        setNightMode(night);
    }

    /**
     * Returns null until an add method has run; callers such as DeleteConfirmClickListener change
     * its text, color and icon directly.
     */
    public TextView getTitleDes() {
        return this.titleDes;
    }

    @Override
    public void setNightMode(Boolean night) {
        this.nightMode = night;
        // The background depends on both flags: day mode uses one selector for expanded and
        // collapsed, while night mode has a separate selector for each.
        if (expanded) {
            setBackgroundResource(night ? R.drawable.wbs_nav_group_night_selector : R.drawable.wbs_nav_group_selector);
        } else {
            setBackgroundResource(night ? R.drawable.wbs_nav_group_close_night_selector : R.drawable.wbs_nav_group_selector);
        }

        // Guarded because setNightMode can be called from outside before an add method has created
        // the title.
        if (titleView != null) {
            titleView.setTextColor(getResources().getColor(night ? R.color.wbs_title_night_color : R.color.wbs_title_color));
        }
    }

}
