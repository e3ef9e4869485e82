package com.syrilin;

/**
 * 夜间模式监听器
 */
public interface NightModeListener {
	/**
	 * @param isNightMode 是否为夜间模式
	 */
	public void setNightMode(Boolean isNightMode);
}
