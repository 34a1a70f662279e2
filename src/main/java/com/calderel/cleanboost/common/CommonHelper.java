/*
 * Gathers static helpers for a task cleaner: building a request query string, choosing which
 * running apps to stop and stopping them, checking launcher shortcuts, converting dp to pixels,
 * probing for an su binary and locating external storage. Cleaning runs cleanTasks to
 * getKillableTasks to getRunningTasks. The result is filtered against the white list, the default
 * app, home, input-method and wallpaper packages, and the black list. killTasks then sends one
 * batch of shell commands when su is present and still asks ActivityManager to stop each package.
 * The helpers keep no state of their own, and the home and wallpaper package lists are rebuilt on
 * every call.
 */
package com.calderel.cleanboost.common;

import android.app.ActivityManager;
import android.app.WallpaperInfo;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.pm.ServiceInfo;
import android.content.res.Resources;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.TypedValue;

import com.calderel.cleanboost.data.AppPreferences;
import com.calderel.cleanboost.services.RootShell;
import com.calderel.cleanboost.services.TaskManagerService;
import com.calderel.cleanboost.util.AppFilter;
import com.calderel.cleanboost.util.FilterItem;
import com.calderel.cleanboost.util.LogUtil;
import com.calderel.cleanboost.util.NQSPFManager;
import com.calderel.cleanboost.util.NQSPFManager.EnumIMConfig;
import com.calderel.cleanboost.util.NQSPFManager.EnumNetQin;
import com.calderel.cleanboost.util.PrefUtil;
import com.calderel.cleanboost.util.RunningAppInfo;
import com.calderel.cleanboost.util.SettingsHelper;
import com.calderel.cleanboost.util.StorageManager;
import com.calderel.cleanboost.util.StorageVolume;
import com.netqin.system.ShellCommand;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

import org.xmlpull.v1.XmlPullParserException;

public class CommonHelper {
	private static final String[] ignoredCodes = { "212", "218", "219", "220", "257", "276", "293", "294", "297", "368", "414",
		    "415", "417", "418", "423", "432", "434", "467", "606", "612", "618", "619", "630", "634", "648", "637" };

	/**
	 * Tries the app's own lib folder, then the system lib folder, then the standard library search
	 * path. It returns false only when the chosen load throws UnsatisfiedLinkError, and a file
	 * that exists but fails to link is not retried at the next location.
	 */
	public static boolean loadNativeLibrary(String libname) {
        boolean status = true;

        // The last fallback needs a name that starts with a three-character prefix and contains a
        // dot; without a dot, substring throws StringIndexOutOfBoundsException, which is not
        // caught here.
        try {
            // Try our own lib directory first, loading by absolute path
            String ourLibDir = "/data/data/com.calderel.cleanboost/lib/";
            File ourLib = new File(ourLibDir + libname);

            if (ourLib.exists()) {
                System.load(ourLib.getAbsolutePath());
            } else {
                // Then the system lib directory
                String systemLibDir = "/system/lib/";
                File systemLib = new File(systemLibDir + libname);

                if (systemLib.exists()) {
                    System.load(systemLib.getAbsolutePath());
                } else {
                    // Finally by library name, e.g. "libavcommon.so" -> "avcommon"
                    System.loadLibrary(libname.substring(3, libname.indexOf(".")));
                }
            }
        } catch (java.lang.UnsatisfiedLinkError e) {
            e.printStackTrace();
            status = false;
        }
        return status;
    }
	
	/**
	 * Sends a new Message with only what set, so the handler processes it on its own looper thread
	 * with arg1, arg2 and obj left empty; a null handler throws.
	 */
	public static void sendMessageWhat(final Handler handler, final int what) {
		Message message = new Message();
		message.what = what;
		handler.sendMessage(message);
	}
	
    /**
     * Builds the query string by plain concatenation in a fixed key order. For the default uid,
     * SDK 19 and an English US locale it reads
     * uid=0&m=<model>&l=en_us&sid=3&osid=353&verid=<version>&pid=1979.
     */
    public static String buildRequestParams(Context ctx) {
        String result = "uid=" + NQSPFManager.getInstance(ctx).netQinPrefs.getString(EnumNetQin.uid, "0");
        result += "&m=" + Build.MODEL;
        Locale locale = Locale.getDefault();
        // Language and country are lowercased and joined by an underscore, so a locale with no
        // country gives a trailing underscore, as in en_.
        result += "&l=" + locale.getLanguage().toLowerCase() + "_" + locale.getCountry().toLowerCase();
        result += "&sid=3";
        result += "&osid=" + getOsId();
        result += "&verid=" + ServiceLauncher.versionId;
        result += "&pid=" + getPid(ctx);
        return result;
    }
    
    /**
     * Each call asks TaskManagerService afresh with filter flags 3, after
     * RootShell.destroyInstance(). The list is returned as built, so an empty list means no task
     * passed that filter.
     */
    public static ArrayList getRunningTasks(Context ctx) {

		FilterItem filterItem = new FilterItem();
		filterItem.flags = 3;

		RootShell.destroyInstance();

		ArrayList<RunningAppInfo> data = TaskManagerService.getFilteredTasks(
				ctx, filterItem, true, false);
		LogUtil.debug("zht", "mData.size() = " + data.size());

		return data;
	}
    
    /**
     * Maps the SDK level to a band: below 5 gives 350, 5 to 10 gives 351, 11 to 13 gives 352, and
     * 14 or above gives 353. SDK 19 falls through the whole chain to 353.
     */
    public static String getOsId() {
        int sdkInt = com.netqin.system.SystemInfo.getSdkInt();
        return sdkInt < 5 ? "350" : sdkInt < 11 ? "351" : sdkInt < 14 ? "352" : "353";
    }
	
	/**
	 * Does nothing for a null or empty list or when no su binary is found. Otherwise it builds one
	 * command per task and hands the whole array to ShellCommand.runCommands in a single call,
	 * whose result is not read.
	 */
	public static void killTasksByShell(Context context, List tasks) {
        if (null == tasks || tasks.size() <= 0) {
            return;
        }
        if (hasRootBinary()) {
            String [] commands = new String[tasks.size()];
            for (int i = 0; i < tasks.size(); i++) {
                RunningAppInfo info = (RunningAppInfo)tasks.get(i);
                // For package com.example.app the command reads service call activity 79 s16
                // com.example.app, where s16 passes the package name as a UTF-16 string argument.
                StringBuilder builder = new StringBuilder();
                int transactionCode = 79;
                builder.append("service call activity ");
                builder.append(transactionCode);
                builder.append(" s16 ");
                builder.append(info.packageName);
                String command = builder.toString();
                commands[i] = command;
            }
            ShellCommand.runCommands(commands);
        }
    }
	
	/**
	 * Runs the batched shell pass first, then calls killTask with isShell false for each item.
	 * Every package therefore still goes through ActivityManager and ignoreTask, even when the
	 * shell pass worked.
	 */
	public static void killTasks(Context ctx, List items) {
			if (null != items && items.size() > 0) {
				killTasksByShell(ctx, items);
				Iterator iterator = items.iterator();
				while (iterator.hasNext()) {
					RunningAppInfo Appinfo = (RunningAppInfo) iterator.next();
					killTask(ctx, Appinfo, false);
				}
			}
		}

	/**
	 * rv starts at -1 and becomes 0 only when the single shell command succeeds, which needs
	 * isShell true, an su binary and a non-zero pid. Any other rv falls back to ActivityManager,
	 * using killBackgroundProcesses when AppFilter allows it and restartPackage otherwise.
	 */
	public static void killTask(Context ctx, RunningAppInfo trs, boolean isShell) {
		ActivityManager am = (ActivityManager) ctx
				.getSystemService(Context.ACTIVITY_SERVICE);
		int rv = -1;
		if (isShell && hasRootBinary() ) {
		    if(0 != trs.pid){
				StringBuilder builder = new StringBuilder();
				int transactionCode = 79;
				builder.append("service call activity ");
				builder.append(transactionCode);
				builder.append(" s16 ");
				builder.append(trs.packageName);
				String command = builder.toString();
				rv = ShellCommand.runCommand(command);
				
			}
		}
    	if (rv != 0) {
			if (AppFilter.canKillBackgroundProcesses()) {
				am.killBackgroundProcesses(trs.packageName);
			} else {
				am.restartPackage(trs.packageName);
			}
		}
		// Reached on every path, whichever route stopped the package, so each attempted task is
		// passed to ignoreTask.
		TaskManagerService.ignoreTask(ctx, trs);
	}
	
	/**
	 * Same as killTask with the shell route enabled, so a device with su tries the shell command
	 * before the ActivityManager fallback.
	 */
	public static void killTaskNow(Context context, RunningAppInfo trs) {
		killTask(context, trs, true);
		
	}
	
	/**
	 * A package counts as protected when AppPreferences has it in the black list.
	 */
	public static boolean isProtected(Context context, String pkg){
		return AppPreferences.isInBlackList(context, pkg);
	}
	
	/**
	 * True only for home, input-method or wallpaper packages that are not black-listed;
	 * getKillableTasks keeps a task when this is false.
	 */
	public static boolean shouldKill(Context ctx, String pkg, ArrayList<String> homeList, ArrayList<String> wallPaperList){
		return isCandidate(ctx,pkg,homeList,wallPaperList) && !isProtected(ctx,pkg);
	}
	
	// Home, input method and wallpaper packages count as candidates
	public static boolean isCandidate(Context ctx, String packageName, ArrayList<String> homeList, ArrayList<String> wallPaperList) {
		// A null or empty name is never a candidate; the cheap list lookup runs before the
		// PackageManager queries.
		if (TextUtils.isEmpty(packageName)){
			return false;
		}
		if(homeList!=null && homeList.contains(packageName)){
			return true;
		}
		if(hasInputMethodService(ctx, packageName)){
			return true;
		}
		if(hasWallpaperService(ctx, packageName)){
			return true;
		}
		// Wallpaper packages also match by exact name in wallPaperList, and a null list gives
		// false.
		return containsString(packageName, wallPaperList);
	}
	
	/**
	 * Looks for any declared service guarded by BIND_INPUT_METHOD; an unknown package or any other
	 * exception leaves the result false.
	 */
	private static boolean hasInputMethodService(Context ctx, String packageName) {
		boolean bHas = false;
	    PackageManager pm = ctx.getPackageManager();
	  
	    try {
	        ServiceInfo[] services = pm.getPackageInfo(packageName, PackageManager.GET_SERVICES).services;
	        if(services != null){
	            for(int i = 0; i < services.length; i++){
	                ServiceInfo si = services[i];
	                String permission = si.permission;
	                if(permission != null && permission.equals(android.Manifest.permission.BIND_INPUT_METHOD)){
	                    bHas = true;
	                    break;
	                }
	            }
	        }
	    } catch (PackageManager.NameNotFoundException e) {
	    } catch (Exception e) {
	    }
	    return bHas;
	}
	
	/**
	 * Builds the home and wallpaper lists once and reuses them for every task. White-listed
	 * packages, names ending in .fm and AppFilter's default app are skipped. Every other task is
	 * kept when shouldKill is false, that is, when it is not a home, input-method or wallpaper
	 * package, or when it is black-listed.
	 */
	public static ArrayList getKillableTasks(Context context){
		ArrayList runnings = getRunningTasks(context);
        final ArrayList<String> homeList = getHomePackages(context);
        final ArrayList<String> wallPaperList = getWallpaperPackages(context);
        ArrayList<RunningAppInfo> ret = new ArrayList<RunningAppInfo>();
		for(Iterator iterator = runnings.iterator();iterator.hasNext();){
			RunningAppInfo trs = (RunningAppInfo)iterator.next();
			
			
			if (AppPreferences.isInWhiteList(context, trs.packageName) || trs.packageName.endsWith(".fm") || trs.packageName.equals(AppFilter.getDefaultApp(context))) {
			    continue;
			}
			if(!shouldKill(context, trs.packageName, homeList, wallPaperList))
			    ret.add(trs);
		}
		return ret;
	}
	
	/**
	 * Returns how many tasks were handed to killTasks, not how many actually stopped; an empty
	 * killable list gives 0.
	 */
	public static int cleanTasks(Context ctx){
		List tasks = getKillableTasks(ctx);
		int size = 0;
		if(null!=tasks){
			killTasks(ctx,tasks);
			size = tasks.size();
		}
		return size;
	}
	
	/**
	 * The first page shows when either the stored ShowFirstPage flag or SettingsHelper reports
	 * enabled.
	 */
	public static boolean shouldShowFirstPage(Context ctx) {
        return PrefUtil.getBoolean(ctx, EnumIMConfig.ShowFirstPage) || SettingsHelper.isEnabled(ctx);
    }
	
	/**
	 * Adds 0.5 before the int cast to round to the nearest pixel: 3 dp at density 1.5 gives 4.5
	 * plus 0.5, which is 5.
	 */
	public static int dpToPx(Context context, float dp) {
		float factor = context.getResources().getDisplayMetrics().density;
		return (int) (dp * factor + 0.5f);
	}
	
	/**
	 * The cast truncates TypedValue's result, so 3 dp at density 1.5 gives 4 here, one less than
	 * dpToPx.
	 */
	public static int dpToPxWithResources(float dp, Resources resources) {
	    return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, resources.getDisplayMetrics());
	}
	
	/**
	 * Asks each home app's favorites provider, whose authority is the launcher package plus
	 * .settings, for a row whose title equals name; the first launcher with a match returns true.
	 * A launcher whose provider is missing or refuses the query only logs the error, and the loop
	 * moves on.
	 */
	public static boolean hasShortcut(Context ctx, String name) {
		if (TextUtils.isEmpty(name)) {
			return false;
		}
		ContentResolver contentResolver = ctx.getContentResolver();
		final String SETTINGS_PACKAGE = "content://";
		final String SETTINGS_AUTHORITY = ".settings/favorites?notify=true";
		final ArrayList<String> homeList = getHomePackages(ctx);
		if (homeList != null) {
			for (String packagename : homeList) {
				if (TextUtils.isEmpty(packagename))
					continue;
				Cursor cursor = null;
				try {
					cursor = contentResolver.query(Uri.parse(SETTINGS_PACKAGE
							+ packagename + SETTINGS_AUTHORITY),
							new String[] { "title" }, "title=?",
							new String[] { name }, null);
					if (cursor != null) {
						int count = cursor.getCount();
						if (count > 0) {
							return true;
						}
					}
				} catch (Throwable e) {
					LogUtil.info("Check Shortcut", e.getMessage());
				} finally {
					// Runs even on the early return inside try, so every opened cursor is closed.
					if (cursor != null) {
						cursor.close();
					}
				}
			}
		}
		return false;
	}
	
	/**
	 * A package appears once for each wallpaper service it declares, so duplicates are possible;
	 * the list is empty when no service answers the intent.
	 */
	public static ArrayList getWallpaperPackages(Context ctx) {
		ArrayList<String> packagenameArrayList = new ArrayList<String>();
		PackageManager pm = ctx.getPackageManager();
		Intent intent = new Intent("android.service.wallpaper.WallpaperService");
		// WallpaperInfo needs the meta-data in order to parse the service. Services whose metadata
		// fails to parse are left out.
		List services = pm.queryIntentServices(intent, PackageManager.GET_META_DATA);
		int size = services.size();
		for (int i = 0; i < size; i++) {
			ResolveInfo r = (ResolveInfo) services.get(i);
			WallpaperInfo info = null;
			try {
				info = new WallpaperInfo(ctx, r);
			} catch (XmlPullParserException e) {
				continue;
			} catch (IOException e) {
				continue;
			}
			packagenameArrayList.add(info.getPackageName());
		}
		return packagenameArrayList;
	}
	
	/**
	 * Case-sensitive exact match through compareTo. A null list gives false, while a null str with
	 * a non-empty list throws NullPointerException.
	 */
	public static boolean containsString(String str, ArrayList<String> arrayList){
		if(null!=arrayList){
			int size  = arrayList.size();
			for(int i = 0; i < size ; i ++){
				if(str.compareTo(arrayList.get(i))  == 0)
					return true;
			}
			return false;
		}else{
			return false;
		}
	}
	
	/**
	 * Same scan as hasInputMethodService, but for services guarded by BIND_WALLPAPER; errors leave
	 * the result false.
	 */
	private static boolean hasWallpaperService(Context ctx, String packageName) {
	    boolean hasService = false;
	    PackageManager pm = ctx.getPackageManager();
	  
	    try {
	        ServiceInfo[] services = pm.getPackageInfo(packageName, PackageManager.GET_SERVICES).services;
	        if(services != null){
	            for(int i = 0; i < services.length; i++){
	                ServiceInfo si = services[i];
	                String permission = si.permission;
	                if(permission != null && permission.equals("android.permission.BIND_WALLPAPER")){
	                    hasService = true;
	                    break;
	                }
	            }
	        }
	    } catch (PackageManager.NameNotFoundException e) {
	    } catch (Exception e) {
	    }
	    return hasService;
	}
	
	/**
	 * Collects the package of each activity that answers MAIN with the HOME category, which covers
	 * every installed launcher; a package with several such activities is added more than once.
	 */
	public static ArrayList getHomePackages(Context ctx) {
		Intent homeIntent = new Intent("android.intent.action.MAIN", null);
		homeIntent.addCategory("android.intent.category.HOME");
		List<ResolveInfo> resolveList = ctx.getPackageManager()
				.queryIntentActivities(homeIntent, PackageManager.GET_INTENT_FILTERS);
		ArrayList<String> packagenameArrayList = new ArrayList<String>();
		if (resolveList != null) {
			for (ResolveInfo resolveInfo : resolveList) {
				if (resolveInfo != null) {
					packagenameArrayList.add(resolveInfo.activityInfo.applicationInfo.packageName);
				}
			}
		}
		return packagenameArrayList;
	}
	
	/**
	 * Compares only the default locale's language, ignoring case, so any ar locale matches
	 * whatever its country.
	 */
	public static boolean isArabic() {
        return "ar".equalsIgnoreCase(Locale.getDefault().getLanguage());
    }
	
	/**
	 * Only checks that an su file exists under the system root's bin, xbin or sbin directory; it
	 * neither runs the file nor tests its permissions.
	 */
	public static boolean hasRootBinary() {
		return hasSuInBin() || hasSuInXbin() || hasSuInSbin();
	}
	
	private static boolean hasSuInBin() {
	    File binaryFile = new File(Environment.getRootDirectory().getPath().trim() + "/bin/su");
	    return binaryFile.exists();
	}
	
	private static boolean hasSuInXbin() {
	    File binaryFile = new File(Environment.getRootDirectory().getPath().trim() + "/xbin/su");
	    return binaryFile.exists();
	}
	
	private static boolean hasSuInSbin() {
	    File binaryFile = new File(Environment.getRootDirectory().getPath().trim() + "/sbin/su");
	    return binaryFile.exists();
	}
	
	/**
	 * Prefers the external storage directory when it is readable, then StorageManager's external
	 * volume, then /mnt/sdcard. When StorageManager exists but reports no external volume, the
	 * method returns null at once and never reaches the last fallback.
	 */
	public static String getSdcardRoot() {
        File path;
        String sdcard = null;
        if (isStorageUsable(false)) {
            path = new File(Environment.getExternalStorageDirectory().getAbsolutePath());
            LogUtil.info("test", "getRootSdcard path=" + path);
            sdcard = path.getAbsolutePath();
        }
        if (sdcard == null) {
            StorageManager storageManager = StorageManager.getInstance();
            if (storageManager != null) {
                StorageVolume storageVolume = storageManager.getExternalVolume();
                if (storageVolume == null) {
                    return sdcard;
                }
                sdcard = storageVolume.getPath();
                LogUtil.info("test", "getRootSdcard path2=" + sdcard);
            }
        }
        if (sdcard == null) {
            sdcard = "/mnt/sdcard";
        }
        return sdcard;
    }
	
	/**
	 * Despite its name, bError true means usable. Mounted storage passes unless write access is
	 * asked for and DCIM is not writable, mounted_ro passes only for read access, and every other
	 * state fails.
	 */
	public static boolean isStorageUsable(boolean needWritAccess) {
        boolean bError = true;
        String externalStorageState = Environment.getExternalStorageState();
        LogUtil.debug("test", "storage state is " + externalStorageState);
        if ("mounted".equals(externalStorageState)) {
            if (needWritAccess) {
                bError = canWriteDcim();
                LogUtil.debug("test", "storage writable is " + bError);
            }
        } else if ("mounted_ro".equals(externalStorageState) && !needWritAccess) {
        } else {
            bError = false;
        }
        return bError;
    }
	
	/**
	 * Creates DCIM when it is missing. If mkdirs fails the result is false; otherwise it is the
	 * directory's canWrite.
	 */
	private static boolean canWriteDcim() {
        String state = Environment.getExternalStorageDirectory().toString() + "/DCIM";
        boolean bError = true;
        File dir = new File(state);
        if (!dir.isDirectory()) {
            bError = dir.mkdirs();
        }
        if (bError) {
            return dir.canWrite();
        }
        return false;
    }
	
	/**
	 * Returns the same fixed value for any context; ctx is not read.
	 */
	public static String getPid(Context ctx) {
        return "1979";
    }
	
	/**
	 * Always true; ctx is not read.
	 */
	public static boolean isSupported(Context ctx) {
		return true;
	}
}
