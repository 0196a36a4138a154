/*
 * Shows the given title text horizontally centered inside a ThinBorder built with 0.
 */
package strata.common.gui.jcalendar;

import javax.swing.JLabel;

public class CalendarTitle extends JLabel
{
  public CalendarTitle(String title)
  {
    super(title);
    setHorizontalAlignment(CENTER);
    setBorder(new ThinBorder(0));
  }
}
