/*
 * Reads one station's mailbox from the customer's voicemail server and turns the reply into a
 * VOICEMAIL FeatureMember. parse borrows a connection from the server, sends an
 * ExamineMailboxRequest keyed on the station's directory number, then closes the connection.
 * parseMediaBox maps the reply's plain parameters and grouped parameters into properties on the
 * member. Any exception is logged inside parse and not rethrown.
 */
package strata.pswitch.voicemail.implicity;

import com.telus.tmi.xmlschema.srv.RMO.OrderMgmt.ProvisioningVoicemailServiceRequestResponse_v1.ExamineMailboxRequest;
import com.telus.tmi.xmlschema.srv.RMO.OrderMgmt.ProvisioningVoicemailServiceRequestResponse_v1.ExamineMailboxResponse;
import com.telus.tmi.xmlschema.srv.RMO.OrderMgmt.ProvisioningVoicemailServiceRequestResponse_v1.ExtensibleType;
import com.telus.tmi.xmlschema.srv.RMO.OrderMgmt.ProvisioningVoicemailServiceRequestResponse_v1.GenericParameterGroup;
import com.telus.tmi.xmlschema.srv.RMO.OrderMgmt.ProvisioningVoicemailServiceRequestResponse_v1.ParameterType;
import com.telus.tmi.xmlschema.srv.RMO.OrderMgmt.ProvisioningVoicemailServiceRequestResponse_v1.ProcessStatusType;

import java.text.SimpleDateFormat;

import strata.common.bo.Customer;
import strata.common.bo.FeatureMember;
import strata.common.bo.Key;
import strata.common.bo.Station;
import strata.common.bo.Switch;
import strata.common.service.admin.AdminManager;
import strata.common.service.log.Log;
import strata.pswitch.connection.PooledSessionConnection;
import strata.pswitch.connection.SessionSwitchConnection;

public class ImplicityVoicemailParser {

   private Station station;
   private Customer customer;

   public ImplicityVoicemailParser(Station station, Customer customer) {
      this.station = station;
      this.customer = customer;
   }

   public void parse() {
      // Requires the customer to have a voicemail server summary.
      Switch vMServer = customer.getVoiceMailServerSummary().getSwitch();
      SessionSwitchConnection vMConn = null;

      try {
         vMConn = vMServer.getConnection(null, ImplicityVoicemail.capabilities);

         parseMediaBox(vMConn, station.getDirectoryNumber());

      } catch (Exception e) {
         Log.error(e);
      } finally {
         try {
            if (vMConn != null) {
               vMConn.close();
               Log.debug("C3CI00172-Connection to switch closed");
            }
         } catch (Exception e1) {
            Log.error(e1, "C3CE00775-Error closing connection to switch");
         }
      }
   }

   private FeatureMember parseMediaBox(SessionSwitchConnection conn, String dn) throws Exception {
      FeatureMember fm = null;
      Integer pkCust = station.getPkCustomer();
      AdminManager.getAdminManager().getCustomer(pkCust);

      ExamineMailboxRequest emr = new ExamineMailboxRequest();
      emr.setTransactionID(getTransactionID());
      emr.setTransactionSource("c3c");
      //construct a tn parameter
      ParameterType tnPt = new ParameterType();
      tnPt.setName("tn");
      tnPt.set_value(dn);
      ExtensibleType et = new ExtensibleType(null, new ParameterType[]{tnPt});
      emr.setData(et);
      //send the object
      SessionSwitchConnection realConn = ((PooledSessionConnection)conn).getInternalConnection();
      // The internal connection must be an ImplicityConnection, and the reply to an examine
      // request is cast to ExamineMailboxResponse.
      ExamineMailboxResponse response = (ExamineMailboxResponse)(Object)((ImplicityConnection)realConn).sendWS(emr);

      // On any status other than SUCCESS no member is built and null is returned.
      if (response.getStatus() == ProcessStatusType.SUCCESS) {
         Key key = station.findStationKey(1);
         fm = new FeatureMember(key, station.getPkSwitch(), "VOICEMAIL");

         for (int i=0; i<response.getData().getParameter().length; i++) {
            ParameterType pt = response.getData().getParameter(i);
            if (pt.getName().equals("messagewaitingind")) {
               // messagewaitingind is stored as Y only for the exact text "true"; every other
               // value is stored as N.
               fm.setPropertyValue(pt.getName(), ((pt.get_value().equals("true"))?"Y":"N"));
            } else {
               fm.setPropertyValue(pt.getName(), pt.get_value());
            }
         }
         // Each aliaslist group adds a numeric suffix, starting at 1, to its aliasno and aliastype
         // names. For example, the second group's number is stored as aliasno2.
         int aliasCounter = 1;
         for (int i=0; i<response.getData().getGroupParameter().length; i++) {
            GenericParameterGroup gpg = response.getData().getGroupParameter(i);
            if (gpg.getGroupType().equals("aliaslist")) {
               ParameterType[] ptArray = gpg.getGroupData();
               for (int j=0; j<ptArray.length; j++) {
                  ParameterType pt = ptArray[j];
                  if (pt.getName().equals("aliasno") || pt.getName().equals("aliastype")) {
                     fm.setPropertyValue(pt.getName()+aliasCounter, pt.get_value());
                  }
               }
               aliasCounter++;
            }
            if (gpg.getGroupType().equals("submbxlist")) {
               // Only the number of entries in a submbxlist group is stored; a later group of that
               // type overwrites an earlier one.
               fm.setPropertyValue("submbx", ""+gpg.getGroupData().length);
            }
         }
      }

      return fm;
   }

   private String getTransactionID() {
      String transactionID = "";
      // A station SID below 1 is treated as missing, and the directory number is used in its
      // place.
      if (station.getStationSID() < 1) {
         transactionID += station.getDirectoryNumber();
      } else {
         transactionID += station.getStationSID();
      }
      SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmss");
      // The ID is the SID or number, a hyphen and a 14-digit local timestamp. For SID 42 this
      // gives 42- followed by those digits, so two requests for the same station in the same
      // second share an ID.
      transactionID += "-"+sdf.format(System.currentTimeMillis());
      return transactionID;
   }
}
