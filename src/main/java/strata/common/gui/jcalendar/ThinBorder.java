/*
 * Paints a one-pixel bevel around a component, in shades derived from the component's background,
 * and reserves one pixel on each side for it.
 */
package strata.common.gui.jcalendar;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Insets;

import javax.swing.border.AbstractBorder;

/**
 * A one-pixel bevel: RAISED draws the light edge top and left, LOWERED bottom and right.
 */
public class ThinBorder extends AbstractBorder
{
  public final static int RAISED = 0;
  public final static int LOWERED = 1;

  protected int type;

  public ThinBorder(int type)
  {
    this.type = type;
  }

  public void paintBorder(Component c, Graphics g, int x, int y, int width, int height)
  {
    // The shades are read at paint time, so the bevel follows whatever background a renderer last
    // set.
    Color light = c.getBackground().brighter();
    Color dark = c.getBackground().darker();
    g.setColor(type == RAISED ? light : dark);
    g.drawLine(x, y, x + width - 1, y);
    g.drawLine(x, y, x, y + height - 1);
    g.setColor(type == RAISED ? dark : light);
    g.drawLine(x, y + height - 1, x + width - 1, y + height - 1);
    g.drawLine(x + width - 1, y, x + width - 1, y + height - 1);
  }

  public Insets getBorderInsets(Component c)
  {
    return new Insets(1, 1, 1, 1);
  }
}
