/* Stand-in for the DCloud H5+ runtime's ICore: the runtime core handle and its status listener. */
package io.dcloud.common.DHInterface;

public interface ICore {

	interface ICoreStatusListener {

		void onCoreInitEnd(ICore core);

		void onCoreReady(ICore core);
	}
}
