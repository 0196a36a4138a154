/*
 * Adapts the WebCollab admin interface of a given switch to local value objects. Each method gets
 * the interface for the supplied SwitchSummary from OPIServiceManager, wraps domain or user names
 * in natural key DOs, converts data with WebCollabTranslator and maps a ProvisioningException to
 * an APIException through ProvisioningExceptionTranslator. The read methods return null when the
 * switch has no interface, while the write and delete methods go through requireAdminIF and throw
 * an APIException in that case.
 */
package strata.nortel.service.opi;

import com.genband.ws.webcollaboration.WebCollabAdminIF;
import com.genband.ws.webcollaboration.WebCollabGroupNaturalKeyDO;
import com.genband.ws.webcollaboration.WebCollabLocationNaturalKeyDO;
import com.nortelnetworks.ws.common.DomainNaturalKeyDO;
import com.nortelnetworks.ws.common.ProvisioningException;
import com.nortelnetworks.ws.common.UserNaturalKeyDO;
import com.nortelnetworks.ws.common.WSVersionDO;

import java.rmi.RemoteException;

import strata.common.bo.SwitchSummary;
import strata.common.service.APIException;
import strata.nortel.service.opi.translation.WebCollabTranslator;
import strata.nortel.service.opi.vo.WebCollaborationData;
import strata.nortel.service.opi.vo.WebCollaborationUserData;
import strata.nortel.service.sopi.BaseWebServiceImpl;

public class WebCollabAdminServiceImpl extends BaseWebServiceImpl implements
        WebCollabAdminService
{

    /**
     * 
     * Instance of admin interface
     * 
     */
    private WebCollabAdminIF getAdminIF(SwitchSummary a2SwitchSummary)
    {
        // Returns whatever OPIServiceManager gives for the switch, so null here means the switch
        // has no WebCollab interface and each caller decides how to handle that.
        WebCollabAdminIF wcAdminIF = OPIServiceManager
                .getWebCollabAdminService(a2SwitchSummary);
        if (wcAdminIF != null) return wcAdminIF;
        else
            return null;
    }

    /**
     * Turns a missing interface into an APIException, so write and delete calls fail instead of
     * doing nothing.
     */
    private WebCollabAdminIF requireAdminIF(SwitchSummary a2SwitchSummary) throws APIException
    {
        WebCollabAdminIF wcAdminIF = getAdminIF(a2SwitchSummary);
        if (wcAdminIF == null)
            throw new APIException("WebCollab admin interface is not available for the switch");
        return wcAdminIF;
    }
    
    /**
     * retVal stays null when the switch has no interface; otherwise it holds the translated domain
     * data.
     */
    public WebCollaborationData getWebCollabDomainData(SwitchSummary a2SwitchSummary, String domainName) throws RemoteException, APIException
    {
        WebCollaborationData retVal = null;
        DomainNaturalKeyDO domainDO = new DomainNaturalKeyDO(domainName);
        
        WebCollabAdminIF wcAdminIF = getAdminIF(a2SwitchSummary);
        try 
        {
            if (wcAdminIF != null) 
            	retVal = WebCollabTranslator.convertToGVPPObject(wcAdminIF.getWebCollabDomainData(domainDO));
        }
        catch (ProvisioningException pe) 
        {
        	throw ProvisioningExceptionTranslator.getAPIException(pe);
        }
        
        return retVal;
    }

    public void setWebCollabDomainData(SwitchSummary a2SwitchSummary,
            String domain, WebCollaborationData vcDomainInfo)
            throws RemoteException, APIException
    {

        DomainNaturalKeyDO domainDO = new DomainNaturalKeyDO(domain);

        try
        {
            // The APIException from requireAdminIF is not caught here and passes straight to the
            // caller; only ProvisioningException goes through the translator.
            requireAdminIF(a2SwitchSummary).setWebCollabDomainData(domainDO,
                    WebCollabTranslator.convertToA2Object(vcDomainInfo));
        }
        catch (ProvisioningException pe)
        {
            throw ProvisioningExceptionTranslator.getAPIException(pe);
        }

    }

    public void modifyWebCollabDomainData(SwitchSummary a2SwitchSummary,
            String domain, WebCollaborationData wcDomainInfo)
            throws RemoteException, APIException
    {

        DomainNaturalKeyDO domainDO = new DomainNaturalKeyDO(domain);

        try
        {
            requireAdminIF(a2SwitchSummary)
                    .modifyWebCollabDomainData(domainDO,
                            WebCollabTranslator.convertToA2Object(wcDomainInfo));
        }
        catch (ProvisioningException pe)
        {
            throw ProvisioningExceptionTranslator.getAPIException(pe);
        }
    }

    public void removeWebCollabDomainData(SwitchSummary a2SwitchSummary,
            String domain) throws RemoteException, APIException
    {
        DomainNaturalKeyDO domainDO = new DomainNaturalKeyDO(domain);

        try
        {
            requireAdminIF(a2SwitchSummary).removeWebCollabDomainData(domainDO);
        }
        catch (ProvisioningException pe)
        {
            throw ProvisioningExceptionTranslator.getAPIException(pe);
        }
    }
    
    /**
     * Deleting maps to the remote removeUserProfile call for the user's natural key.
     */
    public void deleteUserProfile(SwitchSummary a2SwitchSummary, String userName) throws RemoteException,APIException
    {
    	UserNaturalKeyDO usrNaturalKeyDo = new UserNaturalKeyDO(userName);
    	
    	try 
    	{	
    		requireAdminIF(a2SwitchSummary).removeUserProfile(usrNaturalKeyDo);
    	}
    	catch(ProvisioningException pe) 
    	{
    		throw ProvisioningExceptionTranslator.getAPIException(pe); 
    	}
    	
    }

	/**
	 * Returns null instead of throwing when the switch has no interface, so callers must check the
	 * result.
	 */
	public WSVersionDO getWSVersion(SwitchSummary a2SwitchSummary) throws RemoteException, APIException
    {
        try 
        {
            WebCollabAdminIF wcAdminIF = getAdminIF(a2SwitchSummary);
            return wcAdminIF != null ? wcAdminIF.getWSVersion() : null;
        } 
        catch (ProvisioningException e) 
        {
            throw ProvisioningExceptionTranslator.getAPIException(e);
        }
    }
	
    public void setUserProfile(SwitchSummary a2SwitchSummary,
            String userName, WebCollaborationUserData webCollabUserData)
            throws RemoteException, APIException
    {
    	UserNaturalKeyDO usrNaturalKeyDo = new UserNaturalKeyDO(userName); 
    	
    	try {   		
    		requireAdminIF(a2SwitchSummary).setUserProfile(usrNaturalKeyDo,
                    WebCollabTranslator.convertToA2Object(webCollabUserData));
    	}
    	catch(ProvisioningException pe) 
    	{
    		// This method passes the locale of getCurrentIdentity() to the translator together
    		// with the exception, whereas the other methods pass the exception alone.
    		throw ProvisioningExceptionTranslator.getAPIException(getCurrentIdentity().getLocale(), pe);
    	}
    	
    }

	public WebCollaborationUserData getUserProfile(SwitchSummary a2SwitchSummary,
            String userName) throws RemoteException, APIException
    {
        // Stays null when the switch has no interface.
        WebCollaborationUserData retVcUserProfileInfo = null;
        UserNaturalKeyDO usrNaturalKeyDo = new UserNaturalKeyDO(userName); 
        
        try {	
        	WebCollabAdminIF wcAdminIF = getAdminIF(a2SwitchSummary);
        	if (wcAdminIF != null)
        	retVcUserProfileInfo = WebCollabTranslator.convertToGVPPObject(wcAdminIF
            		.getUserProfile(usrNaturalKeyDo));       	
        }
        catch (ProvisioningException pe) {
        	throw ProvisioningExceptionTranslator.getAPIException(pe);
        } 	
    	
    	return retVcUserProfileInfo;
    }

    public void modifyUserProfile(SwitchSummary a2SwitchSummary,
            String userName, WebCollaborationUserData webCollabUserData)
            throws RemoteException, APIException
    {

    	UserNaturalKeyDO usrNaturalKeyDo = new UserNaturalKeyDO(userName);
    	
    	try 
    	{	
    		requireAdminIF(a2SwitchSummary).modifyUserProfile(usrNaturalKeyDo,
                    WebCollabTranslator.convertToA2Object(webCollabUserData));
    	}
    	catch(ProvisioningException pe) 
    	{
    		throw ProvisioningExceptionTranslator.getAPIException(pe);
    	}
    }

    /**
	 * @see strata.nortel.service.opi.WebCollabAdminService#getLocations(strata.common.bo.SwitchSummary, java.lang.String)
	 */
	public String[] getLocations(SwitchSummary a2SwitchSummary, String domain) throws RemoteException, APIException
	{		
		// Gets the interface from OPIServiceManager directly instead of through getAdminIF; retVal
		// stays null when there is no interface or the remote call returns null.
		String[] retVal = null;
		WebCollabLocationNaturalKeyDO[] retDO = null;
		DomainNaturalKeyDO domainDO = new DomainNaturalKeyDO(domain);
		
		try {
			WebCollabAdminIF wcAdminIF = OPIServiceManager.getWebCollabAdminService(a2SwitchSummary);
			
			if (wcAdminIF != null)
				retDO = wcAdminIF.getLocations(domainDO);
			
			if (retDO != null)
				retVal = WebCollabTranslator.convertFromA2Object(retDO);
		}
		catch (ProvisioningException pe) {
			throw ProvisioningExceptionTranslator.getAPIException(pe);
		}
		
		return retVal;		
	}

	/**
	 * @see strata.nortel.service.opi.WebCollabAdminService#getGroups(strata.common.bo.SwitchSummary, java.lang.String)
	 */
	public String[] getGroups(SwitchSummary a2SwitchSummary, String domain) throws RemoteException, APIException
	{		
		// Works like getLocations but for group keys, using the convertFromA2Object overload that
		// takes WebCollabGroupNaturalKeyDO arrays.
		String[] retVal = null;
		WebCollabGroupNaturalKeyDO[] retDO = null;
		DomainNaturalKeyDO domainDO = new DomainNaturalKeyDO(domain);
		
		try {
			WebCollabAdminIF wcAdminIF = OPIServiceManager.getWebCollabAdminService(a2SwitchSummary);
			
			if (wcAdminIF != null)
				retDO = wcAdminIF.getGroups(domainDO);
			
			if (retDO != null)
				retVal = WebCollabTranslator.convertFromA2Object(retDO);
		}
		catch (ProvisioningException pe) {
			throw ProvisioningExceptionTranslator.getAPIException(pe);
		}
		
		return retVal;		
	}
    
}
