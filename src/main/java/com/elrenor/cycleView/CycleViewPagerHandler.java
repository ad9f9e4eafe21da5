/*
 * A Handler that only keeps the given Context and overrides no handling, so plain messages are
 * ignored while posted Runnables still run.
 */
package com.elrenor.cycleView;

import android.content.Context;
import android.os.Handler;

public class CycleViewPagerHandler extends Handler {

    Context context ;

    public CycleViewPagerHandler(Context context) {
        this.context = context;

    }


}
