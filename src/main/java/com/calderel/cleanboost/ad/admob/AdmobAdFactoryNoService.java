/*
 * Requests AdMob native app-install and content ads through one process-wide instance, caches them
 * in memory and later renders them into a container, with no listener callbacks. Callers poll
 * isLoadAdmobSuccess instead. requestAd stores the container and starts a load whose format
 * callbacks cache each ad and set the success flag. The shared AdListener sets success on load
 * unless a failure was latched, and latches the first failure. showAdmobAd always uses the
 * *_button_down layouts. onDestroy only drops the cached ads, leaving the container, views and
 * flags as they were.
 */
package com.calderel.cleanboost.ad.admob;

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

public class AdmobAdFactoryNoService { 
	/**
	 * Shared instance created lazily by getInstance; only the first caller's context is kept.
	 */
	private  static AdmobAdFactoryNoService mAdmobAdFactoryNoService = null;
	
	/**
	 * Used for the network check, the AdLoader and inflation for the lifetime of the instance.
	 */
	private Context mContext;
	private ViewGroup mAdContainer;
	private NativeContentAdView mNativeContentAdView;;
	private NativeAppInstallAdView mNativeAppInstallAdView;
	private NativeContentAd mContentAd; 
	private NativeAppInstallAd mInstallAd;
	
	/**
	 * Read by callers through isLoadAdmobSuccess.
	 */
	boolean mIsLoadSuccess = false;
	/**
	 * Once true it keeps onAdLoaded from setting success and keeps onAdFailedToLoad from acting
	 * again, until setEnterError(false) is called.
	 */
	boolean mIsEnterError = false;
	/**
	 * Must be set before requestAd, since it is passed straight to AdLoader.Builder.
	 */
	private String mUniteID;
	
	private AdmobAdFactoryNoService(Context context) {  
        this.mContext = context;  
    }
	
	public void setUniteID(String uniteID) {
		this.mUniteID = uniteID;
	}
	
	/**
	 * Later calls ignore their context argument and return the existing instance.
	 */
	public static  AdmobAdFactoryNoService getInstance(Context context) {  
	        if (mAdmobAdFactoryNoService == null) {  
	        	mAdmobAdFactoryNoService = new AdmobAdFactoryNoService(context);  
	        }  
	        return mAdmobAdFactoryNoService;  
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
 * Stores the container used by showAdmobAd; exceptions from starting the load are printed and
 * swallowed.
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
		// Offline, or with neither format requested, nothing is loaded and no flag changes.
		if (NetworkUtils.isNetworkAvailable(context) && (showAppInstall || showContentAd)) {
			AdLoader.Builder builder = new AdLoader.Builder(mContext, mUniteID);
			if (showAppInstall) {
				builder.forAppInstallAd(new NativeAppInstallAd.OnAppInstallAdLoadedListener() {
					@Override
					public void onAppInstallAdLoaded(NativeAppInstallAd installAd) {
						LogUtil.log("admob","onAppInstallAdLoaded");
						// Each format fills only its own field; both may end up cached when both
						// are requested.
						mIsLoadSuccess = true;
						setmInstallAd(installAd);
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
					}
				});
			}
			
			// One AdListener instance serves all requests, so its error latch is shared across
			// them.
			builder.withAdListener(mAdmobAdListener).build().loadAd(new AdRequest.Builder().build());
		}
	}
	
	 private AdListener mAdmobAdListener = new AdListener() {
           @Override
           public void onAdLoaded() {
           	super.onAdLoaded();
           	// After any earlier failure, a later successful load is not recorded here, although
           	// the format callbacks still set the flag directly.
           	if (!isEnterError()) {
    			LogUtil.log("admob", "admob ad success");
    			setLoadAdmobSuccess(true);
         		}
           }

           @Override
           public void onAdFailedToLoad(int errorCode) {
               super.onAdFailedToLoad(errorCode);
               // Only the first failure clears success and sets the latch.
               if (!isEnterError()) {
            	    setLoadAdmobSuccess(false);
            	    setEnterError(true);
        			LogUtil.log("admob", "admob ad fail");
        		}
           }

           @Override
           public void onAdOpened() {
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
	
	public void showAdmobAd() {
		if (mAdContainer != null) {
			mAdContainer.removeAllViews();
			// This placeholder remains in the container; a built ad view is added after it.
			View mAdView = new View(mContext);
			mAdContainer.addView(mAdView);
			// If the content ad fails to populate, or none is cached, mAdView becomes null.
			if (getmContentAd() != null) {
				mNativeContentAdView = (NativeContentAdView) LayoutInflater.from(mContext).inflate(R.layout.ad_content_button_down, null);
				try {
					mAdView = populateContentAdView(getmContentAd(), mNativeContentAdView);
				} catch (Exception e) {
					e.printStackTrace();
					mAdView = null;
				}
			} else {
				mAdView = null;
			}
			// When both ads are cached, the install ad view replaces the content view; if the
			// install populate throws, the earlier result stays.
			if (getmInstallAd() != null) {
				mNativeAppInstallAdView = (NativeAppInstallAdView) LayoutInflater.from(mContext).inflate(R.layout.ad_app_install_button_down, null);
				try {
					mAdView = populateAppInstallAdView(getmInstallAd(), mNativeAppInstallAdView);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			
			// With no cached ad, the container holds only the blank placeholder.
			if (mAdView != null) {
				mAdContainer.addView(mAdView);
			}
		}
	}
	

	
	/**
	 * 加载App安装广告
	 */
	public View populateAppInstallAdView(NativeAppInstallAd nativeAppInstallAd, NativeAppInstallAdView adView) {
		// Asset views must be registered first, since the getters below cast and fill them.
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
		// A single image is used directly. Otherwise the widest wins, with ties going to the later
		// index: widths 200, 500, 500 select index 2. With no images the view is untouched.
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

		// Binds the ad to the view once all assets are set.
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
		// "> 1" here is equivalent to the install variant's "> 0", because the size-one case is
		// handled first.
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
		// A missing logo hides the view; an existing one sets the drawable and makes it visible
		// again.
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
	 * Clears only the cached ads; the container, inflated views and both flags keep their values.
	 */
	public void onDestroy() {
		if (getmInstallAd() != null) {
			setmInstallAd(null);;
		}
		if (getmContentAd() != null) {
			setmContentAd(null);;
		}
	}

}
