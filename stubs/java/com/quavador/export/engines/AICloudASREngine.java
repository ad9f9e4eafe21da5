/* Stand-in for the Quavador cloud ASR engine: a singleton over the stand-in client.Engine, relaying its callbacks
 * (onInit(0) after init; on start(): ready, begin, rms, end, results for System property zjsz.speech, default "公交"). */
package com.quavador.export.engines;

import android.content.Context;

import com.quavador.AIError;
import com.quavador.AIResult;
import com.quavador.EngineConfig;
import com.quavador.client.Engine;
import com.quavador.export.listeners.AIASRListener;
import com.quavador.params.RecognizerParams;
import com.quavador.speech.SpeechListener;
import com.quavador.speech.SpeechReadyInfo;

public class AICloudASREngine {

	private static AICloudASREngine instance;

	private Engine engine;
	private final RecognizerParams params = new RecognizerParams();

	public static synchronized AICloudASREngine getInstance() {
		if (instance == null) {
			instance = new AICloudASREngine();
		}
		return instance;
	}

	public void init(Context context, final AIASRListener listener, String appKey, String secretKey) {
		if (engine != null) {
			engine.destroy();
		}
		EngineConfig config = new EngineConfig(true);
		config.setContext(context);
		config.setAppKey(appKey);
		config.setSecretKey(secretKey);
		engine = new Engine(new SpeechListener() {
			public void onInit(int status) { listener.onInit(status); }
			public void onReadyForSpeech(SpeechReadyInfo info) { listener.onReadyForSpeech(info); }
			public void onBeginningOfSpeech() { listener.onBeginningOfSpeech(); }
			public void onRmsChanged(float volume) { listener.onRmsChanged(volume); }
			public void onBufferReceived(byte[] buffer, long time) { }
			public void onEndOfSpeech() { listener.onEndOfSpeech(); }
			public void onResults(AIResult result) { listener.onResults(result); }
			public void onError(AIError error) { listener.onError(error); }
		}, config);
	}

	public void setNBest(int nBest) {
		params.setNBest(nBest);
	}

	public void setUseEmotion(boolean useEmotion) {
	}

	public void setUseSex(boolean useSex) {
	}

	public void start() {
		if (engine != null) {
			engine.start(params);
		}
	}

	public void cancel() {
		if (engine != null) {
			engine.cancel();
		}
	}

	public void destory() {
		if (engine != null) {
			engine.destroy();
			engine = null;
		}
	}
}
