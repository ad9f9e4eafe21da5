/* Stand-in for the Quavador speech SDK's AIError: an error code with its message. */
package com.quavador;

public class AIError {

	/** No speech was heard. */
	public static final int ERR_NO_SPEECH = 70904;

	private final int errId;

	public AIError(int errId) {
		this.errId = errId;
	}

	public String getError() {
		return errId == ERR_NO_SPEECH ? "No speech detected." : "Error " + errId + ".";
	}
}
