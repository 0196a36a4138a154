/*
 * Holds the shared string keys, lookup tables and small helpers that the service layer uses to
 * name services, features, config nodes and properties, and to ask about a domain's services.
 * Static initializers fill two lists and one map once, when the class loads. The lists are the
 * supported-service names and the meet-me announcement options. The map links a lower-case service
 * name to its five service-profile config names. The profile and supported-service lookups match
 * keys exactly, case included, while isServiceAssigned walks a domain's config tree and ignores
 * case. getAllDomains asks a remote manager for root domain names, and buildSystemMessage wraps
 * positional parameters into a message object.
 */
package strata.pswitch.a2.service;

import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import strata.common.bo.A2Domain;
import strata.common.bo.BOCollection;
import strata.common.bo.Config;
import strata.common.bo.SystemMessage;
import strata.common.bo.SystemMessageParameter;
import strata.nortel.service.opi.OPIManager;

/**
 * Every member is static and nothing in this class creates an instance. Each String constant here
 * is a compile-time constant, so Java copies its value into any class that uses it. Those classes
 * must be recompiled before a changed value reaches them.
 */
public class ServiceUtils
{
    /**
     * NONE_SELECTED is also the first entry that the static block puts into
     * meetMeConfEntryExitAnnouncements, so editing its text changes that option list too.
     */
    public static final String EMPTY_STRING = "";
    public static final String NONE_SELECTED = "None Selected";
    /**
     * Differs from NONE_SELECTED only by the missing space, so code that compares strings must use
     * whichever form the other side actually stores.
     */
    public static final String NONESELECTED = "NoneSelected";
    public static final String DEFAULT_POOL = "Default Pool";
    public static final String NO_POOL_ASSIGNED = "No Pool Assigned";
    public static final String NO_POOL_SELECTED = "No Pool Selected";

    /**
     * Upper-case descriptive feature names, kept apart from the short feature codes below.
     * PRESENCE has the same value as FEATURE_CODE_PRESENCE, so comparing values cannot tell the
     * two apart.
     */
    public static final String MALICIOUS_CALL_TRACE = "MALICIOUS_CALL_TRACE";
    public static final String CALL_TYPE_BASED_SCREENING = "CALL_TYPE_BASED_SCREENING";
    public static final String MEET_ME_CONFERENCING = "MEET_ME_CONFERENCING";
    public static final String PRESENCE = "PRESENCE";
    public static final String UNIFIED_COMMUNICATIONS = "UNIFIED_COMMUNICATIONS";
    public static final String MUSIC_ON_HOLD = "MUSIC_ON_HOLD";
    public static final String SHORT_DIAL_CODES = "SHORT_DIAL_CODES";
    /**
     * The constant name and its value differ ("VSC_CODE" holds "VERTICAL_SERVICE_CODES"), so a
     * search for one will not find the other.
     */
    public static final String VSC_CODE = "VERTICAL_SERVICE_CODES";

    /**
     * Short feature codes. The static blocks lower-case many of them to build the keys of
     * serviceProfilesMap, so "AUDIOCONF" becomes the key "audioconf". That key also matches a
     * literal entry in supportedServices.
     */
    public static final String FEATURE_CODE_AD_HOC_CONFERENCING = "AUDIOCONF";
    public static final String FEATURE_CODE_CALL_ANCHORING = "CALLANCHORING";
    public static final String FEATURE_CODE_MOBILE_EXTENSION = "MOBEXTN";
    public static final String FEATURE_CODE_VOICE_MAIL = "VOICEMAIL";
    public static final String FEATURE_CODE_NETWORK_CALL_LOG = "NWCALLLOG";
    public static final String FEATURE_CODE_SPEED_DIAL = "SPEEDDIAL";
    public static final String FEATURE_CODE_WAKEUP_CALL = "WAKEUPCALL";
    /**
     * Listed among the feature codes but named as a service. Its lower-cased form "webcollab" is
     * what the static block adds to supportedServices.
     */
    public static final String SERVICE_NAME_SCREENSHARINGSERVICE = "WEBCOLLAB";
    public static final String FEATURE_CODE_ALLOWED_CLIENTS = "ALLOWEDCLIENTS";
    public static final String FEATURE_CODE_INTERCOMORIG = "INTERCOMORIG";
    /**
     * Holds the same value as SERVICE_NAME_DISTINCTIVE_ALERTING. The map entry is built from that
     * other constant, but both lower-case to the same key.
     */
    public static final String FEATURE_CODE_DISTINCTIVEALERTING = "DISTINCTIVEALERTING";
    public static final String FEATURE_CODE_AGCF = "AGCF";
    public static final String FEATURE_CODE_AUTHCODES = "AUTHCODES";
    public static final String FEATURE_CODE_CALLPICKUP = "CALLPICKUP";
    public static final String FEATURE_CODE_CALLTYPEBASED = "CALLTYPEBASED";
    public static final String FEATURE_CODE_PRESENCE = "PRESENCE";
    public static final String FEATURE_CODE_CRBT = "CRBT";
    public static final String FEATURE_CODE_CFWDVARIANTS = "CFWDVARIANTS";
    public static final String FEATURE_CODE_CALLGRAB = "CALLGRAB";
    public static final String FEATURE_CODE_CALLRETURN = "CALLRETURN";
    public static final String FEATURE_CODE_CALLPARK = "CALLPARK";
    public static final String FEATURE_CODE_INTERCOMTERM = "INTERCOMTERM";
    public static final String FEATURE_CODE_MEET_ME_CONFERENCING = "MEETME";
    public static final String FEATURE_CODE_UNIFIED_COMMUNICATIONS = "UCOMM";
    public static final String FEATURE_CODE_OIP = "OIP";
    public static final String FEATURE_CODE_HUNTING = "HUNTING";
    public static final String FEATURE_CODE_UCD = "UCD";
    public static final String FEATURE_CODE_CUG = "CUG";
    public static final String FEATURE_CODE_SLA = "SLA";
    public static final String FEATURE_CODE_TEENSERVICE = "TEENSERVICE";
    public static final String FEATURE_CODE_CPU = "CPU";
    public static final String FEATURE_CODE_WMC = "WMC";

    /**
     * Upper-case service names. Where one of them feeds serviceProfilesMap, only its lower-cased
     * form is stored, so "IM" is looked up as "im".
     */
    public static final String SERVICE_NAME_CLIENTCOLLAB = "CLIENTCOLLAB";
    public static final String SERVICE_NAME_IM = "IM";
    public static final String SERVICE_NAME_DENYALLCALLS = "DENYALLCALLS";
    public static final String SERVICE_NAME_DIRECTTOGW = "DIRECTTOGW";
    public static final String SERVICE_NAME_EQUALACCESS = "EQUALACCESS";
    public static final String SERVICE_NAME_HOTLINE = "HOTLINE";
    public static final String SERVICE_NAME_IPRESTRICTION = "IPRESTRICTION";
    public static final String SERVICE_NAME_MCR = "MCR";
    public static final String SERVICE_NAME_MCT = "MCT";
    public static final String SERVICE_NAME_MULTIPLEREGISTER = "MULTIPLEREGISTER";
    public static final String SERVICE_NAME_NCWD = "NCWD";
    public static final String SERVICE_NAME_QOS = "QOS";
    public static final String SERVICE_NAME_PUSHNOTIFICATION = "PUSHNOTIFICATION";
    public static final String SERVICE_NAME_SELREJECT = "SELREJECT";
    public static final String SERVICE_NAME_TDMMWI = "TDMMWI";
    public static final String SERVICE_NAME_WHISPER = "WHISPER";
    public static final String SERVICE_NAME_UCDADMIN = "UCDADMIN";
    public static final String SERVICE_NAME_VIDEO = "VIDEO";
    public static final String SERVICE_NAME_SHORTMESSAGE = "SHORTMESSAGE";
    public static final String SERVICE_NAME_TPTR87CALLCONTROL = "TPTR87CALLCONTROL";
    /**
     * Lower-cases to "clir", the same key that SERVICE_NAME_CALLING_LINE_ID_RESTRICTION already
     * holds. Both constants therefore reach the same map entry once lower-cased.
     */
    public static final String SERVICE_NAME_CLIR = "CLIR";
    /**
     * Lower-cased to "e911options", this value appears both in supportedServices and as a key of
     * serviceProfilesMap.
     */
    public static final String SERVICE_NAME_E911OPTIONS = "E911OPTIONS";
    /**
     * Mixed case with underscores, and distinct from CONFIG_CODE_BLF and from BLF. Its lower-cased
     * form "busy_lamp_field" is in supportedServices and serviceProfilesMap. The plain "blf"
     * appears only in the map.
     */
    public static final String SERVICE_NAME_BLF = "Busy_Lamp_Field";
    /**
     * Readable label, not a config code. The config node uses CONFIG_CODE_EMERGENCYSERVICE below,
     * so the two strings are not interchangeable.
     */
    public static final String EMERGENCY_CALL_OPTIONS = "Emergency Call Options";

    /**
     * Config node codes, compared as exact strings. The busy-lamp code contains spaces, unlike
     * SERVICE_NAME_BLF.
     */
    public static final String CONFIG_CODE_EMERGENCYSERVICE = "EmergencyCallOptionsService";
    public static final String CONFIG_CODE_BLF = "Busy Lamp Field Service";

    /**
     * Keys for emergency-call data stored on a domain. The values are lower camel case and must
     * match the stored names exactly.
     */
    public static final String E911_DOMAIN_DATA_ROUTING_SERVER = "routingServer";
    public static final String E911_DOMAIN_DATA_LOCATION_SERVER = "locationServer";
    public static final String E911_DOMAIN_DATA_SUFFIX = "defaultCallRoutingSuffix";
    public static final String E911_DOMAIN_DATA_ROUTING_DOMAIN = "routingDomain";

    public static final String E911_DOMAIN_DATA_ORIGINAL_HOLD = "originalHold";

    /**
     * Emergency location names come in plural and singular pairs, such as Locations and Location
     * or EmergencyAnis and EmergencyAni. The plural names a container and the singular names each
     * element.
     */
    public static final String E911_ERL_LOCATION = "Location";
    public static final String E911_ERL_LOCATIONS = "Locations";
    public static final String E911_ERL_TYPE = "erlType";
    public static final String E911_ERL_SERVICE_NODE = "serviceNode";
    public static final String E911_ERL_PROFILE = "profileOverride";
    public static final String E911_ERL_ANI_ADDRESS = "aniRegistrationAddress";
    public static final String E911_ERL_SIP_ADDRESS = "osnSipAddress";
    public static final String E911_ERL_ANIS = "EmergencyAnis";
    public static final String E911_ERL_ANI = "EmergencyAni";
    public static final String E911_ERL = "EmergencyErl";
    public static final String E911_ERL_RESIDENTIAL = "Residential ERL";
    public static final String E911_ERL_ENTERPRISE = "Enterprise ERL";
    public static final String E911_EMERGENCY_NUMBERS = "EmergencyNumbers";
    public static final String E911_EMERGENCY_NUMBER = "EmergencyNumber";
    /**
     * The attribute code differs from E911_EMERGENCY_NUMBER only by the case of its first letter,
     * so a case-sensitive lookup must use the right one of the two.
     */
    public static final String E911_EMERGENCY_NUMBER_ATTRIBUTE_CODE = "emergencyNumber";
    public static final String E911_EMERGENCY_ALIASES = "EmergencyAliases";
    public static final String E911_EMERGENCY_ALIAS = "EmergencyAlias";
    /**
     * Same pattern as the emergency number keys: the element name starts upper-case and the
     * attribute code starts lower-case.
     */
    public static final String E911_EMERGENCY_ALIAS_ATTRIBUTE_CODE = "emergencyAlias";

    public static final String E911 = "E911";

    /**
     * The serviceProfilesMap entry for distinctive alerting is keyed by this constant lower-cased,
     * "distinctivealerting".
     */
    public static final String SERVICE_NAME_DISTINCTIVE_ALERTING = "DISTINCTIVEALERTING";
    public static final String SERVICE_NAME_RINGTONE = "RINGTONE";
    
    /**
     * The core-services entry in serviceProfilesMap is keyed "coreservices". The other entry uses
     * the lower-cased value "cs2000gic", not the "C20GIC" prefix that its own profile config names
     * carry.
     */
    public static final String SERVICE_NAME_CORESERVICES = "CORESERVICES";
    public static final String SERVICE_NAME_C20GIC = "CS2000GIC";
    
    /**
     * Property names read from each feature's settings. Several features share the value "NAME",
     * so a property is identified by which feature's set it is read from, not by the string alone.
     */
    public static final String PROPNAME_CPU_LEN = "CPU_LEN";
    public static final String PROPNAME_LINK_LEN = "LINK_LEN";
    public static final String PROPNAME_CALLPICKUP_NAME = "NAME";
    public static final String PROPNAME_CALLPICKUP_SP = "SP";
    public static final String PROPNAME_CALLPICKUP_AGENT_STATUS = "AGENT_STATUS";
    public static final String PROPNAME_HUNTING_NAME = "NAME";
    public static final String PROPNAME_HUNTING_HUNT_ORDER = "HUNT_ORDER";
    public static final String PROPNAME_HUNTING_STOP_HUNT = "STOP_HUNT";
    public static final String PROPNAME_HUNTING_PILOTURI = "PILOTURI";

    /**
     * Hunting type codes are matched exactly. SimDNH is mixed case, unlike the others.
     */
    public static final String PROPTYPE_HUNTING_CDNH = "CDNH";
    public static final String PROPTYPE_HUNTING_SDNH = "SDNH";
    public static final String PROPTYPE_HUNTING_SIMDNH = "SimDNH";
    public static final String PROPTYPE_HUNTING_DLH = "DLH";
    public static final String PROPTYPE_HUNTING_SLH = "SLH";
    public static final String PROPTYPE_HUNTING_MLH = "MLH";

    public static final String PROPNAME_UCD_NAME = "NAME";
    public static final String PROPNAME_UCD_AGENT_STATUS = "AGENT_STATUS";
    public static final String PROPNAME_UCD_AGENT_QUEUE_STATUS = "AGENT_QUEUE_STATUS";

    public static final String PROPNAME_CUG_NAME = "NAME";

    /**
     * SLA and TEENSERVICE both use "PRIMARYNAME", so the same key string serves both features.
     */
    public static final String PROPNAME_SLA_PRIMARYNAME = "PRIMARYNAME";

    public static final String PROPNAME_TEENSERVICE_PRIMARYNAME = "PRIMARYNAME";
    public static final String PROPNAME_TEENSERVICE_PRIMARY_LINE_SUBSCRIBER = "PRIMARY_LINE_SUBSCRIBER";
    public static final String PROPNAME_TEENSERVICE_NAME = "NAME";
    public static final String PROPNAME_TEENSERVICE_GROUP_NAME = "GROUP_NAME";
    public static final String PROPNAME_TEENSERVICE_RINGTONES = "RINGTONES";

    /**
     * PROPNAME_WMC_PRINCIPAL_WMC holds the same value as PRINCIPAL_WMC further down.
     * PROPNAME_WMC_GROUP_NAME equals GROUP_NAME, so either constant resolves to the same key.
     */
    public static final String PROPNAME_WMC_ACTIVE = "ACTIVE";
    public static final String PROPNAME_WMC_PRINCIPALNAME = "PRINCIPALNAME";
    public static final String PROPNAME_WMC_PRINCIPAL_WMC = "PRINCIPAL_WMC";
    public static final String PROPNAME_WMC_GROUP_NAME = "GROUP_NAME";
    public static final String PROPNAME_WMC_ROLE = "ROLE";

    //Service constants
    public static final String CONFIG_CODE_SCREENSHARINGSERVICE = "ScreenSharingService";
    /**
     * Plural and singular proxy-name config codes: the plural names the list node and the singular
     * names each item in it.
     */
    public static final String CONFIG_CODE_SCREENSHARINGSERVICE_COLLAB_PROXY_NAMES = "WebCollaborationProxyNames";
    public static final String CONFIG_CODE_SCREENSHARINGSERVICE_COLLAB_PROXY_NAME = "WebCollaborationProxyName";
    /**
     * Domain-level screen-sharing keys. The first five values are identical to the video
     * collaboration keys, so the two services store the same key strings in different config
     * nodes.
     */
    public static final String PROPNAME_SCREENSHARINGSERVICE_SERVERURL = "serverUrl";
    public static final String PROPNAME_SCREENSHARINGSERVICE_COLLABURL = "collabUrl";
    public static final String PROPNAME_SCREENSHARINGSERVICE_ADMINNAME = "adminName";
    public static final String PROPNAME_SCREENSHARINGSERVICE_ADMINPASSWORD = "adminPassword";
    public static final String PROPNAME_SCREENSHARINGSERVICE_CONFERENCEEXTNPREFIX = "conferenceExtnPrefix";
    public static final String PROPNAME_SCREENSHARINGSERVICE_COLLABPROXYNAME = "webCollaborationProxyName";
    public static final String PROPNAME_SCREENSHARINGSERVICE_COLLABLOCATION = "webCollaborationLocation";
    public static final String PROPNAME_SCREENSHARINGSERVICE_COLLABGROUP = "webCollaborationGroup";
    /**
     * Same value as PROPNAME_SCREENSHARINGSERVICE_CONFERENCEEXTNPREFIX. The user-level and
     * domain-level settings use one key string and are told apart only by where they are stored.
     */
    public static final String PROPNAME_SCREENSHARINGSERVICE_USER_CONFERENCEEXTNPREFIX = "conferenceExtnPrefix";
    public static final String PROPNAME_SCREENSHARINGSERVICE_USER_CONFEXTNNUMBER = "confExtnNumber";

    /**
     * User-level ring tone keys for distinctive alerting, one for external and one for internal
     * calls.
     */
    public static final String PROPNAME_DISTINCTIVEALERTING_USER_EXTERNAL_RINGTONE = "externalRingtone";
    public static final String PROPNAME_DISTINCTIVEALERTING_USER_INTERNAL_RINGTONE = "internalRingtone";

    //Meet me conference constants
    public static final String MMC_ANNOUNCEMENT_TONES = "TONES";
    /**
     * Together with MMC_ANNOUNCEMENT_TONES, this fills positions 1 and 2 of
     * meetMeConfEntryExitAnnouncements after NONE_SELECTED at position 0.
     */
    public static final String MMC_ANNOUNCEMENT_NAME = "NAME";

    /**
     * Mobility extension property keys, upper-case like the other feature property names.
     */
    public static final String PROPNAME_MOBEXTN_AUDIO_PREFIX = "AUDIO_PREFIX";
    public static final String PROPNAME_MOBEXTN_MOBILE_DN = "MOBILE_DN";
    public static final String PROPNAME_MOBEXTN_MOBILE_VOIP = "MOBILE_VOIP";
    public static final String PROPNAME_MOBEXTN_FIXED_VOIP = "FIXED_VOIP";
    public static final String PROPNAME_MOBEXTN_VOIP_IF_NO_SUBS = "VOIP_IF_NO_SUBS";

    /**
     * Status words passed around as plain strings. Any check against them is an exact,
     * case-sensitive comparison.
     */
    public static final String UNIQUE = "UNIQUE";
    public static final String DUPLICATE = "DUPLICATE";
    public static final String CANCELLED = "CANCELLED";
    public static final String UPDATE = "UPDATE";
    public static final String SAVE = "SAVE";

    /**
     * ADDRESSBOOK_SERVICEPROVIDERS_ARRARYCONFIGNAME and ADDRESSBOOK_SERVICEPROVIDERS_CONFIGNAME
     * hold the same text as indexes 0 and 1 of the "addrbook" entry in serviceProfilesMap. That
     * entry repeats them as literals, so editing one side alone makes them disagree.
     */
    public static final String FEATURE_CODE_ADDRESSBOOK = "ADDRBOOK";
    public static final String ADDRESSBOOK_SERVICEPROVIDERS_ARRARYCONFIGNAME = "AddrBookSPs";
    public static final String ADDRESSBOOK_SERVICEPROVIDERS_CONFIGNAME = "AddrBookSP";

    /**
     * The service name is already lower-case and equals the feature code lower-cased, so the map
     * key "advscr" is reached from either constant. Its two config names repeat indexes 0 and 1 of
     * that map entry as separate literals.
     */
    public static final String FEATURE_CODE_ADVANCEDSCREENING = "ADVSCR";
    public static final String SERVICE_NAME_ADVANCEDSCREENING = "advscr";
    public static final String ADVANCEDSCREENING_SERVICEPROVIDERS_ARRARYCONFIGNAME = "AdvScrSPs";
    public static final String ADVANCEDSCREENING_SERVICEPROVIDERS_CONFIGNAME = "AdvScrSP";

    /**
     * The "clir" map entry is built from the two constants below, so changing their values changes
     * indexes 0 and 1 of that entry directly.
     */
    public static final String FEATURE_CODE_ORIGINATING_ID_RESTRICTION = "OIR";
    public static final String SERVICE_NAME_CALLING_LINE_ID_RESTRICTION = "clir";
    public static final String ORIGINATING_ID_RESTICTION_SERVICEPROVIDERS_ARRARYCONFIGNAME = "ClirSPs";
    public static final String ORIGINATING_ID_RESTICTION_SERVICEPROVIDERS_CONFIGNAME = "ClirSP";

    /**
     * Its lower-cased value "convdesktop" is added to supportedServices, but serviceProfilesMap
     * has no key for it.
     */
    public static final String SERVICE_NAME_CONVERGEDDESKTOPSERVICE = "CONVDESKTOP";
    public static final String CONFIG_CODE_CONVERGEDDESKTOPSERVICE = "ConvergedDesktopService";
    /**
     * Plural and singular config codes for domain number qualifiers, following the same
     * list-and-item pattern.
     */
    public static final String CONFIG_CODE_DOMAINNUMBER_QUALIFIERS = "DomainNumberQualifiers";
    public static final String CONFIG_CODE_DOMAINNUMBER_QUALIFIER = "DomainNumberQualifier";
    /**
     * Domain-level and user-level converged desktop property keys. They are matched exactly as
     * written.
     */
    public static final String PROPNAME_CONVERGEDDESKTOPDOMAINSERVICEDN = "serviceDN";
    public static final String PROPNAME_CONVERGEDDESKTOPDOMAINNUMBERQUALIFIER = "numberQualifier";
    public static final String PROPNAME_CONVERGEDDESKTOPDOMAINPUBLIC_ACCESSCODE = "publicAccessCode";
    public static final String PROPNAME_CONVERGEDDESKTOPDOMAINPRIVATEACCESSCODE = "privateAccessCode";
    public static final String PROPNAME_CONVERGEDDESKTOPDOMAINEQUALACCESSPREFIX = "equalAccessPrefix";
    public static final String PROPNAME_CONVERGEDDESKTOPUSERALIAS = "convergedDesktopAlias";
    public static final String PROPNAME_CONVERGEDDESKTOPUSERPRIVATEAUDIO = "privatePerferredAudio";
    public static final String PROPNAME_CONVERGEDDESKTOPUSERPUBLICAUDIO = "publicPerferredAudio";
    public static final String PROPNAME_CONVERGEDDESKTOPUSERTYPE = "convergedDesktopUserType";
    public static final String PROPNAME_CONVERGEDDESKTOPUSERCLICKTODIAL = "clickToDialEnabled";

    /**
     * Ad hoc and meet-me conference PSI config codes, each in a plural list and singular item
     * pair, with a second pair for aliases.
     */
    public static final String CONFIG_CODE_ADHOCCONF_PSIS     = "AdhocConferencePSIs";
    public static final String CONFIG_CODE_ADHOCCONF_PSI      = "AdhocConferencePSI";
    public static final String CONFIG_CODE_ADHOCCONF_ALIASES  = "AdhocConferencePSIAliases";
    public static final String CONFIG_CODE_ADHOCCONF_ALIASE   = "AdhocConferencePSIAlias";
    public static final String CONFIG_CODE_MEETMECONF_PSIS    = "MeetMeConferencePSIs";
    public static final String CONFIG_CODE_MEETMECONF_PSI     = "MeetMeConferencePSI";
    public static final String CONFIG_CODE_MEETMECONF_ALIASES = "MeetMeConferencePSIAliases";
    public static final String CONFIG_CODE_MEETMECONF_ALIASE  = "MeetMeConferencePSIAlias";

    public static final String SERVICE_NAME_GLOBALADDRESSBOOK = "GAB";
    /**
     * The domain flag key is all lower-case, unlike the GAB service keys below, which use lower
     * camel case.
     */
    public static final String PROPNAME_DOMAIN_GLOBALADDRESSBOOKENABLED = "globaladdressbookenabled";

    /**
     * GAB service settings, followed by directory attribute keys. From ldapDN to faxNumber these
     * values match the SLR and sync schema keys, so the same attribute strings recur across three
     * configs.
     */
    public static final String CONFIG_CODE_GLOBALADDRESSBOOK_SERVICE = "GABService";
    public static final String PROPNAME_GAB_DIRECTORY_RESPONSE_TIMEOUT = "directoryResponseTime";
    public static final String PROPNAME_GAB_MAX_SEARCH_ROW = "maxSearchRow";
    public static final String PROPNAME_GAB_ENABLE_LOCAL_GAB = "enableLocalGlobalAddressBook";
    public static final String PROPNAME_GAB_ENABLE_EXTERNAL_DIRECTORY = "enableExternalDirectory";
    public static final String PROPNAME_GAB_LAPDDN = "ldapDN";
    public static final String PROPNAME_GAB_USERNAME = "userName";
    public static final String PROPNAME_GAB_FIRSTNAME = "firstName";
    public static final String PROPNAME_GAB_LASTNAME = "lastName";
    public static final String PROPNAME_GAB_EMAIL = "email";
    public static final String PROPNAME_GAB_BUSINESSPHONE = "businessPhone";
    public static final String PROPNAME_GAB_HOMEPHONE = "homePhone";
    public static final String PROPNAME_GAB_CELLPHONE = "cellPhone";
    public static final String PROPNAME_GAB_PAGERNUMBER = "pagerNumber";
    public static final String PROPNAME_GAB_FAXNUMBER = "faxNumber";
    public static final String PROPNAME_GAB_JPEGPHOTO = "jpegPhoto";

    /**
     * SLR settings repeat one six-key group per server role (routing, primary, secondary, query).
     * Each group holds a name, display name, login flag, user name, password and secure-connection
     * flag, and only the prefix in each value changes.
     */
    public static final String CONFIG_CODE_SUBSCRIBERLOCATIONANDROUTING = "SLRService";
    public static final String PROPNAME_SLR_ROUTING_SERVER_NAME = "routingServerName";
    public static final String PROPNAME_SLR_ROUTING_SERVER_DISPLAYNAME = "routingServerDisplayName";
    public static final String PROPNAME_SLR_REQUIRE_SERVER_LOGIN = "requireServerLogin";
    public static final String PROPNAME_SLR_SERVER_USERNAME = "serverUserName";
    public static final String PROPNAME_SLR_SERVER_PASSWORD = "serverPassword";
    public static final String PROPNAME_SLR_USE_SECURE_CONNECTION = "useSecureConnection";
    public static final String PROPNAME_SLR_PRIMARY_SERVER_NAME = "primaryServerName";
    public static final String PROPNAME_SLR_PRIMARY_SERVER_DISPLAYNAME = "primaryServerDisplayName";
    public static final String PROPNAME_SLR_REQUIRE_PRIMARY_SERVER_LOGIN = "requirePrimaryServerLogin";
    public static final String PROPNAME_SLR_PRIMARY_SERVER_USERNAME = "primaryServerUserName";
    public static final String PROPNAME_SLR_PRIMARY_SERVER_PASSWORD = "primaryServerPassword";
    public static final String PROPNAME_SLR_USE_PRIMARY_SECURE_CONNECTION = "usePrimarySecureConnection";
    public static final String PROPNAME_SLR_SECONDARY_SERVER_NAME = "secondaryServerName";
    public static final String PROPNAME_SLR_SECONDARY_SERVER_DISPLAYNAME = "secondaryServerDisplayName";
    public static final String PROPNAME_SLR_REQUIRE_SECONDARY_SERVER_LOGIN = "requireSecondaryServerLogin";
    public static final String PROPNAME_SLR_SECONDARY_SERVER_USERNAME = "secondaryServerUserName";
    public static final String PROPNAME_SLR_SECONDARY_SERVER_PASSWORD = "secondaryServerPassword";
    public static final String PROPNAME_SLR_USE_SECONDARY_SECURE_CONNECTION = "useSecondarySecureConnection";
    public static final String PROPNAME_SLR_QUERY_SERVER_NAME = "queryServerName";
    public static final String PROPNAME_SLR_QUERY_SERVER_DISPLAYNAME = "queryServerDisplayName";
    public static final String PROPNAME_SLR_REQUIRE_QUERY_SERVER_LOGIN = "requireQueryServerLogin";
    public static final String PROPNAME_SLR_QUERY_SERVER_USERNAME = "queryServerUserName";
    public static final String PROPNAME_SLR_QUERY_SERVER_PASSWORD = "queryServerPassword";
    public static final String PROPNAME_SLR_USE_QUERY_SECURE_CONNECTION = "useQuerySecureConnection";

    /**
     * Timeout setting keys. The units are not set here, only the key names.
     */
    public static final String PROPNAME_SLR_READRESPONSETIMEOUT = "readResponseTimeout";
    public static final String PROPNAME_SLR_WRITERESPONSETIMEOUT = "writeResponseTimeout";

    /**
     * This value is upper-case with underscores, unlike the camel-case SLR keys around it.
     */
    public static final String PROPNAME_LDAP_SERVER_IDENTIFERS = "LDAP_SERVER_LIST";

    /**
     * SLR directory attribute keys. Most repeat the GAB names, then add SIP and subscriber fields.
     * The last two values are upper-case and must be matched as written.
     */
    public static final String PROPNAME_SLR_LAPDDN = "ldapDN";
    public static final String PROPNAME_SLR_USERNAME = "userName";
    public static final String PROPNAME_SLR_FIRSTNAME = "firstName";
    public static final String PROPNAME_SLR_LASTNAME = "lastName";
    public static final String PROPNAME_SLR_EMAIL = "email";
    public static final String PROPNAME_SLR_BUSINESSPHONE = "businessPhone";
    public static final String PROPNAME_SLR_HOMEPHONE = "homePhone";
    public static final String PROPNAME_SLR_CELLPHONE = "cellPhone";
    public static final String PROPNAME_SLR_PAGERNUMBER = "pagerNumber";
    public static final String PROPNAME_SLR_FAXNUMBER = "faxNumber";
    public static final String PROPNAME_SLR_SIPUSERNAME = "sipUserName";
    public static final String PROPNAME_SLR_SIPALIAS = "sipAlias";
    public static final String PROPNAME_SLR_SIPDIRNUMBER = "sipDirNumber";
    public static final String PROPNAME_SLR_SESMHOME = "sesmHome";
    public static final String PROPNAME_SLR_MOBILEUSER = "mobileUser";
    public static final String PROPNAME_SLR_SIPSUBSCRIBERTYPE = "sipSubscriberType";
    public static final String PROPNAME_SLR_LSCCCAID = "LSCCCAID";
    public static final String PROPNAME_SLR_MFSSSCCAID = "MFSSSCCAID";

    /**
     * LDAP service keys come in the same six-key group for the primary and for the secondary
     * server.
     */
    public static final String CONFIG_CODE_LDAP_SERVICE = "LDAPService";
    public static final String PROPNAME_LDAP_PRIMARY_SERVER_NAME = "primaryLDAPServerName";
    public static final String PROPNAME_LDAP_PRIMARY_SERVER_DISPLAYNAME = "primaryLDAPServerDisplayName";
    public static final String PROPNAME_LDAP_PRIMARY_REQUIRE_LOGIN = "primaryLDAPRequiresLogin";
    public static final String PROPNAME_LDAP_PRIMARY_SERVER_USERNAME = "primaryLDAPUserName";
    public static final String PROPNAME_LDAP_PRIMARY_SERVER_PASSWORD = "primaryLDAPPassword";
    public static final String PROPNAME_LDAP_PRIMARY_USE_SECURE_CONNECTION = "primaryLDAPIsSecure";
    public static final String PROPNAME_LDAP_SECONDARY_SERVER_NAME = "secondaryLDAPServerName";
    public static final String PROPNAME_LDAP_SECONDARY_SERVER_DISPLAYNAME = "secondaryLDAPServerDisplayName";
    public static final String PROPNAME_LDAP_SECONDARY_REQUIRE_LOGIN = "secondaryLDAPRequiresLogin";
    public static final String PROPNAME_LDAP_SECONDARY_SERVER_USERNAME = "secondaryLDAPUserName";
    public static final String PROPNAME_LDAP_SECONDARY_SERVER_PASSWORD = "secondaryLDAPPassword";
    public static final String PROPNAME_LDAP_SECONDARY_USE_SECURE_CONNECTION = "secondaryLDAPIsSecure";

    /**
     * The external authentication keys use "sipUsername" with a lower-case n, which differs from
     * the SLR "sipUserName", so the two are separate keys.
     */
    public static final String CONFIG_CODE_EXTERNAL_AUTHENTICATION_SERVICE = "ExternalAuthenticationService";
    public static final String PROPNAME_EXTERNAL_AUTH_LAPDDN = "ldapDN";
    public static final String PROPNAME_EXTERNAL_AUTH_SIPUSERNAME = "sipUsername";
    public static final String PROPNAME_EXTERNAL_AUTH_SIPPASSWORD = "sipPassword";

    /**
     * The sync service is split into five sub-config codes (defaults, filters, schema, schedule,
     * weekly schedule), and the property keys below belong to those sub-configs.
     */
    public static final String CONFIG_CODE_SYNC_LDAP_USER_SERVICE = "SyncLDAPService";
    public static final String CONFIG_CODE_SYNC_LDAP_USER_DEFAULTS = "SyncLDAPUserDefaults";
    public static final String CONFIG_CODE_SYNC_LDAP_USER_FILTERS = "SyncLDAPFilter";
    public static final String CONFIG_CODE_SYNC_LDAP_USER_SCHEMA = "SyncLDAPSchema";
    public static final String CONFIG_CODE_SYNC_LDAP_USER_SCHEDULE = "SyncLDAPSchedule";
    public static final String CONFIG_CODE_SYNC_LDAP_USER_SCHEDULE_WEEKLY = "SyncLDAPScheduleWeekly";
    /**
     * Defaults applied to users created by a sync. The values are key names only, not the defaults
     * themselves.
     */
    public static final String PROPNAME_SYNC_DEFAULT_USER_PASSWORD = "defaultUserPassword";
    public static final String PROPNAME_SYNC_DEFAULT_USER_COS = "defaultUserClassOfService";
    public static final String PROPNAME_SYNC_DEFAULT_USER_LOCALE = "defaultLocale";
    public static final String PROPNAME_SYNC_DEFAULT_USER_LANGUAGE = "defaultHomeLanguage";
    public static final String PROPNAME_SYNC_DEFAULT_USER_COUNTRY = "defaultHomeCountry";
    public static final String PROPNAME_SYNC_DEFAULT_USER_TIMEZONE = "defaultTimeZone";
    public static final String PROPNAME_SYNC_DEFAULT_USER_SERVICE_SET = "defaultServiceSet";
    public static final String PROPNAME_SYNC_DEFAULT_USER_STATUS = "defaultStatus";
    /**
     * Filter flag keys for the sync, one for digits, one for letters and one for special
     * characters.
     */
    public static final String PROPNAME_SYNC_FILTER_ANY_NUMBER = "filterAnyNumber";
    public static final String PROPNAME_SYNC_FILTER_ALPHA_CHAR = "filterAnyAlphaCharacter";
    public static final String PROPNAME_SYNC_FILTER_SPECIAL_CHARS = "filterSpecialCharacters";
    /**
     * The schema keys repeat the GAB attribute names, with an extra key for the jpeg photo and
     * "ASUser".
     */
    public static final String PROPNAME_SYNC_SCHEMA_LAPDDN = "ldapDN";
    public static final String PROPNAME_SYNC_SCHEMA_USERNAME = "userName";
    public static final String PROPNAME_SYNC_SCHEMA_FIRSTNAME = "firstName";
    public static final String PROPNAME_SYNC_SCHEMA_LASTNAME = "lastName";
    public static final String PROPNAME_SYNC_SCHEMA_EMAIL = "email";
    public static final String PROPNAME_SYNC_SCHEMA_BUSINESSPHONE = "businessPhone";
    public static final String PROPNAME_SYNC_SCHEMA_HOMEPHONE = "homePhone";
    public static final String PROPNAME_SYNC_SCHEMA_CELLPHONE = "cellPhone";
    public static final String PROPNAME_SYNC_SCHEMA_PAGERNUMBER = "pagerNumber";
    public static final String PROPNAME_SYNC_SCHEMA_FAXNUMBER = "faxNumber";
    public static final String PROPNAME_SYNC_SCHEMA_JPEG_PHOTO = "jpegPhoto";
    public static final String PROPNAME_SYNC_SCHEMA_MCP_USER = "ASUser";
     /**
      * Schedule keys: an enable flag, an hour and minute, a monthly option with its day, and one
      * flag per weekday from Sunday to Saturday.
      */
     public static final String PROPNAME_SYNC_ENABLE_SCHEDULE = "enableSchedule";
    public static final String PROPNAME_SYNC_SCHEDULE_TIME_HOUR = "scheduleTimeHour";
    public static final String PROPNAME_SYNC_SCHEDULE_TIME_MINUTE = "scheduleTimeMinute";
    public static final String PROPNAME_SYNC_ENABLE_MONTHLY = "enableMonthly";
    public static final String PROPNAME_SYNC_MONTHLYDAY = "monthlyDay";
    public static final String PROPNAME_SYNC_ENABLE_EVERY_SUNDAY = "enableEverySunday";
    public static final String PROPNAME_SYNC_ENABLE_EVERY_MONDAY = "enableEveryMonday";
    public static final String PROPNAME_SYNC_ENABLE_EVERY_TUESDAY = "enableEveryTuesday";
    public static final String PROPNAME_SYNC_ENABLE_EVERY_WEDNESDAY = "enableEveryWednesday";
    public static final String PROPNAME_SYNC_ENABLE_EVERY_THURSDAY = "enableEveryThursday";
    public static final String PROPNAME_SYNC_ENABLE_EVERY_FRIDAY = "enableEveryFriday";
    public static final String PROPNAME_SYNC_ENABLE_EVERY_SATURDAY = "enableEverySaturday";

    /**
     * Filled only by the first static block. final fixes the reference, not the contents.
     * isServiceSupported searches it in order with exact string equality.
     */
    public static final ArrayList<String> supportedServices;

    /**
     * Filled by the second static block with three options in display order.
     */
    public static final ArrayList<String> meetMeConfEntryExitAnnouncements;

    protected static final Class thisClass = ServiceUtils.class;

    //Start of Domain capabilities
    public static final String DOMAIN_CAPABILITY_CLIENT_TYPE = "CLIENT_TYPES";
    /**
     * Domain capability names. DOMAIN_CAPABILITY_GLOBAL_ADDRESS_BOOK has the same value as
     * SERVICE_NAME_GLOBALADDRESSBOOK, and the user-import capability is mixed case ("Sync").
     */
    public static final String DOMAIN_CAPABILITY_EXTERNAL_AUTHENTICATION = "EXTERNAL_AUTHENTICATION";
    public static final String DOMAIN_CAPABILITY_GLOBAL_ADDRESS_BOOK = "GAB";
    public static final String DOMAIN_CAPABILITY_LDAP = "LDAP";
    public static final String DOMAIN_CAPABILITY_LOCATION = "LOCATION";
    public static final String DOMAIN_CAPABILITY_SLR = "SLR";
    public static final String DOMAIN_CAPABILITY_USER_IMPORT_AND_SYNC = "Sync";
    public static final String DOMAIN_CAPABILITY_VERTICAL_SERVICE_CODE_ABBREVIATION = "VSC";

    // Service Names
    public static final String SERVICE_NAME_VIDEOCOLLABSERVICE = "VIDEOCOLLAB";

    // Property names for VideoCollabService
    public static final String PROPNAME_VIDEO_COLLAB_SERVER_URL_PREFIX = "serverUrl";
    /**
     * Video collaboration keys share their first five values with the screen-sharing keys above.
     */
    public static final String PROPNAME_VIDEO_COLLAB_COLLAB_URL = "collabUrl";
    public static final String PROPNAME_VIDEO_COLLAB_ADMIN_NAME = "adminName";
    public static final String PROPNAME_VIDEO_COLLAB_ADMIN_PASS = "adminPassword";
    public static final String PROPNAME_VIDEO_COLLAB_CONF_EXTN_PREFIX = "conferenceExtnPrefix";
    public static final String PROPNAME_VIDEO_COLLAB_GATEWAY_ACCESS_NUMBER = "gatewayAccessNumber";
    public static final String PROPNAME_VIDEO_COLLAB_COLLAB_PROXY_NAME = "videoCollaborationProxyName";

    /**
     * User-level keys. The prefix key has the same value as the domain-level one at
     * PROPNAME_VIDEO_COLLAB_CONF_EXTN_PREFIX, and the proxy name matches
     * PROPNAME_VIDEO_COLLAB_COLLAB_PROXY_NAME.
     */
    public static final String PROPNAME_VIDEO_COLLAB_USER_CONFERENCEEXTNPREFIX = "conferenceExtnPrefix";
    public static final String PROPNAME_VIDEO_COLLAB_USER_CONFEXTNNUMBER = "confExtnNumber";
    public static final String PROPNAME_VIDEO_COLLAB_USER_COLLAB_PROXY_NAME = "videoCollaborationProxyName";
    public static final String PROPNAME_VIDEO_COLLAB_USER_COLLAB_LOCATION = "videoCollaborationLocation";
    public static final String PROPNAME_VIDEO_COLLAB_USER_COLLAB_GROUP = "videoCollaborationGroup";
    
    /**
     * More upper-case service names. Only some, such as ACCCODES as "acccodes", are keys of
     * serviceProfilesMap once lower-cased.
     */
    public static final String SERVICE_NAME_ACCCODES = "ACCCODES";
    public static final String SERVICE_NAME_ACR = "ACR";
    public static final String SERVICE_NAME_CALLINGNAME = "CALLINGNAME";
    public static final String SERVICE_NAME_CALLINGPICTURE = "CALLINGPICTURE";
    public static final String SERVICE_NAME_CALLWAITDIS = "CALLWAITDIS";
    public static final String SERVICE_NAME_CLICKTOCALL = "CLICKTOCALL";
    public static final String SERVICE_NAME_CONVMOBILITY = "CONVMOBILITY";
    public static final String SERVICE_NAME_DONOTDISTURB = "DONOTDISTURB";
    public static final String SERVICE_NAME_LASTREDIAL = "LASTREDIAL";
    public static final String SERVICE_NAME_MOBILITY = "MOBILITY";
    public static final String SERVICE_NAME_MULTISITEMOBILITY = "MULTISITEMOBILITY";
    /**
     * Lower-cases to "musiconhold", which matches a literal entry in supportedServices.
     * MUSIC_ON_HOLD, with underscores, does not.
     */
    public static final String SERVICE_NAME_MUSICONHOLD = "MUSICONHOLD";
    public static final String SERVICE_NAME_REMINDERRING = "REMINDERRING";
    public static final String SERVICE_NAME_SECCONSOLE = "SECCONSOLE";
    public static final String SERVICE_NAME_SECSUPPORT = "SECSUPPORT";
    /**
     * Lower-cases to "shortdialingcode", which matches a literal entry in supportedServices.
     */
    public static final String SERVICE_NAME_SHORTDIALINGCODE = "SHORTDIALINGCODE";
    public static final String SERVICE_NAME_USER = "USER";
    public static final String SERVICE_NAME_USERNAME = "USERNAME";
    public static final String SERVICE_NAME_CORE_SESM = "CORE_SESM_SP";            //strata-pswitch core SESM_SP service name
    public static final String SERVICE_NAME_XMPP = "XMPP";
    public static final String SERVICE_NAME_ALLOWED_CLIENTS = "ALLOWEDCLIENTS";
    public static final String SERVICE_NAME_INTERCOMORIGSERVICE = "INTERCOMORIG";
    public static final String SERVICE_NAME_CTB = "CTB";
    /**
     * Used unchanged, still upper-case, as index 4 of the "pmcpasswordpolicies" map entry, while
     * the key itself is lower-cased.
     */
    public static final String SERVICE_NAME_PMCPASSWORDPOLICIES = "PMCPASSWORDPOLICIES";

    // Config Codes for VideoCollabService
    public static final String CONFIG_CODE_VIDEOCOLLABSERVICE = "VideoCollabService";
    /**
     * Gateway numbers use the list-and-item pair. The attribute value equals
     * PROPNAME_VIDEO_COLLAB_GATEWAY_ACCESS_NUMBER.
     */
    public static final String CONFIG_CODE_VIDEOCOLLABSERVICE_GATEWAYNUMBERS = "VideoCollabGatewayNumbers";
    public static final String CONFIG_CODE_VIDEOCOLLABSERVICE_GATEWAYNUMBER = "VideoCollabGatewayNumber";
    public static final String CONFIG_CODE_VIDEOCOLLABSERVICE_GATEWAYNUMBER_ATTRIBUTE = "gatewayAccessNumber";
    public static final String CONFIG_CODE_VIDEOCOLLABSERVICE_COLLAB_PROXY_NAMES = "VideoCollaborationProxyNames";
    public static final String CONFIG_CODE_VIDEOCOLLABSERVICE_COLLAB_PROXY_NAME = "VideoCollaborationProxyName";
    
    //Process call names
    public static final String CALL_MODIFY_DOMAIN = "Domain Details";
    /**
     * Readable process labels rather than codes. Each contains spaces and mixed case.
     */
    public static final String CALL_PROCESS_PMC_PASSWORD_POLICIES = "PMC Password Policy";
    public static final String CALL_PROCESS_MULTISITE = "Multisite Data";
    public static final String CALL_PROCESS_DOMAIN_SOAP_SERVER = "Personal Agent data";
    public static final String CALL_PROCESS_HOME_LANGUAGES_AND_COUNTRIES = "Home Language And Country";
    public static final String CALL_PROCESS_LOCATIONS = "Locations";
    public static final String CALL_PROCESS_LDAP_SYNC_USER_SERVICE = "Synchronize User Import";
    public static final String CALL_PROCESS_GAB = "Global Address Book";
    public static final String CALL_PROCESS_DOMAIN_NAME = "Domain Name";

    //Start of User Model Properties
    public static final String PROPNAME_USER_PUBLIC_DN = "PUBLIC_DN";

    //Config Codes
    public static final String CONFIG_CODE_HOME_LANGUAGES = "HomeLanguages";
    /**
     * Home language, home country and SIP PBX config codes. The SIP PBX codes come as a plural
     * list and singular item pair.
     */
    public static final String CONFIG_CODE_HOME_COUNTRIES = "HomeCountrys";
    public static final String CONFIG_CODE_SIP_PBX_NODES = "SIPPBXNODES";
    public static final String CONFIG_CODE_SIP_PBX_NODE = "SIPPBXNODE";

    //Exceptions messages
    public static final String UNABLE_TO_SET_ROUTE = "UNABLE_TO_SET_ROUTE";
    /**
     * The trailing space lets a user name be appended straight after it.
     */
    public static final String UNABLE_SET_CALL_ACTION_ROUTE = "Unable to set CallActionRoute for user ";

    // Miscellaneous messages
    public static final String CPU_GROUP_BOKEY = "CPU Group BOKey";

    /**
     * Miscellaneous keys and message text, all plain strings compared by value.
     */
    public static final String PROCESSING_GROUP_COMPLETE = "PROCESSING_GROUP_COMPLETE";
    public static final String GROUP_REFRESH = "GROUP_REFRESH";
    public static final String PLACE_HOLDER = "placeHolder";
    public static final String SA_ORDER_CHANGE = "sa.order.change";
    public static final String PROPERTY_VALUE_WARNING = "Couldn't set property value for group property";
    public static final String API_EXCEPTION = "API_EXCEPTION";
    public static final String A2 = "A2";
    public static final String PK_SWITCH = "PK_SWITCH";
    public static final String PK_CUSTOMER = "PK_CUSTOMER";
    public static final String DOMAIN_NAME = "DOMAIN_NAME";
    /**
     * This text ends with an open parenthesis and ON_SWITCH starts with a space, so text placed
     * between them has to supply the closing parenthesis. GROUPS_DO_NOT_EXIST_WARNING holds the
     * same sentence without the bracketed part.
     */
    public static final String NO_GROUPS_MATCH_THE_REQUESTED_CRITERIA = "No groups match the requested criteria (";
    public static final String ON_SWITCH = " on switch.";
    public static final String GROUPS_DO_NOT_EXIST_WARNING = "No groups match the requested criteria on switch.";
    /**
     * Ends with a space so that an identifier can be appended directly.
     */
    public static final String STATION_PROCESSING_ERROR_WARNING = "Order had Processing Error(s). Station with OE ";
    /**
     * These equal the text of Boolean.toString, so they can be compared with String.valueOf of a
     * boolean.
     */
    public static final String FALSE = "false";
    public static final String TRUE = "true";
    public static final String PROCESSING_GROUP = "PROCESSING_GROUP";
    public static final String GROUP_NAME = "GROUP_NAME";
    public static final String GROUP_DISPLAY_NAME = "GROUP_DISPLAY_NAME";
    public static final String DOMAIN = "DOMAIN";
    public static final String ALLOW_INCOMING_ACCESS = "ALLOW_INCOMING_ACCESS";
    public static final String ALLOW_OUTGOING_ACCESS = "ALLOW_OUTGOING_ACCESS";
    public static final String INCOMING_COMM_BARRING = "INCOMING_COMM_BARRING";
    public static final String OUTGOING_COMM_BARRING = "OUTGOING_COMM_BARRING";
    public static final String GROUP_TYPE = "GROUP_TYPE";
    public static final String PILOT_URI = "PILOT_URI";
    public static final String MAX_GROUP_SIZE = "MAX_GROUP_SIZE";
    public static final String MAX_QUEUE_SIZE = "MAX_QUEUE_SIZE";
    public static final String GROUP_ID = "GROUP_ID";
    public static final String ACTIVE_SUBSCRIPTION = "ACTIVE_SUBSCRIPTION";
    public static final String LOCALE = "LOCALE";
    public static final String TIME_ZONE = "TIME_ZONE";
    public static final String QUEUE_CLOSURE = "QUEUE_CLOSURE";
    public static final String DELAY_ANNOUNCEMENT_INTERVAL = "DELAY_ANNOUNCEMENT_INTERVAL";
    public static final String MAX_CALL_QUEUE_SIZE = "MAX_CALL_QUEUE_SIZE";
    public static final String MAX_WAIT_TIME = "MAX_WAIT_TIME";
    public static final String PRESENTATION_DURATION = "PRESENTATION_DURATION";
    public static final String GROUP_IDENTIFIER = "GROUP_IDENTIFIER";

    // Pooling Groups Audit Keys Mentioned Begin Here
    public static final String RCOS = "RCOS";
    /**
     * Audit key names. COS and CLASS_OF_SERVICE below are separate strings.
     */
    public static final String HOME_COUNTRY = "HOME_COUNTRY";
    public static final String HOME_LANGUAGE = "HOME_LANGUAGE";
    public static final String COS = "COS";
    public static final String PROCESS_ROUTE = "PROCESS_ROUTE";

    // Pooling Groups Audit Keys Mentioned End Here
    public static final String CALLED_PARTY = "CALLED_PARTY";
    /**
     * Group property keys, mostly upper-case with underscores. PRIMARY_LINE_SUBSCRIBER equals
     * PROPNAME_TEENSERVICE_PRIMARY_LINE_SUBSCRIBER, so the two constants name one key.
     */
    public static final String ALPHA_TAG = "ALPHA_TAG";
    public static final String CLASS_OF_SERVICE = "CLASS_OF_SERVICE";
    public static final String CFGDA_OPTION = "CFGDA_OPTION";
    public static final String CFGDA_DESTINATION = "CFGDA_DESTINATION";
    public static final String CFGDA_TIME = "CFGDA_TIME";
    public static final String OVERFLOW_OPTION = "OVERFLOW_OPTION";
    public static final String OVERFLOW_DESTINATION = "OVERFLOW_DESTINATION";
    public static final String DISABLE_AGENT_CPL = "DISABLE_AGENT_CPL";
    public static final String ENABLE_DIRECT_HUNTING = "ENABLE_DIRECT_HUNTING";
    public static final String PRIMARY_LINE_SUBSCRIBER = "PRIMARY_LINE_SUBSCRIBER";
    public static final String RING_TONE_PROFILE = "RING_TONE_PROFILE";
    public static final String SESSION_MANAGER = "SESSION_MANAGER";
    public static final String SLA_TYPE = "SLA_TYPE";
    public static final String ACTIVE = "ACTIVE";
    public static final String PRIVATE_HOLD = "PRIVATE_HOLD";
    public static final String BRIDGING = "BRIDGING";
    public static final String BWTA = "BWTA";
    public static final String PRIMARY_SLA = "PRIMARY_SLA";
    public static final String GROUP_DNS = "GROUP_DNS";
    public static final String ALIASES = "ALIASES";
    public static final String PRINCIPAL_WMC = "PRINCIPAL_WMC";
    public static final String WARNING_TONE_ON_CONFERENCE = "WARNING_TONE_ON_CONFERENCE";
    public static final String BLF = "BLF";
    /**
     * Unlike its neighbours, this value is camel case and must be matched exactly.
     */
    public static final String CANSERVORD = "canServord";

    static {
        // Runs once, when the class is initialized, before any method here can read the list. The
        // add order sets the list order, and every entry is lower-case because isServiceSupported
        // matches case exactly.
        supportedServices = new ArrayList<String>();
        supportedServices.add("mct"); // Malicious Call Trace
        supportedServices.add("audioconf"); // Ad Hoc Conferencing
        supportedServices.add("meetme"); // Meet Me Conferencing
        supportedServices.add("musiconhold"); // Music on Hold
        supportedServices.add("presence"); // Presence
        supportedServices.add("calltypebased"); // Call-type-based screening
        supportedServices.add("ucomm"); // Unified Communication
        supportedServices.add("shortdialingcode"); // Short Dialing Code
        supportedServices.add("mobextn"); // Mobility Extension
        supportedServices.add("intercomterm"); // Intercom Term
        supportedServices.add("crbt"); // Customizable ring back tone
        // Lowering at run time gives "convdesktop", "videocollab", "webcollab", "e911options" and
        // "busy_lamp_field". Changing any source constant changes the supported name.
        supportedServices.add(SERVICE_NAME_CONVERGEDDESKTOPSERVICE.toLowerCase()); // Converged Desktop
        supportedServices.add(SERVICE_NAME_VIDEOCOLLABSERVICE.toLowerCase()); // Video Collaboration
        supportedServices.add(SERVICE_NAME_SCREENSHARINGSERVICE.toLowerCase()); // Screen Sharing/Collaboration
        supportedServices.add(SERVICE_NAME_E911OPTIONS.toLowerCase()); // E911 options 
        supportedServices.add(SERVICE_NAME_BLF.toLowerCase()); // Busy Lamp Field
    }

    static {
        // Meet Me conference entry/exit announcement options
        meetMeConfEntryExitAnnouncements = new ArrayList<String>();
        // Index 0 is the "None Selected" choice, followed by the tones and name options.
        meetMeConfEntryExitAnnouncements.add(NONE_SELECTED);
        meetMeConfEntryExitAnnouncements.add(MMC_ANNOUNCEMENT_TONES);
        meetMeConfEntryExitAnnouncements.add(MMC_ANNOUNCEMENT_NAME);
    }

    /**
     * Role constants whose ordinal follows declaration order: Principal is 0, Whisperer is 1 and
     * Participant is 2. Reordering them changes any stored ordinal.
     */
    public enum WMC_ROLE {
        Principal, Whisperer, Participant
    }

    // Service profile config names, keyed by lower-case service name
    public static final Map<String, String[]> serviceProfilesMap = new HashMap<String, String[]>();
    static {
        //Order of elements in the array logically represents
        //0 -> SwitchServiceProfilesName
        //1 -> SwitchServiceProfileName
        //2 -> DomainSwitchServiceProfilesName
        //3 -> DomainSwitchServiceProfileName
        //4 -> SwitchServiceProfilePropertyTypeName
        serviceProfilesMap.put(FEATURE_CODE_PRESENCE.toLowerCase(), new String[] { "PresenceSPs", "PresenceSP",
                "PresenceSwSPs", "PresenceSwSP", "PRESENCESP" });
        // Every key is lower-case and every value has five entries in the order given above. For
        // example, "meetme" maps to "MeetMeSPs", "MeetMeSP", "MeetMeSwSPs", "MeetMeSwSP" and
        // "MEETMESP". A later put with an existing key would replace the earlier array.
        serviceProfilesMap.put(FEATURE_CODE_MEET_ME_CONFERENCING.toLowerCase(), new String[] { "MeetMeSPs", "MeetMeSP",
                "MeetMeSwSPs", "MeetMeSwSP", "MEETMESP" });
        serviceProfilesMap.put(SERVICE_NAME_IM.toLowerCase(), new String[] { "InstantMessagingSPs",
                "InstantMessagingSP", "InstantMessagingSwSPs", "InstantMessagingSwSP", "IMSP" });
        serviceProfilesMap.put(FEATURE_CODE_VOICE_MAIL.toLowerCase(), new String[] { "VoiceMailSPs", "VoiceMailSP",
                "VoiceMailSwSPs", "VoiceMailSwSP", "VOICEMAILSP" });
        serviceProfilesMap.put(FEATURE_CODE_CALLPARK.toLowerCase(), new String[] { "CallParkSPs", "CallParkSP",
                "CallParkSwSPs", "CallParkSwSP", "CALLPARKSP" });
        serviceProfilesMap.put(SERVICE_NAME_ADVANCEDSCREENING.toLowerCase(), new String[] { "AdvScrSPs",
                "AdvScrSP", "AdvScrSwSPs", "AdvScrSwSP", "ADVSCRSP" });
        serviceProfilesMap.put(FEATURE_CODE_ADDRESSBOOK.toLowerCase(), new String[] { "AddrBookSPs", "AddrBookSP",
                "AddrBookSwSPs", "AddrBookSwSP", "ADDRBOOKSP" });
        serviceProfilesMap.put(FEATURE_CODE_CRBT.toLowerCase(), new String[] { "CrbtSPs", "CrbtSP", "CrbtSwSPs",
                "CrbtSwSP", "CRBTSP" });
        serviceProfilesMap.put(FEATURE_CODE_MOBILE_EXTENSION.toLowerCase(), new String[] { "MobExtnSPs", "MobExtnSP",
                "MobExtnSwSPs", "MobExtnSwSP", "MOBEXTNSP" });
        serviceProfilesMap.put(SERVICE_NAME_ALLOWED_CLIENTS.toLowerCase(),
                new String[] { "AllowedClientsSPs", "AllowedClientsSP", "AllowedClientsSwSPs", "AllowedClientsSwSP", "ALLOWEDCLIENTSSP" });
        serviceProfilesMap.put(SERVICE_NAME_CLIENTCOLLAB.toLowerCase(),
                new String[] { "ClientCollabSPs", "ClientCollabSP", "ClientCollabSwSPs", "ClientCollabSwSP", "CLIENTCOLLABSP" });
        serviceProfilesMap.put(SERVICE_NAME_VIDEO.toLowerCase(), new String[] { "VideoSPs", "VideoSP", "VideoSwSPs",
                "VideoSwSP", "VIDEOSP" });
        serviceProfilesMap.put(FEATURE_CODE_NETWORK_CALL_LOG.toLowerCase(), new String[] { "NWCallLogSPs", "NWCallLogSP",
                "NWCallLogSwSPs", "NWCallLogSwSP", "NWCALLLOGSP" });
        serviceProfilesMap.put(FEATURE_CODE_AD_HOC_CONFERENCING.toLowerCase(), new String[] { "AudioConfSPs", "AudioConfSP",
            "AudioConfSwSPs", "AudioConfSwSP", "AUDIOCONFSP" });
        serviceProfilesMap.put(SERVICE_NAME_SELREJECT.toLowerCase(), new String[] { "SelRejectSPs", "SelRejectSP",
            "SelRejectSwSPs", "SelRejectSwSP", "SELREJECTSP" });
        serviceProfilesMap.put(FEATURE_CODE_CALLTYPEBASED.toLowerCase(), new String[] { "CallTypeBasedSPs", "CallTypeBasedSP",
            "CallTypeBasedSwSPs", "CallTypeBasedSwSP", "CALLTYPEBASEDSP" });
        serviceProfilesMap.put(FEATURE_CODE_CALLGRAB.toLowerCase(), new String[] { "CallGrabSPs", "CallGrabSP",
            "CallGrabSwSPs", "CallGrabSwSP", "CALLGRABSP" });
        serviceProfilesMap.put(SERVICE_NAME_HOTLINE.toLowerCase(), new String[] { "HotlineSPs", "HotlineSP",
            "HotlineSwSPs", "HotlineSwSP", "HOTLINESP" });
        // This key is a literal rather than a lowered constant, so it is reached only by the exact
        // string "tr87clientcontrol".
        serviceProfilesMap.put("tr87clientcontrol", new String[] { "TR87ClientControlSPs", "TR87ClientControlSP",
            "TR87ClientControlSwSPs", "TR87ClientControlSwSP", "TR87CLIENTCONTROLSP" });
        serviceProfilesMap.put(FEATURE_CODE_AGCF.toLowerCase(), new String[] { "AgcfSPs", "AgcfSP",
            "AgcfSwSPs", "AgcfSwSP", "AGCFSP" });    
        serviceProfilesMap.put(FEATURE_CODE_CALLRETURN.toLowerCase(), new String[] { "CallReturnSPs", "CallReturnSP",
            "CallReturnSwSPs", "CallReturnSwSP", "CALLRETURNSP" });   
        // Also a literal key, reached only by the exact string "threewaycall".
        serviceProfilesMap.put("threewaycall", new String[] { "ThreeWayCallSPs", "ThreeWayCallSP",
            "ThreeWayCallSwSPs", "ThreeWayCallSwSP", "THREEWAYCALLSP" });
        serviceProfilesMap.put(SERVICE_NAME_DENYALLCALLS.toLowerCase(), new String[] { "DenyAllCallsSPs", "DenyAllCallsSP",
            "DenyAllCallsSwSPs", "DenyAllCallsSwSP", "DENYALLCALLSSP" });
        // Index 0 starts "MCR" while index 1 starts "Mcr". The names are used exactly as written,
        // so the case of each must be kept.
        serviceProfilesMap.put(SERVICE_NAME_MCR.toLowerCase(), new String[] { "MCRSPs", "McrSP",
            "MCRSwSPs", "McrSwSP", "MCRSP" });
        serviceProfilesMap.put(SERVICE_NAME_MULTIPLEREGISTER.toLowerCase(), new String[] { "MultipleRegisterSPs", "MultipleRegisterSP",
            "MultipleRegisterSwSPs", "MultipleRegisterSwSP", "MULTIPLEREGISTERSP" });
        // For this entry the element name and the property type are the same string, "QOSSP". The
        // call pickup, ringtone, distinctive alerting, C20GIC, OIP and BLField entries follow the
        // same pattern.
        serviceProfilesMap.put(SERVICE_NAME_QOS.toLowerCase(), new String[] { "QOSSPs", "QOSSP",
            "QOSSwSPs", "QOSSwSP", "QOSSP" });
        serviceProfilesMap.put(FEATURE_CODE_CALLPICKUP.toLowerCase(), new String[] { "CALLPICKUPSPs", "CALLPICKUPSP",
            "CALLPICKUPSwSPs", "CALLPICKUPSwSP", "CALLPICKUPSP" });
        serviceProfilesMap.put(SERVICE_NAME_ACCCODES.toLowerCase(), new String[] { "AccCodesSPs", "AccCodesSP",
            "AccCodesSwSPs", "AccCodesSwSP", "ACCCODESSP" });
        serviceProfilesMap.put(FEATURE_CODE_AUTHCODES.toLowerCase(), new String[] { "AuthCodesSPs", "AuthCodesSP",
            "AuthCodesSwSPs", "AuthCodesSwSP", "AUTHCODESSP" });
        serviceProfilesMap.put(FEATURE_CODE_CFWDVARIANTS.toLowerCase(), new String[] { "CfwVariantsSPs", "CfwVariantsSP",
            "CfwVariantsSwSPs", "CfwVariantsSwSP", "CFWDVARIANTSSP" });
        serviceProfilesMap.put(SERVICE_NAME_RINGTONE.toLowerCase(), new String[] { "RINGTONESPs", "RINGTONESP",
            "RINGTONESwSPs", "RINGTONESwSP", "RINGTONESP" });
        // Indexes 0 and 1 come from the OIR constants above, so "clir" resolves to "ClirSPs" and
        // "ClirSP".
        serviceProfilesMap.put(SERVICE_NAME_CALLING_LINE_ID_RESTRICTION.toLowerCase(), new String[] { ORIGINATING_ID_RESTICTION_SERVICEPROVIDERS_ARRARYCONFIGNAME, ORIGINATING_ID_RESTICTION_SERVICEPROVIDERS_CONFIGNAME,
            "ClirSwSPs", "ClirSwSP", "CLIRSP" });
        serviceProfilesMap.put(SERVICE_NAME_EQUALACCESS.toLowerCase(), new String[] { "EqualAccessSPs", "EqualAccessSP",
            "EqualAccessSwSPs", "EqualAccessSwSP", "EQUALACCESSSP" });
        serviceProfilesMap.put(SERVICE_NAME_NCWD.toLowerCase(), new String[] { "NcwdSPs", "NcwdSP",
            "NcwdSwSPs", "NcwdSwSP", "NCWDSP" });
        serviceProfilesMap.put(SERVICE_NAME_TDMMWI.toLowerCase(), new String[] { "TdmMwiSPs", "TdmMwiSP",
            "TdmMwiSwSPs", "TdmMwiSwSP", "TDMMWISP" });
        serviceProfilesMap.put(FEATURE_CODE_UNIFIED_COMMUNICATIONS.toLowerCase(), new String[] { "UnifiedCommSPs", "UnifiedCommSP",
            "UnifiedCommSwSPs", "UnifiedCommSwSP", "UNIFIEDCOMMSP" });
        serviceProfilesMap.put(SERVICE_NAME_SHORTMESSAGE.toLowerCase(), new String[] { "ShortMessageSPs", "ShortMessageSP",
            "ShortMessageSwSPs", "ShortMessageSwSP", "SHORTMESSAGESP" });
        serviceProfilesMap.put(SERVICE_NAME_CORESERVICES.toLowerCase(), new String[] { "CoreServiceSPs", "CoreServiceSP",
            "CoreServiceSwSPs", "CoreServiceSwSP", "CORESERVICESP" });
        serviceProfilesMap.put(FEATURE_CODE_INTERCOMTERM.toLowerCase(), new String[] { "IntercomTermSPs", "IntercomTermSP",
            "IntercomTermSwSPs", "IntercomTermSwSP", "INTERCOMTERMSP" });
        serviceProfilesMap.put(FEATURE_CODE_SPEED_DIAL.toLowerCase(), new String[] { "SpeedDialSPs", "SpeedDialSP",
            "SpeedDialSwSPs", "SpeedDialSwSP", "SPEEDDIALSP" });
        serviceProfilesMap.put(FEATURE_CODE_WAKEUP_CALL.toLowerCase(), new String[] { "WakeUpSPs", "WakeUpSP",
            "WakeUpSwSPs", "WakeUpSwSP", "WAKEUPCALLSP" });
        serviceProfilesMap.put(FEATURE_CODE_CALL_ANCHORING.toLowerCase(), new String[] { "CallAnchoringSPs", "CallAnchoringSP",
            "CallAnchoringSwSPs", "CallAnchoringSwSP", "CALLANCHORINGSP" });
        serviceProfilesMap.put(SERVICE_NAME_DISTINCTIVE_ALERTING.toLowerCase(), new String[] { "DISTINCTIVESPs", "DISTINCTIVESP",
            "DISTINCTIVESwSPs", "DISTINCTIVESwSP", "DISTINCTIVESP" });
        serviceProfilesMap.put(SERVICE_NAME_C20GIC.toLowerCase(), new String[] { "C20GICSPs", "C20GICSP",
            "C20GICSwSPs", "C20GICSwSP", "C20GICSP" });
        // Indexes 0 and 1 are empty here, so hasServiceProfiles("pmcpasswordpolicies") is true
        // while getServiceProfileArrayCfgName returns "", the same result as for a name with no
        // entry.
        serviceProfilesMap.put(SERVICE_NAME_PMCPASSWORDPOLICIES.toLowerCase(), new String[] { "", "",
            "PMCPasswordPolicies", "PMCPasswordPolicy", SERVICE_NAME_PMCPASSWORDPOLICIES });
        serviceProfilesMap.put(FEATURE_CODE_OIP.toLowerCase(), new String[] { "OIPSPs", "OIPSP",
            "OIPSwSPs", "OIPSwSP", "OIPSP" });
        serviceProfilesMap.put(SERVICE_NAME_E911OPTIONS.toLowerCase(), new String[] { "E911OptionsSPs", "E911OptionsSP",
            "E911OptionsSwSPs", "E911OptionsSwSP", "E911SP" });
        // The busy lamp names are stored under two keys, "busy_lamp_field" and "blf", each with
        // its own array holding equal values.
        serviceProfilesMap.put(SERVICE_NAME_BLF.toLowerCase(), new String[] { "BLFieldSPs", "BLFieldSP",
            "BLFieldSwSPs", "BLFieldSwSP", "BLFieldSP" });
        serviceProfilesMap.put("BLF".toLowerCase(), new String[] { "BLFieldSPs", "BLFieldSP",
            "BLFieldSwSPs", "BLFieldSwSP", "BLFieldSP" });
    }
    /**
     * The containsKey match is exact and case-sensitive, so "presence" gives true and "PRESENCE"
     * gives false. A null name gives false, since no null key is ever put.
     */
    public static boolean hasServiceProfiles(String serviceName) {
        boolean serviceProfiles = false;

        if (serviceProfilesMap.containsKey(serviceName)) {
            serviceProfiles = true;
        }
        return serviceProfiles;
    }

    /**
     * Returns the array stored in the map itself, so writing into it changes the shared table for
     * every caller. Returns null for a name that has no entry.
     */
    public static String[] getServiceProfileConfigNames(String serviceName) {
        return serviceProfilesMap.get(serviceName);
    }

    /**
     * Returns the array config name representing the ServiceProfiles by a Service Name
     * @param serviceName The service name eg presence, tdmmwi, voicemail, cpu etc.
     * @return The <ServiceName>ServiceProfiles array config name. Empty string if not defined.
     */
    public static String getServiceProfileArrayCfgName(String serviceName) {
        // A name with no entry returns "" here instead of failing. The second call repeats the
        // same map lookup.
        if (getServiceProfileConfigNames(serviceName) == null) {
            return "";
        }
        // Index 0 is the list config name; for example, "voicemail" gives "VoiceMailSPs".
        return getServiceProfileConfigNames(serviceName)[0];
    }

    /**
     * Returns the property type name of the ServiceProfiles represented by a Service Name 
     * @param serviceName The service name eg presence, tdmmwi, voicemail, cpu etc.
     * @return Property type name of the ServiceProfiles.
     */
    public static String getServiceProfilePropertyType(String serviceName) {
        // The name must be a key of the map, because the result is indexed with no null check and
        // an unmapped name throws NullPointerException. For example, "voicemail" gives
        // "VOICEMAILSP".
        return getServiceProfileConfigNames(serviceName)[4];
    }

    /**
     * Returns true if the named service is in the supported services list.
     * @param serviceName The code name of the service
     * @return True if the service is supported.
     */
    public static boolean isServiceSupported(String serviceName) {
        // The match is exact, so "meetme" gives true and "MEETME" gives false. "busy_lamp_field"
        // gives true and "blf" gives false, even though the map holds both.
        return supportedServices.contains(serviceName);
    }

    /**
     * Returns true if the specified serviceName is on the a2Domain
     * @param a2Domain The domain
     * @param serviceName service to see if assigned to domain
     * 
     * @return true if service is assigned to domain
     */
    public static boolean isServiceAssigned(A2Domain a2Domain, String serviceName) {
        // a2Domain and its getConfig() result must be non-null. The search looks for the
        // "DomainServices" node below the domain config.
        Config domainServicesConfig = a2Domain.getConfig().searchForConfig("DomainServices");
        boolean isAssigned = false;

        // A domain without that node is treated as having no services assigned, so the result
        // stays false.
        if (domainServicesConfig != null) {
            BOCollection servicesConfig = domainServicesConfig.childConfigs;
            // The collection is iterated raw, and each child is cast to Config, so every child
            // must be a Config.
            Iterator i = servicesConfig.iterator();
            while (i.hasNext()) {
                Config serviceConfig = (Config) i.next();
                // Every child examined must have a non-null "name" property. Matching ignores
                // case, so children named "PRESENCE" and "VoiceMail" make the name "voicemail"
                // true on the second child. A null serviceName never matches.
                String service = serviceConfig.getPropertyValue("name");
                if (service.equalsIgnoreCase(serviceName)) {
                    isAssigned = true;
                    // Stops at the first match, because one match is enough to answer.
                    break;
                }
            }
        }
        return isAssigned;
    }

    /**
     * Returns a String array of all the root domain names known to the A2 server.
     * @throws RemoteException 
     */
    public static String[] getAllDomains(Integer pkSwitch) throws RemoteException {
        // The remote call can throw RemoteException, which passes straight to the caller. pkSwitch
        // is forwarded unchanged.
        ArrayList<String> a2Domains = OPIManager.getService().getAllRootDomainNamesFromA2(pkSwitch);

        // A null list becomes an empty array, so callers can loop without a null check.
        if (a2Domains == null)
            return new String[0];
        // Copies in iteration order into an array of exactly the list's size; for example, ["a",
        // "b"] becomes a two-element array {"a", "b"}.
        String[] domains = new String[a2Domains.size()];
        int count = 0;
        Iterator<String> i = a2Domains.iterator();
        while (i.hasNext()) {
            domains[count++] = i.next();
        }

        return domains;
    }

    /**
     * Convenience method for building up an SystemMessage
     * @return SystemMessage
     */
    public static SystemMessage buildSystemMessage(String relayedMessage, String messageCode, String... params) {
        // Each argument becomes one parameter whose name is its position as text. With no extra
        // arguments the collection is empty. params.length is read directly, so an explicit null
        // array is not accepted.
        SystemMessageParameter smp;
        BOCollection boc = new BOCollection();
        // For example, params "x" and "y" give the parameters ("0", "x") and ("1", "y") in that
        // order.
        for (int i = 0; i < params.length; i++) {
            smp = new SystemMessageParameter(String.valueOf(i), params[i]);
            boc.add(smp);
        }
        // The relayed text and the message code are passed through unchanged, together with the
        // collection built above.
        return new SystemMessage(relayedMessage, messageCode, boc);
    }
}
