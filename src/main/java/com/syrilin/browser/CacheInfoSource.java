/*
 * Reports the total and free space of the disk that holds a cache.
 */
package com.syrilin.browser;

public interface CacheInfoSource {
	long getDiskSize();

	long getFreeSpace();
}
