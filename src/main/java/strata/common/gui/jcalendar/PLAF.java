package strata.common.gui.jcalendar;

import javax.swing.UIManager;

import strata.common.service.log.Log;

/**
 * Look and feel switch for the calendar test harness.
 */
public class PLAF
{
  /**
   * true selects the platform's own look and feel, false the cross-platform one.
   */
  public static void setNativeLookAndFeel(boolean nativeLook)
  {
    try
    {
      UIManager.setLookAndFeel(nativeLook ? UIManager.getSystemLookAndFeelClassName()
          : UIManager.getCrossPlatformLookAndFeelClassName());
    }
    catch (Exception e)
    {
      Log.error(e, "Could not set the look and feel");
    }
  }
}
