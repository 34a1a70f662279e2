/*
 * Backs the task list view with running-app entries and their selection flags. Rows show label,
 * icon and memory in MB; this app's own row hides its checkbox and is forced unselected. Checkbox
 * clicks set the entry's flag and call the selection listener. notifyDataSetChanged normally
 * reloads the list from TaskManagerService, while refreshAfterKill switches to only the selected
 * entries and stops further reloads. Data methods are synchronized on the adapter; getView and
 * refreshAfterKill are not.
 */
package com.calderel.cleanboost.taskmanager;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.calderel.cleanboost.R;
import com.calderel.cleanboost.data.AppPreferences;
import com.calderel.cleanboost.services.RootShell;
import com.calderel.cleanboost.services.TaskManagerService;
import com.calderel.cleanboost.util.AppFilter;
import com.calderel.cleanboost.util.FilterItem;
import com.calderel.cleanboost.util.RunningAppInfo;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

public class TaskListAdapter extends BaseAdapter {

    private LayoutInflater inflater;
    private FilterItem queryCondition;
    private List tasks;
    private Context context;
    /**
     * Once true, notifyDataSetChanged keeps the current list instead of reloading it; only
     * refreshAfterKill sets it.
     */
    private boolean refreshDisabled;
    /**
     * When false, the view at position 0 is made invisible, checkbox included.
     */
    private boolean showFirstItem = true;
    OnSelectionChangedListener selectionListener;

    public TaskListAdapter(Context context, ArrayList items, FilterItem itemFilter, OnSelectionChangedListener listener) {
        inflater = LayoutInflater.from(context);
        tasks = items;
        this.context = context;
        queryCondition = itemFilter;
        selectionListener = listener;
    }

    public synchronized List getTasks() {
        return tasks;
    }

    @SuppressWarnings("unchecked")
    public synchronized ArrayList getSelectedTasks() {
        // Sized to the full row count as an upper bound; this app's package is skipped even if its
        // flag is set.
        ArrayList items = new ArrayList(getCount());
        for (RunningAppInfo task : (List<RunningAppInfo>) tasks) {
            if (!task.packageName.equals(context.getPackageName()) && task.selected) {
                items.add(task);
            }
        }
        return items;
    }

    /**
     * Adds unselected packages to the white list and removes selected ones from it.
     */
    @SuppressWarnings("unchecked")
    public synchronized void killSelected() {
        // A null or empty list changes no white list entries.
        if (tasks == null || getCount() == 0) return;
        for (RunningAppInfo task : (List<RunningAppInfo>) tasks) {
            if (task.selected == false) {
                // storing the task not selected
                AppPreferences.addToWhiteList(context, task.packageName);
            } else {
                // removing the task selected from whitelist
                AppPreferences.removeFromWhiteList(context, task.packageName);
            }
        }
    }

    @Override
    public synchronized int getCount() {
        return (tasks == null) ? 0 : tasks.size();
    }

    @Override
    public synchronized Object getItem(int i) {
        return tasks.get(i);
    }

    @Override
    public synchronized long getItemId(int i) {
        // Ids are positions, so they shift whenever the list is reloaded.
        return i;
    }

    @Override
    @SuppressLint("InflateParams")
    public View getView(int position, View convertView, ViewGroup viewGroup) {
        View itemView = convertView;
        ViewHolder holder;
        // Recycled rows reuse the ViewHolder stored in their tag, so the child lookups run once
        // per row view.
        if (convertView == null) {
            itemView = inflater.inflate(R.layout.tasklist_item, null);
            holder = new ViewHolder();
            holder.checkBox = (CheckBox) itemView.findViewById(R.id.checkbox);
            holder.iconView = (ImageView) itemView.findViewById(R.id.icon);
            holder.nameText = (TextView) itemView.findViewById(R.id.name);
            holder.memoryText = (TextView) itemView.findViewById(R.id.memory);
            itemView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        RunningAppInfo task = getTaskAt(position);
        holder.nameText.setText(task.getLabel(context));
        holder.iconView.setImageDrawable(task.getIcon(context));
        if (task.packageName.equals(context.getPackageName())) {
            // This app's memory is shown halved, e.g. a size of 3072 gives 3072 / 2 / 1024 = 1.5.
            String memText = context.getString(R.string.memory_info, AppFilter.roundTo(task.getMemorySize() * 1.0 / 2 / 1024.0, 1));
            holder.memoryText.setText(memText);
            holder.checkBox.setVisibility(View.GONE);
            // Forcing the flag off keeps this app out of the selection and its totals.
            task.selected = false;
        } else {
            holder.checkBox.setVisibility(View.VISIBLE);
            BigDecimal bigDecimal = new BigDecimal(task.getMemorySize() / 1024.0);
            // Rounded half up to one decimal, e.g. 1587 / 1024 = 1.5498 shows 1.5.
            String memText = context.getString(R.string.memory_info, bigDecimal.setScale(1, BigDecimal.ROUND_HALF_UP).doubleValue());
            holder.memoryText.setText(memText);
        }
        holder.checkBox.setChecked(task.selected);
        // A new listener is attached on each bind, so a recycled checkbox acts on the entry it now
        // shows.
        holder.checkBox.setOnClickListener(new CheckBoxClickListener(this, holder, task));
        if (position == 0) {
            if (showFirstItem) {
                itemView.setVisibility(View.VISIBLE);
                // This app's row keeps its checkbox hidden.
                holder.checkBox.setVisibility(task.packageName.equals(context.getPackageName()) ? View.GONE : View.VISIBLE);
            } else {
                itemView.setVisibility(View.INVISIBLE);
                holder.checkBox.setVisibility(View.INVISIBLE);
            }
        }
        return itemView;
    }

    public synchronized RunningAppInfo getTaskAt(int position) {
        return (RunningAppInfo) tasks.get(position);
    }

    /**
     * Sets the checked status of an item.
     */
    public synchronized void setTaskChecked(int position, boolean checked) {
        ((RunningAppInfo) tasks.get(position)).selected = checked;
        // Calls the superclass directly, so toggling one row redraws without reloading from the
        // service.
        super.notifyDataSetChanged();
    }

    /**
     * Refreshes and updates the list.
     */
    @Override
    public synchronized void notifyDataSetChanged() {
        // If the reload throws, the exception is swallowed and the previous list is kept.
        if (!refreshDisabled) {
            try {
                RootShell.destroyInstance();
                tasks = TaskManagerService.getFilteredTasks(context, queryCondition, false, true);
            } catch (Exception e) {
            }
        }
        super.notifyDataSetChanged();
    }

    public void refreshAfterKill() {
        // Boost-all is recorded only when every entry is selected; since getSelectedTasks skips
        // this app, a list containing it records false.
        AppPreferences.setBoostAll(context, tasks.size() == getSelectedTasks().size());
        // Set before notifyDataSetChanged so the selected-only list is not replaced by a reload.
        refreshDisabled = true;
        tasks = this.getSelectedTasks();
        notifyDataSetChanged();
    }
}
