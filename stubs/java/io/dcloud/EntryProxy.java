/* Stand-in for the DCloud H5+ runtime's EntryProxy (the H5+ engine is a host program, not rebuilt): onCreate reports the
 * core ready to the status listener; system events are not handled (onActivityExecute returns false). */
package io.dcloud;

import android.app.Activity;
import android.os.Bundle;

import io.dcloud.common.DHInterface.ICore;
import io.dcloud.common.DHInterface.IOnCreateSplashView;
import io.dcloud.common.DHInterface.ISysEventListener;
import io.dcloud.feature.internal.sdk.SDK;

public class EntryProxy {

	private final ICore.ICoreStatusListener listener;
	private final ICore core = new ICore() {
	};

	private EntryProxy(ICore.ICoreStatusListener listener) {
		this.listener = listener;
	}

	public static EntryProxy init(Activity activity, ICore.ICoreStatusListener listener) {
		return new EntryProxy(listener);
	}

	public void onCreate(Activity activity, Bundle savedInstanceState, SDK.IntegratedMode mode,
			IOnCreateSplashView splashView) {
		if (listener != null) {
			listener.onCoreInitEnd(core);
			listener.onCoreReady(core);
		}
	}

	public boolean onActivityExecute(Activity activity, ISysEventListener.SysEventType type, Object args) {
		return false;
	}
}
