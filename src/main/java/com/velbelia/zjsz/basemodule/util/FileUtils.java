/*
 * Builds app-private and external-storage paths, saves an input stream to a file, deletes
 * directory trees and adds up their size in megabytes. The external-storage paths are null when
 * storage is not mounted, so callers must check them before use.
 */
package com.velbelia.zjsz.basemodule.util;

import android.content.Context;
import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class FileUtils {
	
	private static String rootfolder="zjsz";
	
    /**
     * Running byte total for getDirSize; each call adds to it and nothing here resets it, so a
     * fresh measurement needs it set to 0 first.
     */
    public static double size = 0;
    
	public static String getPrivatePath(Context context, String filename){
		String path="";
		if (context == null) {
			return path;
		}
		String fileRealpath = context.getFilesDir().toString();
		// A separator is added only when the files directory lacks one at the end; for example
		// /data/x/files plus a.json gives /data/x/files/a.json.
		if (!fileRealpath.endsWith(File.separator)) {
			path = fileRealpath + File.separator + filename;
		} else {
			path = fileRealpath + filename;
		}
		return path;
	}

	public static String getSDCardRootPath() {
		boolean exist = Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
		String path=null;
		if (exist) {
			File filepath = Environment.getExternalStorageDirectory();
			path = filepath.toString();
		}
		return path;
	}
	
	public static String getStorePhotoPath(){
		boolean exist = Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
		String path=null;
		if (exist) {
			File filepath = Environment.getExternalStorageDirectory();
			// Unlike getSDCardRootPath, this path ends with a separator, so a file name can be
			// appended to it directly.
			path = filepath.toString()+File.separator+rootfolder+File.separator;
		}
		return path;
	}
	
	public static String getRootStorePath(Context context){
		File f=new File(context.getFilesDir().getAbsolutePath());		
		if (!f.exists()) {
			ImageUtil.makeRootDirectory(f.toString());
		}
		return context.getFilesDir().getAbsolutePath();
	}
	
	/**
	 * fileDir is joined to filename with no separator, so it must end with one; an existing file
	 * is kept here and then overwritten by the stream.
	 */
	private static File createFile(String fileDir,String filename)  throws IOException{
		File file = new File(fileDir); 
		if (!file.isDirectory()){
			file.mkdirs();
		}		
		
		 file = new File(fileDir+filename); 
		file.createNewFile();
		return file;
	}
	
	/**
	 * Copies the stream in 4 KB chunks and returns the saved file. After any failure it deletes
	 * the partly written file and returns null. The input stream is left open for the caller.
	 */
	public static File Write2FileFromInput(String fileDir,String filename,InputStream isStream){
		OutputStream out=null;
		File fileSave=null;
		
		try {
			try {
				fileSave=createFile(fileDir,filename);
				out = new FileOutputStream(fileSave);
				byte buf[]=new byte[1024*4];
				int len;
				while((len=isStream.read(buf))!=-1){
					out.write(buf,0,len);
				}
				out.flush();
			} catch (Exception e) {
				e.printStackTrace(); 
				if (fileSave != null) {
					fileSave.delete();
				}
				fileSave = null;
			}
		}finally{
			try {
				if (out!=null) {
					out.close();
				}
			} catch (Exception e2) {
				e2.printStackTrace();
			}
		}
		return fileSave;
	}
	
	public static void deleteFolder(File dir){		
		File[] files=dir.listFiles();
		// dir must be an existing directory, since listFiles returns null otherwise.
		int listlen=files.length;
		for (int i = 0; i < listlen; i++)
		{
			if (files[i].isDirectory())
			{
				deleteFolder(files[i]);
			}
			else
			{
				files[i].delete();
			}
		}
		// Children go first, because File.delete fails on a directory that is not empty.
		dir.delete();
	}
	
	/**
	 * 删除文件夹下所有文件
	 * @param dir
	 */
	public static void deleteAllFile(File dir){		
		File[] files=dir.listFiles();
		// Unlike deleteFolder, this keeps dir itself and removes only its contents.
		if (files ==null) {
			return;
		}
		int listlen=files.length;
		for (int i = 0; i < listlen; i++)
		{
			if (files[i].isDirectory())
			{
				deleteFolder(files[i]);
			}
			else
			{
				files[i].delete();
			}
		}
	}
	
    /**
     * 将文件或文件夹大小累加到 size，返回以“兆”为单位的累计大小
     * @param file
     * @return
     */
    public static double getDirSize(File file) {
        if (file.isFile()) {
            size += (double) file.length();
        } else if (file.isDirectory()) {
            //如果是目录则递归累加其内容的大小
            File[] children = file.listFiles();
            for (int i = 0; i < children.length; i++) {
                getDirSize(children[i]);
            }
        }
        // The values returned by the recursive calls are ignored, because they all share the
        // static total; for example 3145728 bytes gives 3.0.
        return size / 1024 / 1024;
    }
}
