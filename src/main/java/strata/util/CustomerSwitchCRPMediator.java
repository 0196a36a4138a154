/*
 * Keeps four linked combo boxes consistent: service provider, switch, customer and customer
 * resource profile. mediate reads the current selections and lets a chosen customer or resource
 * profile override the provider, switch and customer it implies. It then builds a filter map for
 * each box from the other selections, reloads every box except the one that triggered the call,
 * and reapplies the selections. The inherited lock makes a call that arrives while another is
 * under way return at once, and finally releases the lock even when a lookup throws.
 */
package strata.util;

import java.util.HashMap;

import strata.common.bo.Customer;
import strata.common.gui.PropTypeComboBox;
import strata.common.service.admin.AdminManager;

public class CustomerSwitchCRPMediator extends CustomerSwitchMediator{

	protected PropTypeComboBox cboCustomerResourceProfiles;

  public CustomerSwitchCRPMediator( PropTypeComboBox cboCustomer, 
  	                           PropTypeComboBox cboSwitch, 
  	                           PropTypeComboBox cboServProv, 
  	                           PropTypeComboBox cboCustomerResourceProfiles) 
  {
  	super(cboCustomer, cboSwitch, cboServProv);
    this.cboCustomerResourceProfiles = cboCustomerResourceProfiles;
  }

  public void mediate(PropTypeComboBox c) {

    if (isLocked())
        return;

    try {
        lock();
        Object selCustResourceProf = null;
        Object selServProv = null;
        Object selCust = null;
        Object selSwitch = null;

        // A key value of 'UNASSIGNED' counts as no selection.
        if (cboServProv != null && !"UNASSIGNED".equals(cboServProv.getKeyValue())) {
            selServProv = cboServProv.getKeyValue();
        }
        if (cboSwitch != null) {
            selSwitch = cboSwitch.getKeyValue();
        }
        if (cboCustomer != null && !"UNASSIGNED".equals(cboCustomer.getKeyValue())) {
            selCust = cboCustomer.getKeyValue();
            // A customer implies its service provider, which replaces any provider chosen
            // directly. The key is parsed as an Integer, so a non-numeric key throws.
            if (StringUtil.isNotEmpty((String)selCust)) {
                selServProv = AdminManager
                    .getAdminManager()
                    .getServiceProviderOfCustomer(
                        new Integer((String) selCust))
                    .toString();
            }
        }
        if (cboCustomerResourceProfiles != null
            && !"UNASSIGNED".equals(cboCustomerResourceProfiles
                .getKeyValue())) {
            // In the selected profile row, column 0 is stored as the profile key, column 2 as the
            // customer and column 4 as the switch. These override the customer, provider and
            // switch read above.
            selCustResourceProf = cboCustomerResourceProfiles
                .getSelectedValue(0);
            if (StringUtil.isNotEmpty((String)selCustResourceProf)) {
                selCust = cboCustomerResourceProfiles
                    .getSelectedValue(2);
                selServProv = AdminManager.getAdminManager()
                    .getServiceProviderOfCustomer(
                        new Integer((String) selCust))
                    .toString();
                selSwitch = cboCustomerResourceProfiles.getSelectedValue(4);
            }
        }

        // Each box's map filters on the other selections but never on its own field. For example,
        // the switch box filters by customer, provider, switch types and profile, but not by
        // switch.
        HashMap servProvMap = new HashMap();
        HashMap switchMap = new HashMap();
        HashMap custMap = new HashMap();
        HashMap crpMap = new HashMap();
        if (selCust != null) {
            servProvMap.put("pkCustomer", selCust);
            switchMap.put("pkCustomer", selCust);
            crpMap.put("pkCustomer", selCust);
        }
        if (selSwitch != null) {
            servProvMap.put("pkSwitch", selSwitch);
            custMap.put("pkSwitch", selSwitch);
            crpMap.put("pkSwitch", selSwitch);
        }
        if (selServProv != null) {
            switchMap.put("servProvID", selServProv);
            custMap.put("servProvID", selServProv);
            crpMap.put("servProvID", selServProv);
        }
        if (switchTypes != null) {
            servProvMap.put("switchTypes", switchTypes);
            switchMap.put("switchTypes", switchTypes);
            custMap.put("switchTypes", switchTypes);
        }
        if (selCustResourceProf != null) {
            crpMap.put("pkCustResourceProfile", selCustResourceProf);
            switchMap.put("pkCustResourceProfile", selCustResourceProf);
            custMap.put("pkCustResourceProfile", selCustResourceProf);
            servProvMap.put("pkCustResourceProfile", selCustResourceProf);
        }
        // The triggering box is not reloaded, so its list stays as the user left it. An empty
        // filter map loads the unfiltered 'ALL' list instead.
        if (c != cboCustomerResourceProfiles
            && cboCustomerResourceProfiles != null) {
            if (crpMap.size() > 0) {
                cboCustomerResourceProfiles.getValues(crpMap);
            } else {
                cboCustomerResourceProfiles.getValues("ALL");
            }
        }
        if (c != cboServProv && cboServProv != null) {
            if (servProvMap.size() > 0) {
                cboServProv.getValues(servProvMap);
            } else {
                cboServProv.getValues("ALL");
            }
        }
        if (c != cboCustomer && cboCustomer != null) {
            if (custMap.size() > 0) {
                cboCustomer.getValues(custMap);
            } else {
                cboCustomer.getValues("ALL");
            }
        }
        if (c != cboSwitch && cboSwitch != null) {
            if (switchMap.size() > 0) {
                cboSwitch.getValues(switchMap);
            } else {
                cboSwitch.getValues("ALL");
            }
        }
        // Selections are reapplied by key after the reloads, so they carry over into the new
        // lists.
        if (selServProv != null) {
            cboServProv.setSelectedItemByKey(selServProv);
        }
        if (selSwitch != null && cboSwitch != null) {
            cboSwitch.setSelectedItemByKey(selSwitch);
        }
        if (selCust != null) {
          Customer cust = AdminManager.getAdminManager()
              .getCustomer(Integer.valueOf(selCust.toString()));
          cboCustomer.setSelectedItemByKey(selCust);
          // The profile box is enabled only for a customer that has resource profiles turned on.
          if (!cust.isCustomerResourceProfilesEnabled()) {
            cboCustomerResourceProfiles.setEnabled(false);
          } else {
            cboCustomerResourceProfiles.setEnabled(true);
          }
        }
        if (selCustResourceProf != null) {
            cboCustomerResourceProfiles.setSelectedItemByKey(selCustResourceProf);
        }
    } finally {
        unLock();
    }
	}
}
