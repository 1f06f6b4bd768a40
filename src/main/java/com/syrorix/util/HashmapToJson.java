/*
 * Builds a JSONObject from the map and returns its text, e.g. {appid=7} gives {"appid":7}.
 */
package com.syrorix.util;

import org.json.JSONObject;

import java.util.HashMap;

/**
 * Turns a parameter map into a JSON object text.
 */
public class HashmapToJson {
	public String toJson(HashMap<String, Object> map) {
		return new JSONObject(map).toString();
	}
}
