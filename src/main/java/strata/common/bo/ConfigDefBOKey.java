/*
 * Key for a config definition: config code plus switch type, both null after the no-argument
 * constructor.
 */
package strata.common.bo;

/**
 * Class ConfigDefBOKey
 */
public class ConfigDefBOKey extends BOKey {
	static final long serialVersionUID = 7100672946989501250L;

	public String configCode;
	public String switchType;
	
	public ConfigDefBOKey() {}
	
   /**
    * @param configCode
    * @param switchType
    */
   public ConfigDefBOKey(String configCode, String switchType) {
      this.configCode = configCode;
      this.switchType = switchType;
   }


}
