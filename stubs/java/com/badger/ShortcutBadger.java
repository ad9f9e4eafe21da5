/* Stand-in for ShortcutBadger: there is no launcher to badge, so each call does nothing and answers false. */
package com.badger;

import android.content.Context;

public class ShortcutBadger {

    public static boolean add(Context context) {
        return false;
    }

    public static boolean add(Context context, int count) {
        return false;
    }

    public static boolean remove(Context context) {
        return false;
    }

    public static boolean remove(Context context, int count) {
        return false;
    }

    public static boolean clear(Context context) {
        return false;
    }
}
