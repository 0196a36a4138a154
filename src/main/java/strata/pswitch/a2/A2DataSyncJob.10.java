package strata.pswitch.a2;
import com.nortelnetworks.ims.opi.ProvisionException;
import com.nortelnetworks.ws.common.DomainNaturalKeyDO;
import com.nortelnetworks.ws.common.ProvisioningException;
import com.nortelnetworks.ws.common.WSVersionDO;
import com.nortelnetworks.ws.coresvcs.SystemServiceDO;
import com.nortelnetworks.ws.domain.DomainAdminIF;
import com.nortelnetworks.ws.domain.DomainDO;
import com.nortelnetworks.ws.domainsipprofile.DomainSIPProfileAdminIF;

import java.rmi.RemoteException;
import java.util.Collection;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.stream.Stream;

import org.apache.axis.AxisFault;

import strata.admin.ExternalAuthenticationLDAPCapabilityDelegate;
import strata.admin.GABLDAPCapabilityDelegate;
import strata.admin.LDAPCapabilityDelegate;
import strata.admin.SLRLDAPCapabilityDelegate;
import strata.admin.SyncLDAPCapabilityDelegate;
import strata.admin.WebCollabServiceDelegate;
import strata.common.bo.A2Domain;
import strata.common.bo.BOException;
import strata.common.bo.Config;
import strata.common.bo.Switch;
import strata.common.bo.SwitchSummary;
import strata.common.bo.SystemMessage;
import strata.common.service.APIException;
import strata.common.service.fault.FaultMessage;
import strata.common.service.fault.ServerFaultManager;
import strata.common.service.log.Log;
import strata.common.service.propertytype.PropertyTypeManager;
import strata.common.service.pswitch.SwitchManager;
import strata.common.service.pswitch.UnknownSwitch;
import strata.nortel.service.omi.OMIManager;
import strata.nortel.service.opi.OPIManager;
import strata.nortel.service.opi.OPIService;
import strata.nortel.service.opi.OPIServiceManager;
import strata.nortel.service.opi.ServicesService;
import strata.pswitch.a2.service.ServiceUtils;
import strata.util.PropertyTypeException;
import strata.util.RuleViolationException;
import strata.util.StringUtil;

/**
 * Imports data from an A2 switch into the local switch and domain configs: client types, number
 * qualifiers, SIP-PBX names, LDAP-related server data and screen sharing. targetA2Summary is
 * inherited from the superclass.
 */
public class A2DataSyncJob extends AbstractA2DataSyncJob{

	private Switch targetA2 = null;
	private DomainSIPProfileAdminIF domainSIPProfileService;
	private WSVersionDO wsDO;
	/**
	 * Filled by listAllLicensedServices and read by isLicensedService.
	 */
	Set<String> licensedServices = new HashSet<String>();
	
	/**
	 * Replaces the DomainNumberQualifiers child with one DomainNumberQualifier per name from the
	 * switch, then stores the domain config.
	 */
	private void processDomainNumberQualifierList( A2Domain a2Domain ) throws Exception
	{
	    ServicesService servicesService = OPIManager.getServicesService();
        Integer a2 = this.targetA2Summary.getPkSwitch();
        
        // Remove all child configs with name DomainNumberQualifiers
        a2Domain.getConfig().removeChild( "DomainNumberQualifiers" ); // $NON-NLS-1$
        
        // Create a parent config with name DomainNumberQualifiers
        Config convergedDesktopServiceDomainQualifiersConfig = new Config( "DomainNumberQualifiers", "A2" );  // $NON-NLS-1$ // $NON-NLS-2$
                
        try
        {	  
            List<String> domainQualiferList = servicesService.getNumberQualiferList(a2Domain.getName(), a2);
            for (  String aDomainQualifier :  domainQualiferList )
            {    
                // Create a child config with name DomainNumberQualifier
                Config convergedDesktopServiceDomainQualifierConfig = new Config( "DomainNumberQualifier" , "A2" ); // $NON-NLS-1$ // $NON-NLS-2$       
              
                // set the domain qualifier name into the domain qualifier object
                convergedDesktopServiceDomainQualifierConfig.setPropertyValue( "name" , aDomainQualifier );
                
                // Attach the created config to its parent config.
                convergedDesktopServiceDomainQualifiersConfig.addChildConfig( convergedDesktopServiceDomainQualifierConfig );   
            } // end for           
            
            // Attach the DomainNumberQualifiers parent config to a2Domain
            a2Domain.getConfig().addChildConfig( convergedDesktopServiceDomainQualifiersConfig );   
            
            // store the config for the Domain
            a2Domain.getConfig().store();
        } // ends try  
        catch(Exception e)
        {
            Log.error( "Exception Importing Domain Number Qualifier for domain" + a2Domain.getName(), e ); // $NON-NLS-1$
            
            // re-throw the exception
            throw e;
        } // ends catch
	} // ends processDomainNumberQualifierList

    /**
     * Failures are only logged, never rethrown. The property is set on the domain but not stored
     * here.
     */
    private void processGlobalAddressBookService( A2Domain a2Domain )
    {
        try
        {
            boolean globalAddressBookEnabled = OPIManager.getGlobalAddressBookService().getGlobalAddressBookDomainData( a2Domain.getName(), targetA2Summary.getPkSwitch() );
            
            try
            {
                a2Domain.setPropertyValue( "globaladdressbookenabled", Boolean.toString( globalAddressBookEnabled ) );
            }
            catch( PropertyTypeException e )
            {
                Log.error( "Exception Setting Global Address Book enabled property for domain " + a2Domain.getName(), e ); // $NON-NLS-1$
            }
        }
        catch( RemoteException e )
        {
            Log.error( "Exception Importing Global Address Book for domain" + a2Domain.getName(), e  ); // $NON-NLS-1$
        }
    }	
    
    /**
     * A sub-domain is resolved through the switch's domain admin service; a top-level domain is
     * its own root. The switch summary is looked up in both cases, so UnknownSwitch can arise even
     * for a top-level domain.
     */
    private String getRootDomainName( A2Domain domain, Integer pkSwitch ) throws ProvisioningException, RemoteException, UnknownSwitch
    {
        SwitchSummary a2Summary = SwitchManager.getSwitchManager().getSwitchSummary( pkSwitch );
        if ( domain.isSubDomain() )
        {
            DomainNaturalKeyDO domainKeyDO = new DomainNaturalKeyDO( domain.getName() );
            DomainAdminIF domainAdminIF = OPIServiceManager.getDomainAdminService( a2Summary );
            DomainDO rootDomain = domainAdminIF.getRootDomain( domainKeyDO );
            return rootDomain.getName();
        }
        else
        {
            return domain.getName();
        }       
    }
    
    private void processDomainClientTypes(Collection domains)
    {		    
        OPIService opiService = OPIManager.getService();
        // Iterate through the domain
        Iterator i = domains.iterator();
        // Each domain is handled in its own try, so a failure is logged and the loop goes on to
        // the next domain.
        while (i.hasNext())
        {
            A2Domain a2Domain = (A2Domain) i.next();
            try
            {
                String[] clientTypeList = opiService.getClientTypesList(this.targetA2Summary, a2Domain.getName());
                Log.info("Importing Client Types. Found " + clientTypeList.length //$NON-NLS-1$ 
                         + " Client Type(s) for domain: " + a2Domain.getName()); //$NON-NLS-1$ 
    
                // remove Existing Clienttypes before re-provisioning it                  
                a2Domain.getConfig().removeChild( "DomainClientTypes" );//$NON-NLS-1$
              
                // Create a parent config with name DomainClientTypes
                Config pmcClientTypesConfig  = new Config( "DomainClientTypes", "A2" );//$NON-NLS-1$ //$NON-NLS-2$
    
                // Create new config for each Clienttype and attach it to its parent config
                try
                {	  
                    for (  String pmcTypes :  clientTypeList )
                    {    
                        // Create a child config with name DomainClientType
                        Config pmcClientTypeConfig  = new Config( "DomainClientType", "A2" );//$NON-NLS-1$ //$NON-NLS-2$
    
                        // set the name into the Clienttype object 
                        pmcClientTypeConfig.setPropertyValue( "name", pmcTypes );
                        
                        // Attach the created config to its parent config.
                        pmcClientTypesConfig.addChildConfig( pmcClientTypeConfig );                
                    } // end for
                    a2Domain.getConfig().addChildConfig( pmcClientTypesConfig );
                } // ends try
                catch(PropertyTypeException pte)//PropertyType Exceptions should be caught but we should continue processing.
                {
                    // If one name is rejected, the parent is never attached. The old
                    // DomainClientTypes were already removed and store() below still runs, so the
                    // domain is saved with no client types.
                    Log.error( pte, "Error setting values for AS Client Types" ); //$NON-NLS-1$
                }
                 
                // Store cofig of a2Domain
                try
                {
                    a2Domain.store();
                } // ends try
                catch( Exception e )
                {
                    Log.error( e, "Error saving A2Domain while importing Client Types for domain "+ a2Domain.getName() ); //$NON-NLS-1$
                } // ends catch
            } // ends try           
            catch(Exception e)
            {
                Log.error( "Exception Importing Client Types for domain: " + a2Domain.getName(), e ); // $NON-NLS-1$
            } // ends catch
        } // ends while
    }
    
    private void processDomainSIPClientTypes(Collection domains)
    {       
        OPIService opiService = OPIManager.getService();
        // Iterate through the domain
        Iterator i = domains.iterator();
        while (i.hasNext())
        {
            A2Domain a2Domain = (A2Domain) i.next();
            try
            {
                String[] clientTypeList = opiService.getSIPPswdEnabledClientTypes(this.targetA2Summary, a2Domain.getName());
                Log.info("Importing SIP Pswd Enabled Client Types. Found " + clientTypeList.length //$NON-NLS-1$ 
                         + " Client Type(s) for domain: " + a2Domain.getName()); //$NON-NLS-1$ 
     
                // remove Existing Clienttypes before re-provisioning it                  
                a2Domain.getConfig().removeChild( "DomainSipPswdClientTypes" );//$NON-NLS-1$
            
                // Create a parent config with name DomainSipPswdClientTypes 
                Config pmcClientTypesConfig  = new Config( "DomainSipPswdClientTypes", "A2" );//$NON-NLS-1$ //$NON-NLS-2$
    
                // Create new config for each Clienttype and attach it to its parent config
                try
                {      
                    for (  String pmcTypes :  clientTypeList )
                    {    
                        // Create a child config with name DomainSipPswdClientType
                        Config pmcClientTypeConfig  = new Config( "DomainSipPswdClientType" , "A2");//$NON-NLS-1$ //$NON-NLS-2$
    
                        // set the name into the Clienttype object 
                        pmcClientTypeConfig.setPropertyValue( "name", pmcTypes );
                        
                        // Attach the created config to its parent config.
                        pmcClientTypesConfig.addChildConfig( pmcClientTypeConfig );                
                    } // end for
                    a2Domain.getConfig().addChildConfig( pmcClientTypesConfig );
                } // ends try
                catch(PropertyTypeException pte)//PropertyType Exceptions should be caught but we should continue processing.
                {
                    // As in processDomainClientTypes, a rejected name leaves the domain stored
                    // without any DomainSipPswdClientTypes child.
                    Log.error( pte, "Error setting values for AS Client Types" ); //$NON-NLS-1$
                }
                     
                // Store config of a2Domain
                try
                {
                    a2Domain.store();
                } // ends try
                catch( Exception e )
                {
                    Log.error( e, "Error saving A2Domain while importing Client Types for domain "+ a2Domain.getName() ); //$NON-NLS-1$
                } // ends catch
            } // ends try           
            catch(Exception e)
            {
                Log.error( "Exception Importing SIP Pswd Enabled Client Typesfor domain: " + a2Domain.getName(), e ); // $NON-NLS-1$
            } // ends catch
        } // ends while
    }

    
    private void processSwitchClientTypes()
    {
        try
        {
            String[] clientTypesList = OMIManager.getService().getClientTypeNames(targetA2Summary.getPkSwitch());

            // Old entries are removed first so that a shorter list leaves no stale ClientTypes[n]
            // at higher indexes. With a null list the switch is stored with no client types at
            // all.
            targetA2.getConfig().removeChild("ClientTypes");

            if (clientTypesList != null)
            {
                for (int i = 0; i < clientTypesList.length; i++)
                {
                    String clientType = clientTypesList[i];
                    Log.info("Imported Client Type: " + clientType);
                    // The index in the path matches the array position; e.g. the third name goes
                    // to ClientTypes[2].name.
                    targetA2.setConfigPropertyValue("ClientTypes[" + i + "].name", clientType);
                }
            } // end if

            targetA2.store();
            // This runs only after store() succeeds. An exception from store() skips it and is
            // only logged.
            SwitchManager.getSwitchManager().getSwitch(targetA2.getPkSwitch()).p_Config = null;

        }
        catch (Exception e)
        {
            Log.error(e, "Error saving AS with Client Types.");
        }

    }
    
    private void checkDomainSIPProfileService() throws ProvisionException, RemoteException
    {
        String propertyValue = targetA2.getPropertyValue("DOMAIN_SIPPROFILE_ADMINSERVICE_AVAILABLE");      
       
        domainSIPProfileService = OPIServiceManager.getDomainSIPProfileAdminService(targetA2Summary);
        
        // This stays true for every outcome except a Server.NoService fault. So the finally block
        // also records "Y" when another AxisFault is swallowed, or when a non-Axis RemoteException
        // is about to propagate.
        boolean isServiceAvailable = true;
        try
        {
            wsDO = domainSIPProfileService.getWSVersion();
        }
        catch(AxisFault e)
        {
            // Any other fault code is caught and dropped here, and wsDO keeps whatever value it
            // held before this call.
            if(e.getFaultCode().getLocalPart().equalsIgnoreCase("Server.NoService"))//$NON-NLS-1$ 
            {
                isServiceAvailable = false;
                try
                {   
                    if(!"N".equalsIgnoreCase(propertyValue))//$NON-NLS-1$
                    {
                        targetA2.setPropertyValue("DOMAIN_SIPPROFILE_ADMINSERVICE_AVAILABLE", "N");//$NON-NLS-1$
                        SwitchManager.getSwitchManager().saveAndInstallSwitch(targetA2); 
                    }
                }
                catch(PropertyTypeException pte)
                {  
                    Log.error(pte, "Error setting property : DOMAIN_SIPPROFILE_ADMINSERVICE_AVAILABLE");//$NON-NLS-1$
                }  
                catch(BOException eBO)
                {
                    Log.error(eBO, "Error saving AS Switch : " + targetA2Summary.getSwitchName());//$NON-NLS-1$
                }
            }
       }
       finally
       {
           try
           {
               if(isServiceAvailable)
               {
                   // The switch is saved and installed only when the flag actually changes. A null
                   // stored value differs from both "Y" and "N", so it always triggers a save.
                   if(!"Y".equalsIgnoreCase(propertyValue)) //$NON-NLS-1$
                   {
                       targetA2.setPropertyValue("DOMAIN_SIPPROFILE_ADMINSERVICE_AVAILABLE", "Y");//$NON-NLS-1$
                       SwitchManager.getSwitchManager().saveAndInstallSwitch(targetA2);
                   }
               }
           }
           catch(PropertyTypeException pte)
           {   
                Log.error(pte, "Error setting property : DOMAIN_SIPPROFILE_ADMINSERVICE_AVAILABLE");//$NON-NLS-1$
           }             
           catch(BOException eBO)
           {     
               Log.error(eBO, "Error saving AS Switch : " + targetA2Summary.getSwitchName());//$NON-NLS-1$
           }
       }
    }
    
    /**
     * Loads nothing from the switch. It drops the config held by the switch object and clears the
     * LDAP_SERVER_LIST property cache.
     */
    private void processLDAPServers()
    {
        try
        {
            SwitchManager.getSwitchManager().getSwitch(targetA2Summary.getPkSwitch()).p_Config = null;
            PropertyTypeManager.clearCache(1, "LDAP_SERVER_LIST"); //$NON-NLS-1$
        }
        catch (Exception e)
        {
            Log.error(e, "Error saving AS Domain with LDAP Servers.");//$NON-NLS-1$
        }
    }    
    
    /**
     * This and the loaders below stop at the first exception and pass it to the caller, leaving
     * later domains unprocessed.
     */
    private void processSLRServer(Collection<A2Domain> domains) throws RemoteException, APIException
    {
        Iterator<A2Domain> iter = domains.iterator();
        while (iter.hasNext()) 
        {
            A2Domain workingDomain = iter.next();
            SLRLDAPCapabilityDelegate.loadDomainSLRServerDataFromA2(targetA2Summary, workingDomain);
        }        
    }
    
    private void processLDAPServer(Collection<A2Domain> domains) throws RemoteException, APIException
    {
        Iterator<A2Domain> iter = domains.iterator();
        while (iter.hasNext()) 
        {
            A2Domain workingDomain = iter.next();
            LDAPCapabilityDelegate.loadDomainLDDAPServerDataFromA2(targetA2Summary, workingDomain);
        }        
    }
   
    private void processGABServer(Collection<A2Domain> domains) throws RemoteException, APIException
    {
        Iterator<A2Domain> iter = domains.iterator();
        while (iter.hasNext()) 
        {
            A2Domain workingDomain = iter.next();
            GABLDAPCapabilityDelegate.loadDomainGABServerDataFromA2(targetA2Summary, workingDomain);
        }        
    } 
    
    private void processExternalAuthenticationService(Collection<A2Domain> domains) throws RemoteException, APIException
    {
        Iterator<A2Domain> iter = domains.iterator();
        while (iter.hasNext()) 
        {
            A2Domain workingDomain = iter.next();
            ExternalAuthenticationLDAPCapabilityDelegate.loadDomainExternalAuthServerDataFromA2(targetA2Summary, workingDomain);
        }        
    }   
    
    private void processLDAPUserSyncService(Collection<A2Domain> domains) throws RemoteException, APIException
    {
        Iterator<A2Domain> iter = domains.iterator();
        while (iter.hasNext()) 
        {
            A2Domain workingDomain = iter.next();
            SyncLDAPCapabilityDelegate.loadDomainSyncServerDataFromA2(targetA2Summary, workingDomain);
        }        
    }
    
    /**
     * An unassigned domain returns before anything is removed, so any existing
     * ScreenSharingService config is kept.
     */
    private void processScreenSharingSyncService(A2Domain domain) 
    {
        // Ensure the service is an assigned service for this domain
        if (!ServiceUtils.isServiceAssigned(domain, "WEBCOLLAB".toLowerCase()))
            return;

        // Remove the child configs with the name ScreenSharingService
        domain.getConfig().removeChild("ScreenSharingService");

        // Load the data from A2
        WebCollabServiceDelegate.loadDomainWebCollabServerDataFromA2(targetA2Summary, domain);

        // Update the PropertyTypeManager
        PropertyTypeManager.clearCache(24, "WEB_COLLAB_PROXY");
        
    }
    
    /**
     * The set is replaced on every call. A null or empty reply leaves it empty, and every
     * isLicensedService check then returns false.
     */
    private void listAllLicensedServices(int pkSwitch)
    {
        licensedServices = new HashSet<String>();
        SystemServiceDO[] array = OPIManager.getService().getAllSystemServices(pkSwitch);
        if (array != null && array.length > 0) {
            for (SystemServiceDO serviceDo : array) {
                licensedServices.add(serviceDo.getName());
            }
        }
    }
    
    /**
     * This is an exact, case-sensitive match against the collected names. Before
     * listAllLicensedServices runs, the set is empty.
     */
    private boolean isLicensedService(String serviceName) {
        if (licensedServices.contains(serviceName)) {
            return true;
        } else {
            return false;
        }
    }
    
    private void processSASIPPBXNames(Collection<A2Domain> domains) throws RemoteException, APIException
    {
        
        // An exception from the lookup stops the loop. Later domains are left unprocessed and the
        // cache is not cleared for this one.
        Iterator<A2Domain> iter = domains.iterator();
        while (iter.hasNext()) 
        {
            A2Domain workingDomain = iter.next();
            workingDomain.getConfig().removeChild( "SIPPBXNODES" );
            String[] saSIPPBXS = OPIManager.getSipPbxAdminService().getSASipPbxNamesForDomain(targetA2Summary.getPkSwitch(), workingDomain.getName());

            // When the lookup returns null or an empty array, nothing is stored here, so the
            // removal above is not saved by this method.
            if ( saSIPPBXS != null )
            {
                Config sipPbxs  = new Config( "SIPPBXNODES", "A2" );//$NON-NLS-1$ //$NON-NLS-2$

                // The parent is attached before any child is added, and the config is stored after
                // each child. A failure part-way still leaves the earlier names persisted.
                workingDomain.getConfig().addChildConfig( sipPbxs );

                for(int i =0; i < saSIPPBXS.length; i++ )
                {
                    Log.info("Imported SA SIP-PBX Name: " + saSIPPBXS[i] ); //$NON-NLS-1$

                    Config sipPbx  = new Config( "SIPPBXNODE", "A2" );//$NON-NLS-1$ //$NON-NLS-2$

                    try
                    {
                        sipPbx.setPropertyValue( "name", saSIPPBXS[i] );
                        sipPbxs.addChildConfig( sipPbx );
                        workingDomain.getConfig().store();
                    } catch( PropertyTypeException e )
                    {
                        Log.error( e, "Error setting sippbx domain attribute" ); //$NON-NLS-1$
                    } catch( BOException e )
                    {
                        Log.error( e, "Error storing domain config" ); //$NON-NLS-1$
                    }
                }
            }

            try
            {
                // This is cleared once per domain, even when nothing was imported.
                PropertyTypeManager.clearCache(24, "SIP_PBX_NODE"); //$NON-NLS-1$
            } catch(Exception e)
            {
                Log.error( e, "Error clearing cache for SIP_PBX_NODE" ); //$NON-NLS-1$
            }
        }             
    }     
    
    @Override
    public void validate() throws RuleViolationException
    {
        try 
        {
            Switch a2 = SwitchManager.getService().getSwitch( this.getParameter("Switch") );
            String[] domainNames = OPIManager.getDomainAdminService().getAllDomainNames( a2.getPkSwitch() );
            // Fails the job when the A2DOMAIN parameter matches no domain on the switch. An empty
            // parameter passes.
            checkDomainExist(domainNames, getParameter("A2DOMAIN"));
        } 
        catch (UnknownSwitch | RemoteException e) {
            Log.error(e.getMessage());
            // AxisFault extends RemoteException. Only these SOAP faults raise a standing
            // condition, but every caught exception ends as WS_SWITCH_NOT_FOUND.
            if(e instanceof AxisFault){
                FaultMessage faultMessage = new FaultMessage((short) 0, FaultMessage.EML,
                        FaultMessage.NETWORKADMIN);
                faultMessage.setMessage(e.getMessage() + "Connection ID=OPI.");
                ServerFaultManager.getInstance().generateStandingCondition(faultMessage);
            }
            throw new RuleViolationException(new SystemMessage("WS_SWITCH_NOT_FOUND",new String[] { getParameter("Switch")}));
        } 
    }
    
    public void checkDomainExist(String[] domainNames,String selectedDomain) throws RuleViolationException 
    {
        if (!StringUtil.isEmpty(selectedDomain) && domainNames != null) {
            // This is a substring match, not equality: "corp" passes if any domain is named, say,
            // "a.corp.net". The check is skipped when the selected name is null or empty, or when
            // no name array came back.
            if (!Stream.of(domainNames).anyMatch(str -> str.contains(selectedDomain))) {
                Log.error("Invalid domain name - " + selectedDomain);
                throw new RuleViolationException(
                        new SystemMessage("WS_CUSTOMER_DOMAIN_NOT_EXIST", new String[] { selectedDomain }));
            }
        }
    }  
}
