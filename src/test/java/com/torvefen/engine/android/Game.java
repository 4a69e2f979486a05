package com.torvefen.engine.android;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.cocos2dx.lib.Cocos2dxLuaJavaBridge;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;

/** Test helper: the program as Android starts it, and what reached the Lua stand-in. */
public class Game {
	/** AppActivity created, started and resumed, as the launcher starts it. */
	public static AppActivity start() {
		// setup() also runs postCreate and visible, going further than Start, which stops at
		// resume.
		return Robolectric.buildActivity(AppActivity.class).setup().get();
	}

	/** Each call that reached Lua, as "call HANDLE VALUE" or "release HANDLE". */
	public static List<String> lua() {
		return log(Cocos2dxLuaJavaBridge.TAG);
	}

	/** The messages logged under the tag. */
	public static List<String> log(String tag) {
		List<String> lines = new ArrayList<String>();
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
			// Only the message is kept; level, tag and throwable are dropped.
			lines.add(item.msg);
		}
		return lines;
	}

	/** Runs what has been posted to the main thread. */
	public static void idle() {
		// Runs tasks due at the current time; delayed posts stay queued.
		shadowOf(Looper.getMainLooper()).idle();
	}
}
