package net.dravator.zwh.web;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.lang.reflect.Field;
import java.util.ArrayList;

/**
 * Turns JSON text into entities with Gson, so a JSON key fills the entity field of the same name,
 * and what the app writes with Gson reads back the same.
 */
public class JsonParse {

	private static JsonParse jsonParse = new JsonParse();

	private Gson gson = new Gson();

	public static JsonParse getJsonParse() {
		return jsonParse;
	}

	/**
	 * key "" reads json as an array (the lists the app saves); any other key reads that member of
	 * a JSON object, as the server's {"data":[...]} replies. A single object there gives a list of
	 * one. Returns null when the text is not of that shape.
	 */
	public ArrayList<Object> parseWebDataToList(String key, String json, Class<?> cla) {
		return parseWebDataToList(key, json, cla, null, null, null);
	}

	/**
	 * As above; besides, the array under childKey in each item is read as childcla objects and
	 * set into the item's field named childlistKey (an empty list when the item has none). For
	 * example {"data":[{"id":"7","List":[{...}]}]} with childKey "List" and childlistKey
	 * "listdata" fills RecommentListEntity.listdata.
	 */
	public ArrayList<Object> parseWebDataToList(String key, String json, Class<?> cla, Class<?> childcla, String childKey,
			String childlistKey) {
		try {
			JsonElement root = JsonParser.parseString(json);
			JsonElement items = (key == null || key.length() == 0) ? root : root.getAsJsonObject().get(key);
			if (items == null || items.isJsonNull()) {
				return null;
			}
			if (items.isJsonObject()) {
				JsonArray one = new JsonArray();
				one.add(items);
				items = one;
			}
			ArrayList<Object> alObjects = new ArrayList<Object>();
			for (JsonElement item : items.getAsJsonArray()) {
				Object object = gson.fromJson(item, cla);
				if (childcla != null && item.isJsonObject()) {
					ArrayList<Object> children = new ArrayList<Object>();
					JsonElement childItems = ((JsonObject) item).get(childKey);
					if (childItems != null && childItems.isJsonArray()) {
						for (JsonElement child : childItems.getAsJsonArray()) {
							children.add(gson.fromJson(child, childcla));
						}
					}
					Field field = cla.getDeclaredField(childlistKey);
					field.setAccessible(true);
					field.set(object, children);
				}
				alObjects.add(object);
			}
			return alObjects;
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * Reads a JSON object into cla; null when the text is not one.
	 */
	public Object parseWebDataToObject(String json, Class<?> cla) {
		try {
			return gson.fromJson(json, cla);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}
}
