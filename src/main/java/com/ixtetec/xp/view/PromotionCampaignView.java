/*
 * A horizontal banner for one promoted campaign, kept current by the shared CampaignManager. The
 * constructor registers an update listener with the manager, a click listener on itself and a
 * loader for the badge image. It then calls updateUi, which hides the banner until a promotion is
 * set. On attach it loads the stored promotions through the manager, starts PromotionListTask and
 * loads them again once the task reports. setPromotionItem does not redraw, so updateUi must
 * follow it for a change to show.
 */
package com.ixtetec.xp.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixtetec.common.task.TaskListener;
import com.ixtetec.common.util.AppLauncher;
import com.ixtetec.xp.common.util.AppUtils;
import com.ixtetec.xp.model.CampaignItem;
import com.ixtetec.xp.task.PromotionListTask;
import com.ixtetec.xp.view.campaign.CampaignEventRecorder;
import com.ixtetec.xp.view.campaign.CampaignManager;
import com.ixtetec.xp.view.campaign.ImageResources;

/**
 * A banner of the first promoted app not installed yet, with the editor's choice badge. Tapping it
 * opens the app if installed, else records the click and opens its download link.
 */
public class PromotionCampaignView extends LinearLayout {
    final CampaignManager listManager;
    final ImageView editorChoice;
    final TextView titleText;
    CampaignItem promotionItem;

    public PromotionCampaignView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER_VERTICAL);
        titleText = new TextView(context);
        titleText.setTextColor(Color.BLACK);
        // Zero width with weight 1 lets the title take all the room left of the 24 dp badge.
        addView(titleText, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        editorChoice = new ImageView(context);
        addView(editorChoice, new LayoutParams(DensityUtil.dpToPx(context, 24), DensityUtil.dpToPx(context, 24)));
        listManager = CampaignManager.getInstance(context);
        listManager.addListener(new PromotionUpdateListener(this));
        setOnClickListener(new PromotionClickListener(this));
        ImageResources.load(new EditorChoiceListener(this));
        updateUi();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        listManager.loadPromotions(getContext());
        // A fetched list is saved by the task, then shown through the manager.
        PromotionListTask.getInstance(getContext(), true, new TaskListener() {
            @Override
            public void onTaskResult(boolean success) {
                // The promotions are loaded again whether or not the fetch succeeded, since
                // success is not checked.
                listManager.loadPromotions(getContext());
            }

            @Override
            public void onTaskFinished() {
            }
        }, true);
    }

    void setPromotionItem(CampaignItem item) {
        promotionItem = item;
    }

    /** Shows the promotion, counting it as shown, or hides the banner without one. */
    void updateUi() {
        if (promotionItem == null) {
            setVisibility(GONE);
            return;
        }
        setVisibility(VISIBLE);
        titleText.setText(promotionItem.getTitle());
        // recordShow is called every time updateUi runs with an item, not once per item.
        CampaignEventRecorder.getInstance(getContext()).recordShow(promotionItem);
    }

    void clickCampaign(CampaignItem item) {
        Context context = getContext();
        // An installed app is only launched, and no click is recorded.
        if (AppUtils.isAppInstalled(context, item.getPackageName())) {
            AppLauncher.launchApp(context, item.getPackageName());
        } else {
            // The click is recorded and marked in the manager before the link opens, so it is kept
            // even when opening the URL takes the user out of the app.
            CampaignEventRecorder.getInstance(context).recordClick(item);
            listManager.markClicked(item);
            AppLauncher.openUrl(context, item.getDownloadUrl());
        }
    }
}
