package strata.common.bo;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

/**
 * A <Code>ServerSwitch</Code> associates a configuration server with a switch.
 */
public class ServerSwitch extends ModelBO implements PropertyChangeListener {
   static final long serialVersionUID = -7860249482408644774L; 

	/**
	 * Switch ID
	 */
	 private String switchID; 

	/**
	 * Switch Type Code
	 */
	 private String switchtype; 

	/**
	 * ServerType
	 */	 
	private String serverType;
	

	
	/**
	 * Instantiates a <Code>ServerSwitch</Code> with an empty BO key.
	 */
	public ServerSwitch()
	{
		setBOKey (new ServerSwitchBOKey ());	
	}

	
	/**
	 * Creates a <Code>ServerSwitch</Code> and sets it's BO key values.
	 */
	public ServerSwitch(ServerSwitchBOKey boKey)
	{
		setBOKey (boKey);
	}
	
	/**
	 * Creates a new <Code>ServerSwitch</Code> object from a server key and a switch key.
	 */
	public ServerSwitch(Integer pkServer, Integer pkSwitch)
	{
		this(new ServerSwitchBOKey(pkServer, pkSwitch));		
	}

	/**
	 * Creates a new <Code>ServerSwitch</Code> object from a server key, a switch key,
	 * the switch ID and the switch type code.
	 */
    public ServerSwitch(Integer pkCust, Integer pkSwitch, String switchID, String switchType)
	{
		this(pkCust, pkSwitch);

		//initialize the settings
		this.switchID = switchID;
		switchtype = switchType;
		
	}
	
	/**
	 * Returns <Code>ServerSwitchBOKey</Code> object ID.
	 * @return ServerSwitchBOKey
	 */
	public ServerSwitchBOKey getKey()
	{
		return (ServerSwitchBOKey) getBOKey();
	}
	

	/**
	 * Gets the config server's ID.
	 * @return pkConfigServer
	 */
	public Integer getPkConfigServer() {
		return getKey().getPkConfigServer();
	}
	
	/**
	 * Sets the config server's ID.
	 * @param pkConfigServer
	 */
	public void setPkConfigServer(Integer pkConfigServer) {
		// The key changes only when the value differs.
		if (didItChange(getPkConfigServer(), pkConfigServer))
			getKey().setPkConfigServer(pkConfigServer);
	}
	
	/**
	 * Gets the switch model's package ID.
	 * @return pkSwitch
	 */
	public Integer getPkSwitch() {
		return getKey().getPkSwitch();
	}
	
	/**
	 * Sets the switch model's package ID.
	 */
	public void setPkSwitch(Integer pkSwitch) {
		if (didItChange(getPkSwitch(), pkSwitch))
			getKey().setPkSwitch(pkSwitch);
	}
	
	
	/**
	 * Creates a new, empty <Code>ServerSwitch</Code>
	 */
	public ServerSwitch copy() {
		ServerSwitch result = new ServerSwitch();
		return result;
	}


	public String getSwitchID()
	{
		return switchID;
	}
	
	public void setSwitchID(String cid)
	{
		switchID = cid;
	}
	public String getSwitchTypeCode()
	{
		return switchtype;
	}
	
	public void setSwitchTypeCode(String cid)
	{
		switchtype = cid;
	}
	

	public String getServerType() {
		return serverType;
	}

	public void setServerType(String serverType) {
		//only change if different
		if (didItChange(this.serverType, serverType)) {
			this.serverType = serverType;
		}
	}

	public boolean isMEPServer() {
		// serverType must be set first, or this throws NullPointerException; the match is exact
		// and case-sensitive.
		return getServerType().equals ("MEPS");
	}
	public boolean isConfigServer() {
		// Same null and case rules as isMEPServer.
		return getServerType().equals ("CONFIG");
	}

	/**
	 * Propogates PropertyChangeEvents from the content of the subclass.
	 */
	@Override
	public void propertyChange(PropertyChangeEvent evt) {
		// Re-fires the received event unchanged from this object.
		firePropertyChange (evt);
	}

	/**
 	 *
 	 * Remove the switch from this <Code>ServerSwitch</Code>
 	 */
	public void removeSwitch() {
   		// Writes the key field directly, with no change check, and always marks the object
   		// modified.
   		getKey().pkSwitch = null; 
                setIsModified(true);
	}
	public void addSwitch(Integer pkConfigServer,Integer pkSwitch) {
		// Clearing first means a null pkSwitch leaves no switch rather than the previous one.
		removeSwitch();
		getKey().setPkConfigServer (pkConfigServer);
   		if (pkSwitch != null)
            	getKey().setPkSwitch (pkSwitch);
            	// Runs whether or not pkSwitch is null; only the setPkSwitch call depends on the
            	// if.
            	setIsModified(true);
	}

    /**
     * Deletion flag, kept apart from the key and the modified state; false until set.
     */
    private boolean deleteServerSwitch=false;
           
    public void setDeleteServerSwitch(boolean value){
          this.deleteServerSwitch=value;    
    }
    
    public boolean isBeingDeleted(){
	 
     if(deleteServerSwitch){
              
              return true; 
          }
          else
          return false;
     }
        
}
