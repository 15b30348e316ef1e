/*
 * Maps an object's public instance fields to and from a JSON object by reflection, so subclasses
 * only declare public fields. fromJson walks getFields, which includes inherited public fields,
 * skips static and final ones, and fills String, int, long, double, float and boolean fields.
 * toJsonObject walks the same fields and writes Map, String, Number and Boolean values.
 * fromJsonStr parses text and delegates to fromJson.
 */
package com.renvora.plat.dataopt;

import android.util.Log;

import java.io.Serializable;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.Map;

import org.json.JSONObject;

/**
 * 可序列化数据的基类：按公有字段名与 JSON 键一一对应进行读写。
 * 服务器返回的 JSON 键名必须与字段名完全一致（如 UserId、app_workstep）。
 * String 字段用 optString，int 字段用 optInt，依此类推；JSON 中没有的键保留字段原值
 * （原值为 null 的 String 字段取 ""）。
 */
public class BaseSerializableData implements Serializable {

	private static final long serialVersionUID = 1L;

	// 由 JSON 对象填充各公有字段
	public boolean fromJson(JSONObject jsData) {
		boolean bRet = false;
		if (jsData == null)
			return bRet;
		try {
			for (Field field : getClass().getFields()) {
				int mod = field.getModifiers();
				if (Modifier.isStatic(mod) || Modifier.isFinal(mod))
					continue;
				String name = field.getName();
				Class<?> type = field.getType();
				if (type == String.class) {
					Object cur = field.get(this);
					field.set(this, jsData.optString(name, cur == null ? "" : cur.toString()));
				} else if (!jsData.has(name)) {
					continue;
				} else if (type == int.class) {
					field.setInt(this, jsData.optInt(name, field.getInt(this)));
				} else if (type == long.class) {
					field.setLong(this, jsData.optLong(name, field.getLong(this)));
				} else if (type == double.class) {
					field.setDouble(this, jsData.optDouble(name, field.getDouble(this)));
				} else if (type == float.class) {
					// There is no optFloat, so the value is read as a double and narrowed; for
					// example, 0.1 becomes 0.1f.
					field.setFloat(this, (float) jsData.optDouble(name, field.getFloat(this)));
				} else if (type == boolean.class) {
					field.setBoolean(this, jsData.optBoolean(name, field.getBoolean(this)));
				}
			}
			// An exception on one field ends the loop, leaving earlier fields set and later ones
			// untouched, and the method then returns false.
			bRet = true;
		} catch (Exception e) {
			Log.e("BaseSerializableData", e.toString());
		}
		return bRet;
	}

	// 由 JSON 字符串填充各公有字段，字符串不是 JSON 对象时返回 false
	public boolean fromJsonStr(String jsonString) {
		boolean bRet = false;
		try {
			bRet = fromJson(new JSONObject(jsonString));
		} catch (Exception e) {
			Log.e("BaseSerializableData", e.toString());
		}
		return bRet;
	}

	// 把各公有字段按字段名写入 JSON 对象
	public JSONObject toJsonObject() {
		JSONObject jRet = new JSONObject();
		try {
			for (Field field : getClass().getFields()) {
				int mod = field.getModifiers();
				if (Modifier.isStatic(mod) || Modifier.isFinal(mod))
					continue;
				Object value = field.get(this);
				if (value instanceof Map) {
					jRet.put(field.getName(), new JSONObject((Map<?, ?>) value));
				} else if (value instanceof String || value instanceof Number || value instanceof Boolean) {
					jRet.put(field.getName(), value);
				}
			}
		} catch (Exception e) {
			Log.e("BaseSerializableData", e.toString());
		}
		return jRet;
	}
}
