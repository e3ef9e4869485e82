/*
 * Worker that fills HomeFragment.navBean and then posts a handler message whose what equals the
 * request type, so applyNavBean runs on the main thread. It writes the fragment fields navBean,
 * cachedBean and sites directly from this thread, and skips the message once the fragment is
 * marked destroyed. The cache is read with one retry after an exception, and an incomplete bean
 * clears the private navsite preferences. A network reply is merged field by field into
 * cachedBean, and the raw remote bean is then saved back to the cache.
 */
package com.syrilin.module.home;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.syrilin.module.home.model.NavBean;
import com.syrilin.module.home.websitenav.NavCache;

/**
 * Off-main-thread loading. Type 0 reads the local cache; type 1 parses json as network JSON and
 * merges it.
 */
class NavDataThread extends Thread {

    final HomeFragment fragment;
    private String json;
    private int type;

    NavDataThread(HomeFragment fragment, String json, int requestType) {
        this.fragment = fragment;
        this.json = json;
        this.type = requestType;
    }

    public void run() {
        if (this.type == 0) {// 第一次
            try {
                // Most-visited sites load before the cache here unless firstOpen is set;
                // then they load after the cache message is sent.
                if (!this.fragment.firstOpen) {
                    this.fragment.loadMostVisitSites();
                }
                // 从本地加载数据,防止出错，直接重试
                this.fragment.navBean = NavCache.loadNavBean(this.fragment.activity);
                // A bean missing any of its six lists clears the stored preferences, yet navBean
                // keeps that partial bean and it is still sent. If loading or this check throws,
                // including for a null bean, the catch below retries once.
                if (!isNavBeanEnable(this.fragment.navBean)) {
                    clearSp();
                }
            } catch (Exception e) {
                // If the second attempt also fails, the preferences are cleared and navBean keeps
                // whatever the last assignment set.
                try {
                    this.fragment.navBean = NavCache.loadNavBean(this.fragment.activity);
                    if (!isNavBeanEnable(this.fragment.navBean)) {
                        clearSp();
                    }
                } catch (Exception e2) {
                    clearSp();
                    e.printStackTrace();
                }
                e.printStackTrace();
            }
            // 发送本地加载的数据
            if (!this.fragment.destroyed) {
                // The message goes out even when navBean is null or partial; applyNavBean ignores
                // null and skips missing sections.
                this.fragment.handler.sendEmptyMessage(this.type);
            }
            if (this.fragment.firstOpen) {
                this.fragment.loadMostVisitSites();
            }
        } else if (this.type == 1) {// 网络返回的数据
            if (json != null) {
                NavBean remoteBean = null;
                try {
                    // A parse error is logged and leaves remoteBean null, which ends this run with
                    // no message.
                    remoteBean = JSON.parseObject(json, NavBean.class);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (remoteBean != null) {
                    // cachedBean is normally set when the type 0 message is handled; this load
                    // covers the case where it is still null when the reply arrives.
                    if (this.fragment.cachedBean == null) {
                        this.fragment.cachedBean = NavCache.loadNavBean(this.fragment.activity);
                    }
                    // With no cached base, the remote data is neither shown nor saved.
                    if (this.fragment.cachedBean != null) {
                        // Only non-null remote fields overwrite cached ones; sites is never taken
                        // from the remote bean, so it stays as cached.
                        if (remoteBean.recommend != null) {
                            this.fragment.cachedBean.recommend = remoteBean.recommend;
                        }
                        if (remoteBean.recommendPic != null) {
                            this.fragment.cachedBean.recommendPic = remoteBean.recommendPic;
                        }
                        if (remoteBean.headNews != null) {
                            this.fragment.cachedBean.headNews = remoteBean.headNews;
                        }
                        if (remoteBean.funTime != null) {
                            this.fragment.cachedBean.funTime = remoteBean.funTime;
                        }
                        if (remoteBean.commonTools != null) {
                            this.fragment.cachedBean.commonTools = remoteBean.commonTools;
                        }
                        // navBean and cachedBean now refer to the same object, so a later merge
                        // also changes the bean on screen.
                        this.fragment.navBean = this.fragment.cachedBean;
                        if (!this.fragment.destroyed) {
                            this.fragment.handler.sendEmptyMessage(this.type);
                        }
                        // Saved after the message is sent, and the cache receives the remote bean
                        // rather than the merged one.
                        NavCache.saveNavBean(this.fragment.activity, remoteBean);
                    }
                }
            }
        }
    }

    /**
     * Clears the private "navsite" preferences. commit is synchronous, which is
     * acceptable on this thread.
     */
    private void clearSp() {
        this.fragment.activity.getSharedPreferences("navsite", Context.MODE_PRIVATE).edit().clear().commit();
    }

    /**
     * True only when all six lists are non-null; empty lists still pass. A null argument throws,
     * which the type 0 catch handles.
     */
    private boolean isNavBeanEnable(NavBean navBean) {
        return (navBean.recommendPic != null) &&
                (navBean.recommend != null) &&
                (navBean.headNews != null) &&
                (navBean.funTime != null) &&
                (navBean.sites != null) &&
                (navBean.commonTools != null);
    }
}
