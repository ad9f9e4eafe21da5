/* Stand-in for the DCloud H5+ runtime's ISysEventListener: the system event kinds forwarded to the runtime. */
package io.dcloud.common.DHInterface;

public interface ISysEventListener {

	enum SysEventType {
		onKeyDown, onKeyUp, onKeyLongPress
	}
}
