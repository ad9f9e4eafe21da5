/*
 * Holds the file name constant for the cached login account data.
 */
package com.velbelia.zjsz.basemodule.app;

public class LocalFileName {
    /** 登录帐号缓存文件 */
    public static final String USER_LOGIN = "userlogin.json";
}
