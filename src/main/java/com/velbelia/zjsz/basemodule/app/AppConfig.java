/*
 * Declares an empty public class that holds no fields or methods.
 */
package com.velbelia.zjsz.basemodule.app;

public class AppConfig {
}
