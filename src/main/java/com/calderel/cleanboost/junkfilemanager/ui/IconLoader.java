package com.calderel.cleanboost.junkfilemanager.ui;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;
import android.widget.TextView;

import com.calderel.cleanboost.R;
import com.calderel.cleanboost.data.NqFile.FileType;
import com.calderel.cleanboost.util.AsyncTask;

import java.io.File;
import java.util.HashMap;

/**
 * Loads, off the UI thread, the label and icon of an APK file (keyed by its path: [0] label,
 * [1] icon) or the icon of an installed app (keyed by package: [0] icon) into the cache and the
 * row's views.
 */
class IconLoader extends AsyncTask {
    private final ImageView iconView;
    private final TextView nameView;
    private final Context context;
    private final HashMap cache;
    private final FileType type;

    IconLoader(ImageView iconView, TextView nameView, Context context, HashMap cache, FileType type) {
        this.iconView = iconView;
        this.nameView = nameView;
        this.context = context;
        this.cache = cache;
        this.type = type;
    }

    @Override
    protected Object doInBackground(Object... params) {
        String key = (String) params[0];
        PackageManager pm = context.getPackageManager();
        Object[] entry;
        if (type == FileType.APKFILE) {
            String label = new File(key).getName();
            Drawable icon = null;
            PackageInfo info = pm.getPackageArchiveInfo(key, 0);
            if (info != null && info.applicationInfo != null) {
                info.applicationInfo.sourceDir = key;
                info.applicationInfo.publicSourceDir = key;
                label = info.applicationInfo.loadLabel(pm).toString();
                icon = info.applicationInfo.loadIcon(pm);
            }
            entry = new Object[] { label, icon };
        } else {
            Drawable icon;
            try {
                ApplicationInfo info = pm.getApplicationInfo(key, 0);
                icon = info.loadIcon(pm);
            } catch (PackageManager.NameNotFoundException e) {
                icon = context.getResources().getDrawable(R.drawable.mime_type_default);
            }
            entry = new Object[] { icon };
        }
        return new Object[] { key, entry };
    }

    @Override
    protected void onPostExecute(Object result) {
        Object[] pair = (Object[]) result;
        Object[] entry = (Object[]) pair[1];
        if (cache != null) {
            cache.put(pair[0], entry);
        }
        // The row was bound to another file meanwhile.
        if (!pair[0].equals(iconView.getTag())) {
            return;
        }
        if (type == FileType.APKFILE) {
            nameView.setText((String) entry[0]);
            if (entry[1] == null) {
                iconView.setBackgroundResource(R.drawable.mime_type_apk);
            } else {
                iconView.setBackgroundDrawable((Drawable) entry[1]);
            }
        } else {
            iconView.setBackgroundDrawable((Drawable) entry[0]);
        }
    }
}
