/*
 * Shows a grid of image folders. Tapping one opens PageDetailActivity with the folder's name,
 * started from the hosting BeauPhotoActivity with request code 1314 so that the activity receives
 * the result. onCreateView stores rootView, and onActivityCreated depends on it having run first.
 */
package com.syneno.beautymaker.makefragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import com.syneno.beautymaker.R;
import com.syneno.beautymaker.adapter.FolderAdapter;
import com.syneno.beautymaker.beauactvity.BeauPhotoActivity;
import com.syneno.beautymaker.beauactvity.PageDetailActivity;
import com.syneno.beautymaker.model.FolderItem;

import java.util.ArrayList;

@SuppressLint("ValidFragment")
public class PageFragment extends Fragment {
	Context context;

	private GridView gridView;
	public ArrayList<FolderItem> items = new ArrayList<>();
	public FolderAdapter adapter;

	private View rootView;
	
	/**
	 * When the system recreates the fragment through this constructor, items is an empty list and
	 * context is filled from getActivity in onActivityCreated.
	 */
	public PageFragment() {}
	
	@SuppressLint({ "NewApi", "ValidFragment" })
	public PageFragment(Context context, ArrayList<FolderItem> items) {
		this.context = context;
		this.items = items;
	}
	
	@Override
	public void onActivityCreated(@Nullable Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// The context is null after a system recreation, so the host activity is used instead.
		if (context == null) {
			context = getActivity();
		}
		gridView = rootView.findViewById(R.id.gridview_share_model);
		// The folder list is already in memory, so the progress bar is hidden straight away.
		rootView.findViewById(R.id.pbar).setVisibility(View.GONE);

		adapter = new FolderAdapter(context, items);
		gridView.setAdapter(adapter);
		gridView.setOnItemClickListener((adapterView, view, i, l) -> {
			Intent intent = new Intent(context, PageDetailActivity.class);
            // The cast below requires the host to be a BeauPhotoActivity, otherwise a tap throws
            // ClassCastException.
            intent.putExtra("name", items.get(i).folderName);
			((BeauPhotoActivity) context).startActivityForResult(intent, 1314);
		});
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Inflated without a parent, so the layout's root parameters are not applied.
		rootView = inflater.inflate(R.layout.fragment_camera, null);
		return rootView;
	}
}
