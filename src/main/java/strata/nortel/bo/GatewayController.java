package strata.nortel.bo;

import java.util.ArrayList;
import java.util.Iterator;

import strata.common.bo.BOCollection;
import strata.common.bo.ModelBO;

/**
 * Represents Gateway Controller.
 * 
 */
public class GatewayController extends ModelBO implements Cloneable {

	/** Serial Version UID */
	static final long serialVersionUID = 1604478377964975114L;
	
	/** Constant for a string that represents the different types
	 * of GateWay Controls that are currently supported */
	static final String[] gwcTypesCurrentlySupported = {"7"};
		
	/** Name of this GatewayController */
	public String name;

	/** Name of the parent switch */
	public Integer pkSwitch;
	
    /** Gateway Controller node. */
    public String node;
    
    /** Gateway Controller IP Address. */
    public String ipAddress;

	/** Capacity of this gatewayController. */
    public Integer capacity;

	/** Gateway Controller's capabilities. */
    public ArrayList capabilityTypes;


    /** the BOCollection of MediaGateways contained by this GatewayController. */
	public BOCollection mediaGateways = new BOCollection();

	/*
	 * Constructor
	 *
	 */
	public GatewayController() {

		// The no-argument key leaves gwcSID null, so getSID() returns null until a key carrying a
		// SID is set.
		this(new GatewayControllerBOKey());
		

	}

	/*
	 * Constructor
	 * @param name Name for this object
	 */
	public GatewayController(String name) {
		
		// this() runs first so the key exists. The name is then assigned directly, which neither
		// marks the object modified nor fires a property change.
		this();
		this.name = name;
		
	}


	public GatewayController(GatewayControllerBOKey gwcBOKey) {
		
		this.setBOKey(gwcBOKey);
		
	}

	/** Returns the key of this GatewayController. */
	public GatewayControllerBOKey getKey(){

		// Throws ClassCastException if setBOKey was given a key of another type.
		return (GatewayControllerBOKey) this.getBOKey();
		
	}

	/** Returns the SID held by the key. */
	public Integer getSID(){
		
		return this.getKey().gwcSID;
		
	}

	public String getName() {
		return this.name;
	}

	/**
	 * Marks the name as modified and changes the value.
	 *
	 * @param name  	The name of the GatewayController.
	 */
	public void setName(String name) {
		// Setting the same value is a no-op. The modified flag and the event follow only a change
		// that didItChange reports.
		if (didItChange(this.name, name)) {
			String oldName = this.name;
			this.name = name;
			setIsModified(true);
			firePropertyChange("name", oldName, name);
		}
	}
	
	public Integer getPkSwitch() {
		return this.pkSwitch;
	}
	/**
	 * Marks the pkSwitch as modified and changes the value.
	 *
	 * @param pkSwitch Value to set for pkSwitch field
	 */
	public void setPkSwitch(Integer pkSwitch) {
		if (didItChange(this.pkSwitch, pkSwitch)) {
			Integer oldPkSwitch = this.pkSwitch;
			this.pkSwitch = pkSwitch;
			setIsModified(true);
			firePropertyChange("pkSwitch", oldPkSwitch, pkSwitch);
		}
	}

	/**
	 * Adds the given MediaGateway to the gateway controller.
	 * @param mg  The given MediaGateway to be added.
	 */
	public void addMediaGateway(MediaGateway mg) {
	
		// A gateway already in the collection is ignored. The back-reference is not reset and no
		// second event fires.
		if (this.mediaGateways.contains(mg)) return;

		this.mediaGateways.add(mg);
		// Links the gateway back so that mg.getGatewayController() returns this controller.
		mg.setGatewayController(this);
		setIsModified(true);
		fireModelChange("mediaGateway.added");

	}	

	/**
	 * Removes the given MediaGateway from the gateway controller.
	 * @param mg  The MediaGateway to be removed from service.
	 */
	public void removeService(MediaGateway mg) {
	
		if (!this.mediaGateways.contains(mg)) return;

		// Only this controller's collection changes here. Unlike the add event, this event carries
		// the removed gateway.
		this.mediaGateways.remove(mg);
		setIsModified(true);
		fireModelChange("mediaGateway.removed", mg);
		
	}

	
	/** Return true if this GWC is supported. */
	public boolean isSupported() {

		// capabilityTypes must be non-null here. Matching uses equals, so an entry must be the
		// String "7", not a number.
		for (int i = 0; i < gwcTypesCurrentlySupported.length; i++) {
			if (this.capabilityTypes.contains(gwcTypesCurrentlySupported[i]))
				return true;
		}
		return false;
		
	}


	
	/** 
	* Returns mediaGateway with name that matches the given MG name.
 	* Returns null if none found.
 	*/
	public MediaGateway getMediaGateway(String name) {
		
		Iterator iter = this.mediaGateways.iterator();
		while (iter.hasNext()) {
			MediaGateway mg = (MediaGateway) iter.next();
			// A gateway with a null name throws NullPointerException. A null argument never
			// matches, and the first match wins.
			if (mg.name.equals(name)) {
				return mg;
			}
		}
		return null;
	
	}


	public BOCollection getMediaGateways() {
		return mediaGateways;
	}

	public void setMediaGateways(BOCollection mediaGateways) {
		// Replaces the collection without marking the object modified or firing an event. The
		// plain setters below behave the same way.
		this.mediaGateways = mediaGateways;
	}

	public Integer getCapacity() {
		return capacity;
	}

	public void setCapacity(Integer capacity) {
		this.capacity = capacity;
	}

	public String getIpAddress() {
		return ipAddress;
	}

	public void setIpAddress(String ipAddress) {
		this.ipAddress = ipAddress;
	}

	public String getNode() {
		return node;
	}

	public void setNode(String node) {
		this.node = node;
	}

	public ArrayList getCapabilityTypes() {
		return capabilityTypes;
	}

	public void setCapabilityTypes(ArrayList capabilityTypes) {
		this.capabilityTypes = capabilityTypes;
	}


}
