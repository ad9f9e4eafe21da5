/*
 * Relays engine speech events to the owning AIRecognizerDialog, updating its dialog's volume,
 * ready, processing, error and finished states, and forwarding init, error and JSON results to the
 * caller's listener when one is set.
 */
package com.quavador.ui;

import android.text.TextUtils;

import com.quavador.AIError;
import com.quavador.AIResult;
import com.quavador.common.AIConstant;
import com.quavador.common.JSONResultParser;
import com.quavador.common.Logger;
import com.quavador.speech.SpeechListener;
import com.quavador.speech.SpeechReadyInfo;

final class SpeechListenerImpl implements SpeechListener {
	private AIRecognizerDialog owner;

	SpeechListenerImpl(AIRecognizerDialog owner) {
		this.owner = owner;
	}

	@Override
	public final void onBeginningOfSpeech() {
	}

	@Override
	public final void onRmsChanged(float volume) {
		this.owner.dialog.updateVolume(volume);
	}

	@Override
	public final void onInit(int status) {
		// A status of 0 means success; any other value puts the dialog into its init-failed state.
		// The caller's listener is told in both cases.
		if (status == 0)
			Logger.debug(AIRecognizerDialog.logTag,
					"init ok callback in QuavaDorListenerImpl");
		else
			this.owner.dialog.onInitFailed();
		if (this.owner.listener != null)
			this.owner.listener.onInit(status);
	}

	@Override
	public final void onError(AIError error) {
		this.owner.dialog.showError(error);
		if (this.owner.listener != null)
			this.owner.listener.onError(error);
	}

	@Override
	public final void onResults(AIResult result) {
		// Only JSON-type results are handled; every such result, partial or final, is passed to
		// the listener before it is parsed.
		if (result.getResultType() == AIConstant.AIENGINE_MESSAGE_TYPE_JSON) {
			if (this.owner.listener != null)
				this.owner.listener.onResults(result);
			
			JSONResultParser jsonResultParser = new JSONResultParser((String) result.getResultObject());
			if (result.isLast()) {
				// A final result with an empty rec field is shown as an error only in RT mode 0.
				// In any other mode, the same empty result counts as finished.
				if ((TextUtils.isEmpty(jsonResultParser.getRec()))
						&& (AIRecognizerDialog.recognizerParams.getRTMode() == 0))
					this.owner.dialog.showError(new AIError(70904));
				else
					this.owner.dialog.onRecognitionFinished();
			}
		}
	}

	@Override
	public final void onReadyForSpeech(SpeechReadyInfo info) {
		// Takes the owner's shared lock while switching the dialog to its ready state.
		synchronized (this.owner.lock) {
			AIRecognizerDialog dialog = this.owner;
			this.owner.dialog.onReadyForSpeech();
		}
	}

	@Override
	public final void onBufferReceived(byte[] buffer, long time) {
	}

	@Override
	public final void onEndOfSpeech() {
		// End of speech moves the dialog into its processing view while it waits for the final
		// result.
		this.owner.dialog.showProcessing();
	}
}
