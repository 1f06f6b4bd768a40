package com.syrorix.model;

import android.os.Environment;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.HashMap;
import java.util.Map;

/**
 * The "userinfo" file on external storage that SYTXApi.saveUserToSd writes: one saved account a
 * line, "name:pwd:uid", newest first.
 */
public class Fguser{
	public static File getFile() {
		return new File(Environment.getExternalStorageDirectory(), "userinfo");
	}

	public boolean isFile() {
		return getFile().isFile();
	}

	/**
	 * @return the lines under the keys "user0", "user1" ...; empty when the file can't be read
	 */
	public Map<String, String> userMap() {
		Map<String, String> map = new HashMap<String, String>();
		try {
			BufferedReader reader = new BufferedReader(new InputStreamReader(new FileInputStream(getFile()), "UTF-8"));
			String line;
			while ((line = reader.readLine()) != null) {
				map.put("user" + map.size(), line);
			}
			reader.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return map;
	}
}
