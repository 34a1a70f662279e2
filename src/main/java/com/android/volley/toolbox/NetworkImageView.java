package com.android.volley.toolbox;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.ImageView;

public class NetworkImageView
  extends ImageView
{
  // resource id of the default image, 0 for none
  int mDefaultImageId;
  // pending image request
  private ImageLoader.ImageContainer mImageContainer;
  // image loader
  private ImageLoader mImageLoader;
  // image URL
  private String mUrl;
  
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
  private void loadImageIfNecessary(boolean fromLayout)
  {
    int width = getWidth();
    int height = getHeight();
    boolean wrapContent;
    if ((getLayoutParams() == null) || (getLayoutParams().height != ViewGroup.LayoutParams.WRAP_CONTENT)
        || (getLayoutParams().width != ViewGroup.LayoutParams.WRAP_CONTENT)) {
      wrapContent = false;
    } else {
      wrapContent = true;
    }
    if ((width != 0) || (height != 0) || (wrapContent))
    {
      // With an empty or null URL, the pending request is dropped and the default image is shown.
      if (TextUtils.isEmpty(this.mUrl))
      {
        if (this.mImageContainer != null)
        {
          this.mImageContainer.cancelRequest();
          this.mImageContainer = null;
        }
        setDefaultImageOrNull();
        return;
      }
      // When the pending request is for the current URL this returns without asking the loader
      // again. Otherwise it is dropped and the default is shown before it is replaced.
      if ((this.mImageContainer != null) && (this.mImageContainer.getRequestUrl() != null))
      {
        if (this.mImageContainer.getRequestUrl().equals(this.mUrl)) {
          return;
        }
        this.mImageContainer.cancelRequest();
        setDefaultImageOrNull();
      }
      this.mImageContainer = this.mImageLoader.get(this.mUrl, new NetworkImageListener(this));
    }
  }
  
  /**
   * A default image id of 0 means there is none, so the image is cleared instead.
   */
  private void setDefaultImageOrNull()
  {
    if (this.mDefaultImageId != 0) {
      setImageResource(this.mDefaultImageId);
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
   * The bitmap and the pending request are cleared only when a request is pending, so the next
   * layout after reattaching asks the loader afresh.
   */
  @Override
  protected void onDetachedFromWindow()
  {
    if (this.mImageContainer != null)
    {
      this.mImageContainer.cancelRequest();
      setImageBitmap(null);
      this.mImageContainer = null;
    }
    super.onDetachedFromWindow();
  }
  
  @Override
  protected void onLayout(boolean changed, int left, int top, int right, int bottom)
  {
    super.onLayout(changed, left, top, right, bottom);
    loadImageIfNecessary(true);
  }
}
