package com.main.beatit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.MotionEvent;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

	@Test
	public void launchShowsPadsButtonsAndIntroThatClosesOnTouch() {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		for (int i = 0; i < 8; i++) {
			assertTrue(main.findViewById(MainActivity.PADS[i]) instanceof ImageView);
			assertTrue(main.findViewById(MainActivity.IMGPADS[i]) instanceof ImageView);
		}
		for (int id : MainActivity.BUTTONS)
			assertTrue(main.findViewById(id) instanceof ImageView);

		Intent next = shadowOf(main).getNextStartedActivity();
		assertEquals(Intro.class.getName(), next.getComponent().getClassName());
		Intro intro = Robolectric.buildActivity(Intro.class, next).setup().get();
		intro.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
		assertTrue(intro.isFinishing());
	}
}
