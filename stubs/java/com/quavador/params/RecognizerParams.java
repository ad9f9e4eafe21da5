/* Stand-in for the Quavador speech SDK's RecognizerParams: per-session recognition settings, stored only. */
package com.quavador.params;

import com.quavador.AISampleRate;

public class RecognizerParams {

	private int attachAudioUrl;
	private String custom;
	private int maxSpeechTimeS;
	private int nBest = 1;
	private int noSpeechTimeOut;
	private int rtMode;
	private String res;
	private AISampleRate sampleRate;
	private String saveAudioPath;
	private boolean useTxtPost;
	private String userId;
	private String userKey;
	private boolean vadEnable;
	private boolean volEnable;

	public void setAttachAudioUrl(int attachAudioUrl) {
		this.attachAudioUrl = attachAudioUrl;
	}

	public void setCustom(String custom) {
		this.custom = custom;
	}

	public void setMaxSpeechTimeS(int seconds) {
		this.maxSpeechTimeS = seconds;
	}

	public void setNBest(int nBest) {
		this.nBest = nBest;
	}

	public void setNoSpeechTimeOut(int timeout) {
		this.noSpeechTimeOut = timeout;
	}

	public void setRTMode(int mode) {
		this.rtMode = mode;
	}

	public int getRTMode() {
		return rtMode;
	}

	public void setRes(String res) {
		this.res = res;
	}

	public void setSampleRate(AISampleRate sampleRate) {
		this.sampleRate = sampleRate;
	}

	public void setSaveAudioPath(String saveAudioPath) {
		this.saveAudioPath = saveAudioPath;
	}

	public void setUseTxtPost(boolean useTxtPost) {
		this.useTxtPost = useTxtPost;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public void setUserKey(String userKey) {
		this.userKey = userKey;
	}

	public void setVadEnable(boolean vadEnable) {
		this.vadEnable = vadEnable;
	}

	public void setVolEnable(boolean volEnable) {
		this.volEnable = volEnable;
	}

	@Override
	public String toString() {
		return "{nbest=" + nBest + ", rtMode=" + rtMode + ", res=" + res + ", sampleRate=" + sampleRate
				+ ", maxSpeechTimeS=" + maxSpeechTimeS + ", noSpeechTimeOut=" + noSpeechTimeOut
				+ ", vad=" + vadEnable + ", vol=" + volEnable + "}";
	}
}
