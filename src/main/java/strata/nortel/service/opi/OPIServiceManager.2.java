package strata.nortel.service.opi;
import com.nortelnetworks.ws.admin.AdminPasswordAdminIF;
import com.nortelnetworks.ws.admin.AdminPasswordAdminIFServiceLocator;
import com.nortelnetworks.ws.allowedclients.AllowedClientsServiceProfileAdminIF;
import com.nortelnetworks.ws.allowedclients.AllowedClientsServiceProfileAdminIFServiceLocator;
import com.nortelnetworks.ws.callscreening.CallScreeningAdminIF;
import com.nortelnetworks.ws.callscreening.CallScreeningAdminIFServiceLocator;
import com.nortelnetworks.ws.chargeinfo.ChargeInfoAdminIF;
import com.nortelnetworks.ws.chargeinfo.ChargeInfoAdminIFServiceLocator;
import com.nortelnetworks.ws.crbt.CrbtAdminIF;
import com.nortelnetworks.ws.crbt.CrbtAdminIFServiceLocator;
import com.nortelnetworks.ws.crbt.CrbtRSAdminIF;
import com.nortelnetworks.ws.crbt.CrbtRSAdminIFServiceLocator;
import com.nortelnetworks.ws.crbt.CrbtServiceProfileAdminIF;
import com.nortelnetworks.ws.crbt.CrbtServiceProfileAdminIFServiceLocator;
import com.nortelnetworks.ws.ncwd.NcwdServiceProfileAdminIF;
import com.nortelnetworks.ws.ncwd.NcwdServiceProfileAdminIFServiceLocator;
import com.nortelnetworks.ws.presence.WatcherAdminIF;
import com.nortelnetworks.ws.presence.WatcherAdminIFServiceLocator;
import com.nortelnetworks.ws.selreject.SelectiveCallRejectServiceProfileAdminIF;
import com.nortelnetworks.ws.selreject.SelectiveCallRejectServiceProfileAdminIFServiceLocator;
import com.nortelnetworks.ws.selreject.SelectiveRejectAdminIF;
import com.nortelnetworks.ws.selreject.SelectiveRejectAdminIFServiceLocator;
import com.nortelnetworks.ws.tdmmwi.TdmMwiServiceProfileAdminIF;
import com.nortelnetworks.ws.tdmmwi.TdmMwiServiceProfileAdminIFServiceLocator;
import com.nortelnetworks.ws.videodata.VideoServiceProfileAdminIF;
import com.nortelnetworks.ws.videodata.VideoServiceProfileAdminIFServiceLocator;
import com.nortelnetworks.ws.vm.LineVoicemailServerAdminIF;
import com.nortelnetworks.ws.vm.LineVoicemailServerAdminIFServiceLocator;
import com.nortelnetworks.ws.vm.PrefixVoicemailServerAdminIF;
import com.nortelnetworks.ws.vm.PrefixVoicemailServerAdminIFServiceLocator;
import com.nortelnetworks.ws.vm.SIPVoicemailServerAdminIF;
import com.nortelnetworks.ws.vm.SIPVoicemailServerAdminIFServiceLocator;
import com.nortelnetworks.ws.vm.TrunkVoicemailServerAdminIF;
import com.nortelnetworks.ws.vm.TrunkVoicemailServerAdminIFServiceLocator;

import java.net.MalformedURLException;
import java.net.URL;
import javax.xml.rpc.ServiceException;

import org.apache.axis.client.Stub;
import strata.common.bo.SwitchConnectionBO;
import strata.common.bo.SwitchSummary;
import strata.common.service.log.Log;
import strata.util.StringUtil;

/**
 * Static factory for Axis web-service stubs for one switch. Every getter follows the same steps.
 * It resolves the connection for the summary and reads the base URL, user name and password. It
 * then appends the locator's WSDD service name to the base and configures the stub with a version
 * string and the credentials. A new locator is built on every call and nothing is cached. Failures
 * are logged and come back as null, never thrown, so callers must check the result for null. Only
 * ServiceException and MalformedURLException are caught. Any other runtime exception reaches the
 * caller, such as a ClassCastException from the Stub cast.
 */
public class OPIServiceManager {

   /**
    * Get the Watcher Admin Service
    * 
    * @param a2Summary - the switch summary object.
    * @return WatcherAdminIF
    */
   public static WatcherAdminIF getWatcherAdminService(SwitchSummary a2Summary) {
      // Declared outside the try so both catch blocks can put it in the log message. It holds a
      // value only after the URL constructor returns, so a MalformedURLException is logged with
      // null here.
      URL url = null;
      try {
         SwitchConnectionBO conn = getOPISwitchConn(a2Summary);
         String urlString = getBaseUrl(conn);
         // The property key is the literal "userName"; every getter reads the same key.
         String username = conn.getPropertyValue("userName");
         String password = getOPIPassword(conn);
         // An empty user name or password, or a missing base URL, gives null before any locator or
         // stub is built. This path logs nothing, so callers cannot tell misconfiguration from a
         // failed lookup.
         if (StringUtil.isEmpty(username) || StringUtil.isEmpty(password) || urlString == null) {
            return null;
         }

         WatcherAdminIFServiceLocator locator = new WatcherAdminIFServiceLocator();
         // The base string and the WSDD service name are joined with no separator, so the base
         // must already end in one. For a base "B/" and a service name "S" the endpoint is "B/S".
         url = new URL(urlString + locator.getWatcherAdminServiceWSDDServiceName());
         WatcherAdminIF service = locator.getWatcherAdminService(url);
         // The cast assumes the locator hands back an Axis Stub. The version string differs
         // between getters: "1.0" for Ncwd, one TdmMwi getter, the two selective-reject getters
         // and charge info, and "4.0" for call screening. Copy it from the service being called,
         // not from a neighbouring method.
         setParamforService((Stub) service, "2.0", username, password);
         return service;
      } catch (ServiceException e) {
         // A ServiceException comes from the locator after the URL has been built, so the message
         // carries the full endpoint.
         Log.error(e, "Service Exception during OPI Service Call: " + url);
      } catch (MalformedURLException mue) {
         // The URL was never assigned when this is thrown, so the logged value is null. The base
         // string that caused it is not in the message.
         Log.error(mue, "Bad URL to A2 Host: " + url);
      }
      return null;
   }//getWatcherAdminService

   /**
    * Get the Admin Password Admin Service
    * 
    * @param a2Summary - the switch summary object.
    * @return AdminPasswordAdminIF
    */
   public static AdminPasswordAdminIF getAdminPasswordAdminService(SwitchSummary a2Summary) {
      URL url = null;
      try {
         SwitchConnectionBO conn = getOPISwitchConn(a2Summary);
         String urlString = getBaseUrl(conn);
         String username = conn.getPropertyValue("userName");
         String password = getOPIPassword(conn);
         // Same guard as the watcher getter: incomplete configuration returns null without
         // logging.
         if (StringUtil.isEmpty(username) || StringUtil.isEmpty(password) || urlString == null) {
            return null;
         }

         AdminPasswordAdminIFServiceLocator locator = new AdminPasswordAdminIFServiceLocator();
         url = new URL(urlString + locator.getAdminPasswordAdminServiceWSDDServiceName());
         AdminPasswordAdminIF service = locator.getAdminPasswordAdminService(url);
         // Uses version "2.0", like the watcher getter.
         setParamforService((Stub) service, "2.0", username, password);
         return service;
      } catch (ServiceException e) {
         Log.error(e, "Service Exception during OPI Service Call: " + url);
      } catch (MalformedURLException mue) {
         Log.error(mue, "Bad URL to A2 Host: " + url);
      }
      return null;
   }//getAdminPasswordAdminService

   /**
    * Get the Crbt Service Profile Service
    * 
    * @param a2Summary - the switch summary object.
    * @return CrbtServiceProfileAdminIF
    */
   public static CrbtServiceProfileAdminIF getCrbtSPAdminService(SwitchSummary a2Summary) {
      URL url = null;
      try {
         SwitchConnectionBO conn = getOPISwitchConn(a2Summary);
         String urlString = getBaseUrl(conn);
         String username = conn.getPropertyValue("userName");
         String password = getOPIPassword(conn);

         // This getter has no credential check. A null or empty user name or password goes to the
         // stub as read. A null base URL turns into the text "null" in front of the service name,
         // and the URL constructor then throws MalformedURLException for the missing protocol,
         // which is logged below.
         CrbtServiceProfileAdminIFServiceLocator locator = new CrbtServiceProfileAdminIFServiceLocator();
         url = new URL(urlString + locator.getCrbtSPAdminServiceWSDDServiceName());
         CrbtServiceProfileAdminIF service = locator.getCrbtSPAdminService(url);
         setParamforService((Stub) service, "2.0", username, password);
         return service;
      } catch (ServiceException e) {
         Log.error(e, "Service Exception during OPI Service Call: " + url);
      } catch (MalformedURLException mue) {
         Log.error(mue, "Bad URL to A2 Host: " + url);
      }
      return null;
   }//getCrbtSPAdminService

   /**
    * Get the Crbt Admin Service
    * 
    * @param a2Summary - the switch summary object.
    * @return CrbtAdminIF
    */
   public static CrbtAdminIF getCrbtAdminService(SwitchSummary a2Summary) {
      URL url = null;
      try {
         SwitchConnectionBO conn = getOPISwitchConn(a2Summary);
         String urlString = getBaseUrl(conn);
         String username = conn.getPropertyValue("userName");
         String password = getOPIPassword(conn);

         // No credential check here either. A null base URL ends in the MalformedURLException
         // branch, as in the CRBT service-profile getter.
         CrbtAdminIFServiceLocator locator = new CrbtAdminIFServiceLocator();
         url = new URL(urlString + locator.getCrbtAdminServiceWSDDServiceName());
         CrbtAdminIF service = locator.getCrbtAdminService(url);
         setParamforService((Stub) service, "2.0", username, password);
         return service;
      } catch (ServiceException e) {
         Log.error(e, "Service Exception during OPI Service Call: " + url);
      } catch (MalformedURLException mue) {
         Log.error(mue, "Bad URL to A2 Host: " + url);
      }
      return null;
   }//getCrbtAdminService

   /**
    * Get the Crbt RS Admin Service
    * 
    * @param a2Summary - the switch summary object.
    * @return CrbtRSAdminIF
    */
   public static CrbtRSAdminIF getCrbtRSAdminService(SwitchSummary a2Summary) {
      URL url = null;
      try {
         SwitchConnectionBO conn = getOPISwitchConn(a2Summary);
         String urlString = getBaseUrl(conn);
         String username = conn.getPropertyValue("userName");
         String password = getOPIPassword(conn);

         // No credential check. Unset values reach the stub or the URL constructor as read.
         CrbtRSAdminIFServiceLocator locator = new CrbtRSAdminIFServiceLocator();
         url = new URL(urlString + locator.getCrbtRSAdminServiceWSDDServiceName());
         CrbtRSAdminIF service = locator.getCrbtRSAdminService(url);
         setParamforService((Stub) service, "2.0", username, password);
         return service;
      } catch (ServiceException e) {
         Log.error(e, "Service Exception during OPI Service Call: " + url);
      } catch (MalformedURLException mue) {
         Log.error(mue, "Bad URL to A2 Host: " + url);
      }
      return null;
   }//getCrbtRSAdminService

   /**
    * Get the SIP Voicemail Server Admin Service
    * 
    * @param a2Summary - the switch summary object.
    * @return SIPVoicemailServerAdminIF
    */
   public static SIPVoicemailServerAdminIF getSIPVoicemailServerAdminService(SwitchSummary a2Summary) {
      URL url = null;
      try {
         SwitchConnectionBO conn = getOPISwitchConn(a2Summary);
         String urlString = getBaseUrl(conn);
         String username = conn.getPropertyValue("userName");
         String password = getOPIPassword(conn);

         // No credential check. A null base URL gives an endpoint starting with "null", which the
         // URL constructor rejects.
         SIPVoicemailServerAdminIFServiceLocator locator = new SIPVoicemailServerAdminIFServiceLocator();
         url = new URL(urlString + locator.getSIPVoicemailServerAdminServiceWSDDServiceName());
         SIPVoicemailServerAdminIF service = locator.getSIPVoicemailServerAdminService(url);
         setParamforService((Stub) service, "2.0", username, password);
         return service;
      } catch (ServiceException e) {
         Log.error(e, "Service Exception during OPI Service Call: " + url);
      } catch (MalformedURLException mue) {
         Log.error(mue, "Bad URL to A2 Host: " + url);
      }
      return null;
   }//getSIPVoicemailServerAdminService

   /**
    * Get the TdmMwiServiceProfileAdminIF
    * 
    * @param a2Summary - the switch summary object.
    * @return TdmMwiServiceProfileAdminIF
    */
   public static TdmMwiServiceProfileAdminIF getTdmMwiServiceProfileAdminIFService(SwitchSummary a2Summary) {
      // Builds the same locator and endpoint as getTdmMwiServiceProfileAdminService. It configures
      // the stub with "2.0" where that method uses "1.0", so the version a caller gets depends on
      // which of the two it calls.
      URL url = null;
      try {
         SwitchConnectionBO conn = getOPISwitchConn(a2Summary);
         String urlString = getBaseUrl(conn);
         String username = conn.getPropertyValue("userName");
         String password = getOPIPassword(conn);
         if (StringUtil.isEmpty(username) || StringUtil.isEmpty(password) || urlString == null) {
            return null;
         }
         TdmMwiServiceProfileAdminIFServiceLocator locator = new TdmMwiServiceProfileAdminIFServiceLocator();
         url = new URL(urlString + locator.getTdmMwiSPAdminServiceWSDDServiceName());
         TdmMwiServiceProfileAdminIF service = locator.getTdmMwiSPAdminService(url);
         // "2.0" is the only difference from getTdmMwiServiceProfileAdminService.
         setParamforService((Stub) service, "2.0", username, password);
         return service;
      } catch (ServiceException e) {
         Log.error(e, "Service Exception during OPI Service Call: " + url);
      } catch (MalformedURLException mue) {
         Log.error(mue, "Bad URL to A2 Host: " + url);
      }
      return null;
   }//getTdmMwiServiceProfileAdminIFService

   /**
    * Get the Trunk Voicemail Server Admin Service
    * 
    * @param a2Summary - the switch summary object.
    * @return TrunkVoicemailServerAdminIF
    */
   public static TrunkVoicemailServerAdminIF getTrunkVoicemailServerAdminService(SwitchSummary a2Summary) {
      URL url = null;
      try {
         SwitchConnectionBO conn = getOPISwitchConn(a2Summary);
         String urlString = getBaseUrl(conn);
         String username = conn.getPropertyValue("userName");
         String password = getOPIPassword(conn);

         // No credential check. Unset values reach the stub or the URL constructor as read.
         TrunkVoicemailServerAdminIFServiceLocator locator = new TrunkVoicemailServerAdminIFServiceLocator();
         url = new URL(urlString + locator.getTrunkVoicemailServerAdminServiceWSDDServiceName());
         TrunkVoicemailServerAdminIF service = locator.getTrunkVoicemailServerAdminService(url);
         setParamforService((Stub) service, "2.0", username, password);
         return service;
      } catch (ServiceException e) {
         Log.error(e, "Service Exception during OPI Service Call: " + url);
      } catch (MalformedURLException mue) {
         Log.error(mue, "Bad URL to A2 Host: " + url);
      }
      return null;
   }//getTrunkVoicemailServerAdminService

   /**
    * Get the Line Voicemail Server Admin Service
    * 
    * @param a2Summary - the switch summary object.
    * @return LineVoicemailServerAdminIF
    */
   public static LineVoicemailServerAdminIF getLineVoicemailServerAdminService(SwitchSummary a2Summary) {
      URL url = null;
      try {
         SwitchConnectionBO conn = getOPISwitchConn(a2Summary);
         String urlString = getBaseUrl(conn);
         String username = conn.getPropertyValue("userName");
         String password = getOPIPassword(conn);

         // No credential check. Unset values reach the stub or the URL constructor as read.
         LineVoicemailServerAdminIFServiceLocator locator = new LineVoicemailServerAdminIFServiceLocator();
         url = new URL(urlString + locator.getLineVoicemailServerAdminServiceWSDDServiceName());
         LineVoicemailServerAdminIF service = locator.getLineVoicemailServerAdminService(url);
         setParamforService((Stub) service, "2.0", username, password);
         return service;
      } catch (ServiceException e) {
         Log.error(e, "Service Exception during OPI Service Call: " + url);
      } catch (MalformedURLException mue) {
         Log.error(mue, "Bad URL to A2 Host: " + url);
      }
      return null;
   }//getLineVoicemailServerAdminService

   /**
    * Get the Prefix Voicemail Server Admin Service
    * 
    * @param a2Summary - the switch summary object.
    * @return PrefixVoicemailServerAdminIF
    */
   public static PrefixVoicemailServerAdminIF getPrefixVoicemailServerAdminService(SwitchSummary a2Summary) {
      URL url = null;
      try {
         SwitchConnectionBO conn = getOPISwitchConn(a2Summary);
         String urlString = getBaseUrl(conn);
         String username = conn.getPropertyValue("userName");
         String password = getOPIPassword(conn);

         // No credential check. Unset values reach the stub or the URL constructor as read.
         PrefixVoicemailServerAdminIFServiceLocator locator = new PrefixVoicemailServerAdminIFServiceLocator();
         url = new URL(urlString + locator.getPrefixVoicemailServerAdminServiceWSDDServiceName());
         PrefixVoicemailServerAdminIF service = locator.getPrefixVoicemailServerAdminService(url);
         setParamforService((Stub) service, "2.0", username, password);
         return service;
      } catch (ServiceException e) {
         Log.error(e, "Service Exception during OPI Service Call: " + url);
      } catch (MalformedURLException mue) {
         Log.error(mue, "Bad URL to A2 Host: " + url);
      }
      return null;
   }//getPrefixVoicemailServerAdminService
   
   /**
    * Get the Allowed Clients Service Profile Admin Service
    * 
    * @param a2Summary - the switch summary object.
    * @return AllowedClientsServiceProfileAdminIF
    */
   public static AllowedClientsServiceProfileAdminIF getAllowedClientsSPAdminService(SwitchSummary a2Summary) {
      URL url = null;
      try {
         SwitchConnectionBO conn = getOPISwitchConn(a2Summary);
         String urlString = getBaseUrl(conn);
         String username = conn.getPropertyValue("userName");
         String password = getOPIPassword(conn);
         // Incomplete configuration returns null without logging.
         if (StringUtil.isEmpty(username) || StringUtil.isEmpty(password) || urlString == null) {
            return null;
         }

         AllowedClientsServiceProfileAdminIFServiceLocator locator = new AllowedClientsServiceProfileAdminIFServiceLocator();
         url = new URL(urlString + locator.getAllowedClientsSPAdminServiceWSDDServiceName());
         AllowedClientsServiceProfileAdminIF service = locator.getAllowedClientsSPAdminService(url);
         setParamforService((Stub) service, "2.0", username, password);
         return service;
      } catch (ServiceException e) {
         Log.error(e, "Service Exception during OPI Service Call: " + url);
      } catch (MalformedURLException mue) {
         Log.error(mue, "Bad URL to A2 Host: " + url);
      }
      return null;
   }//getAllowedClientsSPAdminService
   
   /**
    * Get the VideoServiceProfileAdminIF Admin Service
    * 
    * @param a2Summary - the switch summary object.
    * @return VideoServiceProfileAdminIF
    */
   public static VideoServiceProfileAdminIF getVideoServiceProfileAdminService(SwitchSummary a2Summary) {
      URL url = null;
      try {
         SwitchConnectionBO conn = getOPISwitchConn(a2Summary);
         String urlString = getBaseUrl(conn);
         String username = conn.getPropertyValue("userName");
         String password = getOPIPassword(conn);
         // Incomplete configuration returns null without logging.
         if (StringUtil.isEmpty(username) || StringUtil.isEmpty(password) || urlString == null) {
            return null;
         }

         VideoServiceProfileAdminIFServiceLocator locator = new VideoServiceProfileAdminIFServiceLocator();
         url = new URL(urlString + locator.getVideoSPAdminServiceWSDDServiceName());
         VideoServiceProfileAdminIF service = locator.getVideoSPAdminService(url);
         setParamforService((Stub) service, "2.0", username, password);
         return service;
      } catch (ServiceException e) {
         Log.error(e, "Service Exception during OPI Service Call: " + url);
      } catch (MalformedURLException mue) {
         Log.error(mue, "Bad URL to A2 Host: " + url);
      }
      return null;
   }//getVideoServiceProfileAdminService
   
   /**
    * Get the NcwdServiceProfileAdminIF Admin Service
    * 
    * @param a2Summary - the switch summary object.
    * @return NcwdServiceProfileAdminIF
    */
   public static NcwdServiceProfileAdminIF getNcwdServiceProfileAdminService(SwitchSummary a2Summary) {
      URL url = null;
      try {
         SwitchConnectionBO conn = getOPISwitchConn(a2Summary);
         String urlString = getBaseUrl(conn);
         String username = conn.getPropertyValue("userName");
         String password = getOPIPassword(conn);
         if (StringUtil.isEmpty(username) || StringUtil.isEmpty(password) || urlString == null) {
            return null;
         }

         NcwdServiceProfileAdminIFServiceLocator locator = new NcwdServiceProfileAdminIFServiceLocator();
         url = new URL(urlString + locator.getNcwdSPAdminServiceWSDDServiceName());
         NcwdServiceProfileAdminIF service = locator.getNcwdSPAdminService(url);
         // Version "1.0", unlike the "2.0" getters above it.
         setParamforService((Stub) service, "1.0", username, password);
         return service;
      } catch (ServiceException e) {
         Log.error(e, "Service Exception during OPI Service Call: " + url);
      } catch (MalformedURLException mue) {
         Log.error(mue, "Bad URL to A2 Host: " + url);
      }
      return null;
   }//getNcwdServiceProfileAdminService
   
   /**
    * Get the TdmMwiServiceProfileAdminIF Admin Service
    * 
    * @param a2Summary - the switch summary object.
    * @return TdmMwiServiceProfileAdminIF
    */
   public static TdmMwiServiceProfileAdminIF getTdmMwiServiceProfileAdminService(SwitchSummary a2Summary) {
      // Same endpoint as getTdmMwiServiceProfileAdminIFService, but the stub gets version "1.0"
      // instead of "2.0".
      URL url = null;
      try {
         SwitchConnectionBO conn = getOPISwitchConn(a2Summary);
         String urlString = getBaseUrl(conn);
         String username = conn.getPropertyValue("userName");
         String password = getOPIPassword(conn);
         if (StringUtil.isEmpty(username) || StringUtil.isEmpty(password) || urlString == null) {
            return null;
         }

         TdmMwiServiceProfileAdminIFServiceLocator locator = new TdmMwiServiceProfileAdminIFServiceLocator();
         url = new URL(urlString + locator.getTdmMwiSPAdminServiceWSDDServiceName());
         TdmMwiServiceProfileAdminIF service = locator.getTdmMwiSPAdminService(url);
         // "1.0" is the only difference from getTdmMwiServiceProfileAdminIFService.
         setParamforService((Stub) service, "1.0", username, password);
         return service;
      } catch (ServiceException e) {
         Log.error(e, "Service Exception during OPI Service Call: " + url);
      } catch (MalformedURLException mue) {
         Log.error(mue, "Bad URL to A2 Host: " + url);
      }
      return null;
   }//getTdmMwiServiceProfileAdminService
   
   /**
    * Get the SelectiveCallRejectServiceProfileAdminIF Admin Service
    * 
    * @param a2Summary - the switch summary object.
    * @return SelectiveCallRejectServiceProfileAdminIF
    */
   public static SelectiveCallRejectServiceProfileAdminIF getSelectiveCallRejectServiceProfileAdminService(SwitchSummary a2Summary) {
      URL url = null;
      try {
         SwitchConnectionBO conn = getOPISwitchConn(a2Summary);
         String urlString = getBaseUrl(conn);
         String username = conn.getPropertyValue("userName");
         String password = getOPIPassword(conn);
         if (StringUtil.isEmpty(username) || StringUtil.isEmpty(password) || urlString == null) {
            return null;
         }

         SelectiveCallRejectServiceProfileAdminIFServiceLocator locator = new SelectiveCallRejectServiceProfileAdminIFServiceLocator();
         url = new URL(urlString + locator.getSelectiveCallRejectSPAdminServiceWSDDServiceName());
         SelectiveCallRejectServiceProfileAdminIF service = locator.getSelectiveCallRejectSPAdminService(url);
         // Version "1.0", the same as the other selective-reject getter.
         setParamforService((Stub) service, "1.0", username, password);
         return service;
      } catch (ServiceException e) {
         Log.error(e, "Service Exception during OPI Service Call: " + url);
      } catch (MalformedURLException mue) {
         Log.error(mue, "Bad URL to A2 Host: " + url);
      }
      return null;
   }//getSelectiveCallRejectServiceProfileAdminService
   
   /**
    * Get the SelectiveRejectAdminIF Admin Service
    * 
    * @param a2Summary - the switch summary object.
    * @return SelectiveRejectAdminIF
    */
   public static SelectiveRejectAdminIF getSelectiveRejectAdminService(SwitchSummary a2Summary) {
      URL url = null;
      try {
         SwitchConnectionBO conn = getOPISwitchConn(a2Summary);
         String urlString = getBaseUrl(conn);
         String username = conn.getPropertyValue("userName");
         String password = getOPIPassword(conn);
         if (StringUtil.isEmpty(username) || StringUtil.isEmpty(password) || urlString == null) {
            return null;
         }

         SelectiveRejectAdminIFServiceLocator locator = new SelectiveRejectAdminIFServiceLocator();
         url = new URL(urlString + locator.getSelectiveRejectAdminServiceWSDDServiceName());
         SelectiveRejectAdminIF service = locator.getSelectiveRejectAdminService(url);
         // Version "1.0", the same as the selective call reject getter.
         setParamforService((Stub) service, "1.0", username, password);
         return service;
      } catch (ServiceException e) {
         Log.error(e, "Service Exception during OPI Service Call: " + url);
      } catch (MalformedURLException mue) {
         Log.error(mue, "Bad URL to A2 Host: " + url);
      }
      return null;
   }//getSelectiveRejectAdminService
   
   /**
    * Get the ChargeInfoAdminIF Admin Service
    * 
    * @param a2Summary - the switch summary object.
    * @return ChargeInfoAdminIF
    */
   public static ChargeInfoAdminIF getChargeInfoAdminService(SwitchSummary a2Summary) {
      URL url = null;
      try {
         SwitchConnectionBO conn = getOPISwitchConn(a2Summary);
         String urlString = getBaseUrl(conn);
         String username = conn.getPropertyValue("userName");
         String password = getOPIPassword(conn);
         // Same three conditions as the other guards, with the null base-URL test first. If any
         // one fails, the result is null.
         if ((null == urlString) || StringUtil.isEmpty(username) || StringUtil.isEmpty(password)) {
            return null;
         }

         ChargeInfoAdminIFServiceLocator locator = new ChargeInfoAdminIFServiceLocator();
         url = new URL(urlString + locator.getChargeInfoAdminServiceWSDDServiceName());
         ChargeInfoAdminIF service = locator.getChargeInfoAdminService(url);
         // Version "1.0".
         setParamforService((Stub) service, "1.0", username, password);
         return service;
      } catch (ServiceException e) {
         Log.error(e, "Service Exception during OPI Service Call: " + url);
      } catch (MalformedURLException mue) {
         Log.error(mue, "Bad URL to A2 Host: " + url);
      }
      return null;
   }//getChargeInfoAdminService
   
   /**
    * Get the CallScreeningAdminIF
    * 
    * @param a2Summary - the switch summary object.
    * @return CallScreeningAdminIF 
    */
   public static CallScreeningAdminIF getCallTypeScreeningService(SwitchSummary a2Summary) {
      URL url = null;
      try {
         SwitchConnectionBO conn = getOPISwitchConn(a2Summary);
         String urlString = getBaseUrl(conn);
         String username = conn.getPropertyValue("userName");
         String password = getOPIPassword(conn);
         // Same guard as the charge-info getter.
         if ((null == urlString) || StringUtil.isEmpty(username) || StringUtil.isEmpty(password)) {
            return null;
         }

         CallScreeningAdminIFServiceLocator locator = new CallScreeningAdminIFServiceLocator();
         url = new URL(urlString + locator.getCallScreeningAdminServiceWSDDServiceName());
         CallScreeningAdminIF service = locator.getCallScreeningAdminService(url);
         // "4.0" is used only by this getter.
         setParamforService((Stub) service, "4.0", username, password);
         return service;
      } catch (ServiceException e) {
         Log.error(e, "Service Exception during OPI Service Call: " + url);
      } catch (MalformedURLException mue) {
         Log.error(mue, "Bad URL to A2 Host: " + url);
      }
      return null;
   }//getCallTypeScreeningService
   
}//class OPIServiceManager
