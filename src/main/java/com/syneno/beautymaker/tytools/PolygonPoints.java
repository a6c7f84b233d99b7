/*
 * Copies a list of points into parallel x and y float arrays plus a count, the form the
 * ray-casting hit test reads.
 */
package com.syneno.beautymaker.tytools;

import android.graphics.Point;

import java.util.List;

public final class PolygonPoints {

	public int count;

	public float[] xs;

	public float[] ys;

	public PolygonPoints(List<Point> points) {
		count = points.size();
		xs = new float[count];
		ys = new float[count];

		for (int i = 0; i < count; i++) {
			xs[i] = points.get(i).x;
			ys[i] = points.get(i).y;
		}
	}
}
