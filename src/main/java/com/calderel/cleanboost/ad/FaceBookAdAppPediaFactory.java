/*
 * Requests a batch of Facebook native ads through the SDK's NativeAdsManager, collects them, and
 * turns each into a view, either by inflating an app layout or by rendering the SDK's built-in
 * template. requestAd, or initFacebookAd, starts loading and arms an 11-second timeout.
 * onAdsLoaded, onAdError and the timeout share the mIsLoadSuccess and mIsEnterError flags, so the
 * FaceBookAdLoadListener hears at most one failure. After success, showFaceBookView or
 * initFaceBookView builds views into facebookViewList and pads each one. removeFaceBookAdListener
 * detaches the SDK listener and cancels the pending timeout.
 */
package com.calderel.cleanboost.ad;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Build;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.webkit.CookieSyncManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import com.facebook.ads.Ad;
import com.facebook.ads.AdChoicesView;
import com.facebook.ads.AdError;
import com.facebook.ads.AdSettings;
import com.facebook.ads.MediaView;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdView;
import com.facebook.ads.NativeAdViewAttributes;
import com.facebook.ads.NativeAdsManager;
import com.calderel.cleanboost.R;
import com.calderel.cleanboost.util.LogUtil;

import java.util.ArrayList;
import java.util.List;

public class FaceBookAdAppPediaFactory implements NativeAdsManager.Listener {

    /**
     * Timeout in milliseconds, 11 × 1000 = 11000, after which a load that has not succeeded is
     * reported as failed.
     */
    public final static int DELAY_MILLIS = 11*1000;
    /**
     * Template height used when rendering without a layout id.
     */
    private NativeAdView.Type viewType = NativeAdView.Type.HEIGHT_300;
    private NativeAdViewAttributes adViewAttributes = new NativeAdViewAttributes();
    /**
     * Number of ads asked of NativeAdsManager; getAdNum reports the loaded count instead, which
     * may be lower.
     */
    private int facebookAdNum = 1;
    /**
     * Filled by onAdsLoaded and handed to the listener; cleared on each success.
     */
    private List<NativeAd> nativeAdList = new ArrayList<NativeAd>();
    /**
     * Views built by initFaceBookView, read by getAdView and showFaceBookView.
     */
    private List<View> facebookViewList = new ArrayList<View>();
    private String facebookAdId;
    private NativeAdsManager listNativeAdsManager;
    private int rowBackgroundColor;
    private int titleColor;
    private int linkColor;
    private int contentColor;
    FaceBookAdLoadListener adLoadListener;
    /**
     * Set once ads arrive; the timeout reads it so that a check firing after success stays silent.
     */
    boolean mIsLoadSuccess = false;
    /**
     * Set by the first reported failure; once set, onAdsLoaded ignores results and later errors
     * are not reported again.
     */
    boolean mIsEnterError = false;
    /**
     * Needed by setAdViewPadding; set by requestAd and initFaceBookView.
     */
    private Context mContext;
    private Handler mTimeoutHandler;

    public FaceBookAdAppPediaFactory(int facebookAdNum, String facebookAdId) {

        this.facebookAdNum = facebookAdNum;
        this.facebookAdId = facebookAdId;
    }

    /**
     * Counts ads actually loaded, not the requested facebookAdNum; for example, asking for 5 and
     * receiving 3 gives 3.
     */
    public int getAdNum() {
        if (nativeAdList != null) {

            return nativeAdList.size();
        }
        return 0;
    }

    public void setAdNum(int facebookAdNum) {

        this.facebookAdNum = facebookAdNum;
    }

    public List<NativeAd> getNativeAd() {
        return nativeAdList;
    }


    public void setFaceBookAdId(String facebookAdId) {
        this.facebookAdId = facebookAdId;
    }

    public String getFaceBookId() {
        return facebookAdId;
    }

    public void setAdLoadListener(FaceBookAdLoadListener adLoadListener) {

        this.adLoadListener = adLoadListener;
    }

    public void requestAd(Context context, boolean autoPlay) {
        mContext = context;
        loadAd(context, autoPlay);
    }

    public List<View> getAdView() {

        return facebookViewList;
    }

    private void loadAd(Context context, boolean autoPlay) {
        // Only the case where both are missing is rejected; a null id with a nonzero count goes on
        // to the SDK.
        if (facebookAdId == null && facebookAdNum == 0) {
            throw new RuntimeException("facebookAdId is null and facebookAdNum is 0");
        }
        // Below Lollipop the cookie sync manager is created before the SDK runs; any exception is
        // printed and loading continues.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            try {
                CookieSyncManager.createInstance(context);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // Requests facebookAdNum ads for facebookAdId, with this object receiving the results as
        // the manager's listener.
        listNativeAdsManager = new NativeAdsManager(context, facebookAdId, facebookAdNum);
        List<String> deviceIdList = new ArrayList<String>();
        deviceIdList.add("123");
        deviceIdList.add("123");
        deviceIdList.add("123");
        deviceIdList.add("123");
        deviceIdList.add("123");
        AdSettings.addTestDevices(deviceIdList);

        if (this.listNativeAdsManager != null) {

            this.listNativeAdsManager.setListener(this);
            this.listNativeAdsManager.loadAds();
            // Auto refresh is turned off after loading starts when autoPlay is false, which is how
            // initFacebookAd calls it.
            if (!autoPlay) {
                this.listNativeAdsManager.disableAutoRefresh();
            }
            LogUtil.log("facebook", "facebook sdk is connenct the net");
        }

        // timeout
        mTimeoutHandler = new Handler(context.getMainLooper());
        // Posted to the main looper, so the check runs on the UI thread; removeFaceBookAdListener
        // cancels it.
        mTimeoutHandler.postDelayed(new Runnable() {
            @Override
            public void run() {

                // The error flag is set only when a listener exists. Without one, a late
                // onAdsLoaded still counts as success. A failure that onAdError already reported
                // is not reported again.
                if (!mIsLoadSuccess && !mIsEnterError) {
                    if (adLoadListener != null) {
                        mIsEnterError = true;
                        adLoadListener.onFaceBookAdLoadFail();
                    }
                }
            }
        }, DELAY_MILLIS);

    }

    @Override
    public void onAdError(AdError adError) {
        // Only the first error is reported and logged. The flag is set even with no listener,
        // which also blocks a later onAdsLoaded.
        if (!mIsEnterError) {
            mIsEnterError = true;
            if (adLoadListener != null) {
                adLoadListener.onFaceBookAdLoadFail();
            }
            LogUtil.log("facebook", "facebook onerror: " + adError.getErrorMessage() + "--code" + adError.getErrorCode());
        }
    }

    @Override
    public void onAdsLoaded() {
        // Skipped when a failure was already recorded, whether by onAdError or by the timeout with
        // a listener present.
        if (!mIsEnterError) {
            mIsLoadSuccess = true;
            // Takes as many ads as the manager reports unique and drops nulls; for example, 3
            // unique with one null leaves 2 in the list, each with media autoplay off.
            int newFbAdNumber = listNativeAdsManager.getUniqueNativeAdCount();
            if (nativeAdList != null) {

                nativeAdList.clear();

            }
            LogUtil.log("facebook", "ads loaded successfully");
            LogUtil.log("facebook", "FbAdNumber :  " + newFbAdNumber);
            for (int i = 0; i < newFbAdNumber; i++) {

                NativeAd nativeAd = listNativeAdsManager.nextNativeAd();
                if (nativeAd != null) {
                    nativeAd.setMediaViewAutoplay(false);
                    nativeAdList.add(nativeAd);
                }
            }
            if (adLoadListener != null) {
                adLoadListener.onFaceBookAdLoadSuccess(nativeAdList);
            }
        }
    }

    public void initFaceBookView(int layoutId, Context context, List<NativeAd> listAd) {
        mContext = context;
        if (listAd != null && listAd.size() > 0) {
            facebookViewList.clear();
            for (int i = 0; i < listAd.size(); i++) {
                // A layout id of 0 renders the SDK template; any other id inflates that layout. A
                // null or empty list leaves the current views in place.
                if (layoutId == 0) {
                    reloadAdContainer(listAd.get(i), context);
                } else {
                    inflateAd(listAd.get(i), context, layoutId);
                }
            }
        }
    }

    /** Starts loading, with auto refresh off. */
    public void initFacebookAd(Context context) {
        requestAd(context, false);
    }

    public boolean isLoadSuccess() {
        return mIsLoadSuccess;
    }

    public boolean isRecordError() {
        return mIsEnterError;
    }

    /** Builds the ads' views from the ad unit layout and puts them in the container. */
    public void showFaceBookView(Context context, LinearLayout container, List<NativeAd> ads) {
        initFaceBookView(R.layout.ad_unit_facebook, context, ads);
        container.removeAllViews();
        for (View view : facebookViewList) {
            // Any view already attached elsewhere is detached first, since a View can have only
            // one parent.
            if (view.getParent() instanceof ViewGroup) {
                ((ViewGroup) view.getParent()).removeView(view);
            }
            container.addView(view);
        }
    }

    public void removeFaceBookAdListener() {
        // Stops SDK callbacks to this object and removes every pending message on the timeout
        // handler, including the failure check.
        if (listNativeAdsManager != null) {
            listNativeAdsManager.setListener(null);
        }
        if (mTimeoutHandler != null) {
            mTimeoutHandler.removeCallbacksAndMessages(null);
        }
    }

    public void onLoggingImpression(Ad ad) {
        LogUtil.log("tag", "Ad is showing");
    }

    private void inflateAd(final NativeAd nativeAd, final Context context, int layoutId) {

        facebookViewList.clear();
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        LinearLayout adRootView = (LinearLayout) inflater.inflate(layoutId, null);

        // An ad that is null or not loaded gets no view.
        if (nativeAd == null || !nativeAd.isAdLoaded()) {

            return;
        }

        ImageView nativeAdIcon = (ImageView) adRootView.findViewById(R.id.nativeAdIcon);
        TextView nativeAdTitle = (TextView) adRootView.findViewById(R.id.nativeAdTitle);
        TextView nativeAdBody = (TextView) adRootView.findViewById(R.id.nativeAdBody);
        MediaView nativeAdMedia = (MediaView) adRootView.findViewById(R.id.nativeAdMedia);
        TextView nativeAdSocialContext = (TextView) adRootView.findViewById(R.id.nativeAdSocialContext);
        final Button nativeAdCallToAction = (Button) adRootView.findViewById(R.id.nativeAdCallToAction);
        RatingBar nativeAdStarRating = (RatingBar) adRootView.findViewById(R.id.nativeAdStarRating);

        // Add the AdChoices icon
        LinearLayout adChoicesContainer = (LinearLayout) adRootView.findViewById(R.id.adChoicesView_ll);
        AdChoicesView adChoicesView = new AdChoicesView(context, nativeAd, true);
        adChoicesContainer.addView(adChoicesView);

        nativeAdMedia.setFocusable(false);
        nativeAdMedia.setEnabled(false);

        nativeAdSocialContext.setText(nativeAd.getAdSocialContext());
        nativeAdCallToAction.setText(nativeAd.getAdCallToAction());
        nativeAdCallToAction.setVisibility(View.VISIBLE);
        // Waits for layout, because getLineCount is 0 before the text is measured. The listener
        // removes itself on the first pass that has lines, and a call-to-action that wraps to
        // exactly 2 lines gets the nq_margin_48dip height.
        nativeAdCallToAction.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

            @Override
            public void onGlobalLayout() {
                if (nativeAdCallToAction.getLineCount() > 0) {
                    nativeAdCallToAction.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                    // Here you know that the text view has been laid out.
                    if (nativeAdCallToAction.getLineCount() == 2) {
                        ViewGroup.LayoutParams params = nativeAdCallToAction.getLayoutParams();
                        Resources r = context.getResources();
                        int px = r.getDimensionPixelSize(R.dimen.nq_margin_48dip);

                        params.height = px;
                        nativeAdCallToAction.setLayoutParams(params);
                    }
                }
            }

        });
        nativeAdTitle.setText(nativeAd.getAdTitle());

        nativeAdBody.setText(nativeAd.getAdBody());

        NativeAd.downloadAndDisplayImage(nativeAd.getAdIcon(), nativeAdIcon);

        NativeAd.Image nativeAdImage = nativeAd.getAdCoverImage();
        LogUtil.log("tag", "url" + nativeAdImage.getUrl());

        int width = nativeAdImage.getWidth();
        int height = nativeAdImage.getHeight();
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        DisplayMetrics dm = new DisplayMetrics();
        display.getMetrics(dm);
        int screenWidth = dm.widthPixels;
        int screenHeight = dm.heightPixels;
        // Media fills the screen width, with height scaled by the cover image's aspect ratio and
        // capped at a third of screen height. For example, a 1200x628 image on a 1080x1920 screen
        // gives 628 × 0.9 = 565, under the cap of 640, while a 600x600 image would give 1080 and
        // be capped at 640.
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(screenWidth, Math.min((int) (height * ((double) screenWidth / width)), screenHeight / 3));
        nativeAdMedia.setLayoutParams(params);
        nativeAdMedia.setNativeAd(nativeAd);

        NativeAd.Rating adRating = nativeAd.getAdStarRating();

        // The number of stars comes from the rating's scale and the fill from its value; without a
        // rating the bar is removed from layout.
        if (adRating != null) {
            nativeAdStarRating.setVisibility(View.VISIBLE);
            nativeAdStarRating.setNumStars((int) adRating.getScale());
            nativeAdStarRating.setRating((float) adRating.getValue());
        } else {
            nativeAdStarRating.setVisibility(View.GONE);
        }
        // Registers the whole inflated root with the ad, so the SDK handles interaction on it.
        nativeAd.registerViewForInteraction(adRootView);
        facebookViewList.add(adRootView);
        setPaddingAndLine();

    }

    private void reloadAdContainer(NativeAd packNativeAd, Context context) {
        // A null or unloaded ad produces no view.
        if (packNativeAd == null || !packNativeAd.isAdLoaded()) {

            return;
        }
        facebookViewList.clear();
        // Title and description share one color, and button border and text share another.
        rowBackgroundColor = Color.WHITE;
        titleColor = Color.argb(0xff, 0x4e, 0x56, 0x65);
        linkColor = Color.argb(0xff, 0x3b, 0x59, 0x98);
        contentColor = Color.argb(0xff, 0x4e, 0x56, 0x65);
        adViewAttributes.setBackgroundColor(rowBackgroundColor);
        adViewAttributes.setTitleTextColor(titleColor);
        adViewAttributes.setDescriptionTextColor(contentColor);
        adViewAttributes.setButtonBorderColor(linkColor);
        adViewAttributes.setButtonTextColor(linkColor);
        if (packNativeAd == null) {

            return;
        }
        // Renders the SDK's own native ad template at viewType with these attributes; a null
        // result adds nothing.
        View albumCard = NativeAdView.render(context, packNativeAd, viewType, adViewAttributes);
        packNativeAd.setMediaViewAutoplay(false);

        if (albumCard != null) {

            albumCard.setFocusable(false);
            albumCard.setFocusableInTouchMode(false);
            albumCard.setEnabled(false);

            albumCard.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            facebookViewList.add(albumCard);
            setPaddingAndLine();
            packNativeAd.registerViewForInteraction(albumCard);

        }

    }

    private void setPaddingAndLine() {

        // Pads every view in the list, not only the newly added one, so earlier views get the same
        // padding again.
        if (facebookViewList != null && facebookViewList.size() > 0) {

            for (int i = 0; i < facebookViewList.size(); i++) {
                setAdViewPadding(facebookViewList.get(i));

            }
        }
    }

    private void setAdViewPadding(View view) {
        // Relies on mContext having been set by requestAd or initFaceBookView. Left, top and right
        // get the same dimension, with no bottom padding.
        Resources r = mContext.getResources();
        int px = r.getDimensionPixelSize(R.dimen.nq_ad_tumbler_commen_padding);
        view.setPadding(px, px, px, 0);

    }
}
