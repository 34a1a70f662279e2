/*
 * Loads Facebook native ads through a NativeAdsManager, turns each loaded ad into a row view, and
 * shows the rows in the activity's ad ListView through a FacebookAdAdapter. initAdView must run
 * first: it builds the manager, the lists and the adapter, and registers this object as the
 * manager's listener. loadAds then starts a request and arms a timeout. The first of onAdsLoaded,
 * onAdError or the timeout decides what the AdRequestListener hears. On success fillAds destroys
 * the earlier ads, rebuilds the rows in the list handed to the adapter and refreshes it;
 * clearResources detaches the listeners and destroys the held ads.
 */
package com.calderel.cleanboost.ad;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.webkit.CookieSyncManager;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.ScrollView;
import android.widget.TextView;

import com.facebook.ads.Ad;
import com.facebook.ads.AdChoicesView;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.MediaView;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdView;
import com.facebook.ads.NativeAdViewAttributes;
import com.facebook.ads.NativeAdsManager;
import com.calderel.cleanboost.R;
import com.calderel.cleanboost.common.CommonHelper;
import com.calderel.cleanboost.softsetting.MainSetting;
import com.calderel.cleanboost.util.LogUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class FaceBookAdMoreFactory implements AdListener,
		NativeAdsManager.Listener {

	/**
	 * 滚动状态
	 */
	public enum ScrollState {
		/** 停止滚动 */
		STOP,
		/** 向上滚动 */
		UP,
		/** 向下滚动 */
		DOWN
	}

	/**
	 * Delay after loadAds, 10 seconds, before the timeout handler reports a failure through
	 * onAdError.
	 */
	public static final int TIME_OUT_MILLIS = 10000;
	// 广告总数量
	private int AdCount = 0;

	private int Special_Num = 0;

	/**
	 * Highest last-visible list position seen while scrolling; it is only ever raised, never
	 * lowered.
	 */
	int ShowedAdCount = 0;

	private Context context;

	private int location = 0;

	/**
	 * Rows given to the adapter; it starts with a bare View at index 0, followed by one row per
	 * filled ad.
	 */
	private List<View> listViews;

	/**
	 * Maps a list position to the id of the ad placed there; onAdClicked searches it by id through
	 * getKeyByValue.
	 */
	private Map mapAds;

	// 列表对应的广告缓存数据
	private List adsList;

	/**
	 * When true, addNativeAd puts each new ad at index 1 and moves the row that was there to
	 * position + 1.
	 */
	private boolean isVideo = false;

	private static final int HANDLE_TIME_OUT = 1;

	/**
	 * Set by the first error or timeout of a load and cleared when loadAds starts another. Until
	 * then a later onAdsLoaded is ignored and onFail is not sent again.
	 */
	private boolean isEnterOnError = false;

	public NativeAdsManager listNativeAdsManager;

	private FacebookAdAdapter adapter;

	/**
	 * One instance is reused, so each reloadAdContainer call overwrites the same colours.
	 */
	private NativeAdViewAttributes adViewAttributes = new NativeAdViewAttributes();

	public FaceBookAdMoreFactory(Context context) {
		this.context = context;
	}

	ListView mListView;

	ScrollView scrollView;

	/**
	 * onScroll posts its work, so the last visible position is read on a later main-thread turn
	 * rather than during the scroll callback.
	 */
	private AbsListView.OnScrollListener scrolllistener = new AbsListView.OnScrollListener() {
		@Override
		public void onScrollStateChanged(AbsListView view, int scrollState) {
			if (scrollState == ScrollState.STOP.ordinal()) {
			}
		}

		@Override
		public void onScroll(AbsListView view, int firstVisibleItem,
				int visibleItemCount, final int totalItemCount) {
			mListView.post(new Runnable() {
				@Override
				public void run() {
					int lastViewPosition = mListView.getLastVisiblePosition();

					// For example, last visible 5 with ShowedAdCount 3 sets it to 5; a last
					// visible 2 leaves it at 3.
					if (lastViewPosition - ShowedAdCount > 0) {

						ShowedAdCount = lastViewPosition;
					}

				}
			});
		}
	};

	@SuppressLint("UseSparseArrays")
	public void initAdView() {
		// The final argument asks the manager for at most one ad per load.
		listNativeAdsManager = new NativeAdsManager(context, "123",
				1);
		LogUtil.d("facebook", "AdKEY_MORE = 123");

		adsList = new ArrayList();
		mapAds = new HashMap<Integer, String>();
		listViews = new ArrayList<View>();
		listViews.add(new View(context));
		adapter = new FacebookAdAdapter(context, listViews);
		// The context must be an Activity whose content holds R.id.adlist; otherwise the cast or
		// the next call throws.
		mListView = (ListView)((Activity) context).findViewById(R.id.adlist);
        mListView.setCacheColorHint(Color.TRANSPARENT);
        // Replaces the list made above, so adsList starts with one NativeAd that the next fillAds
        // destroys.
        adsList = new ArrayList();
        adsList.add(new NativeAd(context, "no title"));
		// On Froyo or older the listener is never set, so no load result arrives here and only the
		// timeout reports.
		if (Build.VERSION.SDK_INT > Build.VERSION_CODES.FROYO && listNativeAdsManager != null) {
			listNativeAdsManager.setListener(this);
		}
		mListView.setAdapter(adapter);

		mListView.setOnScrollListener(scrolllistener);
	}

	public FacebookAdAdapter GetFacebookAdAdapter() {
		return adapter;
	}

	/**
	 * 通过value获取key
	 */
	private int getKeyByValue(Map map, Object value) {
		// Scans every entry and keeps the last matching key, so a duplicate id resolves to its
		// highest-iterated position; -1 means no entry matched.
		int key = -1;
		String name;
		Iterator it = map.entrySet().iterator();
		while (it.hasNext()) {
			Map.Entry entry = (Map.Entry) it.next();
			name = (String) entry.getValue();
			if (name != null && name.equals(value)) {
				key = (int) entry.getKey();
			}
		}
		return key;
	}

	@Override
	public void onAdClicked(Ad ad) {
		if (ad instanceof NativeAd && ad != null) {
			NativeAd nativeAd = (NativeAd) ad;
			LogUtil.d("facebook", "Ad onClick: " + nativeAd.getAdTitle());
			int count = getKeyByValue(mapAds, nativeAd.getId());
			if (count + 1 == 0) {
			}
		}
	}

	/**
	 * The message is routed into onAdError so the timeout shares the report-once guard with real
	 * errors.
	 */
	private Handler timeoutHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case HANDLE_TIME_OUT:
				onAdError(new AdError(0, "fb_aderror"));
				break;
			default:
				break;
			}
		};
	};

	@Override
	public void onAdError(AdError adError) {
		if (!isEnterOnError) {
			// removeMessages drops every pending timeout, including ones left by repeated loadAds
			// calls.
			timeoutHandler.removeMessages(HANDLE_TIME_OUT);
			isEnterOnError = true;
			if (null != requestlistener) {
				requestlistener.onFail();
			}
		}
	}

	@Override
	public void onAdLoaded(Ad ad) {

	}

	@Override
	public void onAdsLoaded() {
		// Results that arrive after an error or timeout are dropped, e.g. ads arriving at 12 s
		// after the 10 s timeout fired.
		if (!isEnterOnError) {
			timeoutHandler.removeMessages(HANDLE_TIME_OUT);
			fillAds();
			if (null != requestlistener) {
				requestlistener.onLoad();
				// onLoad is always sent before onSuccess.
				requestlistener.onSuccess();
			}
		}
	}

	/**
	 * Rebuilds every ad row from the manager: it clears the position map, destroys all held ads,
	 * resets the rows to one bare View, pulls AdCount ads with nextNativeAd, then wraps each row
	 * and notifies the adapter.
	 */
	public void fillAds() {
		if (listNativeAdsManager != null) {
			AdCount = listNativeAdsManager.getUniqueNativeAdCount();
			int j = 0;
			if (mapAds != null)
				mapAds.clear();
			if (adsList != null && !adsList.isEmpty()) {
                Iterator it = adsList.iterator();
                while(it.hasNext()) {
                    NativeAd ad=(NativeAd)it.next();
                    ad.setAdListener(null);
					ad.destroy();
                    it.remove();
                }
                // adsList is re-seeded only when it held ads; an empty list stays empty.
                adsList.add(new NativeAd(context,"no title"));
			}
			if (listViews != null) {
				if(!listViews.isEmpty()){
					// The reset happens only for a non-empty list, so an empty one gets no bare
					// View at index 0.
					listViews.clear();
					listViews.add(new View(context));
				}
			}
			for (int i = 0; i < AdCount; i++) {
				NativeAd mNativeAd = listNativeAdsManager.nextNativeAd();
				mNativeAd.setAdListener(this);
				// j stays 0, so the ad at loop index 2 is keyed 2 in mapAds while its row sits at
				// index 3, after the bare View.
				addNativeAd(mNativeAd, i + j);
				LogUtil.d("facebook", "Ad Prepare Fill Ad complete ");
			}
			// Must follow all adds: it wraps every row, including the bare View at index 0.
			setPaddingAndLine();
			adapter.notifyDataSetChanged();
		}
	}

	@Override
	public void onError(Ad ad, AdError error) {
		LogUtil.d("facebook", "Request Error in Factory:  "
				+ error.getErrorMessage());
	}

	@Override
	public void onLoggingImpression(Ad ad) {
	}

	@SuppressLint("InflateParams")
	public synchronized void addNativeAd(NativeAd ad, int position) {
		if (null != ad) {
			if (!mapAds.containsKey(position)) {
				// Detaches the ad from any earlier view before inflateAd registers it with the new
				// row.
				ad.unregisterView();
				mapAds.put(position, ad.getId());
			}
			adsList.add(ad);
			View adView = inflateAd(ad, context, R.layout.ad_unit_facebook);
			if (isVideo) {
				if (listViews != null && listViews.size() > 1) {
					View currentView = listViews.get(1);
					listViews.remove(1);
					listViews.add(1, adView);
					// Example: rows [bare, A] and position 1 become [bare, new, A].
					listViews.add(++position, currentView);
				} else {
					listViews.add(adView);
				}
			} else {
				listViews.add(adView);
			}
		}
	}

	/**
	 * 填充广告数据
	 * 
	 * @param nativeAd
	 * @param context
	 * @param newsFeed layout resource of the ad unit
	 * @return the filled ad view, or null if the ad is not loaded
	 */
	private View inflateAd(NativeAd nativeAd, Context context,
			int newsFeed) {
		// The layout is inflated without a parent; it is filled only for a loaded ad, otherwise
		// null is returned.
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		LinearLayout adView = (LinearLayout) inflater.inflate(newsFeed, null);
		if (nativeAd != null && nativeAd.isAdLoaded()) {
			ImageView nativeAdIcon = (ImageView) adView
					.findViewById(R.id.nativeAdIcon);
			TextView nativeAdTitle = (TextView) adView
					.findViewById(R.id.nativeAdTitle);
			TextView nativeAdBody = (TextView) adView
					.findViewById(R.id.nativeAdBody);
			MediaView nativeAdMedia = (MediaView) adView
					.findViewById(R.id.nativeAdMedia);
			TextView nativeAdSocialContext = (TextView) adView
					.findViewById(R.id.nativeAdSocialContext);
			Button nativeAdCallToAction = (Button) adView
					.findViewById(R.id.nativeAdCallToAction);
			RatingBar nativeAdStarRating = (RatingBar) adView
					.findViewById(R.id.nativeAdStarRating);
			LinearLayout adChoicesViewLayout = (LinearLayout) adView
					.findViewById(R.id.adChoicesView_ll);
			AdChoicesView adChoicesView = new AdChoicesView(context, nativeAd,
					true);
			adChoicesViewLayout.addView(adChoicesView);
			nativeAdMedia.setFocusable(false);
			nativeAdMedia.setEnabled(false);
			nativeAdSocialContext.setText(nativeAd.getAdSocialContext());
			nativeAdCallToAction.setText(nativeAd.getAdCallToAction());
			nativeAdCallToAction.setVisibility(View.VISIBLE);
			nativeAdTitle.setText(nativeAd.getAdTitle());
			nativeAdBody.setText(nativeAd.getAdBody());
			NativeAd.downloadAndDisplayImage(nativeAd.getAdIcon(),
					nativeAdIcon);

			NativeAd.Image adCoverImage = nativeAd.getAdCoverImage();
			LogUtil.d("facebook", "url"+adCoverImage.getUrl());
			int adWidth = adCoverImage.getWidth();
			int adHeight = adCoverImage.getHeight();
			Display display = ((WindowManager) context
					.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
			DisplayMetrics metrics = new DisplayMetrics();
			display.getMetrics(metrics);
			int screenwidth = metrics.widthPixels;
			int screenheight = metrics.heightPixels;
			// Scales the cover to screen width: a 1200x628 cover on a 1080x1920 screen gives ratio
			// 0.9 and height 565, under the 640 cap; a 1200x1200 cover gives 1080, cut to 640.
			double floatratio = (double) screenwidth / adWidth;
			int adLayoutW = screenwidth;
			int adLayoutH = (int) (adHeight * floatratio);

			// media height is limited to a third of the screen
			if (adLayoutH > screenheight / 3) {
				adLayoutH = screenheight / 3;
			}
			FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
					adLayoutW, adLayoutH);
			nativeAdMedia.setLayoutParams(layoutParams);
			nativeAdMedia.setNativeAd(nativeAd);
			NativeAd.Rating adRating = nativeAd.getAdStarRating();
			if (adRating != null) {
				nativeAdStarRating.setVisibility(View.VISIBLE);
				// The scale sets the number of stars and the value fills them, e.g. 4.3 of 5.
				nativeAdStarRating.setNumStars((int) adRating.getScale());
				nativeAdStarRating.setRating((float) adRating.getValue());
			} else {
				nativeAdStarRating.setVisibility(View.GONE);
			}
			// The whole row, not just the button, is registered for clicks and impressions.
			nativeAd.registerViewForInteraction(adView);
		} else {
			adView = null;
		}
		return adView;
	}

	/**
	 * Each row is padded and then replaced at the same index by its wrapper, so the size never
	 * changes and each original row is visited once; a second call would nest wrappers.
	 */
	private void setPaddingAndLine() {
		if(listViews != null && listViews.size() > 0){
			for(int i = 0; i < listViews.size(); i++){
					setAdViewPadding(listViews.get(i));
					View view = createView(listViews.get(i));
					listViews.remove(i);
					listViews.add(i, view);
			}
		}
	}

	private void setAdViewPadding(View view) {
		int padding  = context.getResources().getDimensionPixelSize(R.dimen.nq_ad_tumbler_commen_padding);
		// Left, top and right padding come from the dimension resource; the bottom is 0, where the
		// divider sits.
		view.setPadding(padding , padding, padding, 0);
	}

	private View createView(View view) {
		// Wraps the view in a vertical layout, with a 1 dp divider below it.
		LinearLayout mContentView = new LinearLayout(context);
		mContentView.setOrientation(LinearLayout.VERTICAL);
		View v = new View(context);
		v.setBackgroundColor(context.getResources().getColor(R.color.divider));
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				CommonHelper.dpToPx(context, 1f));
		v.setLayoutParams(params);
		mContentView.addView(view);
		mContentView.addView(v);
		return mContentView;
	}

	/**
	 * Fill ad View
	 * @param mNativeAd
	 * @param mLayout
	 * @return
	 */
	@SuppressLint("InlinedApi")
    private View reloadAdContainer(NativeAd mNativeAd,  NativeAdView.Type mLayout) {
		// Renders the ad with NativeAdView.render and the shared attributes, registers the
		// rendered view, and adds a 1 dp divider below it.
		LinearLayout mLinearLayout = new LinearLayout(context);
		adViewAttributes.setBackgroundColor(Color.WHITE);
		adViewAttributes.setTitleTextColor(Color.argb(0xFF, 0x4e, 0x56, 0x65));
		adViewAttributes.setDescriptionTextColor(Color.argb(0xFF, 0x4e, 0x56, 0x65));
		adViewAttributes.setButtonBorderColor(Color.argb(0XFF, 0x3b, 0x59, 0x98));
		adViewAttributes.setButtonTextColor(Color.argb(0xFF, 0x3b, 0x59, 0x98));
		// The context must be a MainSetting, or this cast throws.
		View view = NativeAdView.render((MainSetting) context, mNativeAd, mLayout, adViewAttributes);
		mNativeAd.registerViewForInteraction(view);
		mLinearLayout.setOrientation(LinearLayout.VERTICAL);
		mLinearLayout.addView(view);
		View v = new View(context);
		try {
			v.setBackgroundColor(context.getResources().getColor(R.color.divider));
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
					CommonHelper.dpToPx(context, 1f));
			v.setLayoutParams(params);
		} catch (Resources.NotFoundException e) {
			e.printStackTrace();
		}
		mLinearLayout.addView(v);
		return mLinearLayout;
	}

	public int GetShowedAdCount() {
		return ShowedAdCount;
	}

	/**
	 * Returns false when there is no manager, that is before initAdView or after clearResources.
	 */
	public boolean loadAds() {
		if (listNativeAdsManager != null) {
			try {
				if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
					CookieSyncManager.createInstance(context);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			// Clearing the flag before the request lets the new result or timeout be reported.
			isEnterOnError = false;
			listNativeAdsManager.loadAds();
			timeoutHandler.sendEmptyMessageDelayed(HANDLE_TIME_OUT,
					TIME_OUT_MILLIS);
			return true;
		}
		return false;
	}


	/**
	 * Only one listener is held; addRequestListener replaces the previous one.
	 */
	private AdRequestListener requestlistener;

	public void addRequestListener(AdRequestListener listener) {
		this.requestlistener = listener;
	}

	/**
	 * 释放资源
	 */
	public void clearResources() {
		// initAdView must have run, since mListView is used without a null check; afterwards
		// loadAds returns false.
		mListView.setOnScrollListener(null);
		scrolllistener = null;
		if (adapter != null)
			adapter.clearViews();
		if (adsList != null && !adsList.isEmpty()) {
			Iterator it = adsList.iterator();
			while (it.hasNext()) {
				NativeAd ad = (NativeAd) it.next();
				ad.setAdListener(null);
				ad.destroy();
				it.remove();
			}
		}
		if(listNativeAdsManager != null){
			listNativeAdsManager.setListener(null);
			listNativeAdsManager = null;
		}
		if (null != timeoutHandler) {
			timeoutHandler.removeMessages(HANDLE_TIME_OUT);
		}
	}

	public void fillSpecialLayout(View contentView) {
		// The adapter exists only after initAdView.
		adapter.fillSpecialLayout(contentView);
	}
}
