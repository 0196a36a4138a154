/*
 * Holds three value objects (the server settings, timeout settings and schema settings) as one
 * serializable unit. The public constructor passes each non-null argument to its type's
 * one-argument constructor, and the getters hand back the held objects themselves. validate()
 * checks the three parts through their own validate methods, but only when a routing or primary
 * server name is present. equals and hashCode both take all three parts into account.
 */
package strata.nortel.service.opi.vo;

import java.io.Serializable;

import strata.util.StringUtil;
import strata.util.ValidationException;

/**
 * Simple class to host aspects of the SLR specific data
 */
public class SLRServiceDataInfo implements Serializable{

  /**
   * serialization id
   */
  static final long serialVersionUID=-2576080284878553664L;
  private SLRLDAPInfo slrLdapServerInfoVO;
  private SLRLDAPConfigInfo slrLdapTimeoutVO;
  private SLRLDAPSchemaInfo slrLdapSchemaVO;

  /**
   * Package-private; fills every part with a fresh default instance, so objects built this way
   * never return null from the getters.
   */
  SLRServiceDataInfo(){
    this.slrLdapServerInfoVO=new SLRLDAPInfo();
    this.slrLdapTimeoutVO=new SLRLDAPConfigInfo();
    this.slrLdapSchemaVO=new SLRLDAPSchemaInfo();
  }

  /**
   * A null argument leaves its field null rather than defaulted, which is why hashCode, equals and
   * validate all test each field for null.
   */
  public SLRServiceDataInfo(SLRLDAPInfo serverInfo,SLRLDAPConfigInfo timeouts,
      SLRLDAPSchemaInfo slrSchema){

    if(serverInfo!=null){
      this.slrLdapServerInfoVO=new SLRLDAPInfo(serverInfo);
    }

    if(timeouts!=null){
      this.slrLdapTimeoutVO=new SLRLDAPConfigInfo(timeouts);
    }

    if(slrSchema!=null){
      this.slrLdapSchemaVO=new SLRLDAPSchemaInfo(slrSchema);
    }
  }

  /**
   * @return the slrLdapServerInfoVO
   */
  public SLRLDAPInfo getSLRServerData(){
    return this.slrLdapServerInfoVO;
  }

  /**
   * @return the slrLdapTimeoutVO
   */
  public SLRLDAPConfigInfo getSLRTimeoutData(){
    return this.slrLdapTimeoutVO;
  }

  /**
   * @return the slrLdapSchemaVO
   */
  public SLRLDAPSchemaInfo getSLRSchemaData(){
    return this.slrLdapSchemaVO;
  }

  /* (non-Javadoc)
   * @see java.lang.Object#hashCode()
   */
  @Override
  public int hashCode(){
    final int prime=31;
    int result=1;
    // The parts are folded in the order schema, server, timeout, and a null part adds 0; with all
    // three null the result is 31*(31*(31*1)) = 29791.
    result=prime*result+((slrLdapSchemaVO==null) ? 0 : slrLdapSchemaVO.hashCode());
    result=prime*result+((slrLdapServerInfoVO==null) ? 0 : slrLdapServerInfoVO.hashCode());
    result=prime*result+((slrLdapTimeoutVO==null) ? 0 : slrLdapTimeoutVO.hashCode());
    return result;
  }

  /* (non-Javadoc)
   * @see java.lang.Object#equals(java.lang.Object)
   */
  @Override
  public boolean equals(Object obj){
    if(this==obj){
      return true;
    }
    if(obj==null){
      return false;
    }
    if(!(obj instanceof SLRServiceDataInfo)){
      return false;
    }
    SLRServiceDataInfo other=(SLRServiceDataInfo) obj;
    if(slrLdapSchemaVO==null){
      if(other.slrLdapSchemaVO!=null){
        return false;
      }
    }
    else if(!slrLdapSchemaVO.equals(other.slrLdapSchemaVO)){
      return false;
    }
    // SLRLDAPInfo.equals compares only the routing server, user name, password and the two routing
    // flags, so holders whose primary, secondary or query settings differ can still compare equal
    // here.
    if(slrLdapServerInfoVO==null){
      if(other.slrLdapServerInfoVO!=null){
        return false;
      }
    }
    else if(!slrLdapServerInfoVO.equals(other.slrLdapServerInfoVO)){
      return false;
    }
    if(slrLdapTimeoutVO==null){
      if(other.slrLdapTimeoutVO!=null){
        return false;
      }
    }
    else if(!slrLdapTimeoutVO.equals(other.slrLdapTimeoutVO)){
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

    //validation runs only when a routing or a primary server name is given
    if((slrLdapServerInfoVO!=null)&&
        (slrLdapServerInfoVO.getRoutingServer()!=null)&&
        (!StringUtil.isEmpty(slrLdapServerInfoVO.getRoutingServer().getName()))){
      // The routing branch wins when both names are set; SLRLDAPInfo.validate reports problems
      // only when exactly one of the primary and routing names is given.
      slrLdapServerInfoVO
          .validate();

      if(slrLdapTimeoutVO!=null) {
        slrLdapTimeoutVO.validate();
      }

      if(slrLdapSchemaVO!=null) {
        slrLdapSchemaVO.validate();
      }
    }
    else if((slrLdapServerInfoVO!=null)&&
        (slrLdapServerInfoVO.getPrimaryServer()!=null)&&
        (!StringUtil.isEmpty(slrLdapServerInfoVO.getPrimaryServer().getName()))){
      // Reached only when no routing name is set; if neither name is set, nothing is validated and
      // no exception is thrown.
      slrLdapServerInfoVO
          .validate();

      if(slrLdapTimeoutVO!=null) {
        slrLdapTimeoutVO.validate();
      }

      if(slrLdapSchemaVO!=null) {
        slrLdapSchemaVO.validate();
      }
    }
  }

  /* (non-Javadoc)
   * @see java.lang.Object#toString()
   */
  @Override
  public String toString(){
    return "SLRServiceDataInfo [slrLdapServerInfoVO="+slrLdapServerInfoVO+
        ", slrLdapTimeoutVO="+slrLdapTimeoutVO+", slrLdapSchemaVO="+
        slrLdapSchemaVO+"]";
  }

}
