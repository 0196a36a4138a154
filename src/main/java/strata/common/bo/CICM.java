package strata.common.bo;

/**
 * Models CICM SwitchServer class
 */
public class CICM extends BO
{
  static final long serialVersionUID = -7417129703161492466L;
  //model attributes
  public String name;
  /**
   * Fields are public. Assigning them directly bypasses the change test, and the modified flag
   * stays unset.
   */
  public String description;
  public String ipAddress;
  /**
   * port and proxyPort are primitive ints that default to 0, so their setters compare with !=
   * rather than didItChange.
   */
  public int port;
  public String username;
  public String password;
  public String gatewayName;
  public String proxyHost;
  public int proxyPort;
  public boolean useProxy;
  
  /**
   * Create a new instance
   */
  public CICM() 
  {
    // The default key leaves cicmSID unset, so getSID returns null until setSID is called.
    setBOKey(new CICMBOKey());
  }

  /**
   * Create a new instance
   * @param boKey the key
   */
  public CICM(CICMBOKey boKey)  {
    setBOKey(boKey);
  }

  /**
   * Retrieves the primary key for this item
   * @return the BOKey for this item
   */
  public CICMBOKey getKey() {
    return (CICMBOKey) getBOKey();
  }
  
  /**
   * Retrieves the unique identifier for this item.
   * @return the unique identifier
   */
  public Integer getSID() 
  {
    return getKey().getCICMSid();
  }
  
  /**
   * Sets the SID attribute
   * @param sid The new SID value  
   */
  public void setSID(Integer sid)
  {
    // Writes into the current key rather than replacing it; getSID reads this same field back.
    getKey().cicmSID = sid;
  }

  /**
   * Get the description
   * @return the description
   */
  public String getDescription() {
    return description;
  }
  
  /**
   * Set the Description
   * @param description the new CICM description
   */
  public void setDescription(String description) {
    // The modified flag is raised only when didItChange reports a difference, so setting the
    // current value again leaves the object unmodified.
    if (didItChange(this.description, description)) {
      this.description = description;
      setIsModified(true);
    }
  }

  /**
   * Get the IP address
   * @return The IP Address
   */
  public String getIPAddress() {
    return ipAddress;
  }

  /**
   * Set the IP Address
   * @param ipAddress IP address to set
   */
  public void setIPAddress(String ipAddress) {
    if (didItChange(this.ipAddress, ipAddress)) {
      this.ipAddress = ipAddress;
      setIsModified(true);
    }
  }

  /**
   * Retrieves the unique (business level) name
   * @return the unique name
   */
  public String getName() {
    return name;
  }

  /**
   * Set the unique (business level) name
   * @param name the new unique name
   */
  public void setName(String name) {
    if (didItChange(this.name, name)) {
      this.name = name;
      setIsModified(true);
    }
  }
  
  /**
   * Retrieves the password
   * @return The password for the CICM
   */
  public String getPassword() {
    return password;
  }
  
  /**
   * Sets the CICM class password
   * @param password The password for the CICM class
   */
  public void setPassword(String password) {
    if (didItChange(this.password, password)) {
      this.password = password;
      setIsModified(true);
    }
  }

  /**
   * Get the port
   * @return the port
   */
  public int getPort() {
    return port;
  }

  /**
   * Set the port
   * @param port the port
   */
  public void setPort(int port) {
    // A port of 0 is accepted as is; there is no range check here.
    if (this.port != port) {
      this.port = port;
      setIsModified(true);
    }
  }

  /**
   * Get the username
   * @return The username 
   */
  public String getUsername() {
    return username;
  }

  /**
   * Set the username 
   * @param username the username
   */
  public void setUsername(String username) {
    if (didItChange(this.username, username)) {
      this.username = username;
      setIsModified(true);
    }
  }

  /**
   * Get the CICM gateway name
   * @return the CICM gateway name
   */
  public String getGatewayName() {
    return gatewayName;
  }

  /**
   * Set the gateway name
   * @param name the gateway name
   */
  public void setGatewayName(String name) {
    if (didItChange(gatewayName, name)) {
      gatewayName = name;
      setIsModified(true);
    }
  }
  
  /**
   * Get the proxy host name
   * @return the proxy host name
   */
  public String getProxyHost() {
    return proxyHost;
  }

  /**
   * Set the proxy host name
   * @param name the proxy host name
   */
  public void setProxyHost(String name) {
    if (didItChange(proxyHost, name)) {
      proxyHost = name;
      setIsModified(true);
    }
  }

  /**
   * Get the proxy port
   * @return the proxy port
   */
  public int getProxyPort() {
    return proxyPort;
  }

  /**
   * Set the proxy port
   * @param _port the proxy port
   */
  public void setProxyPort(int _port) {
    if (proxyPort != _port) {
      proxyPort = _port;
      setIsModified(true);
    }
  }
  
  /**
   * Determines if the CICM class should use a proxy server
   * @return True if a CICM class should use a proxy server specified by the
   *         host and port values, False if no proxy required
   */
  public boolean isProxyEnabled() {
    return useProxy;   
  }
  
  /**
   * Configures whether the CICM class connection should use proxy settings
   * @param use True if CICM class should use proxy settings, False otherwise
   */
  public void setProxyEnabled(boolean use) {
    // Only the flag is stored; proxyHost and proxyPort keep their values whether or not the proxy
    // is enabled.
    if (useProxy != use) {
      useProxy = use;
      setIsModified(true);
    }
  }

  /**
   * Validate the CICM object
   * @return always True
   * @throws BOException never thrown here
   */
  public boolean validate() throws BOException 
  {
    // Every CICM passes; no field is checked.
    return true;
  }

  /**
   * Create a copy (new) of this CICM
   * @return a copy of this CICM
   */
  @Override
  public BO duplicate() {
    CICM cicm = (CICM) super.duplicate();
    // The copy's name gets a prefix, e.g. "Main" becomes "COPY OF:Main", and a null name becomes
    // "COPY OF:null". Going through setName marks the copy modified when didItChange sees the
    // difference.
    cicm.setName("COPY OF:" + getName());
    return cicm;
  }
    
}
