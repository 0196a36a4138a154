/*
 * Contract an owner provides to a group explorer: insert-button tooltip, title, finder filter,
 * current order, and adding order components.
 */
package strata.sa.group;

import strata.c3c.gui.UpdateableFrameworkComponent;
import strata.common.bo.Order;
import strata.common.service.sa.OrderComponents;
import strata.sa.FinderPanelFilter;

public interface GroupExplorerParent extends UpdateableFrameworkComponent 
{
   
    public String getGrpExplorerInsertBtnTooltip();
    public String getGrpExplorerTitle();
    
    public FinderPanelFilter getFinderPanelFilter();
    public Order getOrder();
    public void addOrderComponents(OrderComponents orderComponents);
}
