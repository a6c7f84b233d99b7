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

	/**
	 * Adds one MakeImageView filling w by h, clipped to a full rectangle.
	 */
	public final void addImageView() {
		// rectangular clip path that also records its corner points for hit-testing
		PointPath topPath = new PointPath();
		// Each vertex is also recorded with addPoint, because the touch hit test uses the recorded
		// points, not the Path. The points must stay in outline order.
		topPath.moveTo(0, 0);
		topPath.addPoint(new Point(0, 0));
		topPath.lineTo(width, 0);
		topPath.addPoint(new Point(width, 0));
		topPath.lineTo(width, height);
		topPath.addPoint(new Point(width, height));
		topPath.lineTo(0, height);
		topPath.addPoint(new Point(0, height));
		topPath.close();

		final MakeImageView view = new MakeImageView(context, topPath, width, height);
		RelativeLayout.LayoutParams p = new RelativeLayout.LayoutParams(width, height);

		layout.addView(view, p);
		BitmapUtils.getInstance();
        // Publishes the layout through a static field shared by all callers.
        BitmapUtils.parentLayout = layout;
	}
}
