/* Stand-in for the Quavador speech SDK's AIConstant: result type codes. */
package com.quavador.common;

public class AIConstant {

	public static final int AIENGINE_MESSAGE_TYPE_JSON = 1;
}
