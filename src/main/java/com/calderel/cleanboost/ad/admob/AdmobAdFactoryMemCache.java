/*
 * Keeps one process-wide instance that requests AdMob native app-install and content ads for a
 * configured ad unit, caches the ads that arrive in memory, and later fills an inflated layout
 * with them inside a container view. Callers set the unit ID and an optional AdmobLoadListener,
 * then call requestAd with the container. The format callbacks store each ad, set the success flag
 * and notify the listener, while the shared AdListener records the first failure and reports opens
 * as clicks. showAdmobAd reads the cached ads and rebuilds the container. onDestroy drops ads,
 * views and the container and clears the success flag.
 */
package com.calderel.cleanboost.ad.admob;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.calderel.cleanboost.R;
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

import java.util.List;

public class AdmobAdFactoryMemCache { 
	/**
	 * Single shared instance, created on the first getInstance call and returned by every later
	 * call.
	 */
	private  static AdmobAdFactoryMemCache mAdmobAdFactoryMemCache = null;
	
	/**
	 * Context from the first getInstance call; it is used for the network check, the AdLoader and
	 * layout inflation.
	 */
	private Context mContext;
	private ViewGroup mAdContainer;
	private NativeContentAdView mNativeContentAdView;;
	private NativeAppInstallAdView mNativeAppInstallAdView;
	private NativeContentAd mContentAd; 
	private NativeAppInstallAd mInstallAd;
	/**
	 * Ad unit passed to AdLoader.Builder, so it must be set before requestAd; showAdmobAd also
	 * compares it with a fixed string to pick layouts.
	 */
	String mUniteID;
	AdmobLoadListener mAdmobLoadListener;
	
	/**
	 * Set true by either format callback and false on the first failure.
	 */
	boolean mIsLoadSuccess = false;
	/**
	 * Latches true on the first failure and is only reset through setEnterError, and onDestroy
	 * does not touch it.
	 */
	boolean mIsEnterError = false;
	
	private AdmobAdFactoryMemCache(Context context) {  
        this.mContext = context;  
    }	 
	public void setUniteID(String uniteID) {
		this.mUniteID = uniteID;
	}
	public void setAdmobLoadListener(AdmobLoadListener adsListener) {
		this.mAdmobLoadListener = adsListener;
	}
	/**
	 * The context argument only matters on the first call; later calls return the existing
	 * instance unchanged.
	 */
	public static  AdmobAdFactoryMemCache getInstance(Context context) {  
	        if (mAdmobAdFactoryMemCache == null) {  
	        	mAdmobAdFactoryMemCache = new AdmobAdFactoryMemCache(context);  
	        }  
	        return mAdmobAdFactoryMemCache;  
	}
	
	public void setAdContainer(ViewGroup view) {
		mAdContainer = view;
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
 * Stores the container for a later showAdmobAd; any exception thrown while building or starting
 * the request is printed and swallowed.
 */
public void requestAd(ViewGroup view, boolean showAppInstall, boolean showContentAd) {        
		LogUtil.log("admob", "admob ad requestAd");
		mAdContainer = view;
		try {
			initAdmob(mContext, showAppInstall, showContentAd);
		}catch (Exception e) {
			e.printStackTrace();
		}
    }
	
	private void initAdmob(Context context, boolean showAppInstall, boolean showContentAd){
		// When offline, or when both format flags are false, no request is made and no listener
		// callback fires.
		if (NetworkUtils.isNetworkAvailable(context) && (showAppInstall || showContentAd)) {
			AdLoader.Builder builder = new AdLoader.Builder(mContext, mUniteID);
			if (showAppInstall) {
				builder.forAppInstallAd(new NativeAppInstallAd.OnAppInstallAdLoadedListener() {
					@Override
					public void onAppInstallAdLoaded(NativeAppInstallAd installAd) {
						LogUtil.log("admob","onAppInstallAdLoaded");
						// Each format writes only its own field, so with both formats requested a
						// second arrival leaves the other cached ad in place and notifies the
						// listener again.
						mIsLoadSuccess = true;
						setmInstallAd(installAd);
						if (mAdmobLoadListener != null) {
							LogUtil.log("admob","AdmobAdFactoryMemCache mAdmobLoadListener != null onAppInstallAdLoaded");
							mAdmobLoadListener.onAdsLoadSuccess();
						} else {
							if (mUniteID == "ca-app-pub-123") {
							}
						}
					}
				});
			}
			
			if (showContentAd) {
				builder.forContentAd(new NativeContentAd.OnContentAdLoadedListener() {
					@Override
					public void onContentAdLoaded(NativeContentAd contentAd) {
						LogUtil.log("admob","onContentAdLoaded");
						mIsLoadSuccess = true;
						setmContentAd(contentAd);
						if (mAdmobLoadListener != null) {
							LogUtil.log("admob","AdmobAdFactoryMemCache mAdmobLoadListener != null onContentAdLoaded");
							mAdmobLoadListener.onAdsLoadSuccess();
						} else {
							if (mUniteID == "ca-app-pub-123") {
							}
						}
					}
				});
			}
			
			// The same mAdmobAdListener instance is attached to every request, so its error latch
			// spans all requests.
			builder.withAdListener(mAdmobAdListener).build().loadAd(new AdRequest.Builder().build());
		}
	}
	
	 private AdListener mAdmobAdListener = new AdListener() {
         @Override
         public void onAdLoaded() {
         	super.onAdLoaded();
         	if (isEnterError()) {
     		}
         }

         @Override
         public void onAdFailedToLoad(int errorCode) {
             super.onAdFailedToLoad(errorCode);
             // Because of the latch, only the first failure reaches the listener; later failures
             // do nothing.
             if (!isEnterError()) {
            	 	setLoadAdmobSuccess(false);
            	 	setEnterError(true);
        			LogUtil.log("admob", "admob ad onAdFailedToLoad");
        			// Codes other than the four checked leave errorInfo null, and the listener
        			// receives null.
        			String errorInfo = null;
        			if (errorCode == AdRequest.ERROR_CODE_INTERNAL_ERROR) {
        				errorInfo = "ERROR_CODE_INTERNAL_ERROR";
					}else if (errorCode == AdRequest.ERROR_CODE_INVALID_REQUEST) {
						errorInfo = "ERROR_CODE_INVALID_REQUEST";
					}else if (errorCode == AdRequest.ERROR_CODE_NETWORK_ERROR) {
						errorInfo = "ERROR_CODE_NETWORK_ERROR";
					}else if (errorCode == AdRequest.ERROR_CODE_NO_FILL) {
						errorInfo = "ERROR_CODE_NO_FILL";
					}
        			if (mAdmobLoadListener != null) {
        				mAdmobLoadListener.onAdsLoadFail(errorInfo);
        			}else {
        				if (mUniteID == "ca-app-pub-123") {
						}
        			}
        		}
         }

         @Override
         public void onAdOpened() {
        	 // An opened ad is reported to the listener as a click before the superclass call.
        	 if (mAdmobLoadListener != null) {
        		 mAdmobLoadListener.onAdsClick();
        	 }
             super.onAdOpened();
         }
     };
     
     public boolean isLoadAdmobSuccess() {
 		return mIsLoadSuccess;
 	}
 	
 	public void setLoadAdmobSuccess(boolean loadSuccess) {
 		this.mIsLoadSuccess = loadSuccess;
 	}
 	
 	public boolean isEnterError() {
         return mIsEnterError;
 }

 public void setEnterError(boolean isEnterError) {
	  this.mIsEnterError = isEnterError;
 }
	
	@SuppressLint("InflateParams")
	public void showAdmobAd() {
		if (mAdContainer != null) {
			mAdContainer.removeAllViews();
			// This blank view stays in the container; a built ad view is added after it as a
			// second child.
			View mAdView = new View(mContext);
			mAdContainer.addView(mAdView);
			LogUtil.log("admob", "enter showAdmobAd and getmContentAd() != null ? " + (getmContentAd() != null) + " getmInstallAd() != null ? " + (getmInstallAd() != null));
			if (getmContentAd() != null) {
					// A unit ID equal to the fixed string selects the admob_* layouts; any other
					// ID, including null, selects the *_button_down layouts.
					if ("ca-app-pub-123".equals(mUniteID)||"ca-app-pub-123".equals(mUniteID)) {
						mNativeContentAdView = (NativeContentAdView) LayoutInflater.from(mContext).inflate(R.layout.admob_content_ad_layout, null);
					} else {
						mNativeContentAdView = (NativeContentAdView) LayoutInflater.from(mContext).inflate(R.layout.ad_content_button_down, null);
					}
				try {
					// If populating fails the content view is dropped, leaving mAdView null.
					mAdView = populateContentAdView(getmContentAd(), mNativeContentAdView);
				} catch (Exception e) {
					e.printStackTrace();
					mAdView = null;
				}
			} else {
				mAdView = null;
			}
			// With both ads cached, the install ad view replaces the content view, so only the
			// install ad is shown; if the install populate throws, mAdView keeps the content
			// result.
			if (getmInstallAd() != null) {
					if ("ca-app-pub-123".equals(mUniteID)||"ca-app-pub-123".equals(mUniteID)) {
						mNativeAppInstallAdView = (NativeAppInstallAdView) LayoutInflater.from(mContext).inflate(
								R.layout.admob_install_ad_layout, null);
					} else {
						mNativeAppInstallAdView = (NativeAppInstallAdView) LayoutInflater.from(mContext).inflate(
								R.layout.ad_app_install_button_down, null);
					}
				try {
					mAdView = populateAppInstallAdView(getmInstallAd(), mNativeAppInstallAdView);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			
			// onAdsShow fires only when an ad view was actually added.
			if (mAdView != null) {
				mAdContainer.addView(mAdView);
				LogUtil.log("admob", "mAdView != null and mAdContainer visible ? " + (mAdContainer.getVisibility() == View.VISIBLE));
				if (mAdmobLoadListener != null) {
					mAdmobLoadListener.onAdsShow();
				}
				
			}
		}
	}
	

	
	/**
	 * 加载App安装广告
	 */
	public View populateAppInstallAdView(NativeAppInstallAd nativeAppInstallAd, NativeAppInstallAdView adView) {

		// Child views are registered with the ad view before text and images are set; the getters
		// below read these registrations back, so a missing id in the layout leads to an
		// exception.
		adView.setHeadlineView(adView.findViewById(R.id.appinstall_headline));
		adView.setImageView(adView.findViewById(R.id.appinstall_image));
		adView.setBodyView(adView.findViewById(R.id.appinstall_body));
		adView.setCallToActionView(adView.findViewById(R.id.appinstall_call_to_action));
		adView.setIconView(adView.findViewById(R.id.appinstall_app_icon));
		adView.setStoreView(adView.findViewById(R.id.appinstall_store));

		LogUtil.log("admob", "nativeAppInstallAd.getHeadline()="+nativeAppInstallAd.getHeadline());
		LogUtil.log("admob", "nativeAppInstallAd.getBody()="+nativeAppInstallAd.getBody());
		LogUtil.log("admob", "nativeAppInstallAd.getCallToAction()="+nativeAppInstallAd.getCallToAction());

		((TextView) adView.getHeadlineView()).setText(nativeAppInstallAd.getHeadline());
		((TextView) adView.getBodyView()).setText(nativeAppInstallAd.getBody());
		((Button) adView.getCallToActionView()).setText(nativeAppInstallAd.getCallToAction());
		((ImageView) adView.getIconView()).setImageDrawable(nativeAppInstallAd.getIcon().getDrawable());
	
		List<NativeAd.Image> images = nativeAppInstallAd.getImages();
		// One image is used directly. With several, the loop keeps the widest, and ">=" makes the
		// last one win ties: widths 300, 600, 600 give index 2. An empty list leaves the image
		// view untouched.
		if (images.size() == 1) {
			((ImageView) adView.getImageView()).setImageDrawable(images.get(0).getDrawable());
		}else if (images.size() > 0) {
			// use the widest image (the last one on ties)
			Drawable imageTem;
			int temWidth =  0;
			int fitIndex = 0;
			for (int i = 0; i < images.size(); i++) {
				imageTem = images.get(i).getDrawable();
				if (imageTem.getIntrinsicWidth() >= temWidth) {
					temWidth = imageTem.getIntrinsicWidth();
					LogUtil.log("admob", "--width ="+temWidth+" index="+i);
					fitIndex = i;
				}
			}
			((ImageView) adView.getImageView()).setImageDrawable(images.get(fitIndex).getDrawable());
		}

		// Binding the ad to its view comes after all assets are filled in.
		adView.setNativeAd(nativeAppInstallAd);

		return adView;
	}

	/**
	 * 加载Content广告
	 */
	public View populateContentAdView(NativeContentAd nativeContentAd, NativeContentAdView adView) {
		adView.setHeadlineView(adView.findViewById(R.id.contentad_headline));
		adView.setImageView(adView.findViewById(R.id.contentad_image));
		adView.setBodyView(adView.findViewById(R.id.contentad_body));
		adView.setCallToActionView(adView.findViewById(R.id.contentad_call_to_action));
		adView.setLogoView(adView.findViewById(R.id.contentad_logo));
		adView.setAdvertiserView(adView.findViewById(R.id.contentad_advertiser));

		((TextView) adView.getHeadlineView()).setText(nativeContentAd.getHeadline());
		((TextView) adView.getBodyView()).setText(nativeContentAd.getBody());
		((Button) adView.getCallToActionView()).setText(nativeContentAd.getCallToAction());
		((TextView) adView.getAdvertiserView()).setText(nativeContentAd.getAdvertiser());
		List<NativeAd.Image> images = nativeContentAd.getImages();
		// The content variant checks "> 1"; after the "== 1" branch this matches the install
		// variant's "> 0".
		if (images.size() == 1) {
			((ImageView) adView.getImageView()).setImageDrawable(images.get(0).getDrawable());
		}else if (images.size() > 1) {
			// use the widest image (the last one on ties)
			Drawable imageTem;
			int temWidth = 0;
			int fitIndex = 0;
			for (int i = 0; i < images.size(); i++) {
				imageTem = images.get(i).getDrawable();
				if (imageTem.getIntrinsicWidth() >= temWidth) {
					temWidth = imageTem.getIntrinsicWidth();
					LogUtil.log("admob", "--width ="+temWidth+" index="+i);
					fitIndex = i;
				}
			}
			((ImageView) adView.getImageView()).setImageDrawable(images.get(fitIndex).getDrawable());
		}
		NativeAd.Image logoDrawable = nativeContentAd.getLogo();
		// The logo view is hidden when the ad has no logo and shown again otherwise, because the
		// view may carry state from an earlier fill.
		if (logoDrawable == null) {
			adView.getLogoView().setVisibility(View.GONE);
		} else {
			((ImageView) adView.getLogoView()).setImageDrawable(logoDrawable.getDrawable());
			adView.getLogoView().setVisibility(View.VISIBLE);
		}

		adView.setNativeAd(nativeContentAd);
		return adView;
	}
	
	/**
	 * Clears the ads, views and container so showAdmobAd does nothing until requestAd runs again;
	 * mIsEnterError is left as it is.
	 */
	public void onDestroy() {
		if (getmInstallAd() != null) {
			setmInstallAd(null);;
		}
		if (getmContentAd() != null) {
			setmContentAd(null);;
		}
		mNativeContentAdView = null;
		mNativeAppInstallAdView = null;
		mAdContainer = null;
		mIsLoadSuccess = false;
	}

}
