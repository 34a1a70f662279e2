/*
 * A Robolectric test of SlideLayout paging: three empty children are laid out at 300 by 200, the
 * layout jumps to page 2, and the test checks the scroll offset, where a child sits, and the page
 * change the listener receives.
 */
package com.calderel.android;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.view.View.MeasureSpec;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSystemClock;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class SlideLayoutTest {

    @Test
    public void setCurrentPageScrollsToThatPageAndReportsIt() {
        SlideLayout layout = new SlideLayout(RuntimeEnvironment.getApplication(), null);
        for (int i = 0; i < 3; i++) {
            layout.addView(new View(layout.getContext()));
        }
        // Exact 300 by 200 specs make each page 300 pixels wide, which the child-left assertion
        // depends on.
        layout.measure(MeasureSpec.makeMeasureSpec(300, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(200, MeasureSpec.EXACTLY));
        layout.layout(0, 0, 300, 200);
        final int[] change = new int[2];
        layout.setSlideListener(new SlideListener() {
            public void onEdgeHit() {
            }

            public void onPageChanged(int from, int to) {
                change[0] = from;
                change[1] = to;
            }

            public void onScrolled(int x, int y, int oldX, int oldY, int width) {
            }
        });
        layout.setCurrentPage(2);
        // Moving the fake clock a second ahead lets computeScroll see the scroll as finished.
        ShadowSystemClock.advanceBy(Duration.ofSeconds(1));
        layout.computeScroll();

        // Page 2 times the 300-pixel page width gives 600, and child 1 sits one width in, at 300.
        assertEquals(600, layout.getScrollX());
        assertEquals(300, layout.getChildAt(1).getLeft());
        assertEquals(0, change[0]);
        assertEquals(2, change[1]);
    }
}
