// Stand-in for the DU ad SDK's DuAdNetwork: there is no ad server, so init only reads the
// placement ids that the config names ({"placements": [id, ...]}), and an ad loads only for one
// of them.
package com.duapps.ad.base;

import android.content.Context;
import android.util.Log;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashSet;
import java.util.Set;

public class DuAdNetwork {
	private static final Set<Integer> sPlacements = new HashSet<Integer>();

	public static void init(Context context, String config) {
		sPlacements.clear();
		try {
			JSONArray placements = new JSONObject(config).getJSONArray("placements");
			for (int i = 0; i < placements.length(); i++) {
				sPlacements.add(placements.getInt(i));
			}
		} catch (JSONException e) {
			Log.e("DuAdNetwork", "bad config: " + e.getMessage());
		}
	}

	public static boolean hasPlacement(int pid) {
		return sPlacements.contains(pid);
	}
}
