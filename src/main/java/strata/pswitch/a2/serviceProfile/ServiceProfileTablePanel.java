package strata.pswitch.a2.serviceProfile;

import java.awt.BorderLayout;

import javax.swing.JPanel;
import javax.swing.JScrollPane;

/**
 *  The table holder panel associated with the serviceProfile explorer panel.
 */
public class ServiceProfileTablePanel extends JPanel {
  
  //service profile table...
  protected JScrollPane scroller;

  protected boolean destroyInvoked = false;

  /**
   *  Constructor for ServiceProfileTablePanel.
   */
  public ServiceProfileTablePanel() {
    init();
  }

  /**
   *  Creates the ServiceProfileTablePanel object.
   *
   * @param panel ServiceProfileExplorerPanel
   */
  public ServiceProfileTablePanel(ServiceProfileExplorerPanel panel) {
    init();
  }

  /**
   *  Initializes the panel.  Any components created will be added to this panel.
   */
  public void init() {
    //Setup the layout....
    setLayout(new BorderLayout());
  }

  /**
   *  Destroys the panel.  Removes any resources used. 
   */
  public void destroy() {
    // The flag makes destroy run once. Later calls return without touching scroller, which is null
    // after the first call.
    if (destroyInvoked) {
      return;
      }
      
    destroyInvoked = true;
    remove(scroller);
    scroller = null;
  }
}
