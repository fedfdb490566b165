/*
 * Drives the main drum screen through its views as a user would, then checks the shared statics,
 * the plays recorded by the SoundPool shadow and the started intents. Most tests begin with
 * launchMain, which also takes the intro intent off the queue; after each test the base class
 * stops the playback thread and resets the statics. Playback runs on its own thread, so tests set
 * a short step length in nBeat, poll the static pattern and beat indexes with waitFor, press stop
 * and sleep briefly before reading what was played. Pad numbers in comments count from 1, while
 * array indexes count from 0.
 */
package com.main.beatit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.media.MediaPlayer;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;

import java.lang.reflect.Field;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowMediaPlayer.InvalidStateBehavior;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowSoundPool;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest extends AppTest {

	@Test
	public void launchShowsPadsButtonsAndIntroThatClosesOnTouch() {
		// Built directly rather than with launchMain, because launchMain takes the intro intent
		// off the queue and that intent is needed below.
		main = Robolectric.buildActivity(MainActivity.class).setup().get();
		for (int i = 0; i < 8; i++) {
			assertTrue(main.findViewById(MainActivity.PADS[i]) instanceof ImageView);
			assertTrue(main.findViewById(MainActivity.IMGPADS[i]) instanceof ImageView);
		}
		for (int id : MainActivity.BUTTONS)
			assertTrue(main.findViewById(id) instanceof ImageView);

		// The intro is built from the exact intent the main screen sent, so this checks what the
		// launch really started.
		Intro intro = Robolectric.buildActivity(Intro.class, nextStarted(main, Intro.class)).setup().get();
		intro.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
		assertTrue(intro.isFinishing());
	}

	@Test
	public void padPlaysItsSoundAndShowsPushUntilReleased() throws Exception {
		// Changed before launch, because the assertions below expect the layout built at start to
		// show the kick image on pad 4.
		MainActivity.SOUNDIDS[3] = 1004; // pad 4 plays the kick
		launchMain();
		assertEquals(R.drawable.imgkick, resId(main.findViewById(R.id.ivPad4).getBackground()));
		assertEquals(R.drawable.imgcrash, resId(main.findViewById(R.id.ivPad1).getBackground()));

		// btn4 is the touchable pad; its own background switches between push and normal,
		// separately from the image view checked above.
		View pad = main.findViewById(R.id.btn4);
		// The sound is expected on ACTION_DOWN alone, before any release.
		touch(pad, MotionEvent.ACTION_DOWN);
		assertTrue(sounds().wasResourcePlayed(R.raw.kick));
		assertFalse(sounds().wasResourcePlayed(R.raw.hatpd));
		assertEquals(R.drawable.pad_push, resId(pad.getBackground()));
		touch(pad, MotionEvent.ACTION_UP);
		assertEquals(R.drawable.pad_normal, resId(pad.getBackground()));
	}

	@Test
	public void playStepsThroughPatternsAndStopHalts() throws Exception {
		ActivityController<MainActivity> controller = launchMain();
		MainActivity.nBeat = 20;
		MainActivity.bEnablePatterns[1] = true;
		// A step value holds one DIGITS bit per pad, so a sum sounds several pads in the same
		// step.
		MainActivity.nPatterns[0][8] = MainActivity.DIGITS[1];
		MainActivity.nPatterns[1][5] = MainActivity.DIGITS[1] + MainActivity.DIGITS[6]; // pads 2 and 7

		touch(main.findViewById(R.id.btnPlay), MotionEvent.ACTION_DOWN);
		// Waiting for an index past 5 in the second pattern ensures both marked steps, index 8 of
		// pattern 0 and index 5 of pattern 1, have been played.
		waitFor(() -> MainActivity.nPatternIndex == 1 && MainActivity.nBeatIndex > 6);
		touch(main.findViewById(R.id.btnStop), MotionEvent.ACTION_DOWN);
		// Gives the playback thread time to see the stop before anything is read.
		Thread.sleep(100);

		ShadowSoundPool sounds = sounds();
		assertTrue(sounds.wasResourcePlayed(R.raw.hatcl));
		assertTrue(sounds.wasResourcePlayed(R.raw.clap));
		// Pad 1 holds the crash and was never marked, so it must stay silent.
		assertFalse(sounds.wasResourcePlayed(R.raw.crash));
		// the pads flash through the handler: pushed, then back to normal
		View pad2 = main.findViewById(R.id.btn2);
		boolean pushed = false;
		ShadowLooper looper = shadowOf(Looper.getMainLooper());
		// Tasks run one at a time because the flash posts a push and then a normal background;
		// idling the looper in one go would leave only the final state to observe.
		while (!looper.isIdle()) {
			looper.runOneTask();
			pushed |= resId(pad2.getBackground()) == R.drawable.pad_push;
		}
		assertTrue(pushed);
		assertEquals(R.drawable.pad_normal, resId(pad2.getBackground()));

		sounds.clearPlayed();
		Thread.sleep(500); // a pass, were it still playing, would sound pad 2 twice in that time
		assertTrue(sounds.getResourcePlaybacks(R.raw.hatcl).isEmpty());

		// waitFor fails after 20 seconds if the playback thread outlives the destroyed screen.
		controller.destroy(); // as when the screen is made anew
		waitFor(() -> !main.thPlayPattern.isAlive());
	}

	@Test
	public void metronomeClicksOnTheBeatsOnlyWhenSet() throws Exception {
		ActivityController<MainActivity> controller = launchMain();
		MainActivity.nBeat = 100;
		playOnePass();
		// The metronome is off by default, so a pass must play neither click.
		assertTrue(sounds().getResourcePlaybacks(R.raw.met_main).isEmpty());
		assertTrue(sounds().getResourcePlaybacks(R.raw.met_sub).isEmpty());

		PreferenceManager.getDefaultSharedPreferences(main).edit().putBoolean("metronome", true).commit();
		// The stored setting is expected to be heard only after the screen goes through pause and
		// resume.
		controller.pause().resume();
		playOnePass();
		// Steps 0 to 13 are played; the expected one main click and three sub clicks fit a click
		// every four steps, with the main one on step 0.
		assertEquals(1, sounds().getResourcePlaybacks(R.raw.met_main).size());
		assertEquals(3, sounds().getResourcePlaybacks(R.raw.met_sub).size());
	}

	private void playOnePass() throws Exception {
		touch(main.findViewById(R.id.btnPlay), MotionEvent.ACTION_DOWN);
		// Step 13 is short of the pass end, so no second pass can add clicks before the stop
		// lands.
		waitFor(() -> MainActivity.nBeatIndex == 13);
		touch(main.findViewById(R.id.btnStop), MotionEvent.ACTION_DOWN);
		Thread.sleep(400);
	}

	@Test
	public void recordStoresEachTappedPadOnceInTheCurrentStep() throws Exception {
		launchMain();
		View record = main.findViewById(R.id.btnRecord);
		touch(record, MotionEvent.ACTION_DOWN);
		touch(record, MotionEvent.ACTION_UP);
		// A full press, down and then up, turns recording on.
		assertTrue(main.bRecord);
		tap(main.findViewById(R.id.btn3));
		tap(main.findViewById(R.id.btn3));
		tap(main.findViewById(R.id.btn1));
		// Pad 3 tapped twice keeps its bit set once; the assertion expects 32 for pad 3 and 128
		// for pad 1 in step 0.
		assertEquals(32 + 128, MainActivity.nPatterns[0][0]);

		// Record toggles on ACTION_DOWN, so this turns it off and the pad 8 tap below leaves the
		// step unchanged.
		touch(record, MotionEvent.ACTION_DOWN);
		tap(main.findViewById(R.id.btn8));
		assertEquals(32 + 128, MainActivity.nPatterns[0][0]);

		// Stop in the last step of a pass: the next taps go into step 0
		MainActivity.nBeat = 100;
		touch(main.findViewById(R.id.btnPlay), MotionEvent.ACTION_DOWN);
		waitFor(() -> MainActivity.nBeatIndex == 15);
		touch(main.findViewById(R.id.btnStop), MotionEvent.ACTION_DOWN);
		Thread.sleep(300);
		touch(record, MotionEvent.ACTION_DOWN);
		tap(main.findViewById(R.id.btn8));
		// Pad 8 adds 1 to step 0, not to step 15, so a stop on the last step makes later taps land
		// at the start of the next pass.
		assertEquals(32 + 128 + 1, MainActivity.nPatterns[0][0]);
	}

	@SuppressWarnings("unchecked")
	@Test
	public void mediaSoundStartsAgainAfterStop() throws Exception {
		// The MediaPlayer shadow needs media info for a data source before it can prepare; an
		// empty MediaInfo is enough here.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo());
		launchMain();
		SoundManager sounds = MainActivity.mSoundManager;
		sounds.addMediaSound(1, R.raw.crash);
		Field players = SoundManager.class.getDeclaredField("mMediaPlayerMap");
		players.setAccessible(true);
		MediaPlayer crash = ((Map<Integer, MediaPlayer>) players.get(sounds)).get(1);
		// With ASSERT the shadow throws on a call the player's state does not allow, so the replay
		// after stopMediaSound passes only if the player is brought back to a startable state.
		shadowOf(crash).setInvalidStateBehavior(InvalidStateBehavior.ASSERT); // as a device refuses
		sounds.playMediaSound(1);
		sounds.stopMediaSound(1);
		sounds.playMediaSound(1);
		assertTrue(crash.isPlaying());
	}

	@Test
	public void secondBackWithinTwoSecondsCloses() {
		launchMain();
		pressBack();
		assertEquals("Do you want to close this app? One more 'Back'", ShadowToast.getTextOfLatestToast());
		assertFalse(main.isFinishing());

		// After two full seconds the next back counts as a first press again and only warns.
		ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
		ShadowToast.reset();
		pressBack();
		assertEquals("Do you want to close this app? One more 'Back'", ShadowToast.getTextOfLatestToast());
		assertFalse(main.isFinishing());

		// One second is within the window, so this back finishes the screen and kills the process.
		ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
		pressBack();
		assertTrue(main.isFinishing());
		assertTrue(ShadowProcess.wasKilled(android.os.Process.myPid()));
	}

	private void pressBack() {
		main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
	}

	@Test
	public void menuOpensPreferencesAndPatternButtonOpensPatterns() {
		launchMain();
		// Selects the options menu item directly, without opening the menu.
		main.getWindow().performPanelIdentifierAction(Window.FEATURE_OPTIONS_PANEL, R.id.menu_preference, 0);
		nextStarted(main, Preference.class);

		View pattern = main.findViewById(R.id.btnPattern);
		touch(pattern, MotionEvent.ACTION_DOWN);
		// The pattern button acts on ACTION_UP: bDraw is still false after the down and is set on
		// the up, which also starts the pattern screen.
		assertFalse(Patterns.bDraw);
		touch(pattern, MotionEvent.ACTION_UP);
		assertTrue(Patterns.bDraw);
		nextStarted(main, Patterns.class);
	}
}
