/*
 * Shows a developer contact screen. It keeps the display on, sizes the face picture from the
 * screen height, and fills the text view with fixed contact lines whose size also follows that
 * height. Any exception during setup appears as a long toast instead of closing the screen.
 */
package com.main.beatit;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.Display;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

public class ContactHan extends Activity {
	Display display;
	int displayWidth, displayHeight;
	ImageView ivFace;
	TextView tvContent;
	
	@Override 
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.abouthan);
		
		try {
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

            WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
            display = wm.getDefaultDisplay();
            
            displayWidth = display.getWidth();
            displayHeight = display.getHeight();
            // Both views come from the abouthan layout. The face must sit in a LinearLayout, or
            // the cast below throws and the catch reports it.
            ivFace = (ImageView) findViewById(R.id.ivCntFace2);
            tvContent = (TextView) findViewById(R.id.tvCntContent2);
            
            // set face picture size
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) ivFace.getLayoutParams();
            // The face is a square of nine tenths of the display height: on a 720-px-tall display
            // it is 648 by 648.
            layoutParams.width = (displayHeight*9)/10;
            layoutParams.height = (displayHeight*9)/10;            
            ivFace.setLayoutParams(layoutParams);

            tvContent.setText(
    			"- Park Ji-Ho" + "\n\n" +
        		"- I'm at \n  Busan, South Korea" + "\n\n" +
        		"- e-mail : \n  dev.one@mail.example" + "\n\n"
            );            
            // setTextSize takes scaled pixels, so a 720-px-tall display gives 720 / 35 = 20 sp.
            tvContent.setTextSize(displayHeight / 35);
		}
		catch(Exception e) {
			Toast.makeText(this, e.getMessage(), Toast.LENGTH_LONG).show();
		}		
	}
}
