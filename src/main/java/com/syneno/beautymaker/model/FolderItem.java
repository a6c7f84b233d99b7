/*
 * Describes one image folder: its path, display name and item count.
 */
package com.syneno.beautymaker.model;

public final class FolderItem {
    public String folderPath;
    public String folderName;
    public int count;
}
