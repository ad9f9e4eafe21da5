package com.elrenor.util;

/**
 * MD5（同 MD5Util）
 */
public class MD5Security extends MD5Util {
}
