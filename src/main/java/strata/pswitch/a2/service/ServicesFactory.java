/*
 * Builds the detail panel for one named service of an A2Domain. getServiceDetailPanel compares the
 * service key case-insensitively against a fixed set of keys. For a known key it turns the key
 * into a config section name through the static configName table, fetches that section from the
 * domain's Config with getConfig, and builds the matching panel subclass from the section, the
 * domain and its pkSwitch. For every key except E911OPTIONS, an unknown key, the "authcode" key or
 * a null section gives a plain ServiceDetailPanel.
 */
package strata.pswitch.a2.service;

import java.util.Map;
import java.util.TreeMap;

import strata.common.bo.A2Domain;
import strata.common.bo.Config;
import strata.util.CloneUtil;

public class ServicesFactory
{

    /**
     * The service argument must be non-null, since each branch calls equalsIgnoreCase on it. The
     * a2Domain argument is dereferenced right after the authcode check, so it may be null only for
     * "authcode".
     */
    public static ServiceDetailPanel getServiceDetailPanel( String service, A2Domain a2Domain )
    {
        // This branch returns before reading the domain, so "authcode" never needs a config
        // section.
        if ( service.equalsIgnoreCase( "authcode" ) )
        {
            return new ServiceDetailPanel();
        }
        
        // Holds the section fetched for whichever branch matches below.
        Config serviceConfig = null;
        Config domainConfig = a2Domain.getConfig();
        Integer pkSwitch = a2Domain.getPkSwitch();
        if ( service.equalsIgnoreCase( "mct" ) )
        {
            // Example: a service of "MCT" enters this branch and getConfigName also finds "mct",
            // because the table compares keys case-insensitively, so the section searched for is
            // "MaliciousCallTraceService".
            serviceConfig = getConfig( domainConfig, getConfigName( service ) );
            // A domain with no such section falls back to the plain panel rather than building a
            // service panel around null.
            if ( serviceConfig == null )
                return new ServiceDetailPanel();
            return new MaliciousCallTraceServiceDetailPanel( serviceConfig, a2Domain, pkSwitch );
        }
        else if ( service.equalsIgnoreCase( "audioconf" ) )
        {
            serviceConfig = getConfig( domainConfig, getConfigName( service ) );
            if ( serviceConfig == null )
                return new ServiceDetailPanel();
            return new AdhocConfServiceDetailPanel( serviceConfig, a2Domain, pkSwitch );
        }
        else if ( service.equalsIgnoreCase( "meetme" ) )
        {
            serviceConfig = getConfig( domainConfig, getConfigName( service ) );
            if ( serviceConfig == null )
                return new ServiceDetailPanel();
            return new MeetMeConfServiceDetailPanel( serviceConfig, a2Domain, pkSwitch );
        }
        else if ( service.equalsIgnoreCase( "musiconhold" ) )
        {
            serviceConfig = getConfig( domainConfig, getConfigName( service ) );
            if ( serviceConfig == null )
                return new ServiceDetailPanel();
            return new MusicOnHoldServiceDetailPanel( serviceConfig, a2Domain, pkSwitch );
        }
        else if ( service.equalsIgnoreCase( "calltypebased" ) )
        {
            serviceConfig = getConfig( domainConfig, getConfigName( service ) );
            if ( serviceConfig == null )
                return new ServiceDetailPanel();
            // Unlike most branches, this panel and those for short dialing codes and mobile
            // extensions are built without the domain object.
            return new CallTypeScreeningServiceDetailPanel( serviceConfig, pkSwitch );
        }
        else if ( service.equalsIgnoreCase( "ucomm" ) )
        {
            serviceConfig = getConfig( domainConfig, getConfigName( service ) );
            if ( serviceConfig == null )
                return new ServiceDetailPanel();
            return new UnifiedCommunicationsServiceDetailPanel( serviceConfig, a2Domain, pkSwitch );
        }
        else if ( service.equalsIgnoreCase( "presence" ) )
        {
            serviceConfig = getConfig( domainConfig, getConfigName( service ) );
            if ( serviceConfig == null )
                return new ServiceDetailPanel();
            return new PresenceServiceDetailPanel( serviceConfig, a2Domain, pkSwitch );
        }
        else if ( service.equalsIgnoreCase( "shortdialingcode" ) )
        {
            serviceConfig = getConfig( domainConfig, getConfigName( service ) );
            if ( serviceConfig == null )
                return new ServiceDetailPanel();
            return new ShortDialingCodeServiceDetailPanel( serviceConfig, pkSwitch );
        }
        else if ( service.equalsIgnoreCase( "mobextn" ) )
        {
            serviceConfig = getConfig( domainConfig, getConfigName( service ) );
            if ( serviceConfig == null )
                return new ServiceDetailPanel();
            return new MobileExtensionServiceDetailPanel( serviceConfig, pkSwitch );
        }
        else if ( service.equalsIgnoreCase( "intercomterm" ) )
        {
            serviceConfig = getConfig( domainConfig, getConfigName( service ) );
            if ( serviceConfig == null )
                return new ServiceDetailPanel();
            return new IntercomTermServiceDetailPanel( serviceConfig, a2Domain, pkSwitch );
        }
        else if ( service.equalsIgnoreCase( "crbt" ) )
        {
            serviceConfig = getConfig( domainConfig, getConfigName( service ) );
            if ( serviceConfig == null )
                return new ServiceDetailPanel();
            return new ColorfulRingbackTonesServiceDetailPanel( serviceConfig, a2Domain, pkSwitch );
        }
        else if ( service.equalsIgnoreCase( "CONVDESKTOP" ) )
        {
            serviceConfig = getConfig( domainConfig, getConfigName( service ) );
            if ( serviceConfig == null )
                return new ServiceDetailPanel();
            return new ConvergedDesktopServiceDetailPanel( serviceConfig, a2Domain, pkSwitch );
        }
        else if ( service.equalsIgnoreCase( "VIDEOCOLLAB" ) )
        {
            serviceConfig = getConfig( domainConfig, getConfigName( service ) );
            if ( serviceConfig == null )
                return new ServiceDetailPanel();
            return new VideoCollaborationServiceDetailPanel( serviceConfig, a2Domain, pkSwitch );
        }
        else if ( service.equalsIgnoreCase( "WEBCOLLAB" ) )
        {
            serviceConfig = getConfig( domainConfig, getConfigName( service ) );
            if ( serviceConfig == null )
                return new ServiceDetailPanel();
            return new WebCollaborationServiceDetailPanel( serviceConfig, a2Domain, pkSwitch );
        }
        else if ( "E911OPTIONS".equalsIgnoreCase( service ) )
        {
            // This branch has no null check, so a missing service or Locations section reaches the
            // E911 panel as null. The Locations section is looked up by its literal name; the
            // table maps "Locations" to itself, so getConfigName would yield the same string.
            serviceConfig = getConfig( domainConfig, getConfigName( service ) );
            Config locationConfig = getConfig( domainConfig, "Locations" );
            return new E911ServiceDetailPanel( serviceConfig, locationConfig, a2Domain, pkSwitch );
        }
        // Any key matched by no branch, including a table key such as "Locations", gives the plain
        // panel.
        return new ServiceDetailPanel();
    }
    
    /**
     * Maps service keys to config section names. VIDEOCOLLAB and WEBCOLLAB both map to
     * "ScreenSharingService", so those two panels read the same section, each through its own
     * getConfig call.
     */
    static final Map<String, String> configName;
    static
    {
        // CASE_INSENSITIVE_ORDER makes "crbt" and "CRBT" the same key, so lookups ignore case and
        // a later put differing only in case replaces the earlier value.
        configName = new TreeMap<String, String>( String.CASE_INSENSITIVE_ORDER );
        configName.put( "mct", "MaliciousCallTraceService" );
        configName.put( "audioconf", "AdhocConferenceService" );
        configName.put( "meetme", "MeetMeConferenceService" );
        configName.put( "musiconhold", "MusicOnHoldService" );
        configName.put( "calltypebased", "CallTypeScreeningService" );
        configName.put( "ucomm", "UnifiedCommunicationsService" );
        configName.put( "presence", "PresenceService" );
        configName.put( "shortdialingcode", "ShortDialCodesService" );
        configName.put( "mobextn", "MobileExtensionService" );
        configName.put( "intercomterm", "IntercomTerminationService" );
        configName.put( "crbt", "ColorfulRingbackTonesService" );
        configName.put( "CONVDESKTOP", "ConvergedDesktopService" );
        configName.put( "VIDEOCOLLAB", "ScreenSharingService" );
        configName.put( "WEBCOLLAB", "ScreenSharingService" );
        configName.put( "E911OPTIONS", "EmergencyCallOptionsService" );
        configName.put( "Locations", "Locations" );
    }

    /**
     * An unknown key yields a fixed placeholder string instead of null. A null serviceName throws,
     * because the case-insensitive comparator is applied to it.
     */
    public static String getConfigName( String serviceName )
    {
        if ( !configName.containsKey( serviceName ) )
            return "implement ServiceFactory.getConfigName!";
        return configName.get( serviceName );
    }
    
    private static Config getConfig( Config domainConfig, String serviceName )
    {
        // The domainConfig argument must be non-null. The search result goes through
        // CloneUtil.clone and is cast back to Config, so a result of another type would raise
        // ClassCastException here.
        return ( Config ) CloneUtil.clone( domainConfig.searchForConfig( serviceName ) );
    }
}
