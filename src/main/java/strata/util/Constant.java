/*
 * Holds shared string keys for the domain, service profile, the en_US locale, call pickup kinds
 * and child configs, and web service order errors. It also holds a forty-character limit, stored
 * as a boxed Integer.
 */
package strata.util;

public class Constant {
  public static final String DOMAIN = "DOMAIN";
  public static final String SERVICE_PROFILE = "SP";
  public static final String EN_US = "en_US";
  public static final Integer MAXIMUM_NUMBER_OF_CHARACTERS = 40;
  public static final String CALLPICKUP = "CALLPICKUP";
  public static final String DN_CALL_PICKUP = "DN";
  public static final String GROUP_CALL_PICKUP = "GROUP_CALL_PICKUP";
  public static final String DIRECTED_CALL_PICKUP = "DIRECTED_CALL_PICKUP";
  public static final String TARGETED_CALL_PICKUP = "TARGETED_CALL_PICKUP";
  public static final String CALL_PICKUP_SP_CHILD_CONFIG = "CALLPICKUPSPs";
  public static final String WS_ORDER_CREATION_ERROR = "WS_ORDER_CREATION_ERROR";
  public static final String WS_ORDER_FAILED_ERROR = "WS_ORDER_FAILED_ERROR";
  public static final String WS_ORDER_VALIDATION_ERROR = "WS_ORDER_VALIDATION_ERROR";

}
