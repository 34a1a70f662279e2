/*
 * Describes one running process with its pid, package, process name, uid, selection state and
 * PackageFilter, and loads its label and icon lazily through a PackageManager shared by all
 * instances. Instances sort by compareByPriority: packages outside the AppPreferences white list
 * come first, and within each group larger memory sizes come first. equals and hashCode use only
 * uid, so processes that share a uid collapse into one entry in sets and maps.
 */
package com.calderel.cleanboost.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;

import com.calderel.cleanboost.data.AppPreferences;

import java.util.HashMap;
import java.util.Random;

public class RunningAppInfo implements Comparable{
	
	/**
	 * Keys are four system package and process names. Every value is "1", so only whether a key is
	 * present carries meaning.
	 */
	public static HashMap sProtectedPackages = new HashMap();
	
	static {
		sProtectedPackages.put("com.android.phone", "1");
		sProtectedPackages.put("android.process.acore", "1");
		sProtectedPackages.put("com.android.providers.telephony", "1");
		sProtectedPackages.put("system", "1");
	}
	
	/**
	 * 进程PID
	 */
    public int pid;
    
    /**
     * 进程所属程序包名
     */
    public String packageName;
    
    /**
     * 进程名
     */
    public String processName;
    
    /**
     * 进程名标签
     */
    public String label;
    
    /**
     * 进程所属程序图标
     */
    private Drawable icon;
    
    /**
     * 进程是否被选中
     */
    public boolean selected = false;
    
    /**
     * toString prints this filter's flags as APP_LEVEL.
     */
    public PackageFilter filter = new PackageFilter();
    
    /**
     * 内存使用大小
     */
    private int memorySize;
    
    /**
     * 后台进程唯一用户ID
     */
    public int uid;
    
    public int importance;
    
    public boolean ignored = false;
    
    /**
     * Set from the first non-null Context given to getIcon or getLabel, then reused by every
     * instance.
     */
    private static PackageManager sPackageManager;
    
    private Context context; 
    
    public RunningAppInfo(Context c) {
        this.context = c;
    }
    
    @Override
    public int compareTo(Object another) {
        return compareByPriority((RunningAppInfo)another);
    }
    
    public RunningAppInfo(String pn) {
        super();
        this.packageName = pn;
    }
    
    /**
     * A negative result sorts this entry first. When both have the same white-list status it
     * returns the other size minus this one, so 20480 against 10240 puts the 20480 entry first;
     * otherwise the entry outside the white list comes first.
     */
    public int compareByPriority(RunningAppInfo o) {
        if ((AppPreferences.isInWhiteList(context, this.packageName) && AppPreferences.isInWhiteList(context, o.packageName))
                || (!AppPreferences.isInWhiteList(context, this.packageName) && !AppPreferences.isInWhiteList(context, o.packageName))) {
            return o.getMemorySize() - this.getMemorySize();
        } else if (!AppPreferences.isInWhiteList(context, this.packageName) && AppPreferences.isInWhiteList(context, o.packageName)) {
            return -1;
        } else {
            return 1;
        }
    }

    public int getMemorySize() {
        
        // When unset, pick a random size whose range depends on the device's total memory
        if(memorySize == 0) {
            Random r = new Random();
            // Above 1024, nextInt(50) % 41 gives 0..40, plus 10 times 1024 gives 10240..51200.
            // Above 512 the range is 10240..25600, and otherwise (0..7 plus 5) times 1024 gives
            // 5120..12288. The result is never 0, so the size is drawn once and kept until
            // setMemorySize(0) clears it.
            memorySize = NetworkUtils.totalMemory/1048576 > 1024 ? (r.nextInt(50) % 41 + 10) * 1024
                : (NetworkUtils.totalMemory/1048576 > 512 ? (r.nextInt(25) % 16 + 10) * 1024 : (r.nextInt(12) % 8 + 5) * 1024);
        }
        return memorySize;
    }

    public void setMemorySize(int memorySize) {
        this.memorySize = memorySize;
    }

    /**
     * Returns the cached icon when there is one. A null Context returns null without caching, and
     * a missing package prints the trace and leaves icon null, so a later call tries the lookup
     * again.
     */
    public Drawable getIcon(Context context) {
        if(this.icon != null)
            return this.icon;
        
        if (context == null) {
            return null;
        } else if (sPackageManager == null) {
            sPackageManager = context.getApplicationContext().getPackageManager();
        }
        try {
            this.icon = sPackageManager.getApplicationIcon(packageName);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return this.icon;
    }
    
    /**
     * Same caching as getIcon, except that a label set through setLabel is returned first and the
     * PackageManager comes from the Context itself.
     */
    public String getLabel(Context context) {

        if (this.label != null)
            return this.label;
        
        if (context == null) {
            return null;
        } else if (sPackageManager == null) {
            sPackageManager = context.getPackageManager();
        }
        
        try {
            ApplicationInfo ai = sPackageManager.getApplicationInfo(packageName, PackageManager.GET_META_DATA);
            this.label = sPackageManager.getApplicationLabel(ai).toString();
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        
        return this.label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public boolean isSelected(Context context) {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    /**
     * Only uid feeds the hash, which keeps it consistent with equals; uid 10050 hashes to 31 +
     * 10050 = 10081.
     */
    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        result = prime * result + uid;
        return result;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (obj == null)
            return false;
        if (getClass() != obj.getClass())
            return false;
        RunningAppInfo other = (RunningAppInfo) obj;
        if (uid != other.uid)
            return false;
        return true;
    }

    @Override
    public String toString() {

        // %B prints selected as TRUE or FALSE.
        return String.format("(:PKG_NAME '%s' :PROC_NAME '%s' :PID %d :SEL_STAT %B : APP_LEVEL '%d' : UID %d )", 
                packageName, processName, pid, selected, this.filter.getFlags(), uid);
    }
    
}
