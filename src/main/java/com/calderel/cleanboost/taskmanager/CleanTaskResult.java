/*
 * Shows the outcome of a memory clean. It reads the freed amount, killed-app count and call type
 * from its launch Intent, plays a rocket animation or skips it, and shows a random loading view
 * while a native ad placement catches up. onCreate and onNewIntent run the same order: bind views
 * and start the ad wait in onEdgeHit, compute the percentage, then schedule the animation. That
 * order matters because the animation step reads the app count set by the computation. The shared
 * Handler carries the delayed ad messages and runnables until releaseAnimation nulls it in
 * onDestroy. The handler, runnables and listeners are all built with this activity.
 */
package com.calderel.cleanboost.taskmanager;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.graphics.drawable.AnimationDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import com.nineoldandroids.view.ViewHelper;
import android.text.Html;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;
import android.widget.TextView;

import com.facebook.ads.NativeAdViewAttributes;
import com.calderel.cleanboost.BaseActivity;
import com.calderel.cleanboost.R;
import com.calderel.cleanboost.ad.FaceBookAdBoostResultFactory;
import com.calderel.cleanboost.ad.admob.AdmobAdFactoryMemCache;
import com.calderel.cleanboost.ad.admob.AdmobLoadListener;
import com.calderel.cleanboost.common.CommonHelper;
import com.calderel.cleanboost.data.AppPreferences;
import com.calderel.cleanboost.util.LogUtil;
import com.calderel.cleanboost.util.NetworkUtils;
import com.calderel.cleanboost.widget.LoadingViewAirship;
import com.calderel.cleanboost.widget.LoadingViewBall;
import com.calderel.cleanboost.widget.LockableScrollView;
import com.calderel.cleanboost.widget.RoundProgressView;
import com.calderel.cleanboost.widget.ScrollListener;
import com.calderel.cleanboost.widget.SlidingUpPanelLayout;
import com.nineoldandroids.animation.ObjectAnimator;

import java.util.Random;

public class CleanTaskResult extends BaseActivity implements View.OnClickListener, AdmobLoadListener, ScrollListener {

    /**
     * Gates the Back key in onKeyDown. It starts false and onNewIntent resets it to false, so Back
     * is ignored while it stays false.
     */
    boolean backEnabled = false;
    /**
     * Read from the call_type extra, defaulting to 0. onResume shows the clean summary only when
     * it is 0; for any other value it restyles the finish button.
     */
    int callType;
    View resultView;
    LinearLayout finishButton;
    SlidingUpPanelLayout slidingPanel;
    LockableScrollView slideScroll;
    View dragView;
    RoundProgressView roundProgressView;
    ImageView rocketView;
    View circleView;
    private View pageView;
    private View titleView;
    private View topView;
    private View bottomView;
    private View layoutView;
    LinearLayout finishView;
    TextView speedMemory;
    private TextView speedMemoryText;
    TextView finishText;
    TextView cleanMemorySizeText;
    private TextView cleanMemoryNum;
    private LinearLayout nqFamily;
    private LinearLayout nqFamilyCard;
    private LinearLayout adsContainer;
    private LinearLayout facebookTitleLayout;
    private LinearLayout headNoAdLayout;
    private LinearLayout nativeAdContainer;
    private LinearLayout cleanMemoryLayout;
    /**
     * Freed amount after dividing the extra by 1024. It is truncated to int both for display and
     * for AppPreferences.
     */
    double cleanMemorySize;
    AnimationDrawable rocketAnimation;
    /**
     * context
     */
    private Context context;
    private AnimationDrawable cleanAnimation;
    /**
     * facebook相关变量
     */
    private FaceBookAdBoostResultFactory faceBookAdFactory;
    private NativeAdViewAttributes adAttributes = new NativeAdViewAttributes();
    /**
     * clean result
     */
    private String summary;
    private double cleanPercent;
    /**
     * Combined height of the title, top and layout views, computed lazily by onScrolled. It stays
     * 0 and is retried while those views are still unmeasured.
     */
    private int scrollRange = 0;
    private boolean resultShown = false;
    boolean adsDisabled = false;

    boolean facebookLoaded = false;
    boolean adLoadDone = false;
    boolean admobMode = false;
    private boolean admobLoadFailed = false;
    private boolean useFacebookAds = true;
    private AdmobAdFactoryMemCache admobAdFactory;
    private boolean admobRequested = false;
    /**
     * Loading
     */
    private RelativeLayout loadingContainer;
    private View loadingView;
    /**
     * 广告请求Handler
     */
    Handler handler = new ResultTimerHandler(this);
    private boolean loadingDone = false;
    boolean adTimedOut = false;
    /**
     * Milliseconds left of a 10-second wait, measured from the start time stored in
     * AppPreferences. A negative value means the wait is already over.
     */
    long facebookTimeOut = 0;
    long admobTimeOut = 0;
    int killAppCount = 0;
    View.OnTouchListener touchListener = new PanelTouchListener(this);

    /**
     * Packs the three values under the keys that computeCleanResult and onNewIntent read back. The
     * kill_app_size key carries the killed-app count.
     */
    public static Intent newIntent(Context context, double cleanMemorySize, int callType, int killAppCount) {
        Intent intent = new Intent();
        intent.setClass(context, CleanTaskResult.class);
        intent.putExtra("clean_momory_size", cleanMemorySize);
        intent.putExtra("kill_app_size", killAppCount);
        intent.putExtra("call_type", callType);
        return intent;
    }

    @Override
    protected void onNewIntent(Intent intent) {
        // computeCleanResult reads the new clean's figures through getIntent.
        setIntent(intent);
        // onCreate is not rerun, so context and useFacebookAds, which only onCreate sets, carry
        // over from the first launch.
        callType = intent.getIntExtra("call_type", 0);
        backEnabled = false;
        // Replacing the layout creates fresh views, so onEdgeHit must run next to rebind every
        // view field before anything touches them.
        setContentView(R.layout.clean_task_layout);
        adsDisabled = CommonHelper.isSupported(context);
        onEdgeHit();
        computeCleanResult();
        startRocketAnimation();
        super.onNewIntent(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature must come before setContentView, or Android throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFormat(PixelFormat.TRANSLUCENT);
        setContentView(R.layout.clean_task_layout);
        // This must be set before onEdgeHit, which passes it to AppPreferences, the ad factories
        // and the loading views.
        context = getApplicationContext();
        callType = getIntent().getIntExtra("call_type", 0);
        useFacebookAds = true;
        onEdgeHit();
        computeCleanResult();
        startRocketAnimation();
        // Stores the current time as the boost time; onNewIntent does not do this.
        AppPreferences.setDoBoostTime(context, System.currentTimeMillis());
    }

    /**
     * Binds every view field, hides the result text, locks the sliding panel, puts up a random
     * loading view and starts the ad wait. If the stored start time is over 10 seconds old, it
     * goes straight to the ad check. Otherwise it posts message 1 (Facebook path) or message 2
     * (AdMob path) to the handler after one second.
     */
    private void onEdgeHit() {
        finishView = (LinearLayout) findViewById(R.id.finish_view);
        resultView = findViewById(R.id.result_view);
        rocketView = (ImageView) findViewById(R.id.rocket);
        cleanMemorySizeText = (TextView) findViewById(R.id.clean_memory_size);
        speedMemory = (TextView) findViewById(R.id.speed_memory);
        circleView = findViewById(R.id.circle);
        finishButton = (LinearLayout) findViewById(R.id.finish);
        finishText = (TextView) findViewById(R.id.finish_text);
        titleView = findViewById(R.id.title);
        pageView = findViewById(R.id.page);
        ((TextView) findViewById(R.id.activity_name)).setText(R.string.main_memory_speed);
        roundProgressView = (RoundProgressView) findViewById(R.id.round_progress_view);
        // Max and progress are both 100, so the ring starts full.
        roundProgressView.setMax(100.0F);
        roundProgressView.setProgress(100.0F);

        cleanMemorySizeText.setVisibility(View.GONE);
        resultView.setVisibility(View.GONE);
        speedMemory.setVisibility(View.INVISIBLE);

        slidingPanel = (SlidingUpPanelLayout) findViewById(R.id.ad_sliding_layout);
        // Zero panel height, plus disabled touch and sliding, keep the panel from being dragged
        // while the result is pending.
        slidingPanel.setPanelHeight(0);
        slidingPanel.setSlidingState(SlidingUpPanelLayout.SlidingLayoutState.STATE_IMAGE_NORMAL);
        setupSlidingListener(slidingPanel);
        slideScroll = (LockableScrollView) findViewById(R.id.slide_scroll);
        slideScroll.setScrollListener(this);
        slideScroll.setScrollLocked(false);
        slidingPanel.setScrollableView(slideScroll);
        slidingPanel.setTouchEnabled(false);
        slidingPanel.setSlidingEnabled(false);
        dragView = findViewById(R.id.drag_view);
        finishButton.setOnClickListener(this);
        nativeAdContainer = (LinearLayout) findViewById(R.id.native_ad_container);
        adsContainer = (LinearLayout) findViewById(R.id.ads_container);
        facebookTitleLayout = (LinearLayout) findViewById(R.id.ll_facebook_title);
        nqFamilyCard = (LinearLayout) findViewById(R.id.nq_family_card);
        nqFamily = (LinearLayout) findViewById(R.id.nq_family);

        //不匹配广告时
        headNoAdLayout = (LinearLayout) findViewById(R.id.head_no_ad);
        topView = findViewById(R.id.view_top);
        bottomView = findViewById(R.id.view_bottom);
        layoutView = findViewById(R.id.view_layout);

        // The header gets a fixed 110 dp with weight 0. The three views below get zero height and
        // weights 1, 1 and 8, so a LinearLayout parent divides its leftover height among them in
        // that ratio. showFacebookLayout applies the same values again.
        headNoAdLayout.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, CommonHelper
                .dpToPx(this, 110.0F), 0));
        topView.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));
        bottomView.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));
        layoutView.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, 0, 8));

        loadingContainer = (RelativeLayout) findViewById(R.id.loading_container);
        // dragView and headNoAdLayout must already be bound, because showLoadingView recolors
        // both.
        showLoadingView(loadingContainer);

        if (useFacebookAds) {
            faceBookAdFactory = FaceBookAdBoostResultFactory.getInstance(1,
                    "YOUR_FACEBOOK_PLACEMENT_ID");

            long fbStartTime = AppPreferences.getBoostStartFbTime(context);
            // Example: a start time 3000 ms ago leaves 7000 ms. A start 12000 ms ago gives -2000,
            // so the wait counts as timed out. Exactly 10000 ms gives 0, which still takes the
            // waiting branch.
            facebookTimeOut = 10000 - (System.currentTimeMillis() - fbStartTime);
            LogUtil.log("CleanTaskResult", "mFBTimeOut = " + facebookTimeOut);

            if (facebookTimeOut < 0) {
                adTimedOut = true;
                // Timed out: checks for and shows whatever ad is ready now, with no loading view.
                showFacebookAd();
            } else {
                loadingContainer.setVisibility(View.VISIBLE);
                if (handler != null) {
                    handler.sendEmptyMessageDelayed(1, 1000);
                }
            }
        } else {
            admobMode = true;
            admobAdFactory = AdmobAdFactoryMemCache.getInstance(context);
            admobAdFactory.setAdmobLoadListener(this);
            facebookTitleLayout.setVisibility(View.GONE);

            long admobStartTime = AppPreferences.getBoostStartAdmobTime(context);
            admobTimeOut = 10000 - (System.currentTimeMillis() - admobStartTime);
            LogUtil.log("CleanTaskResult", "mAdmobTimeOut = " + admobTimeOut);
            if (admobTimeOut < 0) {
                adTimedOut = true;
                // The return value is ignored here; the call fetches the AdMob factory instance if
                // it is still null.
                isAdmobLoaded();
                onAdsEmpty();
            } else {
                loadingContainer.setVisibility(View.VISIBLE);
                if (handler != null) {
                    handler.sendEmptyMessageDelayed(2, 1000);
                }
            }
        }
        // Bound last. These are only used by showCleanedResult, which runs from onResume after
        // onCreate has finished.
        cleanMemoryNum = (TextView) findViewById(R.id.clean_memory_num);
        speedMemoryText = (TextView) findViewById(R.id.speed_memory_text);
        cleanMemoryLayout = (LinearLayout) findViewById(R.id.clean_memory_layout);
    }

    /**
     * Tints dragView and headNoAdLayout for the loading state, which hideLoadingViews undoes. It
     * then adds one of two loading views, chosen at random, centered in parentView. Nothing is
     * added when parentView is null. Each call adds another child, and loadingView keeps only the
     * latest one.
     */
    private void showLoadingView(RelativeLayout parentView) {
        if (null != parentView) {
            dragView.setBackgroundResource(R.color.nq_f4f4f4);
            headNoAdLayout.setBackgroundResource(R.color.color_app_base);
            Random loadingType = new Random();
            //生成0~1之间的随机数
            int randomNum = loadingType.nextInt(2);
            switch (randomNum) {
                case 0:
                    LayoutParams layoutParams;
                    loadingView = new LoadingViewAirship(context);
                    layoutParams = new LayoutParams(getResources().getDimensionPixelSize(
                            R.dimen.nq_margin_airship_width), getResources().getDimensionPixelSize(
                            R.dimen.nq_margin_airship_height));
                    layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
                    parentView.addView(loadingView, layoutParams);
                    break;
                case 1:
                    loadingView = new LoadingViewBall(context);
                    layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, getResources()
                            .getDimensionPixelSize(R.dimen.nq_margin_ball_height));
                    layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
                    parentView.addView(loadingView, layoutParams);
                    break;

            }
        }
    }

    /**
     * Returns false without touching facebookLoaded when there is no factory. Otherwise it
     * refreshes facebookLoaded from the factory and, when an ad is loaded, renders the factory's
     * native ad into nativeAdContainer. showFacebookLayout relies on the flag this sets.
     */
    final boolean showFacebookAd() {
        if (faceBookAdFactory == null) {
            return false;
        } else {
            facebookLoaded = faceBookAdFactory.isLoadSuccess();
            if (facebookLoaded) {
                // Use NativeAd showFacebookView
                faceBookAdFactory.showFaceBookView(context,
                        nativeAdContainer,
                        faceBookAdFactory.getNativeAd());
            }
            LogUtil.log("CleanTaskResult", "initFacebookAndShow and mFacebookIsLoad = " + facebookLoaded);
        }

        return facebookLoaded;
    }

    /**
     * Derives the percentage of total memory freed and the summary line. Example: an extra of
     * 204800 gives cleanMemorySize 200, and a totalMemory of 2147483648 divides down to 2048.
     * cleanPercent is then about 9.77, above 5, so the text shows 9 as a string. At 5 or below, a
     * generic completion string is shown instead.
     */
    private void computeCleanResult() {
        // 释放容量的大小
        double cleanMemoryBytes = getIntent().getDoubleExtra(
                "clean_momory_size", 0.0D);
        cleanMemorySize = cleanMemoryBytes / 1024;
        long totalMemory = NetworkUtils.totalMemory;
        totalMemory = totalMemory / (1024 * 1024);
        cleanPercent = (cleanMemorySize / totalMemory) * 100;
        // startRocketAnimation reads this count, so this method must run before it.
        killAppCount = getIntent().getIntExtra("kill_app_size", 0);
        if (cleanPercent > 5) {
            summary = getString(R.string.phone_booster, killAppCount, (int) cleanPercent + "");
            speedMemory.setText(summary);
        } else {
            speedMemory.setText(getString(R.string.phone_booster_complete));
        }
    }

    /**
     * Fills the finish view's text and freed-amount row, and saves the truncated amount to
     * AppPreferences; a zero amount hides the row and stores 0. It uses the same 5 percent
     * threshold as computeCleanResult, but with a different string that is parsed as HTML.
     */
    @SuppressLint("InflateParams")
    private void showCleanedResult() {
        slideScroll.setScrollLocked(true);
        finishView.setVisibility(View.VISIBLE);
        if (cleanPercent > 5) {
            summary = getString(R.string.closed_app, getIntent().getIntExtra(
                    "kill_app_size", 0), (int) cleanPercent + "");
            speedMemoryText.setText(Html.fromHtml(summary));
        } else {
            speedMemoryText.setText(getString(R.string.phone_booster_complete));
        }

        if (cleanMemorySize != 0) {
            cleanMemoryLayout.setVisibility(View.VISIBLE);
            cleanMemoryNum.setText((int) cleanMemorySize + "");
            AppPreferences.setCleanMemory(getApplicationContext(), (int) cleanMemorySize);
        } else {
            AppPreferences.setCleanMemory(getApplicationContext(), 0);
            cleanMemoryLayout.setVisibility(View.GONE);
        }
    }

    /**
     * When apps were killed, loads the rocket frame animation; the drawable must be an
     * AnimationDrawable or the cast throws. If an animation and the handler both exist, the start
     * runnable fires after 200 ms (500 ms on API 10 and below) and finishRunnable after 2400 ms.
     * Otherwise the ring and rocket are hidden and finishRunnable fires after 100 ms.
     */
    private void startRocketAnimation() {
        if (killAppCount != 0) {
            rocketView.setVisibility(View.VISIBLE);
            rocketView.setImageResource(R.drawable.rock_start_animal);
            rocketView.clearAnimation();// 清除之前的动画效果
            rocketAnimation = (AnimationDrawable) rocketView.getDrawable();
        }
        int delayTime;
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.GINGERBREAD_MR1) {
            delayTime = 200;
        } else {
            delayTime = 500;
        }

        if (handler != null && rocketAnimation != null) {
            handler.postDelayed(new StartAnimatorRunnable(this),
                    delayTime);
            handler.postDelayed(finishRunnable, 2400);
        } else {
            if (roundProgressView != null) {
                roundProgressView.setVisibility(View.GONE);
            }
            if (rocketView != null) {
                rocketView.setVisibility(View.GONE);
            }

            if (handler != null) {
                handler.postDelayed(finishRunnable, 100);
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Shows the result on every resume while resultShown is false.
        if (callType == 0) {
            if (!resultShown) {
                showCleanedResult();
            }
        } else {
            finishText.setTextColor(getResources().getColor(
                    R.color.color_app_base));
            finishButton
                    .setBackgroundResource(R.drawable.btn_result_normal);
        }
        if (titleView != null) {
            titleView.setBackgroundColor(getResources().getColor(
                    R.color.color_app_base));
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        releaseAnimation();
        if (resultShown) {
        }
    }

    @Override
    public void finish() {
        LogUtil.log("CleanTaskResult", "enter CleanTaskResult finish");
        if (faceBookAdFactory != null) {
            faceBookAdFactory.removeFaceBookAdListener();
            faceBookAdFactory.setFactoryNull();
        }
        if (admobAdFactory != null) {
            admobAdFactory.setAdmobLoadListener(null);
            admobAdFactory.onDestroy();
        }

        super.finish();
    }


    /**
     * Cancels the pending finishRunnable, resets the rocket image to a still frame and stops both
     * frame animations. Setting handler to null makes later handler-guarded steps skip scheduling.
     * System.gc is only a request to the runtime.
     */
    final void releaseAnimation() {
        if (handler != null) {
            handler.removeCallbacks(finishRunnable);
        }
        if (rocketView != null) {
            rocketView.setImageResource(R.drawable.img_frame1);
        }
        if (rocketAnimation != null) {
            rocketAnimation.stop();
            rocketAnimation = null;
        }
        if (cleanAnimation != null) {
            cleanAnimation.stop();
            cleanAnimation = null;
        }
        handler = null;
        LogUtil.log("CleanTaskResult", "enter cleanAnimation");
        System.gc();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.finish:
                finish();
                break;
            default:
                break;
        }
    }

    /*
     * The back key only finishes the activity once backEnabled is set.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean isActionTaken = false;
        // For Back, super.onKeyDown is skipped, so while backEnabled is false the key is neither
        // acted on here nor given to the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (!backEnabled) {
                isActionTaken = false;
            } else {
                isActionTaken = true;
                finish();
            }
        } else {
            isActionTaken = super.onKeyDown(keyCode, event);
        }
        return isActionTaken;
    }

    /**
     * Created as a field initializer, so it already exists when onCreate runs;
     * startRocketAnimation posts it and releaseAnimation cancels it.
     */
    private Runnable finishRunnable = new ResultFinishRunnable(this);

    /**
     * Animates an int property of circleView from 0 to the height below the title and status bars.
     * Example: a 1920-pixel display, a 168-pixel title and a 72-pixel status bar give endY 1680.
     * The animation starts after 400 ms and runs for 600 ms, and its progress and end go to the
     * two listeners. titleView must already be laid out, or its height reads 0.
     */
    final void animateCircleUp() {
        int startY;
        int endY;
        startY = 0;
        endY = getWindowManager().getDefaultDisplay().getHeight()
                - titleView.getHeight() - NetworkUtils.getStatusBarHeight(context);

        ObjectAnimator circleUpAnimation = ObjectAnimator.ofInt(circleView,
                "xyz", new int[]{startY, endY});
        circleUpAnimation.setStartDelay(400);
        circleUpAnimation.addUpdateListener(new ProgressUpdateListener(this));
        circleUpAnimation.addListener(new ResultAnimatorListener(this));

        long animDuration;
        animDuration = 600;
        circleUpAnimation.setDuration(animDuration);
        circleUpAnimation.start();
    }

    /**
     * Shows the ad result, then raises the result panel; the raise's listener enables Back.
     */
    final void refreshFacebook() {
        showFacebookAd();
        animateCircleUp();
    }

    /**
     * Reads facebookLoaded as last set by showFacebookAd, so that method should run first. A
     * loaded ad restores the header and weight layout and shows adsContainer. The loading views
     * are always hidden, and the fallback hook runs only when no ad loaded and adsDisabled is
     * false.
     */
    final void showFacebookLayout() {
        if (facebookLoaded) {
            // FaceBook广告
            headNoAdLayout.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, CommonHelper
                    .dpToPx(context, 110.0F), 0));
            topView.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));
            bottomView.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));
            layoutView.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, 0, 8));

            adsContainer.setVisibility(View.VISIBLE);
        }
        hideLoadingViews();
        if (!facebookLoaded && !adsDisabled) {
            onAdsFallback();
        }
    }

    /**
     * Returns true only when the factory has recorded an error, after hiding the loading views and
     * possibly calling the fallback. A false result leaves the loading state as it is.
     */
    final boolean handleFacebookError() {
        if (faceBookAdFactory != null && faceBookAdFactory.isRecordError()) {
            LogUtil.log("CleanTaskResult", "enter handleFBError");
            hideLoadingViews();
            if (!facebookLoaded && !adsDisabled) {
                onAdsFallback();
            }
            return true;
        }
        return false;
    }

    /**
     * Same pattern for AdMob, keyed on admobLoadFailed, which onAdsLoadFail sets. facebookLoaded
     * is not consulted here.
     */
    final boolean handleAdmobError() {
        if (admobAdFactory != null && admobLoadFailed) {
            hideLoadingViews();
            if (!adsDisabled) {
                onAdsFallback();
            }

            return true;
        }
        return false;
    }


    /**
     * Hides the loading view and its container, each only when non-null. It also swaps the
     * backgrounds set by showLoadingView back to the shade and to transparent.
     */
    private void hideLoadingViews() {
        if (dragView != null) {
            dragView.setBackgroundResource(R.drawable.backg_shade);
            headNoAdLayout.setBackgroundResource(android.R.color.transparent);
        }
        if (loadingView != null) {
            loadingView.setVisibility(View.GONE);
        }
        if (loadingContainer != null) {
            loadingContainer.setVisibility(View.GONE);
        }
    }

    final void onAdsWaiting() {

    }

    private void onAdsFallback() {

    }

    private void onAdsEmpty() {

    }

    private void setupSlidingListener(SlidingUpPanelLayout slideLayout) {
        slideLayout
                .setPanelSlideListener(new PanelStateListener(this, slideLayout));
    }

    @Override
    public void onAdsLoadSuccess() {
        hideLoadingViews();
    }

    /**
     * Only records the failure; the loading views stay until handleAdmobError sees the flag.
     */
    @Override
    public void onAdsLoadFail(String msg) {
        admobLoadFailed = true;
    }

    @Override
    public void onAdsShow() {

    }

    @Override
    public void onAdsClick() {

    }


    /**
     * Fetches the cached factory instance if none is held yet, then reports whether it has an
     * AdMob ad loaded. It does not display one.
     */
    final boolean isAdmobLoaded() {
        if (admobAdFactory == null) {
            admobAdFactory = AdmobAdFactoryMemCache.getInstance(context);
        }
        boolean loadSuccess = admobAdFactory.isLoadAdmobSuccess();
        LogUtil.log("CleanTaskResult", "isLoadAdmobSuccess = " + loadSuccess);
        return loadSuccess;
    }

    /**
     * Fades layoutView as the scroll view moves: alpha is 1 minus scrollY over scrollRange.
     * Example: a range of 600 and a scrollY of 150 give 0.75, and a scrollY of 600 gives 0. Past
     * the range, alpha snaps back to 1.
     */
    @Override
    public void onScrolled(int scrollY) {
        if (scrollRange == 0) {
            scrollRange = titleView.getHeight();
            scrollRange += topView.getHeight() + layoutView.getHeight();
        }

        if (scrollRange >= scrollY) {
            float scrollRatio = 1.0f - (float) scrollY / scrollRange;
            ViewHelper.setAlpha(layoutView, scrollRatio);
        } else {
            ViewHelper.setAlpha(layoutView, 1.0f);
        }
    }


}
