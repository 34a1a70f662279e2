/*
 * Time picker view with a cyclic hour wheel (0-23) and minute wheel (0-59), each showing three
 * items and starting at the current system time. Arrow clicks go through stepWheel, which asks
 * computeStep for a WheelMove; when the minute wheel wraps past 59 or below 0, the hour wheel is
 * stepped the same way. A finished minute scroll reported with an old value of -1 or 1 also steps
 * the hour, and tapping an item scrolls to it.
 */
package com.calderel.cleanboost.ui.wheel;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.calderel.cleanboost.R;
import com.calderel.cleanboost.ui.wheel.core.OnWheelChangedListener;
import com.calderel.cleanboost.ui.wheel.core.OnWheelItemClickListener;
import com.calderel.cleanboost.ui.wheel.core.WheelView;

import java.util.Calendar;

public class CTimePicker extends LinearLayout implements View.OnClickListener, OnWheelChangedListener,
        OnWheelItemClickListener {
    /** 显示在一个panel中的选项数量 */
    private final int visibleItems = 3;
    /** 小时的最大值 */
    private final int maxHour = 23;
    /** 分钟的最大值 */
    private final int maxMinute = 59;
    /** 小时、分的显示格式 */
    private final String timeFormat = "%02d";

    private WheelView hourWheel = null;
    private WheelView minuteWheel = null;
    private ImageView hourUpButton = null;
    private ImageView hourDownButton = null;
    private ImageView minuteUpButton = null;
    private ImageView minuteDownButton = null;

    private View rootView = null;

    /** 组件所在的context，通过构造参数传递进来 */
    private Context context = null;

    public CTimePicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initViews();
    }

    /**
     * 初始化各组件
     */
    private void initViews() {
        this.rootView = LayoutInflater.from(context).inflate(R.layout.ctimepicker, null);
        this.addView(rootView, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT));

        // 创建小时选择滚轮
        this.hourWheel = (WheelView) rootView.findViewById(R.id.timepicker_hour);
        setupWheel(hourWheel, 0, maxHour, timeFormat);
        // 创建分钟选择滚轮
        this.minuteWheel = (WheelView) rootView.findViewById(R.id.timepicker_minutes);
        this.minuteWheel.setNotifyWrap(true);
        setupWheel(minuteWheel, 0, maxMinute, timeFormat);

        // 上下箭头点击事件
        this.hourUpButton = (ImageView) rootView.findViewById(R.id.timepicker_h_up);
        this.hourDownButton = (ImageView) rootView.findViewById(R.id.timepicker_h_down);
        this.minuteUpButton = (ImageView) rootView.findViewById(R.id.timepicker_m_up);
        this.minuteDownButton = (ImageView) rootView.findViewById(R.id.timepicker_m_down);
        this.hourUpButton.setOnClickListener(this);
        this.hourDownButton.setOnClickListener(this);
        this.minuteUpButton.setOnClickListener(this);
        this.minuteDownButton.setOnClickListener(this);

        // 恢复系统时间
        Calendar cal = Calendar.getInstance();
        // HOUR_OF_DAY gives 0-23, which matches the hour wheel's items, so the index equals the
        // hour.
        this.setHour(cal.get(Calendar.HOUR_OF_DAY));
        this.setMinute(cal.get(Calendar.MINUTE));
    }

    /**
     * 设置显示格式及滚轮外观
     *
     * @param wheel
     * @param minValue
     * @param maxValue
     * @param timeFormat
     */
    private void setupWheel(WheelView wheel, int minValue, int maxValue, String timeFormat) {
        // Both wheels start at 0, so an item index equals the hour or minute it shows, which
        // setHour, setMinute and computeStep rely on.
        wheel.setAdapter(new NumericWheelAdapter(this.context, minValue, maxValue, timeFormat));
        wheel.setCenterDrawable(R.drawable.timepicker_center_bg);
        wheel.setCyclic(true);
        wheel.setVisibleItems(visibleItems);
        wheel.addChangingListener(this);
        wheel.addClickingListener(this);
    }

    /**
     * 设置当前的小时
     *
     * @param hour
     */
    public void setHour(int hour){
    	// Out-of-range hours are clamped rather than rejected: 25 becomes 23 and -3 becomes 0.
    	if(hour < 0) {
    		hour = 0;
    	} else if(hour > maxHour) {
    		hour = maxHour;
    	}
    	this.hourWheel.setCurrentItem(hour);
    }

    /**
     * 设置当前的分
     *
     * @param minute
     */
    public void setMinute(int minute){
    	if(minute < 0) {
    		minute = 0;
    	} else if(minute > maxMinute) {
    		minute = maxMinute;
    	}
    	this.minuteWheel.setCurrentItem(minute);
    }

    @Override
    public void onClick(View v) {
        // Up arrows move to the previous value (next false), and down arrows move to the following
        // one (next true).
        if(v == this.hourUpButton) {
            stepWheel(hourWheel, false, hourWheel.getItemsCount());
        } else if(v == this.hourDownButton) {
            stepWheel(hourWheel, true, hourWheel.getItemsCount());
        } else if(v == this.minuteUpButton) {
            stepWheel(minuteWheel, false, minuteWheel.getItemsCount());
        } else if(v == this.minuteDownButton) {
            stepWheel(minuteWheel, true, minuteWheel.getItemsCount());
        }
    }

    private WheelMove computeStep(WheelView wheel, boolean next){
        int current = wheel.getCurrentItem();
        // newValue starts at the last index, which is the result when stepping back from 0. At 0,
        // going forward gives 1, and going back gives the last index, marked as a backward wrap
        // only for the minute wheel. At the last index, going forward gives 0, marked as a forward
        // wrap only for minutes, and going back gives last - 1. Anywhere else the result is
        // current ± 1, so the hour wheel never reports a wrap, and 23 stepped forward becomes 0.
        int newValue = wheel.getItemsCount() - 1;
        WheelMove move = new WheelMove(this);
        if(current == 0) {
            if(next){
                newValue = current + 1;
            }else if (wheel == minuteWheel){
                // wrap to the last item, hour steps back
                move.setWrapped(false);
            }
        } else if(current == newValue) {
            if(next){
                if (wheel == minuteWheel){
                    // wrap to top
                    move.setWrapped(true);
                    newValue = 0;
                }else{
                    // hour value wrap to 0.
                    newValue = 0;
                }
            }else{
                // wheel's value minus 1
                newValue = current - 1;
            }
        } else {
            if(next){
                newValue = current + 1;
            }
            else{
                newValue = current - 1;
            }
        }
        move.setValue(newValue);
        return move;
    }

    /**
     * 以step的方式继续处理
     *
     * @param wheel
     * @param next
     * @param savedHour
     */
    private void stepWheel(final WheelView wheel, final boolean next, int savedHour){
        // 获取设定的位置
        WheelMove move = computeStep(wheel, next);

        // Only a minute wrap carries into the hour. Minute 59 stepped forward gives 0 with a
        // forward wrap, so the hour also steps forward (23 becomes 0). Minute 0 stepped back gives
        // 59 and steps the hour back (0 becomes 23).
        if(move.hasStep()){
            // hour step
            WheelMove hourMove = computeStep(hourWheel, move.isWrappedForward());
            hourWheel.setCurrentItem(hourMove.getValue(), true);
        }
        wheel.setCurrentItem(move.getValue(), true);
    }

    @Override
    public void onChanged(WheelView wheel, int oldValue, int newValue) {
    }

    @Override
    public void onScrollingFinished(WheelView wheel, int oldValue, int newValue) {
        if (wheel == minuteWheel) {
            WheelMove hourMove = null;
            // 为-1时小时退一位，为1时小时进一位
            if(oldValue == -1) {
                hourMove = computeStep(hourWheel, false);
            } else if(oldValue == 1) {
                hourMove = computeStep(hourWheel, true);
            }

            if(hourMove != null) {
                hourWheel.setCurrentItem(hourMove.getValue(), true);
            }
        }
    }

    @Override
    public void onItemClicked(WheelView wheel, int index) {
        wheel.setCurrentItem(index, true);
    }
}
