/*
 * Keeps saved user entries as one serialized String in the app-private file syuser.so, with
 * entries joined by "|". appendString reads that String, skips entries already present, and
 * rewrites the file through writeUserInfo, which deletes the old file first. readUsername returns
 * "" when the file is missing or cannot be read. getSdCardFile and copyFile give a path under
 * external storage and copy bytes between paths.
 */
package com.syrorix.sdk;

import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.Arrays;

public class UserSerializable {
	private static final String FILE_NAME = "syuser.so";

	/**
	 * 获取存放用户信息的文件
	 */
	public static File getFile(Context context) {
		// The file lives in the app's private files directory.
		File file = new File(context.getFilesDir(), FILE_NAME);
		if (file.exists()) {
			file.mkdir();
		}
		return file;
	}
	/**
	 * Only the "sytx" directory is created here; the returned file itself is not.
	 */
	public static File getSdCardFile(Context context) {
		String path = Environment.getExternalStorageDirectory().getAbsolutePath();
		File f = new File(path, "sytx");
		File file = new File(f, FILE_NAME);
		if (!f.exists()) {
			f.mkdirs();
		}
		return file;
	}

	/**
	 * 将数据写入文件
	 * 
	 * @param context
	 * @param userInfo
	 */
	public static void writeUserInfo(Context context, String userInfo) {
		try {
			File f = getFile(context);
			// The old file is removed first, so the file holds only the one String written next.
			deleteUserInfo(context);
			ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(f));
			out.writeObject(userInfo);
			out.close();
		} catch (IOException e) {
			Log.e("zz", e.getMessage(), e);
			e.printStackTrace();
		}
	}
	/**
	 * 追加用户信息，已存在时不重复写入
	 * 
	 * @param userInfo
	 */
	public static void appendString(Context context ,String userInfo) {
		// The whole list is read, and any change rewrites the whole file.
		String saveuserinfo=readUsername(context);
		if (TextUtils.isEmpty(saveuserinfo)) {
			writeUserInfo(context, userInfo);
		} else {
			// The duplicate check compares whole entries.
			if (!Arrays.asList(saveuserinfo.split("\\|")).contains(userInfo)) {
				// Example: stored "a|b" plus "c" becomes "a|b|c", while adding "b" writes nothing.
				// The split uses "\\|" because a bare | is regex alternation.
				saveuserinfo = saveuserinfo + "|" +userInfo;
				writeUserInfo(context, saveuserinfo);
			}
		}
	}
	public static void deleteUserInfo(Context context) {
		File f = getFile(context);
		if (f.exists()) {
			f.delete();
		}
	}
	

	/**
	 * 从默认文件读取数据
	 */
	public static String readUsername(Context context) {
		return readUsername(context, getFile(context));
	}

	/**
	 * 从文件中读取数据
	 */
	public static String readUsername(Context context, File file) {
		ObjectInputStream in = null;
		// "" is returned both when the file is absent and when reading throws, for example on
		// content that is not a serialized object.
		String info = "";
		try {
			if (file.exists()) {
				in = new ObjectInputStream(new FileInputStream(file));
					Object userInfo = in.readObject();
					info = userInfo.toString();

			}
		} catch (Exception e) {
			Log.e("zz", "read::" + e.getMessage(), e);
		} finally {
			if (in != null) {
				try {
					in.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return info;
	}
	/**
	 * 复制单个文件
	 * 
	 * @param oldPath
	 *            String 原文件路径
	 * @param newPath
	 *            String 复制后路径
	 */
	public static void copyFile(String oldPath, String newPath){
		try {
			int bytesum = 0;
			int byteread = 0;
			File oldfile = new File(oldPath);
			if (oldfile.exists()) { // 文件存在时
				try (InputStream inStream = new FileInputStream(oldPath); // 读入原文件
						FileOutputStream fs = new FileOutputStream(newPath)) {
					// Up to 1444 bytes are copied per pass, and the running total is printed after
					// each chunk.
					byte[] buffer = new byte[1444];
					while ((byteread = inStream.read(buffer)) != -1) {
						bytesum += byteread; // 字节数 文件大小
						System.out.println(bytesum);
						fs.write(buffer, 0, byteread);
					}
				}
			}
		} catch (Exception e){
			// A missing source file does nothing, and I/O errors are only logged, so callers
			// cannot tell whether a copy happened.
			Log.d("zz", "复制单个文件操作出错", e);
			e.printStackTrace();
		}
	}

}
