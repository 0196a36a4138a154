/*
 * Shows a modal Swing warning dialog when a WarningMessage arrives and ignores every other message
 * type. The localized text is chosen by timeout type, with the warning period in minutes filled
 * in.
 */
package strata.common.service.messagebroker;

import javax.swing.JOptionPane;

import strata.common.Config;
import strata.common.service.resource.ResourceManager;
import strata.common.service.session.WarningMessage;

/**
 * This class handles user warnings of session terminations that are
 * relayed from a proxy.
 */
public class WarningMessageHandler implements MessageHandler  {

  private static WarningMessageHandler instance = new WarningMessageHandler();
  
  public static WarningMessageHandler instance() {
    return instance;
  }

  @Override
  public void handle(Message message) {
    if (message instanceof WarningMessage) {

      String sessionTimeoutDialogTitle =
              ResourceManager.getString(this, "sessionTimeoutDialogTitle");
      
      String messageContent = getContent(((WarningMessage) message));
      
      // The dialog blocks the calling thread until the user closes it; its title appends the
      // WEB_CODEBASE config property after a dash.
      JOptionPane.showConfirmDialog(
          null, 
          messageContent, 
          sessionTimeoutDialogTitle + " - " + Config.getProperty("WEB_CODEBASE"), 
          JOptionPane.DEFAULT_OPTION, 
          JOptionPane.WARNING_MESSAGE);
    }
  }

  /**
   * This method returns the warning message that is displayed to the user
   * in the case of session termination.  
   */
  private String getContent(WarningMessage message) {
    
    int warningPeriodMinutes = message.getWarningPeriodMinutes();
    
    TimeoutMessageType messageType = message.getMessageType();
    
    // For example, a MAX_TIMEOUT warning with a period of 5 passes 5 as the single argument to the
    // maxTimeoutMessage resource.
    switch (messageType) {
      
      case MAX_TIMEOUT:
        return ResourceManager.getString(this, "maxTimeoutMessage", 
                new Integer[] { warningPeriodMinutes });
      case INACTIVE_TIMEOUT:
        return ResourceManager.getString(this, "inactiveTimeoutMessage", 
                new Integer[] { warningPeriodMinutes });
    }
    // Reached only when the type matches neither case, which leaves the dialog body empty.
    return "";
  }

}
