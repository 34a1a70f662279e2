/*
 * List adapter that builds each row from a class implementing ItemView. getView creates an
 * instance of that class by reflection once per new row, keeps it as the row view's tag, and lets
 * it bind each position with access back to this adapter. The adapter attaches itself to the given
 * ListView as both its adapter and its scroll listener. It rebinds rows when scrolling stops, and
 * when its Handler receives message code 100.
 */
package com.calderel.cleanboost.util.adapter;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;

import com.calderel.cleanboost.util.CollectionUtils;

import java.util.ArrayList;

public class ViewBindingAdapter
    extends BaseAdapter
    implements Handler.Callback, AbsListView.OnScrollListener, AdapterView.OnItemClickListener {
    /**
     * Backing rows; getCount and getItem read them while holding the adapter's lock.
     */
    private ArrayList items = null;
    /**
     * True while the list is being dragged or flung, and set back to false when it settles.
     */
    private boolean scrolling = false;
    private Class viewClass = null;
    private ListView listView = null;
    /**
     * Created only when multiple selection is requested with a non-null list, so it stays null
     * otherwise.
     */
    private ArrayList checkedItems = null;
    private Context context = null;
    private Handler handler = null;

    public ViewBindingAdapter(Context context, ArrayList items, Class viewClass, ListView listView, boolean multipalSelection) {
        this.context = context;
        this.items = (ArrayList)CollectionUtils.ensureList(items);
        this.viewClass = viewClass;
        this.listView = listView;
        // Built on the constructing thread, so messages sent to it run handleMessage on that
        // thread's looper.
        handler = new Handler(this);
        if (this.listView != null) {
            this.listView.setOnScrollListener(this);
            // items must already be set here, because attaching the adapter makes the list ask
            // getCount straight away.
            this.listView.setAdapter(this);
            if (multipalSelection) {
                this.listView.setOnItemClickListener(this);
                checkedItems = new ArrayList(0);
            }
        }
    }

    public ViewBindingAdapter(Context context, ArrayList items, Class viewClass, ListView listView) {
        this(context, items, viewClass, listView, false);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled convertView already carries its ItemView tag, so reflection runs only for new
        // rows; viewClass needs a public no-argument constructor.
        if ((convertView == null) && (viewClass != null)) {
            try {
                Object item = viewClass.newInstance();
                if (item instanceof ItemView) {
                    convertView = ((ItemView)item).createView(context);
                    convertView.setTag(item);
                }
            } catch (Exception e) {
                Log.e("TAG_CBaseAdapter", e.getMessage());
            }
        }
        // Binding runs on every call, whether the row is new or recycled; a view without an
        // ItemView tag is returned unbound.
        if ((convertView != null) && (convertView.getTag() instanceof ItemView)) {
            ((ItemView)convertView.getTag()).bindView(position, parent, this);
        }
        return convertView;
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {}

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // 0, 1 and 2 are the idle, touch-scroll and fling states; only idle refreshes, so rows
        // rebind once the list stops moving.
        switch (scrollState) {
        case 0: 
            scrolling = false;
            super.notifyDataSetChanged();
            break;
        case 2: 
        case 1: 
            scrolling = true;
        }
    }

    @Override
    public void onItemClick(AdapterView parent, View view, int position, long id) {}

    @Override
    public synchronized int getCount() {
        return items.size();
    }

    @Override
    public synchronized Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, so an item's id changes when rows before it are added or removed.
        return position;
    }

    @Override
    public boolean handleMessage(Message msg) {
        // Message code 100 triggers a refresh; returning false still lets the Handler's own
        // handleMessage run afterwards.
        switch (msg.what) {
        case 100: 
            notifyDataSetChanged();
        }
        return false;
    }
}
