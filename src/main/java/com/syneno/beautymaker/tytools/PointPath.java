/*
 * A Path that also keeps the list of points added to it so the shape can be hit-tested; the list
 * stays null until the first addPoint.
 */
package com.syneno.beautymaker.tytools;

import android.graphics.Path;
import android.graphics.Point;

import java.util.ArrayList;
import java.util.List;

public final class PointPath extends Path {

	public List<Point> points;
	
	public final void addPoint(Point location) {
		if (points == null) {
			points = new ArrayList<Point>();
		}
		points.add(location);
	}
}
