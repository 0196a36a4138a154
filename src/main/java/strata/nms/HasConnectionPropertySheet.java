package strata.nms;

import strata.common.bo.SwitchConnectionBO;

/**
 * Any PropertySheet that has a list
 * of connection ID's (CONN_SID's)
 * will implement this interface. If you have a list of Connection IDs
 * you can update that list typically by pressing an Add button.
 * 
 */

public interface HasConnectionPropertySheet
{
    /**
     * The incoming SwitchConnectionBO knows
     * everything about the switch connection and the item
     * to update is passed by the item listener via the
     * UpdateSwitchIDInterface. "we know everything and
     * will tell you what you need to know".
     * 
     */
    public void updateConnectionList(SwitchConnectionBO conn, UpdateSwitchIDInterface item);
    
    /**
     * Sometimes you just need to make the
     * table refresh not based upon the change to the object
     * but also based upon just closing a window.
     * The method call should be something like:
     * 
     * if (conn.getIsDeleted()) connectionTableRefresh();
     * 
     * This generic call assumes that you did not get
     * involved too much in the object here and made no changes.
     * It is just a refresh list call!
     * 
     */
     public void connectionTableRefresh();


}
