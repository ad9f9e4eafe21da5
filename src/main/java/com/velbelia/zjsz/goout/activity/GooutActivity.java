/*
 * Declares an empty class with no members or superclass.
 */
package com.velbelia.zjsz.goout.activity;

public class GooutActivity {
}
