/*
 * Runs one round of a pair-matching game on a 6 by 8 board held in map, whose border of empty
 * cells lets links pass outside the tiles. startNextPlay deals pictures in pairs, shuffles them
 * and starts a one-second countdown on the handler. Taps and autoClear both test a pair with
 * matches, which tries every pair of corners through link and route; on success, remove clears the
 * pair, scores it and briefly draws the path. The round ends through setMode: 1 once remove finds
 * no tile left, 2 when the countdown reaches zero. initSound must run before any sound plays, and
 * all three listeners must be set before startNextPlay, since the code calls into them
 * unconditionally.
 */
package com.norlatia.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.SoundPool;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.norlatia.app.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * The board: picture tiles that go in pairs when a path of at most three straight segments
 * through empty cells links them. The map keeps an empty ring around the tiles, so a path may run
 * just outside the board.
 */
public class GameView extends View {

	/**
	 * The board is COLS by ROWS tiles; map adds one empty column and row on each side, so it is 8
	 * by 10, and only indices 1..COLS and 1..ROWS are playable cells.
	 */
	static final int COLS = 6, ROWS = 8;
	private static final int TOTAL_TIME = 100;
	private static final int TOOL_NUM = 3;
	private static final int[] PICS = { R.drawable.ld1, R.drawable.ld2,
			R.drawable.ld3, R.drawable.ld4, R.drawable.ld5, R.drawable.ld6,
			R.drawable.ld7, R.drawable.ld8, R.drawable.ld9, R.drawable.ld10,
			R.drawable.ld11, R.drawable.ld12, R.drawable.ld13, R.drawable.ld14,
			R.drawable.ld15, R.drawable.ld16, R.drawable.ld17 };

	/**
	 * Shared by every GameView and filled only by initSound, so initSound has to come before the
	 * first play call.
	 */
	private static SoundPool soundPool;
	private static int soundChoose, soundDisappear, soundRefresh, soundTip,
			soundAlarm, soundWin, soundLose;

	public MediaPlayer player; // 游戏音乐
	public int score;

	// 0 is an empty cell, n shows PICS[n - 1]
	int[][] map = new int[COLS + 2][ROWS + 2];
	private int leftTime;
	private Point selected;
	private List<Point> path; // the last link, drawn briefly
	private int refreshNum, tipNum;
	private Drawable[] pics = new Drawable[PICS.length];
	private Paint paint = new Paint();
	private Handler handler = new Handler();
	private OnTimerListener timerListener;
	private OnStateListener stateListener;
	private OnToolsChangeListener toolsChangeListener;

	// 倒计时
	private Runnable timer = new Runnable() {
		@Override
		public void run() {
			// Decrements first, so 1000 ms after startNextPlay the listener sees 99. The task
			// reposts itself while time remains; at 0 it ends the round as mode 2 and does not
			// repost, so the count stops there.
			leftTime--;
			timerListener.onTimer(leftTime);
			if (leftTime > 0) {
				// The alarm sounds on each of the last ten ticks, from 10 down to 1.
				if (leftTime <= 10)
					play(soundAlarm);
				handler.postDelayed(this, 1000);
			} else {
				play(soundLose);
				setMode(2);
			}
		}
	};

	/**
	 * Posted 300 ms after each removal to hide the drawn link.
	 */
	private Runnable clearPath = new Runnable() {
		@Override
		public void run() {
			path = null;
			invalidate();
		}
	};

	public GameView(Context context, AttributeSet attrs) {
		super(context, attrs);
		for (int i = 0; i < PICS.length; i++)
			pics[i] = context.getResources().getDrawable(PICS[i]);
		player = MediaPlayer.create(context, R.raw.back2new);
		player.setLooping(true);
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeWidth(4);
	}

	public static void initSound(Context context) {
		soundPool = new SoundPool(4, AudioManager.STREAM_MUSIC, 0);
		soundChoose = soundPool.load(context, R.raw.choose, 1);
		soundDisappear = soundPool.load(context, R.raw.disappear1, 1);
		soundRefresh = soundPool.load(context, R.raw.item1, 1);
		soundTip = soundPool.load(context, R.raw.item2, 1);
		soundAlarm = soundPool.load(context, R.raw.alarm, 1);
		soundWin = soundPool.load(context, R.raw.win, 1);
		soundLose = soundPool.load(context, R.raw.lose, 1);
	}

	private static void play(int sound) {
		soundPool.play(sound, 1, 1, 0, 0, 1);
	}

	public int getTotalTime() {
		return TOTAL_TIME;
	}

	public void startPlay() {
		score = 0;
		startNextPlay();
	}

	// A new board, the tools and the time back in full; the score stays.
	public void startNextPlay() {
		// Fills all 48 cells with picture i / 2 % 17 + 1: cells 0 and 1 get 1, cells 2 and 3 get
		// 2, and from cell 34 the cycle restarts at 1, so every picture appears an even number of
		// times.
		for (int i = 0; i < COLS * ROWS; i++) {
			Point p = cell(i);
			map[p.x][p.y] = i / 2 % PICS.length + 1;
		}
		shuffle();
		refreshNum = TOOL_NUM;
		tipNum = TOOL_NUM;
		toolsChangeListener.onRefreshChanged(refreshNum);
		toolsChangeListener.onTipChanged(tipNum);
		leftTime = TOTAL_TIME;
		timerListener.onTimer(leftTime);
		player.start();
		// Removing any pending tick first keeps a single countdown running when a round restarts
		// mid-game.
		stopTimer();
		handler.postDelayed(timer, 1000);
	}

	public void stopTimer() {
		handler.removeCallbacks(timer);
	}

	public void setMode(int mode) {
		stateListener.OnStateChanged(mode);
	}

	public void refreshChange() {
		// With no refreshes left it returns without sound or listener call.
		if (refreshNum == 0)
			return;
		shuffle();
		refreshNum--;
		play(soundRefresh);
		toolsChangeListener.onRefreshChanged(refreshNum);
	}

	// 提示: clears the first linkable pair
	public void autoClear() {
		if (tipNum == 0)
			return;
		// Scans pairs i < j in row order and clears the first that matches; if none does, no tip
		// is used and the board is unchanged.
		for (int i = 0; i < COLS * ROWS; i++)
			for (int j = i + 1; j < COLS * ROWS; j++) {
				Point a = cell(i), b = cell(j);
				if (matches(a, b)) {
					tipNum--;
					play(soundTip);
					toolsChangeListener.onTipChanged(tipNum);
					remove(a, b);
					return;
				}
			}
	}

	public int getRefreshNum() {
		return refreshNum;
	}

	public int getTipNum() {
		return tipNum;
	}

	public void setOnTimerListener(OnTimerListener listener) {
		timerListener = listener;
	}

	public void setOnStateListener(OnStateListener listener) {
		stateListener = listener;
	}

	public void setOnToolsChangedListener(OnToolsChangeListener listener) {
		toolsChangeListener = listener;
	}

	// the i-th tile's place, row by row inside the ring
	private Point cell(int i) {
		// Example: i = 7 with COLS 6 gives (2, 2), the second column of the second row.
		return new Point(i % COLS + 1, i / COLS + 1);
	}

	// shuffles the tiles left among their places
	private void shuffle() {
		// Collects the nonzero tiles, shuffles them, then writes them back only into cells that
		// were nonzero, so empty cells stay empty and the set of pictures is kept.
		List<Integer> tiles = new ArrayList<Integer>();
		for (int[] column : map)
			for (int tile : column)
				if (tile != 0)
					tiles.add(tile);
		Collections.shuffle(tiles);
		for (int[] column : map)
			for (int y = 0; y < column.length; y++)
				if (column[y] != 0)
					column[y] = tiles.remove(tiles.size() - 1);
		// A selected cell may now hold another picture, so the selection is dropped.
		selected = null;
		invalidate();
	}

	// two tiles of one picture that a path links
	boolean matches(Point a, Point b) {
		// Checks for the same picture on two distinct nonempty cells before link searches for a
		// path.
		return !a.equals(b) && map[a.x][a.y] != 0
				&& map[a.x][a.y] == map[b.x][b.y] && link(a, b);
	}

	// A path of at most three segments turns at c1 and c2, which share a column or a row.
	private boolean link(Point a, Point b) {
		// First tries corners in each column x, giving the path a, (x, a.y), (x, b.y), b:
		// horizontal, vertical, horizontal. Then it tries corners in each row y: vertical,
		// horizontal, vertical. Index 0 and the last index are the ring. When x equals a.x, c1 is
		// a itself and that segment has zero length, which covers straight and one-turn paths.
		// Example: a (2, 3), b (4, 5) and x = 3 give corners (3, 3) and (3, 5).
		for (int x = 0; x < COLS + 2; x++)
			if (route(a, new Point(x, a.y), new Point(x, b.y), b))
				return true;
		for (int y = 0; y < ROWS + 2; y++)
			if (route(a, new Point(a.x, y), new Point(b.x, y), b))
				return true;
		return false;
	}

	private boolean route(Point a, Point c1, Point c2, Point b) {
		// free skips both ends of each segment, so the corners are checked separately by open; a
		// corner may be a or b itself, which is how shorter paths pass.
		if (!open(c1, a, b) || !open(c2, a, b) || !free(a, c1) || !free(c1, c2)
				|| !free(c2, b))
			return false;
		// Records the route as a side effect, also when autoClear calls matches; onDraw draws its
		// three segments.
		path = Arrays.asList(a, c1, c2, b);
		return true;
	}

	private boolean open(Point c, Point a, Point b) {
		return map[c.x][c.y] == 0 || c.equals(a) || c.equals(b);
	}

	// whether the cells between p and q, in one row or column, are empty
	private boolean free(Point p, Point q) {
		// Steps one cell at a time from p toward q, which must share a row or column, as every
		// call from route does. When p equals q, dx and dy are 0 and the loop ends at once,
		// returning true.
		int dx = Integer.signum(q.x - p.x), dy = Integer.signum(q.y - p.y);
		for (int x = p.x + dx, y = p.y + dy; x != q.x || y != q.y; x += dx, y += dy)
			if (map[x][y] != 0)
				return false;
		return true;
	}

	private void remove(Point a, Point b) {
		map[a.x][a.y] = 0;
		map[b.x][b.y] = 0;
		selected = null;
		score += 10;
		play(soundDisappear);
		invalidate();
		handler.removeCallbacks(clearPath); // an earlier link's clearing would cut this one short
		handler.postDelayed(clearPath, 300);
		// The ring is always 0, so scanning all of map finds any tile left; the first one returns
		// and the round goes on.
		for (int[] column : map)
			for (int tile : column)
				if (tile != 0)
					return;
		stopTimer(); // 过关
		play(soundWin);
		setMode(1);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (event.getAction() != MotionEvent.ACTION_DOWN)
			return true;
		// Cell size is the view size over COLS + 2 and ROWS + 2 in integer math: with a width of
		// 480, w is 60, and a touch at x = 130 falls in column 2.
		Point p = new Point((int) event.getX() / (getWidth() / (COLS + 2)),
				(int) event.getY() / (getHeight() / (ROWS + 2)));
		// Taps on the ring or on empty cells are consumed without changing the selection.
		if (p.x < 1 || p.x > COLS || p.y < 1 || p.y > ROWS || map[p.x][p.y] == 0)
			return true;
		// A tap on a tile that does not match, including the selected tile itself, becomes the new
		// selection.
		if (selected != null && matches(selected, p))
			remove(selected, p);
		else {
			selected = p;
			play(soundChoose);
		}
		invalidate();
		return true;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// Uses the same cell size as onTouchEvent, so drawn tiles sit where taps land; the ring is
		// never drawn.
		int w = getWidth() / (COLS + 2), h = getHeight() / (ROWS + 2);
		for (int x = 1; x <= COLS; x++)
			for (int y = 1; y <= ROWS; y++)
				if (map[x][y] != 0) {
					pics[map[x][y] - 1].setBounds(x * w, y * h, x * w + w, y * h + h);
					pics[map[x][y] - 1].draw(canvas);
				}
		if (selected != null) {
			paint.setColor(Color.WHITE);
			canvas.drawRect(selected.x * w, selected.y * h, selected.x * w + w,
					selected.y * h + h, paint);
		}
		if (path != null) {
			paint.setColor(Color.RED);
			// path holds the four points set by route, giving three lines between cell centres.
			for (int i = 0; i < 3; i++)
				canvas.drawLine(path.get(i).x * w + w / 2, path.get(i).y * h + h / 2,
						path.get(i + 1).x * w + w / 2, path.get(i + 1).y * h + h / 2, paint);
		}
	}
}
