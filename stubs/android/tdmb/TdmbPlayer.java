/*
 * Plain stand-in for the phone's T-DMB device API (android.tdmb.TdmbPlayer), which no registry serves.
 * It has no tuner and no video: it logs each call under the tag "TdmbPlayer" and reports Init,
 * ChannelSelect and Exit done to their listeners with result 0.
 */
package android.tdmb;

import android.content.Context;
import android.util.Log;
import android.view.SurfaceHolder;

public class TdmbPlayer {
	private static final String TAG = "TdmbPlayer";
	private OnInitDoneListener mInitDone;
	private OnExitDoneListener mExitDone;
	private OnChannelSelectListener mChannelSelect;

	public interface OnInitDoneListener {
		void OnInitDone(int result);
	}

	public interface OnExitDoneListener {
		void OnExitDone(int result);
	}

	public interface OnChannelSelectListener {
		void OnChannelSelect(int result, int TotalRecTime);
	}

	public TdmbPlayer(Context context) {
		Log.d(TAG, "TdmbPlayer(" + context + ")");
	}

	public void SetOnInitDoneListener(OnInitDoneListener listener) {
		Log.d(TAG, "SetOnInitDoneListener(" + listener + ")");
		mInitDone = listener;
	}

	public void SetOnExitDoneListener(OnExitDoneListener listener) {
		Log.d(TAG, "SetOnExitDoneListener(" + listener + ")");
		mExitDone = listener;
	}

	public void SetOnChannelSelectListener(OnChannelSelectListener listener) {
		Log.d(TAG, "SetOnChannelSelectListener(" + listener + ")");
		mChannelSelect = listener;
	}

	public void Init() {
		Log.d(TAG, "Init()");
		if (mInitDone != null) mInitDone.OnInitDone(0);
	}

	public void ChannelSelect(int src, int mode, int channel, String file) {
		Log.d(TAG, "ChannelSelect(" + src + ", " + mode + ", " + channel + ", " + file + ")");
		if (mChannelSelect != null) mChannelSelect.OnChannelSelect(0, 0);
	}

	public void SetVideoDisplay(SurfaceHolder holder) {
		Log.d(TAG, "SetVideoDisplay(" + holder + ")");
	}

	public void Play() {
		Log.d(TAG, "Play()");
	}

	public void Exit() {
		Log.d(TAG, "Exit()");
		if (mExitDone != null) mExitDone.OnExitDone(0);
	}

	public void release() {
		Log.d(TAG, "release()");
	}
}
