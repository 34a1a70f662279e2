/*
 * Activity that lists installed apps passing a filter and lets the user pick apps and close them.
 * onCreate sets up the layout, the button handlers and the filter defaults. Each onResume
 * refreshes the native connection, posts a poll task and rebuilds the list through loadApps and a
 * fresh AppListAdapter; onPause removes the poll task. Kill takes the adapter's selected rows and
 * runs AppListLoadTask with a progress dialog, and onMemoryFreed later reports how many rows left
 * the list and how much memory was freed. onDestroy drops the held views, the data and the native
 * interface.
 */
package com.calderel.cleanboost.widget;

import android.app.Activity;
import android.app.ListActivity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.util.SparseArray;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.calderel.cleanboost.R;
import com.calderel.cleanboost.common.JNIInterface;
import com.calderel.cleanboost.ui.OnMemoryFreedListener;
import com.calderel.cleanboost.ui.dialog.DialogFactory;
import com.calderel.cleanboost.util.AppFilter;
import com.calderel.cleanboost.util.FilterItem;
import com.calderel.cleanboost.util.LogUtil;
import com.calderel.cleanboost.services.TaskManagerService;
import com.calderel.cleanboost.util.RunningAppInfo;
import com.netqin.system.MemoryInfo;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;

public class CurrentNetAppWidget extends ListActivity implements View.OnClickListener, OnMemoryFreedListener {


    ListView appList;

    Button killButton;
    Button cancelButton;

    AppListAdapter adapter;

    private ArrayList apps;

    private ArrayList killApps;

    private ArrayList pendingApps;

    FilterItem killOptions;

    private TextView titleView;

    private View emptyView;

    Context appContext;

    /**
     * Static handle to the live instance, set in onCreate and cleared in onDestroy.
     */
    public static Activity activityInstance = null;
    CurrentNetAppWidget self = null;

    private PackageManager packageManager = null;

    JNIInterface jniInterface = null;

    /**
     * Flips on each select-all press; rebuilding the list does not reset it.
     */
    private boolean selectAll = false;

    /**
     * Index checked in the shift dialog's choices; initDefaults sets it to 2.
     */
    int shiftOption = 0;

    private int killTotal = 0;

    /**
     * Posted in onResume and removed in onPause.
     */
    private Runnable refreshTask = new ConnectionPollTask(this);

    Handler handler = new Handler();

    public void refresh() {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        appList = null;
        killButton = null;
        cancelButton = null;
        adapter = null;
        self = null;
        apps = null;
        killApps = null;
        pendingApps = null;
        // Native resources are released before the reference is dropped.
        if (jniInterface != null) {
            jniInterface.freeAll();
            jniInterface = null;
        }
        killOptions = null;
        titleView = null;
        activityInstance = null;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        appContext = this.getApplicationContext();

        jniInterface = JNIInterface.safeGetJniInterface();

        // Window features must be requested before setContentView, or the framework throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        setContentView(R.layout.widget_guardsecondmain);

        titleView = (TextView) findViewById(R.id.activity_name);

        emptyView = findViewById(R.id.empty_text);

        activityInstance = this;
        self = this;

        packageManager = getPackageManager();

        initViews();

        // Runs in onCreate, which comes before onResume, because refreshList reads killOptions
        // through loadApps.
        initDefaults();

        showMemoryTitle();
    }

    private void initViews() {
        appList = getListView();

        killButton = (Button) findViewById(R.id.kill);
        cancelButton = (Button) findViewById(R.id.cancel);

        killButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);
        findViewById(R.id.widget_shift_apps).setOnClickListener(this);
        findViewById(R.id.more_select_all).setOnClickListener(this);

    }

    final void refreshList() {
        // Each call builds new RunningAppInfo rows and a new adapter, which replaces the previous
        // one on the list.
        ArrayList apps = loadApps();

        titleView.setTextColor(Color.WHITE);

        adapter = new AppListAdapter(this, appContext, apps);

        LogUtil.debug("CurrentNetAppWeiget", "mAdapter = " + adapter);
        LogUtil.debug("CurrentNetAppWeiget", "list.size() = " + apps.size());

        // The empty view is shown only when no app passed the filter.
        if (adapter == null || apps.size() == 0) {
            emptyView.setVisibility(View.VISIBLE);
        } else {
            emptyView.setVisibility(View.INVISIBLE);
        }

        appList.setAdapter(adapter);

    }

    private void initDefaults() {

        killOptions = new FilterItem();
        // The flag value 7 and the INTERNET permission name make up the filter that every listed
        // app must match in loadApps.
        killOptions.flags = 7;

        killOptions.packageName = "android.permission.INTERNET";

        shiftOption = 2;


    }

    private void showMemoryTitle() {
        long memory = MemoryInfo.getAvailableMemory(appContext);

        setTitle(String.format("%s: %s", getString(R.string.widget_aval_mem), MemoryInfo.formatSize(memory)));
    }

    @Override
    protected void onPause() {
        // The pending poll is removed before pausing, so it does not run while the activity is
        // paused.
        handler.removeCallbacks(refreshTask);
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Skipped when onCreate obtained no native interface.
        if (jniInterface != null) {
            jniInterface.RefreshConnection();
        }

        refresh();

        handler.post(refreshTask);

        refreshList();

    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.kill:
                killSelected();
                break;
            case R.id.cancel:
                finish();
                break;
            case R.id.widget_shift_apps:
                showShiftDialog();
                break;

            case R.id.more_select_all:
                selectAllApps();
                break;


            default:
                break;

        }


    }

    private void selectAllApps() {
        // Each press flips the flag: the first selects everything and the second clears
        // everything, whatever single rows were toggled in between.
        selectAll = !selectAll;
        ListView appList = this.appList;

        // getCount covers every row, so every app's selected flag is set, including rows scrolled
        // off screen.
        int count = appList.getCount();
        for (int i = 0; i < count; i++) {
            RunningAppInfo app = (RunningAppInfo) appList.getItemAtPosition(i);
            app.setSelected(selectAll);
        }

        // Child views exist only for rows currently laid out, so only their checkboxes are updated
        // directly here.
        int childCount = appList.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View view = appList.getChildAt(i);
            CheckBox checkBox = (CheckBox) view.findViewById(R.id.checkbox);
            checkBox.setChecked(selectAll);
        }
    }


    private void killSelected() {
        ArrayList killApps = adapter.getSelectedItems();
        // A null or empty selection only shows a hint toast, and no task starts.
        if (killApps == null || killApps.size() == 0) {
            Toast.makeText(appContext, R.string.more_select_app_tokill, Toast.LENGTH_SHORT).show();
            return;
        }
        startKillTask(killApps);
    }

    final ArrayList loadApps() {
        ArrayList res = new ArrayList();
        List<ApplicationInfo> packages = packageManager.getInstalledApplications(0);

        // Keyed by uid, so packages that share a uid collapse to whichever comes last in the
        // installed list, and the loop below visits them in ascending uid order.
        SparseArray mTemp = new SparseArray();

        for (ApplicationInfo appInfo : packages) {
            mTemp.put(appInfo.uid, appInfo);
        }

        // Each app is typed as the task scan types it, and kept when it passes killOptions and
        // was not closed in this session. Like the task scan, it leaves this app out.
        Hashtable launcherProcesses = TaskManagerService.getLauncherProcesses(appContext);
        for (int i = 0; i < mTemp.size(); i++) {
            ApplicationInfo appInfo = (ApplicationInfo) mTemp.valueAt(i);
            if (appInfo.packageName.equals(AppFilter.currentPackageName(appContext))) {
                continue;
            }
            RunningAppInfo app = new RunningAppInfo(appContext);
            app.packageName = appInfo.packageName;
            app.processName = appInfo.processName;
            app.uid = appInfo.uid;
            TaskManagerService.fillAppState(appContext, launcherProcesses, app, appInfo);
            if (app.filter.matches(killOptions) && TaskManagerService.whitelistedTasks.indexOf(app) < 0) {
                res.add(app);
            }
        }

        return res;
    }

    @Override
    protected void onListItemClick(android.widget.ListView l, View v, int position, long id) {
        // Clicks that arrive before the list is built are ignored.
        if (adapter == null) {
            return;
        }
        RunningAppInfo mInfo = adapter.getItemAt(position);

        // The model flag and the row's checkbox are flipped together so they stay in step; the
        // row's tag must be the ViewHolder the adapter set.
        mInfo.setSelected(!mInfo.isSelected(appContext));
        ViewHolder holder = (ViewHolder) v.getTag();
        holder.checkBox.toggle();
    }

    private void showShiftDialog() {

        DialogFactory.builder(this).setTitle(R.string.widget_shift_apps)
                .setSingleChoiceItems(R.array.shift_options, shiftOption, new ModeChoiceListener(this))
                .setNegativeButton(android.R.string.cancel, new NoOpClickListener(this)).create().show();

    }


    /**
     * result is reordered in place, so the list from adapter.getSelectedItems changes too.
     */
    private void startKillTask(ArrayList result) {
        Iterator iterator = result.iterator();

        // this app's own entry is moved to the end of the list
        RunningAppInfo whiteItem = null;
        while (iterator.hasNext()) {
            RunningAppInfo runningAppInfo = (RunningAppInfo) iterator.next();
            // Only the first matching entry is moved, because the loop stops there.
            if (runningAppInfo.packageName.equals(AppFilter.currentPackageName(getApplicationContext()))) {
                whiteItem = runningAppInfo;
                break;
            }
        }

        if (whiteItem != null) {
            result.remove(whiteItem);
            result.add(whiteItem);
        }

        // The rows listed before the task runs. onMemoryFreed subtracts the rows still listed,
        // so 5 listed with 2 left reports 3 killed.
        killTotal = adapter.getItems().size();
        // A new dialog is built for each run and handed to the task together with the rows to
        // close.
        new AppListLoadTask(this, appContext, result, this.createProgressDialog(), this)
                .execute(new Void[0]);


    }

    private final ProgressDialog createProgressDialog() {
        ProgressDialog dialog = new ProgressDialog(this);
        dialog.setProgress(0);
        dialog.setMessage("");

        dialog.setTitle(R.string.more_dialog_title_kill_app);

        // Style 0 is the spinner style, so no progress bar is shown.
        dialog.setProgressStyle(0);

        return dialog;
    }

    @Override
    public void onMemoryFreed(long freedMemory) {
        adapter.notifyDataSetChanged();

        int total = adapter.getItems().size();
        // freedMemory fills the string's second placeholder, after the killed-row count.
        String content = getString(R.string.more_one_kill_result, killTotal - total, freedMemory);
        Toast.makeText(appContext, content, Toast.LENGTH_SHORT).show();
    }
}
