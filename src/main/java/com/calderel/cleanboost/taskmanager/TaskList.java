/*
 * Activity that lists running apps with their memory use and lets the user pick some to clean.
 * onCreate and onNewIntent read the call type and refresh. A refresh either shows a completed
 * state after a recent boost-all, or builds the query filter, loads tasks into a TaskListAdapter
 * and may start a scan. The kill button leads through an optional root dialog to killTasks, which
 * updates white lists, shrinks the list to the selected entries and plays a delete animation.
 * LayoutAnimationEndListener and a delayed StartTasksRunnable then move on to cleaning or the
 * result screen.
 */
package com.calderel.cleanboost.taskmanager;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.animation.AnimationUtils;
import android.view.animation.LayoutAnimationController;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.calderel.cleanboost.BaseActivity;
import com.calderel.cleanboost.R;
import com.calderel.cleanboost.ad.FaceBookAdBoostResultFactory;
import com.calderel.cleanboost.ad.admob.AdmobLoadListener;
import com.calderel.cleanboost.common.CommonHelper;
import com.calderel.cleanboost.data.AppPreferences;
import com.calderel.cleanboost.services.RootShell;
import com.calderel.cleanboost.services.TaskManagerService;
import com.calderel.cleanboost.ui.CustomDialogBuilder;
import com.calderel.cleanboost.util.AppFilter;
import com.calderel.cleanboost.util.FilterItem;
import com.calderel.cleanboost.util.LogUtil;
import com.calderel.cleanboost.util.NetworkUtils;
import com.calderel.cleanboost.util.RunningAppInfo;
import com.calderel.cleanboost.widget.MemoryRelativeLayout;
import com.calderel.cleanboost.widget.OneKeyCleanTask;
import com.nineoldandroids.animation.ObjectAnimator;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

/**
 * Activity which displays a list of running processes and their memory usages.
 */
public class TaskList extends BaseActivity implements View.OnClickListener, AdmobLoadListener, TaskCallback, com.calderel.cleanboost.widget.CompletionListener {
    /**
     * Set to null in onDestroy, after which killTasks skips its delayed steps.
     */
    private Handler handler = new TaskHandler(this);
    Context appContext;
    boolean loaded = false;
    boolean killing;                // flag: whether user has requested to kill tasks
    boolean completed;              // flag: true when nothing is left to boost
    ListView listView;
    LinearLayout killButton;
    private LayoutInflater inflater;
    MemoryRelativeLayout usedPercent;

    private LinearLayout naviGoUp;

    private TextView titleText;

    /**
     * Sum of the selected entries' memory sizes, each rounded to two decimals first; computed by
     * updateSelectedSize and, when still zero, by showResultAndFinish.
     */
    private double selectedMemory;
    /**
     * Used memory in MB, refreshed by updateMemoryStatus and used for the after-clean estimate.
     */
    private double usedMemory;
    private ArrayList taskItems;
    private TextView usedText;
    /**
     * Gates the one-time guide toast in onResume; finish and onDestroy set it false.
     */
    private boolean active = false;
    TextView killText;
    TaskListAdapter adapter;
    private FilterItem queryCondition;
    private boolean guideShown = false;     // true once the guide toast was handled
    /**
     * Taken from the call_type extra, 0 when absent; zero and non-zero values take different scan,
     * callback and animation paths.
     */
    private int callType;
    /**
     * Guards LayoutAnimationEndListener so that cleaning or the result screen starts at most once.
     */
    boolean finishing = false;
    boolean pendingRefresh;
    /**
     * Builds an explicit intent for this activity with no extras, so call_type reads as 0.
     */
    public static Intent createIntent(Context context) {
        Intent intent = new Intent();
        intent.setClass(context, TaskList.class);
        return intent;
    }

    @Override
    protected void onNewIntent(Intent intent) {
        // initQueryCondition reads the new query condition through getIntent.
        setIntent(intent);
        // Re-read before refresh because refresh and loadTasks branch on it; initViews is not run
        // again, so the completion callback keeps its onCreate setting.
        callType = intent.getIntExtra("call_type", 0);
        refresh();
        super.onNewIntent(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before setContentView, which the platform requires for window feature
        // requests.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.tasklist);
        appContext = getApplicationContext();

        // Get the container of list view items
        inflater = LayoutInflater.from(this);
        // Read before initViews, which installs the completion callback only for non-zero call
        // types.
        callType = getIntent().getIntExtra("call_type", 0);
        initViews();
        refresh();
    }

    @Override
    protected void onResume() {
        // The toast is considered at most once per activity instance, and only after it is marked
        // active; guideShown is set even when no toast appears.
        if (active && !guideShown) {
            if (NetworkUtils.shouldShowGuide(appContext)) {
                Toast.makeText(appContext, getString(R.string.guide_toast), Toast.LENGTH_SHORT).show();
            }
            guideShown = true;
        }
        super.onResume();
    }

    private void initViews() {
        listView = (ListView) findViewById(R.id.listview);
        killButton = (LinearLayout) findViewById(R.id.kill);
        killText = (TextView) findViewById(R.id.kill_text);
        killButton.setOnClickListener(this);
        if (CommonHelper.isArabic()) {
            LogUtil.log("zht", "enter set Ar");
            killText.setGravity(Gravity.CENTER);
        }
        usedText = (TextView) findViewById(R.id.used);
        usedPercent = (MemoryRelativeLayout) findViewById(R.id.usedpercent);
        if (callType != 0)
            usedPercent.setCallback(this);
        naviGoUp = (LinearLayout) findViewById(R.id.navi_go_up);
        titleText = (TextView) findViewById(R.id.activity_name);
        titleText.setText(R.string.main_memory_speed);
    }

    public void refreshIfPending() {
        if (pendingRefresh)
            updateSelectedSize();
    }

    private void loadTasks() {
        // Resets the root shell before querying, as the adapter does on each reload.
        RootShell.destroyInstance();
        // Android 7.0 and later use the visible-task query and ignore queryCondition; older
        // versions filter by it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            taskItems = TaskManagerService.getVisibleTasks(this);
        } else {
            taskItems = TaskManagerService.getFilteredTasks(this, queryCondition, false, true);
        }

        // Bind the adapter to the list view
        adapter = new TaskListAdapter(this, taskItems, queryCondition, new TaskCallbackAdapter(this));
        if (listView != null) {
            listView.setAdapter(adapter);
            listView.setOnItemClickListener(new TaskItemClickListener(this));
        }
        // Call type 0 always scans; other call types scan only when the loaded list is null or
        // empty.
        if (callType == 0) {
            TaskManagerService.startScan(this, handler, 0);
        } else {
            if (taskItems == null || taskItems.size() == 0) {
                TaskManagerService.startScan(this, handler, 0);
            }
        }
        handler.postDelayed(new ShowKillLayoutRunnable(this), 600);

    }

    private void initQueryCondition() {
        // Type filter
        queryCondition = new FilterItem();
        // Flags default to 1; a filter type of 1 from the intent switches them to 3, while any
        // other value, or no intent, keeps 1.
        queryCondition.flags = 1;
        if (getIntent() != null) {
            int filterType = getIntent().getIntExtra("com.netqin.mobileguard.query_condition", 0);
            switch (filterType) {
                case 1:
                    queryCondition.flags = 3;
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    protected void onDestroy() {
        // Nulling the handler stops killTasks from scheduling its delayed steps after destruction.
        handler = null;
        active = false;
        TaskManagerService.setUiHandler(null);
        super.onDestroy();
    }

    private void refresh() {
        // After a recent boost-all nothing is loaded: the list is hidden and the kill button
        // becomes a Complete button that finishes the screen.
        if (AppPreferences.isBoostAll(this) && NetworkUtils.isRecentlyCleaned(this)) {
            findViewById(R.id.booster_perfect_view).setVisibility(View.VISIBLE);
            listView.setVisibility(View.GONE);
            killButton.setVisibility(View.VISIBLE);
            killText.setText(R.string.complete);
            completed = true;
        } else {
            initQueryCondition();
            loadTasks();
            refreshIfPending();
        }
        updateMemoryStatus(true, false);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.kill:
                // In the completed state the button only closes the screen.
                if (completed) {
                    finish();
                    break;
                }
                // The ad request runs on every press, before the selection is checked.
                requestFacebookAd();
                if (adapter != null) {
                    final ArrayList items = adapter.getSelectedTasks();
                    if (items.size() == 0) {
                        // An empty selection clears boost-all and asks the user to choose; nothing
                        // is killed.
                        AppPreferences.setBoostAll(this, false);
                        Toast.makeText(getApplicationContext(), R.string.please_choose_app, Toast.LENGTH_SHORT).show();
                    } else if (CommonHelper.hasRootBinary()) {
                        // With root available, ask whether root permission should be used
                        if (AppPreferences.isShowRootPermissionDialog(TaskList.this)) {
                            showRootPermissionDialog(items);
                        } else {
                            killTasks(items);
                        }
                    } else {
                        // Without a root binary the kill flow runs directly, and the super booster
                        // flag is set afterwards.
                        killTasks(items);
                        AppPreferences.setSuperBooster(appContext, true);
                    }
                } else {
                    // With no adapter the screen goes straight to the result, passing
                    // selectedMemory divided by 1024.
                    AppPreferences.setBoostAll(this, false);
                    // No processes, simply go to the result
                    startActivity(CleanTaskResult.newIntent(appContext, selectedMemory / 1024, callType, 0));
                    finish();
                }
                break;
        }
    }

    @SuppressLint("InflateParams")
    private void showRootPermissionDialog(final ArrayList items) {
        // Re-checked here, so a repeat call after the first dialog shows nothing.
        if (AppPreferences.isShowRootPermissionDialog(TaskList.this)) {
            final CustomDialogBuilder builder = new CustomDialogBuilder(TaskList.this);
            LinearLayout contentView = (LinearLayout) getLayoutInflater().inflate(R.layout.root_permission_notice, null);
            builder.setCustomView(contentView);
            builder.setTitle(R.string.one_key);
            TextView memorySpeedTextView = (TextView) contentView.findViewById(R.id.memory_speed);
            memorySpeedTextView.setText(R.string.memory_speed_text);
            CheckBox rootPermissionCheckBox = (CheckBox) contentView.findViewById(R.id.root_permission_checkbox);
            rootPermissionCheckBox.setOnCheckedChangeListener(new RootPermissionCheckListener(TaskList.this));
            // Cleared as soon as the dialog is built; unchecking the box afterwards sets it back
            // to true through RootPermissionCheckListener.
            AppPreferences.setShowRootPermissionDialog(appContext, false);
            builder.setNegativeButton(R.string.cancel, new RootCancelClickListener(TaskList.this, items));
            builder.setPositiveButton(R.string.memory_root_permissions, new RootConfirmClickListener(TaskList.this, items));
            builder.create().show();
        }
    }

    /**
     * Tells the adapter to kill the selected tasks and play the disappear animation
     */
    final void killTasks(final ArrayList items) {
        killing = true;
        // Order matters: white lists are written from the full list before refreshAfterKill
        // shrinks it to the selected entries.
        adapter.killSelected();
        adapter.refreshAfterKill();
        LayoutAnimationController animationController = AnimationUtils.loadLayoutAnimation(appContext, R.anim.listview_itemdelete_anim);
        if (listView != null) {
            // The delete animation plays on the shrunk list; its end listener detaches the adapter
            // and moves on to cleaning or the result.
            listView.setLayoutAnimation(animationController);
            listView.setLayoutAnimationListener(new LayoutAnimationEndListener(this, items));
            listView.startLayoutAnimation();
            if (handler == null)
                return;
            // 20 ms later the adapter is detached; 1500 ms later StartTasksRunnable receives the
            // same items.
            handler.postDelayed(new ClearAdapterRunnable(this), 20);
            handler.postDelayed(new StartTasksRunnable(this, items), 1500);
        }
    }

    final void startCleaning(final ArrayList items) {
        final OneKeyCleanTask task = new OneKeyCleanTask(this, items, this);
        task.execute(new Void[0]);
    }

    private void updateMemoryStatus(boolean updateGraph, boolean refreshingData) {
        String statusText = "";
        // Only a false refreshingData reads used memory, formats the status text and posts a
        // progress update.
        if (!refreshingData) {
            usedMemory = NetworkUtils.getUsedMemory(TaskList.this);
            // Computed in double with usedMemory in MB and totalMemory in bytes, then truncated,
            // e.g. 1536 MB used of 4 GB gives 37.
            int percentage = (int) (usedMemory * 1024 * 1024 * 100 / NetworkUtils.totalMemory);
            long totalMem = NetworkUtils.totalMemory / 1024 / 1024;

            // Below 1 GB total, both values show in whole MB; otherwise the total shows in GB
            // rounded half up to two decimals, e.g. 3900 MB gives 3.81.
            if (totalMem < 1024) {
                statusText = String.format(getString(R.string.fmt_mem_status), (int) (usedMemory), (int) (totalMem));
            } else {
                double totalMemNum = new BigDecimal(totalMem / 1024.0).setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
                // The cut-over is 1000 MB, not 1024, so 1010 MB already shows as 0.99 GB.
                if (usedMemory >= 1000) {
                    // Shown in GB, e.g. 1500 shows 1.46; usedMemory itself stays in MB.
                    double usedGb = new BigDecimal(usedMemory / 1024.0).setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
                    statusText = String.format(getString(R.string.fmt_gb_status), usedGb, totalMemNum);
                } else {
                    statusText = String.format(getString(R.string.fmt_mgb_status), (int) (usedMemory), totalMemNum);
                }
            }

            usedText.setText(statusText);
            // The percentage is applied 300 ms later by ProgressRunnable.
            handler.postDelayed(new ProgressRunnable(this, percentage), 300);
        }
    }

    final void updateSelectedSize() {
        // Recomputed from zero on each call, so deselected entries drop out.
        selectedMemory = 0;
        List<RunningAppInfo> tasks = adapter.getTasks();
        for (RunningAppInfo info : tasks) {
            if (info.selected) {
                selectedMemory += AppFilter.roundTo(info.getMemorySize(), 2);
            }
        }
        BigDecimal num = new BigDecimal(selectedMemory);
        // Unit index: below 1024 uses 0; above 1048576 uses 2 after dividing by 1048576; otherwise
        // 1 after dividing by 1024, e.g. 2048 shows 2.0 with index 1.
        if (selectedMemory < 1024) {
            usedPercent.setDisplay(num.setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue(), 0, getString(R.string.clean_up));
        } else if (selectedMemory > 1024 * 1024) {
            // GB
            usedPercent.setDisplay(num.setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue() / (1024 * 1024), 2, getString(R.string.clean_up));
        } else {
            usedPercent.setDisplay(num.setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue() / 1024, 1, getString(R.string.clean_up));
        }
    }

    final void playScaleAnimation() {
        // Cancels any running view animation, then collapses scaleX over 400 ms;
        // TaskAnimatorListener is given the 0-to-1 animator, which is not started here.
        usedPercent.clearAnimation();
        ObjectAnimator animatorZero = ObjectAnimator.ofFloat(usedPercent, "scaleX", 1f, 0f);
        ObjectAnimator animator = ObjectAnimator.ofFloat(usedPercent, "scaleX", 0f, 1f);
        animator.addListener(new ScaleUpListener(this));
        animatorZero.addListener(new TaskAnimatorListener(this, animator));
        animator.setDuration(400);
        animatorZero.setDuration(400);
        animatorZero.start();
    }

    @Override
    public void onEdgeHit() {
        // Callback that skips cleaning and goes straight to the result screen.
        showResultAndFinish();
    }

    final void showResultAndFinish() {
        if (adapter != null) {
            List selected = adapter.getSelectedTasks();
            // A zero total is summed from the selected entries here, so a list that was never
            // measured still reports its size.
            if (selectedMemory == 0 && selected != null) {
                for (int i = 0; i < selected.size(); i++) {
                    RunningAppInfo task = (RunningAppInfo) selected.get(i);
                    selectedMemory += AppFilter.roundTo(task.getMemorySize(), 2);
                }
            }
            // Stores the expected used MB after cleaning, e.g. 1500 MB used with 204800 selected
            // gives 1500 - 200 = 1300.
            AppPreferences.setLastUsedMemory(appContext, (int) (usedMemory - selectedMemory / 1024));
            startActivity(CleanTaskResult.newIntent(appContext, selectedMemory, callType, selected.size()));
        } else {
            startActivity(CleanTaskResult.newIntent(appContext, selectedMemory, callType, 0));
        }
        finish();
    }

    @Override
    public void onAdsLoadSuccess() {
    }

    @Override
    public void onAdsLoadFail(String message) {
    }

    @Override
    public void onAdsShow() {
    }

    @Override
    public void onAdsClick() {
    }

    @Override
    public void onComplete() {
        // Non-zero call types answer a completion with the scale animation, unless nothing was
        // left to boost.
        if (callType != 0 && !completed)
            playScaleAnimation();
    }

    public void setActive(boolean active) {
        this.active = active;
    }

    @Override
    public void finish() {
        // Clears active, then sets a fade transition, which applies to this exit because it
        // directly follows finish.
        super.finish();
        this.setActive(false);
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }

    /*
    * Facebook Ads
    * */
    private void requestFacebookAd() {
        LogUtil.log("TaskList", "requestFacebook: ");
        FaceBookAdBoostResultFactory.getInstance(1, "YOUR_FACEBOOK_PLACEMENT_ID").initFacebookAd(appContext);
        // Records when the ad request started, in epoch milliseconds.
        AppPreferences.setBoostStartFbTime(appContext, System.currentTimeMillis());
    }

}
