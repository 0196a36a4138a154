/*
 * Shows a yes/no warning asking whether a line gap can be ignored for one device, and returns true
 * only when the user picks Yes.
 */
package strata.sipdevice.util;

import javax.swing.JOptionPane;

import strata.c3c.gui.FrameworkDialog;
import strata.common.bo.SystemMessage;
import strata.common.service.resource.ResourceManager;
import strata.sipdevice.gui.SIPDeviceRegistrationDialog;

public class WarningDialog
{
    /**
     * Labels are looked up once, when the class loads, from the registration dialog's resources.
     */
    private static final String MAC_ADDRESS = ResourceManager.getString(SIPDeviceRegistrationDialog.class,
            "mac_address");
    private static final String DEVICE_NAME = ResourceManager.getString(SIPDeviceRegistrationDialog.class,
            "device_name");
    private static final String WARNING = ResourceManager.getString(SIPDeviceRegistrationDialog.class, "warning");

    public static boolean confirmIfLineGapCanBeIgnored(String sipDeviceName, String macAddress,FrameworkDialog dialog)
    {
    	// For name Desk1 and MAC 001A2B3C4D5E, the text is "[<device label>=Desk1, <MAC
    	// label>=001A2B3C4D5E]" plus a newline. It is framed by blank lines and passed as the only
    	// argument of the LINE_REG_POP_UP message.
    	String msg = "[" + DEVICE_NAME + "=" + sipDeviceName + ", " + MAC_ADDRESS + "=" + macAddress
                + "]\n";

    	SystemMessage sysMsg= new SystemMessage("LINE_REG_POP_UP", new String[] { "\n\n"+msg+"\n" });
    	
        int choice = JOptionPane.showConfirmDialog(dialog,
                sysMsg.getMessage(), WARNING, JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE);

        // Choosing No or closing the dialog gives false.
        if (choice == JOptionPane.YES_OPTION)
        {
            return true;
        }
        else
        {
            return false;
        }

    }
}
