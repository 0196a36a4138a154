/*
 * Moves Video Collaboration domain settings between the A2 admin service, reached through
 * OPIManager, and the VideoCollabService Config node of an A2Domain. Loading copies the remote
 * fields into properties and rebuilds two list children, proxy names and gateway access numbers,
 * with one child per array element. Saving reads the same properties and lists back into a
 * VideoCollabDomainDataInfo and chooses remove, modify or set from the node's deleted, modified
 * and persistent flags, then reloads and stores the affected domains. Validation builds the same
 * data object from a node and calls its validate method.
 */
package strata.pswitch.a2;

import java.io.Serializable;
import java.rmi.RemoteException;
import java.util.Iterator;
import java.util.List;

import strata.common.bo.A2Domain;
import strata.common.bo.BOCollection;
import strata.common.bo.BOException;
import strata.common.bo.Config;
import strata.common.bo.SwitchSummary;
import strata.common.service.APIException;
import strata.common.service.log.Log;
import strata.nortel.service.opi.OPIManager;
import strata.nortel.service.opi.vo.VideoCollabDomainDataInfo;
import strata.util.PropertyTypeException;
import strata.util.ValidationException;

/**
 * Utility class for converting Video Collaboration Server data retrieved from A2
 * to the format expected by C3C.
 */
public class VideoCollabServiceDelegate implements Serializable{
	
    static final long serialVersionUID = 1889451164387884506L;
    /**
     * Any exception from the fetch or the copy is logged and swallowed, so callers such as the
     * save path's reload loop carry on with whatever was copied before the failure.
     */
    public static void loadDomainVideoCollabServerDataFromA2( SwitchSummary a2SwitchSummary, A2Domain a2Domain )
    {  
    	Log.info("Importing Service Data: VideoCollab Service for domain: " +  a2Domain.getName()  );
    	try
        {	
        	VideoCollabDomainDataInfo videoCollabData=OPIManager.getVideoCollabAdminService().getVideoCollabDomainData( a2SwitchSummary, a2Domain.getName() );
        	Config videoCollabDomainServiceConfig= a2Domain.getConfig().searchForConfig("VideoCollabService");
        	// The service node is created and attached before the data check, so a domain with no
        	// remote data still ends up with an empty VideoCollabService child.
        	if(videoCollabDomainServiceConfig == null)        	
        	{        	 
	            videoCollabDomainServiceConfig= new Config("VideoCollabService", "A2");
	            a2Domain.getConfig().addChildConfig(videoCollabDomainServiceConfig);
        	}
        	// A null result leaves the existing properties and child lists untouched.
        	if(videoCollabData != null)
        	{	
        		videoCollabDomainServiceConfig.setPropertyValue("adminName", videoCollabData.getAdminName());
        		videoCollabDomainServiceConfig.setPropertyValue("adminPassword", videoCollabData.getAdminPassword());
        		videoCollabDomainServiceConfig.setPropertyValue("collabUrl", videoCollabData.getCollabUrl());
        		videoCollabDomainServiceConfig.setPropertyValue("conferenceExtnPrefix", videoCollabData.getConferenceExtnPrefix());
        		videoCollabDomainServiceConfig.setPropertyValue("serverUrl", videoCollabData.getServerUrlPrefix());
        		VideoCollabServiceDelegate.setCollabProxyNames(videoCollabDomainServiceConfig,videoCollabData );
        		VideoCollabServiceDelegate.setGateWayAccessNumbers(videoCollabDomainServiceConfig,videoCollabData );        		
        	}	
		}
          catch ( Exception e ) 
        {
        	Log.error( "Exception Importing Video Collaboration Domain Data for Domain: " + a2Domain.getName(), e );   
        }
	}
    
    /**
     * Rebuilds the gateway list: an existing container first loses its old
     * VideoCollabGatewayNumber children, then one child is added per array element at the same
     * index. For example, ["100","200"] gives children 0 and 1 holding "100" and "200", and a null
     * array leaves the container with none.
     */
    private static void setGateWayAccessNumbers(Config videoCollabServiceConfig,VideoCollabDomainDataInfo videoCollabData) throws PropertyTypeException
	{				
    	Config gwAccNumbersCfg = videoCollabServiceConfig.getChildConfig("VideoCollabGatewayNumbers");
        if(gwAccNumbersCfg == null)
        {
        	gwAccNumbersCfg=new Config("VideoCollabGatewayNumbers","A2");
        	videoCollabServiceConfig.addChildConfig(gwAccNumbersCfg);
        }	      
        else
        {
        	gwAccNumbersCfg.removeChild("VideoCollabGatewayNumber");
        }      
        if (videoCollabData.getGatewayAccessNumbersArr()!=null)
        {
        	for(int i=0;i<videoCollabData.getGatewayAccessNumbersArr().length; i++)
    		{
    			Config cfgTemp=new Config("VideoCollabGatewayNumber","A2");
    			try
    			{
    				cfgTemp.setPropertyValue("gatewayAccessNumber", videoCollabData.getGatewayAccessNumbersArr()[i]);
    			}
    			catch(PropertyTypeException e)
    			{
    				Log.error("Error getting gatewayaccessnumber " + e);
    				// Rethrowing stops the rebuild with earlier elements already added; the
    				// caller's catch then logs the failure again.
    				throw e;
    			}
    			gwAccNumbersCfg.addChildConfig(i, cfgTemp);
    		}
        }        	
	}
    
    
    /**
     * Same rebuild as the gateway list, for VideoCollaborationProxyName children that hold the
     * videoCollaborationProxyName property.
     */
    private static  void setCollabProxyNames (Config videoCollabServiceConfig,VideoCollabDomainDataInfo videoCollabData) throws PropertyTypeException
	{				
		Config proxyNamesConfig=videoCollabServiceConfig.getChildConfig("VideoCollaborationProxyNames");
		if(proxyNamesConfig==null)
		{
			proxyNamesConfig=new Config("VideoCollaborationProxyNames","A2");
			videoCollabServiceConfig.addChildConfig(proxyNamesConfig);
		}
		else
		{
			proxyNamesConfig.removeChild("VideoCollaborationProxyName");
		}
		if(videoCollabData.getCollaborationProxyNames()!=null)
		{				
			for(int i=0;i<videoCollabData.getCollaborationProxyNames().length; i++)
			{
				Config cfgTemp=new Config("VideoCollaborationProxyName","A2");
				try
				{
					cfgTemp.setPropertyValue("videoCollaborationProxyName", videoCollabData.getCollaborationProxyNames()[i]);
				}
				catch(PropertyTypeException e)
				{
					Log.error("Error getting videoCollaborationProxyName " + e);
					throw e;
				}
				proxyNamesConfig.addChildConfig(i, cfgTemp);
			}
		}
	}
    
    /**
     * The node found by searchForConfig is passed on even when null; storeVideoCollabDataToA2
     * decides what a missing node means.
     */
    public static void saveVideoCollabDomainDataToA2( SwitchSummary a2Summary, A2Domain workingDomain  ) throws RemoteException, APIException, PropertyTypeException
    {
    	Config vcCfg= workingDomain.getConfig().searchForConfig("VideoCollabService");
        VideoCollabServiceDelegate.storeVideoCollabDataToA2(a2Summary,workingDomain, vcCfg );
    }
    
    private static  void storeVideoCollabDataToA2( SwitchSummary a2Summary, A2Domain workingDomain,Config videoCollabCfg ) throws RemoteException, APIException
    {
    	// For a subdomain with no service node, a new node marked deleted is attached, so the
    	// branch below issues a remove call for this domain on A2.
    	if(videoCollabCfg==null && workingDomain.isSubDomain())
	   	{
    		videoCollabCfg=new Config( "VideoCollabService","A2");
            videoCollabCfg.setIsDeleted(true);
            workingDomain.getConfig().addChildConfig(videoCollabCfg);

	   	}
    	
    	// A top-level domain with no node does nothing at all, including the reload and store
    	// below.
    	if(videoCollabCfg!=null)
    	{        	
    		VideoCollabDomainDataInfo vcDomainInfo=new VideoCollabDomainDataInfo();
    		vcDomainInfo.setAdminName(videoCollabCfg.getPropertyValue("adminName"));
    		vcDomainInfo.setAdminPassword(videoCollabCfg.getPropertyValue("adminPassword"));
    		vcDomainInfo.setCollabUrl(videoCollabCfg.getPropertyValue("collabUrl"));
    		vcDomainInfo.setConferenceExtnPrefix(videoCollabCfg.getPropertyValue("conferenceExtnPrefix"));
    		vcDomainInfo.setServerUrlPrefix(videoCollabCfg.getPropertyValue("serverUrl"));
    		String [] proxyNamesStrArr=null;
    		Config proxyNamesCfg=videoCollabCfg.getChildConfig("VideoCollaborationProxyNames");        		
    		// Missing list containers leave the arrays null rather than empty in the data sent to
    		// A2.
    		if(proxyNamesCfg!=null)
    		proxyNamesStrArr=VideoCollabServiceDelegate.getVideoCollabProxyNamesFromCfgList(proxyNamesCfg.getChildConfigs());
    		vcDomainInfo.setCollaborationProxyNames(proxyNamesStrArr);
    		String [] gwAccNumberStrArr=null;        		
    		Config gwAccNumbersCfg = videoCollabCfg.getChildConfig("VideoCollabGatewayNumbers");
    		if(gwAccNumbersCfg!=null)
    	    gwAccNumberStrArr=VideoCollabServiceDelegate.getGwAccNumbersArrFromCfgList(gwAccNumbersCfg.getChildConfigs());
    	    vcDomainInfo.setGatewayAccessNumbersArr(gwAccNumberStrArr);
    	    try
    	    {
    	    	// Deleted takes priority over modified, and the flag is cleared only after a
    	    	// successful remove. A node that is neither deleted nor modified sends nothing,
    	    	// but the reload and store below still run.
    	    	if(videoCollabCfg.isDeleted())
    	    	{
    	    		OPIManager.getVideoCollabAdminService().removeVideoCollabDomainData(a2Summary,workingDomain.getName());
    	    		videoCollabCfg.setIsDeleted(false);        			
    	    	}
    	    	else if(videoCollabCfg.isModified() && videoCollabCfg.isPersistent())
    	    	{
    	    		OPIManager.getVideoCollabAdminService().modifyVideoCollabDomainData( a2Summary, workingDomain.getName(), vcDomainInfo );
    	    	}
    	    	else if(videoCollabCfg.isModified() && !videoCollabCfg.isPersistent())
    	    	{   	        		
    	    		OPIManager.getVideoCollabAdminService().setVideoCollabDomainData( a2Summary, workingDomain.getName(), vcDomainInfo );
    	    	}
    	    }
    	    catch(APIException e)
    		{
	    		 Log.error( "Error setting video collab domain data " + workingDomain.getName(), e );
	             throw e;
    		}
    	    //reload and store the domains affected by inheritance
    	    BOCollection listOfDomainsAffectedByInheritance = workingDomain.getAllChildDomains();
    	    // The working domain joins its children only when it is a subdomain; reloading
    	    // overwrites each service node's fields with what A2 now returns before the domain is
    	    // stored.
    	    if(workingDomain.isSubDomain())
    	    	listOfDomainsAffectedByInheritance.add(workingDomain);
    	    for(Iterator<A2Domain> currentDomainIterator = listOfDomainsAffectedByInheritance.iterator(); currentDomainIterator.hasNext() ;)
    	    {
    	    	A2Domain subDomain = currentDomainIterator.next();
    	    	loadDomainVideoCollabServerDataFromA2(a2Summary, subDomain );
    	    	try 
    	    	{
    	    		subDomain.store();
    	    	}
    	    	catch ( BOException e ) 
    	    	{
    	    		Log.error( "Error storing video collab sub domain data " + workingDomain.getName(), e );
    	    		// Store failures are rethrown as an APIException carrying only the message, so
    	    		// the loop ends at the first domain that fails.
    	    		throw new APIException( e.getMessage() );
    	    	}
    	    }
        }
        
    }
    
    
    /**
     * Returns null when the domain's VideoCollabService node is absent or valid, and the
     * validation message otherwise.
     */
    public  static String validateVideoCollabConfig(A2Domain a2DomainToCheck)
	{ 
		Config videoCollabDomainServiceConfig = a2DomainToCheck.getConfig().searchForConfig("VideoCollabService");
		try
		{
			VideoCollabServiceDelegate.validateVideoCollabConfig(videoCollabDomainServiceConfig);
			return null;
		}
		catch(ValidationException e)
		{
			return e.getMessage();
		}
	}
    
    public static void validateVideoCollabDataInfo(VideoCollabDomainDataInfo vcData) throws ValidationException
    {
    	vcData.validate();
    }
    
    /**
     * A null node passes without validation; otherwise the properties and lists are copied as in
     * the save path, and the data object's validate() decides.
     */
    public static void validateVideoCollabConfig(Config videoCollabCfg) throws ValidationException
    {  
    	VideoCollabDomainDataInfo vcData =null;
    	if(videoCollabCfg!=null)
		{       
			vcData=new VideoCollabDomainDataInfo();
			vcData.setServerUrlPrefix( videoCollabCfg.getPropertyValue("serverUrl"));
			vcData.setCollabUrl( videoCollabCfg.getPropertyValue("collabUrl"));
			vcData.setAdminName( videoCollabCfg.getPropertyValue("adminName"));
			vcData.setAdminPassword( videoCollabCfg.getPropertyValue("adminPassword"));
			vcData.setConferenceExtnPrefix( videoCollabCfg.getPropertyValue("conferenceExtnPrefix"));
			
			String [] proxyNamesStrArr=null;
			Config proxyNamesCfg=videoCollabCfg.getChildConfig("VideoCollaborationProxyNames");        		
			
			if(proxyNamesCfg!=null)
				proxyNamesStrArr=VideoCollabServiceDelegate.getVideoCollabProxyNamesFromCfgList(proxyNamesCfg.getChildConfigs());
			
			vcData.setCollaborationProxyNames(proxyNamesStrArr);
			
			videoCollabCfg.getChildConfig("VideoCollabGatewayNumbers");
			
			String [] gwAccNumberStrArr=null;        		
    		Config gwAccNumbersCfg = videoCollabCfg.getChildConfig("VideoCollabGatewayNumbers");
    		if(gwAccNumbersCfg!=null)
    	    gwAccNumberStrArr=VideoCollabServiceDelegate.getGwAccNumbersArrFromCfgList(gwAccNumbersCfg.getChildConfigs());
			
		    vcData.setGatewayAccessNumbersArr(gwAccNumberStrArr);
		}
    	if(vcData!=null)
			vcData.validate();        	
    }
   
    /**
     * Returns one entry per child in list order, so two children give a two-element array and an
     * empty list gives a zero-length array.
     */
    private static String[] getGwAccNumbersArrFromCfgList(List<Config> cfgs)
	{
		String[] retVal=new String[cfgs.size()];
		for(int i=0; i<cfgs.size(); i++)
		{
			retVal[i]=cfgs.get(i).getPropertyValue("gatewayAccessNumber");		
		}
		return retVal;
	}
    
    /**
     * Same mapping as the gateway helper, reading the videoCollaborationProxyName property of each
     * child.
     */
    private static String[] getVideoCollabProxyNamesFromCfgList(List<Config> cfgs)
	{
		String[] retVal=new String[cfgs.size()];
		for(int i=0; i<cfgs.size(); i++)
		{
			retVal[i]=cfgs.get(i).getPropertyValue("videoCollaborationProxyName");		
		}
		return retVal;
	}
    
	    
}
