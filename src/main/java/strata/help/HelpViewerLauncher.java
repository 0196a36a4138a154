package strata.help;

import strata.common.service.StrataClient;
import strata.common.service.session.Session;
import strata.util.BrowserLauncher;
import strata.util.OldSwingWorker;

/**
 * Launches the help viewer with all the documentation
 *
 */
public class HelpViewerLauncher extends OldSwingWorker {

  /** Constructs and starts worker immediately */
  public HelpViewerLauncher() {
    // The worker starts as soon as it is constructed, so callers only need to create it and never
    // call start themselves.
    start();
  } // constructor

  //----- public methods

  /**
   * Opens the documentation URL for the current session in the browser
   *
   * @return Object
   */
  @Override
  public Object construct() {
    String docHome = "/docs";
    String webCodebase = StrataClient.getWebCodeBase();

    Long c3cSessionID = Session.getCurrentSession().getSessionID();
    // For session 42 this gives webCodebase + "/docs/?C3CSESSIONID=42". A null session ID is
    // written as the text "null".
    String docURL = webCodebase + docHome + "/?C3CSESSIONID=" + c3cSessionID;

    BrowserLauncher.displaySSOWrappedURL( docURL );
    return null;
  } // construct

} // HelpViewerLauncher
