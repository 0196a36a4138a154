/*
 * Records a switch table edit as a configuration action for one switch key and action type. It
 * always reports that it needs both a switch update and a database update, and it collects system
 * messages that can be checked for validation errors.
 */
package strata.pswitch;

import java.util.Iterator;

import strata.common.bo.BOCollection;
import strata.common.bo.ConfigurationActionBO;
import strata.common.bo.SystemMessage;

public class BasicTableEditAction extends ConfigurationActionBO
{

    private BOCollection messages;
    private Integer pkSwitch = null;

    public BasicTableEditAction(){}

    public BasicTableEditAction(Integer pkSwitch, int actionTypeCode)
    {
        setActionTypeCode(actionTypeCode);
        this.pkSwitch = pkSwitch;
    }
    
    public Integer getPkSwitch() {
        return pkSwitch;
    }

    public boolean requiresSwitchUpdate()
    {
        return true;
    }

    public boolean requiresDatabaseUpdate()
    {
        return true;
    }

    public BOCollection getMessages()
    {
        // The message collection is created on first request, so callers never get null, and an
        // action that has no messages reports no validation errors.
        if (messages == null)
            messages = new BOCollection();
        return messages;
    }

    // any validation error returns true
    public boolean validationMessagesExist()
    {
        for (Iterator i = getMessages().iterator(); i.hasNext();)
        {
            SystemMessage sm = (SystemMessage) i.next();
            if (sm.getMessageType().equals("VLDERR"))
                return true;
           
        }
        return false;
    }
    
}
