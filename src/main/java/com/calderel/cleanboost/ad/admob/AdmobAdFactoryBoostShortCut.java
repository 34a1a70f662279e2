/*
 * Loads AdMob native ads of the app install and content formats through one shared instance, then
 * shows one of them in a caller's container. requestAd decides whether a new load is due.
 * loadAdmob builds an AdLoader whose format listeners store each loaded ad and set the success
 * flag. The shared AdListener records the success time in AppPreferences or marks an error.
 * showAdmobAd later inflates a layout for a stored ad and fills it, and destroyAds clears the
 * stored ads and the flag. Loads finish asynchronously, so showAdmobAd shows something only after
 * a loaded callback has stored an ad.
 */
package com.calderel.cleanboost.ad.admob;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calderel.cleanboost.R;
import com.calderel.cleanboost.data.AppPreferences;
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

public class AdmobAdFactoryBoostShortCut {

    /**
     * Created on the first getInstance call. Later calls return this same object, so the unitID
     * they pass is not used.
     */
    private static AdmobAdFactoryBoostShortCut mAdmobAdFactoryBoostShortCut;

    Context mContext;

    /**
     * Static, so every instance shares it. It is set true by either format listener or by
     * onAdLoaded. It is cleared by resetFlags, onAdFailedToLoad and destroyAds.
     */
    private static boolean mIsLoadSuccess = false;

    /**
     * Once a failure is recorded for the current load, the shared listener ignores later
     * onAdLoaded and onAdFailedToLoad calls. This lasts until resetFlags runs at the start of the
     * next load.
     */
    private boolean mIsEnterError = false;

    private NativeAppInstallAdView mNativeAppInstallAdView;

    private NativeContentAdView mNativeContentAdView;

    /**
     * 15 * 60 * 1000 = 900000 ms, or 15 minutes; requestAd reloads once more time than this has
     * passed since the stored success time.
     */
    private static final int ADMOB_AD_CACHING_TIME_MILLIS = 15 * 60 * 1000;

    private ViewGroup mAdContainer;

    private NativeContentAd mContentAd;

    private NativeAppInstallAd mInstallAd;

    /**
     * The ad unit passed to AdLoader.Builder on every load.
     */
    private String mUniteID;

    private AdmobAdFactoryBoostShortCut(String unitID) {
        LogUtil.log("admob", "enter new AdmobAdFactoryBoostShortCut: ");
        mUniteID = unitID;
    }

    public static AdmobAdFactoryBoostShortCut getInstance(String unitID) {
        if (mAdmobAdFactoryBoostShortCut == null) {
            mAdmobAdFactoryBoostShortCut = new AdmobAdFactoryBoostShortCut(unitID);
        }
        return mAdmobAdFactoryBoostShortCut;
    }

    public void setAdContainer(ViewGroup container) {
        mAdContainer = container;
    }

    /**
     * A load starts if the last success is too old or the success flag is false. For example, a
     * success stored 10 minutes ago gives a gap of 600000, which is not above 900000. With the
     * flag still true, nothing loads, but after destroyAds the flag is false and a load starts
     * anyway.
     */
    public void requestAd(ViewGroup container, Context context, boolean needAppInstallAd, boolean needContentAd) {
        // The singleton outlives the screen, so it keeps the application context only.
        mContext = context.getApplicationContext();
        mAdContainer = container;
        long requestGapTime = System.currentTimeMillis() - AppPreferences.getAdmobAdTime(context);
        LogUtil.log("admob", "requestGapTime = " + requestGapTime + " isLoadAdmobSuccess() = " + isLoadAdmobSuccess());
        if (requestGapTime > ADMOB_AD_CACHING_TIME_MILLIS || !isLoadAdmobSuccess()) {
            // Any exception thrown while starting the load is printed and swallowed, so the caller
            // never sees it.
            try {
                loadAdmob(context, needAppInstallAd, needContentAd);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


    private void loadAdmob(Context context, boolean needAppInstallAd, boolean needContentAd) {
        // Without a network nothing happens, and the existing flags and stored ads stay as they
        // were.
        if (NetworkUtils.isNetworkAvailable(context)) {
            LogUtil.log("admob", "loadAdmob: enter");
            // Clearing the error flag first lets the new load's onAdLoaded record success even if
            // the previous load failed.
            resetFlags();

            // If neither format is requested, no AdLoader is built and no request is sent.
            if (needAppInstallAd || needContentAd) {
                // Uses mContext, which requestAd sets before calling here, so loadAdmob depends on
                // that order.
                AdLoader.Builder builder = new AdLoader.Builder(mContext, mUniteID);
                if (needAppInstallAd) {
                    builder.forAppInstallAd(new NativeAppInstallAd.OnAppInstallAdLoadedListener() {
                        @Override
                        public void onAppInstallAdLoaded(NativeAppInstallAd appInstallAd) {
                            LogUtil.log("admob", "onAppInstallAdLoaded");
                            // The success flag is set here directly, separate from the shared
                            // listener's error check, and the ad is stored for showAdmobAd.
                            setLoadAdmobSuccess(true);
                            setmInstallAd(appInstallAd);
                        }
                    });
                }

                if (needContentAd) {
                    builder.forContentAd(new NativeContentAd.OnContentAdLoadedListener() {
                        @Override
                        public void onContentAdLoaded(NativeContentAd ad) {
                            LogUtil.log("admob", "onContentAdLoaded");
                            setLoadAdmobSuccess(true);
                            setmContentAd(ad);
                        }
                    });
                }
                // loadAd returns at once and the results arrive later through the listeners, so an
                // immediate showAdmobAd call may find no stored ad.
                builder.withAdListener(mAdmobAdListener).build().loadAd(new AdRequest.Builder().build());

            }
        }
    }

    /**
     * These hold the most recently loaded ad of each format; showAdmobAd reads them and destroyAds
     * sets them to null.
     */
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

    private AdListener mAdmobAdListener = new AdListener() {
        @Override
        public void onAdLoaded() {
            super.onAdLoaded();
            LogUtil.log("admob", "admob ad onAdLoaded isEnterError() = " + isEnterError());
            if (!isEnterError()) {
                // This stored time is what requestAd subtracts from the current time to decide
                // whether the cached ad is stale.
                AppPreferences.setAdmobAdTime(mContext, System.currentTimeMillis());
                setLoadAdmobSuccess(true);
                LogUtil.log("admob", "admob ad success");
            }
        }

        @Override
        public void onAdFailedToLoad(int errorCode) {
            super.onAdFailedToLoad(errorCode);
            LogUtil.log("admob", "admob ad onAdFailedToLoad isEnterError() = " + isEnterError());
            // Only the first failure of a load takes effect; it clears success and blocks later
            // success handling for this load.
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

    /**
     * Called at the start of each load so the outcome of the previous load does not carry over.
     */
    private void resetFlags() {
        mIsLoadSuccess = false;
        mIsEnterError = false;
    }

    public boolean isLoadAdmobSuccess() {
        return mIsLoadSuccess;
    }

    public void setLoadAdmobSuccess(boolean mIsLoadSuccess) {
        AdmobAdFactoryBoostShortCut.mIsLoadSuccess = mIsLoadSuccess;
    }

    public boolean isEnterError() {
        return mIsEnterError;
    }

    public void setEnterError(boolean mIsEnterError) {
        this.mIsEnterError = mIsEnterError;
    }

    /**
     * Does nothing until setAdContainer or requestAd has supplied a container. The container is
     * emptied first, so with no stored ad it is left empty.
     */
    public void showAdmobAd() {
        if (mAdContainer != null) {
            mAdContainer.removeAllViews();

            View adView = null;
            if (getmContentAd() != null) {
                // Inflated with no parent, so the ad view's size comes from the layout params
                // built below.
                mNativeContentAdView = (NativeContentAdView) LayoutInflater.from(mContext).inflate(R.layout.ad_content,
                        null);

                // If filling the view throws, adView keeps its earlier value, which may still be
                // null.
                try {
                    adView = populateContentAdView(getmContentAd(), mNativeContentAdView);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            // An app install ad, when present, replaces the content ad
            if (getmInstallAd() != null) {
                // When both formats are stored, the content view built above is discarded and this
                // app install view is the one added.
                mNativeAppInstallAdView = (NativeAppInstallAdView) LayoutInflater.from(mContext).inflate(
                        R.layout.ad_app_install, null);

                try {
                    adView = populateAppInstallAdView(getmInstallAd(), mNativeAppInstallAdView);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // Both sizes come from dimension resources in pixels and fix the added view's width
            // and height.
            final int width = mContext.getResources().getDimensionPixelSize(R.dimen.onekey_result_admob_ad_width);
            final int height = mContext.getResources().getDimensionPixelSize(R.dimen.onekey_result_admob_ad_height);
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(width, height);

            if (adView != null) {
                // A view can have only one parent, and addView throws if it already has one, so
                // any existing parent is detached first.
                ViewParent parent = adView.getParent();
                if (parent != null) {
                    ViewGroup parentGroup = (ViewGroup) parent;
                    parentGroup.removeView(adView);
                }
                adView.setBackgroundResource(R.color.nq_efefef);
                mAdContainer.addView(adView, lp);
            }
        }
    }

    /**
     * Clearing the success flag makes the next requestAd load again regardless of the stored time.
     * The screen's container and the ad views built for it are let go.
     */
    public void destroyAds() {
        mAdContainer = null;
        mNativeAppInstallAdView = null;
        mNativeContentAdView = null;
        if (getmInstallAd() != null) {
            setmInstallAd(null);
        }
        if (getmContentAd() != null) {
            setmContentAd(null);
        }
        setLoadAdmobSuccess(false);
    }

    /**
     * Each ad field is registered with its matching child view, and that view is then filled from
     * the ad. The casts assume the layout ids hold TextView, Button and ImageView widgets.
     */
    public View populateAppInstallAdView(NativeAppInstallAd mInstallAd, NativeAppInstallAdView adView) {
        adView.setHeadlineView(adView.findViewById(R.id.appinstall_headline));
        adView.setImageView(adView.findViewById(R.id.appinstall_image));
        adView.setBodyView(adView.findViewById(R.id.appinstall_body));
        adView.setCallToActionView(adView.findViewById(R.id.appinstall_call_to_action));
        adView.setIconView(adView.findViewById(R.id.appinstall_app_icon));
        adView.setStoreView(adView.findViewById(R.id.appinstall_store));

        LogUtil.log("admob", "nativeAppInstallAd.getHeadline()=" + mInstallAd.getHeadline());
        LogUtil.log("admob", "nativeAppInstallAd.getBody()=" + mInstallAd.getBody());
        LogUtil.log("admob", "nativeAppInstallAd.getCallToAction()=" + mInstallAd.getCallToAction());
        ((TextView) adView.getHeadlineView()).setText(mInstallAd.getHeadline());
        ((TextView) adView.getBodyView()).setText(mInstallAd.getBody());
        ((Button) adView.getCallToActionView()).setText(mInstallAd.getCallToAction());
        ((ImageView) adView.getIconView()).setImageDrawable(mInstallAd.getIcon().getDrawable());

        List<NativeAd.Image> images = mInstallAd.getImages();

        // An empty image list leaves the image view unset. Since one image is handled first, the
        // second branch runs only for two or more.
        if (images.size() == 1) {
            ((ImageView) adView.getImageView()).setImageDrawable(images.get(0).getDrawable());
        } else if (images.size() > 0) {
            // Use the widest image
            int index = 0;
            int maxWidth = 0;
            for (int i = 0; i < images.size(); i++) {
                Drawable image = images.get(i).getDrawable();
                int width = image.getIntrinsicWidth();
                // The >= comparison makes a later image win a tie. For widths 300, 500 and 500,
                // index ends at 2.
                if (width >= maxWidth) {
                    maxWidth = width;
                    index = i;
                    LogUtil.log("admob", "--width =" + maxWidth + " index=" + index);
                }
            }
            ((ImageView) adView.getImageView()).setImageDrawable(images
                    .get(index).getDrawable());
        }
        // Binds the ad to its view after all asset views are set, so the filled view is attached
        // to this ad.
        adView.setNativeAd(mInstallAd);
        return adView;
    }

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

        // Images are chosen the same way as for app install ads, and an empty list leaves the
        // image view unset.
        List<NativeAd.Image> images = nativeContentAd.getImages();

        if (images.size() == 1) {
            ((ImageView) adView.getImageView()).setImageDrawable(images.get(0).getDrawable());
        } else if (images.size() > 1) {
            // Use the widest image
            int index = 0;
            int maxWidth = 0;
            for (int i = 0; i < images.size(); i++) {
                Drawable image = images.get(i).getDrawable();
                int width = image.getIntrinsicWidth();
                if (width >= maxWidth) {
                    maxWidth = width;
                    index = i;
                    LogUtil.log("admob", "--width =" + maxWidth + " index=" + index);
                }
            }
            ((ImageView) adView.getImageView()).setImageDrawable(images
                    .get(index).getDrawable());
        }

        NativeAd.Image logoImage = nativeContentAd.getLogo();
        // An ad with no logo hides the logo view rather than leaving an old or empty image
        // showing.
        if (logoImage == null) {
            adView.getLogoView().setVisibility(View.GONE);
        } else {
            ((ImageView) adView.getLogoView()).setImageDrawable(logoImage.getDrawable());
            adView.getLogoView().setVisibility(View.VISIBLE);
        }

        // The filled view is bound to the content ad last, once all asset views are set.
        adView.setNativeAd(nativeContentAd);

        return adView;
    }

}
