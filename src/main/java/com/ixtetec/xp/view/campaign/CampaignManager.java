/*
 * Holds the full and visible campaign and promotion lists for the feature-app views and keeps them
 * current through background work. A successful loadCampaigns run, mergeCampaigns, loadPromotions
 * and refreshInstallState each end by posting ListUpdateRunnable to the main looper. That runnable
 * rebuilds the visible lists from the full lists and notifies listeners. The list fields are
 * shared with those classes and guarded by lock. recentIds keeps clicked ids newest first and is
 * persisted to preferences.
 */
package com.ixtetec.xp.view.campaign;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.ixtetec.xp.common.AppPreferences;
import com.ixtetec.xp.common.db.CampaignDBAdapter;
import com.ixtetec.xp.common.util.Logger;
import com.ixtetec.xp.model.CampaignItem;
import com.ixtetec.xp.model.CampaignList;
import com.ixtetec.xp.task.CampaignListTask;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

public final class CampaignManager {
	private static CampaignManager instance;

	private Context context;

	List recentIds;
	List listeners;
	Handler mainHandler;
	/**
	 * visibleCampaigns and visiblePromotions are rebuilt by ListUpdateRunnable from allCampaigns
	 * and promotionCampaigns.
	 */
	CampaignList visibleCampaigns;
	CampaignList visiblePromotions;
	CampaignDBAdapter campaignDb;
	CampaignList allCampaigns;
	private CampaignListTask listTask;
	CampaignList promotionCampaigns;
	public long lastUpdateTime;
	/**
	 * Set when the list task starts; CampaignTaskListener stores lastUpdateTime minus this value
	 * as the load duration in milliseconds.
	 */
	long requestStartTime;
	/**
	 * Monitor for the list fields; Java monitors are reentrant, so the nested synchronized blocks
	 * in the loaders do not block themselves.
	 */
	final Object lock;

	private CampaignManager(Context context) {
		this.context = context;
		lock = new Object();
		allCampaigns = new CampaignList();
		promotionCampaigns = new CampaignList();
		visiblePromotions = new CampaignList();
		visibleCampaigns = new CampaignList();
		campaignDb = new CampaignDBAdapter(context.getApplicationContext());
		recentIds = new LinkedList();
		mainHandler = new Handler(Looper.getMainLooper());
		listeners = new ArrayList();
		// Restores recently clicked ids written by saveRecentIds as comma-separated text; split
		// drops the trailing empty entry, and empty text restores none.
		String savedIds = AppPreferences.getInstance(context.getApplicationContext()).getString("014", "");
		String[] ids = savedIds.split(",");
		if (savedIds.length() > 0) {
			recentIds.addAll(Arrays.asList(ids));
		}
		Logger.debug("create instance");
	}

	public final static synchronized CampaignManager getInstance(Context context) {
		// Contexts are compared by reference, so a different Context object builds a new manager
		// and reloads recentIds from preferences.
		if (instance == null || instance.context != context)
			instance = new CampaignManager(context);
		return instance;
	}

	public final void mergeCampaigns(Context context, CampaignList list) {
		if (listTask != null) {
			Logger.debug("cancel task");
			listTask.cancel();
		}
		Thread thread = new MergeCampaignsThread(this, list, context);
		thread.start();
	}

	public final void markClicked(CampaignItem item) {
		// The stored copy is looked up by id, first in allCampaigns and then in
		// promotionCampaigns, and that copy is marked clicked.
		CampaignItem campaignItem = allCampaigns.getCampaignItemById(item.getId());
		if (campaignItem == null)
			campaignItem = promotionCampaigns.getCampaignItemById(item.getId());
		if (campaignItem != null) {
			campaignItem.setClicked(1);
			campaignItem.setClickTime(System.currentTimeMillis());
		}
		// Moving the id to the front keeps it listed once; for example, [b, a] becomes [a, b]
		// after clicking a.
		if (recentIds.contains(item.getId()))
			recentIds.remove(item.getId());
		recentIds.add(0, item.getId());
		Logger.debug(item.getName());
	}

	public final void addListener(CampaignListListener callback) {
		listeners.add(callback);
	}

	public final boolean isLoading() {
		if ((listTask == null) || (!listTask.isRunning())) {
			return false;
		} else {
			return true;
		}
	}

	public final CampaignList getVisibleCampaigns() {
		// The lock guards only the read of the field; the returned list is the shared one that
		// later rebuilds mutate.
		synchronized (lock) {
			return visibleCampaigns;
		}

	}

	public final void loadCampaigns(Context context) {
		// The task and its listener are created once and reused; a load that is already running is
		// not restarted.
		if (listTask == null) {
			Logger.debug("create get list task");
			listTask = CampaignListTask.getInstance(context, false, null, true);
			CampaignTaskListener taskListener = new CampaignTaskListener(this, context);
			listTask.setListener(taskListener);
			Logger.debug("task listener: " + taskListener);
		} else {
			Logger.debug("Task is not null");
		}
		if (!listTask.isRunning()) {
			Logger.debug("run task");
			requestStartTime = System.currentTimeMillis();
			listTask.run();
		} else {
			Logger.warn("Task already running");
		}
	}

	public final CampaignList getAllCampaigns() {
		synchronized (lock) {
			return allCampaigns;
		}

	}

	public final void loadPromotions(Context context) {
		Thread thread = new PromotionLoadThread(this, context);
		thread.start();
	}

	public final CampaignList getVisiblePromotions() {
		synchronized (lock) {
			return visiblePromotions;
		}

	}

	public final void saveRecentIds(Context context) {
		// An empty list writes nothing and leaves any earlier saved value in place.
		if (recentIds.size() > 0) {
			// keep at most 50 most recent ids
			while (recentIds.size() > 50) {
				// Removing from the tail drops the oldest ids and also shortens the in-memory
				// list; for example, 52 ids keep the newest 50.
				recentIds.remove(recentIds.size() - 1);
			}
			StringBuilder builder = new StringBuilder();
			Iterator iterator = recentIds.iterator();
			while (iterator.hasNext()) {
				String id = (String) iterator.next();
				// Each id is followed by a comma, so [a, b] is saved as "a,b,", which the
				// constructor splits back into [a, b].
				builder.append(id).append(",");
			}
			AppPreferences preferences = AppPreferences.getInstance(context);
			preferences.putString("014", builder.toString());
		}
	}

	public final void refreshInstallState(Context context) {
		Thread thread = new RefreshInstallStateThread(this, context);
		thread.start();
	}
}
