/*
 * Shows the second developer contact screen from the aboutkim layout. It keeps the display on,
 * makes the face picture a square sized from the screen height, and writes fixed contact lines at
 * a size also taken from that height. A failure anywhere in setup becomes a long toast with the
 * exception message.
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

public class ContactKim extends Activity {
	Display display;
	int displayWidth, displayHeight;
	ImageView ivFace;
	TextView tvContent;
	
	@Override 
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.aboutkim);
		
		try {
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

            WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
            display = wm.getDefaultDisplay();
            displayWidth = display.getWidth();
            displayHeight = display.getHeight();
            // These ids belong to aboutkim. The face's parent must be a LinearLayout for the
            // layout-params cast below to succeed.
            ivFace = (ImageView) findViewById(R.id.ivCntFace);
            tvContent = (TextView) findViewById(R.id.tvCntContent);
            
            // set face picture size
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) ivFace.getLayoutParams();
            // Nine tenths of the height on both sides: a 1280-px-tall display gives a 1152 by 1152
            // face.
            layoutParams.width = (displayHeight*9)/10;
            layoutParams.height = (displayHeight*9)/10;            
            ivFace.setLayoutParams(layoutParams);
            
            tvContent.setText(
    			"- Choi Seo-Yeon" + "\n\n" +
    			"- I'm at \n  Busan, South Korea" + "\n\n" +
        		"- e-mail : \n  dev.two@mail.example" + "\n\n"
            );            
            // Integer division in scaled pixels: 1280 / 35 = 36 sp.
            tvContent.setTextSize(displayHeight / 35);            
		}
		catch(Exception e) {
			Toast.makeText(this, e.getMessage(), Toast.LENGTH_LONG).show();
		}		
	}
}
