package com.main.beatit;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowSoundPool;

/**
 * Starts the app as its launcher does and, after each test, ends it as a new process would begin:
 * the playback thread stops (the app's finish() kills its process) and the statics are reset.
 */
abstract class AppTest {
	MainActivity main;

	ActivityController<MainActivity> launchMain() {
		ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
		main = controller.get();
		shadowOf(main).getNextStartedActivity(); // the intro
		return controller;
	}

	@SuppressWarnings("removal")
	@After
	public void endProcess() {
		if (main != null)
			main.thPlayPattern.stop();
		MainActivity.SOUNDIDS = new int[] {1000, 1001, 1002, 1003, 1004, 1005, 1006, 1007};
		Arrays.fill(MainActivity.bEnablePatterns, false);
		MainActivity.bEnablePatterns[0] = true;
		Patterns.bDraw = false;
		Patterns.bDeleteMode = false;
		Patterns.bImported = false;
		Patterns.btiItems.clear();
	}

	/** The intent with which the given activity started the expected one. */
	static Intent nextStarted(android.app.Activity activity, Class<?> expected) {
		Intent next = shadowOf(activity).getNextStartedActivity();
		if (next == null || !next.getComponent().getClassName().equals(expected.getName()))
			throw new AssertionError("expected " + expected.getSimpleName() + " to start, got " + next);
		return next;
	}

	static void touch(View v, int action) {
		v.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, 1, 1, 0));
	}

	/** Down and up, then the click that the view posts. */
	static void tap(View v) {
		touch(v, MotionEvent.ACTION_DOWN);
		touch(v, MotionEvent.ACTION_UP);
		shadowOf(Looper.getMainLooper()).idle();
	}

	static int resId(Drawable d) {
		return shadowOf(d).getCreatedFromResId();
	}

	/** The SoundPool behind the app's SoundManager, which records what was played. */
	static ShadowSoundPool sounds() throws Exception {
		Field pool = SoundManager.class.getDeclaredField("mSoundPool");
		pool.setAccessible(true);
		return shadowOf((android.media.SoundPool) pool.get(MainActivity.mSoundManager));
	}

	static void waitFor(BooleanSupplier done) throws InterruptedException {
		long end = System.nanoTime() + TimeUnit.SECONDS.toNanos(20);
		while (!done.getAsBoolean()) {
			if (System.nanoTime() > end)
				throw new AssertionError("timed out");
			Thread.sleep(2);
		}
	}
}
