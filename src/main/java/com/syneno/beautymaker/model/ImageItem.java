/*
 * One picked image: its content URI and file path, plus a tag and a type that are stored but not
 * read within this class.
 */
package com.syneno.beautymaker.model;

import android.net.Uri;

public final class ImageItem {
    public Uri uri;
    public String path;
    private String tag;
    private int type;

    public ImageItem(Uri mUri, String mPath, String tag, int type){
        this.uri = mUri;
        this.path = mPath;
        this.tag = tag;
        this.type = type;
    }
}
