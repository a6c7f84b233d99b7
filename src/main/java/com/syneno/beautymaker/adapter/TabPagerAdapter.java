/*
 * Serves a fixed list of fragments as pager pages, with optional titles taken from a parallel
 * array at the same index.
 */
package com.syneno.beautymaker.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

public final class TabPagerAdapter extends FragmentPagerAdapter
{
	private List<Fragment> fragments = null;
	private String[] titles;

	public TabPagerAdapter(FragmentManager fm,List<Fragment> fragments, String[] titles)
	{
		super(fm);
		this.fragments = fragments;
		this.titles = titles;
	}

	@Override
	public final int getCount()
	{
		return this.fragments.size();
	}

	@Override
	public final Fragment getItem(int i)
	{
		// An index past the end falls back to the first fragment: with 3 fragments, i = 5 returns
		// fragments.get(0).
		return i < this.fragments.size() ? this.fragments.get(i) : this.fragments.get(0);
	}

	@Override
	public final CharSequence getPageTitle(int i)
	{
		// A null or empty titles array gives every page a null title.
		if (this.titles == null || this.titles.length <= 0) {
			return null;
		}
		return titles[i];
	}
}
