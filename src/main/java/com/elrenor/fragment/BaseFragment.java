package com.elrenor.fragment;

import android.app.ProgressDialog;
import android.support.v4.app.Fragment;
import android.widget.Toast;

/**
 * Fragment 基类：提示、等待框
 */
public class BaseFragment extends Fragment {
	protected boolean isPaused;
	private ProgressDialog progressDialog;

	@Override
	public void onResume() {
		super.onResume();
		isPaused = false;
	}

	@Override
	public void onPause() {
		super.onPause();
		isPaused = true;
	}

	public void showToast(String msg) {
		if (getActivity() != null) {
			Toast.makeText(getActivity().getApplicationContext(), msg, Toast.LENGTH_SHORT).show();
		}
	}

	public void showToast(int resId) {
		if (getActivity() != null) {
			showToast(getString(resId));
		}
	}

	public void showInteractingProgressDialog() {
		if (getActivity() != null && (progressDialog == null || !progressDialog.isShowing())) {
			progressDialog = ProgressDialog.show(getActivity(), null, "请稍候...", true, true);
		}
	}

	public void dismissInteractingProgressDialog() {
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
	}

	public void finishActivity() {
		if (getActivity() != null) {
			getActivity().finish();
		}
	}
}
