/*
 * An activity that only runs the base creation step, adding no layout.
 */
package com.elrenor.h5plus;

import android.app.Activity;
import android.os.Bundle;

public class H5PlusWebviewActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
}
