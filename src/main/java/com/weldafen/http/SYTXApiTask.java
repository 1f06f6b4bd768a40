/*
 * Runs one server call on its own thread. The request is signed, sent as a form, and the reply
 * body is read as UTF-8. The reply is then read into the model class registered for the action,
 * and the result goes to the listener. A transport failure or a non-200 status goes to onError,
 * and an unreadable reply goes to onSuccess(null). Each instance is used once through start().
 */
package com.weldafen.http;

import com.syrorix.model.Fusionpay;
import com.syrorix.sdk.SytxUser;
import com.weldafen.config.WebApi;
import com.weldafen.model.InitMsg;
import com.weldafen.model.LoginMessage;
import com.weldafen.model.UpdateApp;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * Posts the params as a form to the action's URL, signed with the app key (sign: the MD5 of
 * "k1=v1&k2=v2..." in key order followed by the key), and hands the JSON answer, read into the
 * action's model, to the listener. An action without a model hands on the JSONObject itself.
 */
public class SYTXApiTask extends ApiAsyncTask {
	/**
	 * Looked up with mUrl, so a model is used only when the task's URL equals one of these action
	 * constants exactly; any other URL gets the raw JSONObject.
	 */
	private static final Map<String, Class<?>> MODELS = new HashMap<String, Class<?>>();
	static {
		MODELS.put(WebApi.ACTION_FUSIONINIT, InitMsg.class);
		MODELS.put(WebApi.ACTION_LOGON, LoginMessage.class);
		MODELS.put(WebApi.ACTION_REGISTER, LoginMessage.class);
		MODELS.put(WebApi.ACTION_FUSIONLOGIN, LoginMessage.class);
		MODELS.put(WebApi.ACTION_UPDATE, UpdateApp.class);
		MODELS.put(WebApi.ACTION_FUSIONPAY, Fusionpay.class);
	}

	private final String mUrl;
	private final ApiRequestListener mListener;
	private final HashMap<String, Object> mParams;
	private final String mAppKey;

	public SYTXApiTask(String url, ApiRequestListener listener, HashMap<String, Object> params, String appKey) {
		mUrl = url;
		mListener = listener;
		mParams = params;
		mAppKey = appKey;
	}

	public static String sign(Map<String, ?> params, String appKey) throws Exception {
		StringBuilder text = new StringBuilder();
		// TreeMap sorts the keys by case-sensitive string order, so the signature does not depend
		// on HashMap order, e.g. {appid=7, agent=a} gives "agent=a&appid=7&".
		for (Map.Entry<String, ?> e : new TreeMap<String, Object>(params).entrySet()) {
			text.append(e.getKey()).append('=').append(e.getValue()).append('&');
		}
		// The key follows the trailing '&', so the example hashes "agent=a&appid=7&" plus the key.
		// Values are signed raw, not URL-encoded.
		byte[] md5 = MessageDigest.getInstance("MD5").digest((text + appKey).getBytes("UTF-8"));
		StringBuilder hex = new StringBuilder();
		for (byte b : md5) {
			// Masking to 0..255 keeps each byte to two lowercase hex digits, giving 32 characters
			// in all.
			hex.append(String.format("%02x", b & 0xff));
		}
		return hex.toString();
	}

	@Override
	public void run() {
		String answer;
		try {
			// The sign goes first; the other fields follow in HashMap order and are URL-encoded,
			// and the server is expected to sort them again.
			StringBuilder form = new StringBuilder("sign=" + sign(mParams, mAppKey));
			for (Map.Entry<String, Object> e : mParams.entrySet()) {
				form.append('&').append(e.getKey()).append('=')
						.append(URLEncoder.encode(String.valueOf(e.getValue()), "UTF-8"));
			}
			HttpURLConnection conn = (HttpURLConnection) new URL(mUrl).openConnection();
			conn.setConnectTimeout(10000);
			conn.setReadTimeout(15000);
			// The method comes from WebApi.HttpTypeMap for this URL; a missing entry throws, and
			// the catch below turns that into onError(-1).
			conn.setRequestMethod(WebApi.HttpTypeMap.get(mUrl).toUpperCase());
			conn.setDoOutput(true);
			conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
			OutputStream out = conn.getOutputStream();
			out.write(form.toString().getBytes("UTF-8"));
			out.close();
			// Any status other than 200 returns before the body is read, with the status as the
			// error code.
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				mListener.onError(conn.getResponseCode());
				return;
			}
			InputStream in = conn.getInputStream();
			ByteArrayOutputStream body = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			for (int n; (n = in.read(buffer)) != -1;) {
				body.write(buffer, 0, n);
			}
			in.close();
			answer = body.toString("UTF-8");
		} catch (Exception e) {
			// Covers signing, connection, timeout (10 s to connect, 15 s to read) and read
			// failures alike.
			mListener.onError(-1);
			return;
		}
		Object model;
		try {
			JSONObject json = new JSONObject(answer);
			// A body that is not a JSON object, or a model field that cannot be filled, lands in
			// the catch below.
			model = MODELS.containsKey(mUrl) ? fill(MODELS.get(mUrl), json) : json;
		} catch (Exception e) {
			// The listener still gets onSuccess, so callers must treat null as a failed answer.
			model = null;
		}
		mListener.onSuccess(model);
	}

	/** Sets each field of the model from the JSON value of the same name. */
	private static Object fill(Class<?> type, JSONObject json) throws Exception {
		// Needs a public no-argument constructor, which every registered model has.
		Object model = type.newInstance();
		for (Field field : type.getDeclaredFields()) {
			String name = field.getName();
			// Keys missing from the reply leave the field at its initial value, e.g. InitMsg.users
			// stays an empty list.
			if (Modifier.isStatic(field.getModifiers()) || !json.has(name)) {
				continue;
			}
			field.setAccessible(true);
			if (field.getType() == boolean.class || field.getType() == Boolean.class) {
				field.set(model, json.getBoolean(name));
			} else if (field.getType() == List.class) {
				JSONArray array = json.getJSONArray(name);
				List<SytxUser> users = new ArrayList<SytxUser>();
				for (int i = 0; i < array.length(); i++) {
					JSONObject user = array.getJSONObject(i);
					users.add(new SytxUser(user.getString("uname"), user.getString("password"), user.getString("uid")));
				}
				field.set(model, users);
			} else {
				// Every other field type is filled as a string.
				field.set(model, json.getString(name));
			}
		}
		return model;
	}
}
