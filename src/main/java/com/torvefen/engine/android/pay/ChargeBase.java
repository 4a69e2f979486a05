/*
 * Default payment channel that subclasses override: init records the activity and stores the
 * manifest's GAME_CHANNEL value under GameChannel for the game, payment just shows a
 * not-yet-available dialog and reports a cancel, and the lifecycle hooks do nothing. Lua fills
 * mBundle with key/value pairs and registers callback IDs in mCustomCallback before calling
 * luaInit or payment, for subclasses to read.
 */
package com.torvefen.engine.android.pay;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.torvefen.engine.android.AndroidNativeAdapter;

import org.cocos2dx.lib.Cocos2dxHelper;

/**
 * 默认的实现，父类
 */
public class ChargeBase {
	/**
	 * Static fields are shared by every ChargeBase instance; _activity is overwritten by each init
	 * call.
	 */
	protected static Activity _activity = null;
	protected static  Bundle _userData = null ; // 用户自定义的数据
	protected static String _userName = null;
	protected static String _paymentSMSCode = null;
	protected static String _paymentType = null;
	//显示等待界面
	private  ProgressDialog _progressDialog;	
	
	
	public Bundle mBundle = null;//开放给lua调用的bundle
	/**
	 * Ten slots indexed 0-9; an unused slot holds 0.
	 */
	public int[] mCustomCallback = new int[10];//开放给lua的回调函数列表
	
	public ChargeBase(){
		mBundle = new Bundle();
	}
	
	/**
	 * 初始化支付接口，并读取渠道名保存给游戏
	 * 
	 * @param activity
	 *            -当前Activity
	 */
	public void init(Activity activity) {
		_activity = activity;
		String channel = "";
		// Any exception, such as a manifest without meta-data, is only printed, and channel keeps
		// the empty string that is then saved.
		try {  
		    ApplicationInfo appInfo = activity.getPackageManager()  
		            .getApplicationInfo(activity.getPackageName(), PackageManager.GET_META_DATA);  
		    channel = appInfo.metaData.getString("GAME_CHANNEL");  
		} catch (Exception e) {  
		    e.printStackTrace();
		}

		Cocos2dxHelper.setStringForKey("GameChannel", channel);
	}

	public void clearUserData(){
		// Replaces rather than empties the bundle, so a reference taken earlier from getUserData
		// keeps the old entries.
		mBundle = new Bundle();
		return;
	}
	
	public void addUserDataForString(String name,String value){
		mBundle.putString(name, value);
		return;
	}
	public void addUserDataForInteger(String name,int value){
		mBundle.putInt(name, value);
		return;
	}
	
	public Bundle getUserData(){
		return mBundle;
	}

	/**
	 * 支付接口，默认实现提示功能尚未开放并回调取消
	 * 
	 * @param itemID
	 *            - 商品ID
	 * @param listener
	 *            - 支付回调接口
	 */
	public void payment(String itemID,
			final ChargeListener listener) {

		// The listener is told the user cancelled right after the dialog is shown, with an empty
		// message.
		AndroidNativeAdapter.showBaseDialog("提示", "此功能尚未开放，尽请期待");
		listener.onCancel("");
	}

	/**
	 * 退出游戏，默认直接回调退出
	 * 
	 * @param exitListener
	 */
	public void exitGame(final ChargeExitListener exitListener) {
		// Calls back immediately, with no confirmation step.
		exitListener.onExit();
	}

	/**
	 * 支付渠道的资源释放操作
	 */
	public void release() {
	}

	/**
	 * activity的onPause中调用
	 */
	public void onPause() {
	}

	/**
	 * activity的onStop中调用
	 */
	public void onStop() {
	}

	/**
	 * activity的onResume中调用
	 */
	public void onResume() {
	}

	/**
	 * activity的onRestart中调用
	 */
	public void onRestart() {
	}
	
	/**
	 * activity的onDestroy中调用
	 */
	public void onDestroy() {
	}
	
	/**
	 * activity的onNewIntent中调用
	 */
	public void onNewIntent(Intent intent){
	}

	/**activity的onActionResult中调用
	 * 
	 * @param requestCode
	 * @param resultCode
	 * @param data
	 */
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		
	}
	
	public static interface ChargeListener {
		/**
		 * 付款失败，参数msg:失败信息。
		 * @param msg
		 */
	    public void onFailed(String msg);

	    /**
	     * 用户取消支付。
	     * @param msg
	     */
	    public void onCancel(String msg);

	    /**
	     * 用户付款成功。
	     * @param msg
	     */
	    public void onSuccess(String msg);
	}
	
	public static interface ChargeExitListener {

		/**
		 * 退出游戏。
		 */
		public void onExit();
	}
	
	public interface ChargeLoginListener {
		/**
		 * 登录失败。
		 */
	    public void onFailed(int code,String sign,String uid,int type);
	    
	    /**
	     * 用户取消登录。
	     */
	    public void onCancel();
	    
	    /**
	     * 用户登录成功。
	     */
	    public void onSuccess(int code,String sign,String uid,int type);
	}
	
	// 额外的一些操作
	public void thirdFunction(int flag,String paramJson){
		
	}
	
	/**
	 * 由lua调用的一些初始化函数
	 */
	public void luaInit(){
		
	}
	/**
	 * 由lua带参数调用的初始化函数
	 * @param paramJson
	 */
	public void luaInitJson(String paramJson){
		
	}
	
	/**
	 * 清空自定义回调
	 */
	public void clearCustomCallback(){
		// A fresh array of zeros, discarding every registered ID.
		mCustomCallback = new int[10];
	}
	
	/**
	 * 添加一个自定义回调，用于第三方与java侧交互事件的触发。范围0-9
	 * @param index
	 * @param funID
	 */
	public void addCustomCallback(int index,int funID){
		// Indexes outside 0-9 are ignored; e.g. index 10 leaves the array unchanged. A second call
		// for the same index overwrites the ID.
		if(index >= 0 && index < mCustomCallback.length){
			mCustomCallback[index] = funID;
		}
		return;
	}
	
	/**
	 * 获取参数
	 * @return
	 */
	public Bundle getParamBundle(){
		// Same bundle as getUserData.
		return mBundle;
	}
}
