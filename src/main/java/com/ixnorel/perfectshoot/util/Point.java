/*
 * Immutable 2D point with double coordinates that gives the straight-line distance and the
 * midpoint to another point.
 */
package com.ixnorel.perfectshoot.util;

public class Point {

    	private double x;
        private double y;
        public Point(double x0, double y0) 
        {
            x = x0;
            y = y0;
        }
        public Point(Point pt) 
        {
            x = pt.x;
            y = pt.y;
        }
        public double distance(Point a)   //求两点间距离
        {
            // Euclidean distance; for example (0,0) to (3,4) gives 5.
            return Math.sqrt((x - a.x) * (x - a.x) + (y - a.y) * (y - a.y));
        }
        public Point midPoint(Point a)     //找一线段的中点
        {
            return new Point((x + a.x) / 2, (y + a.y) / 2);
        }

        public String toString() 
        {
            return "point = (" + x +"," + y + ")";
        }

        public double getX() {
			return x;
		}
        
        public double getY() {
			return y;
		}
    }
