/*
 * Shows modal popup dialogs built from SystemMessage objects. A message's type code picks the
 * JOptionPane icon, its text goes into a read-only text area that wraps at a fixed column count,
 * and the title joins the type description and message code. Each call blocks until the user
 * dismisses the dialog. okCancelMessageDialog returns an OK or Cancel constant by matching the
 * label of the pressed button, and the String overloads wrap a message code in a new SystemMessage
 * before showing it.
 */
package strata.common.gui;

import java.awt.Frame;

import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JTextArea;
import javax.swing.UIManager;
import javax.swing.border.EtchedBorder;

import strata.c3c.gui.I18NManager;
import strata.common.bo.FeatureActionMsg;
import strata.common.bo.OrderMessage;
import strata.common.bo.StationActionMsg;
import strata.common.bo.SystemMessage;
import strata.common.service.StrataClient;
import strata.util.StringUtil;

/**
 * This class provides convenience methods to display various types of popup dialog boxes
 */
public class Display
{
   /**
    * Preferred width of the text area in character columns; long messages wrap onto more lines
    * instead of widening the dialog.
    */
   private static final int MESSAGE_WRAP_COLUMNS = 35;

   public static void message(SystemMessage systemMessage)
   {
      message(systemMessage, null);
   }
   
   public static void message(SystemMessage systemMessage, String btnLabelOverride)
   {
      if (systemMessage == null)
         return;

      int messageType;
      String msgType = systemMessage.getMessageType();

      // INFO and WARNING get their matching icons, VLDERR, SWTCMERR and ERROR all get the error
      // icon, and any other code gets a plain message with no icon.
      if (msgType.equals("INFO"))
         messageType = JOptionPane.INFORMATION_MESSAGE;
      else if (msgType.equals("WARNING"))
         messageType = JOptionPane.WARNING_MESSAGE;
      else if (msgType.equals("VLDERR"))
         messageType = JOptionPane.ERROR_MESSAGE;
      else if (msgType.equals("SWTCMERR"))
         messageType = JOptionPane.ERROR_MESSAGE;
      else if (msgType.equals("ERROR"))
         messageType = JOptionPane.ERROR_MESSAGE;
      else
         messageType = JOptionPane.PLAIN_MESSAGE;

      JTextArea pane = new JTextArea();
      pane.setText(StringUtil.convertEscapes(systemMessage.getMessage()));
      pane.setEditable(false);
      // Giving the text area the label background makes the read-only text look like a label
      // rather than an input field.
      pane.setBackground(UIManager.getColor("Label.background"));
      pane.setBorder(new EtchedBorder());
      pane.setWrapStyleWord(true);
      pane.setLineWrap(true);
      pane.setColumns(MESSAGE_WRAP_COLUMNS);
      pane.validate();
      
      String title = systemMessage.getMessageTypeDescription() + ": " + systemMessage.getCode();
      String okBtnLabel = "";
      // A null or empty override falls back to the localized OK label.
      if (btnLabelOverride != null && !btnLabelOverride.equals(""))
      {
    	  okBtnLabel = btnLabelOverride;
      } else
      {
          okBtnLabel = I18NManager.getString(Display.class, "OKButton");
      }
      
      Object[] options = {okBtnLabel};
      JOptionPane jp = new JOptionPane(pane, messageType, JOptionPane.DEFAULT_OPTION, null, options, options[0]);
      
      // Passing a null frame gives the dialog no owner window.
      JDialog dialog = jp.createDialog((Frame)null, title);
      dialog.setModal(true);
      dialog.getContentPane().remove(jp);
      dialog.getContentPane().add(jp);
      dialog.pack();
      // Because the dialog is modal, setVisible does not return until the dialog is closed, so
      // toFront runs only after dismissal.
      dialog.setVisible(true);
      dialog.toFront();
   }

   public static int okCancelMessageDialog(SystemMessage systemMessage)
   {
	   return okCancelMessageDialog(systemMessage, null);
   }
   
   public static int okCancelMessageDialog(SystemMessage systemMessage, String okBtnLabelOverride)
   {
      // A null message returns -1, which is neither OK_OPTION nor CANCEL_OPTION, so callers can
      // tell that no dialog was shown.
      if (systemMessage == null)
         return -1;

      int messageType;
      String msgType = systemMessage.getMessageType();

      if (msgType.equals("INFO"))
         messageType = JOptionPane.INFORMATION_MESSAGE;
      else if (msgType.equals("WARNING"))
         messageType = JOptionPane.WARNING_MESSAGE;
      else if (msgType.equals("VLDERR"))
         messageType = JOptionPane.ERROR_MESSAGE;
      else if (msgType.equals("SWTCMERR"))
         messageType = JOptionPane.ERROR_MESSAGE;
      else if (msgType.equals("ERROR"))
         messageType = JOptionPane.ERROR_MESSAGE;
      else
         messageType = JOptionPane.PLAIN_MESSAGE;

      JTextArea pane = new JTextArea();
      pane.setText(StringUtil.convertEscapes(systemMessage.getMessage()));
      pane.setEditable(false);
      pane.setBackground(UIManager.getColor("Label.background"));
      pane.setBorder(new EtchedBorder());
      pane.setWrapStyleWord(true);
      pane.setLineWrap(true);
      pane.setColumns(MESSAGE_WRAP_COLUMNS);
      pane.validate();
      
      String title = systemMessage.getMessageTypeDescription() + ": " + systemMessage.getCode();
      String okOption = null;
      if (okBtnLabelOverride != null && !okBtnLabelOverride.equals(""))
      {
    	  okOption = okBtnLabelOverride;
      } else
      {
          okOption = I18NManager.getString(Display.class, "OKButton");
      }
      // Only the OK label can be overridden; the Cancel label always comes from I18NManager.
      String cancelOption = I18NManager.getString(Display.class, "CancelButton");
      Object[] options = {okOption, cancelOption};
      JOptionPane jp = new JOptionPane(pane, messageType, JOptionPane.OK_CANCEL_OPTION, null, options, options[0]);
      
      JDialog dialog = jp.createDialog((Frame)null, title);
      dialog.setModal(true);
      dialog.getContentPane().remove(jp);
      dialog.getContentPane().add(jp);
      dialog.pack();
      dialog.setVisible(true);
      dialog.toFront();
      
      // The choice is read back as the chosen button's label text. Closing the window leaves the
      // value null, so that case falls through to CANCEL_OPTION, just as pressing Cancel does.
      if (jp.getValue() != null)
      {
    	  String selectedOption = jp.getValue().toString();
          if (selectedOption.equals(okOption))
        	  return JOptionPane.OK_OPTION;
      }
      
      return JOptionPane.CANCEL_OPTION;
   }

   public static void message(String systemMessageCode, String[] parms)
   {
      // The first constructor argument is empty here, and parms goes along with the code to the
      // SystemMessage constructor.
      message(new SystemMessage("", systemMessageCode, parms));
   }

   public static void message(String systemMessageCode)
   {
      // Same as the overload above, but with an empty parameter array.
      message(new SystemMessage("", systemMessageCode, new String[0]));
   }
   
   /**
    * Manual demonstration: it initializes and connects the client, then shows one dialog after
    * another for several message classes; each call blocks until its dialog is closed.
    */
   public static void main(String[] args)
   {
      StrataClient.initialize();
      try
      {
         StrataClient.connect("USERNAME_PLACEHOLDER", "PASSWORD_PLACEHOLDER");
      }

      catch (Exception e)
      {
         System.err.println("Login failed");
         // A failed connect passes status 1 to StrataClient.shutdown.
         StrataClient.shutdown(1);
      }

      Display.message(new SystemMessage("", "SRV_SHUT", new String[] { "3", "minutes", "An outrageously long message which I certainly hope will wrap before making the dialog huge." }));
      Display.message(new SystemMessage("GEN-ERR"));
      Display.message(new OrderMessage("GEN-WARN"));
      Display.message(new StationActionMsg("GEN-INFO"));
      Display.message(new FeatureActionMsg("SW-IO"));

      Display.message(new SystemMessage("relayedMessage", "DAYS-LEFT", new String[] { "3" }));
      Display.message(new SystemMessage("relayedMessage", "DAYS-LEFT", new String[] { "1" }));

      System.exit(0);
   }
}
