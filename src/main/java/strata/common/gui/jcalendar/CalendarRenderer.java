package strata.common.gui.jcalendar;

import java.awt.Color;
import java.awt.Component;

import javax.swing.JComponent;

/**
 * All classes implementing the CalendarRenderer interface represent a
 * renderer class that can be used in the JCalendar class.
 * 
 * @see JCalendar
 */
public interface CalendarRenderer
{
  /**
   * Returns the component that draws one calendar value; isSelected and hasFocus give that value's
   * state.
   */
  public Component getCalendarRendererComponent(
      JComponent calendar, Object value,
      boolean isSelected, boolean hasFocus);

  public Color getBackdrop();
}
