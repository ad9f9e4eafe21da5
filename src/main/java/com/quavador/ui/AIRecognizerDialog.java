/*
 * Drives one recognition dialog through a shared instance: it feeds an Engine and a
 * RecognizerDialog, and the SpeechListenerImpl relays the engine's callbacks back to both the
 * dialog and the caller's AIRecognizerListener. Call getInstance first, then init, then any
 * setters, then show. This order matters because getInstance replaces the static engineConfig and
 * recognizerParams with new objects, and init reads engineConfig. Settings are collected in
 * recognizerParams and handed to Engine.start on every show. Button and back-key callbacks from
 * the dialog are turned into engine stop or cancel calls. destory tears everything down, and
 * getInstance must run again before reuse.
 */
package com.quavador.ui;

import android.content.Context;
import android.content.DialogInterface;

import com.quavador.AIError;
import com.quavador.AISampleRate;
import com.quavador.EngineConfig;
import com.quavador.params.RecognizerParams;
import com.quavador.client.Engine;
import com.quavador.common.Logger;

/**
 * 使用AIRecognizerDialog, 的主类. 控制AIDialog
 *
 */
public class AIRecognizerDialog implements RecognizerDialog.Listener {

	/**
	 * Tag passed to Logger, here and in SpeechListenerImpl.
	 */
	final static String logTag = AIRecognizerDialog.class.getName();

	/**
	 * Eagerly built single instance that getInstance returns; its engine, dialog and listener
	 * persist between getInstance calls.
	 */
	private static AIRecognizerDialog instance = new AIRecognizerDialog();

	/**
	 * dialog 可以控制一个speech
	 */
	private Engine engine;

	/**
	 * Package-private so SpeechListenerImpl can update the dialog's UI from engine callbacks.
	 */
	RecognizerDialog dialog;

	AIRecognizerListener listener;

	/**
	 * speech的回调
	 */
	private SpeechListenerImpl speechListener = new SpeechListenerImpl(this);

	/**
	 * 保存lastError
	 */
	private volatile AIError lastError = null;

	/**
	 * Monitor that SpeechListenerImpl takes around its ready-for-speech dialog update.
	 */
	byte[] lock = new byte[1];

	private static EngineConfig engineConfig;

	/**
	 * Static and package-private because SpeechListenerImpl reads its RT mode when judging a final
	 * result.
	 */
	static RecognizerParams recognizerParams;

	private AIRecognizerDialog() {
	}

	public static AIRecognizerDialog getInstance() {
		// Each call starts from fresh config and params, so any setter values made before this
		// call are dropped.
		engineConfig = new EngineConfig(true);
		recognizerParams = new RecognizerParams();
		return instance;
	}

	/**
	 * 销毁，释放引用。
	 */
	public void destory() {
		// Reads dialog without a null check, so init must have run before this method is called.
		if (dialog.isShowing()) {
			dialog.dismiss();
		}

		dialog.release();

		if (engine != null) {
			engine.destroy();
			engine = null;
		}

		// After this, getInstance must be called again before init or any setter, or those calls
		// will dereference null.
		engineConfig = null;
		recognizerParams = null;
	}

	public String getInfo(int code) {
		// Needs the engine that init creates.
		return engine.getInfo(code);
	}

	/**
	 * 初始化ai_recognizer_dialog，必须在show之前调用。
	 * 
	 * @param context
	 *            android的Context对象
	 * @param listener
	 *            监听对象
	 * @param appkey
	 *            appkey
	 * @param appSecret
	 *            appSecret 密钥
	 */
	public void init(Context context, AIRecognizerListener listener,
			String appkey, String appSecret) {
		// A new dialog is built on every init, but the engine is kept.
		this.dialog = new RecognizerDialog(context);
		this.dialog.setListener(this);
		this.listener = listener;
		engineConfig.setAppKey(appkey);
		engineConfig.setSecretKey(appSecret);
		engineConfig.setContext(context);
		// The engine is built only once; a later init changes the shared config and the dialog,
		// but not the engine instance.
		if (engine == null)
			engine = new Engine(this.speechListener, engineConfig);
	}

	/**
	 * 点击“再说一次”的回调
	 */
	@Override
	public void onAgainButtonClicked() {
		// Clears the previous attempt's UI, then show starts a new recording with the current
		// params.
		this.dialog.reset();
		show();
	}

	/**
	 * 点击返回键的回调
	 */
	@Override
	public void onBackPressed() {
		if (this.engine != null) {
			// Stops the engine first so that no further results reach the dialog after the caller
			// has been told of the cancel.
			this.engine.cancel();
		}
		if (this.listener != null) {
			this.listener.onCancel();
		}
		this.dialog.dismiss();
	}

	/**
	 * 点击取消键的回调
	 */
	@Override
	public void onCancelButtonClicked() {
		if (this.engine != null) {
			this.engine.cancel();
		}
		if (this.listener != null) {
			this.listener.onCancel();
		}
		this.dialog.dismiss();
	}

	/**
	 * dialog消失时回调的函数
	 */
	@Override
	public void onDismiss(DialogInterface dialog) {
		if (this.listener != null) {
			this.listener.onDismiss();
		}
		// Resets the dialog so the next show starts from a clean UI.
		this.dialog.reset();
	}

	/**
	 * 点击“语音录入结束”的回调
	 */
	@Override
	public void onEndButtonClicked() {
		if (this.engine != null) {
			// Stops recording only; the result still arrives later through
			// SpeechListenerImpl.onResults.
			this.engine.stop();
		}
	}

	/**
	 * 设置是否需要上传录音地址。
	 */
	public void setAttachAudioUrl(int audioUrl) {
		this.recognizerParams.setAttachAudioUrl(audioUrl);
	}

	/**
	 * 配置用户自定义的参数
	 */
	public void setCustom(String custom) {
		this.recognizerParams.setCustom(custom);
	}

	/**
	 * 设置录音时间
	 * 
	 * @param seconds
	 *            秒
	 */
	public void setMaxSpeechTimeS(int seconds) {
		this.recognizerParams.setMaxSpeechTimeS(seconds);
	}

	/**
	 * 设置识别结果的候选个数。
	 */
	public void setNBest(int nBest) {
		this.recognizerParams.setNBest(nBest);
	}

	/**
	 * 设置没有说话超时返回的时间
	 */
	public void setNoSpeechTimeOut(int timeout) {
		this.recognizerParams.setNoSpeechTimeOut(timeout);
	}

	/**
	 * 设置识别模式
	 */
	public void setRTMode(int mode) {
		this.recognizerParams.setRTMode(mode);
	}

	/**
	 * 设置识别的领域。
	 */
	public void setRes(String res) {
		this.recognizerParams.setRes(res);
	}

	/**
	 * 设置采样率
	 */
	public void setSampleRate(AISampleRate sampleRates) {
		this.recognizerParams.setSampleRate(sampleRates);
	}

	/**
	 * 设置保存录音文件路径。
	 */
	public void setSaveAudioPath(String saveAudioPath) {
		this.recognizerParams.setSaveAudioPath(saveAudioPath);
	}

	/**
	 * 设置识别服务器地址。
	 */
	public void setServer(String server) {
		this.engineConfig.setServer(server);
	}

	/**
	 * 设置风格
	 */
	public void setStyle(int style) {
		this.dialog.setStyle(style);
	}

	/**
	 * 设置是否使用文本后处理接口。
	 */
	public void setUseTxtPost(boolean useTxtPost) {
		this.recognizerParams.setUseTxtPost(useTxtPost);
	}

	/**
	 * 设置用户id，用作区分不同用户。
	 */
	public void setUserId(String userId) {
		this.recognizerParams.setUserId(userId);
	}

	/**
	 * 设置userKey。
	 */
	public void setUserKey(String userKey) {
		this.recognizerParams.setUserKey(userKey);
	}

	/**
	 * 设置是否启用vad。
	 */
	public void setVadEnable(boolean vadEnable) {
		// VAD is set in both the engine config and the per-request params.
		this.engineConfig.setVadEnable(vadEnable);
		this.recognizerParams.setVadEnable(vadEnable);
	}

	/**
	 * 设置是否启用音量反馈。
	 */
	public void setVolEnable(boolean volEnable) {
		this.recognizerParams.setVolEnable(volEnable);
	}

	/**
	 * 显示dialog。进行录音。
	 */
	public void show() {
		// Logs a warning instead of throwing when init has not run.
		if (engine == null || dialog == null) {
			Logger.warn(logTag,
					"call in wrong order, Please init AIRecognizerDialog before show it!");
		} else {
			this.dialog.showDialog();
			Logger.debug(logTag, "params:" + recognizerParams.toString());
			// Sends the current recognizerParams, so setter changes apply from the next show
			// onward.
			this.engine.start(recognizerParams);
		}

	}
}
