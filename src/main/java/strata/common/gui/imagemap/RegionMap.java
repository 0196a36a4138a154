/*
 * Extends Polygon with a region number, a colour and an indicator point, with setters that parse
 * comma-separated text in the same "x,y" and "a,b,c" forms that ImageMapper writes.
 */
package strata.common.gui.imagemap;

import java.awt.Color;
import java.awt.Point;
import java.awt.Polygon;

import strata.util.StringUtil;

public class RegionMap extends Polygon
{
 private int regionNumber;
 private Color myColor = null;
 private Point indPoint;

 public RegionMap() {}

 public void setRegionNumber(int i) {
    regionNumber = i;
 }

 public int getRegionNumber() {
   return regionNumber;
 }

 public void setColor(int r, int b, int g) {
   myColor = new Color(r,b,g);
 }

 /**
  * Expects three parts; Integer.parseInt throws NumberFormatException on any part that is not a
  * whole number.
  */
 public void setColor(String cstr) {
   String[] parts = StringUtil.split(cstr, ",");
   setColor(Integer.parseInt(parts[0]), Integer.parseInt(parts[1]), Integer.parseInt(parts[2]));
 }
  public Color getColor() {
   return myColor;
 }

 /**
  * Appends to the inherited Polygon vertex arrays, so "10,20" adds vertex (10,20).
  */
 public void addPoint(String pstr) {
   String[] values = StringUtil.split(pstr, ",");
   addPoint(Integer.parseInt(values[0]), Integer.parseInt(values[1]));
 }

 public void setIndicatorPoint(String pstr) {
   String[] values = StringUtil.split(pstr, ",");
   indPoint = new Point(Integer.parseInt(values[0]), Integer.parseInt(values[1]));
 }

 public Point getIndicatorPoint() {
   return indPoint;
 }
  
 /**
  * Lists the first npoints vertices one per line; the colour and indicator point are not included.
  */
 public String toString() {
    StringBuffer sb = new StringBuffer();
    for(int i=0; i<npoints; i++) {
            sb.append("point x,y -> "+xpoints[i]+","+ypoints[i]+"\n");
    }
    return sb.toString();
 }
}
