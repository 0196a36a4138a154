package strata.common.bo;

/**
 * 
 * ConfigurationAction
 * 
 * ConfigurationActions are used to control the generation of commands by the
 * GenerationEngine. Today a ConfigurationAction can be considered the same
 * as a Domain Object but that is not required by the interface.
 * 
 *
 */
public interface ConfigurationAction extends Action, ConfigurationActionConstants {

   // this value is persistent
   public int getActionTypeCode();
   /**
    * Takes one of the ConfigurationActionConstants codes, stored as its number.
    */
   public void setActionTypeCode(int typeCode);

   public boolean isProcessed();
   // convenience checks of the action type code
   public boolean isActivate();
   /**
    * Each of these checks is true for exactly one action type code.
    */
   public boolean isModify();
   public boolean isDeactivate();
   public boolean isKeep();
   
}
