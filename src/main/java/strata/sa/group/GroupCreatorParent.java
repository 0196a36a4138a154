/*
 * Framework component that is told when a group action is created.
 */
package strata.sa.group;

import strata.c3c.gui.UpdateableFrameworkComponent;
import strata.common.bo.GroupAction;

public interface GroupCreatorParent extends UpdateableFrameworkComponent {
    public void groupActionCreated(GroupAction action);

}
