/*
 * Base activity for settings screens: onCreate shows the setting layout and binds the subclass's
 * getSettingItems list to a ViewBindingAdapter, which draws each row with SettingItemView. A row
 * click reaches onSettingClicked, which runs the subclass hook onSettingSelected and then redraws
 * the list so changed item state shows.
 */
package com.calderel.cleanboost.ui.setting;

import android.os.Bundle;
import android.view.Window;
import android.widget.ListView;

import com.calderel.cleanboost.R;
import com.calderel.cleanboost.util.CollectionUtils;
import com.calderel.cleanboost.util.adapter.ViewBindingAdapter;

import java.util.ArrayList;

/**
 * 用于设置界面处理的基类
 */
public abstract class BaseSettingActivity extends com.calderel.cleanboost.BaseActivity {

    private ListView listView = null;

    private ViewBindingAdapter adapter = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Requested before setContentView, since a window feature must be set before any content
        // exists.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setTheme(R.style.Theme_DarkText);
        setContentView(R.layout.setting);

        // 显示设置列表
        initList((ArrayList) CollectionUtils.copy(getSettingItems()));

    }

    /**
     * 刷新设置列表的显示
     */
    public void refreshList(){
        // adapter stays null until initList runs in onCreate, so a call before that does nothing.
        if(adapter != null){
            adapter.notifyDataSetChanged();
        }
    }

    private void initList(ArrayList<SettingItem> allItems) {
        this.listView = (ListView)findViewById(R.id.setting_lv);
        adapter = new ViewBindingAdapter(this, allItems, SettingItemView.class, this.listView);
    }

    /**
     * 调用子类的点击处理事件并刷新列表
     *
     * @param itemId
     */
    public final void onSettingClicked(int itemId){
        // 点击处理
        onSettingSelected(itemId);
        // 刷新列表
        refreshList();
    }

    /**
     * 子类提供设置列表项目集合
     *
     * @return
     */
    public abstract ArrayList<SettingItem> getSettingItems();

    /**
     * 子类提供对应的点击处理事件
     *
     * @param itemId
     */
    public void onSettingSelected(int itemId){}

}
