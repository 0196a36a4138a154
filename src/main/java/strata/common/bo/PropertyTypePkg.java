/*
 * Business object for a package of property types, keyed by propertyTypePkgSID, with an optional
 * parent package ID and a code exposed as its name. The interface accessors map onto public
 * fields: getID and setID use the key, and getName and setName use propertyTypePkgCode. size and
 * iterator walk propertyTypes, and rulesSize and rulesIterator walk rules. Both collections start
 * null, so they must be assigned before those calls. Subscriber service definitions start as an
 * empty collection.
 */
package strata.common.bo;

import java.util.Iterator;

public class PropertyTypePkg extends BO implements strata.util.PropertyTypePkg {
    
	  static final long serialVersionUID = 8238188425129288611L;

  public PropertyTypePkg() {
        setBOKey(new PropertyTypePkgBOKey());
    }

    public PropertyTypePkg(PropertyTypePkgBOKey key) {
        setBOKey(key);
    }

    public PropertyTypePkg(Integer propertyTypePkgSID) {
        this(new PropertyTypePkgBOKey(propertyTypePkgSID));
    }

    public PropertyTypePkgBOKey getKey() {
        return (PropertyTypePkgBOKey) getBOKey();
    }


  public void setID(Integer id) {
    this.getKey().propertyTypePkgSID = id;
  }

  public Integer getID() {
    return this.getKey().propertyTypePkgSID;
  }

  public void setParentID(Integer id) {
    this.parentPkgSID = id;
  }

  public Integer getParentID() {
    return this.parentPkgSID;
  }

  public void setName(String name) {
    this.propertyTypePkgCode = name;
  }

  public String getName() {
    return this.propertyTypePkgCode;
  }

  public int size() {
    return this.propertyTypes.size();
  }

  public int rulesSize() {
    return this.rules.size();
  }

  public Iterator rulesIterator() { 
    return this.rules.iterator();
  }

  public Iterator iterator() { 
    return this.propertyTypes.iterator();
  }
  
  public BOCollection getSubscriberServiceDefs(){
      return this.sbsSvcDefs;
  }
  
  public void setSubscriberServiceDefs(BOCollection svcs){
      this.sbsSvcDefs = svcs;
  }
  public String propertyTypePkgCode;
  public Integer parentPkgSID;
  public BOCollection propertyTypes;
  public BOCollection rules;
  public BOCollection sbsSvcDefs = new BOCollection();
 
}
