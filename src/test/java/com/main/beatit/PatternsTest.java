/*
 * Covers the pattern editor: toggling step cells, swiping between pages, the page overview with
 * add and delete, reset, and saving to and loading from .bti files in the app's files directory.
 * Each test goes through the main screen and starts Patterns from the intent the pattern button
 * sent, then reads and writes the static arrays in MainActivity and Patterns that the editor works
 * on directly. Files are chosen in FileList, started from the import button; picking one finishes
 * the list, and the editor is then paused and resumed before the loaded values are checked.
 */
package com.main.beatit;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class PatternsTest extends AppTest {
	/**
	 * Kept so importFile can pause and resume the editor after the file list closes.
	 */
	ActivityController<Patterns> controller;
	Patterns patterns;

	/** The main screen first, then the pattern button's intent. */
	private void openPatterns() {
		launchMain();
		tap(main.findViewById(R.id.btnPattern));
		controller = Robolectric.buildActivity(Patterns.class, nextStarted(main, Patterns.class)).setup();
		patterns = controller.get();
	}

	/** Starts on a cell and moves dx across. */
	private void swipe(float dx) {
		// Every swipe starts on cell [0][8]; the swipe test ends by checking that this cell's step
		// stayed empty.
		View cell = Patterns.llPads[0][8];
		cell.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
		cell.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, 1 + dx, 1, 0));
		cell.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 1 + dx, 1, 0));
		// Runs posted work, such as a click that the cell would post after a tap.
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static int color(View v) {
		// Cells carry a plain color background, which is how on and off are read.
		return ((ColorDrawable) v.getBackground()).getColor();
	}

	@Test
	public void tappingACellTogglesThatSoundInThatStep() {
		openPatterns();
		assertEquals("1 / 16", Patterns.tvNowPattern.getText().toString());
		// llPads is indexed pad first, then step, so this cell toggles DIGITS[3] in
		// nPatterns[0][5].
		View cell = Patterns.llPads[3][5];
		tap(cell);
		assertEquals(MainActivity.DIGITS[3], MainActivity.nPatterns[0][5]);
		// A set cell takes a translucent blue; a cleared one returns to the faint white checked
		// below.
		assertEquals(Color.argb(150, 77, 173, 255), color(cell));
		tap(cell);
		assertEquals(0, MainActivity.nPatterns[0][5]);
		assertEquals(Color.argb(50, 255, 255, 255), color(cell));
	}

	@Test
	public void swipesMoveBetweenEnabledPatternsAndWrap() {
		MainActivity.bEnablePatterns[1] = true;
		MainActivity.bEnablePatterns[3] = true;
		openPatterns();
		MainActivity.nPatterns[3][0] = 255;
		// The expected swipe threshold is one eighth of the display width: 0.9 of it does nothing,
		// a full eighth changes the page.
		float eighth = patterns.displayWidth / 8f;

		swipe(-eighth * 0.9f); // too short
		assertEquals(0, Patterns.nNowPattern);
		// A left swipe moves to the next enabled page; index 2 is disabled, so the following swipe
		// goes from index 1 straight to index 3.
		swipe(-eighth);
		assertEquals(1, Patterns.nNowPattern);
		swipe(-eighth);
		assertEquals(3, Patterns.nNowPattern);
		assertEquals("4 / 16", Patterns.tvNowPattern.getText().toString());
		// 255 sets all eight pad bits in step 0 of index 3, so the last pad's cell in step 0 shows
		// the set color once that page is shown.
		assertEquals(Color.argb(150, 77, 173, 255), color(Patterns.llPads[7][0]));
		swipe(-eighth);
		// From the last enabled page a left swipe wraps to index 0, and a right swipe from index 0
		// wraps back to index 3.
		assertEquals(0, Patterns.nNowPattern);
		swipe(eighth);
		assertEquals(3, Patterns.nNowPattern);
		assertEquals(0, MainActivity.nPatterns[0][8]); // a swipe is no tap
	}

	@Test
	public void overviewAddsOpensAndDeletesPatterns() {
		openPatterns();
		// The overview button acts on ACTION_DOWN alone.
		touch(patterns.findViewById(patterns.btnPatterns), MotionEvent.ACTION_DOWN);
		// With one page in use, the overview shows it, an add tile right after it, and hides the
		// slots beyond.
		assertEquals(View.VISIBLE, Patterns.llPatterns[0][0].getVisibility());
		assertEquals(R.drawable.add, resId(Patterns.llPatterns[0][1].getBackground()));
		assertEquals(View.INVISIBLE, Patterns.llPatterns[0][2].getVisibility());

		// The first click creates page 2 and moves the add tile on, so the click on slot 2 creates
		// page 3 and the add tile ends in slot 3.
		Patterns.llPatterns[0][1].performClick();
		Patterns.llPatterns[0][2].performClick();
		assertEquals(3, MainActivity.nTotalPattern);
		assertTrue(MainActivity.bEnablePatterns[2]);
		assertEquals(R.drawable.add, resId(Patterns.llPatterns[0][3].getBackground()));
		// Clicking an existing page opens it and closes the overview.
		Patterns.llPatterns[0][1].performClick();
		assertEquals(1, Patterns.nNowPattern);
		assertEquals("2 / 16", Patterns.tvNowPattern.getText().toString());
		assertFalse(Patterns.bViewPatterns);

		// Distinct values on indexes 1 and 2 show which page's data ends up where after a delete.
		MainActivity.nPatterns[1][0] = 1;
		MainActivity.nPatterns[2][0] = 2;
		touch(patterns.findViewById(patterns.btnPatterns), MotionEvent.ACTION_DOWN);
		// A long click on any tile enters delete mode.
		Patterns.llPatterns[0][0].performLongClick();
		assertTrue(Patterns.bDeleteMode);
		assertEquals("If you want to delete a pattern, just double click a pattern", ShadowToast.getTextOfLatestToast());
		// In delete mode the first click only marks a tile; a second click on the same tile
		// deletes it.
		Patterns.llPatterns[0][1].performClick();
		assertEquals(R.drawable.pattern_del, resId(Patterns.llPatterns[0][1].getBackground()));
		assertEquals(3, MainActivity.nTotalPattern);
		Patterns.llPatterns[0][1].performClick();
		assertEquals(2, MainActivity.nTotalPattern);
		// The later page moves down into the freed slot and the last one is disabled, leaving two
		// pages.
		assertEquals(2, MainActivity.nPatterns[1][0]);
		assertFalse(MainActivity.bEnablePatterns[2]);

		// A mark left when back quits delete mode must not count toward a delete after delete mode
		// is entered again.
		Patterns.llPatterns[0][0].performClick(); // marked, then delete mode is left
		patterns.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertFalse(Patterns.bDeleteMode);
		Patterns.llPatterns[0][0].performLongClick();
		Patterns.llPatterns[0][0].performClick();
		assertEquals(2, MainActivity.nTotalPattern); // a mark from before does not count
		patterns.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		// Slot 2 holds the add tile again, and the page it creates starts empty although that
		// slot's step 0 held 2 before the delete.
		Patterns.llPatterns[0][2].performClick();
		assertTrue(MainActivity.bEnablePatterns[2]);
		assertEquals(0, MainActivity.nPatterns[2][0]); // the freed page was cleared
	}

	@Test
	public void resetClearsEveryStep() {
		openPatterns();
		MainActivity.nPatterns[0][0] = 3;
		MainActivity.nPatterns[15][15] = 128;
		// Reset reaches all 16 pages, including disabled ones such as index 15.
		tap(patterns.findViewById(patterns.btnReset));
		for (int[] steps : MainActivity.nPatterns)
			assertArrayEquals(new int[16], steps);
		assertEquals("Clear all patterns!", ShadowToast.getTextOfLatestToast());
	}

	/** Presses extract, types the name and presses OK, or Cancel. */
	private void extract(String name, boolean ok) {
		// Extract acts on ACTION_DOWN and opens a dialog with a name field and OK and Cancel
		// buttons.
		touch(patterns.findViewById(patterns.btnExtract), MotionEvent.ACTION_DOWN);
		Dialog dialog = ShadowDialog.getLatestDialog();
		((EditText) dialog.findViewById(R.id.etName)).setText(name);
		dialog.findViewById(ok ? R.id.btnExtractOK : R.id.btnExtractCancel).performClick();
		// Idles so toasts and other posted work run before the checks.
		shadowOf(Looper.getMainLooper()).idle();
	}

	private File file(String name) {
		// Extracted files land in the app's internal files directory, with .bti added to the typed
		// name.
		return new File(patterns.getFilesDir(), name);
	}

	private FileList openFileList() {
		tap(patterns.findViewById(patterns.btnImport));
		return Robolectric.buildActivity(FileList.class, nextStarted(patterns, FileList.class)).setup().get();
	}

	@Test
	public void extractWritesANewlyNamedFile() throws Exception {
		openPatterns();
		MainActivity.nPatterns[0][1] = 17;
		// An empty name is refused with a toast, and Cancel writes nothing.
		extract("", true);
		assertEquals("Enter the pattern name!", ShadowToast.getTextOfLatestToast());
		extract("beat", false);
		assertFalse(file("beat.bti").exists());

		extract("beat", true);
		assertEquals("Extraction success!", ShadowToast.getTextOfLatestToast());
		String text = new String(Files.readAllBytes(file("beat.bti").toPath()));
		// The file begins with the beatit_ header and the tempo 120, then one o or x per page, o
		// only for the enabled first page, then the comma-separated step values, so the first
		// page's steps read 0,17,0.
		assertTrue(text.startsWith("beatit_120oxxxxxxxxxxxxxxx0,17,0,"));

		// The list is opened once before the same name is extracted again; that name is then
		// expected to be refused and the file kept unchanged although step 1 now holds 5.
		openFileList();
		MainActivity.nPatterns[0][1] = 5;
		extract("beat", true);
		assertEquals("'beat' is exist.", ShadowToast.getTextOfLatestToast());
		assertEquals(text, new String(Files.readAllBytes(file("beat.bti").toPath())));
	}

	private void importFile(String name) {
		FileList list = openFileList();
		ListView view = list.getListView();
		// Finds the row whose text equals the file name and clicks it.
		for (int i = 0; i < view.getAdapter().getCount(); i++)
			if (name.equals(view.getAdapter().getItem(i)))
				view.performItemClick(null, i, i);
		assertTrue(list.isFinishing());
		// Pausing and resuming stands in for returning to the editor from the list.
		controller.pause().resume();
	}

	@Test
	public void importLoadsAListedFileAndRefusesOneWithoutTheHeader() throws Exception {
		openPatterns();
		MainActivity.nPatterns[0][0] = 9;
		// extractPatterns is called directly with a numeric tempo, skipping the dialog.
		patterns.extractPatterns("song", 90);
		// Zeroed so that a 9 after import can only come from the file.
		MainActivity.nPatterns[0][0] = 0;

		importFile("song.bti");
		assertEquals("Import success!", ShadowToast.getTextOfLatestToast());
		assertEquals(9, MainActivity.nPatterns[0][0]);
		assertEquals(90f, MainActivity.fBPM, 0f);
		// The imported tempo also lands in the settings, stored as the string "90".
		assertEquals("90", PreferenceManager.getDefaultSharedPreferences(patterns).getString("bpm", null));

		try (FileOutputStream out = new FileOutputStream(file("other.bti"))) {
			// Same content with only the header changed, so the header alone decides the refusal.
			out.write(new String(Files.readAllBytes(file("song.bti").toPath())).replace("beatit_", "beatme_").getBytes());
		}
		MainActivity.nPatterns[0][0] = 4;
		importFile("other.bti");
		assertEquals("Import failed! It isn't 'BeatIT(*.bti)' File.", ShadowToast.getTextOfLatestToast());
		// A refused file leaves the steps untouched.
		assertEquals(4, MainActivity.nPatterns[0][0]);
	}

	@Test
	public void fileLayoutRoundTripsFromExportToImport() {
		openPatterns();
		boolean[] enabled = new boolean[16];
		enabled[0] = enabled[2] = enabled[15] = true;
		System.arraycopy(enabled, 0, MainActivity.bEnablePatterns, 0, 16);
		int[][] steps = new int[16][16];
		for (int i = 0; i < 16; i++)
			for (int j = 0; j < 16; j++)
				steps[i][j] = MainActivity.nPatterns[i][j] = (i * 16 + j * 7) % 256;
		patterns.extractPatterns("round", 95);

		// A fresh array and every flag set, so the import has to rewrite both steps and flags.
		MainActivity.nPatterns = new int[16][16];
		java.util.Arrays.fill(MainActivity.bEnablePatterns, true);
		patterns.importPatterns("round.bti");
		assertEquals(95f, MainActivity.fBPM, 0f);
		// The page total is expected to match the three enabled flags in the file.
		assertEquals(3, MainActivity.nTotalPattern);
		for (int i = 0; i < 16; i++) {
			assertEquals(enabled[i], MainActivity.bEnablePatterns[i]);
			assertArrayEquals(steps[i], MainActivity.nPatterns[i]);
		}
	}

	@Test
	public void clearDeletesEveryPatternFile() throws Exception {
		openPatterns();
		patterns.extractPatterns("a", 120);
		patterns.extractPatterns("b", 120);
		FileList list = openFileList();
		assertEquals(2, list.getListView().getAdapter().getCount());
		// The clear button deletes every listed file and closes the list.
		list.findViewById(R.id.btnClearFiles).performClick();
		assertEquals("Clear all BEAT IT files.", ShadowToast.getTextOfLatestToast());
		assertTrue(list.isFinishing());
		assertFalse(file("a.bti").exists());
		assertFalse(file("b.bti").exists());
	}
}
