/*
 * Reports the cache size as the byte length of ApplicationCache.db in the given directory;
 * File.length gives 0 when that file does not exist.
 */
package com.syrilin.browser;

import java.io.File;

public class AppCacheFileSource implements CacheSizeSource {
    private String cacheDir;

    public AppCacheFileSource(String cacheDir) {
        this.cacheDir = cacheDir;
    }

    @Override
    public long getCacheSize() {
        File cacheFile = new File(this.cacheDir + File.separator + "ApplicationCache.db");
        return cacheFile.length();
    }
}
