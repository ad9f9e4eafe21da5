/*
 * Keeps key-value settings in properties files. An instance from getInstance is bound to one path,
 * loads that file when created, and rewrites the whole file after each setProperty or String put.
 * The static helpers use a fixed config file under external storage instead: saveConfig writes it,
 * and getProperties reads one key from it through loadConfig, rereading the file on every call.
 */
package com.velbelia.zjsz.basemodule.util;

import android.content.Context;
import android.os.Environment;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

public class PropertiesConfig extends Properties {
	/**
	 * File that setProperty and put rewrite; set only by the constructor.
	 */
	String propertyPath="";
	private PropertiesConfig(String path){
		propertyPath=path;
	}
	public static PropertiesConfig getInstance(String path) {
		File file = new File(path);
		// A missing file is created empty so the load below has something to read; a creation
		// failure is only printed.
		if (!file.exists()) {
			try {
				file.createNewFile();
			} catch (IOException e) {

				e.printStackTrace();
			}
		}

		PropertiesConfig pro = new PropertiesConfig(path);
		try {
			InputStream is = new java.io.FileInputStream(file);
			
			pro.load(is);
			is.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return pro;
	}
	/**
	 * Stores the entry, then writes every entry to propertyPath, replacing the file, and returns
	 * the new value; write failures are only printed.
	 */
	@Override
	public Object setProperty(String key, String value) {
		
			super.setProperty(key, value);
			FileOutputStream out = null;
			try {
				out = new FileOutputStream(propertyPath);
				store(out, "utf-8");
			} catch (FileNotFoundException e) {

				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			} finally {
				if (out != null) {
					try {
						out.close();
					} catch (Exception e) {
					}
				}
			}
			return value;
	}
/**
 * Overload for String arguments with the same write-back; calls whose static argument types are
 * not both String reach Hashtable.put and leave the file untouched.
 */
public Object put(String  key, String value) {
		
			super.put( key,value);
			FileOutputStream out = null;
			try {
				out = new FileOutputStream(propertyPath);
				store(out, "utf-8");
			} catch (FileNotFoundException e) {

				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			} finally {
				if (out != null) {
					try {
						out.close();
					} catch (Exception e) {
					}
				}
			}
			return value;
	}
	
	public static Properties loadConfig(Context context,String path) {
		// A read failure such as a missing file returns these Properties empty or only partly
		// loaded.
		Properties properties = new Properties();
		FileInputStream s = null;
		try {
			s = new FileInputStream(path);
			properties.load(s);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (s != null) {
				try {
					s.close();
				} catch (Exception e) {
				}
			}
		}

		return properties;
	}
	public static void saveConfig(Context context,Properties properties) {
		FileOutputStream s = null;
		try {
			String path=Environment.getExternalStorageDirectory().toString()
			.concat("/zjsz_html");
			String name= Environment.getExternalStorageDirectory().toString()
			.concat("/zjsz_html/zjsz_config").concat(".dat");
			File file=new File( path);
			if(!file.exists()){
				file.mkdirs();
			}
			 // false truncates the file, so only the entries passed in remain.
			 s = new FileOutputStream(name,false);
			properties.store(s, "");
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (s != null) {
				try {
					s.close();
				} catch (Exception e) {
				}
			}
		}

	}
	private static Boolean getStatus(){
	    try{
	        return Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED) ? true : false;
	    }catch(Exception  e){
	        e.printStackTrace();
	        return false;
	    }
	}
	public static String 	getProperties(Context context,String key){
		String prop="";
		Properties zjsz_pro=null;
		try{
			zjsz_pro=PropertiesConfig.loadConfig(context,Environment.getExternalStorageDirectory().toString()
					.concat("/zjsz_html/zjsz_config").concat(".dat"));
			// An absent key gives an empty string, and any failure while loading also leaves prop
			// empty.
			if(zjsz_pro.get(key)==null){
				prop="";
			}else{
				prop=zjsz_pro.get(key)+"";
			}
		}catch(Exception e){
			
		}
		// linkPath falls back to the app's asset folder URL when unset.
		if(key.equals("linkPath")&&prop.equals(""))
			prop="file:///android_asset/";
		return prop;
	}
	
}
