package com.velbelia.zjsz.basemodule.util;

/**
 * This enumeration expresses the direction or movement of data 
 */
public enum DataDirection {
	FROM_SERVER,
	TO_SERVER,
	FROM_MOBILE,
	TO_MOBILE
}
