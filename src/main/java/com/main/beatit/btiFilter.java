/*
 * Accepts only file names ending in ".bti" when listing a directory.
 */
package com.main.beatit;

import java.io.File;
import java.io.FilenameFilter;

class btiFilter implements FilenameFilter{
	public boolean accept(File dir,String name){
		return name.endsWith(".bti");
	}
}
