/* Stand-in for the Quavador speech SDK's AIRecognizerListener: the callbacks of its recognizer dialog (AIRecognizerDialog). */
package com.quavador.ui;

import com.quavador.AIError;
import com.quavador.AIResult;

public interface AIRecognizerListener {

	void onCancel();

	void onDismiss();

	void onInit(int status);

	void onError(AIError error);

	void onResults(AIResult result);
}
