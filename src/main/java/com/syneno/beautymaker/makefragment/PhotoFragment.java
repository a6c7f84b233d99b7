/*
 * Lists the images of one MediaStore bucket, newest first, in a grid. Tapping an image returns its
 * content URI as RESULT_OK to the hosting BeauPhotoActivity and finishes it. loadPhotos always
 * builds a new list. The first call, from onActivityCreated, runs before the adapter exists and
 * passes isUpdate false. Later calls pass true to push the new list into the adapter and hide the
 * progress bar.
 */
package com.syneno.beautymaker.makefragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ProgressBar;

import com.syneno.beautymaker.R;
import com.syneno.beautymaker.adapter.PhotoAdapter;
import com.syneno.beautymaker.beauactvity.BeauPhotoActivity;
import com.syneno.beautymaker.model.FolderItem;
import com.syneno.beautymaker.model.ImageItem;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("ValidFragment")
public class PhotoFragment extends Fragment {
	Context context;

	private GridView gridView;
	private PhotoAdapter adapter;

	private View rootView;
	private ArrayList<FolderItem> folders = new ArrayList<>();
	ProgressBar progressBar;
	String bucketName;
	List<ImageItem> photos;
	
	public PhotoFragment() {}
	
	@SuppressLint({ "NewApi", "ValidFragment" })
	public PhotoFragment(Context context, ArrayList<FolderItem> folders) {
		this.context = context;
		this.folders = folders;
	}

	/**
	 * Only the first folder's name is queried, and a null or empty folder list leaves photos
	 * empty.
	 */
	public final void loadPhotos(ArrayList<FolderItem> folders, boolean isUpdate) {
		photos = new ArrayList<>();
		this.folders = folders;
		String selection = "";
		String[] selectionArgs = null;
		if(this.folders != null && this.folders.size() > 0) {
		    bucketName = this.folders.get(0).folderName;
		    if(bucketName != null) {
		        // bucket name is passed as an argument so quotes in folder names cannot break the query
		        selection = "bucket_display_name = ? " + "and _size > 0";
		        selectionArgs = new String[] { bucketName };
		    }
		    Cursor cursor = MediaStore.Images.Media.query(context.getContentResolver(), MediaStore.Images.Media.EXTERNAL_CONTENT_URI, 
		            new String[] { MediaStore.Images.Media._ID, MediaStore.Images.Media.DATA }, 
		            selection, selectionArgs, MediaStore.Images.Media.DATE_TAKEN + " desc");
		    if(cursor != null && cursor.getCount() > 0) {
                Uri imagesUri = Uri.parse("content://media/external/images/media");
		    	while(cursor.moveToNext()) {
					int photoID = cursor.getInt(cursor.getColumnIndex(MediaStore.Images.Media._ID));
                    Uri currentImage = Uri.withAppendedPath(imagesUri, String.valueOf(photoID));
		    		// getString(1) reads the DATA column, the file path.
		    		photos.add(new ImageItem(currentImage, cursor.getString(1),"asdasdasd", 6));
		    	}
		    }
		    if(cursor != null) {
		    	cursor.close();
		    }
		}
		// isUpdate must be false until onActivityCreated has created the adapter, or this line
		// throws NullPointerException.
		if(isUpdate) {
			adapter.photos = photos;
			adapter.notifyDataSetChanged();
			progressBar.setVisibility(View.GONE);
		}
	}
	
	@Override
	public void onActivityCreated(@Nullable Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		if (context == null) {
			context = getActivity();
		}
		gridView = rootView.findViewById(R.id.gridview_share_model);
		progressBar = rootView.findViewById(R.id.pbar);
		// loadPhotos(…, false) does not hide the bar, so it stays visible until a later update
		// call.
		progressBar.setVisibility(View.VISIBLE);
		loadPhotos(folders, false);
		// The adapter and the click handler share the same photos list, and update calls keep that
		// pairing by resetting both.
		adapter = new PhotoAdapter(context, photos);
		gridView.setAdapter(adapter);
		gridView.setOnItemClickListener((adapterView, view, i, l) -> {
			Intent intent = new Intent();
			// photos is read at tap time, so after an update the index refers to the new list.
			intent.setData(photos.get(i).uri);
			((BeauPhotoActivity) context).setResult(Activity.RESULT_OK, intent);
			((BeauPhotoActivity) context).finish();
		});
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.fragment_camera, null);
		return rootView;
	}
}
