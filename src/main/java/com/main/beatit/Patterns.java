/*
 * Runs the drum pattern editor screen over pattern data held in MainActivity's static arrays. Each
 * of up to 16 patterns stores 16 step integers, and each grid row is one bit of a step, tested and
 * toggled with MainActivity.DIGITS masks. One view is an 8-row by 16-step grid of the current
 * pattern. The other is a 4x4 overview of pattern slots for choosing, appending and deleting
 * patterns. Both views are drawn from the same arrays, so every edit calls drawPatterns or
 * drawAllPatterns. Patterns save to and load from ".bti" text files; FileList and ExtractDialog
 * report back through static flags that onResume and a dismiss listener read.
 */
package com.main.beatit;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.Display;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.AbsoluteLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

/*
 * 패턴 창의 메인 클래스
 * Layout은 patterns.xml
 */

@SuppressLint({ "NewApi", "WorldReadableFiles" })
public class Patterns extends Activity{
	Display display;
	
	final int btnPatterns = 9000;
	final int btnImport = 9001;
	final int btnExtract = 9002;
	final int btnReset = 9003;
	// Base for pad view ids: a pad gets layID + row*100 + step, so row 3, step 5 is layID + 305.
	// The click handler reverses this with /100 and %100.
	final int layID = R.id.btn1;
	// Base for overview slot ids: slot index 0..15 is added to it, and the handlers subtract it to
	// get the index back.
	final int patternID = 9050;

	
	LinearLayout[] llHorizontal;
	TextView[] tvPads;
	// Indexed [row][step], 8 by 16; drawPatterns colours these from the bits of the pattern shown.
	public static LinearLayout[][] llPads;
	LinearLayout llLeftBackground, llRightBackground;
	LinearLayout llSecondBackground;
	LinearLayout llButton;
	ImageView[] ivButtons;
	public static TextView tvNowPattern;
	static TextView[][] tvPatternNum;
	private Intent iFileList;
	public static String sImportedFileName;
	public static String sExtractedFileName;
	public static boolean bImported = false;
	public static boolean bExtracted = false;
	public static List<String> btiItems = new ArrayList<String>();
	
	int displayWidth, displayHeight;
	public static boolean bDraw = false;
	public static boolean bViewPatterns = false;
	// Index 0..15 of the pattern shown in the grid. Swipes, overview clicks, closeAllPatterns and
	// onResume change it.
	public static int nNowPattern;
	
	// Overview slots, where [i][j] is pattern i*4+j. drawAllPatterns shows the first nTotalPattern
	// of them plus one "add" slot.
	public static LinearLayout[][] llPatterns;
	LinearLayout[] llSecondHorizontal;
	int nBackgroundWidth;
	 
	// Only the first eight names label the rows in onCreate; onResume relabels them through
	// MainActivity.SOUNDIDS offset by nSoundID.
	String[] sSoundName = {
			"CymbalCrash", "HiHatClose", "HiHatOpen", "HiHatPedal", "Kick",
			"Snare", "Clap", "Cowbell", "Rimshot", "TomFloor",
			"TomMiddle", "CymbalRide", "Shaker", "Tambourine", "Vibraslap",
			"Hit" };
	
	// Shared by all 128 pads: the x set on ACTION_DOWN is compared with the x on ACTION_UP to
	// detect a swipe.
	public float fOldX = 0;
	// Set by a long click on an enabled slot; cleared by any touch on a control button or by the
	// back key.
	static boolean bDeleteMode = false;
	// Slot index marked for deletion, or -1 when none is marked. A second click on the same slot
	// performs the delete.
	int nWillDelete = -1;
	

	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.patterns);
		// Keeps the display on while this screen is shown.
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON); 
		WindowManager manager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
		display = manager.getDefaultDisplay();
		displayWidth = display.getWidth();
		displayHeight = display.getHeight();

		iFileList = new Intent(this, FileList.class);
		
		//////////변수 대입
		llPads = new LinearLayout[8][16];
		llHorizontal = new LinearLayout[8];
		tvPads = new TextView[8];
		ivButtons = new ImageView[4];
	
		tvNowPattern = new TextView(this);
		sImportedFileName = "";
		sExtractedFileName = "";
		// Set to true again after the grid is built; onPause clears it.
		bDraw = true;
		bViewPatterns = false;
		nNowPattern = 0;
		// Width left after the button column, which is displayWidth/5 - 32 wide. At 1280 px:
		// 1280/5 - 32 = 224, so nBackgroundWidth = 1056, split into two 528 px halves.
		nBackgroundWidth = displayWidth - ((displayWidth/5)-32);
		
		

		for (int i = 0; i < 8; i++) {
			tvPads[i] = new TextView(this);
			tvPads[i].setText(sSoundName[i]);
		}
		
		tvNowPattern.setText((nNowPattern + 1) + " / 16");
		// Text size follows the screen height: 720 px gives size 72.
		tvNowPattern.setTextSize(displayHeight/10);
		tvNowPattern.setTextColor(Color.argb(100, 255, 255, 255));
		
		llLeftBackground = new LinearLayout(this);
		llLeftBackground.setBackgroundColor(Color.argb(255, 0, 0, 0));
		llLeftBackground.setOrientation(LinearLayout.VERTICAL);
		addContentView(llLeftBackground, new LinearLayout.LayoutParams(nBackgroundWidth/2,
				displayHeight, Gravity.CENTER));

		llRightBackground = new LinearLayout(this);
		llRightBackground.setBackgroundColor(Color.argb(255, 0, 0, 0));
		llRightBackground.setOrientation(LinearLayout.VERTICAL);
		// The right half starts where the left half ends; the label text lives here.
		llRightBackground.setX(nBackgroundWidth/2);
		addContentView(llRightBackground, new LinearLayout.LayoutParams(nBackgroundWidth/2,
				displayHeight, Gravity.CENTER));
		
		llButton = new LinearLayout(this);
		llButton.setBackgroundColor(Color.argb(255, 0, 0, 0));
		llButton.setOrientation(LinearLayout.VERTICAL);
		// Places the control button column just after the pattern area.
		llButton.setX(nBackgroundWidth);
		addContentView(llButton, new LinearLayout.LayoutParams((displayWidth/5)-32,
				displayHeight, Gravity.CENTER));
		
		for (int i = 0; i < 8; i++) {
			llHorizontal[i] = new LinearLayout(this);
			llHorizontal[i].setBackgroundColor(Color.argb(0, 255, 255, 255));
			llHorizontal[i].setOrientation(LinearLayout.HORIZONTAL);
			// Rows are stacked by setting y directly: row i sits at i * (height/8).
			llHorizontal[i].setY(displayHeight / 8 * i);
			addContentView(llHorizontal[i], new LinearLayout.LayoutParams(nBackgroundWidth,
					displayHeight / 8, Gravity.CENTER));
			llLeftBackground.addView(tvPads[i]);
			tvPads[i].setGravity(Gravity.CENTER_VERTICAL);
			tvPads[i].setHeight(displayHeight / 8);
			tvPads[i].setTextColor(Color.argb(100, 255, 255, 255));
			
			for (int j = 0; j < 16; j++) {
				llPads[i][j] = new LinearLayout(this);
				// Every fourth step (0, 4, 8, 12) gets a brighter background; drawPatterns repeats
				// this rule for steps that are off.
				if(j % 4 == 0)
					llPads[i][j].setBackgroundColor(Color.argb(80, 255, 255, 255));
				else
					llPads[i][j].setBackgroundColor(Color.argb(50, 255, 255, 255));
				llHorizontal[i].addView(llPads[i][j]);
				llPads[i][j].setId(layID + (i*100) + j);
				
				LinearLayout.LayoutParams lp = 
						(LinearLayout.LayoutParams) llPads[i][j].getLayoutParams();
				
				lp.bottomMargin = 1;
				lp.topMargin = 1;
				lp.leftMargin = 1;
				lp.rightMargin =  1;
				
				// Each pad is one sixteenth of the width minus a fifth: at 1280 px, (1280 - 256) /
				// 16 = 64 px, plus 1 px margins.
				lp.width = (displayWidth - (displayWidth/5)) / 16;
				lp.height = displayHeight / 8;
				
				llPads[i][j].setLayoutParams(lp);
				llPads[i][j].setClickable(true);
				llPads[i][j].setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						
						int nX, nY;
						
						// Despite the names, nY is the step (id % 100) and nX is the row (id /
						// 100). For id layID + 305, step 5 and row 3 are toggled.
						nY = (v.getId()-layID)%100;
						nX = (v.getId()-layID)/100;
						
						// Adds the row's mask when its bit is clear and subtracts it when set, so
						// the bit flips without touching the other rows.
						if((MainActivity.nPatterns[nNowPattern][nY] & MainActivity.DIGITS[nX]) == 0)
							MainActivity.nPatterns[nNowPattern][nY] += MainActivity.DIGITS[nX];
						else
							MainActivity.nPatterns[nNowPattern][nY] -= MainActivity.DIGITS[nX];
						
						
						drawPatterns(nNowPattern);
					}
				});
				
				// Swipe detection runs on every pad. Returning false leaves the pad's own click
				// handling in place.
				llPads[i][j].setOnTouchListener(new View.OnTouchListener() {
					
					@Override
					public boolean onTouch(View v, MotionEvent event) {
						if(event.getAction() == MotionEvent.ACTION_DOWN){
							fOldX = event.getX();
						}
						else if(event.getAction() == MotionEvent.ACTION_UP){
							// A move of at least displayWidth/8 counts as a swipe (160 px at 1280
							// px); shorter moves do nothing here.
							if(Math.abs(fOldX - event.getX()) >= displayWidth/8){
								// A rightward swipe steps back to the previous enabled pattern,
								// wrapping 0 to 15. The loop tries at most 16 slots; if none is
								// enabled, nNowPattern returns to its start value and nothing is
								// drawn.
								if(fOldX < event.getX()){
									for(int z = 0; z<16 ; z++){
										nNowPattern--;
										if(nNowPattern < 0)
											nNowPattern = 15;
										if(MainActivity.bEnablePatterns[nNowPattern]){
											drawPatterns(nNowPattern);
											break;
										}
									}
								
								}
								else{
									// A leftward swipe moves forward to the next enabled pattern,
									// wrapping 15 to 0, with the same 16-try limit.
									for(int z = 0; z<16 ; z++){
										nNowPattern++;
										if(nNowPattern > 15)
											nNowPattern = 0;
										if(MainActivity.bEnablePatterns[nNowPattern]){
											drawPatterns(nNowPattern);
											break;
										}
										
									}
								}
							}
						}
						
						return false;
					}
				});
				
			}
		}
		llRightBackground.addView(tvNowPattern);
		// Draws pattern 0, which is only painted when MainActivity.bEnablePatterns[0] is set.
		drawPatterns(nNowPattern);
		bDraw = true;
		
		for(int i=0; i<4; i++){
			ivButtons[i] = new ImageView(this);
			
			switch(i){
				case 0:
					ivButtons[i].setBackgroundResource(R.drawable.patterns);
					ivButtons[i].setId(btnPatterns);
					break;
				case 1:
					ivButtons[i].setBackgroundResource(R.drawable.imported);
					ivButtons[i].setId(btnImport);
					break;
				case 2:
					ivButtons[i].setBackgroundResource(R.drawable.extract);
					ivButtons[i].setId(btnExtract);
					break;
				case 3:
					ivButtons[i].setBackgroundResource(R.drawable.reset);
					ivButtons[i].setId(btnReset);
					break;
			}

			// Each button is a quarter of the screen height, so the four fill the column.
			ivButtons[i].setLayoutParams(new RelativeLayout.LayoutParams((displayWidth/5)-32,
					displayHeight/4));
			llButton.addView(ivButtons[i]);
			ivButtons[i].setClickable(true);
			ivButtons[i].setScaleType(ImageView.ScaleType.FIT_CENTER);
			ivButtons[i].setOnTouchListener(new View.OnTouchListener() {

				@Override
				public boolean onTouch(View v, MotionEvent event) {
					
					
					// Touching any control button leaves delete mode, though the slot backgrounds
					// are not redrawn until drawAllPatterns runs.
					bDeleteMode = false;
					
					switch(v.getId()){
					case btnPatterns:
						// Toggles on ACTION_DOWN only, between the grid and the slot overview.
						// Closing this way passes -1, which returns the grid to pattern 0.
						if(event.getAction() == MotionEvent.ACTION_DOWN && !bViewPatterns){
							v.setBackgroundResource(R.drawable.patterns_push);
							openAllPatterns();
							bViewPatterns = true;
						}
						else if(event.getAction() == MotionEvent.ACTION_DOWN && bViewPatterns){
							v.setBackgroundResource(R.drawable.patterns);
							closeAllPatterns(-1);
							bViewPatterns = false;
						}
						
						break;
					case btnImport:
						if(event.getAction() == MotionEvent.ACTION_DOWN){
							v.setBackgroundResource(R.drawable.imported_push);
							
							// The chosen file is loaded later, in onResume, when FileList has set
							// bImported and FileList.sFileName.
							startActivity(iFileList);
						}
						else if(event.getAction() == MotionEvent.ACTION_UP){
							v.setBackgroundResource(R.drawable.imported);
						}
						break;
					case btnExtract:
						if(event.getAction() == MotionEvent.ACTION_DOWN){
							v.setBackgroundResource(R.drawable.extract_push);
							ExtractDialog msgDlg = new ExtractDialog(Patterns.this);
							// The file is only written when the dialog has set bExtracted and
							// sExtractedFileName; BPM is truncated to an int first.
							msgDlg.setOnDismissListener(new DialogInterface.OnDismissListener() {
								
								@Override
								public void onDismiss(DialogInterface dialog) {
									if(bExtracted){
										Patterns.this.extractPatterns(sExtractedFileName, 
												(int) MainActivity.fBPM);
										bExtracted = false;
									}
									Patterns.this.findViewById(btnExtract).setBackgroundResource(R.drawable.extract);
								}
							});
							msgDlg.show();
							
						}
						break;
					case btnReset:
						if(event.getAction() == MotionEvent.ACTION_DOWN){
							v.setBackgroundResource(R.drawable.reset_push);
							resetPatterns();
						}
						else if(event.getAction() == MotionEvent.ACTION_UP){
							v.setBackgroundResource(R.drawable.reset);
						}

						
						break;
					}
					return false;
				}
			});
		}
		

		// Added after the grid views, so it is drawn over them while visible; it starts invisible.
		llSecondBackground = new LinearLayout(this);
		llPatterns = new LinearLayout[4][4];
		
		llSecondHorizontal = new LinearLayout[4];
		AbsoluteLayout alTemp = new AbsoluteLayout(this);

		llSecondBackground.setBackgroundColor(Color.argb(255, 0, 0, 0));
		llSecondBackground.setOrientation(LinearLayout.VERTICAL);
		addContentView(llSecondBackground, new LinearLayout.LayoutParams(nBackgroundWidth,
				displayHeight, Gravity.CENTER));
		addContentView(alTemp, new LinearLayout.LayoutParams(nBackgroundWidth,
				displayHeight, Gravity.CENTER));
		
		for(int i=0; i<4; i++){
			llSecondHorizontal[i] = new LinearLayout(this);
			llSecondHorizontal[i].setBackgroundColor(Color.argb(0, 255, 255, 255));
			llSecondHorizontal[i].setOrientation(LinearLayout.HORIZONTAL);
			llSecondBackground.addView(llSecondHorizontal[i]);
			llSecondHorizontal[i].setVisibility(View.INVISIBLE);
			
			
		}
		
		llSecondBackground.setVisibility(View.INVISIBLE);
		
		tvPatternNum = new TextView[4][4];
		
		for(int i=0; i<4; i++)
			for(int j=0; j<4 ; j++){
				llPatterns[i][j] = new LinearLayout(this);
				llPatterns[i][j].setBackgroundResource(R.drawable.pattern_on);
				llSecondHorizontal[i].addView(llPatterns[i][j]);
				llPatterns[i][j].setId(patternID + (i*4 + j));
				tvPatternNum[i][j] = new TextView(this);
				tvPatternNum[i][j].setText((i*4 + j + 1) + "");
				tvPatternNum[i][j].setTextSize(displayHeight/15);
				tvPatternNum[i][j].setGravity(Gravity.CENTER);
				llPatterns[i][j].addView(tvPatternNum[i][j]);
				llPatterns[i][j].setGravity(Gravity.CENTER);
				llPatterns[i][j].setClickable(true);
				
				LinearLayout.LayoutParams lp = 
						(LinearLayout.LayoutParams) llPatterns[i][j].getLayoutParams();
				
				lp.bottomMargin = 2;
				lp.topMargin = 2;
				lp.leftMargin = 2;
				lp.rightMargin =  2;
				
				// Each slot is a quarter of the pattern area width: at 1280 px, (1280 - 256) / 4 =
				// 256 px.
				lp.width = (displayWidth - (displayWidth/5)) / 4;
				lp.height = displayHeight / 4;
				
				llPatterns[i][j].setLayoutParams(lp);
				
				llPatterns[i][j].setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						// In delete mode the first click marks a slot (pattern_del) and a second
						// click on that same slot deletes it.
						if(bDeleteMode){
							
							if(nWillDelete == v.getId() - patternID){
								//nPatterns를 삭제 작업을 할 페이지가 끝이면 전체를 초기화
								//아니면 패턴을 쉬프트하며 삭제
								
								for(int k=v.getId()-patternID; k<MainActivity.nTotalPattern; k++){
									if(k < MainActivity.nTotalPattern-1)
										for(int x=0; x<16; x++)
											MainActivity.nPatterns[k][x] = MainActivity.nPatterns[k+1][x];
								}
								for(int k=MainActivity.nTotalPattern-1; k<16; k++)
									for(int x=0; x<16; x++)
										MainActivity.nPatterns[k][x] = 0;
								// Clears the flag at the new count, so the enabled patterns must
								// stay packed from index 0. Delete mode stays on after the delete.
								MainActivity.nTotalPattern--;
								MainActivity.bEnablePatterns[MainActivity.nTotalPattern] = false;
								drawAllPatterns();
								// drawAllPatterns has just shown the "add" slot; hiding it keeps
								// it out of reach while deleting.
								if(MainActivity.nTotalPattern < 16)
									llPatterns[MainActivity.nTotalPattern/4][MainActivity.nTotalPattern%4]
											.setVisibility(View.INVISIBLE);
								nWillDelete = -1;
								return;
							}
							
							// Marking a slot resets every enabled slot to pattern_off first, so
							// only one slot shows as marked.
							for(int z=0; z<MainActivity.nTotalPattern ; z++)
								llPatterns[z/4][z%4].setBackgroundResource(R.drawable.pattern_off);
							v.setBackgroundResource(R.drawable.pattern_del);
							nWillDelete = v.getId() - patternID;
							return;
						}
						// Clicking an enabled slot while the overview is open closes it and opens
						// that pattern in the grid.
						if(MainActivity.bEnablePatterns[v.getId() - patternID]){
							if(bViewPatterns){
								bViewPatterns = false;
								closeAllPatterns(v.getId() - patternID);
								Patterns.this.findViewById(btnPatterns).setBackgroundResource(R.drawable.patterns);
							}
							
						}
						else{
							// Of the disabled slots, only the "add" slot at index nTotalPattern
							// responds: it enables the next pattern and raises the count.
							if(MainActivity.nTotalPattern == 
									(v.getId() - patternID)){
								MainActivity.bEnablePatterns[MainActivity.nTotalPattern] = true;
								MainActivity.nTotalPattern++;
								
								drawAllPatterns();
								
							}
						}
					}
				});
				// Returns true so the long press is consumed and the slot's click handler does not
				// also run.
				llPatterns[i][j].setOnLongClickListener(new View.OnLongClickListener() {
					
					@Override
					public boolean onLongClick(View v) {
						if(MainActivity.bEnablePatterns[v.getId() - patternID]){
							bDeleteMode = true;
							nWillDelete = -1;
							drawAllPatterns();
							if(MainActivity.nTotalPattern < 16){
								llPatterns[MainActivity.nTotalPattern/4][MainActivity.nTotalPattern%4]
										.setVisibility(View.INVISIBLE);
							}
							showToast("If you want to delete a pattern, just double click a pattern");
						}
						return true;
					}
				});
				
				
			}
		
		drawAllPatterns();

	
	}
	// Hides all 16 slots and their numbers, shows the first nTotalPattern, then turns the next
	// slot into the "add" tile with its number left hidden. This assumes the enabled patterns are
	// exactly indices 0..nTotalPattern-1. With 16 patterns there is no add tile. In delete mode
	// the slots are drawn with pattern_off.
	public static void drawAllPatterns(){
		
		for(int i=0; i<16; i++){
			if(bDeleteMode)
				llPatterns[i/4][i%4].setBackgroundResource(R.drawable.pattern_off);
			else
				llPatterns[i/4][i%4].setBackgroundResource(R.drawable.pattern_on);
			llPatterns[i/4][i%4].setVisibility(View.INVISIBLE);
			tvPatternNum[i/4][i%4].setVisibility(View.INVISIBLE);
		}
		
		for(int i=0; i<MainActivity.nTotalPattern; i++){
			llPatterns[i/4][i%4].setVisibility(View.VISIBLE);
			tvPatternNum[i/4][i%4].setVisibility(View.VISIBLE);
		}
		if(MainActivity.nTotalPattern < 16){
			llPatterns[MainActivity.nTotalPattern/4][MainActivity.nTotalPattern%4]
					.setVisibility(View.VISIBLE);
			llPatterns[MainActivity.nTotalPattern/4][MainActivity.nTotalPattern%4]
					.setBackgroundResource(R.drawable.add);
		}
	}

	// Does nothing for a disabled pattern, so the grid and the "n / 16" label keep showing what
	// was drawn before. Otherwise a pad whose row bit is set in that step's value is drawn blue;
	// note llPads is read as [row j][step i].
	public static void drawPatterns(int nThisPattern){
		if (MainActivity.bEnablePatterns[nThisPattern]){
			tvNowPattern.setText((nThisPattern + 1) + " / 16");
			for (int i = 0; i < 16; i++) { 
				for (int j = 0; j < 8; j++) { /* 버튼 드로잉 */
					if((MainActivity.nPatterns[nThisPattern][i] 
							& MainActivity.DIGITS[j]) == MainActivity.DIGITS[j]){
						llPads[j][i].setBackgroundColor(Color.argb(150, 77, 173, 255));
					}					
					else{
						if(i % 4 == 0)
							llPads[j][i].setBackgroundColor(Color.argb(80, 255, 255, 255));
						else
							llPads[j][i].setBackgroundColor(Color.argb(50, 255, 255, 255));
					}
				}
			}
		}
		else{
			return;
		}
		
	}
	
	// Only the step data is cleared. Enable flags and nTotalPattern stay, and the pattern showing
	// is redrawn.
	public void resetPatterns(){
		int i, j;
		
		// Clears all 16 patterns, including disabled ones, then redraws only the one in the grid.
		for (i = 0; i < 16; i++)
			for (j = 0; j < 16; j++) 
				MainActivity.nPatterns[i][j] = 0;
		drawPatterns(nNowPattern);
		showToast("Clear all patterns!");
	}
	// Hides the grid views and both halves and shows the slot overview, refreshed from the current
	// count.
	public void openAllPatterns(){
		llLeftBackground.setVisibility(View.INVISIBLE);
		llRightBackground.setVisibility(View.INVISIBLE);
		for(int i=0; i<8; i++)
			llHorizontal[i].setVisibility(View.INVISIBLE);
		llSecondBackground.setVisibility(View.VISIBLE);
		
		for(int i=0; i<4; i++){
			llSecondHorizontal[i].setVisibility(View.VISIBLE);
		}
		drawAllPatterns();
	}
	// Shows the grid again and opens the given pattern, or pattern 0 when -1 is passed.
	public void closeAllPatterns(int nThisPattern){
		
		llLeftBackground.setVisibility(View.VISIBLE);
		llRightBackground.setVisibility(View.VISIBLE);
		for(int i=0; i<8; i++)
			llHorizontal[i].setVisibility(View.VISIBLE);
		llSecondBackground.setVisibility(View.INVISIBLE);
		for(int i=0; i<4; i++)
			llSecondHorizontal[i].setVisibility(View.INVISIBLE);
		if(nThisPattern == -1)
			nNowPattern = 0;
		else
			nNowPattern = nThisPattern;
		drawPatterns(nNowPattern);
	}
	
	// Reads a file from the app's files directory in this layout: bytes 0-6 "beatit_", 7-9 a
	// three-digit BPM, 10-25 sixteen 'o'/'x' enable flags, then 256 decimal step values. Values
	// are separated by ',' and each pattern's sixteenth value ends with ';'. Any exception, such
	// as a file under 26 bytes or a bad number, ends in the "Import failed..." toast.
	public void importPatterns(String sFileName){
		
		try{

			FileInputStream fi = openFileInput(sFileName);
			// The whole file is read in one call, sized by available().
			int nFileSize = fi.available();
			byte[] byData = new byte[nFileSize];
			
			if(fi.read(byData) != -1){
				String sHeader = new String(byData, 0, 7);
				if(sHeader.compareTo("beatit_") != 0){
					showToast("Import failed! It isn't 'BeatIT(*.bti)' File.");
					fi.close();
					return;
				}
			}
			fi.close();
			
			String sBPM = new String(byData, 7, 3);
			// The three-character field parses directly, e.g. "095" gives 95.0.
			float fNewBPM = Float.parseFloat(sBPM);
			
			String sEnabled = new String(byData, 10, 16);
			
			String sData = new String(byData, 26, nFileSize - 26);
			
			//패턴데이터 불러오기 성공
			int k=0, x=0;
			int z=0;
			int[] nTempPattern = new int[256];
			
			// 값은 ','로, 패턴은 ';'로 구분됨
			while(k < 16){
				String sTemp = "";
				while(true){
					if(sData.charAt(x) != ',' && sData.charAt(x) != ';'){
						sTemp += sData.charAt(x);
						x++;
					}
					else{
						nTempPattern[z] = Integer.parseInt(sTemp);
						z++;
						if(sData.charAt(x) == ';'){
							x++;
							k++;
							break;
						}
						x++;
						break;
					}
				}
			}
			// Nothing is taken from a file whose step data fails to parse.
			MainActivity.fBPM = fNewBPM;
			MainActivity.nTotalPattern = 0;
			
			for(int i=0; i<16; i++){
				// Only 'o' enables a pattern, and nTotalPattern becomes the number of 'o'
				// characters.
				if(sEnabled.charAt(i) == 'o'){
					MainActivity.bEnablePatterns[i] = true;
					MainActivity.nTotalPattern++;
				}
				else MainActivity.bEnablePatterns[i] = false;
			}
			for(int i=0; i<16; i++)
				for(int j=0; j<16; j++)
					MainActivity.nPatterns[i][j] = nTempPattern[i*16 + j];
			
		
			showToast("Import success!");
			drawPatterns(nNowPattern);
			drawAllPatterns();
			// Step length in milliseconds, 15000/BPM, which is a quarter of a 60000/BPM beat: at
			// 120 BPM, 1000 / 8 = 125.
			MainActivity.nBeat = (int)(1000.0f/(MainActivity.fBPM / 15.0f));
			
		}
		catch(Exception e){
			showToast("Import failed...");
		}
	}
	// Writes the layout importPatterns reads: the header, a zero-padded three-digit BPM, 16
	// 'o'/'x' flags, then each pattern's 16 values joined by ',' and ended by ';'. ".bti" is
	// appended to the given name. Any exception shows "Extract failed...".
	public void extractPatterns(String sFileName, int nBPM){
		
		try{
			String sPatterns = "";
			String sEnabled = "";
			String sBPM = "";
			
			// Builds the BPM one decimal digit at a time: 95 gives "0", "9", "5" → "095", and 120
			// gives "120". This holds for values below 1000.
			if(nBPM/100 == 0)
				sBPM = String.valueOf(0);
			else
				sBPM = String.valueOf(nBPM/100);
			if((nBPM%100)/10 == 0)
				sBPM += String.valueOf(0);
			else
				sBPM += String.valueOf((nBPM%100)/10);
			if(nBPM%10 == 0)
				sBPM += String.valueOf(0);
			else
				sBPM += String.valueOf(nBPM%10);
			
			for(int i=0; i<16; i++){
				if(MainActivity.bEnablePatterns[i])
					sEnabled+="o";
				else
					sEnabled+="x";
			}
			
			for (int i = 0; i < 16; i++) { 
				for (int j = 0; j < 16; j++) { 
					
					sPatterns += String.valueOf(MainActivity.nPatterns[i][j]);
					
					if(j == 15)
						sPatterns += ";";
					else sPatterns += ",";
					
				}
			}
			FileOutputStream fo = openFileOutput(sFileName+".bti", 
					Context.MODE_WORLD_READABLE);
			// "beatit" plus "_" gives the 7-byte header, and the three BPM digits follow at
			// offsets 7-9.
			fo.write(("beatit").getBytes());
			fo.write(("_" + sBPM).getBytes());
			fo.write((sEnabled).getBytes());
			fo.write((sPatterns).getBytes());
			
			fo.close();
			
			
			showToast("Extraction success!");
		}
		catch(Exception e){
			showToast("Extract failed...");
		}
		
	}
	
	
	public void showToast(String s){
		Toast.makeText(Patterns.this, s, Toast.LENGTH_SHORT).show();
	}
	
	// Clears bDraw before the activity pauses; onResume sets it again.
	protected void onPause() {
		bDraw = false;
		super.onPause();
	}
	// Each resume returns the grid to pattern 0 and redraws both views. It then loads a file
	// picked in FileList, if one is waiting, before relabelling the rows.
	protected void onResume() {
		bDraw = true;
		nNowPattern = 0;
		drawPatterns(nNowPattern);
		drawAllPatterns();
		
		if(bImported){

			// After a load, the new BPM is stored as an integer string under "bpm" in the default
			// shared preferences, and the flag is cleared so the file loads only once.
			importPatterns(FileList.sFileName);
			SharedPreferences pref = 
					PreferenceManager.getDefaultSharedPreferences(this);
			SharedPreferences.Editor edit = pref.edit(); 
			edit.putString("bpm", "" + (int)MainActivity.fBPM);
			edit.commit();
			bImported = false;
		}
		for(int i=0; i<8; i++){
			// Row i's label is sSoundName[SOUNDIDS[i] - nSoundID], so that difference must stay
			// within 0..15.
			tvPads[i].setText(sSoundName[MainActivity.SOUNDIDS[i] - MainActivity.nSoundID]);
		}
		
		
		super.onResume();
	}
	// Compares the bitmaps behind a view's drawable and a drawable resource using Bitmap.equals;
	// both must be BitmapDrawable, or the casts throw ClassCastException.
	private boolean CompareViewResource(Drawable drView, int res){
	       Drawable drRes = this.getResources().getDrawable(res);

	       Bitmap bmView = ((BitmapDrawable)drView).getBitmap();
	       Bitmap bmRes = ((BitmapDrawable)drRes).getBitmap();

	       return bmView.equals(bmRes);        
	   
	} 
	
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back while deleting leaves delete mode and redraws the slots; the key is still passed on
		// to the default handling.
		if(keyCode == KeyEvent.KEYCODE_BACK && bDeleteMode){
			bDeleteMode = false;
			drawAllPatterns();
		}
		return super.onKeyDown(keyCode, event);
	}
	
}
