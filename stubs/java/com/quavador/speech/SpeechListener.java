/* Stand-in for the Quavador speech SDK's SpeechListener: the callbacks of client.Engine. */
package com.quavador.speech;

import com.quavador.AIError;
import com.quavador.AIResult;

public interface SpeechListener {

	void onInit(int status);

	void onReadyForSpeech(SpeechReadyInfo info);

	void onBeginningOfSpeech();

	void onRmsChanged(float volume);

	void onBufferReceived(byte[] buffer, long time);

	void onEndOfSpeech();

	void onResults(AIResult result);

	void onError(AIError error);
}
