/*
 * Exercises the settings screen opened from the main menu: the tempo field with its 60 to 240
 * range, the metronome switch, the pad sound editor and the two contact cards. Rows are clicked
 * through the list adapter by preference key, and dialogs are answered by their buttons, with the
 * main looper idled so posted work runs. Results are read from the default SharedPreferences and
 * MainActivity's statics, and the main screen is paused and resumed where a changed setting has to
 * reach it.
 */
package com.main.beatit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.preference.EditTextPreference;
import android.preference.PreferenceManager;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest extends AppTest {

	/** Opens the settings from the main screen's menu, as a person does. */
	private Preference openSettings() {
		main.getWindow().performPanelIdentifierAction(Window.FEATURE_OPTIONS_PANEL, R.id.menu_preference, 0);
		// The menu item starts Preference, which is built from that intent.
		return Robolectric.buildActivity(Preference.class, nextStarted(main, Preference.class)).setup().get();
	}

	private static void click(Preference settings, String key) {
		ListView list = settings.getListView();
		// Rows are matched by key and clicked as a user would; a click opens a field's dialog or
		// starts the screen behind that row.
		for (int i = 0; i < list.getAdapter().getCount(); i++)
			if (key.equals(((android.preference.Preference) list.getAdapter().getItem(i)).getKey()))
				list.performItemClick(null, i, i);
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static void enterTempo(Preference settings, String value) {
		click(settings, "bpm");
		EditTextPreference bpm = (EditTextPreference) settings.findPreference("bpm");
		// Types into the dialog opened by the click and confirms with the positive button.
		bpm.getEditText().setText(value);
		((AlertDialog) bpm.getDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void tempoInRangeIsStoredAndOutOfRangeIsRefused() {
		launchMain();
		Preference settings = openSettings();
		SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(settings);
		// With nothing stored, the summary shows the tempo 120.
		assertEquals("BPM : 120", settings.findPreference("bpm").getSummary().toString());

		enterTempo(settings, "150");
		assertEquals("150", pref.getString("bpm", null));
		assertEquals("BPM : 150", settings.findPreference("bpm").getSummary().toString());
		assertEquals(150f, MainActivity.fBPM, 0f);
		// 150 is stored as a string, and both statics follow: fBPM becomes 150 and nBeat 100.
		assertEquals(100, MainActivity.nBeat);

		for (String wrong : new String[] {"30", "300", ""}) {
			// Reset so each check sees the toast from this entry and not an earlier one.
			ShadowToast.reset();
			enterTempo(settings, wrong);
			assertEquals("Wrong number! Please enter between 60 to 240", ShadowToast.getTextOfLatestToast());
			assertEquals("150", pref.getString("bpm", null));
			assertEquals(150f, MainActivity.fBPM, 0f);
			assertEquals(100, MainActivity.nBeat);
		}
	}

	@Test
	public void storedTempoStandsAfterARestartAndARefusedEntry() {
		// Stored before launch so nBeat 100 can only come from the stored tempo; the refused 300
		// must not push it back to the default.
		PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
				.putString("bpm", "150").commit();
		launchMain();
		assertEquals(100, MainActivity.nBeat);
		enterTempo(openSettings(), "300");
		assertEquals(150f, MainActivity.fBPM, 0f);
		assertEquals(100, MainActivity.nBeat);
	}

	@Test
	public void metronomeIsStoredAndPlayedAfterResume() throws Exception {
		ActivityController<MainActivity> controller = launchMain();
		// Paused as it is while the settings sit on top of it.
		controller.pause();
		// Clicking the switch row flips it on and stores true.
		click(openSettings(), "metronome");
		assertTrue(PreferenceManager.getDefaultSharedPreferences(main).getBoolean("metronome", false));

		controller.resume();
		// A short step length makes step 0's main click come quickly.
		MainActivity.nBeat = 20;
		touch(main.findViewById(R.id.btnPlay), MotionEvent.ACTION_DOWN);
		// Past step 1, step 0 has been played.
		waitFor(() -> MainActivity.nBeatIndex > 1);
		touch(main.findViewById(R.id.btnStop), MotionEvent.ACTION_DOWN);
		Thread.sleep(400);
		assertTrue(sounds().wasResourcePlayed(R.raw.met_main));
	}

	private SoundChange openSoundChange() {
		Preference settings = openSettings();
		click(settings, "soundchange");
		return Robolectric.buildActivity(SoundChange.class, nextStarted(settings, SoundChange.class))
				.setup().get();
	}

	private static void backAndAnswer(SoundChange change, int button) {
		change.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		change.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		// Back does not close the editor; it asks first.
		assertFalse(change.isFinishing()); // the choice is still open
		AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Do you want to save the setting?", shadowOf(ask).getMessage().toString());
		ask.getButton(button).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(change.isFinishing());
	}

	@Test
	public void soundChangeAssignsASoundToAPadOnlyWhenSaved() throws Exception {
		ActivityController<MainActivity> controller = launchMain();
		SoundChange change = openSoundChange();

		// Picking pad 3 plays its current sound, the open hat under the default table.
		change.findViewById(R.id.btnChange3).performClick();
		assertTrue(sounds().wasResourcePlayed(R.raw.hatop));
		sounds().clearPlayed();
		// Choosing sound 5 plays the kick and shows its image on pad 3; frame 5 turns gray while
		// frame 3 shows black.
		change.findViewById(R.id.ivSmall5).performClick();
		assertTrue(sounds().wasResourcePlayed(R.raw.kick));
		assertEquals(R.drawable.imgkick, resId(change.findViewById(R.id.ivPadChange3).getBackground()));
		assertEquals(Color.GRAY, frame(change, R.id.llPads5));
		assertEquals(Color.BLACK, frame(change, R.id.llPads3));
		backAndAnswer(change, DialogInterface.BUTTON_POSITIVE);
		// Saving writes the kick's id, 1004, into index 2.
		assertEquals(1004, MainActivity.SOUNDIDS[2]);

		// The main screen picks up the new table on resume: pad 3 then shows and plays the kick.
		controller.pause().resume();
		assertEquals(R.drawable.imgkick, resId(main.findViewById(R.id.ivPad3).getBackground()));
		sounds().clearPlayed();
		touch(main.findViewById(R.id.btn3), MotionEvent.ACTION_DOWN);
		assertTrue(sounds().wasResourcePlayed(R.raw.kick));
		// An up on the pattern button starts Patterns, whose pad labels follow the table too.
		touch(main.findViewById(R.id.btnPattern), MotionEvent.ACTION_UP);
		Patterns patterns = Robolectric.buildActivity(Patterns.class, nextStarted(main, Patterns.class))
				.setup().get();
		assertEquals("Kick", patterns.tvPads[2].getText().toString());

		change = openSoundChange();
		change.findViewById(R.id.btnChange1).performClick();
		change.findViewById(R.id.ivSmall16).performClick();
		// Answering no keeps pad 1's default and the kick saved on pad 3.
		backAndAnswer(change, DialogInterface.BUTTON_NEGATIVE);
		assertEquals(1000, MainActivity.SOUNDIDS[0]);
		assertEquals(1004, MainActivity.SOUNDIDS[2]);
	}

	private static int frame(SoundChange change, int id) {
		return ((ColorDrawable) change.findViewById(id).getBackground()).getColor();
	}

	@Test
	public void contactCardsShowTheirTextAndASquareFace() {
		launchMain();
		Preference settings = openSettings();
		// Read before the cards open, since the face size is checked against the display height.
		int height = settings.getWindowManager().getDefaultDisplay().getHeight();

		click(settings, "contact_kim");
		ContactKim kim = Robolectric.buildActivity(ContactKim.class, nextStarted(settings, ContactKim.class))
				.setup().get();
		assertCard(kim, R.id.ivCntFace, R.id.tvCntContent, "Choi Seo-Yeon", height);

		click(settings, "contact_han");
		ContactHan han = Robolectric.buildActivity(ContactHan.class, nextStarted(settings, ContactHan.class))
				.setup().get();
		assertCard(han, R.id.ivCntFace2, R.id.tvCntContent2, "Park Ji-Ho", height);
		// Opening either card shows no toast.
		assertNull(ShadowToast.getLatestToast());
	}

	private static void assertCard(android.app.Activity card, int face, int content, String name, int height) {
		assertTrue(((TextView) card.findViewById(content)).getText().toString().contains(name));
		View ivFace = card.findViewById(face);
		// The face is square at nine tenths of the display height; a height of 800 gives 720 by
		// 720.
		assertEquals(height * 9 / 10, ivFace.getLayoutParams().width);
		assertEquals(height * 9 / 10, ivFace.getLayoutParams().height);
	}
}
