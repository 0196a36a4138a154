package strata.sa;

import strata.c3c.gui.UpdateableFrameworkComponent;
import strata.common.service.sa.OrderComponents;

/**
*
* Interface for classes which can appear as a parent of an OrderActionTable.
*/
public interface OrderActionTableParent extends UpdateableFrameworkComponent {

	/**
	*
	* Add order components into the data model of the table.
	*/
	public void addOrderComponents(OrderComponents components);

}
