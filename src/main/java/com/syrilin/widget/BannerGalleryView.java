package com.syrilin.widget;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;

import com.syrilin.common.lazylist.ImageLoader;
import com.syrilin.module.game.model.Banner;
import com.jisu2345.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Banner carousel: one image per Banner, width:height = ratio, endless paging (the pager's page
 * index is taken modulo the number of banners), auto scroll between start and stop, and a tap
 * opens Banner.u.
 */
public class BannerGalleryView extends FrameLayout {
	/** Pages per banner list when there is more than one banner, so the pager seems endless. */
	private static final int LOOP_COUNT = 100000;

	Context context;
	ViewPager viewPager;
	/** The page AutoScrollTask shows next. */
	int currentIndex;
	ViewGroup parentView;
	String statisticEvent;

	private float ratio;
	private final List<Banner> banners = new ArrayList<Banner>();
	private final ImageViewAdapter adapter;
	private final BannerGalleryHolder holder;

	public BannerGalleryView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		viewPager = new BannerViewPager(this, context);
		adapter = new ImageViewAdapter(this);
		viewPager.setAdapter(adapter);
		viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				// AutoScrollTask increments after showing, so the next tick goes on from the page
				// shown now, also after a swipe.
				currentIndex = position;
			}
		});
		addView(viewPager, new LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT));
		holder = new BannerGalleryHolder(this);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		if (ratio > 0) {
			int height = (int) (MeasureSpec.getSize(widthMeasureSpec) / ratio);
			heightMeasureSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
		}
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}

	public void setListView(ListView listView) {
		parentView = listView;
	}

	/**
	 * Shows the given banners in place of the current ones. A null list shows none.
	 */
	public void setBanners(float ratio, List<Banner> list, String statisticEvent) {
		this.ratio = ratio;
		this.statisticEvent = statisticEvent;
		banners.clear();
		if (list != null) {
			banners.addAll(list);
		}
		adapter.notifyDataSetChanged();
		int size = banners.size();
		int start = size > 1 ? LOOP_COUNT / 2 - (LOOP_COUNT / 2) % size : 0;
		viewPager.setCurrentItem(start, false);
		currentIndex = start + 1;
		requestLayout();
	}

	public void updateBanners(float ratio, List<Banner> list, String statisticEvent) {
		setBanners(ratio, list, statisticEvent);
	}

	/** The bundled banners shown before the server's arrive. */
	public void setLocalBanners(float ratio, List<Banner> list, String statisticEvent) {
		setBanners(ratio, list, statisticEvent);
	}

	public void startScroll() {
		holder.start();
	}

	public void stopScroll() {
		holder.stop();
	}

	public void startAutoScroll() {
		startScroll();
	}

	public void stopAutoScroll() {
		stopScroll();
	}

	class ImageViewAdapter extends PagerAdapter {
		final BannerGalleryView galleryView;

		ImageViewAdapter(BannerGalleryView galleryView) {
			this.galleryView = galleryView;
		}

		@Override
		public int getCount() {
			return banners.size() > 1 ? LOOP_COUNT : banners.size();
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

		@Override
		public int getItemPosition(Object object) {
			// Pages are rebuilt after every change of banners.
			return POSITION_NONE;
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			Banner banner = banners.get(position % banners.size());
			ImageView imageView = new ImageView(context);
			imageView.setScaleType(ImageView.ScaleType.FIT_XY);
			imageView.setImageResource(R.drawable.image_default);
			imageView.setTag(banner.u);
			imageView.setOnClickListener(new ImageClickListener(this));
			ImageLoader.getInstance(context).displayImage(banner.img, imageView, false);
			container.addView(imageView);
			return imageView;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((View) object);
		}
	}
}
