/*
 * Shows the app's settings screen from the preference XML and keeps the display awake while it is
 * open. BPM edits are checked against a numeric pattern and the 60 to 240 range before they are
 * applied. Accepted values go into MainActivity's static fBPM and nBeat, and a rejected entry puts
 * back the last accepted BPM. Clicking the sound or contact entries starts their activities.
 */
package com.main.beatit;

import android.content.Intent;
import android.os.Bundle;
import android.preference.EditTextPreference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceManager;
import android.view.WindowManager;
import android.widget.Toast;

public class Preference extends PreferenceActivity {

	public static EditTextPreference epBPM;
	public static android.preference.Preference pSoundChange;
	/**
	 * Last accepted BPM. It starts from the stored value and is written back to MainActivity when
	 * an entry is refused.
	 */
	float fOldBPM;
	
	private Intent iKim;
	private Intent iHan;
	private Intent iSoundChange;
	
	@SuppressWarnings("deprecation")
	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		
		iKim = new Intent(Preference.this, ContactKim.class);
		iHan = new Intent(Preference.this, ContactHan.class);
		
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
	 
		// This must run before the findPreference calls, which look up keys in the hierarchy it
		// loads.
		addPreferencesFromResource(R.xml.preference);
		
		iSoundChange = new Intent(Preference.this, SoundChange.class);

		epBPM = (EditTextPreference)findPreference("bpm");
		pSoundChange = findPreference("soundchange");
		// Falls back to "120" when no BPM has been stored yet.
		String sBPM = PreferenceManager.getDefaultSharedPreferences(this).getString("bpm", "120");
		epBPM.setSummary("BPM : " + sBPM);
		fOldBPM = Float.parseFloat(sBPM);
		
		epBPM.setOnPreferenceChangeListener(new android.preference.Preference.OnPreferenceChangeListener()
		{
			@Override
			public boolean onPreferenceChange(android.preference.Preference preference, Object newValue)
			{
				// The accepted range is 60 to 240 inclusive; returning false keeps the stored
				// preference unchanged. An empty or non-numeric entry is refused the same way.
				if(!newValue.toString().matches("[0-9]+(\\.[0-9]*)?") ||
						Float.parseFloat(newValue.toString()) < 60.0f || 
						Float.parseFloat(newValue.toString()) > 240.0f){
					Toast.makeText(Preference.this, "Wrong number! Please enter between 60 to 240", Toast.LENGTH_SHORT).show();
					MainActivity.fBPM = fOldBPM;
					// nBeat is a quarter of one beat in milliseconds, truncated by the int cast.
					// For example, 120 BPM gives 120 / 15 = 8, and 1000 / 8 = 125 ms; 90 BPM gives
					// 166.
					MainActivity.nBeat = (int)(1000.0f / (MainActivity.fBPM / 15.0f));
					return false;
				}
				else{
					fOldBPM = Float.parseFloat(newValue.toString());
					epBPM.setSummary("BPM : " + newValue.toString());
					MainActivity.fBPM = fOldBPM;
					MainActivity.nBeat = (int)(1000.0f / (MainActivity.fBPM / 15.0f));
					return true;
				}
			}		
		});

		pSoundChange.setOnPreferenceClickListener(new android.preference.Preference.OnPreferenceClickListener(){
			@Override
			public boolean onPreferenceClick(android.preference.Preference preference) {
				startActivity(iSoundChange);
				// Returning false leaves the click unconsumed.
				return false;
			}
		});

		android.preference.Preference pContactKim = findPreference("contact_kim");
		android.preference.Preference pContactHan = findPreference("contact_han");
		
		pContactKim.setOnPreferenceClickListener(new android.preference.Preference.OnPreferenceClickListener()
		{
			@Override
			public boolean onPreferenceClick(android.preference.Preference preference){
				try {
					startActivity(iKim);
				} catch (Exception e) {
					// A failed launch is reported as a toast showing the exception message.
					Toast.makeText(Preference.this,e.getMessage(), Toast.LENGTH_LONG).show();
				}
				return false;
			}
		});
		
		pContactHan.setOnPreferenceClickListener(new android.preference.Preference.OnPreferenceClickListener()
		{
			@Override
			public boolean onPreferenceClick(android.preference.Preference preference){
				try {
					startActivity(iHan);
				} catch (Exception e) {
					Toast.makeText(Preference.this,e.getMessage(), Toast.LENGTH_LONG).show();
				}
				return false;
			}
		});
	}
	

}
