/*
 * Business object for one IDP: its name, switch, customer, description, a list of IDPProperty
 * values, DPATCAT entries and ICM groups. The property list is built from the definitions
 * AdminManager supplies. reevaluateRequiredProperties then filters it by the enforceStnVerifyQuota
 * flag, so setting a property value or restoring a state can add or drop the verification
 * properties. IDPState snapshots the name and property values for change detection and restore.
 * Setters mark the object modified only when didItChange reports a difference.
 */
package strata.common.bo;

import java.beans.PropertyChangeEvent;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

import strata.common.service.admin.AdminManager;
import strata.common.service.event.EventRegistry;
import strata.util.ParamSet;
import strata.util.Property;
import strata.util.PropertyContainer;
import strata.util.PropertyDef;
import strata.util.PropertyTypeException;
import strata.util.PropertyUtil;
import strata.util.SequenceComparator;

/**
 * Value holder that ICMGroupIDP reads and writes through its getters and setters.
 */
public class IDP extends ModelBO implements PropertyContainer {

  static final long serialVersionUID = -959919390382669633L;

  public Integer pkSwitch;

  public String switchName = "";

  public Integer pkCustomer;

  /**
   * Holds the customer key as it was before the most recent change made through setPkCustomer.
   */
  private Integer formerPkCustomer;

  /** Name of idp */
  public String idpName = "";

  /**
   * Live list of IDPProperty values, filtered by propertyIsRequired and sorted with
   * SequenceComparator.DEFAULT after every reevaluation.
   */
  public BOCollection properties = new BOCollection();

  /**
   * Overwritten by every captureState call, including the ones made by isDifferentState.
   */
  private IDPState lastCapturedState;

  /**
   * Lazily built cache with one default-valued IDPProperty per definition; built once per instance
   * and then reused as the template for reevaluation.
   */
  private Collection unfilteredPropertiesList;

  /**
   * A description of this IDP.
   * This is a String, not a SID.
   */
  public String origDescription;

  public BOCollection dpatcatList = new BOCollection();

  public BOCollection icmGroups = new BOCollection();

  /**
   * Creates a new IDP.
   */
  public IDP() {
    // Every constructor, including the String one, reaches IDP(IDPBOKey), so initProperties always
    // runs on construction.
    this(new IDPBOKey());
  }

  public IDP(IDPBOKey key) {
    setBOKey(key);
    initProperties();
  }

  public IDP(Integer pkIDP) {
    this(new IDPBOKey(pkIDP));
  }

  public IDP(String idpName) {
    this();
    this.idpName = idpName;
  }

  public IDPBOKey getKey() {
    return (IDPBOKey)getBOKey();
  }

  public void initProperties() {

    // Returns early once the list has entries, so a second call never duplicates entries. On a new
    // object the list is always empty, because the field initializer runs before the constructor
    // body.
    if (properties != null) {
      if (properties.size() > 0)
        return;
    }

    reevaluateRequiredProperties();
    Collections.sort(properties, SequenceComparator.DEFAULT);
  }

  public void setPkSwitch(Integer swit) {
    if (didItChange(pkSwitch, swit)) {
      pkSwitch = swit;
      setIsModified(true);
    }
  }

  public void setIDP(String value) {
    if (didItChange(idpName, value)) {
      // The change test sees the untrimmed value, while the trimmed one is stored.
      idpName = value.trim();
      setIsModified(true);
    }
  }

  public void setSwitchName(String name) {
    if (didItChange(switchName, name)) {
      switchName = name;
      setIsModified(true);
    }
  }

  public String getSwitchName() {
    return switchName;
  }

  public Integer getPkSwitch() {
    // Treats 0 the same as unset and returns null for both, even though the field itself may hold
    // 0.
    if (pkSwitch != null && pkSwitch.intValue() != 0) {
      return pkSwitch;
    }
    else
      return null;
  }

  public Integer getPkCustomer() {
    if (pkCustomer != null && pkCustomer.intValue() != 0) {
      return pkCustomer;
    }
    else
      return null;
  }

  public Integer getPkIDP() {
    return getKey().pkIDP;
  }

  public String getIDP() {
    return getIDPName();
  }

  public String getIDPName() {
    return idpName;
  }

  /**
   * First element is a Boolean verdict; on failure a second element carries a message key. Checks
   * stop at the first failure, in the order name, switch, quota. Example: name "X", pkSwitch 5,
   * enforceStnVerifyQuota "Y" and stnVerifyQuota "  " yield [false, "VLD_VFYQUOTA_REQD"].
   */
  public Vector allRequiredFieldsEntered() {
    Vector results = new Vector();
    if (idpName == null || idpName.equals("")) {
      results.addElement(new Boolean(false));
      results.addElement("NO_CGRP");
    }
    else if (pkSwitch == null || pkSwitch.intValue() == 0) {
      results.addElement(new Boolean(false));
      results.addElement("NO_SWITCH");
    }
    else if (getPropertyValue("enforceStnVerifyQuota").equals("Y")
        && getPropertyValue("stnVerifyQuota").trim().equals("")) {
      results.addElement(new Boolean(false));
      results.addElement("VLD_VFYQUOTA_REQD");
    }
    else {
      results.addElement(new Boolean(true));
    }
    return results;
  }

  /**
   * Only the three verification properties can be optional, and only when enforceStnVerifyQuota is
   * exactly "N"; any other value keeps every property required.
   */
  public boolean propertyIsRequired(PropertyDef propertyDef) {
    if (getPropertyValue("enforceStnVerifyQuota").equals("N")) {
      if (propertyDef.getName().equals("stnVerifyQuota")
          || propertyDef.getName().equals("stnsVerifiedCount")
          || propertyDef.getName().equals("verifyDate")) {
        return false;
      }
    }
    return true;
  }

  public void addProperty(Property property) {
    getPropertiesConstructed().add(property);
  }

  public void removeProperty(Property property) {
    if (properties == null || property == null) {
      return;
    }
    properties.remove(property);
  }

  public void setProperties(Collection propertyCollection) {
    getPropertiesConstructed().addAll(propertyCollection);
  }

  public Collection getProperties() {
    return getPropertiesConstructed();
  }

  /**
   * Returns the live list itself, so whatever callers of getProperties add or remove changes this
   * IDP.
   */
  private Collection getPropertiesConstructed() {
    return properties ;
  }

  private Collection getUnfilteredProperties() {
    if (unfilteredPropertiesList != null)
      return unfilteredPropertiesList;

    unfilteredPropertiesList = new BOCollection();
    Iterator i = AdminManager.getAdminManager().getIDPPropertyDefs().iterator();
    while (i.hasNext()) {
      IDPPropertyDef def = (IDPPropertyDef)i.next();
      IDPProperty property = new IDPProperty(def);
      unfilteredPropertiesList.add(property);
    }
    return unfilteredPropertiesList;
  }

  /**
   * Interning both sides makes the identity test equal to a string equality test. A null name
   * throws NullPointerException.
   */
  public Property getProperty(String name) {
    Iterator i = properties.iterator();
    while (i.hasNext()) {
      IDPProperty p = (IDPProperty)i.next();
      if (p.getName().intern() == name.intern()) {
        return p;
      }
    }
    return null;
  }

  public String getPropertyValue(String name) {
    return PropertyUtil.getValue(this, name);
  }

  /**
   * Unknown names are ignored without an event. The change event fires before reevaluation, so
   * listeners may still see the old property set.
   */
  public void setPropertyValue(String name, String value) throws PropertyTypeException {

    IDPProperty p = (IDPProperty)getProperty(name);
    if (p != null) {
      String oldValue = p.getValue();
      p.setValue(value);
      PropertyChangeEvent evt = new PropertyChangeEvent(this, "idp.property.value",
          oldValue, value);
      firePropertyChange(evt);
      // Setting enforceStnVerifyQuota to "N" drops stnVerifyQuota, stnsVerifiedCount and
      // verifyDate. Setting it back re-adds them with their definition defaults, not their earlier
      // values.
      reevaluateRequiredProperties();
    }
  }

  /**
   * The add pass must come before the remove pass, because propertyIsRequired reads
   * enforceStnVerifyQuota from this same list.
   */
  public void reevaluateRequiredProperties() {
    Iterator i = getUnfilteredProperties().iterator();
    while (i.hasNext()) {
      Property p = (Property)i.next();
      IDPProperty prop = (IDPProperty)this.getProperty(p.getName());
      if (prop == null) {
        prop = new IDPProperty(p.getPropertyDef());
        addProperty(prop);
      }
    }
    Iterator i1 = getUnfilteredProperties().iterator();
    while (i1.hasNext()) {
      Property p = (Property)i1.next();
      IDPProperty cgp = (IDPProperty)this.getProperty(p.getName());
      if (!propertyIsRequired(p.getPropertyDef())) {
        // removeProperty returns without change when cgp is null.
        removeProperty((IDPProperty)cgp);
      }
    }
    Collections.sort(properties, SequenceComparator.DEFAULT);
  }

  public boolean isDifferentState(BOState state) {
    return captureState().isDifferentState(state);
  }

  public BOState captureState() {
    IDPState state = new IDPState(this);
    lastCapturedState = state;
    return state;
  }

  /**
   * Only property values are written back; reevaluating afterwards makes the list match the
   * restored enforcement flag.
   */
  public void setState(BOState state) {
    state.setStateOfBO(this);
    reevaluateRequiredProperties();
  }

  public IDPState getLastCapturedState() {
    return lastCapturedState;
  }

  /**
   * Snapshot of the IDP name plus one name/value state per property that was present when the
   * snapshot was taken.
   */
  public class IDPState implements BOState {

    private List idpPropertyStates = new ArrayList();

    private String idpName;

    public IDPState(IDP idp) {
      idpName = idp.getIDPName();

      Iterator i = idp.getProperties().iterator();
      while (i.hasNext()) {
        IDPProperty idpPrp = (IDPProperty)i.next();
        BOState state = idpPrp.computeState();
        idpPropertyStates.add(state);
      }
    }

    public void setStateOfBO(BO bo) {
      IDP idp = (IDP)bo;

      Iterator i = idpPropertyStates.iterator();
      while (i.hasNext()) {
        IDPProperty.IDPPropertyState idpPrpState = (IDPProperty.IDPPropertyState)i.next();
        IDPProperty prp = (IDPProperty)idp.getProperty(idpPrpState.getName());
        // Properties absent now, for example dropped as not required, are skipped rather than
        // re-created.
        if (prp == null)
          continue;
        prp.setState(idpPrpState);
      }
    }

    public String getIDPName() {
      return idpName;
    }

    public List getIDPPropertyStates() {
      return idpPropertyStates;
    }

    public BOState getIDPPropertyState(String propertyName) {
      Iterator i = idpPropertyStates.iterator();
      while (i.hasNext()) {
        IDPProperty.IDPPropertyState state = (IDPProperty.IDPPropertyState)i.next();
        if (state.getName().equals(propertyName)) {
          return state;
        }
      }
      return null;
    }

    /**
     * Reports a difference when the names differ, when the property counts differ, or when a
     * property in the other state is missing here or holds another value.
     */
    public boolean isDifferentState(BOState state) {
      IDPState paramState = (IDPState)state;

      if (!idpName.equals(paramState.idpName)) {
        return true;
      }

      if (getIDPPropertyStates().size() != paramState.getIDPPropertyStates().size()) {
        return true;
      }

      Iterator i = paramState.getIDPPropertyStates().iterator();
      while (i.hasNext()) {
        IDPProperty.IDPPropertyState paramPropState = (IDPProperty.IDPPropertyState)i.next();
        IDPProperty.IDPPropertyState prpState = (IDPProperty.IDPPropertyState)this.getIDPPropertyState(paramPropState
            .getName());
        if (prpState == null || prpState.isDifferentState(paramPropState)) {
          return true;
        }
      }

      return false;
    }
  }

  public void store() throws BOException {
    super.store();
  }

  /**
   * Asks listeners to clear cached IDP data for a customer by firing CLEAR_IDP_CACHE with
   * pkCustomer as a string parameter; a null customer sends nothing.
   */
  public static void sendIDPEvent(Integer pkCustomer) {
    if (pkCustomer == null)
      return;
    ParamSet ps = new ParamSet();
    ps.setParam("pkCustomer", pkCustomer.toString());
    EventRegistry.getEventRegistry().fireEvent("CLEAR_IDP_CACHE", ps);
  }

  /**
   * Retrieve a list of all DPATCAT data specific to THIS IDP It will always
   * return all possible values of DPATCAT (0-32). If dpatcatList has not been
   * created or is empty, it will create a new one.
   * 
   * @return BOCollection
   */
  public BOCollection getDpatcatList() {
    // CreateList if necessary
    if (dpatcatList == null || dpatcatList.size() == 0) {
      // The loop bounds 0 and 32 inclusive give 33 entries, each keyed by this IDP's pkIDP and its
      // index.
      dpatcatList = new BOCollection();
      for (int i = 0; i <= 32; i++) {
        DPATCAT dpc = new DPATCAT();
        dpc.setBOKey(new DPATCATBOKey(this.getPkIDP(), new Integer(i)));
        dpatcatList.add(dpc);
      }
    }
    return dpatcatList;
  }

  public void setPkCustomer(Integer pkCustomer) {
    // Example: changing the customer from null to 7 and then to 9 leaves formerPkCustomer at 7;
    // setting 9 again changes nothing.
    if (didItChange(pkCustomer, this.pkCustomer)) {
      this.formerPkCustomer = this.pkCustomer;
      this.pkCustomer = pkCustomer;
      setIsModified(true);
    }
  }

  public Integer getFormerPkCustomer() {
    return formerPkCustomer;
  }

  public String getDescription() {
    return this.origDescription;
  }

  public void setDescription(String v) {
    if (didItChange(this.origDescription, v)) {
      this.origDescription = v;
      setIsModified(true);
    }
  }

  /**
   * Returns the stored switch name; unlike ICMGroupIDP.getSwitchID, no SwitchManager lookup is
   * made.
   */
  public String getSwitchID() {
    return this.switchName;
  }

  public void resetProperties() {
    // After clearing, reevaluation refills every property with its definition default. The cached
    // definition list is reused, not reloaded.
    properties.clear();
    reevaluateRequiredProperties();
  }

  public BOCollection getIcmGroups() {
    return icmGroups;
  }

  public void setIcmGroups(BOCollection icmGroups) {
    // Stores the given collection itself, so later changes to it show through this IDP.
    this.icmGroups = icmGroups;
  }
  
  /**
   * @return a duplicate of this IDP with a fresh DPATCAT list and no ICM groups
   */
  public IDP copy() {
    IDP newIDP = (IDP) duplicate();
    // Nulling the list forces getDpatcatList to build 33 fresh entries keyed by the copy's own
    // pkIDP.
    newIDP.dpatcatList = null;
    newIDP.getDpatcatList();
    newIDP.icmGroups = new BOCollection();
    return newIDP;
    
  }

}
