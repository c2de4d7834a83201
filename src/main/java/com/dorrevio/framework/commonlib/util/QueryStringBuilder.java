/*
 * Turns an object's own instance fields into a URL query string. toFieldMap reads each field by
 * reflection into name and value text, then mapToQueryString URL-encodes each pair and joins the
 * pairs with &.
 */
package com.dorrevio.framework.commonlib.util;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

public class QueryStringBuilder {
	/**
	 * Reads only fields declared on params' own class, not inherited ones. Static fields are not
	 * request fields and are skipped.
	 */
	public static Map<String, String> toFieldMap(Object params)
			throws Exception {
		Map<String, String> result = new HashMap<String, String>();
		Class<?> clazz = params.getClass();
		// field.get runs without setAccessible, so a field this class cannot access throws, and
		// buildQuery then returns an empty string.
		for (Field field : clazz.getDeclaredFields()) {
			if (Modifier.isStatic(field.getModifiers())) {
				continue;
			}
			String name = field.getName();
			Object value = field.get(params);
			if (value != null) {
				// Arrays expand to indexed keys: ids = {3, 5} gives ids[0]=3 and ids[1]=5, and a
				// null element becomes the text null.
				if (value instanceof Integer[]) {
					Integer[] array = (Integer[]) value;

					for (int i = 0; i < array.length; i++) {
						result.put(name + "[" + i + "]",
								array[i] + "");
					}
				} else if (value instanceof String[]) {
					String[] array = (String[]) value;
					for (int i = 0; i < array.length; i++) {
						result.put(name + "[" + i + "]", array[i] + "");
					}
				} else {
					result.put(name, value.toString());
				}
			} else {
				// A null field is still sent, with an empty value.
				result.put(name, "");
			}
		}
		return result;
	}

	static String urlEncode(String value) {
		try {
			return URLEncoder.encode(value, "UTF-8");
		} catch (UnsupportedEncodingException ex) {
			throw new UnsupportedOperationException(ex);
		}
	}

	static String mapToQueryString(Map<?, ?> map) {
		StringBuilder string = new StringBuilder();
		// HashMap iteration order is unspecified, so the order of parameters in the result can
		// vary.
		for (Map.Entry<?, ?> entry : map.entrySet()) {
			if (string.length() > 0) {
				string.append("&");
			}

			string.append(String.format("%s=%s",
					urlEncode(entry.getKey().toString()),
					urlEncode(entry.getValue().toString())));
		}

		return string.toString();
	}

	public static String buildQuery(Object params) {
		String query;
		try {
			// null params give an empty query.
			query = params == null ? "" : mapToQueryString(toFieldMap(params));
		} catch (Exception e) {
			e.printStackTrace();
			query = "";
		}
		return query;
	}

}
