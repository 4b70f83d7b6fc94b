/*
 * Extends the platform VideoView to record the clip's pixel size once prepared and to let callers
 * force a fixed display size. The wrapped prepared listener fills videoWidth and videoHeight
 * before the caller's own listener runs, and setVideoScale stores a size that onMeasure then
 * reports in place of the platform's measurement.
 */
package net.renredex.videoview;

import android.content.Context;
import android.media.MediaPlayer;
import android.util.AttributeSet;

/**
 * 系统 VideoView 加上视频原始尺寸和按给定宽高显示（全屏/默认比例）
 */
public class VideoView extends android.widget.VideoView {

	private int videoWidth;
	private int videoHeight;
	private int scaleWidth;
	private int scaleHeight;

	public VideoView(Context context) {
		super(context);
	}

	public VideoView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public void setOnPreparedListener(final MediaPlayer.OnPreparedListener l) {
		super.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
			@Override
			public void onPrepared(MediaPlayer mp) {
				// Stored before the caller's listener runs, so the getters already give the clip
				// size inside it; before preparation both read 0.
				videoWidth = mp.getVideoWidth();
				videoHeight = mp.getVideoHeight();
				if (l != null) {
					l.onPrepared(mp);
				}
			}
		});
	}

	public int getVideoWidth() {
		return videoWidth;
	}

	public int getVideoHeight() {
		return videoHeight;
	}

	/**
	 * 以后按 width x height 显示
	 */
	public void setVideoScale(int width, int height) {
		scaleWidth = width;
		scaleHeight = height;
		// Fixes the surface buffer to the same size, then requestLayout makes onMeasure pick up
		// the new dimensions.
		getHolder().setFixedSize(width, height);
		requestLayout();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// A zero or negative value in either dimension falls back to the platform's own measuring.
		if (scaleWidth > 0 && scaleHeight > 0) {
			setMeasuredDimension(scaleWidth, scaleHeight);
		} else {
			super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		}
	}
}
