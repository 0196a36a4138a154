/*
 * Shows an image centred in a label and turns each mouse release into a polygon point in unscaled
 * image coordinates. The region being traced is kept in a working point list. recordRegion copies
 * that list into a table keyed by region number. paintComponent draws the recorded regions in one
 * colour and the working list on top in another, mapping image points back to the screen with the
 * scale factor and the centring offset. writeRegionsToFile writes regions 1 up to the highest
 * recorded number as "n.key=value" lines, and closeMapFile then closes the file and empties the
 * table; the state lives in public fields that the tool panel sets directly.
 */
package strata.common.gui.imagemap;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Vector;

import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.SwingConstants;

import strata.util.Util;

public class ImageMapper extends JLabel 
{
    /**
     * Region number under which the working list is recorded, and the number for which
     * getPointList returns the live list.
     */
    public int curRegion = 1;         // current region we are on
    public String imageName;        // image name to build map from
    public String mapName;          // name of output map file
    
    /**
     * The same Vector object for the mapper's whole life, because clearing empties it in place and
     * recording stores a clone.
     */
    private Vector pointList;      // vector of points
    /**
     * Keys are Integer region numbers and values are cloned Vectors of Points; recording the same
     * number again replaces its earlier copy.
     */
    private Hashtable allRegions = new Hashtable(); // hashtable mapping regionNums to pointLists.
    /**
     * Stays null until the first write and then stays open until closeMapFile.
     */
    private BufferedWriter outfile;
    
    /**
     * Replaced on each call to getIndicatorPoint or setIndicatorPoint.
     */
    private Point ipoint;                  // indicator point of the last region written
    private ImageIcon image;               // image  
    /**
     * Whole-number multiplier from image to screen; scaleImage and figureCoordinates treat 0 as 1.
     */
    public int scale_factor = 1;              // default to original size


    public ImageMapper() 
    {
        super();
        setHorizontalAlignment(SwingConstants.CENTER);
        addMouseListener(new MyMouseListener());
        pointList = new Vector();
    }


    // OVERRIDDEN PAINT COMPONENT
    public void paintComponent(Graphics g) 
    {
        super.paintComponent(g);
    
    
        // Draw all the stored Regions first
        if (getIcon() != null) {
            g.setColor(new Color(0,100,100));
            
            // offset of the centered icon within the label
            Rectangle crec = getBounds();
            final int ctx = crec.width;
            final int cty = crec.height;
            final int itx = getIcon().getIconWidth();
            final int ity = getIcon().getIconHeight();
            // Centring offset of the icon inside the label: a label 400 wide with an icon 300 wide
            // gives transX 50, so image point x 10 at factor 2 is drawn at 10*2+50 = 70.
            final int transX = (ctx-itx)/2;
            final int transY = (cty-ity)/2;
          
            // Draws every recorded region, whatever its number.
            for(Iterator it = allRegions.values().iterator(); it.hasNext(); ) {
               Vector reg = (Vector) it.next();
               if(reg == null)
                  continue;
               int[] xpoints = new int[reg.size()];
               int[] ypoints = new int[reg.size()];

               for(int i=0; i < reg.size(); i++) {
                  Point p = (Point)reg.elementAt(i);
                  xpoints[i] = (p.x*scale_factor)+transX;
                  ypoints[i] = (p.y*scale_factor)+transY;
               }
               // drawPolygon closes the outline from the last point back to the first.
               g.drawPolygon(xpoints, ypoints, reg.size());
            }
        }

        // now draw our current region on top of everything
        if (getIcon() != null) {
            g.setColor(new Color(0,100,255));
            
            // offset of the centered icon within the label
            Rectangle crec = getBounds();
            final int ctx = crec.width;
            final int cty = crec.height;
            final int itx = getIcon().getIconWidth();
            final int ity = getIcon().getIconHeight();
            final int transX = (ctx-itx)/2;
            final int transY = (cty-ity)/2;
          
        
            int[] xpoints = new int[pointList.size()];
            int[] ypoints = new int[pointList.size()];

            for(int i=0; i < pointList.size(); i++) {
                Point p = (Point)pointList.elementAt(i);
                xpoints[i] = (p.x*scale_factor)+transX;
                ypoints[i] = (p.y*scale_factor)+transY;
            }
            g.drawPolygon(xpoints, ypoints, pointList.size());
        }
    }

    /**
     * Scales from the originally loaded image each time, so repeated calls do not compound: a
     * 200x100 image at factor 3 is shown at 600x300. A factor of 0 shows the original icon, and
     * nothing happens if no image is loaded.
     */
    public void scaleImage() {
       ImageIcon tmpIcon;
       Image tmpImage1;

       if(image == null || image.getImage() == null) return;

       tmpImage1 = image.getImage();
       tmpIcon = image;
 
       if (scale_factor != 0) {
            tmpImage1 = image.getImage().getScaledInstance(
                        image.getIconWidth() * scale_factor,
                        image.getIconHeight() * scale_factor,
                        Image.SCALE_DEFAULT);
	    tmpIcon = new ImageIcon(tmpImage1);
        }
        setIcon(tmpIcon);
    } 


    public void load() 
    {
        if (imageName != null) {
            image = (ImageIcon) Util.getIcon(imageName);
        }
        // With a null imageName the previously loaded image, or null, is set again at original
        // size.
        setIcon(image);
    }

    // translates our event coordinates to the image coordinates below
    public void figureCoordinates(MouseEvent event) 
    {  
        System.out.println("Mouse Released at: "+event.getX()+","+event.getY());
        if (getIcon() == null) return;
        
        // offset of the centered icon within the label
        Rectangle crec = getBounds();
        final int ctx = crec.width;
        final int cty = crec.height;
        final int itx = getIcon().getIconWidth();
        final int ity = getIcon().getIconHeight();
        
        final int sf = (scale_factor == 0) ? 1 : scale_factor;
        // Inverse of the paint transform, using the scaled icon's size for the offset. A 200-wide
        // image at factor 3 is 600 wide, and in a 400-wide label its offset is (400-600)/2 = -100,
        // so a click at x 250 gives (250+100)/3 = 116, with integer division truncating.
        final int actx = (event.getX()-((ctx-itx)/2))/sf;
        final int acty = (event.getY()-((cty-ity)/2))/sf;
        
        System.out.println("Translated Mouse Released at: "+actx+","+acty);

        // Every release appends a point, even one outside the image or one repeating the last
        // point.
        pointList.add(new Point(actx,acty));

    }

    /**
     * Midpoint of the first and fourth points in integer division: (10,10) and (30,50) give
     * (20,30). With three or fewer points the result is (0,0).
     */
    public Point getIndicatorPoint(Vector pList) {
        int xt=0, yt=0;

        if(pList.size() > 3) {
           Point p1 = (Point)pList.elementAt(0);
           Point p2 = (Point)pList.elementAt(3);

           xt = (p1.x+p2.x)/2;
           yt = (p1.y+p2.y)/2;
        }
        
	ipoint = new Point(xt,yt);
        return ipoint;
    }

    public void setIndicatorPoint(int x, int y) {
	ipoint = new Point(x,y);
    }

    /**
     * Heads the list with curRegion and lists only the working points, not the recorded regions.
     */
    public String printPointList() 
    {
        StringBuffer sb = new StringBuffer();

        sb.append("Point values for region: ");
        sb.append(curRegion);
        sb.append("\n");
        
        for(int i=0; i<pointList.size(); i++) {
            Point p = (Point)pointList.elementAt(i);
            sb.append(p.x+","+p.y+"\n");
        }

        return sb.toString();
    }

    /**
     * Returns null for a number that has never been recorded. For the current number the live
     * working list wins over any recorded copy under that number.
     */
    public Vector getPointList(int regNum)
    {
       if(regNum == curRegion)
         return pointList;
       else
        return (Vector) allRegions.get(new Integer(regNum));
    }

    public void setCurrentRegion(int _region) {
        if (curRegion != _region) {
            curRegion = _region;
            // Switching regions drops unrecorded points; repeating the current number keeps them.
            clearPointList();
        }
    }

    public void clearPointList() 
    {
        // Removing in place leaves the recorded clones untouched; the repaint erases the working
        // outline.
        pointList.removeAllElements();
        repaint();
    }

    public void closeMapFile() 
    {
       // Writes first, then closes the file. A failed close is only reported, and the reset below
       // still runs, so the next write opens a new file under the mapName current at that time.
       writeRegionsToFile();

       if (outfile != null)
       {
           try {
                outfile.close();
           }
           catch (Exception e) {
               System.err.println("Exception closing output file");
               e.printStackTrace();    
           }
       }
       outfile = null;
       allRegions = new Hashtable();
    }

    private int maxRegionNumber() {
        // Returns 0 for an empty table, so the write loop then runs no iterations; keys below 1
        // never raise the maximum.
        int max = 0;
        for (Iterator it = allRegions.keySet().iterator(); it.hasNext(); ) {
            int n = ((Integer) it.next()).intValue();
            if (n > max) max = n;
        }
        return max;
    }

    public void recordRegion() {
      System.out.println("adding: " + pointList.size() + " points to hash for: region: " + curRegion);
      // Vector.clone makes a shallow copy: a new Vector that holds the same Point objects, so
      // clearing the working list afterwards leaves the record intact.
      allRegions.put(new Integer(curRegion), pointList.clone());
    }

    public void writeRegionsToFile() 
    {
       int k;

        if (outfile == null) 
        {
            System.out.println("looking for outfile of: " + mapName);

            File mfile = new File(mapName);
            if(mfile.exists())
            {

              // An existing map file is moved aside to its name plus ".old" before a new one is
              // created.
              File tmpfile = new File(mapName + ".old");
              mfile.renameTo(tmpfile);
              tmpfile = null;
              mfile = null;
            }

            try 
            {
                outfile = new BufferedWriter(new FileWriter(mapName));
            }
            catch (Exception e) 
            {
                System.err.println("Exception opening output file");
                e.printStackTrace();
            }
        }
        if (outfile != null)
        {
          // Writes every number from 1 to the maximum in order, so a gap still gets a name line:
          // with regions 1 and 3 recorded, "2.name=Region 2" is written and then skipped. The try
          // inside the loop means a failed write only abandons that one region.
          for(k=1; k <= maxRegionNumber(); k++)
          {
                try 
                {
                    int regNum = k;
            
                    outfile.write(regNum+".name=Region "+regNum+"\n");

                    Vector pList = (Vector) allRegions.get(new Integer(k));
                    if(pList == null)
                    {
                      System.out.println("pList was null for region: " + k);
                      continue;
                    }

                    for(int i =1; i < pList.size()+1; i++) 
                    {
                        Point p = (Point)pList.elementAt(i-1);
                        // Point indexes in the file start at 1, as in "3.point.1=x,y".
                        outfile.write(regNum+".point."+i+"="+p.x+","+p.y+"\n");
                    }
                    // The colour is fixed and is the same as the working-outline colour used in
                    // paintComponent.
                    outfile.write(regNum+".color=0,100,255\n");
                    Point ip = getIndicatorPoint(pList);
                    outfile.write(regNum+".indicator="+ip.x+","+ip.y+"\n\n");
                }
                catch (Exception e) {
                        System.err.println("Exception writing to outfile");
                        e.printStackTrace();
                }
            }
        }
    }

    class MyMouseListener extends MouseAdapter 
    {
        public void mouseReleased(MouseEvent event) 
        {
            // Adds the point, then repaints so the working outline grows at once.
            figureCoordinates(event);
            repaint();
        }
    }
}
