// Stand-in for the Cocos2d-x engine's Cocos2dxActivity: no GL surface and no native engine, only
// the hand-over of the activity to Cocos2dxHelper that the project's code relies on.
package org.cocos2dx.lib;

import android.app.Activity;
import android.os.Bundle;

public abstract class Cocos2dxActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Cocos2dxHelper.init(this);
	}
}
