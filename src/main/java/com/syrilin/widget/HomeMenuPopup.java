package com.syrilin.widget;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.syrilin.NightModeListener;
import com.syrilin.common.util.ViewUtils;
import com.jisu2345.R;

/**
 * home pop menu
 */
public class HomeMenuPopup extends PopupWindow implements AdapterView.OnItemClickListener,
        NightModeListener {
    /** home pop menu listener */
    private MenuItemClickListener itemClickListener;
    /** home menu list */
    private ListView menuList;
    /** home menu adapter */
    private MenuAdapter menuAdapter;
    /** host context */
    private Context context;
    /** check for night mode */
    boolean nightMode;
    /** the container content for home pop menu */
    private LinearLayout contentContainer;
    /** popup height */
    private int popupHeight;
    /** the width for home pop menu */
    private int popupWidth;
    /** animation style */
    private int popupAnimStyle;

    /**
     * public constructor
     * 
     * @param mContext host context
     * @param night initial night mode
     */
    public HomeMenuPopup(Context mContext, boolean night) {
        super(mContext);
        this.popupAnimStyle = R.style.home_popup_anim;
        // WRAP_CONTENT, so the height follows the menu content.
        this.popupHeight = ViewGroup.LayoutParams.WRAP_CONTENT;
        this.context = mContext;
        this.popupWidth = mContext.getResources().getDimensionPixelOffset(
                R.dimen.home_menu_padding_widht);
        setWidth(this.popupWidth);
        setHeight(this.popupHeight);
        setAnimationStyle(this.popupAnimStyle);
        // A non-null background lets outside touches dismiss the popup on older platform versions.
        setBackgroundDrawable(new BitmapDrawable());
        setOutsideTouchable(true);
        // Focusable so the content can receive key events, including the menu key handled by
        // MenuKeyListener.
        setFocusable(true);
        // Content must exist before setNightMode, which only styles views that are already built.
        setContentView(this.buildContent(mContext));
        setNightMode(night);
    }

    /**
     * set the content's attrs, and setListener for popmenu
     * 
     * @param mContext host context
     * @return the content container
     */
    private LinearLayout buildContent(Context mContext) {
        this.contentContainer = new LinearLayout(mContext);
        this.contentContainer.setBackgroundResource(R.drawable.home_menu_pop_bg);
        this.menuList = new ListView(mContext);
        this.menuList.setCacheColorHint(0);
        this.menuList.setDivider(mContext.getResources().getDrawable(
                R.color.home_popup_driver));
        this.menuList.setDividerHeight(1);
        this.menuAdapter = new MenuAdapter(this, mContext);
        this.menuList.setAdapter(this.menuAdapter);
        this.contentContainer.addView(this.menuList, new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
        this.menuList.setOnItemClickListener(this);
        // Lets the container take focus in touch mode so its key listener receives the menu key.
        this.contentContainer.setFocusableInTouchMode(true);
        this.contentContainer.setOnKeyListener(new MenuKeyListener(this));
        return this.contentContainer;
    }

    /**
     * Show at the top right, 10px above the anchor's bottom edge
     * 
     * @param anchor anchor view
     */
    public void showAboveAnchor(View anchor) {
        int[] position = ViewUtils.getLocation(anchor);
        // Gravity.RIGHT makes x an inset from the right edge; with position[1] 100 and anchor
        // height 50, y is 140.
        showAtLocation(anchor, Gravity.TOP | Gravity.RIGHT, context.getResources()
                .getDimensionPixelOffset(R.dimen.home_menu_padding_r),
                position[1] + anchor.getHeight() - 10);
    }

    /**
     * set item listeners
     * 
     * @param listener item click listener
     */
    public void setItemClickListener(MenuItemClickListener listener) {
        this.itemClickListener = listener;
    }

    /**
     * Show at the top right, 1px above the anchor's bottom edge
     * 
     * @param anchor anchor view
     */
    public void showBelowAnchor(View anchor) {
        int[] position = ViewUtils.getLocation(anchor);
        // Same placement as showAboveAnchor but only 1 px up; position[1] 100 and height 50 give y
        // 149.
        showAtLocation(anchor, Gravity.TOP | Gravity.RIGHT, context.getResources()
                .getDimensionPixelOffset(R.dimen.home_menu_padding_r),
                position[1] + anchor.getHeight() - 1);
    }

    /**
     * dismiss and forward the clicked item
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
            long id) {
        // Without a listener the click is ignored and the popup stays open; otherwise it is
        // dismissed before forwarding.
        if (itemClickListener != null) {
            dismiss();
            itemClickListener.onMenuItemClick(position);
        }
    }

    /**
     * check for mode and apply theme to view
     */
    @Override
    public void setNightMode(Boolean isNightMode) {
        // A null argument throws on unboxing.
        this.nightMode = isNightMode;
        if (this.contentContainer != null) {
            this.contentContainer
                    .setBackgroundResource((this.nightMode) ? (R.color.home_pop_menu_bg_night)
                            : (R.drawable.home_menu_pop_bg));
        }
        if (this.menuList != null) {
            this.menuList
                    .setDivider(context.getResources().getDrawable(
                            (isNightMode) ? (R.color.website_base_line_night)
                                    : (R.color.home_popup_driver)));
            this.menuList.setDividerHeight(1);
        }
        // Rebinds the rows so applyTheme picks up the new mode.
        if (this.menuAdapter != null) {
            this.menuAdapter.notifyDataSetChanged();
        }
    }
}
