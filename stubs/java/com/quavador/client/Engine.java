/* Stand-in for the Quavador speech engine (device mic + cloud ASR): "hears" System property zjsz.speech (default "公交")
 * and reports ready/begin/rms/end/results on the main looper; an empty property gives onError(AIError 70904). */
package com.quavador.client;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import com.quavador.AIError;
import com.quavador.AIResult;
import com.quavador.EngineConfig;
import com.quavador.common.AIConstant;
import com.quavador.params.RecognizerParams;
import com.quavador.speech.SpeechListener;
import com.quavador.speech.SpeechReadyInfo;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Engine {

	private static final Object SESSION = new Object();

	private final Handler handler = new Handler(Looper.getMainLooper());
	private SpeechListener listener;

	public Engine(SpeechListener listener, EngineConfig config) {
		this.listener = listener;
		handler.post(new Runnable() {
			@Override
			public void run() {
				if (Engine.this.listener != null) {
					Engine.this.listener.onInit(0);
				}
			}
		});
	}

	public void start(RecognizerParams params) {
		handler.removeCallbacksAndMessages(SESSION);
		final String text = System.getProperty("zjsz.speech", "公交");
		handler.postAtTime(new Runnable() {
			@Override
			public void run() {
				SpeechListener l = listener;
				if (l == null) {
					return;
				}
				l.onReadyForSpeech(new SpeechReadyInfo());
				if (text.length() == 0) {
					l.onError(new AIError(AIError.ERR_NO_SPEECH));
					return;
				}
				l.onBeginningOfSpeech();
				l.onRmsChanged(50f);
				l.onEndOfSpeech();
				l.onResults(new AIResult(AIConstant.AIENGINE_MESSAGE_TYPE_JSON, resultJson(text), true));
			}
		}, SESSION, SystemClock.uptimeMillis());
	}

	/** Ends recording; the result still arrives. */
	public void stop() {
	}

	public void cancel() {
		handler.removeCallbacksAndMessages(SESSION);
	}

	public void destroy() {
		handler.removeCallbacksAndMessages(null);
		listener = null;
	}

	public String getInfo(int code) {
		return "";
	}

	private static String resultJson(String text) {
		try {
			JSONObject result = new JSONObject();
			result.put("rec", text);
			result.put("nbest", new JSONArray().put(text));
			return new JSONObject().put("result", result).toString();
		} catch (JSONException e) {
			throw new IllegalStateException(e);
		}
	}
}
