package strata.sa;

import java.awt.Component;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.image.ImageObserver;
import java.util.Vector;

import javax.swing.ImageIcon;
import javax.swing.JFrame;
import javax.swing.JLabel;

import strata.util.Util;

/**
 * This class behaves like a combination of ImageIcons and puts them
 * together.  This class will put together all images given as parameters
 * in order given with a gap between icons.  It can only be put up in a label,
 * and will not paint properly if used inside any other component.
 *
 */

public class MultiImage extends ImageIcon
{

    Vector images = new Vector();
    ImageObserver imageObserver;

    /**
     * Shared by all instances and read both when the width is computed and while painting.
     * Changing it after an icon is built makes the painted layout disagree with the stored width.
     */
    public static int imageGap = 4;

    int width = 0;
    int height = 0;

    /* for the PhoneSetButton or keyNum mode */
    String keyNum;
    ImageIcon keyIcon;
    ImageIcon keyStatusIcon;
    int keyNumSpace = 0;

    /**
     * This class will create a MultiImage to be put up from the set of ImageIcons.
     *
     * @param icons set of ImageIcon objects.
     */

    public MultiImage(ImageIcon[] icons)
    {
        // Null icons are skipped. Every image adds a trailing gap, so two 16-pixel icons give a
        // width of 2 × (16 + 4) = 40.
        for (int i = 0; i < icons.length; i++)
        {
            if(icons[i] != null)
            {
                images.add(icons[i].getImage());
                width += (icons[i].getIconWidth() + imageGap);
                height = Math.max(height, icons[i].getIconHeight());
            }
        }
    }

    /**
     * Used for setting up a rectangular button with key number and icon.
     *
     * @param keyNum to be displayed in the RECTANGLE button
     * @param icon to be displayed in the RECTANGULAR button
     */
    public MultiImage(String keyNum, ImageIcon icon)
    {
      this.keyNum = keyNum;
      this.keyIcon = icon;
      // keyNumSpace is still 0 here, so the width equals the key icon's width.
      width = keyIcon.getIconWidth() + keyNumSpace;
      height = Math.max(height,icon.getIconHeight());
    }

    /**
     * Used for setting up an oval button with key number, icon and status icon
     *
     * @param keyNum the key number to display in the oval
     * @param keyIcon the key (oval) icon
     * @param keyStatusIcon the icon that shows the status of the key
     */
    public MultiImage(String keyNum, ImageIcon keyIcon, ImageIcon keyStatusIcon)
    {
      this.keyNum = keyNum;
      this.keyIcon = keyIcon;
      this.keyStatusIcon = keyStatusIcon;
      // For example, a 25-pixel key and a 16-pixel status icon give 25 + 4 + 16 + 3 = 48. The
      // height comes from the status icon alone.
      width = keyIcon.getIconWidth() + MultiImage.imageGap + keyStatusIcon.getIconWidth() + 3;
      height = Math.max(height,keyStatusIcon.getIconHeight());
    }



    /**
     * returns the width of this composite image icon
     * @return int
     */
    public int getIconWidth()
    {
        return width;
    }

    /**
     * returns the height of this composite image icon
     * @return int
     */
    public int getIconHeight()
    {
        return height;
    }

    /**
     * Paints the images in this class into the component
     *
     * @param c the component to paint into
     * @param g the graphics context to paint with
     * @param x the x coordinate - upper left corner of first image
     * @param y the y coordinate - upper left corner
     */
    public synchronized void paintIcon( Component c, Graphics g, int x, int y )
    {
      int xOffset = x;
      // The mode depends on which fields are set. The array constructor leaves keyNum null, so it
      // always paints through the last branch.
      if (keyNum != null && keyIcon != null && keyStatusIcon != null)
      {
          // draw the given oval button
          g.drawImage((Image) keyIcon.getImage(), xOffset, y, (imageObserver != null ? imageObserver : c));
          xOffset = x + keyIcon.getIconWidth() + imageGap;
          // draw the given status icon
          g.drawImage((Image) keyStatusIcon.getImage(), xOffset, y, (imageObserver != null ? imageObserver : c));
          // draw the given text on the oval button
          xOffset = x + 3;
          // The baseline sits three quarters of the font height below y. A 16-pixel font puts it
          // at y + 12, 3 pixels in from the left.
          g.drawString("" + keyNum, xOffset, y + g.getFontMetrics().getHeight() * 3 / 4);
      }
      else if (keyNum != null && keyIcon != null) // then draw the digit icon with a string
      {
          // draw the given button
          g.drawImage((Image) keyIcon.getImage(), xOffset, y, (imageObserver != null ? imageObserver : c));
          // draw the given text on the rectangular button
          g.drawString("" + keyNum, x + 3, y + g.getFontMetrics().getHeight() * 3 / 4);
      }
      else // draw all given images for the normal key
      {
        if (imageObserver == null)
            for (int i = 0; i < images.size(); i++)
            {
                Image image = (Image) images.elementAt(i);
                g.drawImage(image, xOffset, y, c);
                // Each step uses the image's width as reported now, which is -1 while still
                // unknown. It can then differ from the width stored at construction.
                xOffset += (image.getWidth(imageObserver) + imageGap);
            }
        else

            for (int i = 0; i < images.size(); i++)
            {
                Image image = (Image) images.elementAt(i);
                g.drawImage(image, xOffset, y, imageObserver);
                xOffset += (image.getWidth(imageObserver) + imageGap);
            }
      }
    }

    public static void main(String[] args)
    {
      MultiImage mi = new MultiImage("3", (ImageIcon)Util.getIcon("button_25x16.gif"));

      JFrame frame = new JFrame();
      frame.getContentPane().add(new JLabel(mi));
      frame.pack();
      frame.show();
    }
}
