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
import com.google.android.gms.ads.c;
import com.google.android.gms.ads.formats.NativeAppInstallAd;
import com.google.android.gms.ads.formats.NativeAppInstallAdView;
import com.google.android.gms.ads.formats.NativeContentAd;
import com.google.android.gms.ads.formats.NativeContentAdView;
import com.google.android.gms.ads.formats.b;
import com.google.android.gms.ads.formats.g;
import com.google.android.gms.ads.formats.i;

import java.util.List;

public class AdmobAdFactoryBoostShortCut {

    private static AdmobAdFactoryBoostShortCut mAdmobAdFactoryBoostShortCut;

    Context mContext;

    /**
     * Static, so it is shared across any instance, while mIsEnterError is per instance. resetFlags
     * clears both.
     */
    private static boolean mIsLoadSuccess = false;

    private boolean mIsEnterError = false;

    private NativeAppInstallAdView mNativeAppInstallAdView;

    private NativeContentAdView mNativeContentAdView;

    private static final int ADMOB_AD_CACHING_TIME_MILLIS = 15 * 60 * 1000;

    private ViewGroup mAdContainer;

    private NativeContentAd mContentAd;

    private NativeAppInstallAd mInstallAd;

    private String mUniteID;

    private AdmobAdFactoryBoostShortCut(String unitID) {
        LogUtil.log("admob", "enter new AdmobAdFactoryBoostShortCut: ");
        mUniteID = unitID;
    }

    /**
     * The first unitID wins; later calls return the same instance and ignore their argument.
     */
    public static AdmobAdFactoryBoostShortCut getInstance(String unitID) {
        if (mAdmobAdFactoryBoostShortCut == null) {
            mAdmobAdFactoryBoostShortCut = new AdmobAdFactoryBoostShortCut(unitID);
        }
        return mAdmobAdFactoryBoostShortCut;
    }

    public void setAdContainer(ViewGroup container) {
        mAdContainer = container;
    }

    public void requestAd(ViewGroup container, Context context, boolean needAppInstallAd, boolean needContentAd) {
        // The singleton outlives the screen, so it keeps the application context only.
        mContext = context.getApplicationContext();
        mAdContainer = container;
        long requestGapTime = System.currentTimeMillis() - AppPreferences.getAdmobAdTime(context);
        LogUtil.log("admob", "requestGapTime = " + requestGapTime + " isLoadAdmobSuccess() = " + isLoadAdmobSuccess());
        // Loads only when more than 900000 ms (15 min) have passed since the stored success time,
        // or when no success is flagged. A failed load stores no time, so only the flag forces the
        // retry.
        if (requestGapTime > ADMOB_AD_CACHING_TIME_MILLIS || !isLoadAdmobSuccess()) {
            // Any exception thrown while building or starting the load is printed and swallowed;
            // flags may already have been reset.
            try {
                loadAdmob(context, needAppInstallAd, needContentAd);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


    private void loadAdmob(Context context, boolean needAppInstallAd, boolean needContentAd) {
        // Without a network nothing is reset or requested, so the previous flags and ads stay as
        // they were.
        if (NetworkUtils.isNetworkAvailable(context)) {
            LogUtil.log("admob", "loadAdmob: enter");
            // Flags are reset before any request, even when neither ad type is wanted and no
            // request follows.
            resetFlags();

            // With both flags false, no request is made, yet success has already been cleared
            // above.
            if (needAppInstallAd || needContentAd) {
                c builder = new c(mContext, mUniteID);
                if (needAppInstallAd) {
                    builder.a(new g() {
                        @Override
                        public void onAppInstallAdLoaded(NativeAppInstallAd appInstallAd) {
                            LogUtil.log("admob", "onAppInstallAdLoaded");
                            // Either ad callback alone marks success, independent of the shared
                            // listener.
                            setLoadAdmobSuccess(true);
                            setmInstallAd(appInstallAd);
                        }
                    });
                }

                if (needContentAd) {
                    builder.a(new i() {
                        @Override
                        public void onContentAdLoaded(NativeContentAd ad) {
                            LogUtil.log("admob", "onContentAdLoaded");
                            setLoadAdmobSuccess(true);
                            setmContentAd(ad);
                        }
                    });
                }
                builder.a(mAdmobAdListener).a().a(new com.google.android.gms.ads.f().a());

            }
        }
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

    private AdListener mAdmobAdListener = new AdListener() {
        @Override
        public void onAdLoaded() {
            super.onAdLoaded();
            LogUtil.log("admob", "admob ad onAdLoaded isEnterError() = " + isEnterError());
            // Once a failure has been seen in this load, a later onAdLoaded neither stores the
            // time nor sets success. resetFlags at the start of the next load clears that state.
            if (!isEnterError()) {
                AppPreferences.setAdmobAdTime(mContext, System.currentTimeMillis());
                setLoadAdmobSuccess(true);
                LogUtil.log("admob", "admob ad success");
            }
        }

        @Override
        public void onAdFailedToLoad(int errorCode) {
            super.onAdFailedToLoad(errorCode);
            LogUtil.log("admob", "admob ad onAdFailedToLoad isEnterError() = " + isEnterError());
            // Only the first failure per load clears success and sets the error flag; repeated
            // failures change nothing further.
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

    public void showAdmobAd() {
        if (mAdContainer != null) {
            // Cleared first, so when neither ad is available or both fail to populate, the
            // container is left empty.
            mAdContainer.removeAllViews();

            View adView = null;
            if (getmContentAd() != null) {
                mNativeContentAdView = (NativeContentAdView) LayoutInflater.from(mContext).inflate(R.layout.ad_content,
                        null);

                try {
                    adView = populateContentAdView(getmContentAd(), mNativeContentAdView);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            // An app install ad, when present, replaces the content ad
            if (getmInstallAd() != null) {
                mNativeAppInstallAdView = (NativeAppInstallAdView) LayoutInflater.from(mContext).inflate(
                        R.layout.ad_app_install, null);

                try {
                    adView = populateAppInstallAdView(getmInstallAd(), mNativeAppInstallAdView);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // Both sizes come from dimension resources, converted to pixels for the current
            // display.
            final int width = mContext.getResources().getDimensionPixelSize(R.dimen.onekey_result_admob_ad_width);
            final int height = mContext.getResources().getDimensionPixelSize(R.dimen.onekey_result_admob_ad_height);
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(width, height);

            if (adView != null) {
                // A view can have only one parent, so it is detached before addView, which would
                // otherwise throw.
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

    public View populateAppInstallAdView(NativeAppInstallAd mInstallAd, NativeAppInstallAdView adView) {
        adView.a(adView.findViewById(R.id.appinstall_headline));
        adView.f(adView.findViewById(R.id.appinstall_image));
        adView.d(adView.findViewById(R.id.appinstall_body));
        adView.b(adView.findViewById(R.id.appinstall_call_to_action));
        adView.c(adView.findViewById(R.id.appinstall_app_icon));
        adView.e(adView.findViewById(R.id.appinstall_store));

        LogUtil.log("admob", "nativeAppInstallAd.getHeadline()=" + mInstallAd.b());
        LogUtil.log("admob", "nativeAppInstallAd.getBody()=" + mInstallAd.d());
        LogUtil.log("admob", "nativeAppInstallAd.getCallToAction()=" + mInstallAd.f());
        ((TextView) adView.a()).setText(mInstallAd.b());
        ((TextView) adView.d()).setText(mInstallAd.d());
        ((Button) adView.b()).setText(mInstallAd.f());
        ((ImageView) adView.c()).setImageDrawable(mInstallAd.e().a());

        List<b> images = mInstallAd.c();

        // An empty image list leaves the image view without a new drawable.
        if (images.size() == 1) {
            ((ImageView) adView.e()).setImageDrawable(((b) images.get(0)).a());
        } else if (images.size() > 0) {
            // Use the widest image
            int index = 0;
            int maxWidth = 0;
            for (int i = 0; i < images.size(); i++) {
                Drawable image = ((b) images.get(i)).a();
                int width = image.getIntrinsicWidth();
                // The comparison is >=, so ties go to the later image. For example, widths 300,
                // 600 and 600 pick index 2. An image with intrinsic width -1 can still win at
                // index 0 when no image reports a width.
                if (width >= maxWidth) {
                    maxWidth = width;
                    index = i;
                    LogUtil.log("admob", "--width =" + maxWidth + " index=" + index);
                }
            }
            ((ImageView) adView.e()).setImageDrawable(((b) images
                    .get(index)).a());
        }
        adView.a(mInstallAd);
        return adView;
    }

    public View populateContentAdView(NativeContentAd nativeContentAd, NativeContentAdView adView) {
        adView.a(adView.findViewById(R.id.contentad_headline));
        adView.e(adView.findViewById(R.id.contentad_image));
        adView.b(adView.findViewById(R.id.contentad_body));
        adView.c(adView.findViewById(R.id.contentad_call_to_action));
        adView.f(adView.findViewById(R.id.contentad_logo));
        adView.d(adView.findViewById(R.id.contentad_advertiser));

        ((TextView) adView.a()).setText(nativeContentAd.b());
        ((TextView) adView.b()).setText(nativeContentAd.d());
        ((Button) adView.c()).setText(nativeContentAd.f());
        ((TextView) adView.d()).setText(nativeContentAd.g());

        List<b> images = nativeContentAd.c();

        // An empty image list leaves the image view without a new drawable.
        if (images.size() == 1) {
            ((ImageView) adView.e()).setImageDrawable(((b) images.get(0)).a());
        } else if (images.size() > 1) {
            // Use the widest image
            int index = 0;
            int maxWidth = 0;
            for (int i = 0; i < images.size(); i++) {
                Drawable image = ((b) images.get(i)).a();
                int width = image.getIntrinsicWidth();
                if (width >= maxWidth) {
                    maxWidth = width;
                    index = i;
                    LogUtil.log("admob", "--width =" + maxWidth + " index=" + index);
                }
            }
            ((ImageView) adView.e()).setImageDrawable(((b) images
                    .get(index)).a());
        }

        b logoImage = nativeContentAd.e();
        // A missing logo hides its view rather than leaving a stale drawable in it.
        if (logoImage == null) {
            adView.f().setVisibility(View.GONE);
        } else {
            ((ImageView) adView.f()).setImageDrawable(logoImage.a());
            adView.f().setVisibility(View.VISIBLE);
        }

        adView.a(nativeContentAd);

        return adView;
    }

}
