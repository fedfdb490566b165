/*
 * Lets the user pick one of sixteen sounds for each of eight pads, working on a copy before
 * writing it back to MainActivity.SOUNDIDS. onResume loads the current assignments into
 * nOldSOUNDID. Tapping one of the eight change buttons selects a pad (nPadIndex), highlights the
 * frame of its current sound and plays that sound. Tapping one of the sixteen small images stores
 * that sound for the selected pad, updates the pad's image and plays it. Pressing back opens a
 * dialog: OK copies the working ids into MainActivity.SOUNDIDS before finishing, and No finishes
 * without saving.
 */
package com.main.beatit;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Display;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

public class SoundChange extends Activity {

	/**
	 * Screen size is read once in onCreate and drives the pad and row sizing below.
	 */
	Display display;
	int displayWidth, displayHeight;
	
	//Activity SoundChange Layout
	public static final int[] SMALLIMGID = {R.id.ivSmall1,R.id.ivSmall2,R.id.ivSmall3,R.id.ivSmall4,R.id.ivSmall5,R.id.ivSmall6,R.id.ivSmall7,R.id.ivSmall8,R.id.ivSmall9,R.id.ivSmall10,R.id.ivSmall11,R.id.ivSmall12,R.id.ivSmall13,R.id.ivSmall14,R.id.ivSmall15,R.id.ivSmall16};
	/**
	 * Sixteen selectable sound images; position k matches frame k in LAYPADID and sound id 1000 +
	 * k in the click handler.
	 */
	ImageView[] ivSmall;
	
	/**
	 * Eight pad images, each showing the sound currently chosen for its pad.
	 */
	public static final int[] CHANGEPADID = {R.id.ivPadChange1,R.id.ivPadChange2,R.id.ivPadChange3,R.id.ivPadChange4,R.id.ivPadChange5,R.id.ivPadChange6,R.id.ivPadChange7,R.id.ivPadChange8};
	ImageView[] ivPads;
	
	/**
	 * Eight row containers, each given a height of a tenth of the screen width in onCreate.
	 */
	public static final int[] LAYSMALLID = {R.id.lay1,R.id.lay2,R.id.lay3,R.id.lay4,R.id.lay5,R.id.lay6,R.id.lay7,R.id.lay8};
	LinearLayout[] llSmall;
	
	/**
	 * Eight buttons that choose which pad is edited; a button's pad index comes from its id's
	 * offset from btnChange1.
	 */
	public static final int[] BUTTONCHNID = {R.id.btnChange1,R.id.btnChange2,R.id.btnChange3,R.id.btnChange4,R.id.btnChange5,R.id.btnChange6,R.id.btnChange7,R.id.btnChange8};
	ImageView[] ivButtons;
	
	/**
	 * Sixteen frames around the small images; the grey one marks the sound picked for the selected
	 * pad, and all others are black.
	 */
	public static final int[] LAYPADID = {R.id.llPads1,R.id.llPads2,R.id.llPads3,R.id.llPads4,R.id.llPads5,R.id.llPads6,R.id.llPads7,R.id.llPads8,R.id.llPads9,R.id.llPads10,R.id.llPads11,R.id.llPads12,R.id.llPads13,R.id.llPads14,R.id.llPads15,R.id.llPads16};
	LinearLayout[]	llPads;
	
	/**
	 * Pad that sound picks apply to, 0 until a change button is tapped; nOldSOUNDID below holds
	 * the working sound id of each pad and is replaced in onResume.
	 */
	int nPadIndex = 0;
	
	//Default SOUNDID
	int[] nOldSOUNDID = {1000,1001,1002,1003,1004,1005,1006,1007};
	
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.soundchange);
        
        //Keep the screen on
        this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
     
		// getWidth and getHeight give the default display's size in pixels.
		display = ((WindowManager)getSystemService(WINDOW_SERVICE)).getDefaultDisplay();
		displayWidth = display.getWidth();
		displayHeight = display.getHeight();
		
		ivSmall = new ImageView[16];
		llPads = new LinearLayout[16];
		// ivPads is only assigned further down, but these listeners read it only when tapped,
		// which happens after onCreate has finished.
		for(int i=0;i<16;i++){
			ivSmall[i] = (ImageView)this.findViewById(SMALLIMGID[i]);
			llPads[i] = (LinearLayout)this.findViewById(LAYPADID[i]);
			
			ivSmall[i].setOnClickListener(new View.OnClickListener(){

				public void onClick(View v) {
					// Clear every highlight first, so that after the switch only the tapped
					// sound's frame is grey.
					for(int i=0;i<16;i++){
						llPads[i].setBackgroundColor(Color.BLACK);
					}
						
					// Case k (0 to 15) stores id 1000 + k for the selected pad, shows IMAGEIDS[k]
					// on it, greys frame k and previews the sound; for example, tapping ivSmall3
					// while nPadIndex is 5 sets nOldSOUNDID[5] to 1002.
					switch(v.getId()){
					case R.id.ivSmall1:
						nOldSOUNDID[nPadIndex] = 1000;
						ivPads[nPadIndex].setBackgroundResource(MainActivity.IMAGEIDS[0]);
						llPads[0].setBackgroundColor(Color.GRAY);
						MainActivity.mSoundManager.playSound(1000);
						break;
					case R.id.ivSmall2:
						nOldSOUNDID[nPadIndex] = 1001;
						ivPads[nPadIndex].setBackgroundResource(MainActivity.IMAGEIDS[1]);
						llPads[1].setBackgroundColor(Color.GRAY);
						MainActivity.mSoundManager.playSound(1001);
						break;
					case R.id.ivSmall3:
						nOldSOUNDID[nPadIndex] = 1002;
						ivPads[nPadIndex].setBackgroundResource(MainActivity.IMAGEIDS[2]);
						llPads[2].setBackgroundColor(Color.GRAY);
						MainActivity.mSoundManager.playSound(1002);
						break;
					case R.id.ivSmall4:
						nOldSOUNDID[nPadIndex] = 1003;
						ivPads[nPadIndex].setBackgroundResource(MainActivity.IMAGEIDS[3]);
						llPads[3].setBackgroundColor(Color.GRAY);
						MainActivity.mSoundManager.playSound(1003);
						break;
					case R.id.ivSmall5:
						nOldSOUNDID[nPadIndex] = 1004;
						ivPads[nPadIndex].setBackgroundResource(MainActivity.IMAGEIDS[4]);
						llPads[4].setBackgroundColor(Color.GRAY);
						MainActivity.mSoundManager.playSound(1004);
						break;
					case R.id.ivSmall6:
						nOldSOUNDID[nPadIndex] = 1005;
						ivPads[nPadIndex].setBackgroundResource(MainActivity.IMAGEIDS[5]);
						llPads[5].setBackgroundColor(Color.GRAY);
						MainActivity.mSoundManager.playSound(1005);
						break;
					case R.id.ivSmall7:
						nOldSOUNDID[nPadIndex] = 1006;
						ivPads[nPadIndex].setBackgroundResource(MainActivity.IMAGEIDS[6]);
						llPads[6].setBackgroundColor(Color.GRAY);
						MainActivity.mSoundManager.playSound(1006);
						break;
					case R.id.ivSmall8:
						nOldSOUNDID[nPadIndex] = 1007;
						ivPads[nPadIndex].setBackgroundResource(MainActivity.IMAGEIDS[7]);
						llPads[7].setBackgroundColor(Color.GRAY);
						MainActivity.mSoundManager.playSound(1007);
						break;
					case R.id.ivSmall9:
						nOldSOUNDID[nPadIndex] = 1008;
						ivPads[nPadIndex].setBackgroundResource(MainActivity.IMAGEIDS[8]);
						llPads[8].setBackgroundColor(Color.GRAY);
						MainActivity.mSoundManager.playSound(1008);
						break;
					case R.id.ivSmall10:
						nOldSOUNDID[nPadIndex] = 1009;
						ivPads[nPadIndex].setBackgroundResource(MainActivity.IMAGEIDS[9]);
						llPads[9].setBackgroundColor(Color.GRAY);
						MainActivity.mSoundManager.playSound(1009);
						break;
					case R.id.ivSmall11:
						nOldSOUNDID[nPadIndex] = 1010;
						ivPads[nPadIndex].setBackgroundResource(MainActivity.IMAGEIDS[10]);
						llPads[10].setBackgroundColor(Color.GRAY);
						MainActivity.mSoundManager.playSound(1010);
						break;
					case R.id.ivSmall12:
						nOldSOUNDID[nPadIndex] = 1011;
						ivPads[nPadIndex].setBackgroundResource(MainActivity.IMAGEIDS[11]);
						llPads[11].setBackgroundColor(Color.GRAY);
						MainActivity.mSoundManager.playSound(1011);
						break;
					case R.id.ivSmall13:
						nOldSOUNDID[nPadIndex] = 1012;
						ivPads[nPadIndex].setBackgroundResource(MainActivity.IMAGEIDS[12]);
						llPads[12].setBackgroundColor(Color.GRAY);
						MainActivity.mSoundManager.playSound(1012);
						break;
					case R.id.ivSmall14:
						nOldSOUNDID[nPadIndex] = 1013;
						ivPads[nPadIndex].setBackgroundResource(MainActivity.IMAGEIDS[13]);
						llPads[13].setBackgroundColor(Color.GRAY);
						MainActivity.mSoundManager.playSound(1013);
						break;
					case R.id.ivSmall15:
						nOldSOUNDID[nPadIndex] = 1014;
						ivPads[nPadIndex].setBackgroundResource(MainActivity.IMAGEIDS[14]);
						llPads[14].setBackgroundColor(Color.GRAY);
						MainActivity.mSoundManager.playSound(1014);
						break;
					case R.id.ivSmall16:
						nOldSOUNDID[nPadIndex] = 1015;
						ivPads[nPadIndex].setBackgroundResource(MainActivity.IMAGEIDS[15]);
						llPads[15].setBackgroundColor(Color.GRAY);
						MainActivity.mSoundManager.playSound(1015);
						break;
					}
				}
				
			});		
		}
		
		ivPads = new ImageView[8];
		for(int i=0;i<8;i++){
			ivPads[i] = (ImageView)this.findViewById(CHANGEPADID[i]);
			RelativeLayout.LayoutParams params1 = (RelativeLayout.LayoutParams)ivPads[i].getLayoutParams();
			// All eight pads get the same square size and margins; with displayWidth 700 and
			// displayHeight 1200, width and height are 100, leftMargin is 70 - 50 = 20 and
			// topMargin is 300 - 50 = 250, which centres each pad on a point a tenth across and a
			// quarter down.
			params1.width = displayWidth / 7;
			params1.height = displayWidth / 7;
			params1.leftMargin = displayWidth / 10 - params1.width / 2;
			params1.topMargin = displayHeight / 4 - params1.width /2;
			ivPads[i].setLayoutParams(params1);
		}
	
		ivButtons = new ImageView[8];
		for(int i=0;i<8;i++){			
			ivButtons[i] = (ImageView)this.findViewById(BUTTONCHNID[i]);
			
			ivButtons[i].setOnClickListener(new View.OnClickListener(){
				public void onClick(View v) {
					// Reset every button to the normal drawable, then mark only the tapped one as
					// pushed.
					for(int i=0;i<8;i++)
						ivButtons[i].setBackgroundResource(R.drawable.pad_normal);
					v.setBackgroundResource(R.drawable.pad_push);
					
					for(int i=0;i<16;i++)
						llPads[i].setBackgroundColor(Color.BLACK);
					// The frame index is the pad's stored sound id minus MainActivity.nSoundID, so
					// it lands among the sixteen frames only while that difference is 0 to 15. The
					// pad index (v.getId() - R.id.btnChange1) / 2 assumes that consecutive button
					// ids are two apart; for example, btnChange3 at btnChange1 + 4 gives pad 2.
					llPads[nOldSOUNDID[(v.getId() - R.id.btnChange1) / 2] - MainActivity.nSoundID].setBackgroundColor(Color.GRAY);
					
					nPadIndex = (v.getId() - R.id.btnChange1) / 2;
					
					// Previews the sound already assigned to the newly selected pad.
					MainActivity.mSoundManager.playSound(nOldSOUNDID[(v.getId() - R.id.btnChange1) / 2]);
						
				}
				
			});
		}
		
		llSmall = new LinearLayout[8];
		for(int i=0;i<8;i++){
			llSmall[i] = (LinearLayout)this.findViewById(LAYSMALLID[i]);
			LinearLayout.LayoutParams params1 = (LinearLayout.LayoutParams)llSmall[i].getLayoutParams();
			params1.height = displayWidth / 10;
			llSmall[i].setLayoutParams(params1);
		}
    }

    @Override
    protected void onResume(){
    	//Load the current sound of each pad
    	for(int i=0;i<8;i++){
    		// Restarts the working copy from the saved assignments, so edits that were not saved
    		// are discarded whenever the screen resumes.
    		nOldSOUNDID[i] = MainActivity.SOUNDIDS[i];
		}
    	Toast.makeText(this, "Set a sound for each pad.", Toast.LENGTH_LONG).show();
    	super.onResume();
    }
    
	/**
	 * The back key opens a save dialog that cannot be cancelled; all other keys get the default
	 * handling.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if(keyCode == android.view.KeyEvent.KEYCODE_BACK){
			//Ask to save the configuration
			 AlertDialog.Builder adSave = new AlertDialog.Builder(this);
			 adSave.setMessage("Do you want to save the setting?")
			 .setCancelable(false)
	     	 .setPositiveButton("OK", new DialogInterface.OnClickListener(){
	     		 public void onClick(DialogInterface dialog, int which){
	     			// Saving writes the eight working ids into MainActivity.SOUNDIDS, the same
	     			// array that onResume reads from.
	     			for(int i=0;i<8;i++)
	     				MainActivity.SOUNDIDS[i] = nOldSOUNDID[i];
	     			 
	     			SoundChange.this.finish();
	     		 }
	     	 })
	     	 .setNegativeButton("No", new DialogInterface.OnClickListener(){
	     		 public void onClick(DialogInterface dialog, int which){
	     			 // Finishing without copying leaves MainActivity.SOUNDIDS unchanged.
	     			 SoundChange.this.finish();
	     			 dialog.cancel();
	     		 }
	     	 });
	     	 AlertDialog ad = adSave.create();
	     	 ad.setTitle("Sound Setting");
	     	 ad.show();
	     	 // Consumed, so the default handling does not finish the screen under the dialog.
	     	 return true;
		}
		return super.onKeyDown(keyCode, event);
	}
	
}
