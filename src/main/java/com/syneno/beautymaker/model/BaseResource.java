/*
 * A resource named by a file name, with an optional second file. The getters return the raw names,
 * and subclasses override them to add directory prefixes.
 */
package com.syneno.beautymaker.model;

import android.os.Environment;

public class BaseResource {
	public String fileName;
	public String bitFile;
    public String id;
    
    public String getPath() {
        return fileName;
    }
 
    public String getBitPath() {
        return bitFile;
    }
    
    public final boolean hasBitPath() {
        return bitFile != null;
    }
    
    /**
     * Resolved once when the class loads, from the external storage root.
     */
    protected static final String photoResDir = Environment.getExternalStorageDirectory().getAbsolutePath() + "/Photo_Res/";
    

}
