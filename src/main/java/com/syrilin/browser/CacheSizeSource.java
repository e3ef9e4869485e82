/*
 * Supplies a single long value, the cache size, on each call.
 */
package com.syrilin.browser;

public interface CacheSizeSource {
	long getCacheSize();
}
