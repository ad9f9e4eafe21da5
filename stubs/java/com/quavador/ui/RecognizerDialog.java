/* Stand-in for the Quavador speech SDK's RecognizerDialog: a plain dialog (views built in code, android ids text1,
 * progress, button1 "再说一次", button2 "取消", button3 "说完了") showing the recognizer's state, volume and error. */
package com.quavador.ui;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.quavador.AIError;

public class RecognizerDialog extends Dialog {

	public interface Listener {
		void onAgainButtonClicked();

		void onBackPressed();

		void onCancelButtonClicked();

		void onDismiss(DialogInterface dialog);

		void onEndButtonClicked();
	}

	private Listener listener;
	private final TextView state;
	private final ProgressBar volume;
	private final Button again;
	private final Button end;

	public RecognizerDialog(Context context) {
		super(context);
		LinearLayout root = new LinearLayout(context);
		root.setOrientation(LinearLayout.VERTICAL);
		state = new TextView(context);
		state.setId(android.R.id.text1);
		volume = new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);
		volume.setId(android.R.id.progress);
		volume.setMax(100);
		again = button(context, android.R.id.button1, "再说一次");
		Button cancel = button(context, android.R.id.button2, "取消");
		end = button(context, android.R.id.button3, "说完了");
		root.addView(state);
		root.addView(volume);
		root.addView(again);
		root.addView(cancel);
		root.addView(end);
		setContentView(root);
		again.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				if (listener != null) listener.onAgainButtonClicked();
			}
		});
		cancel.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				if (listener != null) listener.onCancelButtonClicked();
			}
		});
		end.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				if (listener != null) listener.onEndButtonClicked();
			}
		});
		setOnDismissListener(new DialogInterface.OnDismissListener() {
			public void onDismiss(DialogInterface dialog) {
				if (listener != null) listener.onDismiss(dialog);
			}
		});
		reset();
	}

	private static Button button(Context context, int id, String text) {
		Button b = new Button(context);
		b.setId(id);
		b.setText(text);
		return b;
	}

	public void setListener(Listener listener) {
		this.listener = listener;
	}

	public void setStyle(int style) {
	}

	public void showDialog() {
		show();
	}

	/** Back to the waiting state. */
	public void reset() {
		state.setText("正在准备…");
		volume.setProgress(0);
		again.setVisibility(View.GONE);
		end.setVisibility(View.VISIBLE);
	}

	public void release() {
		listener = null;
	}

	public void onReadyForSpeech() {
		state.setText("请说话");
	}

	public void updateVolume(float rms) {
		volume.setProgress((int) rms);
	}

	public void showProcessing() {
		state.setText("正在识别…");
		end.setVisibility(View.GONE);
	}

	public void onInitFailed() {
		state.setText("初始化失败");
	}

	public void showError(AIError error) {
		state.setText(error.getError());
		again.setVisibility(View.VISIBLE);
		end.setVisibility(View.GONE);
	}

	public void onRecognitionFinished() {
		dismiss();
	}

	@Override
	public void onBackPressed() {
		if (listener != null) listener.onBackPressed();
	}
}
