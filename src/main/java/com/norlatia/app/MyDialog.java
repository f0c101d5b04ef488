package com.norlatia.app;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.norlatia.view.GameView;

/**
 * The result dialog: the message, the seconds used, and menu, replay and next.
 */
public class MyDialog extends Dialog implements View.OnClickListener {

	private DongmanLDActivity activity;
	private GameView gameView;

	public MyDialog(DongmanLDActivity activity, GameView gameView,
			String message, int time) {
		super(activity, R.style.dialog);
		this.activity = activity;
		this.gameView = gameView;
		setContentView(R.layout.dialog_view);
		((TextView) findViewById(R.id.text_message)).setText(message);
		((TextView) findViewById(R.id.text_time)).setText("用时：" + time + "秒");
		findViewById(R.id.menu_imgbtn).setOnClickListener(this);
		findViewById(R.id.replay_imgbtn).setOnClickListener(this);
		findViewById(R.id.next_imgbtn).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		dismiss();
		switch (v.getId()) {
		case R.id.menu_imgbtn:
			activity.quit();
			return;
		case R.id.replay_imgbtn:
			gameView.startPlay();
			break;
		case R.id.next_imgbtn:
			gameView.startNextPlay(); // 下一关，分数保留
			break;
		default:
			break;
		}
		// 换背景: a new round gets a new background and popup point
		activity.sendBroadcast(new Intent("change"));
	}
}
