/*
 * Bulk-edit shortcut step that runs the chosen shortcut with the order's station actions and the
 * selected endpoint macro, then moves to the completion step. Back returns to the shortcut list.
 */
package strata.sa.bulkedit;

import java.util.HashMap;

import strata.sa.shortcut.Shortcut;
import strata.util.wizard.Step;
import strata.util.wizard.Wizard;

public class AssignEndpointMacro extends ShortcutStep
{
    private Shortcut shortcut;
    private String macro;

    public AssignEndpointMacro(Wizard wizard)
    {
        super(wizard);
    }

    public Step next()
    {
        return completeOperation();
    }

    public Step back()
    {
        return getShortcutList();
    }

    public Step finish()
    {
        return completeOperation();
    }

    private Step completeOperation()
    {
        // setShortcut must have been called since the last refresh, because refresh sets shortcut
        // to null and execute is then called on it.
        HashMap paramMap = new HashMap();
        paramMap.put("Station Actions", getStationActions());  // The StationActions for this order

        paramMap.put("MACRO", macro);
        shortcut.execute(paramMap);

        return getFunctionComplete();
    }


    public void setShortcut(Shortcut shortcut)
    {
        this.shortcut = shortcut;
    }
    
    public Shortcut getShortcut()
    {
        return shortcut;
    }
    
    public void setMacro(String value)
    {
        macro = value;
    }

    public String getMacro()
    {
        return macro;
    }
    
    public void refresh()
    {
        shortcut = null;
    }
}
