/*
 * Collects text, buttons, listeners and content for a themed dialog through chained setters, then
 * create inflates R.layout.dialog_custom and fills or hides each part of it. The body shows a
 * message, a custom view or a web view, in that order of priority. A single-choice list, when set,
 * takes the custom view's place. Unset buttons are hidden, and so is their whole bar when both are
 * unset. create then sizes the window to its content or to the display width minus padding, and
 * applies cancelability.
 */
package com.calderel.cleanboost.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.calderel.cleanboost.R;
import com.calderel.cleanboost.common.CommonHelper;

@SuppressLint("InlinedApi")
public class CustomDialogBuilder{
    private Context context;
    private String title;
    private String message;
    private String subMessage;
    private String positiveText;
    private String negativeText;
    private View customView;
    /**
     * When true and wrapContent is false, create sets the window height to half the display
     * height.
     */
    private boolean halfHeight;
    private WebView webView;
    private boolean useContentContainer;  //有些使用CustomView时使用一个容器（contentContainer）代替ll_dialog_message
    /**
     * 0 keeps the layout's own button background; any other value is a drawable resource that
     * create applies.
     */
    private int positiveBackgroundRes = 0;
    private int negativeBackgroundRes = 0;
    DialogInterface.OnClickListener positiveListener;
    DialogInterface.OnClickListener negativeListener;

    private boolean wrapContent = false; //为true时对话框宽高由内容决定
    private boolean cancelable = true; //对话框可取消性，默认是true
    private DialogInterface.OnCancelListener cancelListener;  //Dialog的取消监听器
    /**
     * A non-zero array resource id makes create build a single-choice list that replaces
     * customView; choiceChecked is the index checked at start.
     */
    private int choiceItemsId;
    private int choiceChecked;
    private DialogInterface.OnClickListener choiceListener;

    public boolean isWrapContent() {
		return wrapContent;
	}
    
	/**
	 * The context must be an Activity unless the dialog is created with wrapContent true, because
	 * the fixed-width path casts it.
	 */
	public CustomDialogBuilder(Context context) {
        this.context = context;
        context.getResources().getColor(R.color.nq_000000);
    }
        
    public CustomDialogBuilder setTitle(int titleId){
        title = (String) context.getText(titleId);
        return this;
    }
    
    public CustomDialogBuilder setTitle(String title){
        this.title = title;
        return this;
    }

    public CustomDialogBuilder setMessage(int messageId){
        message = context.getString(messageId);
        return this;
    }

    public CustomDialogBuilder setMessage(String message){
        this.message = message;
        return this;
    }

    /**
     * A WebView goes into the dialog's web view area, any other view into the message area.
     */
    public CustomDialogBuilder setView(View v){
        if (v instanceof WebView) {
            webView = (WebView) v;
        } else {
            customView = v;
        }
        return this;
    }

    /**
     * Lists the array's items with one checked; a tap reports the item's index to the listener.
     */
    public CustomDialogBuilder setSingleChoiceItems(int arrayId, int checkedItem, DialogInterface.OnClickListener listener){
        choiceItemsId = arrayId;
        choiceChecked = checkedItem;
        choiceListener = listener;
        return this;
    }

    /** The first button. */
    public CustomDialogBuilder setButton(int textId, DialogInterface.OnClickListener listener) {
        return setPositiveButton(textId, listener);
    }

    /** The second button. */
    public CustomDialogBuilder setSecondButton(int textId, DialogInterface.OnClickListener listener) {
        return setNegativeButton(textId, listener);
    }

    /**
     * Another alias for setPositiveButton, like setButton.
     */
    public CustomDialogBuilder setConfirmButton(int textId, DialogInterface.OnClickListener listener) {
        return setPositiveButton(textId, listener);
    }

    /**
     * A null text leaves the button hidden in create, whatever the listener.
     */
    public CustomDialogBuilder setPositiveButton(String text, DialogInterface.OnClickListener listener) {
        positiveText = text;
        positiveListener = listener;
        return this;
    }

    public CustomDialogBuilder setNegativeButton(String text, DialogInterface.OnClickListener listener) {
        negativeText = text;
        negativeListener = listener;
        return this;
    }

    /**
     * create applies the listener only when it is non-null; whether the back key or an outside
     * touch can cancel depends on setCancelable.
     */
    public CustomDialogBuilder setOnCancelListener(DialogInterface.OnCancelListener listener) {
        cancelListener = listener;
        return this;
    }

    /**
     * false also installs a SearchKeyListener as the dialog's key listener and stops outside
     * touches from cancelling.
     */
    public CustomDialogBuilder setCancelable(boolean cancelable) {
        this.cancelable = cancelable;
        return this;
    }

    /**
     * Unlike setView, this treats a WebView as an ordinary custom view.
     */
    public CustomDialogBuilder setCustomView(View v){
        customView = v;
        return this;
    }
       
    public CustomDialogBuilder setPositiveButton(int textId, final DialogInterface.OnClickListener listener) {
        positiveText = (String) context.getText(textId);
        positiveListener = listener;
        return this;
    }

    public CustomDialogBuilder setNegativeButton(int textId,final  DialogInterface.OnClickListener listener) {
        negativeText = (String) context.getText(textId);
        negativeListener = listener;
        return this;
    }
    
    /**
     * Creates the dialog; wrapContent sizes it to its content.
     */
    public CustomDialog create(boolean wrapContent) {
        // The flag stays set on this builder, so a later plain create() reuses it.
        this.wrapContent = wrapContent;
        return create();
    }

    /**
     * 创建一个对话框
     */
    @SuppressLint("InflateParams")
	public CustomDialog create() {
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		final CustomDialog dialog = new CustomDialog(context,R.style.DialogCustom);
		View layout = inflater.inflate(R.layout.dialog_custom, null);
		// The list overrides any view from setView or setCustomView; a tap only calls
		// choiceListener with the position and does not dismiss the dialog.
		if (choiceItemsId != 0) {
			ListView list = new ListView(context);
			list.setAdapter(new ArrayAdapter<CharSequence>(context, android.R.layout.simple_list_item_single_choice,
					context.getResources().getTextArray(choiceItemsId)));
			list.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
			list.setItemChecked(choiceChecked, true);
			list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					choiceListener.onClick(dialog, position);
				}
			});
			customView = list;
		}
		dialog.addContentView(layout, new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));

		// The gravity and dim amount belong to the dialog's own window.
		WindowManager.LayoutParams layoutParams = dialog.getWindow().getAttributes();
		//窗口FLAG，设置窗口的某些特性
		dialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
		//设置灰度
		layoutParams.gravity = Gravity.CENTER;
		// 0.2 darkens the content behind the dialog only lightly.
		layoutParams.dimAmount = 0.2f;
		dialog.getWindow().setAttributes(layoutParams);
		
		
		// 设置提示框标题
		if (TextUtils.isEmpty(title)) {
			// A null or empty title hides the whole title row.
			layout.findViewById(R.id.ll_dialog_title).setVisibility(View.GONE);
		} else {
			((TextView) layout.findViewById(R.id.tv_dialog_title))
					.setText(title);
		}
		// 设置提示框的信息内容
		if (this.message != null) {
			// A non-null message wins over customView and webView, which are then never added; an
			// empty string still counts as set.
			TextView tv = (TextView) layout.findViewById(R.id.tv_message);
			tv.setText(this.message);
            if(TextUtils.isEmpty(title)) {
            	// Without a title the message is centred with a top margin of 14 sp in pixels: at
            	// scaledDensity 2.0 that is 28 px.
            	LinearLayout.LayoutParams ll = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
						LinearLayout.LayoutParams.WRAP_CONTENT);
				ll.gravity = Gravity.CENTER;
				ll.topMargin = (int) (14 * context.getResources().getDisplayMetrics().scaledDensity);
				tv.setLayoutParams(ll);
				tv.setGravity(Gravity.CENTER_VERTICAL);
            }
		} else if (customView != null) {
			((LinearLayout) layout.findViewById(R.id.ll_dialog_message))
					.removeAllViews();
			// The message area is emptied either way; useContentContainer sends the view to the
			// contentview container instead.
			if (useContentContainer) {
				((LinearLayout) layout.findViewById(R.id.contentview))
						.setVisibility(View.VISIBLE);
				((LinearLayout) layout.findViewById(R.id.contentview))
						.addView(customView, new LinearLayout.LayoutParams(
								LinearLayout.LayoutParams.MATCH_PARENT,
								LinearLayout.LayoutParams.WRAP_CONTENT));
			} else {
				((LinearLayout) layout.findViewById(R.id.ll_dialog_message))
						.addView(customView, new LinearLayout.LayoutParams(
								LinearLayout.LayoutParams.MATCH_PARENT,
								LinearLayout.LayoutParams.WRAP_CONTENT));
			}
			dialog.setContentView(layout);
		} else if (webView != null) {
			// Colour 0 is fully transparent, so the dialog's background shows through the page.
			webView.setBackgroundColor(0);
			((TextView) layout.findViewById(R.id.tv_message))
					.setVisibility(View.GONE);
			((LinearLayout) layout.findViewById(R.id.ll_dialog_webview))
					.setVisibility(View.VISIBLE);
			((LinearLayout) layout.findViewById(R.id.ll_dialog_webview))
					.addView(webView, new LinearLayout.LayoutParams(
							LinearLayout.LayoutParams.MATCH_PARENT,
							LinearLayout.LayoutParams.WRAP_CONTENT));
		} else {
			((LinearLayout) layout.findViewById(R.id.ll_dialog_message))
					.setVisibility(View.GONE);
		}
		// The sub-message goes to a second text line that stays hidden unless set.
		if (this.subMessage != null) {
			TextView tv = (TextView) layout.findViewById(R.id.tv_message1);
			tv.setText(this.subMessage);
			tv.setVisibility(View.VISIBLE);
		}
		dialog.setContentView(layout);

		// 判断positiveButton和negativeButton是否都没有设置
		if (positiveText == null && negativeText == null) {
			((LinearLayout) layout.findViewById(R.id.ll_dialog_bottom_botton))
					.setVisibility(View.GONE);
		} else {
			// 如果设置了positiveButton
			if (positiveText != null) {
				((Button) layout.findViewById(R.id.btn_dialog_positiveButton))
						.setText(positiveText);
				((Button) layout.findViewById(R.id.btn_dialog_positiveButton))
						.setOnClickListener(new PositiveButtonListener(this, dialog));
				// Applied only to a shown button, on top of its text and listener.
				if (positiveBackgroundRes != 0) {
					((Button) layout
							.findViewById(R.id.btn_dialog_positiveButton))
							.setBackgroundDrawable(context.getResources()
									.getDrawable(positiveBackgroundRes));
				}
			} else {
				// With only one button set, the other button and the spacer between them are
				// hidden.
				layout.findViewById(R.id.btn_dialog_positiveButton)
						.setVisibility(View.GONE);
				layout.findViewById(R.id.tv_dialog_button_spacing)
						.setVisibility(View.GONE);
			}
			// 如果设置了negativeButton
			if (negativeText != null) {
				((Button) layout.findViewById(R.id.btn_dialog_negativeButton))
						.setText(negativeText);
				((Button) layout.findViewById(R.id.btn_dialog_negativeButton))
						.setOnClickListener(new NegativeButtonListener(this, dialog));
				if (negativeBackgroundRes != 0) {
					((Button) layout
							.findViewById(R.id.btn_dialog_negativeButton))
							.setBackgroundDrawable(context.getResources()
									.getDrawable(negativeBackgroundRes));
				}
			} else {
				layout.findViewById(R.id.btn_dialog_negativeButton)
						.setVisibility(View.GONE);
				layout.findViewById(R.id.tv_dialog_button_spacing)
						.setVisibility(View.GONE);
			}
		}
		// 设置窗口大小
		Window window = dialog.getWindow();
		// wrapContent lets the window take its content's size; otherwise width and optionally
		// height come from the display.
		if (isWrapContent()) {
			window.setLayout(WindowManager.LayoutParams.WRAP_CONTENT,
					WindowManager.LayoutParams.WRAP_CONTENT);
		} else {
			// The context is cast to Activity here; any other context fails with
			// ClassCastException.
			WindowManager wm = (WindowManager) ((Activity) context)
					.getWindowManager();

			Display display = wm.getDefaultDisplay();
			WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();

			if (halfHeight) {
				// For example, a 1920 px tall display gives a 960 px window.
				lp.height = display.getHeight() / 2;
			}

			// The helper's result for 22 is taken off each side: if it returns 66 on a 1080 px
			// wide display, the width is 1080 - 132 = 948.
			long padding = CommonHelper.dpToPx(context, 20 + 2);

			lp.width = (int) (display.getWidth() - padding * 2L);
			
			dialog.getWindow().setAttributes(lp);
		}
		
		if (cancelListener != null) {
		    	dialog.setOnCancelListener(cancelListener);
		}
		
		if(cancelable){
			dialog.setCancelable(true);
		}else{
			//使对话框不能被回退键取消
			dialog.setCancelable(false);
			// When the dialog is not cancelable, key events go to SearchKeyListener.
			dialog.setOnKeyListener(new SearchKeyListener(this));
		}
		
		// 点击对话框外部可取消对话框. This also makes the dialog cancelable, so it follows
		// cancelable.
		dialog.setCanceledOnTouchOutside(cancelable);
		// 设置对话框内容Builder
		dialog.setBuilder(this);

		// The dialog is returned unshown; callers call show().
		return dialog;
	}
}
