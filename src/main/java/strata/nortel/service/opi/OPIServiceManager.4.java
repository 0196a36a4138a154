package strata.nortel.service.opi;

import com.genband.ws.distinctivealerting.DistinctiveAlertingAdminIF;
import com.genband.ws.distinctivealerting.DistinctiveAlertingAdminIFServiceLocator;
import com.genband.ws.whisper.WhisperGroupAdminIF;
import com.genband.ws.whisper.WhisperGroupAdminIFServiceLocator;
import com.nortelnetworks.ws.accountcodes.AccountCodesServiceProfileAdminIF;
import com.nortelnetworks.ws.accountcodes.AccountCodesServiceProfileAdminIFServiceLocator;
import com.nortelnetworks.ws.authcodes.AuthCodesAdminIF;
import com.nortelnetworks.ws.authcodes.AuthCodesAdminIFServiceLocator;
import com.nortelnetworks.ws.callfwd.CallFwdServiceProfileAdminIF;
import com.nortelnetworks.ws.callfwd.CallFwdServiceProfileAdminIFServiceLocator;
import com.nortelnetworks.ws.cfi.CFIRouteAdminIF;
import com.nortelnetworks.ws.cfi.CFIRouteAdminIFServiceLocator;
import com.nortelnetworks.ws.cfv.CFVRouteAdminIF;
import com.nortelnetworks.ws.cfv.CFVRouteAdminIFServiceLocator;
import com.nortelnetworks.ws.config.ConfigAdminIF;
import com.nortelnetworks.ws.config.ConfigAdminIFServiceLocator;
import com.nortelnetworks.ws.cs2000gic.CS2000GICServiceProfileAdminIF;
import com.nortelnetworks.ws.cs2000gic.CS2000GICServiceProfileAdminIFServiceLocator;
import com.nortelnetworks.ws.domain.DomainAdminIF;
import com.nortelnetworks.ws.domain.DomainAdminIFServiceLocator;
import com.nortelnetworks.ws.domain.DomainDO;
import com.nortelnetworks.ws.domainisn.DomainISNAdminIF;
import com.nortelnetworks.ws.domainisn.DomainISNAdminIFServiceLocator;
import com.nortelnetworks.ws.domainsoap.DomainSOAPServerAdminIF;
import com.nortelnetworks.ws.domainsoap.DomainSOAPServerAdminIFServiceLocator;
import com.nortelnetworks.ws.intercomterm.IntercomTerminationAdminIF;
import com.nortelnetworks.ws.intercomterm.IntercomTerminationAdminIFServiceLocator;
import com.nortelnetworks.ws.locale.LocaleAdminIF;
import com.nortelnetworks.ws.locale.LocaleAdminIFServiceLocator;
import com.nortelnetworks.ws.ringtone.RingToneAdminIF;
import com.nortelnetworks.ws.ringtone.RingToneAdminIFServiceLocator;
import com.nortelnetworks.ws.rsrcmgmt.LicenseKeyAdminIF;
import com.nortelnetworks.ws.rsrcmgmt.LicenseKeyAdminIFServiceLocator;
import com.nortelnetworks.ws.sla.SlaAdminIF;
import com.nortelnetworks.ws.sla.SlaAdminIFServiceLocator;

import java.net.MalformedURLException;
import java.net.URL;

import javax.xml.namespace.QName;
import javax.xml.rpc.ServiceException;

import org.apache.axis.client.Stub;
import org.apache.axis.encoding.TypeMapping;
import org.apache.axis.encoding.TypeMappingRegistry;
import strata.common.bo.SwitchConnectionBO;
import strata.common.bo.SwitchSummary;
import strata.common.service.log.Log;
import strata.nortel.service.opi.custom.DomainDOSerializerFactory;
import strata.pswitch.a2.A2SwitchType;
import strata.util.StringUtil;

/**
 * Static factory methods that create and configure OPI web service clients for a switch,
 * using the switch connection's credentials and base URL.
 */
public class OPIServiceManager {

    /**
     * Builds a DomainISN admin client for the switch, or returns null when the base URL or
     * credentials are missing or setup fails. Only ServiceException and MalformedURLException are
     * caught; any other exception reaches the caller.
     */
    public static DomainISNAdminIF getDomainISNAdminService(SwitchSummary a2Summary) {
        // url is declared outside the try so the catch blocks can log it. It is still null in the
        // log when the failure happens before the URL is built.
        URL url = null;

        try {

            SwitchConnectionBO conn = getOPISwitchConn(a2Summary);

            String urlString = getBaseUrl(conn);
            String username = conn.getPropertyValue("userName");
            String password = getOPIPassword(conn);
            // A null base URL or an empty username or password returns null without any log entry,
            // while the exception paths below do log. From the result alone a caller can't tell
            // this case from a setup failure.
            if ((null == urlString) || (StringUtil.isEmpty(username)) || (StringUtil.isEmpty(password))) {
                return null;
            }

            DomainISNAdminIFServiceLocator locator = new DomainISNAdminIFServiceLocator();
            // The service name is appended with no separator, so the base URL must already end
            // with the path separator. A base ending in "/services/" and a name "X" give
            // ".../services/X".
            url = new URL(urlString + locator.getDomainISNAdminServiceWSDDServiceName());
            DomainISNAdminIF service = locator.getDomainISNAdminService(url);
            // The version string is fixed per service. It is "4.0" here and differs in the other
            // factories, so each one is set on its own.
            setParamforService((org.apache.axis.client.Stub) service, "4.0", username, password);

            return service;

        } catch (ServiceException e) {
            Log.error(e, "Service Exception during OPI Service Call: " + url);
        } catch (MalformedURLException mue) {
            Log.error(mue, "Bad URL to A2 Host: " + url);
        }

        return null;
    }

    /**
     * Builds the Domain admin client. There is no credential check here: a null base URL becomes
     * the text "null" in the concatenation, which new URL rejects with MalformedURLException. The
     * method then logs and returns null.
     */
    public static DomainAdminIF getDomainAdminService(SwitchSummary a2Summary) {
        URL url = null;

        try {

            SwitchConnectionBO conn = getOPISwitchConn(a2Summary);

            String urlString = getBaseUrl(conn);
            String username = conn.getPropertyValue("userName");
            String password = getOPIPassword(conn);
            DomainAdminIFServiceLocator locator = new DomainAdminIFServiceLocator();
            url = new URL(urlString + locator.getDomainAdminServiceWSDDServiceName());
            DomainAdminIF service = locator.getDomainAdminService(url);
            setParamforService((org.apache.axis.client.Stub) service, "1.0", username, password);

            // Before 19.0/20.2, DomainDO is mapped through a custom serializer
            if (!A2SwitchType.isVersion19_0_20_2OrLater(a2Summary)) {
                // This is the XML type name the custom mapping is registered under, pairing
                // DomainDO with this namespace and local name.
                QName domainDOQName = new QName("domain.ws.nortelnetworks.com", "DomainDO");

                // The mapping goes into the registry that this stub's service holds, under the
                // SOAP encoding namespace, so DomainDO values sent through the returned stub are
                // written by DomainDOSerializerFactory. This step has to happen before the return,
                // because callers use the stub right away.
                TypeMappingRegistry registry =
                        (TypeMappingRegistry)((Stub)service)._getService().getTypeMappingRegistry();
                TypeMapping typeMapping = (TypeMapping) registry.getTypeMapping("http://schemas.xmlsoap.org/soap/encoding/");
                // Only a serializer factory is supplied here; the deserializer argument is null.
                typeMapping.register(DomainDO.class,
                                     domainDOQName,
                                     new DomainDOSerializerFactory(),
                                     null);
            }

            return service;
        } catch (ServiceException e) {
            Log.error(e, "Service Exception during OPI Service Call: " + url);
        } catch (MalformedURLException mue) {
            Log.error(mue, "Bad URL to A2 Host: " + url);
        }

        return null;
    }

    /**
     * Builds the DomainSOAPServer admin client. It has no credential check, so empty credentials
     * are passed on to setParamforService as they are.
     */
    public static DomainSOAPServerAdminIF getDomainSOAPServerAdminService(SwitchSummary a2Summary) {
        URL url = null;

        try {

            SwitchConnectionBO conn = getOPISwitchConn(a2Summary);

            String urlString = getBaseUrl(conn);
            String username = conn.getPropertyValue("userName");
            String password = getOPIPassword(conn);
            DomainSOAPServerAdminIFServiceLocator locator = new DomainSOAPServerAdminIFServiceLocator();
            url = new URL(urlString + locator.getDomainSOAPServerAdminServiceWSDDServiceName());
            DomainSOAPServerAdminIF service = locator.getDomainSOAPServerAdminService(url);
            setParamforService((org.apache.axis.client.Stub) service, "1.0", username, password);

            return service;
        } catch (ServiceException e) {
            Log.error(e, "Service Exception during OPI Service Call: " + url);
        } catch (MalformedURLException mue) {
            Log.error(mue, "Bad URL to A2 Host: " + url);
        }

        return null;
    }

    /**
     * Builds the Config admin client with version "2.0". It has no credential check; a null base
     * URL ends in the MalformedURLException branch.
     */
    public static ConfigAdminIF getConfigAdminService(SwitchSummary a2Summary) {
        URL url = null;

        try {

            SwitchConnectionBO conn = getOPISwitchConn(a2Summary);

            String urlString = getBaseUrl(conn);
            String username = conn.getPropertyValue("userName");
            String password = getOPIPassword(conn);
            ConfigAdminIFServiceLocator locator = new ConfigAdminIFServiceLocator();
            url = new URL(urlString + locator.getConfigAdminServiceWSDDServiceName());
            ConfigAdminIF service = locator.getConfigAdminService(url);
            setParamforService((org.apache.axis.client.Stub) service, "2.0", username, password);

            return service;
        } catch (ServiceException e) {
            Log.error(e, "Service Exception during OPI Service Call: " + url);
        } catch (MalformedURLException mue) {
            Log.error(mue, "Bad URL to A2 Host: " + url);
        }

        return null;
    }

    /**
     * Builds the Locale admin client with version "1.0". It has no credential check; a null base
     * URL ends in the MalformedURLException branch.
     */
    public static LocaleAdminIF getLocaleAdminService(SwitchSummary a2Summary) {
        URL url = null;

        try {

            SwitchConnectionBO conn = getOPISwitchConn(a2Summary);

            String urlString = getBaseUrl(conn);
            String username = conn.getPropertyValue("userName");
            String password = getOPIPassword(conn);
            LocaleAdminIFServiceLocator locator = new LocaleAdminIFServiceLocator();
            url = new URL(urlString + locator.getLocaleAdminServiceWSDDServiceName());
            LocaleAdminIF service = locator.getLocaleAdminService(url);
            setParamforService((org.apache.axis.client.Stub) service, "1.0", username, password);

            return service;
        } catch (ServiceException e) {
            Log.error(e, "Service Exception during OPI Service Call: " + url);
        } catch (MalformedURLException mue) {
            Log.error(mue, "Bad URL to A2 Host: " + url);
        }

        return null;
    }

    /**
     * Builds the SLA admin client, or returns null when credentials or the base URL are missing or
     * setup fails.
     */
    public static SlaAdminIF getSlaService(SwitchSummary a2Summary) {
        URL url = null;

        try {

            SwitchConnectionBO conn = getOPISwitchConn(a2Summary);

            String urlString = getBaseUrl(conn);
            String username = conn.getPropertyValue("userName");
            String password = getOPIPassword(conn);
            if ((StringUtil.isEmpty(username)) || (StringUtil.isEmpty(password)) || (null == urlString)) {
                return null;
            }

            SlaAdminIFServiceLocator locator = new SlaAdminIFServiceLocator();
            url = new URL(urlString + locator.getSlaAdminServiceWSDDServiceName());
            SlaAdminIF service = locator.getSlaAdminService(url);
            setParamforService((org.apache.axis.client.Stub) service, "2.0", username, password);

            return service;

        } catch (ServiceException e) {
            Log.error(e, "Service Exception during OPI Service Call: " + url);
        } catch (MalformedURLException mue) {
            Log.error(mue, "Bad URL to A2 Host: " + url);
        }

        return null;
    }

    public static WhisperGroupAdminIF getWhisperService(SwitchSummary a2Summary) {
        // The version check comes first, so on switches older than 21.0 no connection data is read
        // and null is returned after one error log.
        if (A2SwitchType.isVersion21_0OrLater(a2Summary)) {
            URL url = null;
            try {

                SwitchConnectionBO conn = getOPISwitchConn(a2Summary);

                String urlString = getBaseUrl(conn);
                String username = conn.getPropertyValue("userName");
                String password = getOPIPassword(conn);
                if ((StringUtil.isEmpty(username)) || (StringUtil.isEmpty(password)) || (urlString == null)) {
                    return null;
                }
                WhisperGroupAdminIFServiceLocator locator = new WhisperGroupAdminIFServiceLocator();
                url = new URL(urlString + locator.getWhisperGroupAdminServiceWSDDServiceName());
                WhisperGroupAdminIF service = locator.getWhisperGroupAdminService(url);
                setParamforService((org.apache.axis.client.Stub) service, "2.0", username, password);

                return service;
            } catch (ServiceException e) {
                Log.error(e, "Service Exception during OPI Service Call: " + url);
            } catch (MalformedURLException mue) {
                Log.error(mue, "Bad URL to A2 Host: " + url);
            }

        } else {
            // This branch only logs; the method falls through to return null.
            Log.error("Whisper service is unsupported before the version 21.0.0");
        }
        return null;
    }

    /**
     * Builds the account codes service profile client. The locator names the service
     * "AccountCodesSPAdminService", not the interface name.
     */
    public static AccountCodesServiceProfileAdminIF getAccCodeServiceProfileAdminService(SwitchSummary a2Summary) {
        URL url = null;

        try {

            SwitchConnectionBO conn = getOPISwitchConn(a2Summary);

            String urlString = getBaseUrl(conn);
            String username = conn.getPropertyValue("userName");
            String password = getOPIPassword(conn);
            if ((StringUtil.isEmpty(username)) || (StringUtil.isEmpty(password)) || (null == urlString)) {
                return null;
            }

            AccountCodesServiceProfileAdminIFServiceLocator locator =
                    new AccountCodesServiceProfileAdminIFServiceLocator();
            url = new URL(urlString + locator.getAccountCodesSPAdminServiceWSDDServiceName());
            AccountCodesServiceProfileAdminIF service = locator.getAccountCodesSPAdminService(url);
            setParamforService((org.apache.axis.client.Stub) service, "2.0", username, password);

            return service;

        } catch (ServiceException e) {
            Log.error(e, "Service Exception during OPI Service Call: " + url);
        } catch (MalformedURLException mue) {
            Log.error(mue, "Bad URL to A2 Host: " + url);
        }

        return null;
    }

    /**
     * Builds the intercom termination admin client, or returns null when credentials or the base
     * URL are missing or setup fails.
     */
    public static IntercomTerminationAdminIF getIntercomTerminationAdminService(SwitchSummary a2Summary) {
        URL url = null;

        try {

            SwitchConnectionBO conn = getOPISwitchConn(a2Summary);

            String urlString = getBaseUrl(conn);
            String username = conn.getPropertyValue("userName");
            String password = getOPIPassword(conn);
            if ((StringUtil.isEmpty(username)) || (StringUtil.isEmpty(password)) || (null == urlString)) {
                return null;
            }

            IntercomTerminationAdminIFServiceLocator locator = new IntercomTerminationAdminIFServiceLocator();
            url = new URL(urlString + locator.getIntercomTerminationAdminServiceWSDDServiceName());
            IntercomTerminationAdminIF service = locator.getIntercomTerminationAdminService(url);
            setParamforService((org.apache.axis.client.Stub) service, "2.0", username, password);
            return service;

        } catch (ServiceException e) {
            Log.error(e, "Service Exception during OPI Service Call: " + url);
        } catch (MalformedURLException mue) {
            Log.error(mue, "Bad URL to A2 Host: " + url);
        }

        return null;
    }

    /**
     * Builds the auth codes admin client, or returns null when credentials or the base URL are
     * missing or setup fails.
     */
    public static AuthCodesAdminIF getAuthCodesAdminService(SwitchSummary a2Summary) {
        URL url = null;

        try {

            SwitchConnectionBO conn = getOPISwitchConn(a2Summary);

            String urlString = getBaseUrl(conn);
            String username = conn.getPropertyValue("userName");
            String password = getOPIPassword(conn);
            if ((StringUtil.isEmpty(username)) || (StringUtil.isEmpty(password)) || (null == urlString)) {
                return null;
            }

            AuthCodesAdminIFServiceLocator locator = new AuthCodesAdminIFServiceLocator();
            url = new URL(urlString + locator.getAuthCodesAdminServiceWSDDServiceName());
            AuthCodesAdminIF service = locator.getAuthCodesAdminService(url);
            setParamforService((org.apache.axis.client.Stub) service, "2.0", username, password);

            return service;

        } catch (ServiceException e) {
            Log.error(e, "Service Exception during OPI Service Call: " + url);
        } catch (MalformedURLException mue) {
            Log.error(mue, "Bad URL to A2 Host: " + url);
        }

        return null;
    }

    /**
     * Builds the ring tone admin client, or returns null when credentials or the base URL are
     * missing or setup fails.
     */
    public static RingToneAdminIF getRingToneAdminService(SwitchSummary a2Summary) {
        URL url = null;

        try {

            SwitchConnectionBO conn = getOPISwitchConn(a2Summary);

            String urlString = getBaseUrl(conn);
            String username = conn.getPropertyValue("userName");
            String password = getOPIPassword(conn);
            if ((StringUtil.isEmpty(username)) || (StringUtil.isEmpty(password)) || (null == urlString)) {
                return null;
            }

            RingToneAdminIFServiceLocator locator = new RingToneAdminIFServiceLocator();
            url = new URL(urlString + locator.getRingToneAdminServiceWSDDServiceName());
            RingToneAdminIF service = locator.getRingToneAdminService(url);
            setParamforService((org.apache.axis.client.Stub) service, "2.0", username, password);

            return service;

        } catch (ServiceException e) {
            Log.error(e, "Service Exception during OPI Service Call: " + url);
        } catch (MalformedURLException mue) {
            Log.error(mue, "Bad URL to A2 Host: " + url);
        }

        return null;
    }

    /**
     * Builds the distinctive alerting admin client, or returns null when credentials or the base
     * URL are missing or setup fails.
     */
    public static DistinctiveAlertingAdminIF getDistinctiveAlertingAdminService(SwitchSummary a2Summary) {
        URL url = null;

        try {

            SwitchConnectionBO conn = getOPISwitchConn(a2Summary);

            String urlString = getBaseUrl(conn);
            String username = conn.getPropertyValue("userName");
            String password = getOPIPassword(conn);
            if ((StringUtil.isEmpty(username)) || (StringUtil.isEmpty(password)) || (null == urlString)) {
                return null;
            }

            DistinctiveAlertingAdminIFServiceLocator locator = new DistinctiveAlertingAdminIFServiceLocator();
            url = new URL(urlString + locator.getDistinctiveAlertingAdminServiceWSDDServiceName());
            DistinctiveAlertingAdminIF service = locator.getDistinctiveAlertingAdminService(url);
            setParamforService((org.apache.axis.client.Stub) service, "2.0", username, password);

            return service;

        } catch (ServiceException e) {
            Log.error(e, "Service Exception during OPI Service Call: " + url);
        } catch (MalformedURLException mue) {
            Log.error(mue, "Bad URL to A2 Host: " + url);
        }

        return null;
    }

    /**
     * Builds the CS2000 GIC service profile client. The locator method and service name use the
     * "SP" short form.
     */
    public static CS2000GICServiceProfileAdminIF getCS2000GICAdminService(SwitchSummary a2Summary) {
        URL url = null;

        try {

            SwitchConnectionBO conn = getOPISwitchConn(a2Summary);

            String urlString = getBaseUrl(conn);
            String username = conn.getPropertyValue("userName");
            String password = getOPIPassword(conn);
            if ((StringUtil.isEmpty(username)) || (StringUtil.isEmpty(password)) || (null == urlString)) {
                return null;
            }

            CS2000GICServiceProfileAdminIFServiceLocator locator = new CS2000GICServiceProfileAdminIFServiceLocator();
            url = new URL(urlString + locator.getCS2000GICSPAdminServiceWSDDServiceName());
            CS2000GICServiceProfileAdminIF service = locator.getCS2000GICSPAdminService(url);
            setParamforService((org.apache.axis.client.Stub) service, "2.0", username, password);

            return service;

        } catch (ServiceException e) {
            Log.error(e, "Service Exception during OPI Service Call: " + url);
        } catch (MalformedURLException mue) {
            Log.error(mue, "Bad URL to A2 Host: " + url);
        }

        return null;
    }

    /**
     * Builds the license key admin client with version "16.0", or returns null when credentials or
     * the base URL are missing or setup fails.
     */
    public static LicenseKeyAdminIF getLicenseKeyAdminService(SwitchSummary a2Summary) {
        URL url = null;

        try {

            SwitchConnectionBO conn = getOPISwitchConn(a2Summary);

            String urlString = getBaseUrl(conn);
            String username = conn.getPropertyValue("userName");
            String password = getOPIPassword(conn);
            if ((StringUtil.isEmpty(username)) || (StringUtil.isEmpty(password)) || (null == urlString)) {
                return null;
            }

            LicenseKeyAdminIFServiceLocator locator = new LicenseKeyAdminIFServiceLocator();
            url = new URL(urlString + locator.getLicenseKeyAdminServiceWSDDServiceName());
            LicenseKeyAdminIF service = locator.getLicenseKeyAdminService(url);
            setParamforService((org.apache.axis.client.Stub) service, "16.0", username, password);

            return service;

        } catch (ServiceException e) {
            Log.error(e, "Service Exception during OPI Service Call: " + url);
        } catch (MalformedURLException mue) {
            Log.error(mue, "Bad URL to A2 Host: " + url);
        }

        return null;
    }

    /**
     * Builds the call forwarding service profile client with version "3.0". The locator method and
     * service name use the "SP" short form.
     */
    public static CallFwdServiceProfileAdminIF getCallFwdServiceProfileAdminService(SwitchSummary a2Summary) {
        URL url = null;

        try {

            SwitchConnectionBO conn = getOPISwitchConn(a2Summary);

            String urlString = getBaseUrl(conn);
            String username = conn.getPropertyValue("userName");
            String password = getOPIPassword(conn);
            if ((StringUtil.isEmpty(username)) || (StringUtil.isEmpty(password)) || (null == urlString)) {
                return null;
            }

            CallFwdServiceProfileAdminIFServiceLocator locator = new CallFwdServiceProfileAdminIFServiceLocator();
            url = new URL(urlString + locator.getCallFwdSPAdminServiceWSDDServiceName());
            CallFwdServiceProfileAdminIF service = locator.getCallFwdSPAdminService(url);
            setParamforService((org.apache.axis.client.Stub) service, "3.0", username, password);

            QName callFwdSystemProfileDOQName =
                    new QName("callfwd.ws.nortelnetworks.com", "CallFwdSystemProfileDO");

            return service;

        } catch (ServiceException e) {
            Log.error(e, "Service Exception during OPI Service Call: " + url);
        } catch (MalformedURLException mue) {
            Log.error(mue, "Bad URL to A2 Host: " + url);
        }

        return null;
    }

    /**
     * Builds the CFI route admin client with version "16.0", or returns null when credentials or
     * the base URL are missing or setup fails.
     */
    public static CFIRouteAdminIF getCFIRouteAdminService(SwitchSummary a2Summary) {
        URL url = null;

        try {
            SwitchConnectionBO conn = getOPISwitchConn(a2Summary);

            String urlString = getBaseUrl(conn);
            String username = conn.getPropertyValue("userName");

            String password = getOPIPassword(conn);
            if ((StringUtil.isEmpty(username)) || (StringUtil.isEmpty(password)) || (null == urlString)) {
                return null;
            }

            CFIRouteAdminIFServiceLocator locator = new CFIRouteAdminIFServiceLocator();
            url = new URL(urlString + locator.getCFIRouteAdminServiceWSDDServiceName());
            CFIRouteAdminIF service = locator.getCFIRouteAdminService(url);
            setParamforService((Stub)service, "16.0", username, password);

            return service;

        }
        catch (ServiceException e) {
            Log.error(e, "Service Exception during OPI Service Call: " + url);
        }
        catch (MalformedURLException mue) {
            Log.error(mue, "Bad URL to A2 Host: " + url);
        }

        return null;

    }

    /**
     * Builds the CFV route admin client with version "3.0", or returns null when credentials or
     * the base URL are missing or setup fails.
     */
    public static CFVRouteAdminIF getCFVRouteAdminService(SwitchSummary a2Summary) {
        URL url = null;

        try {
            SwitchConnectionBO conn = getOPISwitchConn(a2Summary);
            String urlString = getBaseUrl(conn);
            String username = conn.getPropertyValue("userName");
            String password = getOPIPassword(conn);

            if ( (StringUtil.isEmpty(username)) || (StringUtil.isEmpty(password)) ||
                (null == urlString)) {
                return null;
            }
            CFVRouteAdminIFServiceLocator locator = new CFVRouteAdminIFServiceLocator();
            url = new URL(urlString + locator.getCFVRouteAdminServiceWSDDServiceName());
            CFVRouteAdminIF service = locator.getCFVRouteAdminService(url);
            setParamforService((Stub)service, "3.0", username, password);

            return service;
        }
        catch (ServiceException e) {
            Log.error(e, "Service Exception during OPI Service Call: " + url);
        }
        catch (MalformedURLException mue) {
            Log.error(mue, "Bad URL to A2 Host: " + url);
        }

        return null;
    }

}
