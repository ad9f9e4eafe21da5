/* Stand-in for the Quavador speech SDK's AIASRListener: the callbacks of AICloudASREngine. */
package com.quavador.export.listeners;

import com.quavador.AIError;
import com.quavador.AIResult;
import com.quavador.speech.SpeechReadyInfo;

public interface AIASRListener {

	void onInit(int status);

	void onReadyForSpeech(SpeechReadyInfo info);

	void onBeginningOfSpeech();

	void onRmsChanged(float volume);

	void onEndOfSpeech();

	void onResults(AIResult result);

	void onError(AIError error);
}
