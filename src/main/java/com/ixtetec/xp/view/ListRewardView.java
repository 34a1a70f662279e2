/*
 * A vertical layout with a divider line above a list of reward campaigns. When attached, it calls
 * refresh so stored campaigns show at once. It then asks RewardListTask to fetch rewards and
 * refreshes again on the UI thread once that reports. refresh hands the split into installed and
 * uninstalled campaigns to ChangeCampaignListStatusTask, which is given this view. Rows are built
 * in code by createViewItem, and IconLoader fills their icons and redraws the list after a missing
 * icon has been downloaded.
 */
package com.ixtetec.xp.view;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixtetec.common.task.TaskListener;
import com.ixtetec.xp.common.db.ClickDBAdapter;
import com.ixtetec.xp.common.db.EventDBAdapter;
import com.ixtetec.xp.common.util.StorageHelper;
import com.ixtetec.xp.model.CampaignList;
import com.ixtetec.xp.task.LogoCallback;
import com.ixtetec.xp.task.LogoTask;
import com.ixtetec.xp.task.RewardListTask;
import com.ixtetec.xp.view.campaign.DialogPageResolver;

import java.io.File;

/**
 * The reward wall: fetches the reward campaigns and lists those not installed yet. A row or its
 * action opens an installed app, or records the click and opens the download link.
 */
public class ListRewardView extends LinearLayout {
    final Context mContext;
    final ListView listView;
    final View viewLine;
    final EventDBAdapter eventDBAdapter;
    final ClickDBAdapter clickDBAdapter;
    /**
     * There is one loader per view, and its callbacks redraw through this view's listAdapter.
     */
    final IconLoader mImageLoader = new IconLoader();
    CampaignList mCampaignList = new CampaignList();
    CampaignList mInstalledAppsList = new CampaignList();
    CampaignList mUninstallAppsList = new CampaignList();
    CampaignListAdapter listAdapter;
    ChangeCampaignListStatusTask changeCampaignListStatusTask;
    boolean isShowEvent;
    boolean isUiVisible;
    boolean isUploaded;

    public ListRewardView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        mContext = context;
        // init must have run before StorageHelper.getContext returns anything but null, and
        // IconLoader's file paths depend on its folder.
        StorageHelper.init(context);
        eventDBAdapter = new EventDBAdapter(context);
        clickDBAdapter = new ClickDBAdapter(context);
        viewLine = new View(context);
        viewLine.setBackgroundColor(Color.LTGRAY);
        // A 1 px high divider above the list.
        addView(viewLine, new LayoutParams(LayoutParams.MATCH_PARENT, 1));
        listView = new ListView(context);
        addView(listView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        refresh();
        RewardListTask.fetchRewards(mContext, true, new TaskListener() {
            @Override
            public void onTaskResult(boolean success) {
                // post runs the second refresh on this view's UI thread whatever thread reports
                // the result. It runs whether or not the fetch succeeded, since success is not
                // checked.
                post(new Runnable() {
                    @Override
                    public void run() {
                        refresh();
                    }
                });
            }

            @Override
            public void onTaskFinished() {
            }
        }, true);
    }

    /** Splits the reward campaigns again and shows those not installed. */
    public void refresh() {
        // Runs after any earlier split, since AsyncTask runs its tasks one at a time.
        changeCampaignListStatusTask = new ChangeCampaignListStatusTask(this);
        // A new task is made on each call, since an AsyncTask object can be executed only once.
        changeCampaignListStatusTask.execute();
    }

    /** A row: icon, title, description and an action. */
    View createViewItem(ViewGroup parent, ItemViewHolder holder) {
        // Builds one row in code and keeps each child in holder, so binding can set texts and
        // images without looking views up.
        int pad = DensityUtil.dpToPx(mContext, 8);
        holder.rootLayout = new RelativeLayout(mContext);
        holder.rootLayout.setPadding(pad, pad, pad, pad);
        holder.iconView = new ImageView(mContext);
        // The generated ids are what the RelativeLayout rules below use to place the body between
        // the icon and the action.
        holder.iconView.setId(View.generateViewId());
        holder.rootLayout.addView(holder.iconView, new RelativeLayout.LayoutParams(DensityUtil.dpToPx(mContext, 48),
                DensityUtil.dpToPx(mContext, 48)));
        holder.actionText = new TextView(mContext);
        holder.actionText.setId(View.generateViewId());
        holder.actionText.setText("Get");
        holder.actionText.setTextColor(Color.rgb(0x1E, 0x88, 0xE5));
        RelativeLayout.LayoutParams action = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        action.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        action.addRule(RelativeLayout.CENTER_VERTICAL);
        holder.rootLayout.addView(holder.actionText, action);
        holder.bodyLayout = new LinearLayout(mContext);
        holder.bodyLayout.setOrientation(VERTICAL);
        holder.titleText = new TextView(mContext);
        holder.titleText.setTextColor(Color.BLACK);
        holder.descriptionText = new TextView(mContext);
        holder.descriptionText.setTextColor(Color.DKGRAY);
        holder.bodyLayout.addView(holder.titleText);
        holder.bodyLayout.addView(holder.descriptionText);
        RelativeLayout.LayoutParams body = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        // With both rules the body fills the space between icon and action, so a long title wraps
        // instead of running under the Get label.
        body.addRule(RelativeLayout.RIGHT_OF, holder.iconView.getId());
        body.addRule(RelativeLayout.LEFT_OF, holder.actionText.getId());
        // The margin repeats the 8 dp padding as the gap between icon and text.
        body.leftMargin = pad;
        holder.rootLayout.addView(holder.bodyLayout, body);
        return holder.rootLayout;
    }

    /**
     * Shows an icon from the SDK's folder, and fetches it there only when it is missing. Rows that
     * share an icon share one download, so when it lands every row is bound again.
     */
    final class IconLoader {
        void loadImage(final String url, final ImageView view, int type) {
            // A null or empty URL leaves the view as it is.
            if (url == null || url.length() == 0) {
                return;
            }
            // The file is looked up in the SDK folder, by the name DialogPageResolver.getFileName
            // derives from the URL.
            File file = new File(StorageHelper.getInstance(mContext).getRootPath(), DialogPageResolver.getFileName(url));
            if (file.exists()) {
                // decodeFile returns null for a file it cannot decode, which clears the image.
                view.setImageBitmap(BitmapFactory.decodeFile(file.getPath()));
                return;
            }
            // The callback never touches this ImageView; it redraws the whole list, so whichever
            // row shows the URL at that time finds the file through the exists check above.
            LogoTask.fetchLogo(mContext, url, null, true, new LogoCallback() {
                @Override
                public void onSuccess(String fileUrl) {
                    post(new Runnable() {
                        @Override
                        public void run() {
                            // listAdapter can still be null when the download ends before an
                            // adapter has been set.
                            if (listAdapter != null) {
                                listAdapter.notifyDataSetChanged();
                            }
                        }
                    });
                }

                @Override
                public void onFailure(String fileUrl) {
                }
            }, type);
        }
    }
}
