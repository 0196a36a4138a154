/*
 * Opens a 200 by 200 frame after setting the native look and feel through PLAF. The frame shows a
 * JCalendarField above a standalone JCalendar, so both can be tried by hand. Closing the window
 * ends the JVM with System.exit.
 */
package strata.common.gui.jcalendar;

import java.awt.BorderLayout;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JFrame;

/**
 * Tests the JCalendarField class.
 */
public class JCalendarFieldTest
{
  public static void main(String[] args)
  {

    PLAF.setNativeLookAndFeel(true);

    JFrame frame = new JFrame("JCalendarField Test");
    frame.addWindowListener(new WindowAdapter()
    {
      public void windowClosing(WindowEvent e)
      {
        System.exit(0);
      }
    });
    frame.getContentPane().setLayout(new BorderLayout());

    JCalendarField field = new JCalendarField();
    field.setEditable(true);

    frame.getContentPane().add("North", field);
    frame.getContentPane().add("Center", new JCalendar());

    frame.setBounds(0, 0, 200, 200);
    frame.show();
  }
}
