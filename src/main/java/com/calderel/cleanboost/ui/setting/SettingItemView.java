/*
 * Builds and fills one row of a settings list for ViewBindingAdapter. createView inflates the row
 * once and returns the same view afterward. bindView takes the SettingItem at the given index, and
 * updateViews sets visibility, listeners, enabled state and text from it. Clicks on the row or the
 * checkbox reach onClick, which passes the item id to the hosting BaseSettingActivity.
 */
package com.calderel.cleanboost.ui.setting;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calderel.cleanboost.R;
import com.calderel.cleanboost.util.TextFormatter;
import com.calderel.cleanboost.util.adapter.ItemView;
import com.calderel.cleanboost.util.adapter.ViewBindingAdapter;

/**
 * 用于设置列表各项目的视图封装类
 *
 * {@link SettingItemView#item}中包含了显示所必需的所有原始数据。
 * 该类依该数据应用{@link SettingItemView#createView(Context)}中
 * 所创建的视图组件进行显示。
 *
 */
public class SettingItemView implements View.OnClickListener, ItemView {

    // 视图容器
    private LinearLayout itemView = null;
    // 视图容器适配器
    private ViewBindingAdapter adapter = null;

    // 显示项目原始数据实体
    private SettingItem item = null;

    // 显示原始数据用视图（标题）
    private TextView titleView = null;
    // 显示原始数据用视图（概要）
    private TextView summaryView = null;
    // 显示原始数据用视图（复选框）
    private CheckBox checkBox = null;
    // 显示原始数据用视图（箭头）
    private ImageView arrowView = null;
    // 上下文对象
    private Context context = null;

    /**
     * 创建视图里的所有组件
     */
    private void inflateViews(){
        // 创建视图容器
        itemView = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.setting_item, null);

        // 获取视图容器里各个组件的指针
        titleView = (TextView)itemView.findViewById(R.id.title);
        summaryView = (TextView)itemView.findViewById(R.id.summary);
        checkBox = (CheckBox)itemView.findViewById(R.id.setting_checkbox);
        arrowView = (ImageView)itemView.findViewById(R.id.setting_arrow);
    }

    @Override
    public View createView(Context context) {
        // 第一次创建时才创建视图容器
        if(this.itemView == null){
            // context is kept only from the first call, and onClick relies on it being the hosting
            // activity.
            this.context = context;
            // 创建视图容器里的各个组件
            this.inflateViews();
        }
        // 返回创建的视图容器
        return this.itemView;
    }

    @Override
    public void bindView(int index, ViewGroup parent, ViewBindingAdapter adapter) {
        this.adapter = adapter;
        Object obj = this.adapter.getItem(index);
        // If the adapter entry is not a SettingItem, item and the views keep whatever the previous
        // binding left in them.
        if(obj instanceof SettingItem){
            this.item = (SettingItem)obj;
            // 修改当前视图容器的内容
            updateViews();
        }
    }

    /**
     * 根据项目内容对象设置视图容器的内容
     * 并不创建视图容器
     */
    private void updateViews() {
        // Type 2 (checkbox) takes clicks only on the checkbox, while types 1 (arrow), 3 (radio)
        // and every other type take clicks on the whole row. Each branch sets or clears both
        // listeners and both visibilities, because a reused row may still carry the settings of
        // another type.
        if (item.getType() == 2) {
            this.checkBox.setVisibility(View.VISIBLE);
            this.itemView.setOnClickListener(null);
            if (item.isEnabled()) {
                this.checkBox.setOnClickListener(this);
            } else {
                this.checkBox.setOnClickListener(null);
            }
            this.arrowView.setVisibility(View.GONE);
        } else if (item.getType() == 1
                || item.getType() == 3) {
            this.checkBox.setOnClickListener(null);
            if (item.isEnabled()) {
                this.itemView.setOnClickListener(this);
            } else {
                this.itemView.setOnClickListener(null);
            }
            // 显示箭头或单选图标
            this.checkBox.setVisibility(View.GONE);
            this.arrowView.setVisibility(View.VISIBLE);
            // The arrow or radio icon dims along with the item, and a radio icon shows as selected
            // only when the item is checked.
            this.arrowView.setEnabled(item.isEnabled());
            if(item.getType() == 1) {
                this.arrowView.setBackgroundResource(R.drawable.list_arrow);
            } else {
                this.arrowView.setBackgroundResource(R.drawable.sel_radio);
                this.arrowView.setSelected(item.isChecked());
            }
        } else {
            this.checkBox.setVisibility(View.GONE);
            this.arrowView.setVisibility(View.GONE);
            this.checkBox.setOnClickListener(null);
            if (item.isEnabled()) {
                this.itemView.setOnClickListener(this);
            } else {
                this.itemView.setOnClickListener(null);
            }
        }
        this.itemView.setEnabled(item.isEnabled());
        this.titleView.setEnabled(item.isEnabled());
        this.checkBox.setEnabled(item.isEnabled());
        // A disabled item always shows an unchecked box, whatever its checked flag says.
        checkBox.setChecked(item.isEnabled()?item.isChecked():false);
        this.titleView.setText(TextFormatter.format(item.getTitle()));
        // The summary line appears only when a summary is set. Its text then follows the checked
        // flag, showing summary when checked and summaryOff otherwise, so one row can describe
        // both states.
        if(!TextUtils.isEmpty(item.getSummary())){
            this.summaryView.setVisibility(View.VISIBLE);
            if(item.isChecked()) {
                this.summaryView.setText(TextFormatter.format(item
                        .getSummary()));
            } else {
                this.summaryView.setText(TextFormatter.format(item
                        .getSummaryOff()));
            }
        } else {
            this.summaryView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        // Clicks are dropped until an item is bound, and also when the row was created outside a
        // BaseSettingActivity.
        if(this.item != null && this.context instanceof BaseSettingActivity){
            ((BaseSettingActivity)this.context).onSettingClicked(this.item.getItemId());
        }
    }

}
