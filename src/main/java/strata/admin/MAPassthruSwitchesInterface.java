package strata.admin;

import java.util.Map;

/**
 * The special Switches table present only in MA Passthru widgets  
 * need the implementation of a few additional methods, here 
 * they are.
 */
public interface MAPassthruSwitchesInterface {

    /**
     * Raw maps; key and value types are left to implementations.
     */
    public Map getAvailableCustomerSwitches();

    public void populateSelectedItems(Map selectedItems);

    public Map getLastSelectedItems();
}
