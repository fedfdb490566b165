/*
 * Runs an eight-pad drum machine. Touching a pad plays its sound, and a background thread steps
 * through up to sixteen 16-step patterns, playing every pad whose bit is set in the current step.
 * Pattern data, enabled flags, the pad-to-sound map and the step position live in public static
 * fields that the Patterns screen also reads. The thread never touches views itself: it posts to
 * ButtonHandler to flash pads and to PatternHandler to redraw the pattern grid. Play, Stop and
 * Record flags set by touch listeners steer the thread, and tempo and metronome come from default
 * shared preferences.
 */
package com.main.beatit;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.view.Display;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

@SuppressLint("HandlerLeak")
public class MainActivity extends Activity {
	// -----------------------------------------------------------------------
	// 상수 선언부 ---------------------------------------------------------
	static final int CHANGE_TO_NORMAL = 0;
	/**
	 * Message codes for the two handlers. The value 0 of CHANGE_TO_NORMAL also serves as the what
	 * of the back-button timeout message that mHandler checks.
	 */
	static final int CHANGE_TO_PUSH = 1;
	static final int CHANGE_PROG_BAR = 2;
	public static final int nSoundID = 1000;	// 패드의 시작 사운드 ID
	/**
	 * Pad 0 takes the highest bit, so one step holds all eight pads in a byte: 136 = 128 + 8 means
	 * pads 0 and 4 sound.
	 */
	public static final int[] DIGITS = {128, 64, 32, 16, 8, 4, 2, 1}; // 패턴을 만드는데 쓰일 배열 
	static final int[] PADS = {R.id.btn1, R.id.btn2, R.id.btn3, R.id.btn4,
							   R.id.btn5, R.id.btn6, R.id.btn7, R.id.btn8}; // 패턴에 쓰일 버튼의 ID
	static final int[] IMGPADS = {R.id.ivPad1, R.id.ivPad2, R.id.ivPad3, R.id.ivPad4,
   							      R.id.ivPad5, R.id.ivPad6, R.id.ivPad7, R.id.ivPad8}; // 패턴에 쓰일 ImageView의 ID
	/**
	 * Non-final map from pad to sound. Each entry must stay within nSoundID to nSoundID + 15,
	 * because onResume indexes IMAGEIDS with the entry minus nSoundID.
	 */
	public static int[] SOUNDIDS = {1000, 1001, 1002, 1003, 1004, 1005, 1006, 1007}; // 각 패드에 할당된 사운드 ID
	public static final int[] IMAGEIDS = {
			R.drawable.imgcrash,	// 1
			R.drawable.imghatcl,	// 2
			R.drawable.imghatop,	// 3
			R.drawable.imghatpd,	// 4
			R.drawable.imgkick,	// 5
			R.drawable.imgsnare,	// 6
			R.drawable.imgclap,	// 7
			R.drawable.imgcowbell,	// 8
			R.drawable.imgstick,	// 9
			R.drawable.imgtomfloor,	// 10
			R.drawable.imgtomlrg,	// 11
			R.drawable.imgride,	// 12
			R.drawable.imgshaker,	// 13
			R.drawable.imgtamb,	// 14
			R.drawable.imgvibra,	// 15
			R.drawable.imgspeak2};
	static final int[] BUTTONS = {R.id.btnPlay, R.id.btnStop, R.id.btnRecord, R.id.btnPattern}; // 버튼의 ID들
	public static int nPatternIndex;				// 패턴의 인덱스
	public static int nBeatIndex;					// Beat(음표)의 인덱스
	public static int nTotalPattern;				// 재생될 패턴의 수
	/**
	 * Indexed [pattern][step], 16 by 16; each cell is a mask built from DIGITS.
	 */
	public static int [][] nPatterns;				// 패턴에 들어가는 값
	public static SoundManager mSoundManager;	// 사운드 매니져
	public static float fBPM;						// BPM
	/**
	 * Milliseconds per step; onCreate recomputes it from the BPM preference.
	 */
	public static int nBeat = 66;						// 박자 간격
	/**
	 * Only pattern 0 plays at first; the thread skips any index whose flag is false.
	 */
	public static boolean[] bEnablePatterns = {true,false,false,false,false,false,false,false,
											   false,false,false,false,false,false,false,false}; // 패턴을 사용할 것인지의 여부
	// -----------------------------------------------------------------------
	// 변수 선언부 ---------------------------------------------------------
	private volatile boolean bPlayState;	// 재생 상태
	/**
	 * bPlayState above is volatile because touch listeners on the UI thread write it while the
	 * playback thread polls it every step.
	 */
	private boolean bMetronome;				// 메트로놈 사용 여부
	boolean bEnd;							// 종료 여부(백버튼 두번을 위해)
	boolean bRecord;						// 레코드 상태
	Display display;						// 디스플레이의 정보를 담을 변수
	int displayWidth, displayHeight;		// 디스플레이의 가로와 세로
	Thread thPlayPattern;					// 패턴 재생 스레드
	Handler mHandler;						// 핸들러 : 백버튼 두번 입력시 종료를 위해
	ButtonHandler hdlButton;				// 버튼 핸들러
	PatternHandler hdlPattern;				// 패턴 핸들러
	private Intent iPref;					// 프리퍼런스 인텐트
	private Intent iPattern;				// 패턴 창 인텐트
	ImageView [] ivPads;					// 패드를 표시할 이미지뷰들의 집합
	/**
	 * An instance field starting false, so the intro screen is started each time onCreate runs.
	 */
	boolean bStarted = false;
	// -----------------------------------------------------------------------
	@Override
	public void onCreate(Bundle savedInstanceState) {
		
		// Title and fullscreen requests come before setContentView, which Android requires for
		// requestWindowFeature.
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
		
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.activity_main);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		
		if(!bStarted) {
			Intent introIntent = new Intent(this, Intro.class);
			startActivity(introIntent);
			bStarted = true;
		}
		
		iPref = new Intent(this, Preference.class);
		iPattern = new Intent(this, Patterns.class);
		
		mSoundManager = new SoundManager();

		mSoundManager.initSounds(getBaseContext());
		// Pad sounds take IDs nSoundID + 0 to 15 in the same order as IMAGEIDS. The metronome
		// clicks use IDs 1 and 2, well below that range.
		mSoundManager.addSound(nSoundID + 0, R.raw.crash);           // crash
		mSoundManager.addSound(nSoundID + 1, R.raw.hatcl);           // hatcl
		mSoundManager.addSound(nSoundID + 2, R.raw.hatop);           // hatop
		mSoundManager.addSound(nSoundID + 3, R.raw.hatpd);           // hatpd
		mSoundManager.addSound(nSoundID + 4, R.raw.kick);            // kick
		mSoundManager.addSound(nSoundID + 5, R.raw.snare);           // snare
		mSoundManager.addSound(nSoundID + 6, R.raw.clap);            // clap
		mSoundManager.addSound(nSoundID + 7, R.raw.cowbell);         // cowbell
		mSoundManager.addSound(nSoundID + 8, R.raw.stick);			 // stick
		mSoundManager.addSound(nSoundID + 9, R.raw.tomfloor); 		 // tomfloor
		mSoundManager.addSound(nSoundID + 10, R.raw.tomtoms); 		 // tomtoms
		mSoundManager.addSound(nSoundID + 11, R.raw.ride);			 // ride
		mSoundManager.addSound(nSoundID + 12, R.raw.shaker);		 // shaker
		mSoundManager.addSound(nSoundID + 13, R.raw.tamb);			 // tamb
		mSoundManager.addSound(nSoundID + 14, R.raw.vibra);			 // vibra
		mSoundManager.addSound(nSoundID + 15, R.raw.hitbrass);		 // hitbrass
		
		mSoundManager.addSound(1, R.raw.met_main);
		mSoundManager.addSound(2, R.raw.met_sub);

		bPlayState = false;
		// The preference is stored as a string, so a non-numeric value makes parseFloat throw
		// here.
		fBPM = Float.parseFloat(PreferenceManager.getDefaultSharedPreferences(this).getString("bpm", "120"));
		// One step is a sixteenth note: at 120 BPM, 120 / 15 = 8 steps a second, so nBeat = 1000 /
		// 8 = 125 ms and a 16-step pattern lasts 2 seconds.
		nBeat = (int)(1000 / (fBPM/15));
		bEnd = false;
		bRecord = false;
		
		nPatternIndex = 0;
		nBeatIndex = 0;
		nTotalPattern = 1; // 기본은 하나의 패턴만을 재생
		nPatterns = new int [16][16];
		for (int i = 0; i < 16; i++) {
			for (int j = 0; j < 16; j++)
				nPatterns[i][j] = 0;
		}
		
        WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        display = wm.getDefaultDisplay();      
        displayWidth = display.getWidth();
        displayHeight = display.getHeight();
		
        // Both handlers are built here on the UI thread, so their messages run there and may
        // change views.
        hdlButton = new ButtonHandler();
        hdlPattern = new PatternHandler();
        
		// Loops until interrupted. While playing, each pass walks all 16 pattern slots; while
		// stopped, it only resets the indices, spinning without a sleep.
		thPlayPattern = new Thread (new Runnable() {
			@Override
			public void run() {
				while (!Thread.currentThread().isInterrupted()) {
					if(bPlayState) {
						int nNewTotalPattern = 0;

						// 패턴의 16개의 항목들중에서 사용할 것들을 호출하여 사용함.
						for (nPatternIndex = 0; nPatternIndex < 16; nPatternIndex++) {
							if (!bEnablePatterns[nPatternIndex])
								continue;
							else
								nNewTotalPattern++;
							
							for (nBeatIndex = 0; nBeatIndex < 16; nBeatIndex++) {
								// Taken at step start, so the time spent playing sounds and
								// posting messages counts toward the step length.
								long lastTime = System.currentTimeMillis();
								// Stop takes effect at the next step. The outer loop still runs
								// on, but each later inner loop breaks at once.
								if (!bPlayState)
									break;
								// Main click on step 0 and a sub click on steps 4, 8 and 12.
								if(bMetronome) {
									if(nBeatIndex == 0)
										mSoundManager.playSound(1);
									else if(nBeatIndex %4 == 0)
										mSoundManager.playSound(2);
								}						
								
								// A cell of 136 matches DIGITS[0] and DIGITS[4], so SOUNDIDS[0]
								// and SOUNDIDS[4] play and btn1 and btn5 are posted as pushed.
								for (int i = 0; i < 8; i++) {
									if ((nPatterns[nPatternIndex][nBeatIndex] & DIGITS[i]) == DIGITS[i]) {
										mSoundManager.playSound(SOUNDIDS[i]);
								    	hdlButton.sendMessage(hdlButton.obtainMessage(CHANGE_TO_PUSH, findViewById(PADS[i])));
									}
								}
							
								// Spins until nBeat ms have passed since lastTime. It never
								// sleeps, so an interrupt is only noticed at the top of the outer
								// loop.
								while (true) {
									long currentTime = System.currentTimeMillis();
									if ((currentTime - lastTime) >= nBeat)
										break;
								}
																
								// Every pad is posted back to normal after the wait, so a played
								// pad shows pushed for about one step.
								for (int i = 0; i < 8; i++) {
									hdlButton.sendMessage(hdlButton.obtainMessage(CHANGE_TO_NORMAL, findViewById(PADS[i])));
								}
								
								// While the Patterns screen draws, the shown pattern gets its
								// progress bar at this step. For any other pattern, an empty
								// message only redraws the grid.
								if(Patterns.bDraw)
								{
									if(Patterns.nNowPattern == nPatternIndex)
										hdlPattern.sendMessage(hdlPattern.obtainMessage(CHANGE_PROG_BAR, nBeatIndex));
									else
										hdlPattern.sendMessage(hdlPattern.obtainMessage());
								}
							}
						} 
						// Counts the enabled slots met in this pass, including those walked after
						// a stop.
						nTotalPattern = nNewTotalPattern;
					} 
					else {
						// While stopped, the index stays at 0, so recorded taps go into pattern 0. A
						// pass that ran to its end leaves the step at 16, which wraps to step 0.
						nPatternIndex = 0;
						if (nBeatIndex > 15)
							nBeatIndex = 0;
					}

				}
			}
		});
		
		thPlayPattern.start();
		
		// Disarms bEnd when the what 0 message sent by onKeyDown arrives two seconds after the
		// first Back.
		mHandler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				if(msg.what == 0)
					bEnd = false;
			}
		};
		
		// Each pad sounds on touch down. Returning false leaves the event unconsumed.
		for (int btnId : PADS) {
			final ImageView iv = (ImageView)findViewById(btnId);
			iv.setOnTouchListener(new View.OnTouchListener() {
				@Override
				public boolean onTouch(View v, MotionEvent event) {
					if(event.getAction() == MotionEvent.ACTION_DOWN) {
						// The index derived from the view id must land in 0..7 for both SOUNDIDS
						// and DIGITS, so btn1 to btn8 must stay in order and 2 apart.
						mSoundManager.playSound(SOUNDIDS[(v.getId()-R.id.btn1)/2]);
						v.setBackgroundResource(R.drawable.pad_push);
						if(bRecord) {
							// Adds the bit only when it is clear, so a second tap on the same step
							// can't carry: 128 + 128 would give 256, outside every mask.
							if((nPatterns[nPatternIndex][nBeatIndex] & DIGITS[(v.getId()-R.id.btn1)/2]) == 0)
								nPatterns[nPatternIndex][nBeatIndex] += DIGITS[(v.getId()-R.id.btn1)/2];
						}
					}
					else if(event.getAction() == MotionEvent.ACTION_UP) {
						v.setBackgroundResource(R.drawable.pad_normal);
					}
					return false;
				}});
		}
		
		// Each pad image is a square a seventh of the display width wide. On a 1080 by 1920
		// display that is 154 px, with left margin 108 - 77 = 31 and top margin 480 - 77 = 403.
		ivPads = new ImageView[8];
		for (int i = 0; i < 8; i++) {
			ivPads[i] = (ImageView) findViewById(IMGPADS[i]);
			RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) ivPads[i].getLayoutParams();
			layoutParams.width = displayWidth/7;
			layoutParams.height = displayWidth/7;
			
			layoutParams.leftMargin = (displayWidth/10)-layoutParams.width/2;
			layoutParams.topMargin = (displayHeight/4)-layoutParams.width/2;

			ivPads[i].setLayoutParams(layoutParams);
		}
		
		for (int btnId : BUTTONS) {
			final ImageView iv = (ImageView)findViewById(btnId);
			iv.setOnTouchListener(new View.OnTouchListener() {
				@Override
				public boolean onTouch(View v, MotionEvent event) {
					switch (v.getId()) {
					// Play and Stop act on touch down and reset each other's image, so only the
					// last one pressed shows pushed.
					case R.id.btnPlay:
						if (event.getAction() == MotionEvent.ACTION_DOWN) {
							v.setBackgroundResource(R.drawable.play_push);
							findViewById(R.id.btnStop).setBackgroundResource(R.drawable.stop);
							bPlayState = true;
						}
						break;
					case R.id.btnStop:
						if (event.getAction() == MotionEvent.ACTION_DOWN) {
							v.setBackgroundResource(R.drawable.stop_push);
							findViewById(R.id.btnPlay).setBackgroundResource(R.drawable.play);
							bPlayState = false;
						}
						break;
					// Record toggles on each touch down; while it is on, pad taps write into the
					// current step.
					case R.id.btnRecord:
						if (!bRecord) {
							if (event.getAction() == MotionEvent.ACTION_DOWN) {
								v.setBackgroundResource(R.drawable.record_push);
								bRecord = true;
							}
						} 
						else {
							if (event.getAction() == MotionEvent.ACTION_DOWN) {
								v.setBackgroundResource(R.drawable.record);
								bRecord = false;
							}
						}
						break;
					// Pattern opens the Patterns screen on touch up, after setting Patterns.bDraw
					// so the playback thread starts posting redraws.
					case R.id.btnPattern:
						if (event.getAction() == MotionEvent.ACTION_DOWN) {
							v.setBackgroundResource(R.drawable.pattern_push);
						}
						else if (event.getAction() == MotionEvent.ACTION_UP) {
							v.setBackgroundResource(R.drawable.pattern);
							Patterns.bDraw = true;
							
							startActivity(iPattern);
						}
						break;
					default:
					}
					return false;
				}});
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
	
		// Read on every resume so a metronome change made in the Preference screen applies on
		// return. Tempo is read only in onCreate.
		SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(this);
		boolean metronome = pref.getBoolean("metronome", false);
			    				    			    	    	
    	if(metronome)
    		bMetronome = true;
    	else
    		bMetronome = false;

    	// Pad images follow SOUNDIDS: a pad mapped to 1004 shows IMAGEIDS[4], the kick image.
    	for (int i = 0; i < 8; i++)
    		ivPads[i].setBackgroundResource(IMAGEIDS[SOUNDIDS[i] - nSoundID]);
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.activity_main, menu);
		return true;
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if(item.getItemId() == R.id.menu_preference)
			startActivity(iPref);

		return super.onOptionsItemSelected(item);
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
	    // The first Back only warns and arms bEnd. A second Back within two seconds calls finish,
	    // which kills the process.
	    if(KeyEvent.KEYCODE_BACK == keyCode) {
	        if(!bEnd) {
	        	showToast("Do you want to close this app? One more 'Back'");
	            bEnd = true;
	            // Sends what 0 after 2000 ms so mHandler disarms bEnd.
	            mHandler.sendEmptyMessageDelayed(CHANGE_TO_NORMAL, 2000);
	            return false;
	       } 
	       else {
	          finish();
	       }
	    }
	    return super.onKeyDown(keyCode, event);
	}
	
	@Override
	public void finish() {
		// Killing the process also ends the playback thread at once.
		android.os.Process.killProcess(android.os.Process.myPid());
		super.finish();
	}
	
	@Override
	protected void onDestroy() {
		// Sound stops at the thread's next step check, and the interrupt then ends its loop, so a
		// screen made anew leaves no thread behind.
		bPlayState = false;
		thPlayPattern.interrupt();
		super.onDestroy();
	}
	
	/**
	 * Zeroes all 256 cells of the shared pattern table.
	 */
	public void resetPatterns() {
		for (int i = 0; i < 16; i++) {
			for (int j = 0; j < 16; j++)
				nPatterns[i][j] = 0;
		}
		showToast("Clear all patterns!");
	}
	
	public void showToast(String s) {
    	Toast.makeText(this, s, Toast.LENGTH_SHORT).show();
    }
	
    /**
     * Runs on the UI thread; msg.obj is the pad view to restyle.
     */
    class ButtonHandler extends Handler {
    	@Override
		public void handleMessage(Message msg) {
    		switch (msg.what) {
    		case CHANGE_TO_NORMAL:
    			((View)msg.obj).setBackgroundResource(R.drawable.pad_normal);
    			break;
    		case CHANGE_TO_PUSH:
    			((View)msg.obj).setBackgroundResource(R.drawable.pad_push);
    			break;
    		}
            super.handleMessage(msg);
        }
    }
    
    /**
     * Redraws the shown pattern for every message, then for CHANGE_PROG_BAR tints the column of
     * the step it carries.
     */
    class PatternHandler extends Handler {
    	@Override
		public void handleMessage(Message msg) {
    		Patterns.drawPatterns(Patterns.nNowPattern);
    		switch (msg.what) {
    		case CHANGE_PROG_BAR:
    			// 현재 패턴의 현재 비트 진행 표시
    			for(int i = 0; i < 8; i++) {
        			// msg.obj is the boxed step index from the thread, read back through toString
        			// and parseInt. It must be 0 to 15 to index llPads, and the column is tinted
        			// translucent white with alpha 150.
        			Patterns.llPads[i][Integer.parseInt(msg.obj.toString())].setBackgroundColor(Color.argb(150, 255, 255, 255));
        		}
    			break;
    		}
            super.handleMessage(msg);
        }
    }
}
