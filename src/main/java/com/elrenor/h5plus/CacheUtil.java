/*
 * Wraps named SharedPreferences files behind one shared static Context, keeping one instance per
 * file name in a static map so repeated lookups return the same object. The Context must be set
 * through init or getInstance(Context) before any read or write, since every accessor opens its
 * file through it. Writes use commit, so each put or remove is saved before the method returns.
 */
package com.elrenor.h5plus;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.HashMap;
import java.util.Map;

public class CacheUtil {

    private static Context context;

    /**
     * Name of the preferences file used by the no-name and Context overloads of getInstance.
     */
    private static String DEFAULT_CACHE = "zjszCache";

    private static Map<String,CacheUtil> map = new HashMap<String,CacheUtil>();

    private String CACHE_NAME = null;


    private CacheUtil(){}

    private CacheUtil(String contextName){
        CACHE_NAME = contextName;
    }

    public static void init(Context con){
        context = con;
    }

    /**
     * Sets the context only the first time; later calls keep the first Context and ignore the
     * argument.
     */
    public static CacheUtil getInstance(Context con){
        if( context == null ){
            init(con);
        }
        return getInstance( DEFAULT_CACHE );
    }

    public static CacheUtil getInstance(){
        return getInstance( DEFAULT_CACHE );
    }

    /**
     * Builds an instance on first request for a name and caches it, so two calls with "a" share
     * one object.
     */
    public static CacheUtil getInstance(String contextName){
        CacheUtil obj = null;
        if(map.get(contextName)!=null){
            obj = map.get(contextName);
        }else{
            obj = new CacheUtil(contextName);
            map.put(contextName, obj);
        }
        return obj;
    }



    /**
     * A missing key returns -1, so a stored -1 cannot be told apart from an absent one.
     */
    public int getInt(String key){
        SharedPreferences sp = context.getSharedPreferences( CACHE_NAME, Context.MODE_PRIVATE);
        return sp.getInt(key, -1);
    }

    public void putInt(String key,int value){
        SharedPreferences sp= context.getSharedPreferences(CACHE_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor edit=sp.edit();
        edit.putInt(key, value);
        edit.commit();
    }

    /**
     * Returns null when the key has never been stored or was removed.
     */
    public String getString(String key){
        SharedPreferences sp = context.getSharedPreferences( CACHE_NAME, Context.MODE_PRIVATE);
        return sp.getString(key, null);
    }

    public void putString(String key,String value){
        SharedPreferences sp= context.getSharedPreferences(CACHE_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor edit=sp.edit();
        edit.putString(key, value);
        edit.commit();
    }

    public void remove(String key){
        SharedPreferences sp= context.getSharedPreferences(CACHE_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor edit=sp.edit();
        edit.remove(key);
        edit.commit();
    }


    public static Context getContext() {
        return context;
    }
}
