package strata.common.gui.jcalendar;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.UIManager;

/**
 * Renders a calendar value as centred text. A day renderer (days true) draws plain text on the
 * list background and marks the selected day; a heading renderer draws the week-day names in
 * bold on the control colour.
 */
public class SimpleCalendarRenderer extends JLabel implements CalendarRenderer
{
  protected boolean days;

  public SimpleCalendarRenderer(boolean days)
  {
    this.days = days;
    setOpaque(true);
    setHorizontalAlignment(CENTER);
  }

  public Component getCalendarRendererComponent(JComponent calendar, Object value,
      boolean isSelected, boolean hasFocus)
  {
    setText(value == null ? "" : value.toString());
    Font font = calendar.getFont();
    if (font != null)
    {
      setFont(days ? font.deriveFont(Font.PLAIN) : font.deriveFont(Font.BOLD));
    }
    if (days && isSelected)
    {
      setBackground(UIManager.getColor("List.selectionBackground"));
      setForeground(UIManager.getColor("List.selectionForeground"));
    }
    else
    {
      setBackground(getBackdrop());
      setForeground(UIManager.getColor(days ? "List.foreground" : "Label.foreground"));
    }
    setBorder(hasFocus ? new ThinBorder(ThinBorder.LOWERED) : null);
    return this;
  }

  public Color getBackdrop()
  {
    Color c = UIManager.getColor(days ? "List.background" : "control");
    return c == null ? (days ? Color.white : Color.lightGray) : c;
  }
}
