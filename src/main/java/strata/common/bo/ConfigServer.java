package strata.common.bo;

import java.util.Collection;
import java.util.List;

/**
 * Business object for a config server.
 */
public class ConfigServer extends BO {
	

   static final long serialVersionUID = 3873747306596583498L;
   

   //The ConfigServer uses a String to keep track of the type of the server.
   public static final String CONFIG = "CONFIG"; 
   
   
   public String name = "";
   public String description = "";
   public boolean isEnabled = true;
   public String protocol = "";
   public String ipAddress = "";
   public Integer port;
   public BOCollection connections = new BOCollection();
   public BOCollection switches = new BOCollection();
   /**
    * isMEPServer and isConfigServer compare this exactly against MEP ("MEPS") and CONFIG.
    */
   public String serverType = ""; //MEPS or CONFIG
   
   public String userName = "";
   public String password = "";
   public Integer timeOut;
   /**
    * Compared against MEPAuth, SOPIAuth and LDAPAuth; an empty or other value matches none of the
    * is...Auth checks.
    */
   public String authType = ""; //MEP, SOPI or LDAP
   
   //Declared String constants for "enums"
   public static final String MEP = "MEPS";
   /**
    * The server type "MEPS" and the auth type "MEP" are separate constants and are not
    * interchangeable.
    */
   public static final String MEPAuth = "MEP";
   public static final String SOPIAuth = "SOPI";
   public static final String LDAPAuth = "LDAP";
   

   
   public ConfigServer() {
      setBOKey(new ConfigServerBOKey());
   }
   
 
   public ConfigServerBOKey getKey(){
      return (ConfigServerBOKey)getBOKey();
   }

   public Integer getPkConfigServer() {
      return getKey().pkConfigServer;
   }
   
   /**
    * A null field yields a new empty collection that is not stored in the field.
    */
   public Collection getSwitches() {
      if (switches == null) return new BOCollection();
      return switches;
   }
   
   public void addSwitch(ServerSwitch ss) {
      setIsModified(true);
      switches.add(ss);
   }
   
   public void removeSwitch(ServerSwitch ss) {
      setIsModified(true);
      switches.remove(ss);
   }
   
   public void removeSwitches() {
      setIsModified(true);
      switches.removeAll();
   }
   
   /**
    * @return
    */
   public Integer getSID() {
      return getPkConfigServer();
   }

   /**
    * @param name the name to set
    */
   public void setName(String name) {
      // Setters built on didItChange assign and mark the server modified only when the value
      // differs. Setting the same value leaves the modified flag as it was.
      if (didItChange(this.name, name)){
         setIsModified(true);
         this.name = name;
      }   
   }

   /**
    * @return the name
    */
   public String getName() {
      // Never returns null; a null name reads as "".
      if (this !=null){
         if (name != null) {
           return name;
         } else {
            return "";
         }
      }else{
        return ""; 
      }      
   }

   /**
    * @param description the description to set
    */
   public void setDescription(String description) {
      
      if (didItChange(this.description, description)){
         setIsModified(true);
         this.description = description;
      }
      
      
   }
   /**
    * @return the isEnabled
    */
   public boolean getIsEnabled() {
      return isEnabled;
   }
   /**
    * @param flag the isEnabled to set
    */
   public void setIsEnabled(boolean flag) {
      // Same rule as the other setters: the flag is raised only on a real change.
      if (flag!=isEnabled){
         setIsModified(true);
         this.isEnabled = flag;
      }
   }

   public void setIsModified(boolean what){
      super.setIsModified(what);
   }
   
   /**
    * @return the description
    */
   public String getDescription() {
      if (description == null) return "";
      return description;
   }

   
   public String toString() {
      return "Config Server: " + getName() + "(" + getDescription() + ")";
   }
   /**
    * @return the connections
    */
   public List getConnections() {
      return connections;
   }
   
   /**
    * Unlike removeSwitch, this does not mark the server modified.
    */
   public void removeConnection(strata.common.bo.SwitchConnectionBO conn) {
      connections.remove(conn);
   }

   /**
    * @return
    */

   public boolean validate() throws BOException {
      // Always true; no field is checked.
      return true;
   }

	/**
	 * @return the protocol
	 */
	public String getProtocol() {
		return protocol;
	}

	/**
	 * @param protocol the protocol to set
	 */
	public void setProtocol(String protocol) {
	   if (didItChange(this.protocol, protocol)){
	   	setIsModified(true);
	   	this.protocol = protocol;
		}
		
		
	}

	/**
	 * @return the ipAddress
	 */
	public String getIpAddress() {
		return ipAddress;
	}

	/**
	 * @param ipAddress the ipAddress to set
	 */
	public void setIpAddress(String ipAddress) {
	   	if (didItChange(this.ipAddress, ipAddress)){
	   	setIsModified(true);
	   	this.ipAddress = ipAddress;
		}
		
	}

	/**
	 * @return the port
	 */
	public Integer getPort() {
		return port;
	}

	/**
	 * @param port the port to set
	 */
	public void setPort(Integer port) {
		if (didItChange(this.port, port)){
	   	setIsModified(true);
	   	this.port = port;
		}
		
	}
	
   public String getServerType() {
      // A null type is normalized to "" and stored, so the equals checks below never see null.
      if( this.serverType == null )
         this.serverType = "";
      
      return this.serverType;
   }
   
   /**
    * @param serverType
    */
   public void setServerType( String serverType ){
      // Assigns without touching the modified flag, unlike the other setters.
      this.serverType = serverType;
   }
   
   public boolean isMEPServer() {
      return this.getServerType().equals(MEP);
   }
   
   public boolean isConfigServer() {
      return this.getServerType().equals(CONFIG);
   }

   public String getAuthType() {
      return authType;
   }

   public void setAuthType(String authType) {
      if (didItChange(this.authType, authType)){
         setIsModified(true);
         this.authType = authType;
      }
   }

   public boolean isMEPAuth(){
      // The constant is on the left of equals, so a null authType gives false.
      return MEPAuth.equals(getAuthType());
   }
   public boolean isSOPIAuth(){
      return SOPIAuth.equals(getAuthType());
   }
   public boolean isLDAPAuth(){
      return LDAPAuth.equals(getAuthType());
   }
   
   
   /**
    * @return the userName
    */
   public String getUserName() {
      return userName;
   }

   /**
    * @return the password
    */
   public String getPassword() {
      return password;
   }
   
   /**
    * @return the timeOut
    */
   public Integer getTimeOut() {
      return timeOut;
   }

   /**
    * @param userName the userName to set
    */
   public void setUserName(String userName) {
      if (didItChange(this.userName, userName)){
         setIsModified(true);
         this.userName = userName;
      }
   }

   /**
    * @param password the password to set
    */
   public void setPassword(String password) {
      if (didItChange(this.password, password)){
         setIsModified(true);
         this.password = password;
      }
   }
   
   /**
    * @param timeOut the timeOut to set
    */
   public void setTimeOut(Integer timeOut) {
      if (didItChange(this.timeOut, timeOut)){
         setIsModified(true);
         this.timeOut = timeOut;
      }
   }
}
