/*
 * Declares the "configChange" audit type, but both static lookups throw Unimplemented, so any
 * caller that asks this class for a param set or index types gets an exception.
 */
package strata.common.service.auditTrail;

import java.util.HashMap;

import strata.util.ParamSet;
import strata.util.PropertyType;
import strata.util.Unimplemented;

public class ConfigChange
extends ServiceActionEvent {
  public static String AUDIT_TYPE = "configChange";

  public static ParamSet getParamSet() {
    throw new Unimplemented("getParamSet stub");
  }

  public static HashMap<String, PropertyType> getIndexPropertyTypes() {
    throw new Unimplemented("extend getIndexPropertyTypes()");
  }
}
