/*
 * Helpers for storing and loading objects with Java serialization, deleting a directory tree, and
 * taking a file-name extension. cacheToDisk and readFromDisk are both static synchronized, so they
 * lock the same class object and calls to them never overlap. Neither throws on failure: the write
 * returns false and the read returns null.
 */
package com.zalrerex.utils;

import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

/**
 *
 * 文件通用工具类
 */
public class FileUtil {
	private static String TAG =FileUtil.class.getName();
	/**
	 * 将实现序列化接口的对象,存储到文件中
	 *
	 * @param filePath 存储路径
	 * @param obj      存储对象
	 * @return 是否存储成功
	 */
	public static synchronized boolean cacheToDisk(String filePath, Object obj) {
		boolean isOk = false;
		File file = new File(filePath);
		FileOutputStream fos = null;
		ObjectOutputStream oos = null;
		try {
			// Missing parent directories and the file itself are created first, so a new path
			// under an absent folder can still be written.
			if(!file.getParentFile().exists()) {
				file.getParentFile().mkdirs();
			}
			if(!file.exists()) {
				file.createNewFile();
			}
			fos = new FileOutputStream(file);
			oos = new ObjectOutputStream(fos);
			oos.writeObject(obj);
			oos.flush();
			// This is set only after writeObject and flush both succeed; a non-serializable object
			// throws NotSerializableException, an IOException, so the method logs it and returns
			// false.
			isOk = true;
		} catch(IOException e) {
			Log.d(TAG,"CACHED ERROR : "+e.getMessage());
		} finally {
			if(fos != null) {
				try {
					fos.close();
				} catch(IOException e) {
					e.printStackTrace();
				}
			}
			if(oos != null) {
				try {
					oos.close();
				} catch(IOException e) {
					e.printStackTrace();
				}
			}
		}
		return isOk;
	}
	/**
	 * 删除文件夹
	 * @param folder 文件夹
	 * @return 是否删除成功
	 */
	public static boolean deleteFoder(File folder){
		if (folder == null ) return false;
		if (folder.exists()){
			if (folder.isFile()){
				return folder.delete();
			}else if (folder.isDirectory()){
				File files[] = folder.listFiles();
				if (files != null){
					for (int i=0;i<files.length;i++){
						// Results of child deletions are ignored here; if any child remains, the
						// folder delete below fails and the method returns false.
						deleteFoder(files[i]);
					}
				}
			}
			if (!folder.delete()){
				return false;
			}
		}
		// A path that does not exist counts as success.
		return true;
	}
	public static boolean deleteFoder(String folder){
		return deleteFoder(new File(folder));
	}
	/**
	 * 根据文件名称获取文件后缀
	 * 比如 xxx.png 返回png
	 * @param fileName
	 * @return 文件后缀，没有后缀返回 null
	 */
	public static String getFileType(String fileName){
		if( fileName != null && fileName.length() > 0){
			int i = fileName.lastIndexOf('.');
			// The dot must exist and must not be the last character: "a.png" gives "png", "a." and
			// "png" give null, and ".bashrc" gives "bashrc".
			if(i > -1 && i < (fileName.length() - 1)){
				return fileName.substring(i+1);
			}
		}
		return null;
	}

	/**
	 * 读取序列化到文件中的对象
	 *
	 * @param filePath 存储路径
	 * @return 读取到的对象，失败返回 null
	 */
	public static synchronized Object readFromDisk(String filePath) {
		File file = new File(filePath);
		if(!file.exists())
			return null;

		FileInputStream fis = null;
		ObjectInputStream ois = null;
		Object obj = null;

		try {
			fis = new FileInputStream(file);
			ois = new ObjectInputStream(fis);
			// Any failure, including a class that cannot be found or corrupt data, is caught
			// below, so the caller gets null in the same way as for a missing file.
			obj = ois.readObject();
		} catch(Exception e) {
			Log.d(TAG,"read object from disk filed :"+e.getMessage());
		} finally {
			try {
				if(ois != null) {
					ois.close();
				}
				if(fis != null) {
					fis.close();
				}
			} catch(IOException e) {
				e.printStackTrace();
			}
		}
		return obj;
	}

}
