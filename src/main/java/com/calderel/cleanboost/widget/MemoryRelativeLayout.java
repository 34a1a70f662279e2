/*
 * Shows a number as a row of digit images, a unit image and optional text, and can animate a count
 * from 0 up to a target. setDisplay draws a fixed value. Where the dot falls and how many decimals
 * follow depend on the value's magnitude, and every image is sized for sizeLevel. startCounting
 * resets current and step, then sends message 1 to animHandler, a CountHandler. Every 50 ms that
 * handler draws current through showLastDigits and adds step times speedFactor. It calls callback
 * once the target is reached. stopped stops the ticks from rescheduling. The package-private
 * fields are the state the handler shares with this view.
 */
package com.calderel.cleanboost.widget;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calderel.cleanboost.R;
import com.calderel.cleanboost.util.NetworkUtils;

import java.math.BigDecimal;

public class MemoryRelativeLayout extends RelativeLayout {
    double step;
    /**
     * current and target are doubles so that fractional steps accumulate. CountHandler clamps
     * current to target before drawing, so the last frame shows the target exactly.
     */
    double current;
    double target;
    /**
     * Read only when a tick decides whether to post the next one. The current tick still draws,
     * and clearing the flag posts nothing.
     */
    boolean stopped;
    CompletionListener callback;
    /**
     * Set to 1 here. Each tick adds step times this value, so a factor of 2 reaches the target in
     * about half the ticks.
     */
    int speedFactor;
    Handler animHandler;
    private TextView suffixText;
    /**
     * By the dimen names, 0 is normal, 1 big and 2 little; any other value sizes as 0.
     */
    private int sizeLevel;
    private RelativeLayout rightContainer;
    private ImageView hundredsView;
    private ImageView tensView;
    private ImageView onesView;
    private ImageView decimalView;
    private ImageView suffixView;
    /**
     * Kept for the drawable lookups through NetworkUtils.getDrawable.
     */
    private Context context;

    public MemoryRelativeLayout(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        this.speedFactor = 1;
        this.sizeLevel = 0;
        this.animHandler = new CountHandler(this);
        this.context = context;
        // Inflated without a parent and added as this layout's child at the end of the
        // constructor.
        final View view = ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.memory_relativelayout, null);
        this.hundredsView = (ImageView) view.findViewById(R.id.image1);
        this.tensView = (ImageView) view.findViewById(R.id.image2);
        this.onesView = (ImageView) view.findViewById(R.id.image3);
        this.decimalView = (ImageView) view.findViewById(R.id.image4);
        this.suffixView = (ImageView) view.findViewById(R.id.image5);
        this.suffixText = (TextView) view.findViewById(R.id.textview);
        this.rightContainer = (RelativeLayout) view.findViewById(R.id.memory_relativelayout_rightview);
        // Before any setDisplay, hundredsView takes no space, and tensView keeps its space but is
        // not drawn. showLastDigits writes only onesView and decimalView.
        this.hundredsView.setVisibility(GONE);
        this.tensView.setVisibility(INVISIBLE);
        this.suffixText.setText(R.string.used);
        // Default unit image until setDisplay is called with unit 0, 1 or 2.
        this.suffixView.setImageDrawable(NetworkUtils.getDrawable(R.drawable.memory_percnet_suffix, this.context));
        this.addView(view);
    }

    /**
     * Clearing the flag does not post a tick by itself; startCounting sends a new first message.
     */
    public void setStopped(final boolean stopped) {
        this.stopped = stopped;
    }

    public void setCallback(final CompletionListener callback) {
        this.callback = callback;
    }

    /**
     * Read by the next setDisplay. Views already sized keep their size until then.
     */
    public void setSizeLevel(final int sizeLevel) {
        this.sizeLevel = sizeLevel;
    }

    public void startCounting(final int target) {
        this.current = 0.0;
        this.target = target;
        // Twenty steps to the target: target = 45 gives step 2.25, so current goes 0, 2.25, ... 45.
        this.step = target / 20.0;
        // Rounded half-up to two decimals.
        this.step = new BigDecimal(this.step).setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
        // The first tick runs without delay. With target 0 the step is 0, so that first tick finds
        // current equal to target and calls the callback at once.
        this.animHandler.sendEmptyMessage(1);
    }

    /**
     * Draws a fixed value: the digits are laid out by magnitude, the right container is sized for
     * sizeLevel, and a unit image is chosen. A count started by startCounting is not stopped here,
     * and its ticks keep overwriting onesView and decimalView.
     */
    public void setDisplay(final double value, final int unit, final String suffix) {
        // An empty suffix hides the text; a later non-empty call shows it again.
        if (suffix == null || TextUtils.isEmpty(suffix)) {
            this.suffixText.setVisibility(GONE);
        } else {
            this.suffixText.setText(suffix);
            this.suffixText.setVisibility(VISIBLE);
        }
        this.showDigits(value);
        this.setRightSize(this.sizeLevel);
        // unit selects the unit image by its drawable name: 0 KB, 1 MB, 2 GB. Other values keep the
        // current image.
        switch (unit) {
            case 0: {
                this.suffixView.setImageDrawable(NetworkUtils.getDrawable(R.drawable.memory_shadow_kb, this.context));
                break;
            }
            case 1: {
                this.suffixView.setImageDrawable(NetworkUtils.getDrawable(R.drawable.memory_shadow_mb, this.context));
                break;
            }
            case 2: {
                this.suffixView.setImageDrawable(NetworkUtils.getDrawable(R.drawable.memory_shadow_gb, this.context));
                break;
            }
        }
    }

    /**
     * From 100 up, three integer digits show and hundredsView is hidden: 256 gives 2, 5, 6; from
     * 10 up, two digits and one decimal: 10 gives 1, 0, dot, 0. A digit of 10 or
     * more, as at 1000 and up, leaves that image unchanged.
     */
    private void showDigits(final double value) {
        if (value >= 100.0) {
            // The integer shows with no dot, its three digits moved into tensView, onesView and
            // decimalView.
            this.hundredsView.setVisibility(GONE);
            this.setDigitSize(this.tensView, this.sizeLevel);
            this.setDigitSize(this.onesView, this.sizeLevel);
            this.setDigitSize(this.decimalView, this.sizeLevel);
            this.setDigitImage(this.tensView, (int) value / 100);
            this.setDigitImage(this.onesView, (int) (value / 10.0 % 10.0));
            this.setDigitImage(this.decimalView, (int) (value % 10.0));
        } else if (value >= 10.0) {
            this.setDigitSize(this.hundredsView, this.sizeLevel);
            this.setDigitSize(this.tensView, this.sizeLevel);
            this.setDigitSize(this.decimalView, this.sizeLevel);
            this.setDigitImage(this.hundredsView, (int) value / 10);
            this.setDigitImage(this.tensView, (int) value % 10);
            // onesView becomes the dot between the integer and a single decimal digit. That digit
            // is truncated, not rounded: 12.38 shows 1, 2, dot, 3.
            this.setSuffixDotSize(this.onesView, this.sizeLevel);
            this.setDigitImage(this.decimalView, (int) (value * 10.0 % 10.0));
        } else {
            // Below 10, tensView is the dot and two truncated decimals follow: 3.14 shows 3, dot,
            // 1, 4.
            this.setSuffixDotSize(this.tensView, this.sizeLevel);
            this.setDigitSize(this.hundredsView, this.sizeLevel);
            this.setDigitSize(this.onesView, this.sizeLevel);
            this.setDigitSize(this.decimalView, this.sizeLevel);
            this.setDigitImage(this.hundredsView, (int) value % 10);
            this.setDigitImage(this.onesView, (int) (value * 10.0 % 10.0));
            this.setDigitImage(this.decimalView, (int) (value * 100.0 % 10.0));
        }
    }

    /**
     * Makes the view visible and writes the pixel width and height for the level into its existing
     * layout params. Adding 0.5 before the int cast rounds the value.
     */
    private void setDigitSize(final ImageView imageView, final int sizeLevel) {
        int dimen_width = 0;
        int dimen_height = 0;
        switch (sizeLevel) {
            default: {
                dimen_width = R.dimen.memory_image_width;
                dimen_height = R.dimen.memory_image_height;
                break;
            }
            case 0: {
                dimen_width = R.dimen.memory_image_width;
                dimen_height = R.dimen.memory_image_height;
                break;
            }
            case 1: {
                dimen_width = R.dimen.memory_image_width_big;
                dimen_height = R.dimen.memory_image_height_big;
                break;
            }
            case 2: {
                dimen_width = R.dimen.memory_image_width_little;
                dimen_height = R.dimen.memory_image_height_little;
                break;
            }
        }
        imageView.setVisibility(View.VISIBLE);
        final LayoutParams layoutParams = (LayoutParams) imageView.getLayoutParams();
        layoutParams.width = (int) (this.getResources().getDimension(dimen_width) + 0.5f);
        layoutParams.height = (int) (this.getResources().getDimension(dimen_height) + 0.5f);
    }

    /**
     * Turns a digit slot into the dot. It gets the digits' height for the level, the narrower dot
     * width, and the dot drawable.
     */
    private void setSuffixDotSize(final ImageView imageView, final int sizeLevel) {
        int dimen_width = 0;
        int dimen_height = 0;
        switch (sizeLevel) {
            default: {
                dimen_width = R.dimen.memory_suffix_dot_width;
                dimen_height = R.dimen.memory_image_height;
                break;
            }
            case 0: {
                dimen_width = R.dimen.memory_suffix_dot_width;
                dimen_height = R.dimen.memory_image_height;
                break;
            }
            case 1: {
                dimen_width = R.dimen.memory_suffix_dot_width_big;
                dimen_height = R.dimen.memory_image_height_big;
                break;
            }
            case 2: {
                dimen_width = R.dimen.memory_suffix_dot_width_little;
                dimen_height = R.dimen.memory_image_height_little;
                break;
            }
        }
        imageView.setVisibility(View.VISIBLE);
        final LayoutParams layoutParams = (LayoutParams) imageView.getLayoutParams();
        layoutParams.width = (int) (this.getResources().getDimension(dimen_width) + 0.5f);
        layoutParams.height = (int) (this.getResources().getDimension(dimen_height) + 0.5f);
        imageView.setImageDrawable(NetworkUtils.getDrawable(R.drawable.memory_shadow_dot, this.context));
    }

    /**
     * Gives the right container the same height as the digits for the level.
     */
    private void setRightSize(final int sizeLevel) {
        int dimen_height = 0;
        switch (sizeLevel) {
            default: {
                dimen_height = R.dimen.memory_image_height;
                break;
            }
            case 0: {
                dimen_height = R.dimen.memory_image_height;
                break;
            }
            case 1: {
                dimen_height = R.dimen.memory_image_height_big;
                break;
            }
            case 2: {
                dimen_height = R.dimen.memory_image_height_little;
                break;
            }
        }
        ((LayoutParams) this.rightContainer.getLayoutParams()).height = (int) (this.getResources().getDimension(dimen_height) + 0.5f);
    }

    /**
     * Fills only the two rightmost slots with the tens and units of the integer part: 45.0 gives
     * 4, 5 and 7.2 gives 0, 7. From 100 up, the first quotient is 10 or more, so onesView keeps
     * its image.
     */
    void showLastDigits(final double value) {
        this.setDigitImage(this.onesView, (int) value / 10);
        this.setDigitImage(this.decimalView, (int) value % 10);
    }

    /**
     * Maps 0 to 9 onto the shadow_size_n drawables. Any other value, negative or above 9, leaves
     * the image unchanged.
     */
    private void setDigitImage(final ImageView imageView, final int digit) {
        switch (digit) {
            case 0: {
                imageView.setImageDrawable(NetworkUtils.getDrawable(R.drawable.shadow_size_n_0, this.context));
                break;
            }
            case 1: {
                imageView.setImageDrawable(NetworkUtils.getDrawable(R.drawable.shadow_size_n_1, this.context));
                break;
            }
            case 2: {
                imageView.setImageDrawable(NetworkUtils.getDrawable(R.drawable.shadow_size_n_2, this.context));
                break;
            }
            case 3: {
                imageView.setImageDrawable(NetworkUtils.getDrawable(R.drawable.shadow_size_n_3, this.context));
                break;
            }
            case 4: {
                imageView.setImageDrawable(NetworkUtils.getDrawable(R.drawable.shadow_size_n_4, this.context));
                break;
            }
            case 5: {
                imageView.setImageDrawable(NetworkUtils.getDrawable(R.drawable.shadow_size_n_5, this.context));
                break;
            }
            case 6: {
                imageView.setImageDrawable(NetworkUtils.getDrawable(R.drawable.shadow_size_n_6, this.context));
                break;
            }
            case 7: {
                imageView.setImageDrawable(NetworkUtils.getDrawable(R.drawable.shadow_size_n_7, this.context));
                break;
            }
            case 8: {
                imageView.setImageDrawable(NetworkUtils.getDrawable(R.drawable.shadow_size_n_8, this.context));
                break;
            }
            case 9: {
                imageView.setImageDrawable(NetworkUtils.getDrawable(R.drawable.shadow_size_n_9, this.context));
                break;
            }
        }
    }
}
