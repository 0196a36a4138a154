/*
 * Administers call-return service profiles on a switch, following the same pattern as the
 * call-park admin service. Each method resolves the switch with getA2Summary, gets the
 * CallReturnServiceProfileAdminIF from OPIServiceManager and calls it. A ProvisioningException is
 * turned into a RemoteException that holds only the getMessage1 text. The profile-name and user
 * lookups return an empty array when the service returns null. No method here clears a
 * property-type cache.
 */
package strata.nortel.service.opi;

import com.nortelnetworks.ws.callreturn.CallReturnServiceProfileAdminIF;
import com.nortelnetworks.ws.callreturn.CallReturnSystemProfileDO;
import com.nortelnetworks.ws.common.DomainNaturalKeyDO;
import com.nortelnetworks.ws.common.ProvisioningException;
import com.nortelnetworks.ws.common.SystemSPNaturalKeyDO;
import com.nortelnetworks.ws.common.UserNaturalKeyDO;

import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.Iterator;

import strata.common.bo.SwitchSummary;
import strata.common.bo.SystemMessage;
import strata.nortel.service.sopi.BaseWebServiceImpl;
import strata.util.StringUtil;

/**
 * Declares no fields and no constructor, so the implicit default constructor is used and no state
 * is kept between calls.
 */
public class CallReturnSPAdminServiceImpl  extends BaseWebServiceImpl implements CallReturnSPAdminService
{
	public String[] getCallReturnServiceProfiles(Integer switchKey) throws RemoteException 
	{
	 
		SwitchSummary switchData = this.getA2Summary(switchKey) ; 
		
		SystemSPNaturalKeyDO[] serviceProfilesDOs = null;
		// The empty default keeps the result non-null when the service returns no array.
		String[] serviceProfiles = new String[0];
		CallReturnServiceProfileAdminIF service = OPIServiceManager.getCallReturnSPAdminService(switchData);
		try{
			serviceProfilesDOs = service.getAllSystemProfiles();
		}catch(ProvisioningException pe)
		{
			RemoteException re = new RemoteException(pe.getMessage1());
			throw re;
		}
		
		if (serviceProfilesDOs!=null)
		{
			// The array is filled index for index, so keys named "Basic" and "Gold" give
			// {"Basic","Gold"}.
			serviceProfiles = new String[serviceProfilesDOs.length];
			for(int i=0; i<serviceProfilesDOs.length;i++)
			{
				SystemSPNaturalKeyDO systemSPNaturalKeyDO = serviceProfilesDOs[i];
				String profileName =systemSPNaturalKeyDO.getName();
				serviceProfiles[i] = profileName;
			}
		}
		
		return serviceProfiles;
	}
	
	
	public CallReturnSystemProfileDO getCallReturnServiceProfile(Integer switchKey,SystemSPNaturalKeyDO sysProfile) throws RemoteException 
	{
		SwitchSummary switchData = this.getA2Summary(switchKey) ;
		CallReturnSystemProfileDO serviceProfilesDO = null;
		CallReturnServiceProfileAdminIF service = OPIServiceManager.getCallReturnSPAdminService(switchData);
	   
			try{
				
				// The caller's key is passed through unchanged, whereas the call-park version
				// rebuilds the key from the name. A null profile from the service is returned as
				// null.
				serviceProfilesDO = service.getSystemProfile(sysProfile);
				
				
			} catch(ProvisioningException pe)
			{
				RemoteException re = new RemoteException(pe.getMessage1());
				throw re;
			}
		return serviceProfilesDO;
	}
 
	public void addCallReturnServiceProfile(Integer switchKey,CallReturnSystemProfileDO complCRProfName) throws RemoteException 
	{
	    // A missing or empty name is rejected before the switch is resolved. A null DO throws
	    // NullPointerException here.
	    if ( StringUtil.isEmpty( complCRProfName.getName() ) ) 
	    {
	    	SystemMessage message = new SystemMessage("WS_MISSING_REQUIRED_PARM", new String[] { "Service Profile Name" } );
	    	RemoteException re = new RemoteException(message.toString());
			throw re;
	    }
		 SwitchSummary switchData = this.getA2Summary(switchKey) ; 
		 CallReturnServiceProfileAdminIF service = OPIServiceManager.getCallReturnSPAdminService(switchData);
		 try 
			{ 
			  
			  service.addSystemProfile(complCRProfName);
			} 
			catch ( ProvisioningException e ) 
			{
				RemoteException re = new RemoteException(e.getMessage1());
				throw re;
			} 
	}
	/**
	 * This method modify complete CallReturn System Profile
	 * */
	 public void modifyCallReturnSystemProfile(Integer switchKey,SystemSPNaturalKeyDO systemProfileName,CallReturnSystemProfileDO complCRProfName) throws RemoteException 
	 {
	     // The summary and service lookups sit inside the try, but the catch converts only
	     // ProvisioningException; any other exception propagates unchanged.
	     try 
	     { 
			 SwitchSummary switchData = this.getA2Summary(switchKey) ; 
			 CallReturnServiceProfileAdminIF service = OPIServiceManager.getCallReturnSPAdminService(switchData);
			 service.modifySystemProfile(systemProfileName, complCRProfName);
		} 
		catch ( ProvisioningException e ) 
		{
			RemoteException re = new RemoteException(e.getMessage1());
			throw re;
		} 
	 }
	 /**
	  * This method deletes a CallReturnSP profile from existing CallReturnSP list 
	  */
	 public void deleteCallReturnServiceProfile(Integer switchKey,SystemSPNaturalKeyDO sysProfName) throws RemoteException 
	 {
		 
		 SwitchSummary switchData = this.getA2Summary(switchKey) ; 
		 CallReturnServiceProfileAdminIF service = OPIServiceManager.getCallReturnSPAdminService(switchData);
	     try 
	 	{
	   		// The profile is removed by its natural key alone.
	   		service.removeSystemProfile(sysProfName);
	 	} 
		catch ( ProvisioningException e ) 
		{
			RemoteException re = new RemoteException(e.getMessage1());
			throw re;
		}
	 	    	  	
	 }


	 
	 public String[] getCallReturnServiceProfileUsers(Integer switchKey,SystemSPNaturalKeyDO sysProfName) throws RemoteException 
	 {
		 
		 SwitchSummary switchData = this.getA2Summary(switchKey) ; 
		 UserNaturalKeyDO[] userDOs = null;
		 // This stays empty when the service returns no users.
		 String[] users = new String[0];
		 CallReturnServiceProfileAdminIF service = OPIServiceManager.getCallReturnSPAdminService(switchData);
		 try{
			 userDOs = service.getAllUsersForSystemProfile(sysProfName);
		 } catch(ProvisioningException pe)
		 {
			 RemoteException re = new RemoteException(pe.getMessage1());
			 throw re;
		 }
		 if(userDOs!=null)
		 {
			 users = new String[userDOs.length];
			 for(int i=0;i<userDOs.length;i++)
			 {
				 UserNaturalKeyDO userNaturalKeyDO =userDOs[i];
				 String userName = userNaturalKeyDO.getName();
				 users[i] = userName;
			 }
		 }
	     return users;
	 }
	 public DomainNaturalKeyDO[] getAllCallReturnDomainsForSystemProfile(Integer switchKey,SystemSPNaturalKeyDO spNKDO) throws RemoteException 
	 {
		 SwitchSummary switchData = this.getA2Summary(switchKey) ;
		 DomainNaturalKeyDO[] domainDOs = null;
		 CallReturnServiceProfileAdminIF service = OPIServiceManager.getCallReturnSPAdminService(switchData);
		
				try{
					// A null answer from the service is passed back as null, not as an empty
					// array.
					domainDOs = service.getAllDomainsForSystemProfile(spNKDO);
				}catch(ProvisioningException pe)
				{
					RemoteException re = new RemoteException(pe.getMessage1());
					throw re;
				}
			return domainDOs;
	}
	 
	 public void assignDomainsForCallReturn(Integer switchKey, String servName,ArrayList<String> selected,ArrayList<String> notSelected) throws RemoteException {
	     SwitchSummary switchData = this.getA2Summary(switchKey) ; 
	     CallReturnServiceProfileAdminIF service = OPIServiceManager.getCallReturnSPAdminService(switchData);
		 SystemSPNaturalKeyDO spDO = new SystemSPNaturalKeyDO();
	     spDO.setName(servName);
	     
	     int count  = 0;
	     Iterator i = null;       
	     // One DO is built per selected name, in iteration order, with count indexing each slot.
	     // An empty list sends a zero-length array.
	     DomainNaturalKeyDO[] newDomainsSelected = new DomainNaturalKeyDO[selected.size()];
	      
	     String st = null;
	     i = selected.iterator();
	     while ( i.hasNext() ) {
	       st = (String) i.next();
	       DomainNaturalKeyDO domainDO = new DomainNaturalKeyDO();
	       domainDO.setName(st);
	       newDomainsSelected[count++] = domainDO;
	     }
	     
		try{
			
			// Unlike the call-park version, no cache is cleared after this succeeds.
			service.setDomainsForSystemProfile (spDO,newDomainsSelected);
		} 
		catch(ProvisioningException pe)
		{
			RemoteException re = new RemoteException(pe.getMessage1());
			throw re;
		}
		
	  }
	 
	 public void copyCallReturnServiceProfile(Integer switchKey,CallReturnSystemProfileDO sysProfName,String newSystemProfileName,boolean assignDomains) throws RemoteException
	 {
 	  // The name is checked before any remote work, so an empty name never reaches the switch.
 	  if ( StringUtil.isEmpty( newSystemProfileName ) ) 
	  {
	  	SystemMessage message = new SystemMessage("WS_MISSING_REQUIRED_PARM", new String[] { "Service Profile Name" });
	  	RemoteException re = new RemoteException(message.toString());
      throw re;
	  }
		  try
		  {
			  SwitchSummary switchData = this.getA2Summary(switchKey) ; 
			  CallReturnServiceProfileAdminIF service = OPIServiceManager.getCallReturnSPAdminService(switchData);
		      DomainNaturalKeyDO[] sysProfDomainName = null;
		      // Domains are read while the DO still carries the source name. The rename that
		      // follows changes the caller's own object.
		      if ( assignDomains )
		         sysProfDomainName =  service.getAllDomainsForSystemProfile(sysProfName);
		      sysProfName.setName(newSystemProfileName);
		      service.addSystemProfile(sysProfName);
		      // Domains are added only when assignDomains was true and the service returned an
		      // array.
		      if ( sysProfDomainName != null )
		    	  service.addDomainsForSystemProfile(sysProfName, sysProfDomainName);
		   
		  }	   
		  catch (ProvisioningException pe)
		  {
		    RemoteException re = new RemoteException(pe.getMessage1());
		    throw re;
		  }
	 }

}
