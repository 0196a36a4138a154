package strata.nortel.bo;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;

import strata.common.bo.Config;
import strata.common.bo.ConfigAttribute;
import strata.common.bo.ModelBO;
import strata.util.ConfigManager;
import strata.util.PropertyTypeException;

/*
 * Represents a Nortel MediaGateway.
 *
 *
 */
public class MediaGateway extends ModelBO implements ConfigManager {
	
	/** Serial version UID for this class. */
	static final long serialVersionUID = -3716728258225035092L;
	
	/** The config code for this object. */
	public static final String CONFIG_CODE = "MG";

	/** The switch type for this object. */
	public static final String SWITCHTYPE = "DMS100";
	
	/** Constant for a string that represents the different types
	 * of MG Controls that are currently supported */
	static final String[] mgTypesCurrentlySupported = {"mgcp"};
		
	/** Name of this Media Gateway */
	public String name;
	
	/** Config object that manages the attribute settings.  */
	public Config p_config;
	
	/** The configSID. */
	public Integer configSID;

	/** The enterprise SID assigned to the parent gateway controller. */
	public Integer gwcSID;
	
	/** The name of the parent gateway controller. */
	public String parGwcName;
	
	/** The gatewayController to which this media gateway belongs. */
	private GatewayController parGWC;
	
	/*
	 * Default Constructor.
	 */
	public MediaGateway() {

		// The key starts with a null mgSID. No Config is built here; getConfig() creates one on
		// first use.
		this(new MediaGatewayBOKey());
		

	}

	/*
	 * Constructor
	 * @param name Name for this object
	 */
	public MediaGateway(String name) {
		
		this();
		this.name = name;
		// Only this constructor builds the Config up front.
		this.p_config = createConfig();

	}


	public MediaGateway(GatewayController parGWC) {
		
		// The cast picks the String constructor. A bare null would be ambiguous among the three
		// single-argument constructors. The name stays null, and this gateway is not added to the
		// parent's collection.
		this((String)null);
		this.parGWC = parGWC;
		
	}
	

	public MediaGateway(MediaGatewayBOKey mgBOKey) {
		
		this.setBOKey(mgBOKey);
		
	}

	/** Returns the key of this MediaGateway. */
	public MediaGatewayBOKey getKey(){

		return (MediaGatewayBOKey) this.getBOKey();
		
	}

	/** Returns the SID held by the key. */
	public Integer getSID(){
		
		return this.getKey().mgSID;
		
	}

	public Integer getGWCSID(){

		return this.gwcSID;
	}

	public Integer getConfigSID() {
	
		return this.configSID;
	}
	
	public String getName() {
		return this.name;
	}

	
	/*
	 * Returns the name as the description.
	 */
	@Override
	public String getDescription(){
		
		return getName();
		
	}
	
	/**
	 * Marks the name as modified and changes the value.
	 *
	 * @param name  	The name of the MediaGateway.
	 */
	public void setName(String name) {
		if (didItChange(this.name, name)) {
			String oldName = this.name;
			this.name = name;
			setIsModified(true);
			// Listeners must use "mediaGateway.name"; GatewayController fires plain "name".
			firePropertyChange("mediaGateway.name", oldName, name);
		}
	}
	
	// *****************
	// *** The Config interface **********
	// ***************************
	

	/** Get the Config for this object.  */
	@Override
	public Config getConfig(){
		
		// Every config accessor goes through this method, so callers never see a null Config.
		if (p_config != null) return p_config;
		
		this.p_config = createConfig();
		
		return this.p_config;
		
	}

	/** When its ready to activate return true. */
	@Override
	public boolean isReady(){

		// getConfig() may create the Config here. The null check must come before equals to avoid
		// a NullPointerException.
		if (this.getConfig().validationMessagesExist() // validationMsgs exist.
				|| this.name == null // a name is not assigned.
				|| this.name.equals("")){  // the name is not set.
			return false;
		}


		return true;
		
	}

	
	/**
	 * Returns a Config.
	 */
	@Override
	public Config createConfig(){
		
		return new Config(CONFIG_CODE, SWITCHTYPE);
		
	}

	/** Get the pkCustomer assigned to this object. */
	@Override
	public Integer getPkCustomer() {

		// Callers reaching this object through the interface must not ask for these values.
		throw new UnsupportedOperationException();
		
	}
	
	/** Get the ParentSwitch assigned to this object. */
	@Override
	public Integer getPkSwitch() {

		throw new UnsupportedOperationException();
		
	}

	// ***************
	// *************************

	/** ConfigManager interface */
	public Collection getProperties(){

		return getConfig().getProperties();
		
	}

	public String[] getPropertyValues(){

		return getConfig().getPropertyValues();
		
	}

	public String getPropertyValue(String propName){

		return getConfig().getPropertyValue(propName);
		
	}

    public void setGatewayController(GatewayController parGWC) {
        this.parGWC = parGWC;
    }
    
    public GatewayController getGatewayController() {
        return parGWC;
    }

	public void setPropertyValues(String[] props)throws PropertyTypeException{

		getConfig().setPropertyValues(props);
		
	}

	public void setPropertyValue(String name, String value)throws PropertyTypeException{

		getConfig().setPropertyValue(name, value);
		
	}
	
	
	public boolean isSupported() {
		// The match ignores case, so "MGCP" counts. A missing value is null, and
		// equalsIgnoreCase(null) returns false.
		String protocolType = this.getConfig().getPropertyValue("mgProtocolType");

		for (int i = 0; i < mgTypesCurrentlySupported.length; i++) {
			if (mgTypesCurrentlySupported[i].equalsIgnoreCase(protocolType))
				return true;
		}
		return false;
		
	}

	/** Return true if this MG is in the create pending state. */
	public boolean isActivate(){
		
		// getAction() must be non-null. The same holds for isModify and isDeactivate.
		return getConfig().getAction().isActivate();
		
	}

	/** Return true if this MG is in the modify pending state. */
	public boolean isModify(){
		
		return getConfig().getAction().isModify();
		
	}

	/** Return true if this MG is in the delete pending state. */
	public boolean isDeactivate(){
		
		return getConfig().getAction().isDeactivate();
		
	}
	
	/**
	 * Returns the name of the parent gateway controller.
	 *
	 * @return String with parent gwc name.
	 */
	public String getGatewayControllerName() {
		return this.parGwcName;
	}

	/**
	 * Sets the name of the parent gateway controller.
	 *
	 * @param parGwcName The name of the parent gateway controller.
	 */
	public void setGatewayControllerName(String parGwcName) {
		// Stored apart from parGWC. Setting one does not update the other.
		this.parGwcName = parGwcName;
	}

    /*
     * Return a Collection of any Properties that have values along with their
     * values
     */
    public Collection getPropertiesWithValues() {
        Collection toReturn = new ArrayList();
        Iterator iter = this.getProperties().iterator();
        while (iter.hasNext()) {
            ConfigAttribute cfgAttr = (ConfigAttribute) iter.next();
            // Attributes with a null or empty value are skipped. The kept ones stay in the order
            // getProperties() returns them.
            if (cfgAttr.getValue() != null && !cfgAttr.getValue().equals("")) {
                toReturn.add(cfgAttr);
            }
        }
        return toReturn;
    }	
    

}
