package com.syrilin;

import android.support.v4.app.Fragment;

/**
 * Base of the pages; each page restyles itself in setNightMode.
 */
public abstract class BaseFragment extends Fragment implements NightModeListener {

	public BaseFragment() {
	}
}
