/*
 * Walks from MainActivity's paike tab into a channel list and then the video screen, against the
 * server that AppHost starts. It waits for the channel rows and the banner's adverts, opens the
 * first row's channel, and picks clip 311. On the video screen it checks the URL being played, the
 * volume slider, the comment list and the play statistic the server logs, read through
 * Steps.standIn. It ends with a comment sent without a login. The size of the stats log is taken
 * before the video screen starts, so only entries added after that point are examined.
 */
package net.dravator.zwh.jobs.baoliao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowVideoView;

import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import net.dravator.largeslideing.LargeSlideControl;
import net.dravator.paike.PaikeColumnListActivity;
import net.dravator.paike.PaikeColumnListEntity;
import net.dravator.paike.PaikeCommentActivity;
import net.dravator.zwh.activity.MainActivity;
import net.dravator.zwh.activity.R;
import net.dravator.zwh.entity.CommentEntity;
import net.dravator.zwh.host.AppHost;
import net.renredex.videoview.SeekBar_Vertical;

/** The paike tab (banner, channel rows), a channel's list, and the video screen with comments and statistics. */
@RunWith(RobolectricTestRunner.class)
public class PaikeWatchTest {

	@BeforeClass
	public static void server() {
		AppHost.startServer();
	}

	@Test
	public void homeChannelAndVideo() throws Exception {
		MainActivity main = AppHost.startApp();
		main.findViewById(R.id.ivindexpaike).performClick();
		final View paike = main.findViewById(R.id.llPaiKeLayout);
		assertEquals(View.VISIBLE, paike.getVisibility());
		final LargeSlideControl banner = (LargeSlideControl) paike.findViewById(R.id.lsdview);
		final ViewGroup rows = (ViewGroup) paike.findViewById(R.id.llContainer);
		AppHost.idleUntil(new Callable<Boolean>() {
			public Boolean call() {
				// Both the rows and at least two adverts must have arrived. The null test comes
				// first because the banner has no list until its data is set.
				return rows.getChildCount() >= 2 && banner.getAlAdvertinfos() != null && banner.getAlAdvertinfos().size() >= 2;
			}
		});
		View first = rows.getChildAt(0);
		assertEquals("身边事", ((TextView) first.findViewById(R.id.tvShowdibbName)).getText().toString());
		// The first row shows at least two of its videos inside mylayout.
		assertTrue(((ViewGroup) first.findViewById(R.id.mylayout)).getChildCount() >= 2);

		// the row's "more" opens the channel's list
		first.findViewById(R.id.ibtnenterpaike).performClick();
		Intent channel = AppHost.nextStarted();
		// The channel intent carries the first row's id "31" as a string extra.
		assertEquals("31", channel.getStringExtra("id"));
		PaikeColumnListActivity list = AppHost.launch(channel);
		assertEquals("身边事", AppHost.text(list, R.id.tvMainTitle));
		ListView videos = (ListView) list.findViewById(R.id.lvpaikecolumn);
		List<Object> items = AppHost.rows(videos, 2);
		PaikeColumnListEntity clip = null;
		// Picks clip 311 among the loaded rows. clip stays null if that id is not among them.
		for (Object o : items)
			if ("311".equals(((PaikeColumnListEntity) o).getId()))
				clip = (PaikeColumnListEntity) o;
		int at = AppHost.position(videos, clip);
		videos.performItemClick(null, at, at);

		// the video screen plays the clip's URL, lists its comments and reports the play
		int statsBefore = Steps.standIn("stats").size();
		AudioManager audio = (AudioManager) AppHost.app().getSystemService(Context.AUDIO_SERVICE);
		// The ringer is set to vibrate beforehand, so the check below can show that the volume
		// slider left it unchanged.
		audio.setRingerMode(AudioManager.RINGER_MODE_VIBRATE);
		PaikeCommentActivity player = AppHost.launchNext();
		ShadowVideoView video = shadowOf((android.widget.VideoView) player.findViewById(R.id.videoplayview));
		assertEquals(clip.getVodUrl(), video.getVideoURIString());
		assertEquals(ShadowVideoView.START, video.getCurrentVideoState());
		assertEquals(200, BaoliaoPostTest.status(clip.getVodUrl()));
		assertEquals(clip.getTitle(), AppHost.text(player, R.id.tvPlayerTitle));
		// its volume slider sets the media volume, not the phone's ringer
		SeekBar_Vertical volume = (SeekBar_Vertical) player.findViewById(R.id.sbvvolume);
		// Going to 0 first makes the move to 3 a real change, so the slider's change handling runs
		// even if it already stood at 3. The music stream must end at 3.
		volume.setProgress(0);
		volume.setProgress(3);
		assertEquals(3, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
		assertEquals(AudioManager.RINGER_MODE_VIBRATE, audio.getRingerMode());
		// the small portrait player, with the comments below it
		assertEquals(View.VISIBLE, player.findViewById(R.id.rllittPlayView).getVisibility());

		final List<Object> comments = new ArrayList<Object>();
		AppHost.rows((ListView) player.findViewById(R.id.lvpaikeDetailListView), new Callable<Boolean>() {
			public Boolean call() {
				return comments.size() >= 2;
			}
		}, comments);
		// The first comment row is one of the server's existing comments for this clip.
		assertEquals("周末还会来吗？", ((CommentEntity) comments.get(0)).getComment());
		assertTrue(Steps.standIn("stats").size() > statsBefore);
		// The stat entry is a map whose progid and progname match the clip's id and title.
		Map<?, ?> stat = (Map<?, ?>) Steps.standIn("stats").get(statsBefore);
		assertEquals(clip.getId(), stat.get("progid"));
		assertEquals(clip.getTitle(), stat.get("progname"));

		// a visitor's comment asks for a login and sends nothing
		((TextView) player.findViewById(R.id.etpaikecomment)).setText("好看");
		player.findViewById(R.id.ibtnpaikefabu).performClick();
		// Without a login, the send shows the not-logged-in message.
		assertEquals(player.getString(R.string.not_login_error), ShadowToast.getTextOfLatestToast());
		// The button stays enabled after the refused send.
		assertTrue(player.findViewById(R.id.ibtnpaikefabu).isEnabled());
	}
}
