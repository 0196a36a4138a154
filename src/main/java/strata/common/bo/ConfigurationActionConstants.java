package strata.common.bo;

/**
 * ConfigurationActionConstants
 * 
 *
 */

public interface ConfigurationActionConstants {

  // these numeric values are persistent
  public static final int ACTIVATE = 0;
  public static final int MODIFY = 1;
  public static final int DEACTIVATE = 2;
  public static final int KEEP = 3;  // no changes
  /**
   * Each code is its own index into typeNames, so a new code needs the next number and a name at
   * that position.
   */
  public static final int CONFIG_GROUP = 4;  // for CONFIG_GROUPs   

  // note: keep these in sync with the constants above
  public static final String[] typeNames = {
    "ACTIVATE",
    "MODIFY",
    "DEACTIVATE",
    "KEEP",
    "CONFIG_GROUP"
    };
  

}
