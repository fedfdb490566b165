/*
 * Lists the pattern files accepted by btiFilter in the app's files directory and lets the user
 * pick one or delete them all. The names go into the shared list Patterns.btiItems, which also
 * backs the adapter. A click stores the chosen name in sFileName, sets Patterns.bImported and
 * closes the screen. The clear button deletes the matching files, empties the list and closes.
 */
package com.main.beatit;

import android.app.ListActivity;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.Toast;

import java.io.File;

public class FileList extends ListActivity {
	/**
	 * Static, so it still holds the chosen name after this screen has finished.
	 */
	public static String sFileName;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		try {
			super.onCreate(savedInstanceState);
			setContentView(R.layout.filelist);
			
	        updateFileList();
	        
	        findViewById(R.id.btnClearFiles).setOnClickListener(new View.OnClickListener()
	        {
	            @Override
	            public void onClick(View v)
	            {
	                clearFiles();
	                finish();
	            }
            });
		}
		catch(NullPointerException e) {
	        Toast.makeText(this, "List update failed...", Toast.LENGTH_SHORT).show();
		}
	}
	
	public void updateFileList() {
		// The app's internal files directory, where Patterns writes.
		File btiFiles = getFilesDir();
		// The adapter wraps Patterns.btiItems itself, so it shows whatever that list holds once it
		// is set.
		ArrayAdapter<String> itemList = 
			new ArrayAdapter<String>(this, R.layout.fileitem, Patterns.btiItems);

		// Cleared before refilling so repeated calls don't add duplicate names.
		Patterns.btiItems.clear();
		// With no matching files the method returns before setListAdapter, and the list stays
		// without an adapter.
		if (btiFiles.listFiles(new btiFilter()).length > 0) {
			for (File file : btiFiles.listFiles(new btiFilter())) {
				Patterns.btiItems.add(file.getName());
			}
		}
		else
			return;
		
		setListAdapter(itemList);
	}

	@Override
	protected void onListItemClick(ListView l, View v, int position, long id) {
		// The position indexes btiItems directly, because that same list backs the adapter.
		sFileName = Patterns.btiItems.get(position);
		Patterns.bImported = true;
		finish(); 
	}
    
	public void clearFiles() {
		try {
	        File btiFiles = getFilesDir();
	        // Each delete result is ignored, and btiItems is cleared whether or not every delete
	        // succeeded.
	        if (btiFiles.listFiles(new btiFilter()).length > 0) {
	        	for (File file : btiFiles.listFiles(new btiFilter())) 
	        		file.delete();
	        }
	        Patterns.btiItems.clear();
	        showToast("Clear all BEAT IT files."); 
		}
		catch(Exception e) {
            showToast("Clear failed..."); 
		}		
	}
	
    public void showToast(String s) {
    	Toast.makeText(this, s, Toast.LENGTH_SHORT).show();
    }        
}
