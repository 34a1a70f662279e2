/*
 * Keeps one app-wide choice between a Facebook and an AdMob ad source and forwards setup, layout
 * filling, loading and lifecycle calls to the factory of the chosen type. Callers go through
 * getInstance, call initAd to pick the type and build its factory, then use fillSpecialLayout,
 * addListener and loadAd. Each of these checks currentAdType and silently does nothing when that
 * type's factory is null. Lifecycle callbacks reach only the AdMob factory, and onDestroy releases
 * both factories and the stored listeners.
 */
package com.calderel.cleanboost.ad;

import android.content.Context;
import android.view.View;

import com.calderel.cleanboost.ad.admob.AdmobAdMoreFactory;
import com.calderel.cleanboost.ad.admob.AdmobLoadListener;

public class AdLoadManager implements UILifeHelper{

	/**
	 * Single shared instance, created lazily by getInstance.
	 */
	private static AdLoadManager admanager=null;
	private FaceBookAdMoreFactory mFaceBookAdMoreFactory;
	private AdRequestListener listener;
	/**
	 * Starts at 0, which is TYPE_FACEBOOK, until initAd sets it.
	 */
	private int currentAdType;
	private View specialView;
	private AdmobAdMoreFactory mAdmobAdMoreFactory;
	private AdmobLoadListener mAdmobLoadListener;
	/**
	 * facebook广告
	 */
	public static final int TYPE_FACEBOOK=0;
	/**
	 * admob广告
	 */
	public static final int TYPE_ADMOB=1;
	private AdLoadManager(){
		currentAdType=0;
	}
	/**
	 * Synchronized so concurrent first calls create only one instance.
	 */
	public static synchronized AdLoadManager getInstance(){
		if(admanager==null){
			admanager=new AdLoadManager();
		}
		return admanager;
	}
	/**
	 * @param useAdmob 是否使用admob广告
	 */
	public void initAd(Context context,boolean useAdmob){
		// Both branches call resetManager first, which clears the Facebook factory, the stored
		// listener and the view before the chosen factory is built.
		if(useAdmob){
			resetManager();
			currentAdType=TYPE_ADMOB;
			initAdmobAd(context);
			return;
		}
		resetManager();
		currentAdType=TYPE_FACEBOOK;
		initFacebook(context);
	}
	public int getCurrentAdType(){
		return currentAdType;
	}
	/**
	 * 获取已经显示的广告数量
	 * @return 已经显示的广告数量
	 */
	public int getShownCount(){
		// Only the Facebook type reports a count; AdMob, or a missing Facebook factory, gives 0.
		int num=0;
		switch (currentAdType) {
		case TYPE_FACEBOOK:
			if(mFaceBookAdMoreFactory==null){
				return num;
			}
			num=mFaceBookAdMoreFactory.GetShowedAdCount();
			break;

		default:
			break;
		}
		return num;
	}
	
	/**
	 * 设置admob加载广告的监听
	 * @param listener
	 */
	public void setAdmobLoadListener(AdmobLoadListener listener){
		this.mAdmobLoadListener=listener;
	}
	
	private void initAdmobAd(Context context){
		mAdmobAdMoreFactory=new AdmobAdMoreFactory(context);
		mAdmobAdMoreFactory.initAdView();
		// The AdMob listener is handed over only when the factory is created, so
		// setAdmobLoadListener must come before initAd to take effect.
		if(mAdmobLoadListener!=null){
			mAdmobAdMoreFactory.setAdmobLoadListener(mAdmobLoadListener);
		}
	}
	
	private void initFacebook(Context context){
		mFaceBookAdMoreFactory=new FaceBookAdMoreFactory(context);
		mFaceBookAdMoreFactory.initAdView();
	}
	/**
	 * 填充兼容特殊布局
	 */
	public void fillSpecialLayout(View specialLayout){
		// The view is stored even when no factory exists yet; call after initAd for the layout to
		// be filled.
		this.specialView=specialLayout;
		if(currentAdType==TYPE_FACEBOOK){
			if(mFaceBookAdMoreFactory==null){
				return;
			}
			mFaceBookAdMoreFactory.fillSpecialLayout(specialLayout);
		}else if(currentAdType==TYPE_ADMOB){
			if(mAdmobAdMoreFactory==null){
				return;
			}
			mAdmobAdMoreFactory.fillSpecialLayout(specialLayout);
		}
	}
	/**
	 * 加载广告
	 */
	public void loadAd(){
		if(currentAdType==TYPE_FACEBOOK){
			// Facebook loading also needs the factory's native ads manager to exist; otherwise
			// nothing is requested.
			if(mFaceBookAdMoreFactory==null||mFaceBookAdMoreFactory.listNativeAdsManager==null){
				return;
			}
			mFaceBookAdMoreFactory.loadAds();
		}else if(currentAdType==TYPE_ADMOB){
			if(mAdmobAdMoreFactory==null){
				return;
			}
			mAdmobAdMoreFactory.requestAd(true,true);
		}
	}
	/**
	 * 添加广告加载监听
	 * @param listener
	 */
	public void addListener(AdRequestListener listener){
		this.listener=listener;
		// Only the Facebook factory receives the listener, and only if initAd has already created
		// it.
		if(currentAdType==TYPE_FACEBOOK){
			if(mFaceBookAdMoreFactory==null){
				return;
			}
			mFaceBookAdMoreFactory.addRequestListener(listener);
		}else if(currentAdType==TYPE_ADMOB){

		}
	}
	/**
	 * 重置管理器
	 */
	public void resetManager(){
		mFaceBookAdMoreFactory=null;
		listener=null;
		specialView=null;
	}
	
	
	@Override
	public void onResume() {
		// Lifecycle callbacks go only to the AdMob factory.
		if(mAdmobAdMoreFactory!=null){
			mAdmobAdMoreFactory.onResume();
		}
	}
	@Override
	public void onPause() {
		if(mAdmobAdMoreFactory!=null){
			mAdmobAdMoreFactory.onPause();
		}
	}
	@Override
	public void onStart() {
		if(mAdmobAdMoreFactory!=null){
			mAdmobAdMoreFactory.onStart();
		}
	}
	@Override
	public void onStop() {
		if(mAdmobAdMoreFactory!=null){
			mAdmobAdMoreFactory.onStop();
		}
	}
	@Override
	public void onDestroy() {
		specialView=null;
		listener=null;
		mAdmobLoadListener=null;
		if(mFaceBookAdMoreFactory!=null){
			mFaceBookAdMoreFactory.clearResources();
			mFaceBookAdMoreFactory=null;
		}
		if(mAdmobAdMoreFactory!=null){
			// Unregisters the AdMob listener, then destroys and drops the factory, so later calls
			// find no factory and return early.
			mAdmobAdMoreFactory.setAdmobLoadListener(null);
			mAdmobAdMoreFactory.onDestroy();
			mAdmobAdMoreFactory=null;
		}
	}
	
}
