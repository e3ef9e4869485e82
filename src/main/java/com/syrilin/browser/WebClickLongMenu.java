/*
 * Popup menu for long presses in the web view. Callers set the touch location, the vertical offset
 * and the anchor view, then call show with a menu type. show inflates and colours the layout,
 * sizes the popup, and flips it left of or above the touch when space runs short. It returns the
 * layout so the caller can wire the buttons.
 */
package com.syrilin.browser;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.jisu2345.R;

/**
 * 长按弹出的菜单
 */
@SuppressLint("NewApi")
public class WebClickLongMenu {
    private final Context context;

    private final PopupWindow popupWindow;
    /**
     * Raw screen x and y of the touch, set through setLocation.
     */
    private final int[] location = new int[2];
    private LinearLayout menuLayout;
    int menuHeight = 0;
    /**
     * Extra clearance added when the menu is moved above the touch point; callers pass the title
     * bar height.
     */
    int offsetY = 0;
    /**
     * Must be set before show, because getAvailableHeight reads the frame from it.
     */
    View anchorView;

    public WebClickLongMenu(Context context) {
        this.context = context;
        popupWindow = new PopupWindow(context, null, R.attr.webLongClickPopupWindowStyle);
    }


    private int prepareMenu(int type) {
        int menuButtonHeight = (int) context.getResources().getDimension(
                R.dimen.item_common_hight);

        // 1: 图片菜单, 3: 链接图片菜单
        switch (type) {
            case 1:
                menuLayout = (LinearLayout) View.inflate(context, R.layout.dialog_webview_long_item_image_day, null);
                break;
            case 3:
                menuLayout = (LinearLayout) View.inflate(context, R.layout.dialog_webview_long_item_link_image_day, null);
                break;
        }

        menuLayout.setBackgroundResource(R.drawable.pop_menu_bg);
        int count = menuLayout.getChildCount();

        // Only Buttons are recoloured, by position. Example with 5 children: index 0 gets the top
        // colour, index 4 the bottom colour, and buttons at indexes 1 to 3 the middle colour.
        for (int i = 0; i < count; i++) {
            View view = menuLayout.getChildAt(i);
            if (view instanceof Button) {
                Button btn = (Button) view;
                if (i == 0) {
                    btn.setBackgroundResource(R.color.dra_web_pop_top_color);
                } else if (i == count - 1) {
                    btn.setBackgroundResource(R.color.dra_web_pop_bottom_color);
                } else {
                    btn.setBackgroundResource(R.color.dra_web_pop_btn_color);
                }
            }

        }

        // Integer division rounds half the child count up. Example: 5 children with a button
        // height of 48 give 3 * 48 = 144 pixels, and 4 children give 2 rows.
        menuHeight = ((menuLayout.getChildCount() + 1) / 2) * menuButtonHeight;
        int availableHeight = getAvailableHeight(getAnchorView(), 0);

        popupWindow.setWidth((int) context.getResources().getDimension(
                R.dimen.longpopuwidth));
        popupWindow.setHeight(menuHeight);
        popupWindow.setBackgroundDrawable(context.getResources().getDrawable(
                R.drawable.pop_menu_bg));
        popupWindow.setOnDismissListener(new MenuDismissListener(this));
        popupWindow.setContentView(menuLayout);
        // Focusable and outside-touchable let a tap outside or the back key close the menu, which
        // calls the dismiss listener.
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        return availableHeight;
    }

    private View getAnchorView() {
        return anchorView;
    }

    /**
     * 获取弹出位置下方的可用高度
     */
    public int getAvailableHeight(View anchorView, int reserve) {
        Rect displayFrame = new Rect();
        anchorView.getWindowVisibleDisplayFrame(displayFrame);
        Rect drawingRect = new Rect();
        anchorView.getDrawingRect(drawingRect);
        // Space from the touch point down to the bottom of the visible window frame, minus the
        // reserve. Example: bottom 1800, touch y 1500 and reserve 0 give 300.
        return displayFrame.bottom - location[1] - reserve;
    }

    /**
     * 显示长按后弹出的菜单
     */
    public View show(int type) {
        int availableHeight = prepareMenu(type);
        int offsetX = 0;
        int popWidth = popupWindow.getWidth();
        DisplayMetrics metric = new DisplayMetrics();
        ((Activity) context).getWindowManager().getDefaultDisplay()
                .getMetrics(metric);
        int width = metric.widthPixels;
        // Flips the menu left of the touch when its right edge would come within 10 pixels of the
        // screen edge or past it. Example: width 1080, x 900 and popup 300 give -120, so x becomes
        // 600.
        if (width - (location[0] + popWidth) < 10) {
            offsetX = popWidth;
        }
        // 判断下方空间是否足够
        if (availableHeight > menuHeight + offsetY) {
            popupWindow.showAtLocation(getAnchorView(), Gravity.NO_GRAVITY,
                    location[0] - offsetX, location[1]);
        } else {
            popupWindow.showAtLocation(getAnchorView(), Gravity.NO_GRAVITY,
                    location[0] - offsetX, location[1] - (menuHeight - availableHeight) - offsetY);
        }
        return menuLayout;
    }

    /**
     * 清空弹窗内容
     */
    public void clearContent() {
        popupWindow.setContentView(null);
        menuLayout = null;
    }

    /**
     * 设置弹出菜单的位置
     */
    public void setLocation(int x, int y) {
        location[0] = x;
        location[1] = y;
    }

    /**
     * 设置锚点
     */
    public void setAnchorView(View view) {
        this.anchorView = view;
    }

    /**
     * 弹出菜单消失
     */
    public void dismiss() {
        popupWindow.dismiss();
    }

    public void setOffsetY(int offsetY) {
        // Read by show when it decides where to place the menu vertically.
        this.offsetY = offsetY;
    }
}
