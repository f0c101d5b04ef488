/*
 * Tests the board rules of GameView through its package-private map and matches, on a real
 * activity launched and started in setUp, so the listeners are set and the countdown runs. fill
 * paves the board with one picture, WALL, whose tiles block paths. Each test then opens cells or
 * places pairs. Taps go through dispatchTouchEvent at cell centres, so onTouchEvent maps them back
 * to the same cell.
 */
package com.norlatia.view;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.graphics.Point;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.TextView;

import com.norlatia.app.DongmanLDActivity;
import com.norlatia.app.R;

import java.time.Duration;
import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;

@RunWith(RobolectricTestRunner.class)
public class GameViewTest {

	/**
	 * 17 is a valid picture, the last of the 17, so filled cells are ordinary tiles that block any
	 * path through them.
	 */
	private static final int WALL = 17;

	private DongmanLDActivity activity;
	private GameView gameView;

	@Before
	public void setUp() {
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(600000, 0));
		activity = Robolectric.buildActivity(DongmanLDActivity.class).setup().get();
		gameView = activity.findViewById(R.id.game_view);
		activity.findViewById(R.id.play_btn).performClick();
		idle(0);
	}

	private static void idle(int seconds) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
	}

	private String text(int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	// every cell of the board holds value, the ring stays empty
	private void fill(int value) {
		for (int x = 1; x <= GameView.COLS; x++)
			for (int y = 1; y <= GameView.ROWS; y++)
				gameView.map[x][y] = value;
	}

	private void tap(int x, int y) {
		// Uses the same integer cell size as onTouchEvent; the added 0.5 aims at the centre, so
		// with w = 60, tap(2, y) lands at x = 150, which maps back to column 2.
		float w = gameView.getWidth() / (GameView.COLS + 2), h = gameView.getHeight() / (GameView.ROWS + 2);
		long now = SystemClock.uptimeMillis();
		gameView.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN,
				(x + 0.5f) * w, (y + 0.5f) * h, 0));
	}

	private boolean matches(int x1, int y1, int x2, int y2) {
		return gameView.matches(new Point(x1, y1), new Point(x2, y2));
	}

	private String dialogMessage() {
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		return ((TextView) dialog.findViewById(R.id.text_message)).getText().toString();
	}

	@Test
	public void tapsRemoveOnlyALinkablePairOfOnePicture() {
		fill(WALL);
		// The 1s are neighbours in row 1; 2 and 3 are neighbours with unlike pictures; the 4s
		// share column 4 with a wall at (4, 5) between them.
		gameView.map[1][1] = gameView.map[2][1] = 1;
		gameView.map[1][2] = 2;
		gameView.map[2][2] = 3;
		gameView.map[4][4] = gameView.map[4][6] = 4;
		tap(1, 2);
		tap(2, 2);
		tap(4, 4);
		tap(4, 6);
		// Neither the unlike neighbours nor the walled-in pair are removed; each tap only moves
		// the selection.
		assertEquals(0, gameView.score);
		assertArrayEquals(new int[] { 2, 3, 4, 4 }, new int[] { gameView.map[1][2],
				gameView.map[2][2], gameView.map[4][4], gameView.map[4][6] });
		tap(1, 1);
		tap(2, 1);
		assertEquals(10, gameView.score);
		assertEquals(0, gameView.map[1][1]);
		assertEquals(0, gameView.map[2][1]);
	}

	@Test
	public void linkTakesAtMostThreeSegmentsThroughEmptyCells() {
		fill(WALL);
		gameView.map[2][3] = gameView.map[4][3] = 1;
		gameView.map[3][3] = 0;
		// Straight: along row 3 through the opened (3, 3).
		assertTrue("straight", matches(2, 3, 4, 3));
		gameView.map[3][3] = WALL;
		assertFalse("straight, blocked", matches(2, 3, 4, 3));

		fill(WALL);
		gameView.map[2][2] = gameView.map[4][4] = 1;
		gameView.map[3][2] = gameView.map[4][2] = gameView.map[4][3] = 0;
		// Corners (4, 2) and b itself: along row 2, then down column 4.
		assertTrue("one turn", matches(2, 2, 4, 4));

		fill(WALL);
		gameView.map[2][3] = gameView.map[4][5] = 1;
		gameView.map[3][3] = gameView.map[3][4] = gameView.map[3][5] = 0;
		// Corners (3, 3) and (3, 5), from the column pass with x = 3.
		assertTrue("two turns", matches(2, 3, 4, 5));
		// (3, 2) is still a wall holding picture 17, unlike 1.
		assertFalse("unlike pictures", matches(2, 3, 3, 2));

		fill(WALL);
		gameView.map[2][2] = gameView.map[4][4] = 1;
		gameView.map[2][3] = gameView.map[3][3] = gameView.map[3][4] = 0;
		// The open cells form a staircase of four segments, one more than route allows.
		assertFalse("three turns", matches(2, 2, 4, 4));

		fill(WALL);
		gameView.map[1][4] = gameView.map[1][7] = 1;
		gameView.map[6][1] = gameView.map[6][8] = 2;
		// Column 1 between the 1s is walled, so the link runs through corners (0, 4) and (0, 7) on
		// the ring.
		assertTrue("through the ring", matches(1, 4, 1, 7));
		// Column 6 between the 2s is walled, so the link steps out to ring column 7 at rows 1 and
		// 8.
		assertTrue("round a corner of the ring", matches(6, 1, 6, 8));
	}

	@Test
	public void timerCountsDownAndTimeOutLoses() {
		idle(1);
		assertEquals("Time: 99", text(R.id.timetxt));
		idle(99);
		// 100 one-second ticks in all reach 0 and bring the lose dialog.
		assertEquals("Time: 0", text(R.id.timetxt));
		assertEquals("很遗憾，您失败了！", dialogMessage());
		idle(5);
		// No tick is reposted after 0.
		assertEquals("Time: 0", text(R.id.timetxt));
	}

	@Test
	public void clearingTheBoardWins() {
		fill(0);
		// On an empty board, opposite corners link, for example through corner (6, 1).
		gameView.map[1][1] = gameView.map[6][8] = 5;
		idle(3);
		tap(1, 1);
		tap(6, 8);
		idle(0);
		assertEquals("恭喜您顺利通关！", dialogMessage());
		idle(5);
		// The win stopped the timer at 97, after three ticks.
		assertEquals("Time: 97", text(R.id.timetxt));
	}

	// the pictures on the board, sorted
	private int[] tiles() {
		return Arrays.stream(gameView.map).flatMapToInt(Arrays::stream).filter(t -> t != 0).sorted().toArray();
	}

	@Test
	public void refreshAndTipWhileTheyLast() {
		// tiles on the top and bottom rows, with the rows between empty, always link
		fill(0);
		for (int x = 1; x <= 6; x++)
			gameView.map[x][1] = (x + 1) / 2;
		gameView.map[1][8] = gameView.map[2][8] = 4;
		int[] pictures = tiles();
		for (int i = 1; i <= 3; i++)
			activity.findViewById(R.id.refresh_btn).performClick();
		assertEquals("刷新:0", text(R.id.text_refresh_num));
		// Refresh only permutes tiles, so the sorted pictures are unchanged.
		assertArrayEquals(pictures, tiles());
		// A deep copy, because the next refresh, with none left, must leave every cell as it is.
		int[][] shuffled = Arrays.stream(gameView.map).map(int[]::clone).toArray(int[][]::new);
		activity.findViewById(R.id.refresh_btn).performClick();
		assertArrayEquals(shuffled, gameView.map);

		for (int i = 1; i <= 4; i++)
			activity.findViewById(R.id.tip_btn).performClick();
		assertEquals("求助:0", text(R.id.text_tip_num));
		assertEquals(2, tiles().length);
		assertEquals(30, gameView.score);
	}
}
