/*
 * Feeds a list widget one row per FolderItem, showing "(count)name" and a thumbnail built from the
 * folder's path. getView reuses recycled rows through a holder stored in the view tag.
 * notifyDataSetChanged reorders the shared folders list by descending count each time it is
 * called.
 */
package com.syneno.beautymaker.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.bumptech.glide.c_2;
import com.syneno.beautymaker.R;
import com.syneno.beautymaker.model.FolderItem;
import com.syneno.beautymaker.view.BaImageView;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

public final class FolderAdapter extends BaseAdapter {
    private Context context;
    /**
     * Same list object the caller passed in, so the sort in notifyDataSetChanged reorders the
     * caller's list in place too.
     */
    public ArrayList<FolderItem> folders;

    public FolderAdapter(Context context, ArrayList<FolderItem> folders) {
        this.context = context;
        this.folders = folders;
    }

    @Override
    public final int getCount() {
        return this.folders.size();
    }

    @Override
    public final Object getItem(int i) {
        return this.folders.get(i);
    }

    @Override
    public final long getItemId(int i) {
        // The position doubles as the id, so an id points at a different folder once a re-sort
        // moves items.
        return i;
    }

    @Override
    public final View getView(int i, View view, ViewGroup viewGroup) {
        FolderViewHolder folderViewHolder;
        // A null view means no recycled row is on offer, so the layout is inflated once and its
        // child lookups are kept in the tag for later reuse.
        if (view == null) {
            folderViewHolder = new FolderViewHolder();
            View inflate = View.inflate(this.context, R.layout.folder_item, null);
            folderViewHolder.name = inflate.findViewById(R.id.name);
            folderViewHolder.thumbnail = inflate.findViewById(R.id.img);
            inflate.setTag(folderViewHolder);
            view = inflate;
        } else {
            folderViewHolder = (FolderViewHolder) view.getTag();
        }
        FolderItem folderItem = this.folders.get(i);
        // For count 12 and folderName "Camera" the label reads "(12)Camera", with no space between
        // the two parts.
        folderViewHolder.name.setText("(" + folderItem.count + ")" + folderItem.folderName);
        c_2.b(this.context).a(new File(folderItem.folderPath)).a(R.drawable.zhanweitu).c().e().a(folderViewHolder.thumbnail);
        return view;
    }

    @Override
    public final void notifyDataSetChanged() {
        super.notifyDataSetChanged();
        // Folders with the most images come first
        Collections.sort(this.folders, new Comparator() {

            @Override
            public final int compare(Object first, Object second) {
                // Subtracting first from second puts larger counts first: comparing counts 3 and
                // 10 with the 3 as first gives 10 - 3 = 7, which is positive, so the 10 moves
                // ahead.
                return ((FolderItem) second).count - ((FolderItem) first).count;
            }
        });
    }

    private final class FolderViewHolder {
        BaImageView thumbnail;
        TextView name;
    }

}
