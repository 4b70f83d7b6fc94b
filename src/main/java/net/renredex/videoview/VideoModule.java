/*
 * Wraps a video player in a RelativeLayout with two layouts: a small portrait window and a
 * fullscreen landscape view, each with its own controls, seek bar and media-volume slider. The XML
 * constructor runs init, which inflates the layout, wires every listener, reads the screen size
 * and volume, and picks a mode from the activity's requested orientation. player or playerbegin
 * then sets the URI. onPrepared sets the seek bar ranges, starts playback and starts the
 * PROGRESS_CHANGED loop in myHandler, which updates both seek bars and the elapsed time. The
 * click, key and lifecycle-named methods all read and change the same flags: isPrepare, isPlaying,
 * rtsp, seek and isplayover.
 */
package net.renredex.videoview;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentResolver;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.content.pm.ActivityInfo;
import android.content.res.Resources;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.MediaPlayer.OnCompletionListener;
import android.media.MediaPlayer.OnPreparedListener;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.SeekBar.OnSeekBarChangeListener;
import android.widget.TextView;

import java.util.Timer;
import java.util.TimerTask;

import net.dravator.zwh.activity.R;

/**
 * The Handler is an anonymous inner class and holds a reference to this view, which is what the
 * lint suppression covers.
 */
@SuppressLint("HandlerLeak")
public class VideoModule extends RelativeLayout implements OnClickListener,OnTouchListener {

	Context context=null;
	CallBackActivityStaticListener backActivityStaticListener=null;
	CallBackMediaPlayerOverListener backMediaPlayerOverListener=null;
	/**
	 * Set only inside the completion listener's null check, so it is true only when
	 * backMediaPlayerOverListener exists; playing() relies on this.
	 */
	private boolean isplayover=false;
	/**
	 * When true, the stretch button only leaves landscape. When false, it asks the activity to
	 * finish through callbackFinsh.
	 */
	private boolean canback=false;//是否启用后退键
	protected VideoView videoView = null;
	private View progressView = null;
	private PopupWindow progressWindow = null;

	private ImageButton ibBefore = null;
	private ImageButton ibPlayer = null;
	private ImageButton ibAfter = null;

	private SeekBar seekBar = null;
	private TextView durationTextView = null;
	private TextView playedTextView = null;
	private RelativeLayout rlvideoloadlayout;

	private RelativeLayout rlPlayerControlLayout;
	private RelativeLayout rlTopBarlayout;
	private RelativeLayout rlBottomBarlayout;
	private ImageButton screenButton;
	private TextView title;
	private final static int SCREEN_FULL = 0;
	private final static int SCREEN_DEFAULT = 1;
	private final static int TIME = 2000;
	private final static int TIME1 = 5000;
	private static final int PROGRESS_CHANGED = 0;
	private static final int HIDE_CONTROLER = 1;
	private static final int SHOW_CONTROLER = 2;
	private static final int HIDE_PROGRESS = 3;
	private int screenWidth;
	private int screenHeight;
	/**
	 * Tracks whether the control bars are visible, so a tap on the video can toggle them.
	 */
	private boolean isPopWindows=false;
	/**
	 * Stays false until onPrepared, and the skip and play/pause buttons do nothing before then.
	 */
	private boolean isPrepare=false;
	/**
	 * Starts true because onPrepared starts playback on its own; playing() flips it on each
	 * toggle.
	 */
	private boolean isPlaying=true;
	String playname;
	
	//audio
	private int defaultVolume=5;
	private int maxvolume;
	int current;
	AudioManager mAudioManager;
	private SeekBar_Vertical seekBarVertical_volume;
	private SharedPreferences audioSharedPreferences;

	ImageButton ibtnpaikeplayscreen=null;
	ImageButton ibtnpaikeplayicon =null;
	SeekBar sbplayercurrent=null;
	RelativeLayout rllandLayout;
	RelativeLayout rllittPlayView;//视频小窗口布局
	RelativeLayout rlMainLayout;
	ImageButton ibtncollection=null;
	ImageButton ibtnshare=null;
	LinearLayout llplayerrightlayout=null;
	RelativeLayout rlplaybottomlayout=null;
	Timer timer=new Timer();
	/**
	 * Posts what = 2, which is SHOW_CONTROLER, so the controls appear once after the delay given
	 * in player().
	 */
	TimerTask task = new TimerTask() {
		@Override
		public void run() {
			Message message = new Message();
			message.what = 2;
			myHandler.sendMessage(message);
		}
	};

	public VideoModule(Context context) {
		super(context);
		
	}

	public VideoModule(Context context, AttributeSet attrs) {
		super(context, attrs);
		// init runs before the listeners can be set, so the show or hide it calls at the end skips
		// the activity callbacks.
		init(context);
		this.context=context;

	}
	//回调
	public void setBackMediaPlayerOverListener(CallBackMediaPlayerOverListener backMediaPlayerOverListener){
		this.backMediaPlayerOverListener=backMediaPlayerOverListener;
	}
	public void setBackActivityStaticListener(CallBackActivityStaticListener backActivityStaticListener){
		this.backActivityStaticListener=backActivityStaticListener;
	}
	public void setCanback(boolean canback){
		this.canback=canback;
	}

	/**
	 * Inflates the layout and looks up every child. The context must be an Activity, because it is
	 * cast for the window manager, the audio service, preferences and orientation.
	 */
	public void init(final Context context) {
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View view = inflater.inflate(R.layout.video_module_activity, null);
		addView(view);

		llplayerrightlayout=(LinearLayout)findViewById(R.id.llplayerrightlayout);
		rlplaybottomlayout=(RelativeLayout)findViewById(R.id.rlplaybottomlayout);
		ibtncollection=(ImageButton)findViewById(R.id.ibtncollection);
		ibtnshare=(ImageButton)findViewById(R.id.ibtnshare);
		ibtncollection.setOnClickListener(this);
		ibtnshare.setOnClickListener(this);
		sbplayercurrent=(SeekBar)findViewById(R.id.sbplayercurrent);
		ibtnpaikeplayicon=(ImageButton)findViewById(R.id.ibtnpaikeplayicon);
		ibtnpaikeplayicon.setOnClickListener(this);
		rllittPlayView=(RelativeLayout)findViewById(R.id.rllittPlayView);
		rllandLayout=(RelativeLayout)findViewById(R.id.rllandLayout);
		rlMainLayout=(RelativeLayout)findViewById(R.id.rlMainLayout);
		ibtnpaikeplayscreen=(ImageButton)findViewById(R.id.ibtnpaikeplayscreen);
		ibtnpaikeplayscreen.setOnClickListener(this);
		rlvideoloadlayout =(RelativeLayout)findViewById(R.id.rlvideoloadlayout);
		rlTopBarlayout = (RelativeLayout) findViewById(R.id.rlTopBarlayout);
		rlBottomBarlayout = (RelativeLayout) findViewById(R.id.rlBottomBarlayout);
		rlPlayerControlLayout = (RelativeLayout) findViewById(R.id.rlPlayerControlLayout);

		// Screen size in pixels, read once here and used only by setVideoScale.
		DisplayMetrics dm = new DisplayMetrics();
		((Activity) context).getWindowManager().getDefaultDisplay().getMetrics(dm);
		screenWidth = dm.widthPixels;
		screenHeight = dm.heightPixels;
		//开始音量、进度条设置
				mAudioManager=(AudioManager)((Activity) context).getSystemService(Context.AUDIO_SERVICE);
				current =mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
				maxvolume = mAudioManager.getStreamMaxVolume( AudioManager.STREAM_MUSIC);
				// The stream is set to defaultVolume, but current was read before this call, so
				// the slider below shows the earlier volume.
				mAudioManager.setStreamVolume(AudioManager.STREAM_MUSIC,defaultVolume,AudioManager.FLAG_PLAY_SOUND);
				RelativeLayout layout = new RelativeLayout((Activity) context);
				progressView = ((Activity) context).getLayoutInflater().inflate(
						R.layout.player_progress, null);
				progressWindow = new PopupWindow(progressView);
				seekBarVertical_volume=(SeekBar_Vertical) findViewById(R.id.sbvvolume);
				seekBarVertical_volume.setOnSeekBarChangeListener(new SeekBarChangEvent());
				seekBarVertical_volume.setMax(maxvolume);

				// The preference file and the key are both named "audio". The stored value is read
				// only when the current volume is negative.
				audioSharedPreferences = ((Activity) context).getSharedPreferences("audio", 0);
				int currentAudio = current;
				// A stored value of 0 or more leaves currentAudio negative here. A missing value
				// (-1) gives 5, which is saved so the next run finds it.
				if (currentAudio < 0) {
					int audio = audioSharedPreferences.getInt("audio", -1);
					if (audio < 0) {
						currentAudio = defaultVolume;
						saveAudio(currentAudio);
					}
				}
				seekBarVertical_volume.setProgress(currentAudio);
		ibBefore = (ImageButton) findViewById(R.id.ibBefore);
		ibBefore.setOnClickListener(this);

		ibPlayer = (ImageButton) findViewById(R.id.ibPlayer);
		ibPlayer.setOnClickListener(this);

		ibAfter = (ImageButton) findViewById(R.id.ibAfter);
		ibAfter.setOnClickListener(this);

		seekBar = (SeekBar) findViewById(R.id.Play_Seekbar);
		seekBar.setEnabled(false);
		sbplayercurrent.setEnabled(false);
		// Seek bar of the small portrait window. It mirrors seekBar, and both are driven by the
		// PROGRESS_CHANGED updates.
		sbplayercurrent.setOnSeekBarChangeListener(new OnSeekBarChangeListener(){
			@Override
			public void onStopTrackingTouch(SeekBar arg0) {
				// Restarts the 5-second auto-hide once the drag ends.
				hideControllerDelay(2);
			}
			@Override
			public void onStartTrackingTouch(SeekBar arg0) {
				// Cancels any pending hide so the controls stay visible while the user drags.
				if (myHandler.hasMessages(HIDE_CONTROLER)) {
					myHandler.removeMessages(HIDE_CONTROLER);
				}
			}
			@Override
			public void onProgressChanged(SeekBar seekbar, int progress, boolean fromUser) {
				if (fromUser) {
					// Only user drags seek, and only after preparation (seek) and for non-rtsp
					// sources. Progress is in milliseconds because the max is the duration.
					if(seek&&!rtsp){
					videoView.seekTo(progress);
				}	}
			}
		});
		seekBar.setOnSeekBarChangeListener(new OnSeekBarChangeListener() {
			@Override
			public void onProgressChanged(SeekBar seekbar, int progress, boolean fromUser) {
				if (fromUser) {
					if(seek&&!rtsp){
					videoView.seekTo(progress);}

				}
			}
			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {
				if (myHandler.hasMessages(HIDE_CONTROLER)) {
					myHandler.removeMessages(HIDE_CONTROLER);
				}
			}
			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
				hideControllerDelay(2);
			}
		});

		durationTextView = (TextView) findViewById(R.id.totaltime);
		playedTextView = (TextView) findViewById(R.id.Playingtime);
		title = (TextView) findViewById(R.id.tvPlayerTitle);
		screenButton = (ImageButton) findViewById(R.id.Imagestretch);

		screenButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				//获取手机显示模式
				if(canback){
				// With canback on, a tap in landscape returns to portrait, and a tap in portrait
				// does nothing.
				if (((Activity) context).getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {

					hide(context);

				}
				}
				else{
					// Called without a null check, so backActivityStaticListener must be set when
					// canback is false.
					backActivityStaticListener.callbackFinsh(true);
				}
			}
		});

		videoView = (VideoView) findViewById(R.id.videoplayview);

		videoView.setOnPreparedListener(new OnPreparedListener() {
			@Override
			public void onPrepared(MediaPlayer arg0) {
				// 每次初始化，准备好之后，获取进度条最大值
				int duration = videoView.getDuration();
				seekBar.setMax(duration);
				sbplayercurrent.setMax(duration);
				duration = duration / 1000;

				int minute = duration / 60;
				int hour = minute / 60;
				int second = duration % 60;
				minute %= 60;
				durationTextView.setText(String.format("%02d:%02d:%02d", hour,
						minute, second));
				ibPlayer.setImageResource(R.drawable.media_pause);
                ibtnpaikeplayicon.setBackgroundResource(R.xml.paikepause_click);
				hideControllerDelay(2);
				hideProgress();
				// The progress loop is started only if it is not already queued, so a second
				// prepare does not run two loops.
				if (!myHandler.hasMessages(PROGRESS_CHANGED)) {
					myHandler.sendEmptyMessage(PROGRESS_CHANGED);
				}
				videoView.start();
				// Clears any placeholder background so the video frames can be seen.
				videoView.setBackgroundDrawable(null);
				isPrepare=true;
				// Allows seek-bar drags to seek from now on.
				seek=true;
				seekBar.setEnabled(true);
				sbplayercurrent.setEnabled(true);
			}
		});
		videoView.setOnCompletionListener(new OnCompletionListener() {
			@Override
			public void onCompletion(MediaPlayer arg0) {
				if(null!=backMediaPlayerOverListener){
					backMediaPlayerOverListener.callbackmediaplayover();//播放完成的回调
					isplayover=true;
				}
			}
		});
		
		videoView.setOnTouchListener(this);
		// The starting layout follows the activity's requested orientation: portrait gives the
		// small window, and anything else gives fullscreen landscape.
		if (((Activity) context).getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
			hide(context);
		} else {
			show(context);
		}
	}
	

	/**
	 * Like playerbegin, but also schedules the one-shot SHOW_CONTROLER task 500 ms later. A path
	 * that contains "rtsp" anywhere turns off seeking, pausing and resuming.
	 */
	public void player(String path, String name) {
		playname = name;
		if(path != null && path.contains("rtsp")){
			rtsp=true;
		} else {
			rtsp=false;
		}
		timer.schedule(task, 500);
		if (path != null) {
			initialize(path);
		}
		title.setText(playname);

	}
	/**
	 * Starts a source without the delayed control display. A null path only updates the title and
	 * the rtsp flag.
	 */
	public void playerbegin(String path,String name){
		playname = name;
		if(path != null && path.contains("rtsp")){
			rtsp=true;
		} else {
			rtsp=false;
		}
		if (path != null) {
			initialize(path);
		}
		title.setText(playname);
	}

	/**
	 * SCREEN_DEFAULT fits the video's aspect ratio inside three quarters of the screen width.
	 * Example: on a 1080x1920 screen, the box is 810x1920. A 1280x720 video gives 1280*1920 >
	 * 810*720, so the height becomes 810*720/1280 = 455.
	 */
	private void setVideoScale(int flag) {
		switch (flag) {
		case SCREEN_FULL:
			videoView.setVideoScale(screenWidth, screenHeight);
			break;
		case SCREEN_DEFAULT:
			int videoWidth = videoView.getVideoWidth();
			int videoHeight = videoView.getVideoHeight();
			int mWidth = screenWidth / 4 * 3;
			int mHeight = screenHeight;
			if (videoWidth > 0 && videoHeight > 0) {
				// Comparing cross products checks which side limits the fit without floating-point
				// division. When the ratios are equal, the box is kept.
				if ( videoWidth * mHeight  > mWidth * videoHeight ) {
                    mHeight = mWidth * videoHeight / videoWidth ;
                } else if ( videoWidth * mHeight  < mWidth * videoHeight ) {
                    mWidth = mHeight * videoWidth / videoHeight;
                }
			}
			videoView.setVideoScale(mWidth, mHeight);
			break;
		default:
			break;
		}
	}

	private boolean seek=false;
	/**
	 * 延迟隐藏视频控制条
	 */
	private void hideControllerDelay(int No) {
		switch (No) {
		case 1:
			myHandler.sendEmptyMessageDelayed(HIDE_CONTROLER, TIME);
			break;
		case 2:
			myHandler.sendEmptyMessageDelayed(HIDE_CONTROLER, TIME1);
			break;
		}
	}
	

	/**
	 * 显示视频控制条
	 */
	public void showController() {
		rlTopBarlayout.setVisibility(View.VISIBLE);
		rlBottomBarlayout.setVisibility(View.VISIBLE);
	    llplayerrightlayout.setVisibility(View.VISIBLE);
	    rlplaybottomlayout.setVisibility(View.VISIBLE);
		rlPlayerControlLayout.setVisibility(View.VISIBLE);
		// Keeps onTouch in sync with what is on screen.
		isPopWindows=true;

	}

	/**
	 * 隐藏视频控制条
	 */
	public void hideController() {
		llplayerrightlayout.setVisibility(View.GONE);
	    rlplaybottomlayout.setVisibility(View.GONE);
		rlTopBarlayout.setVisibility(View.GONE);
		rlBottomBarlayout.setVisibility(View.GONE);
		rlPlayerControlLayout.setVisibility(View.GONE);
		isPopWindows=false;
	}
	public void showProgress() {

	}
	public void hideProgress() {
	}

	private boolean rtsp=false;
	private int playedTime=0;
	/**
	 * Starts playback right away. The seek bars stay disabled until the OnPreparedListener fires.
	 */
	private void initialize(String path) {
		Uri uri = Uri.parse(path);
				videoView.setVideoURI(uri);
				videoView.requestFocus();
				videoView.start();
			Resources res = ((Activity) context).getBaseContext()
					.getResources();
	}

	/**
	 * Stops the progress loop. For non-rtsp sources it also stores the position so onResume can
	 * restore it. rtsp sources keep playing.
	 */
	public void onPause() {
		if (myHandler.hasMessages(PROGRESS_CHANGED)) {
			myHandler.removeMessages(PROGRESS_CHANGED);
		}
		if(!rtsp){
			// Saved in milliseconds and passed back to seekTo in onResume.
			playedTime = videoView.getCurrentPosition(); // 暂停前获取当前播放的位置
			videoView.pause();
			ibPlayer.setImageResource(R.drawable.media_play);
            ibtnpaikeplayicon.setBackgroundResource(R.xml.paikeplay_click);
		}

	}

	/**
	 * Shows the controls unless a SHOW_CONTROLER message (what 2) is already queued, so no
	 * duplicate is posted.
	 */
	public void onRestart() {
		if (!myHandler.hasMessages(2)) {
			myHandler.sendEmptyMessage(SHOW_CONTROLER);
		}
	}

	public void onStart() {

	}

	/**
	 * Restores the position saved by onPause, but restarts only if the user had not paused. It
	 * does not restart the PROGRESS_CHANGED loop.
	 */
	public void onResume() {
		// 开始播放
		if(!rtsp){
			videoView.seekTo(playedTime);
			if (isPlaying) {
				videoView.start();
				ibPlayer.setImageResource(R.drawable.media_pause);
	            ibtnpaikeplayicon.setBackgroundResource(R.xml.paikepause_click);
			}
		}

	}

	public void onDestroy() {
		// Cancels the timer so the queued SHOW_CONTROLER task cannot post after teardown.
		timer.cancel();
		videoView.destroyDrawingCache();
		videoView = null;
		System.gc();
		// Pending handler messages are dropped so no callback touches the views after destroy.
		if (myHandler.hasMessages(PROGRESS_CHANGED)) {
			myHandler.removeMessages(PROGRESS_CHANGED);
		}
		if (myHandler.hasMessages(SHOW_CONTROLER)) {
			myHandler.removeMessages(SHOW_CONTROLER);
		}
		if (myHandler.hasMessages(HIDE_CONTROLER)) {
			myHandler.removeMessages(HIDE_CONTROLER);
		}

	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event){
		boolean retrunbool=true;
		switch (keyCode){
		case KeyEvent.KEYCODE_BACK:
			// 返回键在此处被消耗
			break;
		case KeyEvent.KEYCODE_VOLUME_DOWN:
			mAudioManager.adjustStreamVolume ( AudioManager.STREAM_MUSIC, AudioManager.ADJUST_LOWER, 0);
			int volumeAfterSettingDown =mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
			seekBarVertical_volume.setProgress(volumeAfterSettingDown);
			break;
		case KeyEvent.KEYCODE_VOLUME_UP:
			mAudioManager.adjustStreamVolume ( AudioManager.STREAM_MUSIC, AudioManager.ADJUST_RAISE, 0);
			int volumeAfterSettingUp =mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
			seekBarVertical_volume.setProgress(volumeAfterSettingUp);
			break;
		default:
			retrunbool= super.onKeyDown(keyCode, event);
			break;

		}
		return retrunbool;

	}
	/**
	 * For an activity that handles the volume keys itself: lowers the media volume by one step and
	 * syncs the slider.
	 */
	public void volumeOnkeyDown(){
		mAudioManager.adjustStreamVolume ( AudioManager.STREAM_MUSIC, AudioManager.ADJUST_LOWER, 0);
		int volumeAfterSettingDown =mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
		seekBarVertical_volume.setProgress(volumeAfterSettingDown);

    }
	/**
	 * Raises the media volume by one step and syncs the slider, like the VOLUME_UP key case.
	 */
	public void volumeOnkeyUp(){
		mAudioManager.adjustStreamVolume ( AudioManager.STREAM_MUSIC, AudioManager.ADJUST_RAISE, 0);
		int volumeAfterSettingUp =mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
		seekBarVertical_volume.setProgress(volumeAfterSettingUp);
	}
	/**
	 * Listener for the vertical volume slider. Its range was set to the stream maximum in init, so
	 * a progress value maps directly to a stream volume index.
	 */
	class SeekBarChangEvent implements SeekBar_Vertical.OnSeekBarChangeListener {

		@Override
		public void onProgressChanged(SeekBar_Vertical VerticalSeekBar,
									  int progress, boolean fromUser) {

			// A slider value of 0 also mutes the media stream, and any other value unmutes it; the
			// phone's ringer mode stays as the user set it. Only positive values are stored, so
			// the saved "audio" value is never 0.
			if (VerticalSeekBar.getId() == R.id.sbvvolume) {
				mAudioManager.setStreamVolume(AudioManager.STREAM_MUSIC, progress, 0);
				if (progress > 0) {
					saveAudio(progress);
				}
				if (progress == 0) {
					mAudioManager.setStreamMute(AudioManager.STREAM_MUSIC, true);
				} else {
					mAudioManager.setStreamMute(AudioManager.STREAM_MUSIC, false);
				}
			}

		}

		@Override
		public void onStartTrackingTouch(SeekBar_Vertical VerticalSeekBar) {
		}
		@Override
		public void onStopTrackingTouch(SeekBar_Vertical VerticalSeekBar) {
		}
	}
	/**
	 * Shows a dialog with only a title and the message, and no buttons, so it closes only by
	 * cancel.
	 */
	public void show_msg(String msg) {
		AlertDialog.Builder builder = new AlertDialog.Builder((Activity) context);
		builder.setTitle("提示:")
				.setMessage(msg)
		.show();
	}
    /**
     * Returns the system brightness setting, or 0 if reading it throws, for example when the
     * setting is absent.
     */
    public int getScreenBrightness(Activity activity){
    	         int nowBrightnessValue = 0;

           //系统中定义的Settings.System.SCREEN_BRIGHTNESS;

    	         ContentResolver resolver = activity.getContentResolver();
    	         try {
    	             nowBrightnessValue = android.provider.Settings.System.getInt(resolver,android.provider.Settings.System.SCREEN_BRIGHTNESS);
    	         } catch (Exception e) {
    	             e.printStackTrace();
    	         }
    	         return nowBrightnessValue;
    	     }
	/**
	 * commit writes synchronously. It does nothing until init has loaded the preferences.
	 */
	public void saveAudio(int progress){
		if (audioSharedPreferences != null) {
			Editor editor = audioSharedPreferences.edit();
			editor.putInt("audio", progress);
			editor.commit();
		}
	}
	@Override
	public void onClick(View v){
		switch(v.getId()){
			// The small window's play icon and the landscape ibPlayer share the same toggle logic.
			case R.id.ibtnpaikeplayicon:
				playing();
				break;
			case R.id.ibtnpaikeplayscreen:
				initPlayerInfo();
				break;
			case R.id.ibtncollection:
				if(null!=backActivityStaticListener){
					backActivityStaticListener.collection();
				}
				break;
			case R.id.ibtnshare:
				if(null!=backActivityStaticListener){
					backActivityStaticListener.share();
				}
				break;
			case R.id.ibBefore:
				// Rewinds 5 s only while playing a non-rtsp source. Example: at 12000 ms it seeks
				// to 7000; at 3000 ms, 3000 - 5000 < 0, so it does not move.
				if (isPrepare) {
					if(myHandler.hasMessages(HIDE_CONTROLER)){
						myHandler.removeMessages(HIDE_CONTROLER);
					}
					hideControllerDelay(2);
					if( videoView.isPlaying()&&!rtsp){
						int times = videoView.getCurrentPosition();
						if (videoView.getCurrentPosition() - 5000 >= 0)
							videoView.seekTo(times - 5000);
					}

				}
				break;

			case R.id.ibPlayer:
				playing();
				break;

			case R.id.ibAfter:
				// Skips ahead 5 s only if that stays within the duration. Example: with a 60000 ms
				// video at 57000 ms, 62000 > 60000, so it does not move.
				if (isPrepare) {
					if(myHandler.hasMessages(HIDE_CONTROLER)){
						myHandler.removeMessages(HIDE_CONTROLER);
					}
					hideControllerDelay(2);
					if( videoView.isPlaying()&&!rtsp){
						int times = videoView.getCurrentPosition();
						if (videoView.getCurrentPosition() + 5000 <= videoView.getDuration())
							videoView.seekTo(times + 5000);
					}

				}
				break;

		}
	}
   /**
    * Switches modes: any requested orientation other than landscape goes fullscreen, and landscape
    * goes back to the small window.
    */
   public void initPlayerInfo(){
	   if (((Activity) context).getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {

			show(context);

			}else{
				hide(context);
			}
	}

	  /**
	   * Tells the activity first, then stretches both containers to fill the parent. It also
	   * forces landscape, swaps the small window for the landscape layout, and sets the window
	   * fullscreen.
	   */
	  public void show(Context mContext) {
		if(null!=backActivityStaticListener){
			backActivityStaticListener.callBackActivityStatus(true);//通知activity进入全屏
		}
			RelativeLayout.LayoutParams layoutParams=(RelativeLayout.LayoutParams) rlMainLayout.getLayoutParams();
			layoutParams.width=LayoutParams.FILL_PARENT;
			layoutParams.height=LayoutParams.FILL_PARENT;
			rlMainLayout.setLayoutParams(layoutParams);

			 layoutParams=(RelativeLayout.LayoutParams)rllittPlayView.getLayoutParams();
			layoutParams.width=LayoutParams.FILL_PARENT;
			layoutParams.height=LayoutParams.FILL_PARENT;
			rllittPlayView.setLayoutParams(layoutParams);

			((Activity) mContext).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
			 rllittPlayView.setVisibility(View.GONE);
			rllandLayout.setVisibility(View.VISIBLE);
			 ((Activity) mContext).getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
						WindowManager.LayoutParams.FLAG_FULLSCREEN);
	  }

	  /**
	   * Reverses show: the main and small containers take the dimension resource height,
	   * orientation is forced to portrait, and the fullscreen and no-limits window flags are
	   * cleared.
	   */
	  public void hide(Context mContext) {
		int deimen=(int)this.getResources().getDimension(R.dimen.paike_video_height);
		if(null!=backActivityStaticListener){
			backActivityStaticListener.callBackActivityStatus(false);//通知activity恢复
		}

				RelativeLayout.LayoutParams layoutParams=(RelativeLayout.LayoutParams)rlMainLayout.getLayoutParams();
				layoutParams.width=LayoutParams.FILL_PARENT;
				layoutParams.height=deimen;
				rlMainLayout.setLayoutParams(layoutParams);

				layoutParams=(RelativeLayout.LayoutParams)rllittPlayView.getLayoutParams();
				layoutParams.width=LayoutParams.WRAP_CONTENT;
				layoutParams.height=deimen;
		        rllittPlayView.setLayoutParams(layoutParams);

				((Activity) mContext).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
				 android.view.WindowManager.LayoutParams attr = (android.view.WindowManager.LayoutParams) ((Activity) mContext).getWindow().getAttributes();
				 // Only the fullscreen bit is masked out, so the window's other flags are kept.
				 attr.flags &= (~android.view.WindowManager.LayoutParams.FLAG_FULLSCREEN);
				 ((Activity) mContext).getWindow().setAttributes(attr);
				 ((Activity) mContext).getWindow().clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
				 rllittPlayView.setVisibility(View.VISIBLE);
				rllandLayout.setVisibility(View.GONE);
	  }
	@Override
	public boolean onTouch(View arg0, MotionEvent event) {
		// Each press toggles the controls. Returning false leaves the event to other handlers.
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			if (isPopWindows) {
				hideController();
			} else {
				isPopWindows=true;
				showController();
			}
		} else if (event.getAction() == MotionEvent.ACTION_UP) {

		}
		return false;
	}

	/**
	 * Implemented by the host activity. status true means fullscreen was entered, and false means
	 * it was left. share and collection come from the two buttons in the landscape bar.
	 */
	public interface CallBackActivityStaticListener{//播放器模块的activity回调接口
		public void callBackActivityStatus(boolean status);
		public void callbackFinsh(boolean b);
		public void share();
		public void collection();

	}
 	/**
 	 * callbackmediaplayover is called when playback ends. callBackbeginplay is called when play is
 	 * pressed after that, so the caller can load the source again.
 	 */
 	public interface CallBackMediaPlayerOverListener{//播放器播放完成的回调
		public void callbackmediaplayover();
		public void callBackbeginplay();
 	}
 	/**
 	 * After completion, play asks the listener to start again instead of toggling. Otherwise, once
 	 * prepared and not rtsp, it pauses or resumes and restarts the 5-second auto-hide.
 	 */
 	public void playing(){
 		if (isplayover) {//判断增加isplayover判断播放完成后点击播放按钮是否需要重新实例化
 			isplayover=false;
 			backMediaPlayerOverListener.callBackbeginplay();
 		}else{
	 		if (isPrepare) {
				if(myHandler.hasMessages(HIDE_CONTROLER)){
					myHandler.removeMessages(HIDE_CONTROLER);
				}
				hideControllerDelay(2);
			 		if(!rtsp){
			 			if (isPlaying) {
							videoView.pause();
							ibPlayer.setImageResource(R.drawable.media_play);
							ibtnpaikeplayicon.setBackgroundResource(R.xml.paikeplay_click);
						}else{
							videoView.start();
							ibPlayer.setImageResource(R.drawable.media_pause);
	                        ibtnpaikeplayicon.setBackgroundResource(R.xml.paikepause_click);
						}
			 			isPlaying=!isPlaying;
			 		}
			}
 		}
 	}
 	/**
 	 * Runs on the thread that created the view. PROGRESS_CHANGED updates the seek bars and the
 	 * elapsed-time label, then queues itself again.
 	 */
 	Handler myHandler = new Handler() {
		@Override
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case PROGRESS_CHANGED:
				// Hides the loading overlay; the first progress message comes right after
				// preparation.
				rlvideoloadlayout.setVisibility(View.GONE);
				int i = videoView.getCurrentPosition();
				seekBar.setProgress(i);
				sbplayercurrent.setProgress(i);

				// Same conversion as in onPrepared: milliseconds to h:mm:ss, with minutes taken
				// modulo 60 after the hour is derived.
				i /= 1000;

				int minute = i / 60;

				int hour = minute / 60;
				int second = i % 60;
				minute %= 60;
				playedTextView.setText(String.format("%02d:%02d:%02d", hour,
						minute, second));
				myHandler.sendEmptyMessage(PROGRESS_CHANGED);
				break;

			case HIDE_CONTROLER:
					hideController();
				break;
			case SHOW_CONTROLER:
				showController();
				// Drops any other queued SHOW_CONTROLER so they do not show the controls more than
				// once.
				if(myHandler.hasMessages(2)){
					myHandler.removeMessages(SHOW_CONTROLER);
				}
				break;
			}

			super.handleMessage(msg);
		}

	};
 	/**
 	 * Leaves landscape if needed, stops playback and shows the play icon. isPlaying is flipped
 	 * here, not set.
 	 */
 	public void mediaPlayOver(){
		if (((Activity) context).getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
			hide(context);
		}
		videoView.stopPlayback();
		ibPlayer.setImageResource(R.drawable.media_play);
		ibtnpaikeplayicon.setBackgroundResource(R.xml.paikeplay_click);
		isPlaying=!isPlaying;
	}
	/**
	 * Returns false when it only left landscape, so the caller should stay. Returns true when
	 * already in portrait and the activity may close.
	 */
	public boolean exitActivity() {
		if (((Activity) context).getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
			hide(context);
			return false;
		}else{
			return true;
		}

	}
}
