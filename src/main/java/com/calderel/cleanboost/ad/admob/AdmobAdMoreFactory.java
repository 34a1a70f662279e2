/*
 * Loads Google native ads (app-install and/or content) and shows the result as a row in a list
 * view on the hosting Activity. initAdView must run first: it finds the list, seeds a shared list
 * of row views with a placeholder and binds it to AdmobAdMorePageAdapter, which holds that same
 * list. requestAd starts an AdLoader and a 10-second timer. Each loaded ad is stored, showAdmobAd
 * rebuilds the row list, and the adapter is told to redraw. Load failures and the timer both end
 * in mAdmobAdListener, which reports a failure to the AdmobLoadListener at most once.
 */
package com.calderel.cleanboost.ad.admob;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.calderel.cleanboost.R;
import com.calderel.cleanboost.ad.UILifeHelper;
import com.calderel.cleanboost.util.LogUtil;
import com.calderel.cleanboost.util.NetworkUtils;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.formats.NativeAd;
import com.google.android.gms.ads.formats.NativeAppInstallAd;
import com.google.android.gms.ads.formats.NativeAppInstallAdView;
import com.google.android.gms.ads.formats.NativeContentAd;
import com.google.android.gms.ads.formats.NativeContentAdView;

import java.util.ArrayList;
import java.util.List;

public class AdmobAdMoreFactory implements UILifeHelper {
	private static final int HANDLE_TIME_OUT = 1;
	public static final int TIME_OUT_MILLIS = 10000;
	private AdmobAdMorePageAdapter mListAdapter;
	private Context mContext;
	/**
	 * Row views shared by reference with the adapter. Index 0 is a placeholder that the adapter
	 * replaces with the header view, and index 1, when present, is the populated ad view.
	 */
	private List listViews;
	ListView mXpNativeListView;
	/**
	 * Set on the first reported failure and never cleared, so later failures and the timeout send
	 * nothing more to the listener for this instance.
	 */
	boolean mIsEnterError = false;

	private NativeAppInstallAd mInstallAd;
	private NativeContentAd mContentAd;

	private NativeAppInstallAdView mNativeAppInstallAdView;
	private NativeContentAdView mNativeContentAdView;

	AdmobLoadListener mAdmobLoadListener;

	/**
	 * Fakes a network-error failure when no load result arrives within TIME_OUT_MILLIS.
	 */
	Handler mTimeoutHandler = new Handler() {
		public void handleMessage(Message msg) {
			// HANDLE_TIME_OUT is the only message acted on. requestAd posts it, and onAdLoaded,
			// onAdFailedToLoad and onDestroy remove it.
			if (msg.what == HANDLE_TIME_OUT) {
				if (mAdmobAdListener != null) {
					mAdmobAdListener.onAdFailedToLoad(AdRequest.ERROR_CODE_NETWORK_ERROR);
				}
			}
		}
	};

	AdListener mAdmobAdListener = new AdListener() {
		@Override
		public void onAdLoaded() {
			super.onAdLoaded();
			// Once a failure has been reported, a late load is ignored here and the timer is left
			// alone.
			if (mIsEnterError) {
				return;
			}
			mTimeoutHandler.removeMessages(HANDLE_TIME_OUT);
			LogUtil.log("admob", "admob ad success");
		}

		@Override
		public void onAdFailedToLoad(int errorCode) {
			super.onAdFailedToLoad(errorCode);
			if (!mIsEnterError) {
				mTimeoutHandler.removeMessages(HANDLE_TIME_OUT);
				mIsEnterError = true;
				LogUtil.log("admob", "admob ad fail");
				// Codes outside the four known ones leave error null, and the listener receives
				// that null.
				String error = null;
				if (errorCode == AdRequest.ERROR_CODE_INTERNAL_ERROR) {
					error = "ERROR_CODE_INTERNAL_ERROR";
				} else if (errorCode == AdRequest.ERROR_CODE_INVALID_REQUEST) {
					error = "ERROR_CODE_INVALID_REQUEST";
				} else if (errorCode == AdRequest.ERROR_CODE_NETWORK_ERROR) {
					error = "ERROR_CODE_NETWORK_ERROR";
				} else if (errorCode == AdRequest.ERROR_CODE_NO_FILL) {
					error = "ERROR_CODE_NO_FILL";
				}
				if (mAdmobLoadListener != null) {
					mAdmobLoadListener.onAdsLoadFail(error);
				}
			}
		}

		@Override
		public void onAdOpened() {
			super.onAdOpened();
			// An opened ad is reported to the listener as onAdsClick.
			if (mAdmobLoadListener != null) {
				mAdmobLoadListener.onAdsClick();
			}
		}

	};

	public AdmobAdMoreFactory(Context context) {
		mContext = context;
	}

	public void initAdView() {

		// Starts with one placeholder so that position 0, the header row, exists before any ad
		// loads.
		listViews = new ArrayList();
		listViews.add(new View(mContext));
		// The context must be an Activity whose current layout has R.id.adlist. The load callbacks
		// use this list, so this method has to run before requestAd delivers an ad.
		mXpNativeListView = (ListView) ((Activity) mContext).findViewById(R.id.adlist);
		mListAdapter = new AdmobAdMorePageAdapter(mContext, listViews);
		mXpNativeListView.setAdapter(mListAdapter);

	}

	public NativeContentAd getmContentAd() {
		return mContentAd;
	}

	public void setmContentAd(NativeContentAd mContentAd) {
		this.mContentAd = mContentAd;
	}

	public NativeAppInstallAd getmInstallAd() {
		return mInstallAd;
	}

	public void setmInstallAd(NativeAppInstallAd mInstallAd) {
		this.mInstallAd = mInstallAd;
	}

	/**
	 * Exceptions from initAdmob are printed and swallowed. Example: with no network, or both flags
	 * false, no request is made, yet the timer fires after 10000 ms and the listener gets
	 * onAdsLoadFail("ERROR_CODE_NETWORK_ERROR").
	 */
	public void requestAd(boolean installAdLoader, boolean contentAdLoader) {
		try {
			initAdmob(mContext, installAdLoader, contentAdLoader);
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Posted even when no request went out, so the caller still hears a failure unless a load
		// cancels the timer first or a failure was already reported.
		mTimeoutHandler.sendEmptyMessageDelayed(HANDLE_TIME_OUT, TIME_OUT_MILLIS);
	}

	public void setAdmobLoadListener(AdmobLoadListener mAdmobLoadListener) {
		this.mAdmobLoadListener = mAdmobLoadListener;
	}

	/**
	 * Returns false before initAdView has created the adapter. Otherwise the view becomes the
	 * header row at position 0.
	 */
	public boolean fillSpecialLayout(View view) {
		if (mListAdapter == null) {
			return false;
		} else {
			mListAdapter.fillSpecialLayout(view);
			return true;
		}
	}

	private void initAdmob(Context context, boolean installAdLoader, boolean contentAdLoader) {

		if (NetworkUtils.isNetworkAvailable(context)) {
			if (installAdLoader || contentAdLoader) {

				// Both format listeners and the failure listener are attached to this one builder,
				// so a single request can yield either kind of ad.
				AdLoader.Builder builder = new AdLoader.Builder(context.getApplicationContext(), "ca-app-pub-123");

				if (installAdLoader) {
					builder.forAppInstallAd(new NativeAppInstallAd.OnAppInstallAdLoadedListener() {
						@Override
						public void onAppInstallAdLoaded(NativeAppInstallAd appInstallAd) {
							LogUtil.log("admob", "onAppInstallAdLoaded");
							setmInstallAd(appInstallAd);
							if (mAdmobLoadListener != null) {
								mAdmobLoadListener.onAdsLoadSuccess();
							}
							// showAdmobAd rebuilds the shared row list, and the adapter must then
							// be notified because it reads that same list.
							showAdmobAd();
							((BaseAdapter) mXpNativeListView.getAdapter()).notifyDataSetChanged();
						}
					});
				}
				if (contentAdLoader) {
					builder.forContentAd(new NativeContentAd.OnContentAdLoadedListener() {
						@Override
						public void onContentAdLoaded(NativeContentAd contentAd) {
							LogUtil.log("admob", "onContentAdLoaded");
							setmContentAd(contentAd);
							if (mAdmobLoadListener != null) {
								mAdmobLoadListener.onAdsLoadSuccess();
							}
							showAdmobAd();
							((BaseAdapter) mXpNativeListView.getAdapter()).notifyDataSetChanged();

						}
					});
				}
				AdLoader adLoader = builder.withAdListener(mAdmobAdListener).build();
				adLoader.loadAd(new AdRequest.Builder().build());

			}
		}

	}

	public void showAdmobAd() {

		// Without initAdView the list is null and nothing is shown. Otherwise the list is reset to
		// just the placeholder, so repeated loads never stack extra ad rows.
		if (null != listViews) {
			listViews.clear();
			listViews.add(new View(mContext));
		} else {
			return;
		}
		View adView = null;
		if (getmContentAd() != null) {
			// This add will be a content ad; inflate the content ad view.
			mNativeContentAdView = (NativeContentAdView) LayoutInflater.from(mContext.getApplicationContext())
					.inflate(R.layout.ad_content_button_down, null);

			try {
				adView = populateContentAdView(getmContentAd(), mNativeContentAdView);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		// The install ad is checked second, so when both kinds are held its view replaces the
		// content ad view and only one ad row is added.
		if (getmInstallAd() != null) {
			// This add will be a app install ad, inflate the install ad view.
			mNativeAppInstallAdView = (NativeAppInstallAdView) LayoutInflater.from(mContext.getApplicationContext())
					.inflate(R.layout.ad_app_install_button_down, null);
			try {
				adView = populateAppInstallAdView(getmInstallAd(), mNativeAppInstallAdView);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		// If the install populate throws, adView keeps the content view (or stays null). onAdsShow
		// fires only when a row is actually added.
		if (adView != null) {
			listViews.add(adView);
			if (mAdmobLoadListener != null) {
				mAdmobLoadListener.onAdsShow();
			}
		}

	}

	@Override
	public void onResume() {

	}

	@Override
	public void onPause() {

	}

	@Override
	public void onStart() {

	}

	@Override
	public void onStop() {

	}

	@Override
	public void onDestroy() {
		// Drops the pending timeout and the held ad references; the inflated views and list keep
		// their state.
		mTimeoutHandler.removeMessages(HANDLE_TIME_OUT);
		if (getmInstallAd() != null) {
			setmInstallAd(null);
		}
		if (getmContentAd() != null) {
			setmContentAd(null);
		}
	}

	/**
	 * Registers each asset view with the ad view, fills text, image and logo from the ad, then
	 * binds the ad. The inflated layout must contain all six contentad_ ids with the widget types
	 * these casts expect.
	 */
	public View populateContentAdView(NativeContentAd contentAd, NativeContentAdView adView) {
		adView.setHeadlineView(adView.findViewById(R.id.contentad_headline));
		adView.setImageView(adView.findViewById(R.id.contentad_image));
		adView.setBodyView(adView.findViewById(R.id.contentad_body));
		adView.setCallToActionView(adView.findViewById(R.id.contentad_call_to_action));
		adView.setLogoView(adView.findViewById(R.id.contentad_logo));
		adView.setAdvertiserView(adView.findViewById(R.id.contentad_advertiser));

		((TextView) adView.getHeadlineView()).setText(contentAd.getHeadline());
		((TextView) adView.getBodyView()).setText(contentAd.getBody());
		Button callView = (Button) adView.getCallToActionView();
		callView.setText(contentAd.getCallToAction());
		((TextView) adView.getAdvertiserView()).setText(contentAd.getAdvertiser());

		List<NativeAd.Image> images = contentAd.getImages();
		// With no images, the image view keeps whatever the layout gave it.
		if (images.size() == 1) {
			((ImageView) adView.getImageView()).setImageDrawable(images.get(0).getDrawable());
		} else if (images.size() > 1) {
			// With several images, show the widest one.
			int width = 0;
			int imageIndex = 0;
			for (int index = 0; index < images.size(); index++) {
				Drawable item = images.get(index).getDrawable();
				// Using >= lets a later image of equal width win: widths 300, 500 and 500 pick
				// index 2.
				if (item.getIntrinsicWidth() >= width) {
					width = item.getIntrinsicWidth();
					imageIndex = index;
					LogUtil.log("admob", "--width =" + width + " index=" + index);
				}
			}
			((ImageView) adView.getImageView()).setImageDrawable(images.get(imageIndex).getDrawable());
		}

		{
			NativeAd.Image logo = contentAd.getLogo();
			if (logo == null) {
				adView.getLogoView().setVisibility(View.GONE);
			} else {
				((ImageView) adView.getLogoView()).setImageDrawable(logo.getDrawable());
				adView.getLogoView().setVisibility(View.VISIBLE);
			}
		}

		// Called after the asset views are registered and filled, so they are tied to this ad.
		adView.setNativeAd(contentAd);
		return adView;
	}

	/**
	 * Populates an {@link NativeAppInstallAdView} object with data from a given {@link NativeAppInstallAd}.
	 *
	 * @param nativeAppInstallAd
	 *            the object containing the ad's assets
	 * @param adView
	 *            the view to be populated
	 */
	public View populateAppInstallAdView(NativeAppInstallAd nativeAppInstallAd, NativeAppInstallAdView adView) {
		adView.setHeadlineView(adView.findViewById(R.id.appinstall_headline));
		adView.setImageView(adView.findViewById(R.id.appinstall_image));
		adView.setBodyView(adView.findViewById(R.id.appinstall_body));
		adView.setCallToActionView(adView.findViewById(R.id.appinstall_call_to_action));
		adView.setIconView(adView.findViewById(R.id.appinstall_app_icon));
		adView.setStoreView(adView.findViewById(R.id.appinstall_store));
		LogUtil.log("admob", "nativeAppInstallAd.getHeadline()=" + nativeAppInstallAd.getHeadline());
		LogUtil.log("admob", "nativeAppInstallAd.getBody()=" + nativeAppInstallAd.getBody());
		LogUtil.log("admob", "nativeAppInstallAd.getCallToAction()=" + nativeAppInstallAd.getCallToAction());
		((TextView) adView.getHeadlineView()).setText(nativeAppInstallAd.getHeadline());
		((TextView) adView.getBodyView()).setText(nativeAppInstallAd.getBody());
		((Button) adView.getCallToActionView()).setText(nativeAppInstallAd.getCallToAction());
		((ImageView) adView.getIconView()).setImageDrawable(nativeAppInstallAd.getIcon().getDrawable());

		// Uses the same widest-image rule as the content ad. The size() > 0 branch only runs for
		// two or more images, since the first branch takes a single image.
		List<NativeAd.Image> images = nativeAppInstallAd.getImages();
		if (images.size() == 1) {
			((ImageView) adView.getImageView()).setImageDrawable(images.get(0).getDrawable());
		} else if (images.size() > 0) {
			// With several images, show the widest one.
			int width = 0;
			int imageIndex = 0;
			for (int index = 0; index < images.size(); index++) {
				Drawable item = images.get(index).getDrawable();
				if (item.getIntrinsicWidth() >= width) {
					width = item.getIntrinsicWidth();
					imageIndex = index;
					LogUtil.log("admob", "--width =" + width + " index=" + index);
				}
			}
			((ImageView) adView.getImageView()).setImageDrawable(images.get(imageIndex).getDrawable());
		}

		adView.setNativeAd(nativeAppInstallAd);

		return adView;
	}

}
