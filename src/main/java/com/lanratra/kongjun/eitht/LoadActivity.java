/*
 * Splash screen: it asks Umeng for its online config and stores the "zz_diguo" parameter in the
 * static shenhe. After a fixed delay it opens WelcomeActivity and finishes itself. All key presses
 * are swallowed meanwhile.
 */
package com.lanratra.kongjun.eitht;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;

import com.umeng.analytics.MobclickAgent;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public class LoadActivity extends Activity {

	private Context mContext;
	int time = 3;//秒
	/**
	 * A single thread is enough for the one delayed task; it is shut down once that task has run.
	 */
	private final ScheduledExecutorService scheduler = Executors
			.newScheduledThreadPool(1);
	public static String shenhe;// 友盟在线参数zz_diguo的值
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.loadactivity);
		mContext = this;

		// 获取友盟在线配置
		MobclickAgent.updateOnlineConfig(this);
		// Read right after the update request is issued; the value is whatever MobclickAgent
		// returns at that moment.
		shenhe = MobclickAgent.getConfigParams(mContext, "zz_diguo");
		// The task runs on the scheduler thread after `time` seconds.
		scheduler.schedule(new Runnable() {
			@Override
			public void run() {
				Intent intent=new Intent(LoadActivity.this,WelcomeActivity.class);
				startActivity(intent);
				finish();
				scheduler.shutdown();
			
			}
		}, time, TimeUnit.SECONDS);
	}
	
	//屏蔽所有按键
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Returning true consumes every key, Back included, so the splash cannot be left before
		// the timer fires.
		return true;
	}

}
