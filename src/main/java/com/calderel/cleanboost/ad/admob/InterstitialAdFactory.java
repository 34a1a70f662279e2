/*
 * Loads one interstitial ad for an Activity and shows it on demand. requestAd builds the request
 * and starts an 11-second timer. A successful load sets mIsLoadSuccess; if that flag is still
 * false when the timer runs, it feeds a network error into the same handler as a real failure.
 * That handler acts once per instance: it clears the stored admob-loaded preference and tells both
 * listeners. showAdmobInterstitialAd shows a loaded ad only once until setShowAd(false) is called.
 */
package com.calderel.cleanboost.ad.admob;

import android.app.Activity;
import android.os.Build;
import android.os.Handler;

import com.calderel.cleanboost.ad.AdRequestListener;
import com.calderel.cleanboost.data.AppPreferences;
import com.calderel.cleanboost.util.LogUtil;
import com.calderel.cleanboost.util.NetworkUtils;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

public class InterstitialAdFactory {

	Activity mContext;
	private InterstitialAd mInterstitialAd;
	private String mUniteID;
	/**
	 * Never reset, so once a load succeeds the timer stays silent for this instance.
	 */
	boolean mIsLoadSuccess = false;
	boolean mIsEnterError = false;
	private Handler mTimeoutHandler;

	AdmobInterstitialLoadListener mAdmobInterstitialLoadListener;

	AdRequestListener requestlistener;
	/**
	 * Blocks showing the same loaded ad twice; only showAdmobInterstitialAd sets it to true.
	 */
	private boolean mIsShowAd = false;

	public InterstitialAdFactory(Activity context) {
		mContext = context;
		mTimeoutHandler = new Handler();
	}

	public void requestAd() {
		LogUtil.log("InterstitialAdFactory", "Admob InterstitialAd requestAd");
		initAdmob(mContext);
		// The runnable is never removed; the mIsLoadSuccess check stops it from reporting after a
		// load. It is posted even when initAdmob skipped the request, for example with no network,
		// so a failure arrives after 11000 ms.
		mTimeoutHandler.postDelayed(mTimeOutRunnable, 11 * 1000);
	}

	public void addRequestListener(AdRequestListener requestlistener){
		this.requestlistener = requestlistener;
	}

	private Runnable mTimeOutRunnable = new Runnable() {

		@Override
		public void run() {
			// Reports a network-error failure through the normal failure path, so the
			// same once-only rule applies.
			if (!mIsLoadSuccess) {
				if (mAdmobAdListener != null) {
					mAdmobAdListener.onAdFailedToLoad(AdRequest.ERROR_CODE_NETWORK_ERROR);
				}
			}
		}
	};

	public void setAdmobInterstitialLoadListener(AdmobInterstitialLoadListener admobInterstitialLoadListener) {
		mAdmobInterstitialLoadListener = admobInterstitialLoadListener;
	}

	public boolean isShowAd() {
		return mIsShowAd;
	}

	public void setShowAd(boolean isShowAd) {
		this.mIsShowAd = isShowAd;
	}

	AdListener mAdmobAdListener = new AdListener() {

		@Override
		public void onAdLoaded() {
			super.onAdLoaded();
			LogUtil.log("InterstitialAdFactory",
					"admob onAdLoaded and mAdmobInterstitialLoadListener != null ?" + (mAdmobInterstitialLoadListener != null));
			mIsLoadSuccess = true;
			if (mAdmobInterstitialLoadListener != null) {
				mAdmobInterstitialLoadListener.onInterstitialAdsLoadSuccess();
			}
		}

		@Override
		public void onAdFailedToLoad(int errorCode) {
			super.onAdFailedToLoad(errorCode);
			LogUtil.log("InterstitialAdFactory", "admob onAdFailedToLoad");
			// Only the first failure or timeout does anything, because mIsEnterError is never
			// cleared here.
			if (!mIsEnterError) {
				mIsEnterError = true;
				AppPreferences.setAdmobAdLoaded(mContext, false);
				// Unknown codes leave error null.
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
				if (mAdmobInterstitialLoadListener != null) {
					mAdmobInterstitialLoadListener.onInterstitialAdsLoadFail(error);
				}
				// The request listener hears only failures from this class.
				if (requestlistener!=null) {
					requestlistener.onFail();
				}
			}
		}

		@Override
		public void onAdOpened() {
			LogUtil.log("InterstitialAdFactory", "admob onAdOpened");
			super.onAdOpened();
		}

		@Override
		public void onAdClosed() {
			LogUtil.log("InterstitialAdFactory", "admob onAdClosed");
			if (mAdmobInterstitialLoadListener != null) {
				mAdmobInterstitialLoadListener.onInterstitialAdsClosed();
			}
			super.onAdClosed();
		}

		@Override
		public void onAdLeftApplication() {
			LogUtil.log("InterstitialAdFactory", "admob onAdLeftApplication");
			if (mAdmobInterstitialLoadListener != null) {
				mAdmobInterstitialLoadListener.onInterstitialAdsClick();
			}
			super.onAdLeftApplication();
		}

	};

	/**
	 * Read only when initAdmob creates the ad, so it must be set before requestAd; null falls back
	 * to the built-in unit id.
	 */
	public void setUniteID(String id) {
		mUniteID = id;
	}

	private void initAdmob(Activity context) {

		// With no network, or an SDK older than Gingerbread, no ad is created and mInterstitialAd
		// keeps its previous value.
		if (NetworkUtils.isNetworkAvailable(context) && NetworkUtils.getSdkVersion() >= Build.VERSION_CODES.GINGERBREAD) {

			AdRequest adRequest = new AdRequest.Builder()
					.addTestDevice("233C1804F23E961A2B1A000B97A938C2")
					.addTestDevice("78F65403C1EFA991EA3324DF85561EBC")
					.addTestDevice("f258633cd3ab224a0dd85c53f714285a")
					.build();

			mInterstitialAd = new InterstitialAd(context);
			if (mUniteID != null) {
				mInterstitialAd.setAdUnitId(mUniteID);
			} else {
				mInterstitialAd.setAdUnitId("ca-app-pub-123");
			}

			mInterstitialAd.loadAd(adRequest);

			mInterstitialAd.setAdListener(mAdmobAdListener);

		}

	}

	public void showAdmobInterstitialAd() {
		// Shows only a loaded ad that has not been shown yet. Otherwise the call does nothing and
		// no callback fires.
		if (mInterstitialAd != null && mInterstitialAd.isLoaded() && !mIsShowAd) {
			mInterstitialAd.show();
			setShowAd(true);
			if (mAdmobInterstitialLoadListener != null) {
				mAdmobInterstitialLoadListener.onInterstitialAdsShow();
			}
		}
	}

}
