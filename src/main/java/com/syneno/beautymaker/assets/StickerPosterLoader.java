/*
 * Parses two bundled XML assets into model objects with a pull parser. loadStickers builds
 * StickerGroup entries with their Sticker children and keeps the result in a static cache.
 * loadPosters builds PosterResource entries and parses again on every call. Both close their asset
 * stream through closeQuietly after parsing, whether or not it succeeded.
 */
package com.syneno.beautymaker.assets;

import android.content.Context;
import android.util.Xml;

import com.syneno.beautymaker.model.BaseResource;
import com.syneno.beautymaker.model.PosterResource;
import com.syneno.beautymaker.model.Sticker;
import com.syneno.beautymaker.model.StickerGroup;

import java.io.InputStream;
import java.util.ArrayList;

import org.xmlpull.v1.XmlPullParser;

public final class StickerPosterLoader
{
	/**
	 * Set after each parse; a null result leaves it null, so the next call parses the asset again.
	 */
	private static ArrayList<StickerGroup> stickerCache;

	public static ArrayList loadStickers(Context context)
	{
		if (stickerCache != null) {
			return stickerCache;
		}
		// Stays null if opening or reading fails before the parser reports START_DOCUMENT, and
		// that null is then cached and returned.
		ArrayList stickerGroups = null;
		StickerGroup currentGroup = null;
		InputStream stream = null;
		Sticker currentSticker = null;
		try
		{
			XmlPullParser xmlPullParser = Xml.newPullParser();
			stream = context.getAssets().open("beautysticker.xml");
			xmlPullParser.setInput(stream, "UTF-8");
			int eventType = xmlPullParser.getEventType();
			while (eventType != XmlPullParser.END_DOCUMENT)
			{
				// getName is null for the document-start event, which the equals checks below
				// tolerate.
				String name = xmlPullParser.getName();
				switch (eventType) {
				case XmlPullParser.START_DOCUMENT:
					stickerGroups = new ArrayList();
					break;
				case XmlPullParser.START_TAG:
					// The tags must nest as expected: id, name and type_thumb need an open type,
					// and thumb and res need an open element. Otherwise the null current object
					// throws, the catch ends parsing, and the groups already completed are kept.
					if ("type".equals(name)) {
						currentGroup = new StickerGroup();
					} else if ("id".equals(name)) {
						// An id tag always sets the group's id, even when it appears inside an
						// element.
						currentGroup.id = xmlPullParser.nextText();
					} else if ("element".equals(name)) {
						currentSticker = new Sticker();
					} else if ("name".equals(name)) {
						currentGroup.name = xmlPullParser.nextText();
					} else if ("type_thumb".equals(name)) {
						currentGroup.thumb = xmlPullParser.nextText();
					} else if ("thumb".equals(name)) {
						currentSticker.fileName = xmlPullParser.nextText();
					} else if ("res".equals(name)) {
						// Relies on the group's name tag coming before its res tags: group name
						// "cute" with res "a.png" yields "cute/a.png", while a missing name gives
						// "null/a.png".
						currentSticker.mallDir = (currentGroup.name + "/" + xmlPullParser.nextText());
					}
					break;
				// Only element and type reach this case as end tags, because nextText leaves the
				// parser on the end tag of each text tag and the loop's next() steps past it.
				case XmlPullParser.END_TAG:
					if ("element".equals(name)) {
						currentGroup.stickers.add(currentSticker);
						currentSticker = null;
					} else if ("type".equals(name)) {
						stickerGroups.add(currentGroup);
						currentGroup = null;
					}
					break;
				default:
					break;
				}
				eventType = xmlPullParser.next();
			}
		} catch (Exception e) {
			// Whatever was parsed before the failure is still cached and returned
			e.printStackTrace();
		}
		stickerCache = stickerGroups;
		closeQuietly(stream);
		return stickerGroups;
	}

	private static void closeQuietly(InputStream stream)
	{
		// A null stream means the asset never opened, so there is nothing to close; errors raised
		// by close are dropped.
		if (stream != null) {
			try
			{
				stream.close();
			} catch (Exception ignored) {
			}
		}
	}

	/**
	 * Expects entity tags that contain id, thumb and res. A tag outside an entity throws and stops
	 * parsing, and the entries finished before it are kept.
	 */
	public static ArrayList loadPosters(Context context)
	{
		ArrayList posters = null;
		BaseResource currentPoster = null;
		InputStream stream = null;
		try
		{
			XmlPullParser xmlPullParser = Xml.newPullParser();
			stream = context.getAssets().open("beautyposter.xml");
			xmlPullParser.setInput(stream, "UTF-8");
			int eventType = xmlPullParser.getEventType();
			while (eventType != XmlPullParser.END_DOCUMENT)
			{
				String name = xmlPullParser.getName();
				switch (eventType) {
				case XmlPullParser.START_DOCUMENT:
					posters = new ArrayList();
					break;
				case XmlPullParser.START_TAG:
					if ("entity".equals(name))
						currentPoster = new PosterResource();
					else if ("id".equals(name)) {
						currentPoster.id = xmlPullParser.nextText();
					} else if ("thumb".equals(name)) {
						currentPoster.fileName = xmlPullParser.nextText();
					} else if ("res".equals(name)) {
						currentPoster.bitFile = xmlPullParser.nextText();
					}
					break;
				case XmlPullParser.END_TAG:
					if ("entity".equals(name)) {
						posters.add(currentPoster);
						currentPoster = null;
					}
					break;
				}
				eventType = xmlPullParser.next();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		closeQuietly(stream);
		return posters;
	}
}
