package strata.util;

import java.util.HashMap;
import java.util.List;

import strata.common.gui.PropTypeComboBox;
import strata.common.service.admin.AdminManager;

/**
 * Keeps the service provider, switch and customer boxes consistent. Each box is filtered by what
 * is selected in the others (and by the switch types, when set); any of the boxes may be null.
 */
public class CustomerSwitchMediator {

  protected PropTypeComboBox cboCustomer;
  protected PropTypeComboBox cboSwitch;
  protected PropTypeComboBox cboServProv;
  protected List switchTypes;
  private boolean locked = false;

  public CustomerSwitchMediator(PropTypeComboBox cboCustomer,
                                PropTypeComboBox cboSwitch,
                                PropTypeComboBox cboServProv)
  {
    this.cboCustomer = cboCustomer;
    this.cboSwitch = cboSwitch;
    this.cboServProv = cboServProv;
  }

  public void lock() {
    locked = true;
  }

  public void unLock() {
    locked = false;
  }

  public boolean isLocked() {
    return locked;
  }

  public void setSwitchTypes(List switchTypes) {
    this.switchTypes = switchTypes;
  }

  public List getSwitchTypes() {
    return switchTypes;
  }

  /**
   * Reloads every box from the current selections.
   */
  public void mediate() {
    mediate(null);
  }

  /**
   * Reloads the boxes other than c, the one the user changed, from the current selections.
   */
  public void mediate(PropTypeComboBox c) {
    // While locked, nested calls (from the reloads below) return at once.
    if (isLocked())
        return;

    try {
        lock();
        Object selServProv = null;
        Object selCust = null;
        Object selSwitch = null;

        // "UNASSIGNED" counts as no selection.
        if (cboServProv != null && !"UNASSIGNED".equals(cboServProv.getKeyValue())) {
            selServProv = cboServProv.getKeyValue();
        }
        if (cboSwitch != null) {
            selSwitch = cboSwitch.getKeyValue();
        }
        if (cboCustomer != null && !"UNASSIGNED".equals(cboCustomer.getKeyValue())) {
            selCust = cboCustomer.getKeyValue();
            // A selected customer replaces the provider choice with that customer's own provider.
            if (StringUtil.isNotEmpty((String)selCust)) {
                selServProv = AdminManager
                    .getAdminManager()
                    .getServiceProviderOfCustomer(new Integer((String) selCust))
                    .toString();
            }
        }

        // Each box's filter leaves out its own selection.
        HashMap servProvMap = new HashMap();
        HashMap switchMap = new HashMap();
        HashMap custMap = new HashMap();
        if (selCust != null) {
            servProvMap.put("pkCustomer", selCust);
            switchMap.put("pkCustomer", selCust);
        }
        if (selSwitch != null) {
            servProvMap.put("pkSwitch", selSwitch);
            custMap.put("pkSwitch", selSwitch);
        }
        if (selServProv != null) {
            switchMap.put("servProvID", selServProv);
            custMap.put("servProvID", selServProv);
        }
        if (switchTypes != null) {
            servProvMap.put("switchTypes", switchTypes);
            switchMap.put("switchTypes", switchTypes);
            custMap.put("switchTypes", switchTypes);
        }
        // The box that triggered the call is not reloaded. An empty filter loads "ALL".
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
        // After the reloads, the selections are set again by key.
        if (selServProv != null && cboServProv != null) {
            cboServProv.setSelectedItemByKey(selServProv);
        }
        if (selSwitch != null && cboSwitch != null) {
            cboSwitch.setSelectedItemByKey(selSwitch);
        }
        if (selCust != null) {
            cboCustomer.setSelectedItemByKey(selCust);
        }
    } finally {
        unLock();
    }
  }
}
