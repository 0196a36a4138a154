/*
 * Lets an owning window show a busy state and receive pending group actions.
 */
package strata.sa.group;

import java.util.List;

public interface GroupActionTableParent {
    
    public void setWindowBusy(boolean val);
    public void addGroupActions(List pendingGroupActions);
}
