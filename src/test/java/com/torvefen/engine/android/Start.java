package com.torvefen.engine.android;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

/**
 * Starts the program under Robolectric, which plays Android's part: AppActivity is created,
 * resumed, paused and destroyed with the manifest's modules, and the log, with what reached the
 * Lua stand-in, is printed. Run with: mvn -q test -Dtest=Start -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
public class Start {
	@Test
	public void run() {
		// Sends Robolectric's log to stdout so the Lua lines show in the run output.
		ShadowLog.stream = System.out;
		ActivityController<AppActivity> game = Robolectric.buildActivity(AppActivity.class).create().start().resume();
		Object[] modules = {AndroidNativeAdapter.mAccount, AndroidNativeAdapter.mCharge, AndroidNativeAdapter.mADBase,
				AndroidNativeAdapter.mADBaseDesign, AndroidNativeAdapter.mCollection};
		for (Object module : modules) {
			// A module that did not load prints as null instead of throwing.
			System.out.println("module loaded: " + (module == null ? null : module.getClass().getName()));
		}
		game.pause().stop().destroy();
	}
}
