/*
 * Google Play channel: luaInit builds a Billing from keys Lua put in mBundle, and payment,
 * activity results and onDestroy are forwarded to it.
 */
package com.torvefen.engine.android.pay.google;

import android.app.Activity;
import android.content.Intent;

import com.torvefen.engine.android.pay.ChargeBase;

public class ChargeGoogle extends ChargeBase{
	
	public static final int THIRD_FUNCTION_ID_INIT_ITEM_LIST = 1;
	
	private Billing billing = null;
	
	public ChargeGoogle() {
		super();
	}

	@Override
	public void init(Activity activity) {
		super.init(activity);
		System.out.println("init google charge!");
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if(billing != null){
            billing.onActivityResult(requestCode, resultCode, data);
		}
	}
	
	@Override
	public void onDestroy(){
		super.onDestroy();
		if(billing != null){
			billing.onDestroy();
		}
	}
	
	@Override
	public void payment(String itemID,
			final ChargeListener listener) {
		// Drops the first character, e.g. "Xgold" becomes "gold"; billing must already exist from
		// luaInit.
		itemID = itemID.substring(1, itemID.length());
		String payload = getUserData().getString("payload");
		// Reset so the payload is used for one purchase only; a missing payload reaches Billing as
		// null and becomes empty there.
		getUserData().putString("payload", "");
		
		billing.payment(itemID, payload);
	}
	
	@Override
	public void luaInit(){
		//创建billing
		if(mBundle.containsKey("base64EncodedPublicKey")){
			String ticket = mBundle.getString("base64EncodedPublicKey");
			
			billing = new Billing(_activity, ticket);
		}
        
        if(mBundle.containsKey("ITEM_ID_LIST")){
        	// Pipe-separated, e.g. "a|b|c" gives three IDs; stored only when a Billing was
        	// created.
        	String[] array = mBundle.getString("ITEM_ID_LIST").split("\\|");
            if(billing != null){
            	Billing.initItemIDList(array);
            }
        }
    }
}
