/*
 * Base activity for video screens that forwards resume, pause, restart and destroy to the
 * VideoModule a subclass assigns, and hands the volume keys to it; while that field is null every
 * call just falls through to Activity.
 */
package net.renredex.videoview;

import android.app.Activity;
import android.view.KeyEvent;

/**
 * 视频界面的基类：把界面的生命周期和音量键交给子类放进来的播放模块
 */
public class VideoBaseActivity extends Activity {

	protected VideoModule videoModule;

	@Override
	protected void onResume() {
		super.onResume();
		if (videoModule != null) {
			videoModule.onResume();
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		if (videoModule != null) {
			videoModule.onPause();
		}
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		if (videoModule != null) {
			videoModule.onRestart();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (videoModule != null) {
			videoModule.onDestroy();
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (videoModule != null && (keyCode == KeyEvent.KEYCODE_VOLUME_UP || keyCode == KeyEvent.KEYCODE_VOLUME_DOWN)) {
			// Only volume up and down reach the module, whose return value says whether the key
			// was consumed; every other key gets the default handling.
			return videoModule.onKeyDown(keyCode, event);
		}
		return super.onKeyDown(keyCode, event);
	}
}
