package strata.pswitch.ss5e;

import strata.common.bo.MonitoredTNListEntry;

/**
 * One entry of a monitored TN list with the list command it needs (lnew, lchg or lout).
 */
public class MonitoredListCommandHelper
{
    MonitoredTNListEntry entry;
    String listCommand;

    public MonitoredListCommandHelper(MonitoredTNListEntry entry, String listCommand)
    {
        this.entry = entry;
        this.listCommand = listCommand;
    }
}
