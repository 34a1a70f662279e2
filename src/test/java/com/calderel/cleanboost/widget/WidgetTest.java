/*
 * Robolectric tests for the app's animated and hand-drawn widgets: the sliding-up panel, the
 * counting memory display, two looping loading views, and a few progress and scroll views. Time is
 * driven by hand. run advances the shadow clock in 10 ms steps and drains the main looper so
 * animation frames fire. settle steps the clock 100 ms at a time and calls the panel's
 * computeScroll. layOut gives a view an exact size and draws it once, which must happen before
 * child positions can be read.
 */
package com.calderel.cleanboost.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.View.MeasureSpec;
import android.view.ViewGroup;
import android.graphics.drawable.Animatable;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.calderel.cleanboost.R;
import com.nineoldandroids.animation.ObjectAnimator;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class WidgetTest {
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

    /**
     * Drawing into a throwaway bitmap makes the view's onDraw run at this size.
     */
    private static void layOut(View view, int width, int height) {
        view.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
        view.layout(0, 0, width, height);
        view.draw(new Canvas(Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)));
    }

    /** Lets the main looper run for about this long, a frame at a time. */
    private static void run(long millis) {
        // Each step advances 10 ms, so run(1500) makes 150 steps with a looper drain after each
        // one.
        for (long t = 0; t < millis; t += 10) {
            ShadowSystemClock.advanceBy(Duration.ofMillis(10));
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    private static void settle(SlidingUpPanelLayout panel) {
        // Twenty 100 ms steps give the panel two simulated seconds. Its scroll advances only
        // because computeScroll is called after each step.
        for (int i = 0; i < 20; i++) {
            ShadowSystemClock.advanceBy(Duration.ofMillis(100));
            panel.computeScroll();
        }
    }

    @Test
    public void slidingPanelExpandsOverTheContentAndAClickCollapsesIt() {
        SlidingUpPanelLayout layout = new SlidingUpPanelLayout(activity);
        // The first child is the content, and the second is the sliding panel, which fills the
        // parent (-1 is MATCH_PARENT).
        layout.addView(new FrameLayout(activity));
        layout.addView(new LinearLayout(activity), new ViewGroup.LayoutParams(-1, -1));
        // The layout is built in code rather than inflated, so the inflation callback is called by
        // hand.
        layout.onFinishInflate();
        final StringBuilder events = new StringBuilder();
        layout.setPanelSlideListener(new PanelListener() {
            public void onPanelAnchored(View panel) {
            }

            public void onPanelCollapsed(View panel) {
                events.append("collapsed ");
            }

            public void onPanelExpanded(View panel) {
                events.append("expanded ");
            }

            public void onPanelHidden(View panel) {
            }

            public void onPanelSlide(View panel, float slideOffset) {
            }
        });
        layout.setPanelHeight(100);
        layOut(layout, 400, 800);
        // With a panel height of 100 in an 800-pixel-tall layout, the collapsed panel's top is 800
        // - 100 = 700.
        assertEquals(700, layout.slideableView.getTop());

        layout.expand();
        settle(layout);
        assertEquals(0, layout.slideableView.getTop());
        assertTrue(layout.isExpanded());

        // Clicking the expanded panel collapses it. The listener has heard expanded and collapsed,
        // once each and in that order.
        layout.slideableView.performClick();
        settle(layout);
        assertEquals(700, layout.slideableView.getTop());
        assertEquals("expanded collapsed ", events.toString());

        layout.setOffset(300);
        layOut(layout, 400, 800);
        // After setOffset(300) and a new layout, the top is 800 - 300 = 500.
        assertEquals(500, layout.slideableView.getTop());
    }

    @Test
    public void memoryCountReachesSmallTargetsAndReportsCompletion() {
        MemoryRelativeLayout memory = new MemoryRelativeLayout(activity, null);
        final boolean[] done = new boolean[1];
        memory.setCallback(new CompletionListener() {
            public void onComplete() {
                done[0] = true;
            }
        });
        memory.setDisplay(37.5, 1, "MB");
        memory.startCounting(7);
        // This polls for at most 30 × 50 ms, 1.5 s of clock time, stopping once the callback
        // reports completion.
        for (int i = 0; i < 30 && !done[0]; i++) {
            ShadowSystemClock.advanceBy(Duration.ofMillis(50));
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(done[0]);
        // The count stops exactly on its target, with no overshoot.
        assertEquals(7.0, memory.current, 0.0);
        layOut(memory, 300, 100);

        // A faster count still ends on its target.
        done[0] = false;
        // With speedFactor doubled, the count still ends exactly on 8.0 within 1.5 s.
        memory.speedFactor = 2;
        memory.startCounting(8);
        run(1500);
        assertTrue(done[0]);
        assertEquals(8.0, memory.current, 0.0);

        // Exactly 10 shows as 10.0, its first digit a 1.
        memory.setDisplay(10, 1, "MB");
        // The shadow records which resource created the first digit's drawable.
        assertEquals(R.drawable.shadow_size_n_1,
                shadowOf(((ImageView) memory.findViewById(R.id.image1)).getDrawable()).getCreatedFromResId());
    }

    @Test
    public void loadingAnimationsGoOnAfterTheirViewIsHiddenAndShownAgain() {
        FrameLayout parent = new FrameLayout(activity);
        LoadingViewAirship airship = new LoadingViewAirship(activity, null);
        parent.addView(airship);
        // The parent is set as the content so that hiding and showing it reach the airship view
        // while it is attached.
        activity.setContentView(parent);
        layOut(parent, 300, 200);
        parent.setVisibility(View.GONE);
        parent.setVisibility(View.VISIBLE);
        layOut(parent, 300, 200);
        // Reflection reads the private drawables list by name, so renaming that field breaks this
        // test.
        List scene = ReflectionHelpers.getField(airship, "drawables");
        assertTrue(((Animatable) scene.get(0)).isRunning());

        LoadingViewBall ball = new LoadingViewBall(activity);
        activity.setContentView(ball);
        run(1500);
        ball.setVisibility(View.GONE);
        ball.setVisibility(View.VISIBLE);
        run(3000);
        // Either of the ball's two animators may be the one running at this moment, so the check
        // accepts both.
        assertTrue(ball.outAnimator.isRunning() || ball.inAnimator.isRunning());
        // Their animations would otherwise go on into the next test.
        ball.setVisibility(View.GONE);
        // Both views are hidden, then the clock runs a further second before the test ends.
        airship.setVisibility(View.GONE);
        run(1000);
    }

    @Test
    public void viewsLayOutAndDraw() {
        RoundProgressView ring = new RoundProgressView(activity);
        ring.setMax(100f);
        // The animator sets the value through the "progress" property name, so the ring needs a
        // float progress setter. With zero duration, one looper drain finishes the animation at
        // 100.
        ObjectAnimator animator = ObjectAnimator.ofFloat(ring, "progress", 0f, 100f);
        animator.setDuration(0);
        animator.start();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(100f, ring.getProgress(), 0f);
        layOut(ring, 200, 200);

        MateriaProgressWheel wheel = new MateriaProgressWheel(activity);
        wheel.setBarColor(0xFF949494);
        layOut(wheel, 50, 50);
        layOut(new LoadingViewAirship(activity, null), 300, 200);
        layOut(new LoadingViewBall(activity), 200, 200);
        LockableScrollView scroll = new LockableScrollView(activity);
        // A child 1000 pixels tall in a 200-pixel viewport gives the view room to scroll. It still
        // starts at the top.
        scroll.addView(new View(activity), new FrameLayout.LayoutParams(100, 1000));
        layOut(scroll, 100, 200);
        assertTrue(scroll.isAtTop());
    }
}
