/*
 * Shows the result of a junk clean: it reads the junk size, file and cache values from the
 * launching intent, formats them, and plays a chain of trash, progress and circle animations, or
 * shows a no-junk message when the file and cache values are both zero or less. Alongside this it
 * waits for a native ad from Facebook or AdMob within a 12 second window counted from a start time
 * kept in AppPreferences. While time remains it shows a randomly chosen loading view and posts a
 * delayed handler message; otherwise it checks the ad at once. The back key is ignored until
 * resultReady is set, and finish detaches the ad factories before closing.
 */
package com.calderel.cleanboost.junkfilemanager.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import com.nineoldandroids.view.ViewHelper;
import android.text.Html;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calderel.cleanboost.BaseActivity;
import com.calderel.cleanboost.R;
import com.calderel.cleanboost.ad.FaceBookAdJunkCleanFactory;
import com.calderel.cleanboost.ad.admob.AdmobAdFactoryMemCache;
import com.calderel.cleanboost.ad.admob.AdmobLoadListener;
import com.calderel.cleanboost.data.AppPreferences;
import com.calderel.cleanboost.data.NqFile;
import com.calderel.cleanboost.common.CommonHelper;
import com.calderel.cleanboost.util.LogUtil;
import com.calderel.cleanboost.util.NetworkUtils;
import com.calderel.cleanboost.widget.LoadingViewAirship;
import com.calderel.cleanboost.widget.LoadingViewBall;
import com.calderel.cleanboost.widget.LockableScrollView;
import com.calderel.cleanboost.widget.RoundProgressView;
import com.calderel.cleanboost.widget.ScrollListener;
import com.calderel.cleanboost.widget.SlidingUpPanelLayout;
import com.calderel.cleanboost.widget.SlidingUpPanelLayout.SlidingLayoutState;
import com.netqin.system.NetworkHelper;
import com.nineoldandroids.animation.ObjectAnimator;

import java.math.BigDecimal;
import java.util.Random;

public class JunkCleanResult extends BaseActivity implements View.OnClickListener, AdmobLoadListener, ScrollListener {

    /**
     * Tag passed to LogUtil for every log line in this activity.
     */
    private static final String TAG = "JunkCleanResult";

    /**
     * Application context, set in onCreate before initViews; the ad factories and the loading
     * views are built with it.
     */
    private Context appContext;

    private FaceBookAdJunkCleanFactory facebookAdFactory;
    private AdmobAdFactoryMemCache admobAdFactory;

    AnimationDrawable trashAnimation;
    private AnimationDrawable loadingAnimation;
    ImageView trashAnim;

    private LinearLayout naviUpButton;
    LinearLayout finishButton;

    private LinearLayout nativeAdContainer, adsContainer;
    private RelativeLayout loadingContainer;
    private LinearLayout facebookTitleLayout;

    AlphaAnimation fadeAnimation;

    ImageView checkIcon;

    private View loadingView, circleView;

    RoundProgressView trashRoundProgress;
    TextView activityName;

    TextView cleanFinishText, cleanJunkSize;
    private TextView cleanJunkDesc;
    private TextView cleanTrunkNum, cleanText, finishButtonText;
    private LinearLayout junkFinishView;

    private View titleView;
    private View topView;
    private View bottomView;
    private View layoutView;
    private View pageView;
    View resultView;
    private LinearLayout headNoAd;

    String junkSizeText;

    private LinearLayout nqFamily, nqFamilyCard;
    private long cleanCacheSize;
    private long cleanFileSize;
    /**
     * Gates the back key in onKeyDown: while false, back is swallowed. It is reset in onNewIntent
     * for each new result.
     */
    boolean resultReady = false;

    /**
     * Combined height of the title, top and layout views, measured once on the first scroll and
     * then reused.
     */
    private int totalHeight = 0;

    /**
     * Set in onCreate. While true, the error paths and refreshAdLayout do not call
     * onNoAdAvailable.
     */
    private boolean initialLoad = false;

    /**
     * Result of the last Facebook load check in onEdgeHit; refreshAdLayout reads it to decide
     * whether to lay out the ad area.
     */
    private boolean facebookIsLoad = false;

    private boolean adEnabled = true;
    /**
     * When true, a result with no files and no cache hides the junk layout and defers to
     * ResultLoadTask instead of showing the no-junk text at once.
     */
    boolean hideJunkLayout = true;

    SlidingUpPanelLayout adSlidingLayout;
    LockableScrollView slideScroll;
    View junkDragView;

    boolean adsDisabled = false;

    private boolean useFacebookAd = true;

    private boolean pendingAdsLoad = false;
    private boolean adsShown = false;
    /**
     * Set by the AdMob failure callback and read by handleAdmobError.
     */
    private boolean admobLoadFailed = false;
    /**
     * Set when the 12 second ad window has already passed as the views are built, so the ad is
     * checked immediately rather than waited for.
     */
    boolean adTimedOut = false;

    /**
     * Milliseconds left of the ad window, computed in initViews; a negative value means the window
     * has already passed.
     */
    long facebookTimeout = 0;
    long admobTimeout = 0;

    /**
     * Receives delayed message 1 for Facebook and 2 for AdMob, plus posted runnables.
     * releaseResources sets it to null, and initViews checks for null before posting.
     */
    Handler handler = new ResultHandler(this);

    private Runnable animationStarter = new ResultStartTask(this);

    View.OnTouchListener scrollListener = new PanelTouchListener(this);

    private void onAdmobTimeout() {

    }

    private void onNoAdAvailable() {

    }

    final void onLoadingDone() {

    }

    /**
     * Gets the AdMob singleton lazily if it is not yet set, so the check also works on the
     * timed-out path. It returns and logs the factory's load state.
     */
    final boolean isAdmobLoaded() {
        if (admobAdFactory == null) {
            admobAdFactory = AdmobAdFactoryMemCache.getInstance(appContext);
        }

        boolean isLoadSuccess = admobAdFactory.isLoadAdmobSuccess();
        LogUtil.log(TAG, "isLoadAdmobSuccess = " + isLoadSuccess);

        return isLoadSuccess;
    }

    /**
     * Asks the Facebook factory whether its native ad loaded and, if so, renders it into
     * nativeAdContainer. The result is stored in facebookIsLoad for refreshAdLayout. It returns
     * false without touching the flag when no factory exists.
     */
    final boolean onEdgeHit() {

        if (facebookAdFactory == null) {
            return false;
        }

        facebookIsLoad = facebookAdFactory.isLoadSuccess();
        if (facebookIsLoad) {
            facebookAdFactory.showFaceBookView(appContext, nativeAdContainer, facebookAdFactory.getNativeAd());
        }

        LogUtil.log(TAG, "initFacebookAndShow and mFacebookIsLoad = " + facebookIsLoad);

        return facebookIsLoad;
    }

    @Override
    public void onAdsShow() {

    }

    @Override
    public void onAdsLoadSuccess() {
        // A loaded AdMob ad ends the wait, so the loading animation and its backgrounds are
        // removed.
        resetLoadingViews();
    }

    @Override
    public void onAdsLoadFail(String errorInfo) {
        admobLoadFailed = true;
    }

    @Override
    public void onAdsClick() {

    }

    /**
     * Builds the launch intent; the three extra keys must match the ones initViews reads back.
     */
    public static Intent createIntent(Context context, long junkSize, long fileSize, long cacheSize) {
        Intent intent = new Intent();
        intent.setClass(context, JunkCleanResult.class);

        intent.putExtra("clean_junk_size", junkSize);
        intent.putExtra("clean_file_size", fileSize);
        intent.putExtra("clean_cache_size", cacheSize);
        return intent;
    }

    @Override
    protected void onNewIntent(Intent intent) {
        // initViews reads the new result's sizes through getIntent.
        setIntent(intent);
        // Re-arms the back-key gate so back is ignored until the new result is shown.
        resultReady = false;
        setContentView(R.layout.clean_trash_layout);
        initViews();
        super.onNewIntent(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Window features must be requested before setContentView adds content, so this order is
        // required.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFormat(PixelFormat.TRANSLUCENT);
        setContentView(R.layout.clean_trash_layout);

        appContext = getApplicationContext();

        useFacebookAd = true;
        initialLoad = true;

        // initViews needs appContext and the two flags set first, because its ad branch uses
        // them.
        initViews();

        // Records when this clean finished, in epoch milliseconds.
        AppPreferences.setDoCleanTime(appContext, System.currentTimeMillis());
    }

    /**
     * Binds every view and resets progress to 0 of 100, then runs the ad setup and the result
     * display. It is called from both onCreate and onNewIntent after setContentView, so it must
     * not rely on views from an earlier layout.
     */
    private void initViews() {
        fadeAnimation = new AlphaAnimation(1.0f, 0.1f);
        activityName = (TextView) findViewById(R.id.activity_name);
        activityName.setText(R.string.junk_clean_up);
        junkFinishView = (LinearLayout) this.findViewById(R.id.junk_finish_view);
        resultView = this.findViewById(R.id.result_view);
        trashAnim = (ImageView) findViewById(R.id.trash_anim);
        checkIcon = (ImageView) findViewById(R.id.check);
        circleView = this.findViewById(R.id.circle);
        titleView = this.findViewById(R.id.title);
        pageView = this.findViewById(R.id.page);
        finishButton = (LinearLayout) findViewById(R.id.finish_btn);
        finishButton.setOnClickListener(this);
        finishButtonText = (TextView) findViewById(R.id.finish_btn_text);
        cleanFinishText = (TextView) findViewById(R.id.clean_finsh_text);
        cleanJunkSize = (TextView) findViewById(R.id.clean_junk_size);
        trashRoundProgress = (RoundProgressView) findViewById(R.id.trash_round_progress);
        trashRoundProgress.setMax(100);
        trashRoundProgress.setProgress(0);

        resultView.setVisibility(View.GONE);

        adSlidingLayout = (SlidingUpPanelLayout) findViewById(R.id.ad_sliding_layout);
        adSlidingLayout.setPanelHeight(0);
        adSlidingLayout.setSlidingState(SlidingLayoutState.STATE_IMAGE_NORMAL);
        setupPanelListener(adSlidingLayout);

        slideScroll = (LockableScrollView) findViewById(R.id.slide_scroll);
        slideScroll.setScrollListener(this);
        slideScroll.setScrollLocked(false);

        adSlidingLayout.setScrollableView(slideScroll);
        adSlidingLayout.setClipPanel(false);
        adSlidingLayout.setSlidingEnabled(false);

        junkDragView = this.findViewById(R.id.junk_drag_view);
        cleanJunkDesc = (TextView) findViewById(R.id.clean_junk_desc);
        cleanTrunkNum = (TextView) this.findViewById(R.id.clean_trunk_num);
        cleanText = (TextView) this.findViewById(R.id.cleantext);
        nqFamily = (LinearLayout) findViewById(R.id.nq_family);
        nqFamilyCard = (LinearLayout) findViewById(R.id.nq_family_card);

        headNoAd = (LinearLayout) this.findViewById(R.id.head_no_ad);
        topView = this.findViewById(R.id.view_top);
        bottomView = this.findViewById(R.id.view_bottom);
        layoutView = this.findViewById(R.id.view_layout);

        // Fixes the header at 110 dp and splits the remaining height 1:8:1 between the top, layout
        // and bottom views by weight.
        headNoAd.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, CommonHelper
                .dpToPx(JunkCleanResult.this, 110), 0f));
        topView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
        bottomView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
        layoutView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, 0, 8));

        nativeAdContainer = (LinearLayout) findViewById(R.id.native_ad_container);
        adsContainer = (LinearLayout) findViewById(R.id.ads_container);
        facebookTitleLayout = (LinearLayout) findViewById(R.id.ll_facebook_title);

        junkSizeText = NqFile.formatSize(getIntent().getLongExtra("clean_junk_size", 0));

        loadingContainer = (RelativeLayout) findViewById(R.id.loading_container);

        // Adds the loading animation before the ad branch, which may make its container visible.
        addLoadingView(loadingContainer);

        // With no network, no ad is requested and the loading container is never made visible.
        if (!NetworkHelper.isNetworkAvailable(appContext)) {
            onNoAdAvailable();
        } else {
            if (useFacebookAd) {
                facebookAdFactory = FaceBookAdJunkCleanFactory.getInstance(1, "YOUR_FACEBOOK_PLACEMENT_ID");

                // time left of the 12 second ad loading window
                long junkStartFbTime = AppPreferences.getJunkStartFbTime(appContext);
                // For example, a start time recorded 5000 ms ago leaves 12000 - 5000 = 7000 ms;
                // 15000 ms ago gives -3000, which takes the timed-out branch.
                facebookTimeout = 12000L - (System.currentTimeMillis() - junkStartFbTime);

                LogUtil.log(TAG, "mFBTimeOut = " + facebookTimeout);

                if (facebookTimeout < 0) {
                    adTimedOut = true;
                    onEdgeHit();
                } else {
                    loadingContainer.setVisibility(View.VISIBLE);
                    if (handler != null) {
                        handler.sendEmptyMessageDelayed(1, 1000);
                    }
                }

            } else {
                // The AdMob path has no Facebook title, so that header is hidden, and this
                // activity registers for the load callbacks.
                facebookTitleLayout.setVisibility(View.GONE);
                admobAdFactory = AdmobAdFactoryMemCache.getInstance(appContext);
                admobAdFactory.setAdmobLoadListener(this);

                long junkStartAdmobTime = AppPreferences.getJunkStartAdmobTime(appContext);
                admobTimeout = 12000L - (System.currentTimeMillis() - junkStartAdmobTime);

                LogUtil.log(TAG, "mAdmobTimeOut = " + admobTimeout);

                if (admobTimeout < 0) {
                    adTimedOut = true;
                    isAdmobLoaded();
                    onAdmobTimeout();
                } else {
                    loadingContainer.setVisibility(View.VISIBLE);
                    if (handler != null) {
                        handler.sendEmptyMessageDelayed(2, 1000);
                    }
                }

            }
        }

        // These must be read before updateJunkSizeText, which uses both fields to build its
        // description.
        cleanFileSize = getIntent().getLongExtra("clean_file_size", 0);
        cleanCacheSize = getIntent().getLongExtra("clean_cache_size", 0);

        // A result counts as empty only when both values are zero or negative.
        final boolean noFile = cleanFileSize <= 0 && cleanCacheSize <= 0;

        if (noFile) {
            if (!hideJunkLayout) {
                finishButton.setVisibility(View.VISIBLE);
                trashAnim.setVisibility(View.GONE);
                resultView.setVisibility(View.VISIBLE);
                cleanJunkSize.setVisibility(View.GONE);
                cleanFinishText.setVisibility(View.VISIBLE);
                cleanFinishText.setText(R.string.clean_junk_no);
                trashRoundProgress.setProgress(100);

                // In this branch the result is final at once, so back is enabled immediately.
                resultReady = true;
                fadeAnimation.setFillAfter(true);
                trashRoundProgress.setAnimation(fadeAnimation);
                showFinishButton();
            } else {
                ((LinearLayout) findViewById(R.id.clean_junk_layout)).setVisibility(View.GONE);

                cleanJunkDesc.setText(R.string.clean_junk_no);

                finishButton.setVisibility(View.GONE);
                cleanJunkSize.setVisibility(View.GONE);
                cleanFinishText.setVisibility(View.GONE);

                if (handler != null) {
                    handler.postDelayed(new ResultLoadTask(this), 200);
                }
            }
        } else {
            updateJunkSizeText(getIntent().getLongExtra("clean_junk_size", 0));
            startTrashAnimation();
        }

    }

    /**
     * Sets the drag and header backgrounds to the loading colours, which resetLoadingViews later
     * swaps back. It then adds one of two loading animations, chosen at random with equal odds and
     * centred in the container.
     */
    private void addLoadingView(RelativeLayout loadingContainer) {
        if (loadingContainer != null) {
            junkDragView.setBackgroundResource(R.color.nq_f4f4f4);

            headNoAd.setBackgroundResource(R.color.color_app_base);

            Random rand = new Random();
            int i = rand.nextInt(2);
            switch (i) {
            case 0:
                loadingView = new LoadingViewAirship(appContext);
                break;
            case 1:
                loadingView = new LoadingViewBall(appContext);
                break;
            default:
                break;
            }

            if (loadingView != null) {
                RelativeLayout.LayoutParams params = null;
                // The airship view uses fixed width and height dimensions; the ball view spans the
                // full width with a fixed height.
                if (i == 0) {
                    params = new RelativeLayout.LayoutParams(
                            getResources().getDimensionPixelSize(R.dimen.nq_margin_airship_width),
                            getResources().getDimensionPixelSize(R.dimen.nq_margin_airship_height));
                } else {
                    params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                            getResources().getDimensionPixelSize(R.dimen.nq_margin_ball_height));
                }
                params.addRule(RelativeLayout.CENTER_IN_PARENT);
                loadingContainer.addView(loadingView, params);
            }
        }

    }

    @SuppressLint("InflateParams")
    private void showFinishView() {
        // Locks the scroll view so the page cannot scroll while the finish view is shown.
        slideScroll.setScrollLocked(true);
        junkFinishView.setVisibility(View.VISIBLE);
    }

    /**
     * Loads the trash animation-list into the image and keeps its AnimationDrawable so
     * releaseResources can stop it. The start task is posted after 200 ms rather than run inline.
     */
    private void startTrashAnimation() {
        trashAnim.setVisibility(View.VISIBLE);
        trashAnim.setImageResource(R.drawable.trash_start_animal);
        trashAnim.clearAnimation();

        trashAnimation = (AnimationDrawable) trashAnim.getDrawable();

        handler.postDelayed(animationStarter, 200);
    }

    /**
     * Animates the round progress from 0 to 100 over 900 ms with ease-in-out. A 700 ms fade-in is
     * handed to the listener for use when the progress animation reaches its events.
     */
    final void startProgressAnimation() {
        AlphaAnimation fadeIn = new AlphaAnimation(0.0f, 1.0f);
        fadeIn.setDuration(700);

        ObjectAnimator progressAnim = ObjectAnimator.ofFloat(trashRoundProgress, "progress", 0f, 100f);
        progressAnim.addListener(new ResultAnimatorListener(this, fadeIn));
        progressAnim.setInterpolator(new AccelerateDecelerateInterpolator());
        progressAnim.setDuration(900);
        progressAnim.start();
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Runs on every resume, so the finish view and scroll lock are applied again each time the
        // activity returns to the foreground.
        showFinishView();

        naviUpButton = (LinearLayout) this.findViewById(R.id.navi_go_up);
        naviUpButton.setOnClickListener(this);
        naviUpButton.setClickable(true);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        releaseResources();
    }

    @Override
    public void finish() {
        // Detaching the ad listeners before closing keeps later ad callbacks from reaching this
        // finished activity.
        if (facebookAdFactory != null) {
            facebookAdFactory.removeFaceBookAdListener();
            facebookAdFactory.setFactoryNull();
        }

        if (admobAdFactory != null) {
            admobAdFactory.setAdmobLoadListener(null);
            admobAdFactory.onDestroy();
        }

        super.finish();
    }

    /**
     * Dropping the handler stops the null-checked posts in initViews; both frame animations are
     * stopped and released.
     */
    private void releaseResources() {

        if (handler != null) {
            handler = null;
        }

        trashAnim.setAnimation(null);
        if (trashAnimation != null) {
            trashAnimation.stop();
            trashAnimation = null;
        }
        if (loadingAnimation != null) {
            loadingAnimation.stop();
            loadingAnimation = null;
        }
        System.gc();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.navi_go_up:
            finish();
            break;
        case R.id.finish_btn:
            finish();
            break;

        default:
            break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // Until resultReady is true, back returns false without calling the base handler, so the
        // activity stays open during the animation.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (resultReady) {
                finish();
            } else {
                return false;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * The target is the screen height minus the title bar and the status bar; for example, 1920 -
     * 144 - 72 = 1704 px. The animation runs from 0 to that value over 600 ms after a 400 ms
     * delay.
     */
    final void startCircleAnimation() {
        int height = getWindowManager().getDefaultDisplay().getHeight() - titleView.getHeight()
                - NetworkUtils.getStatusBarHeight(appContext);

        ObjectAnimator circleAnim = ObjectAnimator.ofInt(circleView, "xyz", 0, height);
        circleAnim.setStartDelay(400);
        circleAnim.addUpdateListener(new ProgressUpdateListener(this));
        circleAnim.addListener(new ResultAnimationListener(this));
        circleAnim.setDuration(600);
        circleAnim.start();
    }

    private void setupPanelListener(SlidingUpPanelLayout layout) {
        layout.setPanelSlideListener(new PanelStateListener(this, layout));
    }

    /**
     * Fades the layout view as the page scrolls: alpha is 1 - scrollY / totalHeight, so with a
     * height of 400 and a scroll of 100 the alpha is 0.75. Beyond that height it is reset to fully
     * opaque.
     */
    @Override
    public void onScrolled(int scrollY) {
        if (totalHeight == 0) {
            totalHeight = titleView.getHeight();
            totalHeight += (topView.getHeight() + layoutView.getHeight());
        }

        if (totalHeight >= scrollY) {

            float alpha = 1 - (float) scrollY / totalHeight;

            ViewHelper.setAlpha(layoutView, alpha);
        } else {
            ViewHelper.setAlpha(layoutView, 1);
        }
    }


    /**
     * 更新垃圾文件显示的大小
     * 
     * @param junkSize
     */
    private void updateJunkSizeText(long junkSize) {
        // bd holds the size in KB as a float; every branch rounds it to 2 places before any
        // further division.
        BigDecimal bd = new BigDecimal(junkSize / 1024f);
        String sizeText;
        // The file and cache values are inserted as plain text into string resources, and the
        // result is parsed as HTML.
        if (cleanCacheSize > 0) {
            sizeText = getString(R.string.delete_clean_junk_size, String.valueOf(cleanFileSize));
            sizeText += getString(R.string.delete_cache_size, String.valueOf(cleanCacheSize));
        } else {
            sizeText = getString(R.string.delete_clean_junk_size, String.valueOf(cleanFileSize));
        }
        cleanJunkDesc.setText(Html.fromHtml(sizeText));

        // The unit comes from integer KB: for example, 512000 bytes is 500 KB and shows "500.0
        // KB".
        if (junkSize / 1024 < 1000) {
            double size = bd.setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
            cleanTrunkNum.setText("" + size);
            String unitText = " KB" + "  " + getString(R.string.junk_finsh);
            cleanText.setText(unitText);
        } else if (junkSize / 1024 >= 1024000) {
            double size = bd.setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
            size = size / (1024 * 1024);
            double rounded = new BigDecimal(size).setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
            cleanTrunkNum.setText("" + rounded);
            String unitText = " GB" + "  " + getString(R.string.junk_finsh);
            cleanText.setText(unitText);
        } else {
            // Between 1000 and 1023999 KB the value is shown in MB, so 1024000 bytes (1000 KB)
            // shows 1000 / 1024, rounded to 0.98 MB.
            double size = bd.setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
            size = size / 1024;
            double rounded = new BigDecimal(size).setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
            cleanTrunkNum.setText("" + rounded);
            String unitText = " MB" + "  " + getString(R.string.junk_finsh);
            cleanText.setText(unitText);
        }

    }

    /**
     * Switches the finish button to its result colours, then animates from 0 to 50 dp over 300 ms;
     * HeightUpdateListener applies each frame.
     */
    final void showFinishButton() {
        finishButtonText.setTextColor(getResources().getColor(R.color.color_app_base));
        finishButton.setBackgroundResource(R.drawable.btn_result_normal);
        ObjectAnimator finishAnim = ObjectAnimator.ofInt(circleView, "xyz", 0,
                CommonHelper.dpToPx(getApplicationContext(), 50));

        finishAnim.addUpdateListener(new HeightUpdateListener(this));
        finishAnim.setDuration(300);
        finishAnim.start();
    }

    /**
     * When onEdgeHit found a Facebook ad, it reapplies the 110 dp header and 1:8:1 weights and
     * shows the ad container. In all cases it then removes the loading views.
     */
    final void refreshAdLayout() {
        LogUtil.log(TAG, "showFBOrSelfAd mFacebookIsLoad = " + facebookIsLoad);

        if (facebookIsLoad) {
            headNoAd.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, CommonHelper
                    .dpToPx(appContext, 110), 0f));
            topView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
            bottomView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
            layoutView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, 0, 8));
            adsContainer.setVisibility(View.VISIBLE);

        }

        resetLoadingViews();

        if (!facebookIsLoad && !initialLoad) {
            onNoAdAvailable();
        }
    }

    /**
     * Returns true when the Facebook factory has recorded an error, after clearing the loading
     * views, so the caller can treat the wait as finished; otherwise it returns false and changes
     * nothing.
     */
    final boolean handleFacebookError() {
        if (facebookAdFactory != null && facebookAdFactory.isRecordError()) {
            LogUtil.log(TAG, "enter handleFBError");

            resetLoadingViews();

            if (!facebookIsLoad && !initialLoad) {
                onNoAdAvailable();
            }

            return true;
        } else {
            return false;
        }
    }

    /**
     * Same contract as handleFacebookError, driven by the admobLoadFailed flag that the AdMob
     * failure callback sets.
     */
    final boolean handleAdmobError() {
        if (admobAdFactory != null && admobLoadFailed) {
            resetLoadingViews();

            if (!initialLoad) {
                onNoAdAvailable();
            }

            return true;
        } else {
            return false;
        }
    }

    /**
     * Undoes addLoadingView: it restores the shaded drag background and the transparent header,
     * then hides the loading view and its container.
     */
    private void resetLoadingViews() {
        if (junkDragView != null) {
            junkDragView.setBackgroundResource(R.drawable.backg_shade);
            headNoAd.setBackgroundResource(android.R.color.transparent);
        }
        if (loadingView != null) {
            loadingView.setVisibility(View.GONE);
        }
        if (loadingContainer != null) {
            loadingContainer.setVisibility(View.GONE);
        }
    }
}
