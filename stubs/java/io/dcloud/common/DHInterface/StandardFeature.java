/* Stand-in for the DCloud H5+ runtime's StandardFeature: base of H5+ plugins; the host sets mApplicationContext. */
package io.dcloud.common.DHInterface;

import android.content.Context;

public class StandardFeature {

	public Context mApplicationContext;

	public Context getDPluginContext() {
		return mApplicationContext;
	}
}
