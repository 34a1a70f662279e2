/*
 * Runs a storage junk scan and lets the user clean the results. startScan hands the storage root,
 * this activity as listener and a JunkScanner to the shared JunkFileScanner. Scanner callbacks
 * post helper tasks to the UI thread to update the progress text and running size.
 * initCleanResultData then sorts the found files by type into up to four NqFileGroup lists, shown
 * in a pinned-header expandable list whose header shrinks through StickyLayout. Cleanup gathers
 * selected files, updates the APK whitelist, may free cache storage, opens the result screen and
 * passes the files to a CleanupTask thread; cancel and back stop the scanner and cleaner.
 */
package com.calderel.cleanboost.junkfilemanager.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AbsListView;
import android.widget.ExpandableListView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.calderel.cleanboost.BaseActivity;
import com.calderel.cleanboost.R;
import com.calderel.cleanboost.ad.FaceBookAdJunkCleanFactory;
import com.calderel.cleanboost.ad.admob.AdmobLoadListener;
import com.calderel.cleanboost.common.CommonHelper;
import com.calderel.cleanboost.data.AppPreferences;
import com.calderel.cleanboost.data.NqFile;
import com.calderel.cleanboost.junkfilemanager.JunkFileScanner;
import com.calderel.cleanboost.junkfilemanager.JunkScanListener;
import com.calderel.cleanboost.junkfilemanager.JunkScanner;
import com.calderel.cleanboost.junkfilemanager.ui.NqFileGroup.GroupCheckedType;
import com.calderel.cleanboost.util.LogUtil;
import com.calderel.cleanboost.widget.MateriaProgressWheel;
import com.calderel.cleanboost.widget.MemoryRelativeLayout;
import com.calderel.cleanboost.widget.TextProgressBar;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Iterator;

/**
 * One instance serves as the click, child-click, ad, scan, list-top and group-header callback, so
 * the scanner, the list and the collapsing header all call back into the same fields.
 */
public class JunkCleanActivity extends BaseActivity implements
		View.OnClickListener, ExpandableListView.OnChildClickListener,
		AdmobLoadListener, JunkScanListener,
		com.calderel.cleanboost.junkfilemanager.ui.ListTopChecker, GroupViewProvider {
	private LinearLayout navUpLayout;
	private LinearLayout resultBackButton;
	/**
	 * When set, onStop finishes the activity so it does not stay behind in the back stack.
	 */
	private boolean finishOnStop = false;
	/**
	 * Static, so it is shared by every instance; startScan sets it to the large header height and
	 * hideScanningViews lowers it to the small one, both rounded to whole pixels.
	 */
	public static int headViewHeight = 0;
	private TextView titleText;
	private View gettingDataView, dataView;
	MemoryRelativeLayout memoryLayout;
	TextProgressBar progressBar;
	TextView progressText;
	private LinearLayout cupButton, cancelLayout;
	private PinnedHeaderExpandableListView expandableList;
	private TextView topText, bottomText;
	private TextView memoryNumberText, memoryUnitText, memorySuggestText;
	private LinearLayout topNumberView;
	private JunkFileAdapter junkAdapter;
	/**
	 * Holds NqFileGroup entries in a fixed order: packages, system cache, downloads, large files.
	 * A type with no files gets no entry, and the adapter, header totals and cleanup all read this
	 * one list.
	 */
	private ArrayList groups;
	MateriaProgressWheel pkgWaitingWheel, systemCacheWaitingWheel,
			downloadWaitingWheel, largeFileWaitingWheel;
	ImageView pkgCheckbox, systemCacheCheckbox, downloadCheckbox,
			largeFileCheckbox;
	private TextView cancelText;
	/**
	 * Both start true; while either is true, the cancel button and back key call cancel() on the
	 * scanner instead of release().
	 */
	boolean fileScanPending = true, cacheScanPending = true;
	/** Which groups' scans are done; each group's wheel turns into a check when its scan ends. */
	boolean uselessPkgDone, systemCacheDone, downloadDone;
	/**
	 * If this is null, startScan does nothing, so no callbacks arrive and the screen stays in its
	 * waiting state.
	 */
	String storagePath = CommonHelper.getSdcardRoot();
	JunkFileScanner fileScanner;
	Context context;
	/**
	 * The size of cacheFiles becomes the cache count sent to the result screen, unless
	 * cacheCountDisabled is true.
	 */
	ArrayList files, cacheFiles;
	/**
	 * Last cumulative size from onScannedSize; hideScanningViews shows it once the scanning views
	 * close.
	 */
	double totalSize = 0;
	long cleanedSize = 0;
	long scanStartTime = 0;
	int sortMode = 1;

	private JunkScanner fileCleaner;
	/**
	 * Loaded from preferences in startScan; a value of zero or less starts a CacheSizeLoader
	 * thread.
	 */
	long lastCleanTime = -1l;

	Boolean facebookLoaded = false, admobLoaded = false;

	private final String fontPath = "fonts/Roboto-Condensed.ttf";

	Boolean cacheCountDisabled = false;



	/**
	 * Set only in onHeaderScrolled: stickyCollapsed follows the latest header direction, and each
	 * Once flag turns true on the first collapse or expand and stays true.
	 */
	private boolean stickyCollapsedOnce = false;
	private boolean stickyExpandedOnce = false;
	private boolean stickyCollapsed = false;

	/**
	 * Sum of selected sizes in all groups, refreshed by updateTotalSize and onHeaderScrolled; this
	 * is the byte count given to the result screen.
	 */
	private long totalJunkBytes = 0L;

	/**
	 * The adapter and onChildClick call onDataChanged on this ticker whenever the selection may
	 * have changed.
	 */
	private SelectionListener progressCallback = new ProgressTicker(this);

	boolean cancelRequested = false; // cancel
	/**
	 * Set by the back key and by onDestroy; initCleanResultData reads it so that an empty scan
	 * does not open the result screen after the user has left.
	 */
	private boolean backPressed = false;



	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Window features must be requested before setContentView; Android throws if content has
		// already been added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.clean);

		Intent intent = getIntent();
		if (intent != null) {
			String mFrom = intent.getStringExtra("mFrom");
		}
		// The scanner, cleaner and preference calls all receive this application context rather
		// than the activity.
		context = getApplicationContext();

		// Must run after context is set, because bindViews builds the JunkScanner from it, and
		// before startScan, which passes that cleaner on to the file scanner.
		initLists();

		startScan();

	}

	@Override
    protected void onStop() {
        // Finishing before super.onStop makes the activity end as soon as it is no longer visible.
        if(finishOnStop) {
            finish();
        }
        super.onStop();
    }

    private void initLists() {
		groups = new ArrayList();

		files = new ArrayList();
		cacheFiles = new ArrayList();
        // Views must be bound first, because initWaitingWheels changes the checkbox and wheel
        // views found here.
        bindViews();
		initWaitingWheels();
	}

    private void bindViews() {
        gettingDataView = findViewById(R.id.junkclean_gettingdataview);
        dataView = findViewById(R.id.junkclean_showdataview);
        topNumberView = (LinearLayout) findViewById(R.id.top_numberView);
        memoryLayout = (MemoryRelativeLayout) findViewById(R.id.clean_junkdatasize);
        progressBar = (TextProgressBar) findViewById(R.id.clean_getdata_prgress);
        progressText = (TextView) findViewById(R.id.progress_text);
        cancelLayout = (LinearLayout) findViewById(R.id.clean_cancelorcleanup);
        cancelText = (TextView) findViewById(R.id.clean_cancelorcleanup_text);
        pkgCheckbox = (ImageView) findViewById(R.id.clean_uselesspkg_checkbox);
        systemCacheCheckbox = (ImageView) findViewById(R.id.clean_systemcache_checkbox);
        downloadCheckbox = (ImageView) findViewById(R.id.clean_downloadcatalog_checkbox);
        largeFileCheckbox = (ImageView) findViewById(R.id.clean_largefile_checkbox);
        resultBackButton = (LinearLayout) findViewById(R.id.clean_result_goback);

        pkgWaitingWheel = (MateriaProgressWheel) findViewById(R.id.clean_uselesspkg_waitingimage);
        systemCacheWaitingWheel = (MateriaProgressWheel) findViewById(R.id.clean_systemcache_waitingimage);
        downloadWaitingWheel = (MateriaProgressWheel) findViewById(R.id.clean_downloadcatalog_waitingimage);
        largeFileWaitingWheel = (MateriaProgressWheel) findViewById(R.id.clean_largefile_waitingimage);

        // The size display starts at level 1 showing zero with an empty label, and stays that way
        // until the first size callback.
        memoryLayout.setSizeLevel(1);
        memoryLayout.setDisplay(0.0, 0, "");

        expandableList = (PinnedHeaderExpandableListView) findViewById(R.id.expandablelist);
        // The field for this view is declared further down, next to isListAtTop.
        stickyLayout = (StickyLayout) findViewById(R.id.sticky_layout);
        cupButton = (LinearLayout) findViewById(R.id.button_cleanup);
        topText = (TextView) findViewById(R.id.top_text);
        bottomText = (TextView) findViewById(R.id.buttom_text);
        cancelText.setText(R.string.stop_button);
        memoryNumberText = (TextView) findViewById(R.id.memort_number_text);
        memoryUnitText = (TextView) findViewById(R.id.memort_mb_text);
        memorySuggestText = (TextView) findViewById(R.id.memort_suggest_text);
        // If the font asset fails to load, the exception is ignored and all three texts keep the
        // default typeface.
        try {
            Typeface tf = Typeface.createFromAsset(getAssets(), fontPath);
            memoryNumberText.setTypeface(tf);
            memoryUnitText.setTypeface(tf);
            memorySuggestText.setTypeface(tf);
        } catch (Exception e) {

        }
        // Removing font padding lets the number, unit and hint texts line up closely without extra
        // top and bottom space.
        memoryNumberText.setIncludeFontPadding(false);
        memoryUnitText.setIncludeFontPadding(false);
        memorySuggestText.setIncludeFontPadding(false);

        // The cancel paths set this to null, and the cleanup button creates a new one if it is
        // needed again.
        fileCleaner = new JunkScanner(context);
        cupButton.setOnClickListener(this);
        cancelLayout.setOnClickListener(this);
		resultBackButton.setOnClickListener(new ResultBackListener(this));
    }

    /**
     * Each of the four categories starts with its check image hidden and a grey spinning wheel
     * shown.
     */
    private void initWaitingWheels() {
        pkgCheckbox.setVisibility(View.GONE);
        systemCacheCheckbox.setVisibility(View.GONE);
        downloadCheckbox.setVisibility(View.GONE);
        largeFileCheckbox.setVisibility(View.GONE);

        pkgWaitingWheel.setVisibility(View.VISIBLE);
        systemCacheWaitingWheel.setVisibility(View.VISIBLE);
        downloadWaitingWheel.setVisibility(View.VISIBLE);
        largeFileWaitingWheel.setVisibility(View.VISIBLE);

        pkgWaitingWheel.setBarColor(getResources().getColor(R.color.nq_949494));
        systemCacheWaitingWheel.setBarColor(getResources().getColor(R.color.nq_949494));
        downloadWaitingWheel
                .setBarColor(getResources().getColor(R.color.nq_949494));
        largeFileWaitingWheel.setBarColor(getResources().getColor(R.color.nq_949494));

    }

	private void startScan()
	{
		if (storagePath != null) {
			LogUtil.d("test", "------------------------path=="+storagePath);
			// A shared singleton; start registers this activity for every scan callback and gives
			// it the cleaner.
			fileScanner = JunkFileScanner.getInstance();
			fileScanner.start(context, storagePath, this,fileCleaner);

			scanStartTime = Calendar.getInstance().getTimeInMillis();
			// Adding 0.5 before the int cast rounds to the nearest pixel, e.g. 120.6 becomes 121.1
			// and then 121.
			headViewHeight = (int) (getResources().getDimension(R.dimen.memoryview_headview_height) + 0.5f);
			lastCleanTime = AppPreferences.getLastScanCostTime(context);
			// The cache size loader runs only when no earlier scan cost was stored, i.e. when the
			// stored value is zero or less.
			if (lastCleanTime<=0 ) {
				new Thread(new CacheSizeLoader(this)).start();
			} 
		}
	}

	@Override
	protected void onResume() {
		super.onResume();

		// The title and up-navigation listener are bound again on every resume, not only once in
		// onCreate.
		titleText = (TextView) findViewById(R.id.activity_name);
		titleText.setText(R.string.junk_clean_up);
		
		navUpLayout = (LinearLayout)findViewById(R.id.navi_go_up);
		navUpLayout.setOnClickListener(new NavigateUpListener(this));

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// A scan still running is stopped as the back key stops it, so it lets this screen go.
		if (fileScanPending || cacheScanPending) {
			backPressed = true;
			cancelAndExit();
		}

		// Frees the adapter's cached icons and drops the adapter so it cannot be used after
		// destroy.
		if (junkAdapter != null) {
			junkAdapter.clearIconCache();
			junkAdapter = null;
		}
		System.gc();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key is consumed (returns true) and ends the scan through cancelAndExit; other
		// keys go to the default handling.
		if (KeyEvent.KEYCODE_BACK == keyCode) {
			backPressed = true;
			cancelAndExit();
		} else {
			return super.onKeyDown(keyCode, event);
		}
		return true;
	}

	@Override
	public void onDirectoryScanned(String path, int size) {
		// All scan callbacks post a task through runOnUiThread, so views are only changed on the
		// UI thread, whatever thread the scanner calls from.
		runOnUiThread(new ProgressTextUpdater(this, size, path));
	}

	@Override
	public void onScannedSize(double fileSize) {
		LogUtil.i("test", "OnFileSizeChange--" + fileSize + "----"+(fileSize / 1024));
		// The field is written before posting, so SizeUpdateTask reads the latest value when it
		// runs; several quick calls may all show only the last size.
		totalSize = fileSize;
		runOnUiThread(new SizeUpdateTask(this));
	}

	@Override
	public void onProgress(double progress) {

	}

	@Override
	public void onScanComplete(ArrayList files) {
		LogUtil.i("test", "----initCleanResultData  onFileScanEnd");

		// The list passed here is the scanner's own result, not the files field, which it shadows.
		runOnUiThread(new FileScanFinishTask(this, files));

	}

	@Override
	public void onResult(ArrayList files) {
		LogUtil.i("test", "----initCleanResultData  OnCacheScanEnd");

		// Cache scan results go through their own task, separately from the file scan results.
		runOnUiThread(new CacheScanFinishTask(this, files));
	}

	/**
	 * formatSizeParts splits the size into number [0] and unit [1]. When needChangeTextsize is
	 * false, both texts also go back to their full resource sizes; when true, the current possibly
	 * shrunken sizes stay.
	 */
	private void showMemorySize(double filesize,boolean needChangeTextsize) {
		String[] sizeArray = NqFile.formatSizeParts(filesize);
		
		memoryNumberText.setText(sizeArray[0]);
		memoryUnitText.setText(sizeArray[1]);
		
		if(!needChangeTextsize)
		{
		    memoryNumberText.setTextSize(getResources().getInteger(R.integer.junk_show_memory_number_textsize));
		    memoryUnitText.setTextSize(getResources().getInteger(R.integer.junk_show_memory_kbmbgb_textsize));
		}
	}

	private void showMemoryText(String[] sizeArray,int filesizetextsize,int unitesizetextsize) {
		
		memoryNumberText.setText(sizeArray[0]);
		memoryNumberText.setTextSize(filesizetextsize);
		
		memoryUnitText.setText(sizeArray[1]);
		memoryUnitText.setTextSize(unitesizetextsize);
	}

	final void showDelayed() {
		// new Handler() is bound to the calling thread's looper, so ScanStartTask runs on that
		// thread about 200 ms later.
		new Handler().postDelayed(new ScanStartTask(this), 200L);
	}

	

	private void hideScanningViews() {
		progressText.setVisibility(View.GONE);
		progressBar.setVisibility(View.GONE);
		topText.setVisibility(View.GONE);
		memoryLayout.setVisibility(View.GONE);
		topNumberView.setVisibility(View.GONE);
		gettingDataView.setVisibility(View.GONE);

		showMemorySize(totalSize,false);
		// From here the header is measured at its small height, matching the collapsed result
		// layout.
		headViewHeight = (int) (getResources().getDimension(R.dimen.junk_show_memory_small_height) + 0.5f);
	}

	final void initCleanResultData() {
		LogUtil.i("test", "----initCleanResultData");
		// The scanner is released first, so no further scan callbacks reach the list that is built
		// below.
		if (fileScanner != null) {
			fileScanner.release();
			fileScanner = null;
		}

		// With no files found, the result screen opens with the current byte total and zero file
		// and cache counts, unless the user already pressed back.
		if (files == null || files.size() == 0) {
		    if(!backPressed) {
		        startActivity(JunkCleanResult.createIntent(this, totalJunkBytes, 0, 0));
		        finish();
		    }
			return;
		}
		hideScanningViews();
		ArrayList uselessPkgs = new ArrayList();
		ArrayList downloadCatalogs = new ArrayList();
		ArrayList rubbishes = new ArrayList();
		ArrayList systemCaches = new ArrayList();

		// Files of any other type are dropped. Whitelisted APKs stay in the list but are marked
		// not cleanable.
		for (int i = 0; i < files.size(); i++) {
			NqFile.FileType fileType = ((NqFile) files.get(i)).getType();
			if (fileType == NqFile.FileType.APKFILE) {
				if (AppPreferences
						.isInApkWhiteList(context, ((NqFile) files.get(i))
								.getName())) {
					((NqFile) files.get(i)).setCleanable(false);
				}
				uselessPkgs.add(files.get(i));
			} else if (fileType == NqFile.FileType.DOWNLOADFILE) {
				downloadCatalogs.add(files.get(i));
			} else if (fileType == NqFile.FileType.LARGEFILE) {
				rubbishes.add(files.get(i));
			}else if (fileType == NqFile.FileType.CACHEFILE) {
				systemCaches.add(files.get(i));
			}
		}


        // Sorting uses NqFile's own ordering. Empty categories get no group, so positions shift:
        // with no APKs, system cache becomes group 0.
        if (uselessPkgs.size() > 0) {
            Collections.sort(uselessPkgs);
			NqFileGroup uselessapp = new NqFileGroup(
					getString(R.string.clean_junk_uselesspkg),
							uselessPkgs);
			groups.add(uselessapp);
		}
        if (systemCaches.size() > 0) {
        	Collections.sort(systemCaches);
			NqFileGroup caches = new NqFileGroup(
					getString(R.string.clean_junk_systemcache),
							systemCaches);
			groups.add(caches);
		}
		if (downloadCatalogs.size() > 0) {
			Collections.sort(downloadCatalogs);
			NqFileGroup downloadapp = new NqFileGroup(
					getString(R.string.clean_junk_downloadcatalog),
							downloadCatalogs);
			groups.add(downloadapp);
		}
		if (rubbishes.size() > 0) {
			Collections.sort(rubbishes);
			NqFileGroup largefile = new NqFileGroup(
					getString(R.string.clean_junk_largefiles),
							rubbishes);
			groups.add(largefile);
		}

		junkAdapter = new JunkFileAdapter(context, groups, progressCallback);

		// Called before setAdapter so the header totals match the initial selection before the
		// first draw.
		progressCallback.onDataChanged();
		expandableList.setAdapter(junkAdapter);
		// With all groups still collapsed, the count equals the number of groups; it is read once,
		// so rows added by expanding do not extend the loop.
		final int count = expandableList.getCount();
		for (int i = 0; i < count; i++) {
			expandableList.expandGroup(i);
		}
		// The pinned header gets its view from onEdgeHit and its content from bindGroupView.
		expandableList
				.setGroupViewProvider(this);
		
		expandableList.setOnChildClickListener(this);
		
		// StickyLayout asks isListAtTop to decide whether a drag should move the header or scroll
		// the list.
		stickyLayout
				.setListTopChecker(this);
		
		gettingDataView.setVisibility(View.GONE);
		dataView.setVisibility(View.VISIBLE);
	}


	@Override
	public boolean onChildClick(ExpandableListView parent, View v,
			int groupPosition, int childPosition, long id) {
		NqFile file = (NqFile) junkAdapter.getChild(groupPosition, childPosition);
		TextView size = (TextView) v.findViewById(R.id.name);
		
		// Totals and rows are refreshed on every child click; returning false leaves the click
		// unconsumed.
		progressCallback.onDataChanged();
		junkAdapter.notifyDataSetChanged();
		return false;
	}
	@Override
	public View onEdgeHit() {
		// A new group header is inflated on each call, at full width and its own height, for the
		// pinned slot.
		ViewGroup group = (ViewGroup) getLayoutInflater().inflate(
				R.layout.junk_file_expandable_group, null);
		group.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT,
				AbsListView.LayoutParams.WRAP_CONTENT));
		return group;
	}

	@Override
	public void bindGroupView(View groupView, int groupPosition) {
		final NqFileGroup group = junkAdapter.getGroupItem(groupPosition);
		((TextView) groupView.findViewById(R.id.group_title)).setText(group
				.getName());

		// Set expand status
		boolean isExpand = expandableList.isGroupExpanded(groupPosition);
		ImageView groupIndicator = (ImageView) groupView
				.findViewById(R.id.arrow);
		if (isExpand) {
			groupIndicator.setBackgroundResource(R.drawable.list_icon_on_default);
		} else {
			groupIndicator.setBackgroundResource(R.drawable.list_icon_down_default);
		}

		((TextView) groupView.findViewById(R.id.group_total))
				.setText(NqFile.formatSize(junkAdapter.getGroupItem(
						groupPosition).getTotalSize()));
		ImageButton checkBox = (ImageButton) groupView
				.findViewById(R.id.check_box);
		final GroupCheckedType checkedType = junkAdapter
				.getGroupItem(groupPosition).getCheckedType(
						context);
		// SELECTED shows the on box and NONSELECT the group box; every other state shows the off
		// box.
		if (checkedType == GroupCheckedType.SELECTED) {
			checkBox.setBackgroundResource(R.drawable.list_checkbox_on);
		} else if (checkedType == GroupCheckedType.NONSELECT) {
			checkBox.setBackgroundResource(R.drawable.group_checkbox);
		} else {
			checkBox.setBackgroundResource(R.drawable.list_checkbox_off);
		}
	}
	
	@Override
	public boolean isListAtTop(MotionEvent ev) {
		// True only when the first row is position 0 and its top is not above the list edge; an
		// empty list has no child and gives false.
		boolean ret = false;
		if (expandableList.getFirstVisiblePosition() == 0) {
			View view = expandableList.getChildAt(0);
			if (view != null && view.getTop() >= 0) {
				ret = true;
			}
		}
		return ret;
	}
	
	private StickyLayout stickyLayout;
	
	
	@Override
	public void onHeaderScrolled(boolean isExpand, int heightmMemorySmallHeight,int heightBig) {

	        int filesizetextsize=getResources().getInteger(
	                R.integer.junk_show_memory_number_textsize);
	        int unitesizetextsize=getResources().getInteger(
                    R.integer.junk_show_memory_kbmbgb_textsize);
	        
		
		
		if (isExpand) {
			stickyCollapsed = false;
		    if(!stickyExpandedOnce) {
		        stickyExpandedOnce  = true;
		    }
		} else {
			stickyCollapsed = true;
		    if(!stickyCollapsedOnce) {
		        stickyCollapsedOnce = true;
            }
		}
		
	
        LogUtil.i("StickyLayout","---height="+heightmMemorySmallHeight
                +" HEADVIEWEND_HEIGHT_BIG="+heightBig);
        LogUtil.i("StickyLayout","---height="+filesizetextsize
                +" textsizeNomal="+unitesizetextsize);
		
		// Heights above heightBig are clamped, so the percent falls between 0 and 100. Example:
		// heightBig 200 and small height 150 give 100*(50/200) = 25 percent.
		double percent = 100 * (((double)(heightBig - (heightmMemorySmallHeight>heightBig? heightBig: heightmMemorySmallHeight)) 
				/ (double)heightBig));
        
		LogUtil.d("StickyLayout","----heightmMemorySmallHeight percent="+percent+"--(int)(100 - percent)"+(int)(100 - percent));
		long no_enable = 0;
		for (int i = 0; i < groups.size(); i++) {
			no_enable += ((NqFileGroup) groups.get(i))
					.getSelectedSize();
		}
		totalJunkBytes = no_enable;
		// With that 25 percent and a number size of 40, the code gives 75*40/100 = 30; with a unit
		// size of 14, 30 > 17, so 30 is used. At 80 percent, 20*40/100 = 8 is not above 17, so 14
		// is used.
		String[] sizeArray = NqFile
				.formatSizeParts(no_enable);
		// The number text shrinks with the header but never gets below the unit text size.
		showMemoryText(sizeArray, (int)(100-percent)*filesizetextsize/100>((unitesizetextsize)+3)?(int)(100-percent)*filesizetextsize/100:unitesizetextsize, unitesizetextsize);
	}


	/**
	 * Uses the same selected-size sum as onHeaderScrolled, but passes true so the current text
	 * sizes are kept.
	 */
	final void updateTotalSize() {
		long size = 0;
		for (int i = 0; i < groups.size(); i++) {
			size += ((NqFileGroup) groups.get(i)).getSelectedSize();
		}
		totalJunkBytes = size;
		showMemorySize(size, true);

	}




	/**
	 * Flattens each group's selected files in group order; groups that return null or empty are
	 * skipped.
	 */
	private ArrayList getSelectedFiles() {
		ArrayList files = new ArrayList();
		for (int i = 0; i < groups.size(); i++) {
			ArrayList groupFiles = ((NqFileGroup) groups.get(i))
					.getSelectedFiles();
			if (groupFiles != null && groupFiles.size() > 0) {
				files.addAll(groupFiles);
			}
		}
		return files;
	}

	/**
	 * Checks every group without stopping early; only the SELECTED state counts, so any other
	 * state leaves it false.
	 */
	private boolean hasAnySelected() {
		boolean hasAnySelected = false;
		for (int i = 0; i < groups.size(); i++) {
			if (((NqFileGroup) groups.get(i))
					.getCheckedType(context) == GroupCheckedType.SELECTED) {
				hasAnySelected = true;
			}
		}
		return hasAnySelected;
	}

	/**
	 * Delete results are ignored, so a file that fails to delete is skipped without notice.
	 */
	final void deleteFiles(ArrayList files) {
		for (int i = 0; i < files.size(); i++)
			deleteFileByPath(((NqFile) files.get(i)).getAbsolutePath());
	}

	private boolean deleteFileByPath(String filePath) {
		File f = new File(filePath);
		// A missing file returns false without an attempt to delete; File.delete also returns
		// false for a directory that is not empty.
		return f.exists() && f.delete();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.clean_cancelorcleanup:
		    cancelRequested = true;
            // Once both scans are done, the scanner is released, and the cleaner is cancelled only
            // if a scanner was still held; during a scan the scanner is only cancelled.
            if(! (cacheScanPending || fileScanPending)) {

                if (fileScanner != null) {
                    fileScanner.release();
                    fileScanner = null;
                    if (fileCleaner != null) {
                        fileCleaner.cancel();
                        fileCleaner = null;
                    }
                }
                break;
            }

			if (fileScanner != null) {
				fileScanner.cancel();
			}
			if (fileCleaner != null) {
				fileCleaner.cancel();
				fileCleaner = null;
			}
			break;
		case R.id.button_cleanup:

			ArrayList files = getSelectedFiles();
			boolean hasAnySelected = hasAnySelected();
			// Nothing counts as selected only when no group is SELECTED and the flattened list is
			// empty.
			boolean noFileSelected = (hasAnySelected || files.size() != 0 ? false
					: true);
			if (noFileSelected) {
				Toast.makeText(getApplicationContext(),
						R.string.no_checked_tip, Toast.LENGTH_SHORT)
						.show();
			} else {

				// Whitelist changes are saved before any deletion starts.
				markFilesCleaned();
				// Cache storage is freed, and its time recorded, only when some group is fully
				// SELECTED.
				if (hasAnySelected) {
					// clean the cache
					if (fileCleaner == null) {
						fileCleaner = new JunkScanner(context);
					}
					fileCleaner.freeStorage(context);
					AppPreferences
							.setLastDeleteCacheTime(context,
									System.currentTimeMillis());
				}


				int cacheCnt = 0;
				if(cacheFiles != null && cacheCountDisabled != true && cacheFiles.size() > 0)
				{
					cacheCnt = cacheFiles.size();
				}
				// The result screen opens and this activity finishes before the CleanupTask thread
				// starts; that thread still holds this activity and the files list.
				startActivity(JunkCleanResult.createIntent(this, totalJunkBytes, files.size(), cacheCnt));
                finish();
                initAdAndRecordTime();

				new Thread(new CleanupTask(this, files,
						hasAnySelected)).start();

			}
			break;
		default:
			break;
		}
	}


	final void cancelAndExit() {
		// Both branches finish the activity: a running scan is cancelled, while a finished one is
		// released along with any cleaner.
		if (fileScanPending || cacheScanPending) {
			if (fileScanner != null) {
				fileScanner.cancel();
			}
			if (fileCleaner != null) {
				fileCleaner.cancel();
				fileCleaner = null;
			}
			finish();
		} else {

			if (fileScanner != null) {
				fileScanner.release();
				fileScanner = null;
				if (fileCleaner != null) {
					fileCleaner.cancel();
					fileCleaner = null;
				}
			}

			finish();
		}

	}


	/**
	 * For APKs from getUnselectedApkFiles, a selected but not cleanable APK has its name added to
	 * the whitelist and every other APK has it removed. Entries are kept by name, so two APKs with
	 * the same name share one entry.
	 */
	public void markFilesCleaned() {

		ArrayList groupPathChild = new ArrayList();
		for (int i = 0; i < groups.size(); i++) {
			ArrayList unselectedApks = ((NqFileGroup) groups.get(i)).getUnselectedApkFiles();
			if(unselectedApks != null && unselectedApks.size() > 0) {
				groupPathChild.addAll(unselectedApks);
			}
		}
		if(groupPathChild.size() == 0) {
			return;
		}
		Iterator it = groupPathChild.iterator();
		while (it.hasNext()) {
			NqFile apk = (NqFile) it.next();
			if (apk.isSelected() && !apk.isCleanable()) {
				AppPreferences.addToApkWhiteList(context, apk.getName());
			} else {
				AppPreferences.removeFromApkWhiteList(context, apk.getName());
			}
		}

	}



	/**
	 * Recursively deletes a file or directory.
	 */
	private void deleteRecursively(File file) {
		if (file.exists()) {
			if (file.isFile()) {
				file.delete();
			} else if (file.isDirectory()) {
				File[] childFiles = file.listFiles();
				// listFiles returns null on an I/O error; children are deleted first because
				// File.delete fails on a directory that is not empty.
				if (childFiles == null || childFiles.length == 0) {
					file.delete();
					return;
				}

				for (int i = 0; i < childFiles.length; i++) {
					deleteRecursively(childFiles[i]);
				}
				file.delete();
			}
		}
	}


	

    private void initAdAndRecordTime() {
		// Starts ad loading through the shared factory with the application context, then stores
		// the current time as the junk-start ad time.
		FaceBookAdJunkCleanFactory.getInstance(1,
				"YOUR_FACEBOOK_PLACEMENT_ID").initFacebookAd(context);
        AppPreferences.setJunkStartFbTime(context, System.currentTimeMillis());
    }

	/**
	 * The ad callbacks are required by AdmobLoadListener and do nothing on this screen.
	 */
	@Override
	public void onAdsLoadSuccess() {

	}

	@Override
	public void onAdsLoadFail(String reason) {

	}

	@Override
	public void onAdsShow() {
	}

	@Override
	public void onAdsClick() {
		
	}


}
