/*
 * Runnable that OftenMenuView.onClick posts after each menu action, closing the popup at once and
 * without animation.
 */
package com.syrilin.widget;

class HidePopupTask
  implements Runnable
{
  HidePopupTask(OftenMenuView menu)
  {
	  this.menu = menu;
  }

  final OftenMenuView menu;
  public void run() {
    this.menu.popupMenu.hideImmediately();
  }
}
