/* Stand-in for the DCloud H5+ runtime's IWebview: the web view a plugin call comes from. */
package io.dcloud.common.DHInterface;

import android.app.Activity;

public interface IWebview {

	Activity getActivity();

	void executeScript(String script);
}
