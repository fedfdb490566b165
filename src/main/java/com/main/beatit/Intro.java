package com.main.beatit;

import android.app.Activity;
import android.os.Bundle;
import android.view.MotionEvent;

/*
 * 시작 화면
 * Layout은 intro.xml. A touch anywhere closes it and hands back to the pads.
 */
public class Intro extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.intro);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		finish();
		return true;
	}
}
