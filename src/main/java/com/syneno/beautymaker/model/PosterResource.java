/*
 * Places poster files under "mallbeauposter/". When bitFile is set it goes under "bitbeauposter/";
 * otherwise a PNG path is derived in the external frame folder.
 */
package com.syneno.beautymaker.model;

public final class PosterResource extends BaseResource{

	@Override
    public final String getPath() {
        return "mallbeauposter/" + super.getPath();
    }
 
    @Override
    public final String getBitPath() {
        if(super.getBitPath() != null) {
            return "bitbeauposter/" + super.getBitPath();
        } else {
            String path = super.getPath();
            // For example, "a.jpg" becomes photoResDir + "frame/a.png". The file name must contain
            // a dot, or substring throws.
            return photoResDir + "frame/" + path.substring(0, path.lastIndexOf(".")) + ".png";
        }
    }

}
