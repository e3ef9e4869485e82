/*
 * Runnable posted by HomeFragment after its views are set up; it starts the type 0 cache load.
 */
package com.syrilin.module.home;

class InitLoadRunnable implements Runnable {

    final HomeFragment fragment;

    InitLoadRunnable(HomeFragment fragment) {
        this.fragment = fragment;
    }
    @Override
    public void run() {
        fragment.fetchNavData(null, 0);
    }

}
