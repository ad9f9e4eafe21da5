/* Stand-in for the DCloud H5+ runtime's SDK: the integration modes. */
package io.dcloud.feature.internal.sdk;

public class SDK {

	public enum IntegratedMode {
		WEBAPP
	}
}
