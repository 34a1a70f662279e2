/*
 * Moves black and white list, blocked call and blocked SMS data into the privacy data provider on
 * a worker thread while a waiting dialog is shown. startTransfer shows the dialog and runs a new
 * instance on its own thread. run inserts the three tables in a fixed order and stops at the first
 * insert that does not return 1. It then posts the outcome to the UI thread, where
 * onTransferFinished records success or offers a retry. The listener and handler classes in this
 * package reach an instance through its activity and active fields.
 */
package com.calderel.cleanboost.ui;

import android.content.ContentValues;
import android.content.Context;

import com.calderel.cleanboost.BaseActivity;
import com.calderel.cleanboost.R;
import com.calderel.cleanboost.ui.dialog.DialogBuilder;
import com.calderel.cleanboost.ui.dialog.DialogFactory;
import com.calderel.cleanboost.util.CallBlockerHelper;
import com.calderel.cleanboost.util.LogUtil;
import com.calderel.cleanboost.util.NQSPFManager;

/**
 * @Description: 将拦截数据（黑白名单、拦截电话、拦截短信）迁移到PrivacyDataProvider
 */
public class CallBlockDataTransfer implements Runnable {
    /**
     * Supplies the content resolver, the dialogs and the UI thread; the listener and handler
     * classes read it directly.
     */
    BaseActivity activity;
    /**
     * TransferFailureHandler sets this to false on the UI thread, and TransferResultHandler then
     * skips onTransferFinished.
     */
    boolean active = true;// 为false时不再处理迁移结果

	/**
	 * Private, so instances come only from startTransfer and each run gets its own active flag.
	 */
	private CallBlockDataTransfer(BaseActivity activity) {
		this.activity = activity;
	}

	/**
	 * 迁移操作的入口
	 */
	public enum Source {
		MorePage, MainPage
	}

	/**
	 * Stores true under the transfer flag in the anti-harassment preferences; onTransferFinished
	 * calls it only on success.
	 */
	private static void markTransferDone(Context context) {
		NQSPFManager spfManager = NQSPFManager.getInstance(context);
		spfManager.antiHarassPrefs.put(
				NQSPFManager.EnumAntiHarass.transfer_date_flag, true);
		log("写入状态，已经迁移完成");
	}

	/**
	 * 开始拦截数据表的迁移
	 * 
	 * @param activity
	 */
	static void startTransfer(BaseActivity activity) {
		log("开始执行迁移数据处理,启动新线程，显示等待界面");
		activity.showDialog(activity.getString(R.string.callblocker_data_transfer_dialog_waiting), null);
		// Each call, a retry included, builds a fresh instance, so active starts at true again.
		new Thread(new CallBlockDataTransfer(activity)).start();
	}

	private static ContentValues[] getBlackWhiteListValues(Context context) {
		return null;
	}

	private static ContentValues[] getBlockedCallValues(Context context) {
		return null;
	}

	private static ContentValues[] getBlockedSmsValues(Context context) {
		return null;
	}
	
	@Override
	public void run() {
		log("开始数据迁移");
		// Each step sets this to false when bulkInsert returns anything but 1, and the later steps
		// then skip; if the call insert returns 0, the SMS step never runs and false is reported.
		boolean successed = true;
		try {
			ContentValues[] blackWhiteListValues = getBlackWhiteListValues(activity);
			log("黑白名单迁移数量：" + blackWhiteListValues.length);
			int result = activity.getContentResolver().bulkInsert(
					BlackWhiteListUri.CONTENT_URI, blackWhiteListValues);
			if (result == 1) {
				active = true;
				log("黑白名单迁移成功");
			} else {
				successed = false;
			}

			if (successed) {
				ContentValues[] blockedCallValues = getBlockedCallValues(activity);
				log("拦截电话迁移数量：" + blockedCallValues.length);
				result = activity.getContentResolver().bulkInsert(
								BlockedCallUri.CONTENT_URI, blockedCallValues);
				if (result == 1) {
					successed = true;
					log("拦截电话数据迁移成功");
				} else {
					successed = false;
				}
			}

			if (successed) {
				ContentValues[] blockedSmsValues = getBlockedSmsValues(activity);
				log("拦截短信迁移数量：" + blockedSmsValues.length);
				result = activity.getContentResolver().bulkInsert(
								BlockedSmsUri.CONTENT_URI, blockedSmsValues);
				if (result == 1) {
					successed = true;
					log("拦截短信数据迁移成功");
				} else {
					successed = false;
				}
			}
		} catch (IllegalArgumentException argEx) {
			// Both posts go to the UI thread queue in order, so this handler clears active before
			// TransferResultHandler checks it, and only the open-callblocker dialog appears.
			activity.runOnUiThread(new TransferFailureHandler(this));
			argEx.printStackTrace();
			successed = false;
		}
		log("迁移结果：" + successed);
		if (successed) {
			log("迁移成功，清除本地数据");
		}
		// Posted on every path; it is dropped on the UI thread when active is false.
		activity.runOnUiThread(new TransferResultHandler(this, successed));
	}

	/**
	 * Every message of the transfer flow and its listeners goes to LogUtil under the tag
	 * CallBlockDataTransfer.
	 */
	static void log(String msg) {
		LogUtil.log("CallBlockDataTransfer", msg);
	}

	/**
	 * 询问用户是否打开新拦截的开关
	 */
	protected void showOpenCallBlockerDialog() {
		// Used on the failure path by TransferFailureHandler; its one button only logs through
		// OkClickListener.
		DialogBuilder builder = DialogFactory.createBuilder(activity);
		builder.setTitle(R.string.callblocker_data_transfer_dialog_title);
		builder.setMessage(R.string.callblocker_data_transfer_open_callblocker_dialog_msg);
		builder.setButton(R.string.callblocker_data_transfer_open_callblocker_dialog_ok,
				new OkClickListener(this));
		builder.create(true).show();
	}

	/**
	 * 询问用户是否需要重新执行数据迁移
	 */
	protected void showRetryDialog() {
		// Retry reruns startTransfer with the same activity; cancel only logs.
		DialogBuilder builder = DialogFactory.createBuilder(activity);
		builder.setTitle(R.string.callblocker_data_transfer_dialog_title);
		builder.setMessage(R.string.callblocker_data_transfer_retry_dialog_msg);

		builder.setSecondButton(R.string.callblocker_data_transfer_retry_dialog_btn_retry,
				new RetryClickListener(this));
		builder.setButton(R.string.callblocker_data_transfer_retry_dialog_btn_cancel,
				new CancelClickListener(this));
		builder.create(true).show();
	}

	/**
	 * 迁移完成之后的处理
	 * 
	 * @param successed
	 */
	void onTransferFinished(boolean successed) {
		// Runs on the UI thread through TransferResultHandler while active is true; the waiting
		// dialog from startTransfer is closed before either follow-up dialog opens.
		log("迁移完成，关闭等待窗口");
		activity.dismissDialog();
		if (successed) {
			markTransferDone(activity);
			log("显示是否打开Callblocker对话框");
			CallBlockerHelper.showOpenDialog(activity);
		} else {
			log("数据迁移失败，显示重试对话框");
			showRetryDialog();
		}
	}
}
