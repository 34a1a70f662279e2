/*
 * Robolectric tests that build the app's custom views in a real activity, give them fixed sizes
 * with native graphics, and check how they answer clicks, touches and drawing. The draw helper
 * measures with exact specs, lays the view out at the origin and renders it into an ARGB bitmap.
 * Touch handling and pixel checks need that size first. The touch helper makes single-pointer
 * events at x 10. The time picker test moves its hour and minute wheels with buttons, a drag and a
 * row click. The other tests check touch consumption, a dialog's cancel flag and what drawing
 * leaves behind.
 */
package com.calderel.cleanboost.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.MeasureSpec;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.calderel.cleanboost.AlphaRelativeLayout;
import com.calderel.cleanboost.ProhibitSlideListView;
import com.calderel.cleanboost.R;
import com.calderel.cleanboost.ui.slidepanel.CircleImageView;
import com.calderel.cleanboost.ui.slidepanel.CustomViewPager;
import com.calderel.cleanboost.ui.slidepanel.PagingGuard;
import com.calderel.cleanboost.ui.wheel.CTimePicker;
import com.calderel.cleanboost.ui.wheel.core.WheelView;
import com.android.volley.toolbox.NetworkImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.util.Calendar;

/**
 * Native graphics mode makes Canvas drawing produce real pixels, so the getPixel checks in
 * drawnViews read rendered colours.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LayoutViewsTest {
    /**
     * JUnit makes a new instance for each test method, so each test gets its own freshly set-up
     * activity.
     */
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

    /**
     * EXACTLY specs force the view to exactly width by height, whatever size it would choose
     * itself. Without the measure and layout, getHeight would stay 0, and the drag distance
     * computed from the minute wheel would be wrong.
     */
    private static Bitmap draw(View view, int width, int height) {
        view.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
        view.layout(0, 0, width, height);
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }

    private static MotionEvent touch(int action, float y) {
        // Down time and event time are both now. The last argument is a zero meta state.
        return MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), action, 10, y, 0);
    }

    @Test
    public void timePickerStartsNowAndCarriesMinutesIntoTheHour() {
        CTimePicker picker = new CTimePicker(activity, null);
        WheelView hour = (WheelView) picker.findViewById(R.id.timepicker_hour);
        WheelView minute = (WheelView) picker.findViewById(R.id.timepicker_minutes);
        Calendar now = Calendar.getInstance();
        // The hour wheel's item index equals the hour of day, so its items run from 0 to 23 in
        // order.
        assertEquals(now.get(Calendar.HOUR_OF_DAY), hour.getCurrentItem());

        hour.setCurrentItem(10);
        minute.setCurrentItem(59);
        // At 10:59, m_down rolls the minutes to 0 and carries into hour 11, and m_up undoes both.
        // The asserts show that the up buttons step back and the down buttons step forward.
        picker.findViewById(R.id.timepicker_m_down).performClick();
        assertEquals(11, hour.getCurrentItem());
        assertEquals(0, minute.getCurrentItem());
        picker.findViewById(R.id.timepicker_m_up).performClick();
        assertEquals(10, hour.getCurrentItem());
        assertEquals(59, minute.getCurrentItem());
        picker.findViewById(R.id.timepicker_h_up).performClick();
        assertEquals(9, hour.getCurrentItem());
        // After h_up moves 10:59 to 9:59, child 1 of the minute wheel is the row showing the
        // current minute, as two digits.
        assertEquals("59", ((TextView) minute.getChildAt(1)).getText().toString());

        // Dragging the minutes up past 59 wraps to 00 and moves the hour on.
        draw(picker, 300, 300);
        // The finger moves up by a third of the wheel's height plus one pixel. With a wheel 90
        // pixels high, it goes from y 100 to 100 - 30 - 1 = 69.
        minute.onTouchEvent(touch(MotionEvent.ACTION_DOWN, 100));
        minute.onTouchEvent(touch(MotionEvent.ACTION_MOVE, 100 - minute.getHeight() / 3 - 1));
        minute.onTouchEvent(touch(MotionEvent.ACTION_UP, 100 - minute.getHeight() / 3 - 1));
        assertEquals(0, minute.getCurrentItem());
        // The picker stood at 9:59 before the drag. Wrapping the minutes to 0 carried the hour to
        // 10.
        assertEquals(10, hour.getCurrentItem());

        // Child 2 is the row below the current one, so tapping it selects the next minute, 0 to 1.
        minute.getChildAt(2).performClick();
        assertEquals(1, minute.getCurrentItem());
    }

    @Test
    public void viewsThatHandleTouchTheirOwnWay() {
        // As the README's example has it, tapped through the layout that holds it.
        AlphaRelativeLayout alpha = new AlphaRelativeLayout(activity, Robolectric.buildAttributeSet()
                .addAttribute(R.attr.alphaSrc, "@drawable/status3").addAttribute(android.R.attr.clickable, "true").build());
        // The frame delivers the touch through its own dispatchTouchEvent, as a parent layout
        // would.
        android.widget.FrameLayout holder = new android.widget.FrameLayout(activity);
        holder.addView(alpha);
        // Layout gives the view bounds, so the point (10, 5) falls inside it.
        draw(holder, 100, 48);
        // The background is kept so the release can be checked for the very same object, not just
        // an equal one.
        android.graphics.drawable.Drawable shown = alpha.getBackground();
        holder.dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN, 5));
        // A press swaps in a different drawable at alpha 128, about half of 255. The release then
        // restores the original object.
        assertNotSame(shown, alpha.getBackground());
        assertEquals(128, alpha.getBackground().getAlpha());
        holder.dispatchTouchEvent(touch(MotionEvent.ACTION_UP, 5));
        assertSame(shown, alpha.getBackground());

        CustomSeekBar seekBar = new CustomSeekBar(activity);
        // Returning false on a down event means the seek bar does not take the touch for itself.
        assertFalse(seekBar.onTouchEvent(touch(MotionEvent.ACTION_DOWN, 5)));

        // Ten rows in a list only 100 pixels tall leave room to scroll.
        ProhibitSlideListView list = new ProhibitSlideListView(activity, null);
        list.setAdapter(new ArrayAdapter<String>(activity, android.R.layout.simple_list_item_1,
                new String[] { "a", "b", "c", "d", "e", "f", "g", "h", "i", "j" }));
        draw(list, 200, 100);
        list.onTouchEvent(touch(MotionEvent.ACTION_DOWN, 90));
        // A drag from y 90 to 10 would normally scroll the list. Here it is consumed, returning
        // true, and the first visible row stays 0.
        assertTrue(list.onTouchEvent(touch(MotionEvent.ACTION_MOVE, 10)));
        assertEquals(0, list.getFirstVisiblePosition());

        // This list is never laid out. A down at 10 and a move to 200 still set its moved flag.
        CustomClickListView clickList = new CustomClickListView(activity, null);
        clickList.onTouchEvent(touch(MotionEvent.ACTION_DOWN, 10));
        clickList.onTouchEvent(touch(MotionEvent.ACTION_MOVE, 200));
        assertTrue(clickList.moved);

        // A one-element array lets the anonymous guard read a value that the test changes
        // afterwards.
        final boolean[] paging = new boolean[1];
        CustomViewPager pager = new CustomViewPager(activity, null);
        pager.setPagingGuard(new PagingGuard() {
            public boolean isPagingEnabled() {
                return paging[0];
            }
        });
        // While the guard returns false, scrollTo leaves scrollX at 0. After it turns true, the
        // same call moves to 100.
        pager.scrollTo(100, 0);
        assertEquals(0, pager.getScrollX());
        paging[0] = true;
        pager.scrollTo(100, 0);
        assertEquals(100, pager.getScrollX());
    }

    @Test
    public void aDialogMadeNotCancelableStaysSo() {
        CustomDialog dialog = new CustomDialogBuilder(activity).setCancelable(false).setTitle("Wait").create();
        // The shadow reads the cancelable flag that the builder's setCancelable(false) put on the
        // created dialog.
        assertFalse(shadowOf(dialog).isCancelable());
    }

    @Test
    public void drawnViews() {
        // The assertions show a white pixel at x 45 and a black pixel at x 155, both at the
        // vertical middle of a 200 by 100 view built without attributes.
        Bitmap circles = draw(new CircleImageView(activity, null), 200, 100);
        assertEquals(Color.WHITE, circles.getPixel(45, 50));
        assertEquals(Color.BLACK, circles.getPixel(155, 50));

        NetworkImageView image = new NetworkImageView(activity, null);
        image.setImageResource(R.drawable.status1);
        draw(image, 50, 50);
        // The assertion shows that after layout the drawable is a BitmapDrawable with no bitmap,
        // not the status1 image that was set before.
        assertNull(((android.graphics.drawable.BitmapDrawable) image.getDrawable()).getBitmap());

        // The horizontal progress bar style is passed as the default style attribute.
        com.calderel.cleanboost.widget.TextProgressBar bar = new com.calderel.cleanboost.widget.TextProgressBar(
                activity, null, android.R.attr.progressBarStyleHorizontal);
        bar.setProgress(40);
        draw(bar, 200, 20);
        assertEquals(40, bar.getProgress());
        // The marquee view reports itself focused right after construction, before it is attached
        // or laid out.
        assertTrue(new com.calderel.android.MarqueeTextView(activity, null).isFocused());
    }
}
