/*
 * Drives DongmanLDActivity under Robolectric through launch, the welcome screen, the start of
 * play, the timed popup, the back-key dialog, destruction and the result dialog's buttons. Each
 * test seeds the stored record through start, presses play, moves the main looper's clock with
 * idle, and then reads views, shared preferences, shadowed media players and dialogs. controller,
 * activity and gameView are replaced on every launch, so a test that relaunches reads the new
 * instance afterwards.
 */
package com.norlatia.app;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.media.MediaPlayer;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.norlatia.view.GameView;

import java.time.Duration;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowMediaPlayer.State;
import org.robolectric.shadows.ShadowProcess;

@RunWith(RobolectricTestRunner.class)
public class DongmanLDActivityTest {

	/**
	 * The drawables the main layout may use as its background; tests check membership, not one
	 * value.
	 */
	private static final List<Integer> BACKGROUNDS = Arrays.asList(R.drawable.mainbg,
			R.drawable.mainbg1, R.drawable.mainbg2, R.drawable.mainbg3, R.drawable.mainbg4);

	private ActivityController<DongmanLDActivity> controller;
	private DongmanLDActivity activity;
	private GameView gameView;

	@Before
	public void setUp() {
		// Gives every media source a 600000 ms duration and no preparation delay, so the shadowed
		// players can be created and started.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(600000, 0));
	}

	private void start(int record) {
		// commit writes synchronously, so the record is stored before the activity reads it.
		prefs().edit().putInt("scoreRecord", record).commit();
		launch();
	}

	private void launch() {
		// setup takes the activity through create, start and resume.
		controller = Robolectric.buildActivity(DongmanLDActivity.class).setup();
		activity = controller.get();
		gameView = activity.findViewById(R.id.game_view);
	}

	private void play() {
		activity.findViewById(R.id.play_btn).performClick();
		idle(0);
	}

	private static void idle(int seconds) {
		// Advances the main looper's clock and runs the tasks that fall due; idle(0) runs only the
		// tasks already due.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
	}

	private static SharedPreferences prefs() {
		return RuntimeEnvironment.getApplication().getSharedPreferences("score", Context.MODE_PRIVATE);
	}

	private String text(int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	private MediaPlayer music() throws Exception {
		// The activity's own player is private, so the test reads it by reflection; it is separate
		// from gameView.player, which plays the game music.
		java.lang.reflect.Field field = DongmanLDActivity.class.getDeclaredField("player");
		field.setAccessible(true);
		return (MediaPlayer) field.get(activity);
	}

	private int background() {
		// The resource id that the current background drawable was created from.
		return shadowOf(activity.findViewById(R.id.mainlayout).getBackground()).getCreatedFromResId();
	}

	@Test
	public void launchShowsWelcomeMusicAndRecord() throws Exception {
		start(120);
		assertEquals(View.VISIBLE, activity.findViewById(R.id.title_img).getVisibility());
		assertEquals(View.VISIBLE, activity.findViewById(R.id.play_btn).getVisibility());
		assertEquals(View.GONE, gameView.getVisibility());
		assertEquals(State.STARTED, shadowOf(music()).getState());
		assertTrue(music().isLooping());
		assertEquals("Record: 120", text(R.id.recordtxt));
	}

	@Test
	public void playShowsBoardAndStartsGame() throws Exception {
		start(0);
		play();
		assertEquals(View.GONE, activity.findViewById(R.id.title_img).getVisibility());
		assertEquals(View.GONE, activity.findViewById(R.id.play_btn).getVisibility());
		for (int id : new int[] { R.id.game_view, R.id.refresh_btn, R.id.tip_btn, R.id.clock,
				R.id.timer, R.id.txtlayout, R.id.text_refresh_num, R.id.text_tip_num })
			assertEquals(View.VISIBLE, activity.findViewById(id).getVisibility());
		assertTrue(BACKGROUNDS.contains(background()));
		// Play pauses the welcome music and starts the game music.
		assertEquals(State.PAUSED, shadowOf(music()).getState());
		assertEquals(State.STARTED, shadowOf(gameView.player).getState());
		// The counts of 3 and the 100 seconds come from startNextPlay.
		assertEquals("刷新:3", text(R.id.text_refresh_num));
		assertEquals("求助:3", text(R.id.text_tip_num));
		assertEquals("Time: 100", text(R.id.timetxt));
	}

	@Test
	public void popupClosesOnlyOnTheOddPicture() {
		start(0);
		play();
		PopupWindow pop = null;
		// Advances one second at a time, for up to 100 seconds, until a popup window exists.
		for (int i = 0; i < 100 && pop == null; i++) {
			idle(1);
			pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		}
		// The listed times follow from integer division: step 3 gives 100 - 33 = 67, and step 6
		// gives 100 - 16 = 84.
		assertTrue(pop.isShowing());
		// shown at total - total / step, step 2..6
		assertTrue(Arrays.asList("Time: 50", "Time: 67", "Time: 75", "Time: 80", "Time: 84")
				.contains(text(R.id.timetxt)));
		View[] buttons = { pop.getContentView().findViewById(R.id.btnmd),
				pop.getContentView().findViewById(R.id.btndlam),
				pop.getContentView().findViewById(R.id.btnkitty),
				pop.getContentView().findViewById(R.id.btnsdq) };
		// The background resource ids of the four buttons; one should differ from the other three.
		int[] pictures = new int[4];
		for (int i = 0; i < 4; i++)
			pictures[i] = shadowOf(buttons[i].getBackground()).getCreatedFromResId();
		// Finds the unlike picture. If pictures 0 and 1 differ, the odd one is 0 unless 0 equals
		// 2, in which case it is 1. If 0 and 1 agree, the odd one is 2 when 2 differs, otherwise
		// 3. Example: ids A, A, A, B give 3.
		int odd = pictures[0] != pictures[1] ? (pictures[0] != pictures[2] ? 0 : 1)
				: (pictures[2] != pictures[0] ? 2 : 3);
		// Confirms the pick: all three other pictures differ from pictures[odd].
		assertEquals(3, Arrays.stream(pictures).filter(p -> p != pictures[odd]).count());
		// A wrong button leaves the popup open; only the odd one closes it.
		buttons[(odd + 1) % 4].performClick();
		assertTrue(pop.isShowing());
		buttons[odd].performClick();
		assertFalse(pop.isShowing());
	}

	@Test
	public void backKeyAsksThenSavesHigherScoreAndLeaves() {
		start(120);
		play();
		// The score is set directly, above the stored 120.
		gameView.score = 500;
		activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		// The negative button keeps the game going and writes nothing.
		dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		idle(0);
		assertFalse(activity.isFinishing());
		assertEquals(120, prefs().getInt("scoreRecord", 0));
		activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		// The positive button stores 500 because it beats 120, then finishes the activity and
		// kills the process.
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		idle(0);
		assertEquals(500, prefs().getInt("scoreRecord", 0));
		assertTrue(activity.isFinishing());
		assertTrue(ShadowProcess.wasKilled(android.os.Process.myPid()));
	}

	@Test
	public void destroyKeepsOnlyAHigherScoreAndReleasesPlayers() throws Exception {
		start(300);
		play();
		// 200 is below the stored 300, so destroy must leave 300.
		gameView.score = 200;
		MediaPlayer music = music();
		controller.pause().stop().destroy();
		assertEquals(300, prefs().getInt("scoreRecord", 0));
		// Destroy releases both players, so both end in END.
		assertEquals(State.END, shadowOf(music).getState());
		assertEquals(State.END, shadowOf(gameView.player).getState());
		// Relaunches with a new controller and activity; without pressing play, a higher score of
		// 400 still replaces 300.
		start(300);
		gameView.score = 400;
		controller.pause().stop().destroy();
		assertEquals(400, prefs().getInt("scoreRecord", 0));
	}

	@Test
	public void recordIsReadAndSavedUnderACurrentTarget() {
		// the activity opens the record file first
		RuntimeEnvironment.getApplication().getApplicationInfo().targetSdkVersion = 35;
		// No record was written, so the text falls back to 0, and the positive score is saved on
		// destroy.
		launch();
		assertEquals("Record: 0", text(R.id.recordtxt));
		gameView.score = 200;
		controller.pause().stop().destroy();
		assertEquals(200, prefs().getInt("scoreRecord", 0));
	}

	// a won game after the given seconds, and its dialog
	private Dialog won(int seconds) {
		start(0);
		play();
		// Time passes before the win so the dialog's seconds can be checked.
		idle(seconds);
		gameView.score = 70;
		// Forces the win state directly instead of clearing the board; idle(0) then lets the
		// dialog appear.
		gameView.setMode(1);
		idle(0);
		return ShadowDialog.getLatestDialog();
	}

	@Test
	public void wonDialogShowsMessageAndSecondsUsed() {
		Dialog dialog = won(7);
		assertTrue(dialog.isShowing());
		assertEquals("恭喜您顺利通关！", ((TextView) dialog.findViewById(R.id.text_message)).getText());
		// The 7 seconds idled before the win are shown as the time used.
		assertEquals("用时：7秒", ((TextView) dialog.findViewById(R.id.text_time)).getText());
	}

	@Test
	public void replayStartsAFreshGameAndChangesBackground() {
		Dialog dialog = won(7);
		// Clearing the background first proves that the change broadcast set a new one.
		activity.findViewById(R.id.mainlayout).setBackground(null);
		dialog.findViewById(R.id.replay_imgbtn).performClick();
		idle(0);
		assertFalse(dialog.isShowing());
		// Replay resets the score through startPlay.
		assertEquals(0, gameView.score);
		assertEquals("Time: 100", text(R.id.timetxt));
		assertTrue(BACKGROUNDS.contains(background()));
	}

	@Test
	public void nextKeepsTheScore() {
		Dialog dialog = won(7);
		dialog.findViewById(R.id.next_imgbtn).performClick();
		idle(0);
		// Next keeps the 70 set in won and restores the time and the refreshes.
		assertEquals(70, gameView.score);
		assertEquals("Time: 100", text(R.id.timetxt));
		assertEquals("刷新:3", text(R.id.text_refresh_num));
	}

	@Test
	public void menuQuits() {
		won(7).findViewById(R.id.menu_imgbtn).performClick();
		// The menu button calls quit, which finishes the activity.
		assertTrue(activity.isFinishing());
	}
}
