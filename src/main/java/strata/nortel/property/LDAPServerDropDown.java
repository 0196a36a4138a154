/*
 * Builds the LDAP server drop-down for a switch. Each entry is keyed by display name and holds a
 * two-element Vector [ServiceNaturalKeyInfo, displayName]. An emulator switch gets one sample
 * server; any other switch gets the list the config admin service returns for its SwitchSummary.
 * The result is sorted by display name, and any failure yields an empty map.
 */
package strata.nortel.property;

import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;
import java.util.Vector;

import strata.common.bo.SwitchSummary;
import strata.common.bo.SystemMessage;
import strata.common.property.BasicParamSetPropertyType;
import strata.common.service.StrataSessionBean;
import strata.common.service.log.Log;
import strata.common.service.pswitch.SwitchManager;
import strata.nortel.service.opi.OPIManager;
import strata.nortel.service.opi.vo.ServiceNaturalKeyInfo;
import strata.util.ParamSet;

public class LDAPServerDropDown extends BasicParamSetPropertyType {

    static final long serialVersionUID = -8209081805545203464L;

    @Override
    protected SystemMessage buildSystemMessage(String value) {
        return new SystemMessage("VLD_LDAP_SERVER_PROP", new String[] { value, "LDAP Server", "LDAP Server" });
    }

    @SuppressWarnings("rawtypes")
    @Override
    public Map processParamSetContext(StrataSessionBean service, ParamSet value) {
        HashMap ret = new HashMap();
        try {

            SwitchManager switchManager = SwitchManager.getSwitchManager();
            // The switch summary is looked up from PK_SWITCH; a missing or non-numeric key throws,
            // which is logged and gives an empty map.
            SwitchSummary switchSum = switchManager.getSwitchSummary(Integer.valueOf(value.getParam("PK_SWITCH")));
            if (switchSum.isEmulator) {
                // The single sample server is keyed by its display name, as the real servers are.
                ServiceNaturalKeyInfo emulationLdapServer = new ServiceNaturalKeyInfo("EgLdap", "ExampleLDAP");
                Vector v = new Vector(2);
                v.addElement(emulationLdapServer);
                v.addElement(emulationLdapServer.getDisplayName());
                // Value is [server, displayName], as for a configured switch.
                ret.put(emulationLdapServer.getDisplayName(), v);
            } else {
                Integer.valueOf(value.getParam("PK_SWITCH"));

                // The server list is requested with the whole SwitchSummary rather than the switch
                // key.
                ServiceNaturalKeyInfo[] listOfLDAPServers = OPIManager.getConfigAdminService()
                        .getListOfLdapServers(switchSum);

                if (listOfLDAPServers != null) {
                    for (ServiceNaturalKeyInfo anLDAPServer : listOfLDAPServers) {
                        Vector v = new Vector(2);
                        v.addElement(anLDAPServer);
                        v.addElement(anLDAPServer.getDisplayName());

                        // Servers sharing a display name collapse, and the last one is kept.
                        ret.put(anLDAPServer.getDisplayName(), v);
                    }
                }
            }
            // The TreeMap orders the choices by display name.
            TreeMap tm = new TreeMap();
            tm.putAll(ret);
            return tm;
        } catch (Exception e) {
            Log.error(e, "Error loading list of LDAP Servers!");
            return new HashMap();
        }
    }

    @SuppressWarnings("rawtypes")
    @Override
    protected Object calculateCommonContext(Object context) {
        // Only a ParamSet context carries parameters; any other context gives an empty ParamSet,
        // which has no PK_SWITCH for the list lookup.
        ParamSet newContext = new ParamSet();
        if (context instanceof ParamSet) {
            newContext = (ParamSet) context;
        }
        if (context == null) {
            return newContext;
        }
        return newContext;
    }

}
