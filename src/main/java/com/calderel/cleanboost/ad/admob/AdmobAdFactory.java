/*
 * Requests AdMob native ads in app-install format, content format or both, keeps the loaded ad
 * objects, and later inflates and fills a layout to place the ad in a container supplied by the
 * caller. requestAd stores the container and the button layout choice, starts the load through
 * initAdmob and posts an 11-second timeout that reports a network error if nothing has loaded.
 * Load results flow through the per-format listeners and the shared mAdmobAdListener into the
 * isLoadSuccess and isEnterError flags, and from there to AdmobLoadListener and AdRequestListener.
 * showAdmobAd is meant to follow a successful load, and onDestroy drops the ads and cancels the
 * timeout.
 */
package com.calderel.cleanboost.ad.admob;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.calderel.cleanboost.R;
import com.calderel.cleanboost.ad.AdRequestListener;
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

import java.util.List;

/**
 * Admob工厂类
 *
 */
public class AdmobAdFactory implements UILifeHelper{
    private Context mContext;
    /**
     * Receives load success, failure, show and click events; onDestroy clears it, after which
     * those events are dropped without notice.
     */
    AdmobLoadListener mAdmobLoadListener;
    private String mUniteID;
    private NativeContentAd mContentAd;
    private NativeAppInstallAd mInstallAd;
    private NativeContentAdView mNativeContentAdView;
    private NativeAppInstallAdView mNativeAppInstallAdView;
    private Handler mTimeoutHandler;
    /**
     * Time in milliseconds (11 seconds) that each request waits before the fallback failure is
     * reported.
     */
    private static final int DELAY_MILLIS = 11000;
    private ViewGroup mAdContainer;
    /**
     * Only hears about failures, through onFail; a later call to addRequestListener replaces it.
     */
    AdRequestListener requestlistener;
    /**
     * Set by either per-format loaded callback or by onAdLoaded, and checked by the timeout.
     * requestAd clears neither flag, so both carry over to later requests unless the setters reset
     * them.
     */
    boolean isLoadSuccess=false;
    /**
     * Latches on the first reported failure, so later failures, including the timeout's, are not
     * passed on again, and onAdLoaded stops setting isLoadSuccess.
     */
    boolean isEnterError=false;
	/**
	 * True selects the ad_content and ad_app_install layouts, and false selects their button_down
	 * variants.
	 */
	private boolean isButtonUp = false;
    /**
     * Instantiates a new admob ad factory.
     *
     * @param context the context
     */
    public AdmobAdFactory(Context context) {
        this.mContext = context;
        // A Handler created with no Looper argument is bound to the constructing thread's Looper,
        // so the timeout runs on that thread; that thread must have a Looper, such as the main
        // thread.
        this.mTimeoutHandler = new Handler();
    }

    /**
     * Sets admob load listener.
     *
     * @param mAdmobLoadListener the admob load listener
     */
    public void setAdmobLoadListener(AdmobLoadListener mAdmobLoadListener) {
        this.mAdmobLoadListener = mAdmobLoadListener;
    }

    /**
     * Sets unite id.
     *
     * @param mUniteID the unite id
     */
    public void setUniteID(String mUniteID) {
        this.mUniteID = mUniteID;
    }

    /**
     * Gets unite id.
     *
     * @return the unite id
     */
    public String getUniteID() {
        return mUniteID;
    }

    /**
     * Gets content ad.
     *
     * @return the content ad
     */
    public NativeContentAd getmContentAd() {
        return mContentAd;
    }

    /**
     * Sets content ad.
     *
     * @param mContentAd the content ad
     */
    public void setmContentAd(NativeContentAd mContentAd) {
        this.mContentAd = mContentAd;
    }

    /**
     * Gets install ad.
     *
     * @return the install ad
     */
    public NativeAppInstallAd getmInstallAd() {
        return mInstallAd;
    }

    /**
     * Sets install ad.
     *
     * @param mInstallAd the install ad
     */
    public void setmInstallAd(NativeAppInstallAd mInstallAd) {
        this.mInstallAd = mInstallAd;
    }

    public boolean isLoadSuccess() {
        return isLoadSuccess;
    }

    public void setIsLoadSuccess(boolean isLoadSuccess) {
        this.isLoadSuccess = isLoadSuccess;
    }

    public boolean isEnterError() {
        return isEnterError;
    }

    public void setIsEnterError(boolean isEnterError) {
        this.isEnterError = isEnterError;
    }

    /**
     * Request ad.
     *
     * @param adContainer the ad container parent view
     */
    public void requestAd(ViewGroup adContainer,boolean isButtonUp,boolean isLoadInstallAd,boolean isLoadContentAd) {
    	LogUtil.d("admob", "AdmobAdFactory ad requestAd");
    	// Only showAdmobAd uses the container; if it is null, showAdmobAd does nothing.
    	this.mAdContainer = adContainer;
    	this.isButtonUp = isButtonUp;
        try {
            // Any exception from building or starting the load is printed and swallowed, so the
            // timeout below is still posted and becomes the only failure report.
            initAdmob(mContext,isLoadInstallAd,isLoadContentAd);
        } catch (Exception e) {
            e.printStackTrace();
        }


        // Reports a network error if nothing has loaded before the timeout
        mTimeoutHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Runs 11000 ms after every requestAd call, even when initAdmob returned early,
                // unless onDestroy cancels it first. The failure is dropped if one was already
                // reported.
                if (!isLoadSuccess && mAdmobAdListener != null) {
                    // This goes through the same listener as SDK failures, so the caller gets
                    // onAdsLoadFail with the network error name, and requestlistener gets onFail.
                    mAdmobAdListener.onAdFailedToLoad(AdRequest.ERROR_CODE_NETWORK_ERROR);
                }
            }
        }, DELAY_MILLIS);
    }
    
    public void addRequestListener(AdRequestListener requestlistener){
    	this.requestlistener = requestlistener;
    }

    /**
     * Init admob.
     *
     * @param context the context
     */
    private void initAdmob(Context context,boolean isLoadInstallAd,boolean isLoadContentAd) {
        if (!NetworkUtils.isNetworkAvailable(context) || !(isLoadInstallAd || isLoadContentAd)) {
            // No request is made in this case, so the caller hears nothing until the timeout
            // reports a network error 11000 ms later.
            return;
        }

        AdLoader.Builder adLoader;
        // If no unit id has been set, a fixed fallback id is used instead of failing.
        if (this.getUniteID()!=null) {
			adLoader = new AdLoader.Builder(mContext, this.getUniteID());
		} else {
			adLoader = new AdLoader.Builder(mContext, "ca-app-pub-123");
		}

        //是否需要加载App Install格式的广告
        if (isLoadInstallAd) {
            adLoader.forAppInstallAd(new NativeAppInstallAd.OnAppInstallAdLoadedListener() {
                @Override
                public void onAppInstallAdLoaded(NativeAppInstallAd nativeAppInstallAd) {
                	LogUtil.d("admob", "onAppInstallAdLoaded");
                    // Success is marked even if a failure was already reported, so an ad that
                    // arrives after the timeout still triggers onAdsLoadSuccess after
                    // onAdsLoadFail.
                    setIsLoadSuccess(true);
                    // Kept for showAdmobAd; a later ad of the same format replaces it.
                    setmInstallAd(nativeAppInstallAd);
                    if (mAdmobLoadListener != null) {
                    	mAdmobLoadListener.onAdsLoadSuccess();
					}
                }
            });
		}
        
        //是否需要加载Content格式的广告
        if (isLoadContentAd) {
            adLoader.forContentAd(new NativeContentAd.OnContentAdLoadedListener() {
                @Override
                public void onContentAdLoaded(NativeContentAd nativeContentAd) {
                	LogUtil.d("admob", "onContentAdLoaded");
                    // Same flow as the install listener, but the ad is stored in mContentAd.
                    setIsLoadSuccess(true);
                    setmContentAd(nativeContentAd);
                    if (mAdmobLoadListener != null) {
                    	mAdmobLoadListener.onAdsLoadSuccess();
					}
                }
            });
		}
        
        // The ad objects arrive through the per-format listeners above, while failures, the
        // general loaded event and ad opens all come through mAdmobAdListener.
        adLoader.withAdListener(mAdmobAdListener).build().loadAd(new AdRequest.Builder().build());
    }

    /**
     * Binds the assets of an app install ad to the given view.
     *
     * @param nativeAppInstallAd Ads
     * @param adView             the app install ad view
     */
    public View populateAppInstallAdView(NativeAppInstallAd nativeAppInstallAd,
                                         NativeAppInstallAdView adView) {
        // Each asset view is looked up by id inside adView and registered before the getters below
        // read it back. The inflated layout must therefore contain all six ids with matching view
        // types; a mismatched type throws ClassCastException, which showAdmobAd catches.
        adView.setHeadlineView(adView.findViewById(R.id.appinstall_headline));
        adView.setImageView(adView.findViewById(R.id.appinstall_image));
        adView.setBodyView(adView.findViewById(R.id.appinstall_body));
        adView.setCallToActionView(adView.findViewById(R.id.appinstall_call_to_action));
        adView.setIconView(adView.findViewById(R.id.appinstall_app_icon));
        adView.setStoreView(adView.findViewById(R.id.appinstall_store));

        LogUtil.d("admob", "nativeAppInstallAd.getHeadline()=" + nativeAppInstallAd.getHeadline());
        LogUtil.d("admob", "nativeAppInstallAd.getBody()=" + nativeAppInstallAd.getBody());
        LogUtil.d("admob", "nativeAppInstallAd.getCallToAction()=" + nativeAppInstallAd.getCallToAction());

        ((TextView) adView.getHeadlineView()).setText(nativeAppInstallAd.getHeadline());
        ((TextView) adView.getBodyView()).setText(nativeAppInstallAd.getBody());
        ((Button) adView.getCallToActionView()).setText(nativeAppInstallAd.getCallToAction());
        ((ImageView) adView.getIconView()).setImageDrawable(nativeAppInstallAd.getIcon()
                .getDrawable());

        // With several images, the widest one is shown
        List<NativeAd.Image> images = nativeAppInstallAd.getImages();
        // An empty list leaves the image view as it was inflated, so the else branch only runs for
        // two or more images. Because of >=, ties go to the later image: widths 300, 500, 500 pick
        // index 2. A drawable with no intrinsic width reports -1 and loses to any sized one; if
        // all report -1, index stays 0.
        if (images.size() == 1) {
            ((ImageView) adView.getImageView()).setImageDrawable(images.get(0).getDrawable());
		} else if (images.size() > 0) {
			int width = 0;
			int index = 0;
			for (int i = 0; i < images.size(); i++) {
				Drawable drawable = images.get(i).getDrawable(); if (drawable.getIntrinsicWidth() >= width) {
					width = drawable.getIntrinsicWidth(); index = i; LogUtil.d("admob", "--width ="+ width + " index=" + index);
				}
			}
			((ImageView) adView.getImageView()).setImageDrawable(images.get(index).getDrawable());
		}
        // Assign native ad object to the native view.
        adView.setNativeAd(nativeAppInstallAd);
        // Returns the same adView that was passed in, now populated and linked to the ad.
        return adView;
    }

    /**
     * Binds the assets of a content ad to the given view.
     *
     * @param nativeContentAd Ads
     * @param adView          the content ad view
     */
    public View populateContentAdView(NativeContentAd nativeContentAd,
                                      NativeContentAdView adView) {
        // Same registration pattern as the install view; all six ids must exist in the content
        // layouts with matching view types.
        adView.setHeadlineView(adView.findViewById(R.id.contentad_headline));
        adView.setImageView(adView.findViewById(R.id.contentad_image));
        adView.setBodyView(adView.findViewById(R.id.contentad_body));
        adView.setCallToActionView(adView.findViewById(R.id.contentad_call_to_action));
        adView.setLogoView(adView.findViewById(R.id.contentad_logo));
        adView.setAdvertiserView(adView.findViewById(R.id.contentad_advertiser));

        ((TextView) adView.getHeadlineView()).setText(nativeContentAd.getHeadline());
        ((TextView) adView.getBodyView()).setText(nativeContentAd.getBody());
        ((Button) adView.getCallToActionView()).setText(nativeContentAd.getCallToAction());
        ((TextView) adView.getAdvertiserView())
                .setText(nativeContentAd.getAdvertiser());

        // With several images, the widest one is shown
        List<NativeAd.Image> images = nativeContentAd.getImages();
        // The multi-image test here is size() > 1, which covers the same cases as the install
        // version's > 0 once size 1 is handled.
        if (images.size() == 1) {
            ((ImageView) adView.getImageView()).setImageDrawable(images.get(0).getDrawable());
        } else if (images.size() > 1) {
        	 int width = 0;
             int index = 0;
             for (int i=0; i<images.size(); i++) {
             	 Drawable drawable = images.get(i).getDrawable();
                 if (drawable.getIntrinsicWidth() >= width) {
                     	 width = drawable.getIntrinsicWidth();
                     	 index = i;
                     	 LogUtil.d("admob","--width ="+width+" index="+index);
                 }
             }
             ((ImageView) adView.getImageView()).setImageDrawable(images.get(index).getDrawable());
        }

        NativeAd.Image logoImage = nativeContentAd.getLogo();
        
        // Visibility is set in both branches, so the result does not depend on the layout's
        // default for the logo view.
        if (logoImage == null) {
            adView.getLogoView().setVisibility(View.GONE);
        } else {
            ((ImageView) adView.getLogoView())
                    .setImageDrawable(logoImage.getDrawable());
            adView.getLogoView().setVisibility(View.VISIBLE);
        }

        // Assign native ad object to the native view.
        adView.setNativeAd(nativeContentAd);
        return adView;
    }

    /**
     * Show admob ad.
     */
    public void showAdmobAd() {
    	
        // Stays null until requestAd has run at least once.
        if (mAdContainer == null) {
            return;
        }
        View mAdView = null;
        
       
        if (getmContentAd()!=null) {
        	int ad_layout;
        	if (this.isButtonUp)
        		ad_layout = R.layout.ad_content;
        	else {
        		ad_layout = R.layout.ad_content_button_down;
			}
        	// The layout is inflated again on every call with no parent, so the root's layout
        	// attributes are dropped, and addView later gives it the container's default params.
        	mNativeContentAdView = (NativeContentAdView) LayoutInflater
                    .from(mContext).inflate(ad_layout , null);
        	try {
                // If populating throws, mAdView keeps its previous value.
                mAdView = populateContentAdView(getmContentAd(),
                        mNativeContentAdView);
            } catch (Exception e) {
                e.printStackTrace();
            }
       	}
         
        // This check runs after the content ad, so when both ads are stored the install view
        // overwrites mAdView and is the one shown. If only the install populate throws, the
        // content view is still shown.
        if (getmInstallAd()!=null) {
        	int ad_layout;
        	if (this.isButtonUp)
        		ad_layout = R.layout.ad_app_install;
        	else{
        		ad_layout = R.layout.ad_app_install_button_down;
        		
        	}
        	mNativeAppInstallAdView = (NativeAppInstallAdView) LayoutInflater
                    .from(mContext).inflate(ad_layout, null);
            
            try {
            	mAdView = populateAppInstallAdView(getmInstallAd(),
                        mNativeAppInstallAdView);
            } catch (Exception e) {
                e.printStackTrace();
            }
            
        }
        
        // The container is cleared and given a blank View first, so even with no ad it ends up
        // holding one empty child rather than stale content.
        mAdContainer.removeAllViews();
        mAdContainer.addView(new View(mContext));
        LogUtil.d("admob", "showAdmobAd: mAdView != null ?"+(mAdView != null));
        if (mAdView != null) {
            mAdContainer.addView(mAdView);

            // onAdsShow fires only when an ad view was actually added.
            if (mAdmobLoadListener != null) {
                mAdmobLoadListener.onAdsShow();
            }
        }
    }


    /**
     * Among the lifecycle callbacks, only onDestroy does any work.
     */
    @Override
    public void onResume() {
    }
    /**
     * As an instance field it exists before the constructor body and before any requestAd. It is
     * both the AdLoader's listener and the target of the timeout.
     */
    AdListener mAdmobAdListener = new AdListener() {
        @Override
        public void onAdLoaded() {
            super.onAdLoaded();
            // Once a failure has been reported, onAdLoaded no longer sets success, but the
            // per-format listeners still do.
            if (!isEnterError()) {
            	setIsLoadSuccess(true);
                LogUtil.d("admob", "AdmobAdFactory ad success");
            }
        }

        @Override
        public void onAdFailedToLoad(int errorCode) {
            super.onAdFailedToLoad(errorCode);
            if (!isEnterError()) {
            	setIsEnterError(true);
                LogUtil.d("admob", "AdmobAdFactory ad fail");
                String error = null;
                // Codes other than these four leave error null, and that null is passed on to
                // onAdsLoadFail.
                if (errorCode == AdRequest.ERROR_CODE_INTERNAL_ERROR){
                	error = "ERROR_CODE_INTERNAL_ERROR";
                } else if(errorCode == AdRequest.ERROR_CODE_INVALID_REQUEST) {
                	error = "ERROR_CODE_INVALID_REQUEST";
                } else if(errorCode == AdRequest.ERROR_CODE_NETWORK_ERROR) {
                	error = "ERROR_CODE_NETWORK_ERROR";
                } else if(errorCode == AdRequest.ERROR_CODE_NO_FILL) {
                	error = "ERROR_CODE_NO_FILL";
                }
                if (mAdmobLoadListener != null) {
                    mAdmobLoadListener.onAdsLoadFail(error);
                }
                if(requestlistener!=null){
                	requestlistener.onFail();
                }
            }
        }

        @Override
        public void onAdOpened() {
            // An opened ad is reported to the caller as a click.
            if (mAdmobLoadListener != null) {
                mAdmobLoadListener.onAdsClick();
            }
            super.onAdOpened();
        }
    };

  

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
    	 // After this, showAdmobAd builds no ad view, no pending timeout fires and load results
    	 // no longer reach mAdmobLoadListener. requestlistener is kept.
    	 mTimeoutHandler.removeCallbacksAndMessages(null);
    	 // mAdContainer and the inflated ad views stay referenced, so the container keeps whatever
    	 // showAdmobAd last added.
    	 if (mInstallAd!=null) {
    		 mInstallAd=null;
    	}
    	 if (mContentAd!=null) {
    		 mContentAd=null;
    	}
    	if(mAdmobLoadListener != null){
    	    mAdmobLoadListener=null;
    	}
       
    }
}
