/*
 * Resolves a sticker's location: under "mallbeausticker/" when it belongs to a mall directory,
 * otherwise as a file in the external element folder.
 */
package com.syneno.beautymaker.model;

import android.os.Environment;

public final class Sticker {
    public String fileName;

    public String mallDir;

    private static final String ELEMENT_DIR = Environment.getExternalStorageDirectory() + "/Photo_Res/element/";

    /**
     * When mallDir is set, fileName is ignored and the path names the directory alone.
     */
    public final String getPath() {
        return mallDir != null
                ? "mallbeausticker/" + mallDir
                : ELEMENT_DIR + fileName;
    }

    public final String getPathIn(String dir) {
        return "mallbeausticker/" + dir + "/" + fileName;
    }
}
