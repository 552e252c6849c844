package com.ixdevo.mach.android.openpos.hongbao;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.ixdevo.mach.android.util.cache.AssetJsonReader;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Builds the province to city names map of the buy form off the main thread, from the
 * province/city data the app ships (province_city.json), and hands it to the form's handler as
 * what 1 (an empty map when the data cannot be read).
 */
class DataSyncThread extends Thread {

	final LeshuaXiaoiBuyActivity activity;

	DataSyncThread(LeshuaXiaoiBuyActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		Map<String, List<String>> map = new LinkedHashMap<String, List<String>>();
		try {
			String json = AssetJsonReader.getInstance(activity).getJson();
			JsonArray provinces = JsonParser.parseString(json).getAsJsonObject()
					.getAsJsonArray("province_city");
			for (JsonElement p : provinces) {
				JsonObject province = p.getAsJsonObject();
				List<String> cities = new ArrayList<String>();
				JsonArray cityArray = province.getAsJsonArray("city");
				if (cityArray != null) {
					for (JsonElement c : cityArray) {
						cities.add(c.getAsJsonObject().get("city_name").getAsString());
					}
				}
				map.put(province.get("province_name").getAsString(), cities);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		activity.handler.obtainMessage(1, map).sendToTarget();
	}
}
