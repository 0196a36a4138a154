package strata.nortel.service.opi.vo;

import java.io.Serializable;

import strata.common.service.resource.ResourceManager;
import strata.util.StringUtil;
import strata.util.ValidationException;

/**
 * Simple class to host aspects of the One-Proxy DB data
 */
public class SLRLDAPInfo implements Serializable{

  /**
   * serialization id
   */
  static final long serialVersionUID =-8911759147770302407L;

  /** Routing One-Proxy server name*/
  private ServiceNaturalKeyInfo routingServer;

  private String userName;

  private String password;

  private boolean passwordNeeded;

  private boolean secureConnection;

  /** Primary One-Proxy server name */
  private ServiceNaturalKeyInfo primaryServer;

  private String primaryUserName;

  private String primaryPassword;

  private boolean primaryPasswordNeeded;

  private boolean primPassNeededIsEmpty;

  private boolean primarySecureConnection;

  private boolean primSecureConnIsEmpty;

  /** Secondary One-Proxy server name */
  private ServiceNaturalKeyInfo secondaryServer;

  private String secondaryUserName;

  private String secondaryPassword;

  private boolean secondaryPasswordNeeded;

  private boolean secondaryPassNeededIsEmpty;

  private boolean secondarySecureConnection;

  private boolean secondarySecureConnIsEmpty;

  /** Query One-Proxy server name */
  private ServiceNaturalKeyInfo queryServer;

  private String queryUserName;

  private String queryPassword;

  private boolean queryPasswordNeeded;

  private boolean queryPassNeededIsEmpty;

  private boolean querySecureConnection;

  private boolean querySecureConnIsEmpty;

  /**
   * Every string starts empty and every server key starts as a new ServiceNaturalKeyInfo. This
   * lets validate() call getName() on each server without a null check.
   */
  public SLRLDAPInfo(){
    routingServer=new ServiceNaturalKeyInfo();
    userName=new String();
    password=new String();
    passwordNeeded=false;
    secureConnection=false;

    primaryServer=new ServiceNaturalKeyInfo();
    primaryUserName=new String();
    primaryPassword=new String();
    primaryPasswordNeeded=false;
    primarySecureConnection=false;
    primPassNeededIsEmpty=false;
    primSecureConnIsEmpty=false;

    secondaryServer=new ServiceNaturalKeyInfo();
    secondaryUserName=new String();
    secondaryPassword=new String();
    secondaryPasswordNeeded=false;
    secondarySecureConnection=false;
    secondaryPassNeededIsEmpty=false;
    secondarySecureConnIsEmpty=false;

    queryServer=new ServiceNaturalKeyInfo();
    queryUserName=new String();
    queryPassword=new String();
    queryPasswordNeeded=false;
    querySecureConnection=false;
    queryPassNeededIsEmpty=false;
    querySecureConnIsEmpty=false;
  }

  /**
   * Sets only the routing fields. The primary, secondary and query servers, names and passwords
   * stay null, and all their flags stay false. validate() calls getPrimaryServer().getName(), so
   * set a primary server before validating an object built here. A null user name or password
   * throws NullPointerException from new String.
   */
  public SLRLDAPInfo(ServiceNaturalKeyInfo aRoutingServer,String aUserName,String aPassword,
      boolean aPasswordNeeded, boolean aSecureConnection){
    routingServer=new ServiceNaturalKeyInfo(aRoutingServer);
    userName=new String(aUserName);
    password=new String(aPassword);
    passwordNeeded=aPasswordNeeded;
    secureConnection=aSecureConnection;
  }

  /**
   * Constructor used to provide a copy of another VO
   */
  public SLRLDAPInfo(SLRLDAPInfo originalVO){
    // The default constructor runs first, so a null original gives an all-empty object rather than
    // null fields.
    this();

    if(originalVO != null){
      // Server keys are rebuilt through the ServiceNaturalKeyInfo copy constructor. Strings are
      // shared, which is harmless because String is immutable.
      routingServer=new ServiceNaturalKeyInfo(originalVO.getRoutingServer());
      userName=originalVO.getUserName();
      password=originalVO.getPassword();
      passwordNeeded=originalVO.isPasswordNeeded();
      secureConnection=originalVO.isSecureConnection();

      // The IsEmpty markers are copied from the original as well.
      primaryServer=new ServiceNaturalKeyInfo(originalVO.getPrimaryServer());
      primaryUserName=originalVO.getPrimaryUserName();
      primaryPassword=originalVO.getPrimaryPassword();
      primaryPasswordNeeded=originalVO.isPrimaryPasswordNeeded();
      primarySecureConnection=originalVO.isPrimarySecureConnection();
      primPassNeededIsEmpty=originalVO.isPrimaryPassNeededEmpty();
      primSecureConnIsEmpty=originalVO.isPrimarySecureConnEmpty();

      secondaryServer=new ServiceNaturalKeyInfo(originalVO.getSecondaryServer());
      secondaryUserName=originalVO.getSecondaryUserName();
      secondaryPassword=originalVO.getSecondaryPassword();
      secondaryPasswordNeeded=originalVO.isSecondaryPasswordNeeded();
      secondarySecureConnection=originalVO.isSecondarySecureConnection();
      secondaryPassNeededIsEmpty=originalVO.isSecondaryPassNeededEmpty();
      secondarySecureConnIsEmpty=originalVO.isSecondarySecureConnEmpty();

      queryServer=new ServiceNaturalKeyInfo(originalVO.getQueryServer());
      queryUserName=originalVO.getQueryUserName();
      queryPassword=originalVO.getQueryPassword();
      queryPasswordNeeded=originalVO.isQueryPasswordNeeded();
      querySecureConnection=originalVO.isQuerySecureConnection();
      queryPassNeededIsEmpty=originalVO.isQueryPassNeededEmpty();
      querySecureConnIsEmpty=originalVO.isQuerySecureConnEmpty();
    }
  }

  /**
   * @return the routingServer
   */
  public ServiceNaturalKeyInfo getRoutingServer(){
    return routingServer;
  }

  /**
   * @param routingServer the routingServer to set
   */
  public void setRoutingServer(ServiceNaturalKeyInfo routingServer){
    this.routingServer=routingServer;
  }

  /**
   * @return the secureConnection
   */
  public boolean isSecureConnection(){
    return secureConnection;
  }

  /**
   * @return the secureConnection
   */
  public String getSecureConnection(){
    // Returns "true" or "false", which the String setter accepts back.
    return Boolean.toString(secureConnection);
  }

  /**
   * @param secureConnection the secureConnection to set
   */
  public void setSecureConnection(boolean secureConnection){
    this.secureConnection=secureConnection;
  }

  /**
   * @param secureConnection the secureConnection to set
   */
  public void setSecureConnection(String secureConnection){
    // Boolean.parseBoolean gives true only for "true" in any letter case. Null, empty and any
    // other text give false. Unlike the primary, secondary and query flags, the routing flags keep
    // no record of an empty input.
    if(Boolean.parseBoolean(secureConnection)){
      this.secureConnection=true;
    }
    else
    {
      this.secureConnection=false;
    }
  }

  /**
   * @return the passwordNeeded
   */
  public boolean isPasswordNeeded(){
    return passwordNeeded;
  }

  /**
   * @return the passwordNeeded
   */
  public String getPasswordNeeded(){
    return Boolean.toString(passwordNeeded);
  }

  /**
   * @param passwordNeeded the passwordNeeded to set
   */
  public void setPasswordNeeded(boolean passwordNeeded){
    this.passwordNeeded=passwordNeeded;
  }

  /**
   * @param passwordNeeded the passwordNeeded to set
   */
  public void setPasswordNeeded(String passwordNeeded){
    // Parsed like setSecureConnection(String), so anything but "true" in any case becomes false.
    if(Boolean.parseBoolean(passwordNeeded)){
      this.passwordNeeded=true;
    }
    else
    {
      this.passwordNeeded=false;
    }
  }

  /**
   * @return the userName
   */
  public String getUserName(){
    return userName;
  }

  /**
   * @param userName the userName to set
   */
  public void setUserName(String userName){
    this.userName=userName;
  }

  /**
   * @return the password
   */
  public String getPassword(){
    return password;
  }

  /**
   * @param password the password to set
   */
  public void setPassword(String password){
    this.password=password;
  }

  /**
   * @return the primaryServer
   */
  public ServiceNaturalKeyInfo getPrimaryServer(){
    return primaryServer;
  }

  /**
   * @param primaryServer the primaryServer to set
   */
  public void setPrimaryServer(ServiceNaturalKeyInfo primaryServer){
    this.primaryServer=primaryServer;
  }

  /**
   * @return the primaryUserName
   */
  public String getPrimaryUserName(){
    return primaryUserName;
  }

  /**
   * @param primaryUserName the primaryUserName to set
   */
  public void setPrimaryUserName(String primaryUserName){
    this.primaryUserName=primaryUserName;
  }

  /**
   * @return the primaryPassword
   */
  public String getPrimaryPassword(){
    return primaryPassword;
  }

  /**
   * @param primaryPassword the primaryPassword to set
   */
  public void setPrimaryPassword(String primaryPassword){
    this.primaryPassword=primaryPassword;
  }

  /**
   * @return the primaryPasswordNeeded
   */
  public boolean isPrimaryPasswordNeeded(){
    return primaryPasswordNeeded;
  }

  /**
   * @return the primaryPasswordNeeded
   */
  public String getPrimaryPasswordNeeded(){
    return Boolean.toString(primaryPasswordNeeded);
  }

  /**
   * @param primaryPasswordNeeded the primaryPasswordNeeded to set
   */
  public void setPrimaryPasswordNeeded(boolean primaryPasswordNeeded){
    this.primaryPasswordNeeded=primaryPasswordNeeded;
  }

  /**
   * @param primaryPasswordNeeded the primaryPasswordNeeded to set
   */
  public void setPrimaryPasswordNeeded(String primaryPasswordNeeded){
    // Parsed like the routing setters, but the raw text is also checked below.
    if(Boolean.parseBoolean(primaryPasswordNeeded)){
      this.primaryPasswordNeeded=true;
    }
    else
    {
      this.primaryPasswordNeeded=false;
    }
    // Records whether the input was empty by StringUtil.isEmpty, because an empty field and
    // "false" both leave the flag false. The boolean setter leaves this marker alone, so it
    // reflects only the last String passed here.
    this.primPassNeededIsEmpty=StringUtil.isEmpty(primaryPasswordNeeded);
  }

  /**
   * indicates if the field for primaryPassNeeded is empty or has a value (true or false)
   * @return the primPassNeededIsEmpty
   */
  public boolean isPrimaryPassNeededEmpty(){
    return primPassNeededIsEmpty;
  }

  /**
   * @return the primarySecureConnection
   */
  public boolean isPrimarySecureConnection(){
    return primarySecureConnection;
  }

  /**
   * @return the primarySecureConnection
   */
  public String getPrimarySecureConnection(){
    return Boolean.toString(primarySecureConnection);
  }

  /**
   * @param primarySecureConnection the primarySecureConnection to set
   */
  public void setPrimarySecureConnection(boolean primarySecureConnection){
    this.primarySecureConnection=primarySecureConnection;
  }

  /**
   * @param primarySecureConnection the primarySecureConnection to set
   */
  public void setPrimarySecureConnection(String primarySecureConnection){
    if(Boolean.parseBoolean(primarySecureConnection)){
      this.primarySecureConnection=true;
    }
    else
    {
      this.primarySecureConnection=false;
    }
    // Same empty marker as for primaryPasswordNeeded. setPrimarySecureConnection(boolean) does not
    // reset it.
    this.primSecureConnIsEmpty=StringUtil.isEmpty(primarySecureConnection);
  }

  /**
   * indicates if the field for primarySecureConn is empty or has a value (true or false)
   * @return the primSecureConnIsEmpty
   */
  public boolean isPrimarySecureConnEmpty(){
    return primSecureConnIsEmpty;
  }

  /**
   * @return the secondaryServer
   */
  public ServiceNaturalKeyInfo getSecondaryServer(){
    return secondaryServer;
  }

  /**
   * @param secondaryServer the secondaryServer to set
   */
  public void setSecondaryServer(ServiceNaturalKeyInfo secondaryServer){
    this.secondaryServer=secondaryServer;
  }

  /**
   * @return the secondaryUserName
   */
  public String getSecondaryUserName(){
    return secondaryUserName;
  }

  /**
   * @param secondaryUserName the secondaryUserName to set
   */
  public void setSecondaryUserName(String secondaryUserName){
    this.secondaryUserName=secondaryUserName;
  }

  /**
   * @return the secondaryPassword
   */
  public String getSecondaryPassword(){
    return secondaryPassword;
  }

  /**
   * @param secondaryPassword the secondaryPassword to set
   */
  public void setSecondaryPassword(String secondaryPassword){
    this.secondaryPassword=secondaryPassword;
  }

  /**
   * @return the secondaryPasswordNeeded
   */
  public boolean isSecondaryPasswordNeeded(){
    return secondaryPasswordNeeded;
  }

  /**
   * @return the secondaryPasswordNeeded
   */
  public String getSecondaryPasswordNeeded(){
    return Boolean.toString(secondaryPasswordNeeded);
  }

  /**
   * @param secondaryPasswordNeeded the secondaryPasswordNeeded to set
   */
  public void setSecondaryPasswordNeeded(boolean secondaryPasswordNeeded){
    this.secondaryPasswordNeeded=secondaryPasswordNeeded;
  }

  /**
   * @param secondaryPasswordNeeded the secondaryPasswordNeeded to set
   */
  public void setSecondaryPasswordNeeded(String secondaryPasswordNeeded){
    if(Boolean.parseBoolean(secondaryPasswordNeeded)){
      this.secondaryPasswordNeeded=true;
    }
    else
    {
      this.secondaryPasswordNeeded=false;
    }
    // Same empty marker as the primary fields. Only this String setter updates it.
    this.secondaryPassNeededIsEmpty=StringUtil.isEmpty(secondaryPasswordNeeded);

  }

  /**
   * indicates if the field for secondaryPassNeeded is empty or has a value (true or false)
   * @return the secondaryPassNeededIsEmpty
   */
  public boolean isSecondaryPassNeededEmpty(){
    return secondaryPassNeededIsEmpty;
  }

  /**
   * @return the secondarySecureConnection
   */
  public boolean isSecondarySecureConnection(){
    return secondarySecureConnection;
  }

  /**
   * @return the secondarySecureConnection
   */
  public String getSecondarySecureConnection(){
    return Boolean.toString(secondarySecureConnection);
  }

  /**
   * @param secondarySecureConnection the secondarySecureConnection to set
   */
  public void setSecondarySecureConnection(boolean secondarySecureConnection){
    this.secondarySecureConnection=secondarySecureConnection;
  }

  /**
   * @param secondarySecureConnection the secondarySecureConnection to set
   */
  public void setSecondarySecureConnection(String secondarySecureConnection){
    if(Boolean.parseBoolean(secondarySecureConnection)){
      this.secondarySecureConnection=true;
    }
    else
    {
      this.secondarySecureConnection=false;
    }
    // Same empty marker as the primary fields. Only this String setter updates it.
    this.secondarySecureConnIsEmpty=StringUtil.isEmpty(secondarySecureConnection);

  }

  /**
   * Indicates if the field for secondarySecureConn is empty or has a value (true or false)
   * @return the secondarySecureConnIsEmpty
   */
  public boolean isSecondarySecureConnEmpty(){
    return secondarySecureConnIsEmpty;
  }

  /**
   * @return the queryServer
   */
  public ServiceNaturalKeyInfo getQueryServer(){
    return queryServer;
  }

  /**
   * @param queryServer the queryServer to set
   */
  public void setQueryServer(ServiceNaturalKeyInfo queryServer){
    this.queryServer=queryServer;
  }

  /**
   * @return the queryUserName
   */
  public String getQueryUserName(){
    return queryUserName;
  }

  /**
   * @param queryUserName the queryUserName to set
   */
  public void setQueryUserName(String queryUserName){
    this.queryUserName=queryUserName;
  }

  /**
   * @return the queryPassword
   */
  public String getQueryPassword(){
    return queryPassword;
  }

  /**
   * @param queryPassword the queryPassword to set
   */
  public void setQueryPassword(String queryPassword){
    this.queryPassword=queryPassword;
  }

  /**
   * @return the queryPasswordNeeded
   */
  public boolean isQueryPasswordNeeded(){
    return queryPasswordNeeded;
  }

  /**
   * @return the queryPasswordNeeded
   */
  public String getQueryPasswordNeeded(){
    return Boolean.toString(queryPasswordNeeded);
  }

  /**
   * @param queryPasswordNeeded the queryPasswordNeeded to set
   */
  public void setQueryPasswordNeeded(boolean queryPasswordNeeded){
    this.queryPasswordNeeded=queryPasswordNeeded;
  }

  /**
   * @param queryPasswordNeeded the queryPasswordNeeded to set
   */
  public void setQueryPasswordNeeded(String queryPasswordNeeded){
    if(Boolean.parseBoolean(queryPasswordNeeded)){
      this.queryPasswordNeeded=true;
    }
    else
    {
      this.queryPasswordNeeded=false;
    }
    // Same empty marker as the primary fields. Only this String setter updates it.
    this.queryPassNeededIsEmpty=StringUtil.isEmpty(queryPasswordNeeded);
  }

  /**
   * indicates if the field for queryPassNeeded is empty or has a value (true or false)
   * @return the queryPassNeededIsEmpty
   */
  public boolean isQueryPassNeededEmpty(){
    return queryPassNeededIsEmpty;
  }

  /**
   * @return the querySecureConnection
   */
  public boolean isQuerySecureConnection(){
    return querySecureConnection;
  }

  /**
   * @return the querySecureConnection
   */
  public String getQuerySecureConnection(){
    return Boolean.toString(querySecureConnection);
  }

  /**
   * @param querySecureConnection the querySecureConnection to set
   */
  public void setQuerySecureConnection(boolean querySecureConnection){
    this.querySecureConnection=querySecureConnection;
  }

  /**
   * @param querySecureConnection the querySecureConnection to set
   */
  public void setQuerySecureConnection(String querySecureConnection){
    if(Boolean.parseBoolean(querySecureConnection)){
      this.querySecureConnection=true;
    }
    else
    {
      this.querySecureConnection=false;
    }
    // Same empty marker as the primary fields. Only this String setter updates it.
    this.querySecureConnIsEmpty=StringUtil.isEmpty(querySecureConnection);
  }

  /**
   * Indicates if the field for querySecureConn is empty or has a value (true or false)
   * @return the querySecureConnIsEmpty
   */
  public boolean isQuerySecureConnEmpty(){
    return querySecureConnIsEmpty;
  }

  /* (non-Javadoc)
   * @see java.lang.Object#hashCode()
   */
  @Override
  public int hashCode(){
    // Covers only the routing server, user name, password and the two routing flags, the same
    // fields equals compares. The primary, secondary and query settings never change the hash.
    // 1231 and 1237 are the values Boolean.hashCode gives for true and false.
    final int prime=31;
    int result=1;
    result=prime*result+((password==null) ? 0 : password.hashCode());
    result=prime*result+(passwordNeeded ? 1231 : 1237);
    result=prime*result+((routingServer==null) ? 0 : routingServer.hashCode());
    result=prime*result+(secureConnection ? 1231 : 1237);
    result=prime*result+((userName==null) ? 0 : userName.hashCode());
    return result;
  }

  /* (non-Javadoc)
   * @see java.lang.Object#equals(java.lang.Object)
   */
  @Override
  public boolean equals(Object obj){
    // Objects that differ only in primary, secondary or query settings are equal. The instanceof
    // test lets a subclass instance compare equal to this class. Keep the compared fields in step
    // with hashCode.
    if(this==obj){
      return true;
    }
    if(obj==null){
      return false;
    }
    if(!(obj instanceof SLRLDAPInfo)){
      return false;
    }
    SLRLDAPInfo other=(SLRLDAPInfo) obj;
    if(password==null){
      if(other.password!=null){
        return false;
      }
    }
    else if(!password.equals(other.password)){
      return false;
    }
    if(passwordNeeded!=other.passwordNeeded){
      return false;
    }
    if(routingServer==null){
      if(other.routingServer!=null){
        return false;
      }
    }
    else if(!routingServer.equals(other.routingServer)){
      return false;
    }
    if(secureConnection!=other.secureConnection){
      return false;
    }
    if(userName==null){
      if(other.userName!=null){
        return false;
      }
    }
    else if(!userName.equals(other.userName)){
      return false;
    }
    return true;
  }

  /**
   * Validation Method. <br>
   * This method verifies if the supplied vo is valid.
   * @exception ValidationException Class containing the error code and description
   * in case the vo is invalid
   */
  public void validate()throws ValidationException{
    // Calls getName() on both the primary and the routing server first, so neither may be null.
    // Only two cases are checked: routing named with primary blank, or primary named with routing
    // blank. When both or neither are named, nothing is checked and no exception is thrown. Every
    // failure is gathered here, each prefixed with a space, and thrown together at the end.
    StringBuffer invalidDataFieldsMessages=new StringBuffer();

    //Start - primary is empty
    if(StringUtil.isEmpty(getPrimaryServer().getName())&&
        !StringUtil.isEmpty(getRoutingServer().getName())){
      //if there is no primary one-proxy server, a routing one-proxy server must be specified
      if(getRoutingServer()==null){
        invalidDataFieldsMessages.append(" "+ResourceManager.getString(this,"requiresServer"));
      }
      //if passwordNeeded is true, username and password are mandatory
      if(isPasswordNeeded()){
        // In the routing-only case, user name and password are checked separately, so both
        // messages can appear.
        if(StringUtil.isEmpty(userName)){
          invalidDataFieldsMessages.append(" "+ResourceManager.getString(this,"requiresUserName"));
        }
        if(StringUtil.isEmpty(password)){
          invalidDataFieldsMessages.append(" "+ResourceManager.getString(this,"requiresPassword"));
        }
      }
    }
    //Start - routing is empty
    else if(!StringUtil.isEmpty(getPrimaryServer().getName())&&
        StringUtil.isEmpty(getRoutingServer().getName())){
      //if there is not a routing one-proxy server
      if(getPrimaryServer()==null){
        invalidDataFieldsMessages.append(" "+ResourceManager.getString(this,
            "requiresPrimaryServer"));
      }
      else if(isPrimaryPasswordNeeded()){
        // The primary user name and password are checked separately, so both messages can appear.
        if(StringUtil.isEmpty(primaryUserName)){
          invalidDataFieldsMessages.append(" "+ResourceManager.getString(this,
              "requiresPrimaryUserName"));
        }

        if(StringUtil.isEmpty(primaryPassword)){
          invalidDataFieldsMessages.append(" "+ResourceManager.getString(this,
              "requiresPrimaryPassword"));
        }
      }

      // Secondary and query settings are checked only when the primary server is used. A missing
      // user name skips the password check, so each adds at most one message.
      if(isSecondaryPasswordNeeded()){
        if(StringUtil.isEmpty(secondaryUserName)){
          invalidDataFieldsMessages.append(" "+ResourceManager.getString(this,
              "requiresSecondaryUserName"));
        }
        else if(StringUtil.isEmpty(secondaryPassword)){
          invalidDataFieldsMessages.append(" "+ResourceManager.getString(this,
              "requiresSecondaryPassword"));
        }
      }

      if(isQueryPasswordNeeded()){
        if(StringUtil.isEmpty(queryUserName)){
          invalidDataFieldsMessages.append(" "+ResourceManager.getString(this,
              "requiresQueryUserName"));
        }
        else if(StringUtil.isEmpty(queryPassword)){
          invalidDataFieldsMessages.append(" "+ResourceManager.getString(this,
              "requiresQueryPassword"));
        }
      }
    }
    //Instantiate exception in case there are problems
    if(invalidDataFieldsMessages.length()>0){
      // The text is the missingMandatoryData message followed by every gathered message in check
      // order.
      ValidationException exception=new ValidationException(" "+ResourceManager.getString(
          this,"missingMandatoryData")+invalidDataFieldsMessages.toString());
      throw exception;
    }
  }

  /* (non-Javadoc)
   * @see java.lang.Object#toString()
   */
  @Override
  public String toString(){
    // Passwords and the primary, secondary and query settings are left out of the text.
    return "SLRLDAPInfo [routingServer="+routingServer+", userName="+userName+
        ", passwordNeeded="+passwordNeeded+", secureConnection="+
        secureConnection+"]";
  }

}
