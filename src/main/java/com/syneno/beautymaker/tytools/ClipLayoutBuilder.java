/*
 * Builds a width-by-height rectangular clip path whose four corners are also stored as points,
 * wraps it in a MakeImageView of the same size, adds that view to the given layout, and publishes
 * the layout through the static BitmapUtils.parentLayout field.
 */
package com.syneno.beautymaker.tytools;

import android.content.Context;
import android.graphics.Point;
import android.widget.RelativeLayout;

public final class ClipLayoutBuilder {

	private int width;

	private int height;

	private RelativeLayout layout;

	private Context context;

	public ClipLayoutBuilder(Context ctx, RelativeLayout clipLayout, int w, int h) {
		context = ctx;
		layout = clipLayout;
		width = w;
		height = h;
	}

	public final void addImageView() {
		// rectangular clip path that also records its corner points for hit-testing
		PointPath clipPath = new PointPath();
		// Each corner is both drawn into the path and recorded, in the same order, because the
		// touch hit test walks the recorded points rather than the path itself.
		clipPath.moveTo(0, 0);
		clipPath.addPoint(new Point(0, 0));
		clipPath.lineTo(width, 0);
		clipPath.addPoint(new Point(width, 0));
		clipPath.lineTo(width, height);
		clipPath.addPoint(new Point(width, height));
		clipPath.lineTo(0, height);
		clipPath.addPoint(new Point(0, height));
		clipPath.close();

		final MakeImageView view = new MakeImageView(context, clipPath, width, height);
		RelativeLayout.LayoutParams p = new RelativeLayout.LayoutParams(width, height);

		layout.addView(view, p);
		// The result is unused; the call only makes sure the shared instance exists.
		BitmapUtils.getInstance();
        BitmapUtils.parentLayout = layout;
	}
}
