/*
 * Wraps one shared Gson instance behind static helpers. The helpers turn objects into JSON, wrap
 * query rows in a total/root grid reply, escape a single string for use between double quotes, and
 * parse JSON arrays into lists. Every method goes through the same instance, so all output shares
 * one date pattern and one way of writing Clob columns.
 */
package com.galtenex.cocoon.core.utils.json;

import java.lang.reflect.Type;
import java.sql.Clob;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.google.gson.JsonPrimitive;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;
import com.google.gson.reflect.TypeToken;

/**
 * JSON转换工具(Gson), 日期格式 yyyy-MM-dd HH:mm:ss
 */
public final class JsonUtils {

	private JsonUtils(){}

	/**
	 * Every helper reuses this single static instance. Registering against the type hierarchy
	 * makes the serializer apply to any class that implements Clob, not only to the interface
	 * itself.
	 */
	private static final Gson GSON = new GsonBuilder()
			.setDateFormat("yyyy-MM-dd HH:mm:ss")
			.registerTypeHierarchyAdapter(Clob.class, new JsonSerializer<Clob>() {
				@Override
				public JsonElement serialize(Clob clob, Type type, JsonSerializationContext context) {
					try {
						// Clob positions start at 1, so this reads the content from its first
						// character for the full length; the int cast bounds the length to the int
						// range.
						return new JsonPrimitive(clob.getSubString(1, (int) clob.length()));
					} catch (SQLException e) {
						// A read failure is rethrown unchecked, so it aborts the whole toJson call
						// instead of writing a partial value.
						throw new JsonParseException(e);
					}
				}
			})
			.create();

	/**
	 * 对象转JSON字符串
	 */
	public static String object2Json(Object obj) {
		return GSON.toJson(obj);
	}

	/**
	 * 列表数据转表格数据 {"total":N,"root":[...]}
	 */
	public static String encodeResultListToJson(List<Map<String, Object>> rows, Long total) {
		Map<String, Object> result = new LinkedHashMap<String, Object>();
		result.put("total", total);
		// A null row list becomes an empty list, so root always holds an array. LinkedHashMap
		// keeps total ahead of root in the output.
		result.put("root", rows != null ? rows : new ArrayList<Map<String, Object>>());
		return GSON.toJson(result);
	}

	/**
	 * 转义字符串, 用于拼在JSON或JavaScript的双引号之间(null 原样返回)
	 */
	public static String escape(String text) {
		if (text == null) {
			return null;
		}
		String json = GSON.toJson(text);
		return json.substring(1, json.length() - 1);
	}

	/**
	 * JSON数组转列表, 如排序参数 [{"property":"x","direction":"ASC"}]
	 */
	public static List<Map<String, String>> json2List(String json) {
		return GSON.fromJson(json, new TypeToken<List<Map<String, String>>>(){}.getType());
	}

	/**
	 * JSON数组转指定类型的列表
	 */
	public static <E> List<E> json2List(String json, TypeToken<List<E>> typeToken) {
		return GSON.fromJson(json, typeToken.getType());
	}

}
