/*
 * Receives every game-list response for GameFragment and writes the outcome straight into the
 * fragment's package fields and views. onStart and onFailure switch between the loading, empty and
 * footer views and toast errors. onSuccess stores the category and its next marker, refreshes
 * banners, then builds, appends to or replaces the shared games list and reopens paging. How a
 * response is merged depends on the fragment's page field as it stands when the response arrives,
 * and LoadMoreTask has by then already advanced that field past the page it sent.
 */
package com.syrilin.module.game;

import android.view.View;

import com.syrilin.common.util.AppUtils;
import com.syrilin.common.util.ToastUtil;
import com.syrilin.common.http.HttpCallback;
import com.syrilin.module.news.model.NewGame;
import com.syrilin.module.news.model.NewGameBanner;
import com.syrilin.module.news.model.NewGameCategory;
import com.jisu2345.R;

import java.util.List;

/**
 * Handles every game-list response. Page 1 sets the banners. The first response builds the list
 * and is cached, page 1 over a cached list replaces its rows and is cached; later responses append
 * to the shared list.
 */
class GameCategoryCallback extends HttpCallback{
    final GameFragment fragment;

    GameCategoryCallback(GameFragment fragment,Class<?> classOfT) {
        super(classOfT);
        this.fragment = fragment;
    }

    @Override
    public void onStart() {
        // Once a list exists, paging shows the footer row instead, so the full-screen loading view
        // is kept hidden.
        if (fragment.adapter == null) {
            fragment.loadingView.setVisibility(View.VISIBLE);
        } else {
            fragment.loadingView.setVisibility(View.GONE);
        }

        if (fragment.emptyView != null) {
            fragment.emptyView.setVisibility(View.GONE);
        }

    }

    @Override
    public void onFailure(Throwable throwable, String message) {
        // Before any data was shown, the empty view replaces the spinner and, through
        // GameFragment.onClick, becomes the retry button; with cached or earlier data on screen
        // the list stays.
        if (!fragment.dataLoaded) {
            fragment.emptyView.setVisibility(View.VISIBLE);
            fragment.loadingView.setVisibility(View.GONE);
        }
        // The network check only chooses the message: a net error when there is no network,
        // otherwise a data error.
        if (!AppUtils.hasNetwork(false)) {
            if (fragment.activity != null) {
                ToastUtil.show(fragment.activity,
                        R.string.base_net_error);
            }
        } else {
            if (fragment.activity != null) {
                ToastUtil.show(fragment.activity,
                        R.string.base_data_error);
            }
        }
        // canLoadMore is not restored here; a later touch scroll at the end of the list re-adds
        // the footer and reopens loading while nextPage is not 0.
        if (fragment.activity != null) {
            fragment.gameListView.removeFooterView(fragment.footerView);
        }
    }

    @Override
    public void onSuccess(Object result) {
        // Anything other than a NewGameCategory is dropped and leaves the loading view as it was.
        if (result == null || !(result instanceof NewGameCategory)) {
            return;
        }
        fragment.category = (NewGameCategory) result;
        // Kept for LoadMoreTask, which treats 0 as meaning there is no further page.
        fragment.nextPage = fragment.category.next;
        fragment.loadingView.setVisibility(View.GONE);

        if (fragment.page == 1) {
            //  改变banner的预览
            fragment.banners = NewGameBanner.changBanner(fragment.category.banner);
            fragment.bannerGallery.setBanners(
                    fragment.bannerRatio, fragment.banners, "zhushoubanner");
        }

        if (fragment.adapter == null) {
            // games and the adapter share this list. This first response is written to the cache
            // file.
            fragment.games = fragment.category.list;
            if (fragment.games != null) {
                if (fragment.activity != null) {
                    // With no activity no adapter is built, so the header and scroll listener are
                    // skipped and the next response comes back through this branch.
                    fragment.adapter = new GameListAdapter(fragment.activity, fragment.games,
                            fragment.nightMode);
                }

                if (fragment.adapter != null) {
                    fragment.gameListView.addHeaderView(fragment.headerView);
                    fragment.gameListView.setAdapter(fragment.adapter);
                    fragment.gameListView
                            .setOnScrollListener(new GameScrollListener(fragment));
                }
            }
            // Saved even when the list is null or no adapter was built.
            fragment.saveCategory(fragment.category);
        } else {
            try {
                int nextPageSize = fragment.category.list.size();
                List<NewGame> nextPageGames = fragment.category.list;
                if (nextPageSize==0||nextPageGames == null){
                    // An empty page keeps the games on screen; the footer is removed below.
                    if (fragment.games == null || fragment.games.isEmpty()) {
                        fragment.emptyView.setVisibility(View.VISIBLE);
                    }
                }else {
                    // Example: LoadMoreTask sends page 2 and leaves page at 3, so that response is
                    // appended; a request sent without the increment, like the first one from
                    // setUserVisibleHint, arrives with page 1 and replaces the rows.
                    if (fragment.games != null && fragment.page > 1) {
                        fragment.games.addAll(nextPageGames);
                        fragment.adapter.notifyDataSetChanged();
                    } else if (fragment.games != null) {
                        fragment.games.clear();
                        fragment.games.addAll(nextPageGames);
                        fragment.adapter.notifyDataSetChanged();
                        // Only a replaced page-1 list is re-cached; appended pages never reach the
                        // cache file.
                        fragment.saveCategory(fragment.category);
                    }
                }
            } catch (Exception e) {
                // Any exception while merging swaps the spinner for the empty view.
                fragment.loadingView.setVisibility(View.GONE);
                fragment.emptyView.setVisibility(View.VISIBLE);
                e.printStackTrace();
            }
        }

        // 等数据加载成功后在可以继续加载
        if (fragment.gameListView.getFooterViewsCount() > 0) {
            fragment.gameListView.removeFooterView(fragment.footerView);
            // Paging reopens only when a footer was showing, as after a load-more request or an
            // end-of-list touch scroll.
            fragment.canLoadMore = true;
        }
    }
}
