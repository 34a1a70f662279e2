package com.android.volley.toolbox;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.ImageView;

public class NetworkImageView
  extends ImageView
{
  // resource id of the default image, 0 for none
  int b;
  // pending image request
  private ImageLoader.ImageContainer d;
  // image loader
  private ImageLoader c;
  // image URL
  private String a;
  
  public NetworkImageView(Context context, AttributeSet attrs)
  {
    this(context, attrs, 0);
  }
  
  public NetworkImageView(Context context, AttributeSet attrs, int defStyle)
  {
    super(context, attrs, defStyle);
  }
  
  /**
   * Runs after every layout. Nothing happens until the view has a size or both layout dimensions
   * are wrap_content, because width and height are both 0 before the first layout.
   */
  private void a(boolean fromLayout)
  {
    int width = getWidth();
    int height = getHeight();
    boolean wrapContent;
    // -2 is ViewGroup.LayoutParams.WRAP_CONTENT
    if ((getLayoutParams() == null) || (getLayoutParams().height != -2) || (getLayoutParams().width != -2)) {
      wrapContent = false;
    } else {
      wrapContent = true;
    }
    if ((width != 0) || (height != 0) || (wrapContent))
    {
      // With an empty or null URL, d is dropped and the default image is shown.
      if (TextUtils.isEmpty(this.a))
      {
        if (this.d != null)
        {
          this.d.cancelRequest();
          this.d = null;
        }
        a();
        return;
      }
      // When d.getRequestUrl() equals the current URL this returns without calling c.get again. For any other
      // value, d is dropped and the default is shown before d is replaced.
      if ((this.d != null) && (this.d.getRequestUrl() != null))
      {
        if (this.d.getRequestUrl().equals(this.a)) {
          return;
        }
        this.d.cancelRequest();
        a();
      }
      this.d = this.c.get(this.a, new NetworkImageListener(this, fromLayout));
    }
  }
  
  /**
   * A b of 0 means there is no default image, so the image is cleared instead.
   */
  private void a()
  {
    if (this.b != 0) {
      setImageResource(this.b);
    } else {
      setImageBitmap(null);
    }
  }
  
  @Override
  protected void drawableStateChanged()
  {
    super.drawableStateChanged();
    invalidate();
  }
  
  /**
   * The bitmap is cleared and d is nulled only when d is set, so the next layout after reattaching
   * calls c.get afresh.
   */
  @Override
  protected void onDetachedFromWindow()
  {
    if (this.d != null)
    {
      this.d.cancelRequest();
      setImageBitmap(null);
      this.d = null;
    }
    super.onDetachedFromWindow();
  }
  
  @Override
  protected void onLayout(boolean changed, int left, int top, int right, int bottom)
  {
    super.onLayout(changed, left, top, right, bottom);
    a(true);
  }
}
