/*
 * Base for objects that carry an action type code (activate, modify, deactivate, keep or config
 * group), which starts as KEEP. computeActionType derives the code from the persistent and deleted
 * state, and every call to setActionTypeCode resets the modified flag from whether the code
 * changed.
 */
package strata.common.bo;

import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlTransient;

/**
 * ConfigurationActionBO
 *
 */

@XmlTransient
public abstract class ConfigurationActionBO 
  extends ActionBO
  implements ConfigurationAction
{

  @XmlElement(nillable=true)
  public int actionTypeCode = KEEP;

  public void setActionTypeCode(int typeCode){
    int prevCode = actionTypeCode;
    actionTypeCode = typeCode;
    // The flag follows the change: setting MODIFY over KEEP sets it true, while setting the
    // current code again sets it false.
    setIsModified(prevCode != typeCode);
  }

  public int getActionTypeCode(){
    return actionTypeCode;
  }

  public String getTypeName(){
    // The code indexes typeNames, so 1 gives MODIFY; a code outside 0 to 4 throws
    // ArrayIndexOutOfBoundsException.
    return typeNames[actionTypeCode];
  }

  public int getProcessingState(){
    return super.getProcessingState();
  }

  public boolean isActivate(){
    return actionTypeCode == ACTIVATE;
  }

  public boolean isModify(){
    return actionTypeCode == MODIFY;
  }

  public boolean isDeactivate(){
    return actionTypeCode == DEACTIVATE;
  }

  public boolean isKeep(){
    return actionTypeCode == KEEP;
  }
 
  public boolean isConfigGroup() {
    return actionTypeCode == CONFIG_GROUP;
  }


  public String toString(){
    return getClass().getName() + ": [OID=" + getOID() +
      ", state=" + getStateName() +
      ", type=" + getTypeName() + "]";
  }


  public void computeActionType(){
    // A persistent object becomes MODIFY when its graph changed and it is not deleted, and
    // DEACTIVATE when it is deleted; otherwise its code is kept. A new object becomes ACTIVATE
    // unless it is deleted, in which case its code stays as it was.
    if (isPersistent()) {
      // user has modified the graph
      if (graphModified() && !isDeleted()) {
        setActionTypeCode(MODIFY);
      }
      // user has deleted the object
      else if (isDeleted()) {
        setActionTypeCode(DEACTIVATE);
      }
    }
    // object is new
    else {
      // not deleted: activate it
      if (!isDeleted()) {
        setActionTypeCode(ACTIVATE);
      }
    }
  }
  
}
