/*
 * Drives Google Play in-app billing through IabHelper: the constructor starts setup and, once it
 * succeeds, queries the inventory so that an already-owned item from ITEM_ID_LIST is consumed.
 * payment launches a purchase flow whose result comes back through onActivityResult into
 * mPurchaseFinishedListener, which also consumes the purchase. Each consume is started with
 * mConsumeFinishedListener, which reports success or failure to Lua through LuaCallbackManager.
 * After onDestroy disposes the helper, each listener sees mHelper as null and returns without
 * acting.
 */
package com.torvefen.engine.android.pay.google;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.torvefen.engine.android.LuaCallbackManager;
import com.torvefen.engine.android.pay.google.util.IabHelper;
import com.torvefen.engine.android.pay.google.util.IabResult;
import com.torvefen.engine.android.pay.google.util.Inventory;
import com.torvefen.engine.android.pay.google.util.Purchase;

import org.json.JSONObject;

public class Billing {
	//自定义log的tag
    String TAG = "GoogleTest";
    //测试用的商品id
    static String GOLD_TEST_100 = "1";    
    //商品id列表，允许多个id同时发起订单查询
    static String[] ITEM_ID_LIST = new String[0];
    //当前的activity
    Context mContext = null;
    // 请求订单
    static final int RC_REQUEST = 1008611;
    
    // The helper object
    IabHelper mHelper;

    boolean mIsPremium;

    // 查询完订单后的回调
	IabHelper.QueryInventoryFinishedListener mGotInventoryListener = new IabHelper.QueryInventoryFinishedListener() {
    	
        public void onQueryInventoryFinished(IabResult result, Inventory inventory) {

            if (mHelper == null) return;

            // 查询订单是否失败
            if (result.isFailure()) {
                complain("Failed to query inventory: " + result);
                return;
            }

			// Stops at the first owned item in list order, so at most one purchase is consumed per
			// query.
			for(int i = 0;i < ITEM_ID_LIST.length;i++){
				// 查询订单信息里是否含有该商品
				Purchase gasPurchase = inventory.getPurchase(ITEM_ID_LIST[i]);
				if (gasPurchase != null
						&& verifyDeveloperPayload(gasPurchase)) {
					//有该商品
					mHelper.consumeAsync(gasPurchase, mConsumeFinishedListener);
					return;
				}
			}
        }
    };

    // Callback for when a purchase is finished
    IabHelper.OnIabPurchaseFinishedListener mPurchaseFinishedListener = new IabHelper.OnIabPurchaseFinishedListener() {
        public void onIabPurchaseFinished(IabResult result, Purchase purchase) {
            if (mHelper == null) return;

            if (result.isFailure()) {
                complain("Error purchasing: " + result);
                return;
            }
            if (!verifyDeveloperPayload(purchase)) {
                complain("Error purchasing. Authenticity verification failed.");
                return;
            }

			// 表示购买成功
			mHelper.consumeAsync(purchase, mConsumeFinishedListener);
		}
	};

	IabHelper.OnConsumeFinishedListener mConsumeFinishedListener = new IabHelper.OnConsumeFinishedListener() {
        public void onConsumeFinished(Purchase purchase, IabResult result) {
        	String rtValue = "";
            if (mHelper == null) return;
            JSONObject outJson = new JSONObject();
            if (result.isSuccess()) {
                try {
        			outJson.put("Payload", purchase.getDeveloperPayload());
        			outJson.put("item", purchase.getSku());
        			outJson.put("OrginalJson",new JSONObject(purchase.getOriginalJson()));
        			// The signature length is zero-padded to three digits: length 7 gives "007",
        			// 88 gives "088", 256 stays "256".
        			int len = purchase.getSignature().toString().length();
        			String strLen = String.valueOf(len);
        			if(len < 100){
        				strLen = '0' + strLen;
        			}
        			if(len < 10){
        				strLen = '0' + strLen;
        			}
        			// Result string is the padded length, then the signature, then the JSON, e.g.
        			// "007" + seven signature characters + "{...}".
        			rtValue = rtValue + strLen + purchase.getSignature().toString() + outJson.toString();
        		} catch (Exception e) {
        			e.printStackTrace();
        		}
            	// If building the string threw, rtValue is still empty here and the success
            	// callback gets an empty string.
            	LuaCallbackManager.performLuaCallback(LuaCallbackManager.LUA_CALLBACK_PAYMENT_SUCCESS, rtValue);
                saveData();
            } else {
                complain("Error while consuming: " + result);
                
                try {
        			// The failure payload carries the helper's response code and message under
        			// eCode and msg.
        			outJson.put("eCode", result.getResponse());
        			outJson.put("msg", result.getMessage());
        		} catch (Exception e) {
        			e.printStackTrace();
        		}
            	LuaCallbackManager.performLuaCallback(LuaCallbackManager.LUA_CALLBACK_PAYMENT_FAILED, outJson.toString());

            }
        }
    };
    
    /**
     * 当前类的构造函数
     * @param context
     * @param ticket
     */
	public Billing(Context context, String ticket) {
		
		mContext = context;
		// 创建一个IabHelper,传入当前的activity和用于验证的票据
		mHelper = new IabHelper(context, ticket);

		// 允许log
		mHelper.enableDebugLogging(true);
		// 准备验证
		mHelper.startSetup(new IabHelper.OnIabSetupFinishedListener() {
			public void onIabSetupFinished(IabResult result) {

				// On failure the startup inventory query is skipped.
				if (!result.isSuccess()) {
					// 初始化失败
					complain("Problem setting up in-app billing: " + result);
					return;
				}

				// 可以正常的查询列表了
				if (mHelper == null){
					return;
				}
				// 同步一次商品列表
				mHelper.queryInventoryAsync(mGotInventoryListener);
			}
		});
	}
    // 回调，告诉Activity购买有了结果
    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        // After onDestroy this returns false without passing the result on.
        if (mHelper == null) return false;

        // Pass on the activity result to the helper for handling
        return mHelper.handleActivityResult(requestCode, resultCode, data);
    }

    /**
     * Returns true for every purchase, so only the IabResult outcome decides whether a purchase is
     * consumed.
     */
    boolean verifyDeveloperPayload(Purchase p){
		p.getDeveloperPayload();
		return true;
	};
	
	public void onDestroy(){
        if (mHelper != null) {
        	mHelper.dispose();
        	// Nulling the field is what the listeners and onActivityResult check to stop working
        	// after disposal; a second call does nothing.
        	mHelper = null;
        }
	}

	void complain(String message){
		
	}
	
	void alert(String message){
		
	}
	
	void saveData(){
		
	}
	
	void loadData(){
		
	}

	/**
	 * 发起一次新的订单请求
	 * @param ID
	 * @param order
	 */
	public void payment(String ID,String order){
		// A null order becomes an empty developer payload.
		if(order == null){
			order = "";
		}
		// mContext must be an Activity for this cast to succeed.
		mHelper.launchPurchaseFlow((Activity)this.mContext, ID, RC_REQUEST,
				mPurchaseFinishedListener, order);
	}
	
	public static void initItemIDList(String[] itemList){
		ITEM_ID_LIST = itemList;
	}
}
