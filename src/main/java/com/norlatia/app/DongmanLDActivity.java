/*
 * Runs the game screen: it shows a title and play button, then on play picks a random background,
 * reveals the game view with its controls and starts the game. The game view reports the seconds
 * left through onTimer, which moves the SeekBar. The SeekBar listener refreshes the time and score
 * text and, at a point set by step, shows a "find the different picture" popup. Win and lose
 * states reach a Handler that shows the result dialog. The best score is kept in SharedPreferences
 * and saved on destroy or on a confirmed back-key exit, and a "change" broadcast rerolls the
 * background and step.
 */
package com.norlatia.app;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.norlatia.view.GameView;
import com.norlatia.view.OnStateListener;
import com.norlatia.view.OnTimerListener;
import com.norlatia.view.OnToolsChangeListener;

import java.util.Random;

/**
 * Serves as the click listener for its own three buttons and as the timer, state and tool-count
 * listener that onCreate registers on the game view.
 */
public class DongmanLDActivity extends Activity implements View.OnClickListener,
		OnTimerListener, OnStateListener, OnToolsChangeListener {

	/**
	 * Divisor that sets when the popup appears, always in 2..6 because Math.abs(nextInt() % 5) is
	 * 0..4 and 2 is added.
	 */
	private int step;
	/**
	 * Seventeen drawables, which initPop indexes in slices of three plus one.
	 */
	private int pictures[] = { R.drawable.ld1, R.drawable.ld2, R.drawable.ld3,
			R.drawable.ld4, R.drawable.ld5, R.drawable.ld6, R.drawable.ld7,
			R.drawable.ld8, R.drawable.ld9, R.drawable.ld10, R.drawable.ld11,
			R.drawable.ld12, R.drawable.ld13, R.drawable.ld14, R.drawable.ld15,
			R.drawable.ld16, R.drawable.ld17 };
	private MediaPlayer player;
	private RelativeLayout mainlayout;
	private LinearLayout adLayout; // 广告容器
	private LinearLayout txtLayout;
	private ImageButton btnPlay, btnRefresh, btnTip;
	private ImageView imgTitle;
	private GameView gameView;
	private ImageView clock;
	private SeekBar progress;
	private TextView textRefreshNum;
	private TextView textTipNum;
	private TextView timetxt; // 时间
	private TextView scoretxt; // 分数
	private TextView recordtxt;// 记录

	private PopupWindow pop;
	private View view;

	private static final String SCORE = "score";
	private static final String CHANGE = "change";

	/**
	 * Messages 0 and 1 come from OnStateChanged. The dialog is built here on the looper this
	 * Handler was created with, not inside the game view's callback.
	 */
	private Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				// The SeekBar holds the time left, so total minus progress is the time used; with
				// a total of 100 and 30 left, the dialog gets 70.
				dialog = new MyDialog(DongmanLDActivity.this, gameView,
						"恭喜您顺利通关！", gameView.getTotalTime()
								- progress.getProgress()); // 显示成功
				dialog.show();
				if (pop != null && pop.isShowing())
					pop.dismiss();
				break;
			case 1:
				dialog = new MyDialog(DongmanLDActivity.this, gameView,
						"很遗憾，您失败了！", gameView.getTotalTime()
								- progress.getProgress()); // 显示失败
				dialog.show();
				if (pop != null && pop.isShowing())
					pop.dismiss();
				break;
			default:
				break;

			}
		}

	};

	private MyDialog dialog;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.welcome);
		Random rand = new Random();
		// Gives step a value of 2 to 6 before the SeekBar listener first reads it.
		step = Math.abs(rand.nextInt() % 5) + 2;
		// Registers the broadcast receiver; onDestroy unregisters it, so the two calls must stay
		// paired.
		init();// 注册接收换背景广播
		mainlayout = (RelativeLayout) this.findViewById(R.id.mainlayout);
		adLayout = (LinearLayout) this.findViewById(R.id.adlayout); // 广告容器
		txtLayout = (LinearLayout) this.findViewById(R.id.txtlayout);
		btnPlay = (ImageButton) this.findViewById(R.id.play_btn);
		btnRefresh = (ImageButton) this.findViewById(R.id.refresh_btn);
		btnTip = (ImageButton) this.findViewById(R.id.tip_btn);
		imgTitle = (ImageView) this.findViewById(R.id.title_img);
		gameView = (GameView) this.findViewById(R.id.game_view);
		clock = (ImageView) this.findViewById(R.id.clock);
		progress = (SeekBar) this.findViewById(R.id.timer);
		textRefreshNum = (TextView) this.findViewById(R.id.text_refresh_num);
		textTipNum = (TextView) this.findViewById(R.id.text_tip_num);
		timetxt = (TextView) this.findViewById(R.id.timetxt);
		scoretxt = (TextView) this.findViewById(R.id.scoretxt);
		recordtxt = (TextView) this.findViewById(R.id.recordtxt);
		// Reads a record of 0 when none has been saved yet.
		recordtxt.setText("Record: " + getScoreRecord());
		// Sets the maximum to the full game time, so the bar starts full and falls as onTimer
		// reports less time left.
		progress.setMax(gameView.getTotalTime());
		btnPlay.setOnClickListener(this);
		btnRefresh.setOnClickListener(this);
		btnTip.setOnClickListener(this);
		gameView.setOnTimerListener(this);
		gameView.setOnStateListener(this);
		gameView.setOnToolsChangedListener(this);
		GameView.initSound(this);
		Animation scale = AnimationUtils.loadAnimation(this, R.anim.scale_anim);
		imgTitle.startAnimation(scale); // 标题动画
		btnPlay.startAnimation(scale); // 按钮动画
		// Background music loops on the title screen until the play button pauses it.
		player = MediaPlayer.create(this, R.raw.bg);
		player.setLooping(true);
		player.start();
		progress.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {

			}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {

			}

			@Override
			public void onProgressChanged(SeekBar seekBar, int progress,
					boolean fromUser) {
				// The progress parameter here shadows the field and holds the time left set by
				// onTimer.
				timetxt.setText("Time: " + progress);
				scoretxt.setText("Score: " + gameView.score);
				// Integer division sets the trigger point; with a total of 60 and step 4, the
				// popup opens when progress equals 60 - 15 = 45.
				if (progress == gameView.getTotalTime() - gameView.getTotalTime()
						/ step) {
					Random random = new Random();
					// Gives 0..11, and initPop maps each group of three values to one of its four
					// buttons.
					int i = Math.abs(random.nextInt() % 12);
					initPop(i);
					pop.showAtLocation(gameView, Gravity.CENTER, 0, 0);
				}
			}
		});
	}

	/**
	 * Builds a new focusable popup on every call, replacing the last one in pop. Values 0-2, 3-5,
	 * 6-8 and 9-11 make btnmd, btndlam, btnkitty or btnsdq the odd button.
	 */
	private void initPop(int i) {
		view = getLayoutInflater().inflate(R.layout.pop_layout, null);
		pop = new PopupWindow(view, LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT, true);
		pop.setAnimationStyle(R.style.cmpop_style);
		TextView poptitle = (TextView) view.findViewById(R.id.poptitle);
		poptitle.setText("请找下列中与众不同的一张图片：");
		Button btnmd = (Button) view.findViewById(R.id.btnmd);
		Button btndlam = (Button) view.findViewById(R.id.btndlam);
		Button btnkitty = (Button) view.findViewById(R.id.btnkitty);
		Button btnsdq = (Button) view.findViewById(R.id.btnsdq);
		// One button gets pictures[j] and the other three get pictures[j + 1]. Only that odd button gets
		// a listener that dismisses the popup. The highest index used is 12, within the 17
		// entries.
		switch (i) {
		case 0:
		case 1:
		case 2:
			Random random = new Random();
			// j lies in 0..2 here, and each later group shifts it by 3. This makes every group use
			// its own slice of pictures.
			int j = Math.abs(random.nextInt() % 3);
			btnmd.setBackgroundResource(pictures[j]);
			btndlam.setBackgroundResource(pictures[j + 1]);
			btnkitty.setBackgroundResource(pictures[j + 1]);
			btnsdq.setBackgroundResource(pictures[j + 1]);
			btnmd.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					pop.dismiss();
				}
			});
			break;
		case 3:
		case 4:
		case 5:
			// Gives j in 3..5; for example j = 4 gives btndlam pictures[4] and the other three
			// buttons pictures[5].
			j = Math.abs(new Random().nextInt() % 3) + 3;
			btnmd.setBackgroundResource(pictures[j + 1]);
			btndlam.setBackgroundResource(pictures[j]);
			btnkitty.setBackgroundResource(pictures[j + 1]);
			btnsdq.setBackgroundResource(pictures[j + 1]);
			btndlam.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					pop.dismiss();
				}
			});
			break;
		case 6:
		case 7:
		case 8:
			// Gives j in 6..8, so btnkitty shows pictures[j] and the rest show pictures[j + 1].
			j = Math.abs(new Random().nextInt() % 3) + 6;
			btnmd.setBackgroundResource(pictures[j + 1]);
			btndlam.setBackgroundResource(pictures[j + 1]);
			btnkitty.setBackgroundResource(pictures[j]);
			btnsdq.setBackgroundResource(pictures[j + 1]);
			btnkitty.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					pop.dismiss();
				}
			});
			break;
		case 9:
		case 10:
		case 11:
			// Gives j in 9..11, the top slice, where j + 1 reaches at most 12.
			j = Math.abs(new Random().nextInt() % 3) + 9;
			btnmd.setBackgroundResource(pictures[j + 1]);
			btndlam.setBackgroundResource(pictures[j + 1]);
			btnkitty.setBackgroundResource(pictures[j + 1]);
			btnsdq.setBackgroundResource(pictures[j]);
			btnsdq.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					pop.dismiss();
				}
			});
			break;
		default:
			break;
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	// 当活动结束的时候，释放捕获的媒体文件
	@Override
	protected void onDestroy() {
		// Saves the score only when it beats the stored record, then sets mode 5 on the game view
		// and drops the receiver.
		super.onDestroy();
		if (getScoreRecord() < gameView.score)
			setScoreRecord(gameView.score);
		gameView.setMode(5);
		unregisterReceiver(changeReceiver);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Swaps the title screen for the game screen, pauses the title music and starts play.
		case R.id.play_btn:
			Animation scaleOut = AnimationUtils.loadAnimation(
					DongmanLDActivity.this, R.anim.scale_anim_out);
			Animation transIn = AnimationUtils.loadAnimation(
					DongmanLDActivity.this, R.anim.trans_in);
			btnPlay.startAnimation(scaleOut);
			btnPlay.setVisibility(View.GONE);
			imgTitle.setVisibility(View.GONE);

			Random random = new Random();
			// Gives 1..5, so each case maps to one background and the default branch is never
			// reached.
			int i = Math.abs(random.nextInt() % 5) + 1;
			switch (i) {
			case 1:
				mainlayout.setBackgroundResource(R.drawable.mainbg);
				break;
			case 2:
				mainlayout.setBackgroundResource(R.drawable.mainbg1);
				break;
			case 3:
				mainlayout.setBackgroundResource(R.drawable.mainbg2);
				break;
			case 4:
				mainlayout.setBackgroundResource(R.drawable.mainbg3);
				break;
			case 5:
				mainlayout.setBackgroundResource(R.drawable.mainbg4);
				break;
			default:
				break;
			}
			gameView.setVisibility(View.VISIBLE);
			adLayout.setVisibility(View.VISIBLE); // 广告
			txtLayout.setVisibility(View.VISIBLE);
			btnRefresh.setVisibility(View.VISIBLE);
			btnTip.setVisibility(View.VISIBLE);
			progress.setVisibility(View.VISIBLE);
			clock.setVisibility(View.VISIBLE);
			textRefreshNum.setVisibility(View.VISIBLE);
			textTipNum.setVisibility(View.VISIBLE);
			btnRefresh.startAnimation(transIn); // 按钮动画
			btnTip.startAnimation(transIn);
			gameView.startAnimation(transIn); // 主要界面动画
			player.pause();
			gameView.startPlay();
			break;
		case R.id.refresh_btn:
			Animation shake01 = AnimationUtils.loadAnimation(
					DongmanLDActivity.this, R.anim.shake); // shake动画
			btnRefresh.startAnimation(shake01);
			// The new refresh count comes back through onRefreshChanged, not from this call.
			gameView.refreshChange();
			break;
		case R.id.tip_btn:
			Animation shake02 = AnimationUtils.loadAnimation(
					DongmanLDActivity.this, R.anim.shake); // shake动画
			btnTip.startAnimation(shake02);
			gameView.autoClear();
			break;
		default:
			break;
		}
	}

	@Override
	public void onTimer(int leftTime) {
		Log.i("onTimer", String.valueOf(leftTime));
		progress.setProgress(leftTime);
	}

	@Override
	public void OnStateChanged(int StateMode) {
		switch (StateMode) {
		case 1:
			handler.sendEmptyMessage(0);
			break;
		case 2:
			handler.sendEmptyMessage(1);
			break;
		case 3:
			player.stop();
			gameView.player.stop();
			gameView.stopTimer();
			break;
		case 5: // 退出游戏
			player.release();
			gameView.player.release();
			gameView.stopTimer();

			break;
		default:
			break;
		}
	}

	@Override
	public void onRefreshChanged(int count) {
		// Ignores count and reads the current number from the game view.
		textRefreshNum.setText("刷新:" + gameView.getRefreshNum());
	}

	@Override
	public void onTipChanged(int count) {
		textTipNum.setText("求助:" + gameView.getTipNum());
	}

	/**
	 * Finishes without saving; the record is then saved in onDestroy.
	 */
	public void quit() {
		finish();
	}

	// 记录最高分
	private void setScoreRecord(int pos) {
		SharedPreferences prefs;
		prefs = getSharedPreferences(SCORE, Activity.MODE_PRIVATE);
		SharedPreferences.Editor settingEditor = prefs.edit();
		settingEditor.clear();
		settingEditor.putInt("scoreRecord", pos);
		settingEditor.commit();
	}

	/**
	 * Returns 0 when no record has been stored.
	 */
	private int getScoreRecord() {
		SharedPreferences prefs;
		prefs = getSharedPreferences(SCORE, Activity.MODE_PRIVATE);
		return prefs.getInt("scoreRecord", 0);
	}

	// 广播
	protected BroadcastReceiver changeReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent.getAction().equals(CHANGE)) {
				Random random = new Random();
				int i = Math.abs(random.nextInt() % 5) + 1;
				step = Math.abs(random.nextInt() % 5) + 2;
				switch (i) {
				case 1:
					mainlayout.setBackgroundResource(R.drawable.mainbg);
					break;
				case 2:
					mainlayout.setBackgroundResource(R.drawable.mainbg1);
					break;
				case 3:
					mainlayout.setBackgroundResource(R.drawable.mainbg2);
					break;
				case 4:
					mainlayout.setBackgroundResource(R.drawable.mainbg3);
					break;
				case 5:
					mainlayout.setBackgroundResource(R.drawable.mainbg4);
					break;
				default:
					break;
				}
			}
		}
	};

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean result = false;
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			new AlertDialog.Builder(DongmanLDActivity.this)
					.setTitle("~温馨提示~")
					.setMessage("是否要退出游戏？")
					.setNegativeButton("再玩一会！",
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog,
										int which) {
								}
							})
					.setPositiveButton("休息休息~",
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int whichButton) {
									// The record is saved here because the process is killed right
									// after finish(), before onDestroy has a chance to run.
									if (getScoreRecord() < gameView.score) {
										setScoreRecord(gameView.score);
									}
									DongmanLDActivity.this.finish();
									android.os.Process.killProcess(android.os.Process.myPid());
								}
							}).show();
			result = true;
		} else
			result = super.onKeyDown(keyCode, event);
		return result;
	}

	/**
	 * The filter matches only the CHANGE action that changeReceiver checks for.
	 */
	private void init() {
		IntentFilter filter = new IntentFilter();
		filter.addAction(CHANGE);
		registerReceiver(changeReceiver, filter);
	}

}
