/* Stand-in for the app's launcher-badge library ShortcutBadger: there is no launcher to badge, so each call only keeps
 * the count where the app's H5 side reads it (preferences "zjszCache", key "badger_counts") and answers false. */
package com.badger;

import android.content.Context;
import android.content.SharedPreferences;

public class ShortcutBadger {

    private static boolean set(Context context, int delta, boolean clear) {
        SharedPreferences sp = context.getSharedPreferences("zjszCache", Context.MODE_PRIVATE);
        int count = clear ? 0 : Math.max(0, Math.max(0, sp.getInt("badger_counts", 0)) + delta);
        sp.edit().putInt("badger_counts", count).commit();
        return false;
    }

    public static boolean add(Context context) {
        return set(context, 1, false);
    }

    public static boolean add(Context context, int count) {
        return set(context, count, false);
    }

    public static boolean remove(Context context) {
        return set(context, -1, false);
    }

    public static boolean remove(Context context, int count) {
        return set(context, -count, false);
    }

    public static boolean clear(Context context) {
        return set(context, 0, true);
    }
}
