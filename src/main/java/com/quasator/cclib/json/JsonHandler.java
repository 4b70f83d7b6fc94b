/*
 * Converts between objects and JSON, turning Jackson's IOException into JsonException for callers.
 */
package com.quasator.cclib.json;

import java.io.IOException;

import org.codehaus.jackson.map.ObjectMapper;
import org.codehaus.jackson.type.TypeReference;

/**
 * Objects to JSON and back through one shared Jackson 1.x mapper.
 */
public class JsonHandler {
	/**
	 * Shared by all calls; a Jackson mapper may be used from many threads once configured.
	 */
	private static final ObjectMapper mapper = new ObjectMapper();

	public static String toJson(Object o) throws JsonException {
		try {
			return mapper.writeValueAsString(o);
		} catch (IOException e) {
			throw new JsonException(e);
		}
	}

	public static <T> T parseObject(String json, Class<T> clazz) throws JsonException {
		try {
			return mapper.readValue(json, clazz);
		} catch (IOException e) {
			throw new JsonException(e);
		}
	}

	/**
	 * A TypeReference carries generic types, e.g. new TypeReference<List<JsonTestPojo>>() {} for a
	 * list of beans.
	 */
	public static <T> T parseList(String json, TypeReference<T> type) throws JsonException {
		try {
			return mapper.readValue(json, type);
		} catch (IOException e) {
			throw new JsonException(e);
		}
	}
}
