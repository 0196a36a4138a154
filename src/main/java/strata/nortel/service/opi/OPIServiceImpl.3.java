package strata.nortel.service.opi;

import com.nortelnetworks.ws.common.DomainNaturalKeyDO;
import com.nortelnetworks.ws.common.ProvisioningException;
import com.nortelnetworks.ws.common.SystemSPNaturalKeyDO;
import com.nortelnetworks.ws.data.group.GroupNaturalKeyDO;
import com.nortelnetworks.ws.teen.TeenGroupAdminIF;
import com.nortelnetworks.ws.teen.TeenGroupDO;
import com.nortelnetworks.ws.teen.TeenGroupNaturalKeyDO;
import com.nortelnetworks.ws.ucd.PilotDNRouteDO;
import com.nortelnetworks.ws.ucd.PilotDNRouteNaturalKeyDO;
import com.nortelnetworks.ws.ucd.UCDAdminIF;
import com.nortelnetworks.ws.ucd.UCDAdminNaturalKeyDO;
import com.nortelnetworks.ws.ucd.UCDAgentDO;
import com.nortelnetworks.ws.ucd.UCDAgentNaturalKeyDO;
import com.nortelnetworks.ws.ucd.UCDDNNaturalKeyDO;
import com.nortelnetworks.ws.ucd.UCDGroupDO;
import com.nortelnetworks.ws.ucd.UCDQueueStatusDO;
import com.nortelnetworks.ws.ucd.UCDTimeBlockGroupNKDO;
import java.rmi.RemoteException;
import strata.common.service.WSUtilities;
import strata.common.service.log.Log;
import strata.nortel.service.sopi.BaseWebServiceImpl;
import strata.util.StringUtil;

/**
 * Facade over the A2 UCD and TEEN web-service interfaces. Each method turns plain names into
 * natural-key DOs and forwards a single request. No state is held in fields. Every method resolves
 * the admin service again from getA2Summary for the given server key, whether that key is named
 * a2SID or pkSwitch.
 */
public class OPIServiceImpl extends BaseWebServiceImpl implements OPIService {

    /**
     * Retrieve the UCD Group from A2 Server using A2SID, domain name, and UCD group name. The application may throw
     * exception if this UCD group is not part of domain
     * <p/>
     *
     * @param a2SID A2 Server PK
     * @param domainName domain name as string
     * @param groupName UCD group name as string
     * @return the UCDGroupDO
     * @throws Exception invalid request
     */
    @Override
    public UCDGroupDO getUCDGroupByName(Integer a2SID, String domainName, String groupName) throws Exception {

        // The server summary and service lookup run outside the try below, so failures there are
        // never turned into a null result.
        UCDAdminIF ucdService = OPIServiceManager.getUCDAdminService(getA2Summary(a2SID));

        DomainNaturalKeyDO domain = new DomainNaturalKeyDO();
        domain.setName(domainName);

        GroupNaturalKeyDO group = new GroupNaturalKeyDO();
        group.setName(groupName);
        UCDGroupDO ucdGroupDO = null;
        // Only ProvisioningException is caught. It is logged at info level and the method returns
        // null, so null means the server refused the lookup for this domain. RemoteException and
        // any failure in getA2Summary or the service lookup above still reach the caller.
        try {
            ucdGroupDO = ucdService.getUCDGroup(domain, group);
        }
        catch (ProvisioningException e) {
            Log.info("The following exception occurs if " + domain.getName() + " hasn`t got the UCD Group. "
                    + "In additon to this, mechanism is going to get the group from next domain which can be root or "
                    + "sub domain. Therefore it is not an issue. " +e);
        }

        // Null either when the server returned none or when the ProvisioningException above was
        // caught.
        return ucdGroupDO;
    } 

    /**
     * Retrieve all the UCD Groups from A2 Server. This API is applicable to get all UCD Groups of a domain. The
     * application may throw exception if domain does not exist in A2 server.
     * <p/>
     *
     * @param a2SID A2 Server PK
     * @param domainName domain name as string
     * @return the collection of UCDGroupDO
     * @throws Exception invalid request
     */
    @Override
    public UCDGroupDO[] getUCDGroupByDomain(Integer a2SID, String domainName) throws Exception {

        UCDAdminIF ucdService = OPIServiceManager.getUCDAdminService(getA2Summary(a2SID));

        DomainNaturalKeyDO domain = new DomainNaturalKeyDO();
        domain.setName(domainName);

        // Issues the same server call as getAllUCDGroupsByDomain, so both methods give the same
        // result for the same arguments.
        return ucdService.getAllUCDGroupsByDomain(domain);
    } // getUCDGroupByDomain

    /**
     * Retrieve the specific UCD Group from the A2 Server using the specified domain and the Directory number associated
     * with the UCD group. This API is applicable to get the UCD Group associated with the particular
     * domain and DN.
     * <p/>
     *
     * @param a2SID A2 Server PK
     * @param domainName domain name as string
     * @param directoryNumber directory number as string
     * @return the UCDGroupDO
     * @throws Exception invalid request
     */
    @Override
    public UCDGroupDO getUCDGroupByDN(Integer a2SID, String domainName, String directoryNumber) throws Exception {

        UCDAdminIF ucdService = OPIServiceManager.getUCDAdminService(getA2Summary(a2SID));

        DomainNaturalKeyDO domain = new DomainNaturalKeyDO();
        domain.setName(domainName);

        UCDDNNaturalKeyDO dn = new UCDDNNaturalKeyDO();
        dn.setName(directoryNumber);

        return ucdService.getUCDGroupByDN(domain, dn);
    } // getUCDGroupByDN

    /**
     * Retrieve the UCD Groups from the A2 Server using the specified domain. This API is applicable to get the UCD
     * Groups of particular domain.
     * <p/>
     *
     * @param a2SID A2 Server PK
     * @param domainName domain name as string
     * @return the collection of UCDGroupDO
     * @throws Exception invalid request
     */
    @Override
    public UCDGroupDO[] getAllUCDGroupsByDomain(Integer a2SID, String domainName) throws Exception {

        UCDAdminIF ucdService = OPIServiceManager.getUCDAdminService(getA2Summary(a2SID));

        DomainNaturalKeyDO domain = new DomainNaturalKeyDO();
        domain.setName(domainName);

        return ucdService.getAllUCDGroupsByDomain(domain);
    } // getAllUCDGroupsByDomain

    /**
     * Retrieve the UCD Group from the A2 Server using the Agent name associated with the UCD group. This API is
     * applicable to get the UCD Group of particular Agent. The application may throw exception if ucd group does not
     * exists or agent is not associated with any ucd group.
     * <p/>
     *
     * @param a2SID A2 Server PK
     * @param userName Agent UID
     * @return the UCDGroupDO
     * @throws Exception invalid request
     */
    @Override
    public UCDGroupDO getUCDGroupByAgent(Integer a2SID, String userName) throws Exception {

        UCDAdminIF ucdService = OPIServiceManager.getUCDAdminService(getA2Summary(a2SID));

        UCDAgentNaturalKeyDO agent = new UCDAgentNaturalKeyDO();
        agent.setName(userName);

        UCDGroupDO ucdGroupDO = ucdService.getUCDGroupByAgent(agent);
        return ucdGroupDO;
    } // getUCDGroupByAgent

    /**
     * Retrieve the UCD Groups from the A2 Server using the Admin name associated with it. This API is applicable to get
     * the UCD Groups of particular Admin. The application may throw exception if admin does not have any associated ucd
     * group.This service is applicable only if license service code "UCDComboKey" is installed. In any other A2
     * license service codes combination, This service returns null as response.
     * <p/>
     *
     * @param a2SID A2 Server PK
     * @param userName Admin name as String
     * @return the collection of UCD Group DO
     * @throws Exception invalid request
     */
    @Override
    public UCDGroupDO[] getUCDGroupsByAdmin(Integer a2SID, String userName) throws Exception {

        UCDGroupDO[] ucdGroups = null;

        // The license check runs before the service is resolved. Without "UCDComboKey" licensed,
        // no request is sent and the result is null, not an empty array, so callers must handle
        // null.
        if(isA2ServiceLicensed(a2SID,"UCDComboKey")){

            UCDAdminIF ucdService = OPIServiceManager.getUCDAdminService(getA2Summary(a2SID));

            UCDAdminNaturalKeyDO agent = new UCDAdminNaturalKeyDO();
            agent.setName(userName);

            ucdGroups = ucdService.getUCDGroupsByAdmin(agent);
        }

        return ucdGroups;
    } //getUCDGroupsByAdmin

    /**
     * Activate the UCD Group routes in A2 Server. If routeNames contains route names, then these routes will be
     * activated. This API is applicable to activate the specified routes for provided UCD Groups. The application may
     * throw exception if routeNames are invalid.
     * <p/>
     *
     * @param pkSwitch A2 server pkSwitch
     * @param domainName domain name as a string
     * @param groupName group name as a string
     * @param routeNames route name array collection
     * @throws Exception invalid request
     */
    @Override
    public void activateUCDGroupRoutes(Integer pkSwitch, String domainName, String groupName, String[] routeNames)
            throws Exception {

        UCDAdminIF ucdService = OPIServiceManager.getUCDAdminService(getA2Summary(pkSwitch));
        DomainNaturalKeyDO domain = new DomainNaturalKeyDO(domainName);
        GroupNaturalKeyDO group = new GroupNaturalKeyDO(groupName);

        // A null routeNames is forwarded as a null array, not an empty one, which leaves the
        // meaning of null to the server. Otherwise there is exactly one key per name, in the same
        // order, and duplicates are kept.
        PilotDNRouteNaturalKeyDO[] pilots = null;
        if (routeNames != null) {
            pilots = new PilotDNRouteNaturalKeyDO[routeNames.length];
            int i = 0;
            for (String route : routeNames) {
                pilots[i++] = new PilotDNRouteNaturalKeyDO(route);
            }
        }
        ucdService.activateUCDGroupRoutes(domain, group, pilots);
    } // activateUCDGroupRoutes

    /**
     * Associate the UCD Agent for a UCD Group. This API associates the UCD Agent for specified UCD Group, domain and
     * ucd Agent name. The application may throw exception if UCD group does not exists in the domain.
     * <p/>
     *
     * @param pkSwitch A2 server pkSwitch
     * @param domainName domain name as a string
     * @param groupName group name as a string
     * @param ucdAgentName Represents the extention of the UCD agent
     * @throws Exception invalid request
     */
    @Override
    public void addAgentToUCDGroup(Integer pkSwitch, String domainName, String groupName, String ucdAgentName)
            throws Exception {

        UCDAdminIF ucdService = OPIServiceManager.getUCDAdminService(getA2Summary(pkSwitch));

        DomainNaturalKeyDO domain = new DomainNaturalKeyDO(domainName);
        GroupNaturalKeyDO group = new GroupNaturalKeyDO(groupName);
        UCDAgentNaturalKeyDO ucdAgent = new UCDAgentNaturalKeyDO(ucdAgentName);

        ucdService.addAgentToUCDGroup(domain, group, ucdAgent);
    } // addAgentToUCDGroup

    /**
     * Add the UCD Group. This API creates a new UCD Group using the details in the UCDGroupDO for the domain specified.
     * The application may throw exception if already group with same name exists or A2 parameters are invalid like tone,
     * treatment.
     * <p/>
     *
     * @param pkSwitch A2 server pkSwitch
     * @param domainName domain name as a string
     * @param ucdGroup UCDGroupDO
     * @throws java.rmi.RemoteException invalid request
     */
    @Override
    public void addUCDGroup(Integer pkSwitch, String domainName, UCDGroupDO ucdGroup) throws RemoteException {

        UCDAdminIF ucdService = OPIServiceManager.getUCDAdminService(getA2Summary(pkSwitch));

        DomainNaturalKeyDO domain = new DomainNaturalKeyDO(domainName);

        ucdService.addUCDGroup(domain, ucdGroup);
    } // addUCDGroup

    /**
     * This API adds the Pilot DN route for the UCD group. The application may throw exception if UCD group does not
     * exist in A2 server for the domain name or pilot DN not exist in the system.
     * <p/>
     *
     * @param pkSwitch A2 server pkSwitch
     * @param domainName domain name as a string
     * @param groupName group name as a string
     * @param pilotDNRouteDO PilotDNRouteDO
     * @throws java.rmi.RemoteException invalid request
     */
    @Override
    public void addUCDGroupRoute(Integer pkSwitch, String domainName, String groupName, PilotDNRouteDO pilotDNRouteDO)
            throws RemoteException {

        UCDAdminIF ucdService = OPIServiceManager.getUCDAdminService(getA2Summary(pkSwitch));

        DomainNaturalKeyDO domain = new DomainNaturalKeyDO(domainName);
        GroupNaturalKeyDO group = new GroupNaturalKeyDO(groupName);

        ucdService.addUCDGroupRoute(domain, group, pilotDNRouteDO);
    } // addUCDGroupRoute


    /**
     * This API copies the Pilot DN route for a UCD group, and copies the time block group associated with the pilot dn route.
     * The application may throw exception if UCD group does not exist in A2 server for the domain name,
     * and if pilot DN not exist in the system.
     * <p/>
     *
     * @param pkSwitch A2 server pkSwitch
     * @param domainName domain name as a string
     * @param groupName group name as a string
     * @param routeToCopy route name to copy.
     * @param newRouteName name of the new route.
     * @throws java.rmi.RemoteException invalid request
     */
    @Override
    public void copyUCDGroupRoute(Integer pkSwitch, String domainName, String groupName,
                         String routeToCopy, String newRouteName)
            throws RemoteException {

        UCDAdminIF ucdService = OPIServiceManager.getUCDAdminService(getA2Summary(pkSwitch));

        DomainNaturalKeyDO domain = new DomainNaturalKeyDO(domainName);
        GroupNaturalKeyDO group = new GroupNaturalKeyDO(groupName);

        // The source route is fetched first through this class's own getUCDGroupRoute, which
        // resolves the service again and makes a second request to the same server. A null result
        // becomes a VLD_UCD_ROUTE_NOT_FOUND exception carrying the source name, before any change
        // is sent.
        PilotDNRouteDO pilotDNRouteDO = getUCDGroupRoute(pkSwitch, domainName, groupName, routeToCopy);
        if (pilotDNRouteDO == null) {
            throw WSUtilities.getStrataWSException("VLD_UCD_ROUTE_NOT_FOUND", routeToCopy);
        }

        // Only a route that has a time block group gets one renamed. The new name is newRouteName
        // with "blockgroup" appended and no separator, so "Night" becomes "Nightblockgroup"; a
        // null newRouteName gives "nullblockgroup" by Java string concatenation. This key object
        // is never sent on its own, so the new name reaches the server only if it is the same
        // object that pilotDNRouteDO holds.
        UCDTimeBlockGroupNKDO ucdTimeBlockGroupNKDO = getUCDTimeBlockGroup(pilotDNRouteDO);
        if (ucdTimeBlockGroupNKDO != null) {
            // Take the default strategy name of the time block name
            String newtbgName = newRouteName  + "blockgroup";
            ucdTimeBlockGroupNKDO.setName(newtbgName);
        }
        
        // When StringUtil.isEmpty reports the fetched name empty, nothing is added and no error is
        // raised; the method returns normally.
        if(!StringUtil.isEmpty(pilotDNRouteDO.getName())) {

            // The fetched route is reused as the template, so every attribute except the name
            // comes from routeToCopy. addUCDGroupRoute then creates it as a new route named
            // newRouteName, and the source route is left as it was.
            pilotDNRouteDO.setName(newRouteName);

            ucdService.addUCDGroupRoute(domain, group, pilotDNRouteDO);
        }
    } // copyUCDGroupRoute

    /**
     * This API renames the Pilot DN route for a UCD group. The application may throw exception if UCD group does not
     * exist in A2 server for the domain name or pilot DN not exist in the system.
     * <p/>
     *
     * @param pkSwitch A2 server pkSwitch
     * @param domainName domain name as a string
     * @param groupName group name as a string
     * @param routeToRename route name to rename.
     * @param newRouteName new renamed route name.
     * @throws java.rmi.RemoteException invalid request
     */
    @Override
    public void renameUCDGroupRoute(Integer pkSwitch, String domainName, String groupName,
                         String routeToRename, String newRouteName)
            throws RemoteException {

        UCDAdminIF ucdService = OPIServiceManager.getUCDAdminService(getA2Summary(pkSwitch));

        DomainNaturalKeyDO domain = new DomainNaturalKeyDO(domainName);
        GroupNaturalKeyDO group = new GroupNaturalKeyDO(groupName);
        // This key is built from the old name and is kept apart from the fetched object. That way
        // modifyUCDGroupRoute still locates the route by routeToRename after the object below is
        // given newRouteName. A key taken from the renamed object would look up newRouteName
        // instead.
        PilotDNRouteNaturalKeyDO pilotDNRouteNaturalKeyDO = new PilotDNRouteNaturalKeyDO(routeToRename);

        // The whole route is fetched so the modify call sends its current attributes back with
        // only the name replaced. A missing route fails with VLD_UCD_ROUTE_NOT_FOUND before any
        // change is sent.
        PilotDNRouteDO pilotDNRouteDO = getUCDGroupRoute(pkSwitch, domainName, groupName, routeToRename);
        if (pilotDNRouteDO == null) {
            throw WSUtilities.getStrataWSException("VLD_UCD_ROUTE_NOT_FOUND", routeToRename);
        }
        // As in copyUCDGroupRoute, an empty fetched name makes the rename a silent no-op.
        if(!StringUtil.isEmpty(pilotDNRouteDO.getName())) {
            pilotDNRouteDO.setName(newRouteName);
            ucdService.modifyUCDGroupRoute(domain, group, pilotDNRouteNaturalKeyDO, pilotDNRouteDO);
        }
    } // renameUCDGroupRoute

    /**
     * Assign the admin for the given UCD Group. This API is applicable to assign the admin for the given UCD Group.
     * Application may throw exception if admin or ucd group does not exist.
     * <p/>
     *
     * @param pkSwitch A2 server pkSwitch
     * @param domainName domain name as a string
     * @param groupName group name as a string
     * @param userName Admin name as string
     * @throws Exception invalid request
     */
    @Override
    public void assignAdminToUCDGroup(Integer pkSwitch, String domainName, String groupName, String userName)
            throws Exception {

        UCDAdminIF ucdService = OPIServiceManager.getUCDAdminService(getA2Summary(pkSwitch));
        DomainNaturalKeyDO domain = new DomainNaturalKeyDO(domainName);
        GroupNaturalKeyDO group = new GroupNaturalKeyDO(groupName);
        UCDAdminNaturalKeyDO user = new UCDAdminNaturalKeyDO(userName);

        ucdService.assignAdminToUCDGroup(domain, group, user);
    } // assignAdminToUCDGroup

    /**
     * Deactivate UCD Group Routes in the A2 server. If route names are provided, then only selected Route names will be
     * deactivated. This API is applicable to deactivate the specified route names for the UCD Group. The application may
     * throw exception if route names are invalid.
     * <p/>
     *
     * @param pkSwitch A2 server pkSwitch
     * @param domainName domain name as a string
     * @param groupName group name as a string
     * @param routeNames route name array collection
     * @throws Exception invalid request
     */
    @Override
    public void deactivateUCDGroupRoutes(Integer pkSwitch, String domainName, String groupName, String[] routeNames)
            throws Exception {

        UCDAdminIF ucdService = OPIServiceManager.getUCDAdminService(getA2Summary(pkSwitch));
        DomainNaturalKeyDO domain = new DomainNaturalKeyDO(domainName);
        GroupNaturalKeyDO group = new GroupNaturalKeyDO(groupName);

        // Same conversion as in activateUCDGroupRoutes: null stays null, and the order and
        // duplicates of routeNames are kept.
        PilotDNRouteNaturalKeyDO[] pilots = null;
        if (routeNames != null) {
            pilots = new PilotDNRouteNaturalKeyDO[routeNames.length];
            int i = 0;
            for (String route : routeNames) {
                pilots[i++] = new PilotDNRouteNaturalKeyDO(route);
            }
        }

        ucdService.deactivateUCDGroupRoutes(domain, group, pilots);

    } // deactivateUCDGroupRoutes

    /**
     * Retrieve the Admin of specified UCD Group. This API is applicable to get the assigned Admin of given UCD Group.
     * The application may throw exception if UCD group does not exist or domain does not exist.
     * <p/>
     *
     * @param pkSwitch A2 server pkSwitch
     * @param domainName domain name as a string
     * @param groupName group name as a string
     * @return the array of assigned admin user names of this UCD group
     * @throws Exception invalid request
     */
    @Override
    public String[] getAdminsForUCDGroup(Integer pkSwitch, String domainName, String groupName)
            throws Exception {

        UCDAdminIF ucdService = OPIServiceManager.getUCDAdminService(getA2Summary(pkSwitch));

        DomainNaturalKeyDO domain = new DomainNaturalKeyDO(domainName);
        GroupNaturalKeyDO group = new GroupNaturalKeyDO(groupName);

        UCDAdminNaturalKeyDO[] adminDOs = ucdService.getAdminsForUCDGroup(domain, group);

        // A null answer from the server stays null rather than becoming an empty array. Despite
        // its name, this array holds admin names, one per key, in server order. new String throws
        // NullPointerException if any admin key has a null name.
        String[] pilots = null;
        if (adminDOs != null) {
            int i = 0;
            pilots = new String[adminDOs.length];
            for(UCDAdminNaturalKeyDO adminDO : adminDOs) {
               pilots[i++] = new String(adminDO.getName());
            }
        }

        return pilots;
    } // getAdminsForUCDGroup

    /**
     * Retrieve the Agents of specified UCD Group. This API is applicable to get the Agent List of given UCD Group. The
     * application may throw exception if UCD group does not exist.
     * <p/>
     *
     * @param pkSwitch A2 server pkSwitch
     * @param domainName domain name as a string
     * @param groupName group name as a string
     * @return the array of assigned agents of this UCD group
     * @throws Exception invalid request
     */
    @Override
    public UCDAgentDO[] getAgentsForUCDGroup(Integer pkSwitch, String domainName, String groupName)
            throws Exception {

        UCDAdminIF ucdService = OPIServiceManager.getUCDAdminService(getA2Summary(pkSwitch));

        DomainNaturalKeyDO domain = new DomainNaturalKeyDO(domainName);
        GroupNaturalKeyDO group = new GroupNaturalKeyDO(groupName);

        return ucdService.getAgentsForUCDGroup(domain, group);
    } //getAgentsForUCDGroup

    /**
     * Retrieve the profile name for specified UCD Group. This API is applicable to get the assigned profile of given
     * UCD Group. The application may throw exception if profile is not assigned for UCD group or the specified UCD
     * group does not exist, deployment in domain.
     * <p/>
     *
     * @param pkSwitch A2 server pkSwitch
     * @param domainName domain name as a string
     * @param groupName group name as a string
     * @return String the profile set for this UCD group else null.
     * @throws Exception invalid request
     */
    @Override
    public String getProfileForUCDGroup(Integer pkSwitch, String domainName, String groupName) throws Exception {

        UCDAdminIF ucdService = OPIServiceManager.getUCDAdminService(getA2Summary(pkSwitch));

        DomainNaturalKeyDO domain = new DomainNaturalKeyDO(domainName);
        GroupNaturalKeyDO group = new GroupNaturalKeyDO(groupName);

        SystemSPNaturalKeyDO profileDO = ucdService.getProfileForUCDGroup(domain, group);

        // A group with no profile yields null instead of an exception.
        if(profileDO != null)
            return profileDO.getName();
        else
            return null;
    } // getProfileForUCDGroup

    /**
     * Gets the status of an Agent for a UCD Group. This API is applicable to get the status of UCD Agent. The
     * application may throw exception if Agent does not exist or Agent does not belong to particular UCD group.
     * <p/>
     *
     * @param pkSwitch A2 server pkSwitch
     * @param agentName Agent Name as string
     * @return the agent status as UCDAgentDO
     * @throws Exception invalid request
     */
    @Override
    public UCDAgentDO getUCDAgentsStatus(Integer pkSwitch, String agentName) throws Exception {

        UCDAdminIF ucdService = OPIServiceManager.getUCDAdminService(getA2Summary(pkSwitch));

        UCDAgentNaturalKeyDO agent = new UCDAgentNaturalKeyDO(agentName);

        return ucdService.getUCDAgentsStatus(agent);
    } // getUCDAgentsStatus

    /**
     * Get the status of a UCD group queue. The application may throw exception if
     * invalid request or exception occurred while processing the request in A2 server.
     * <p/>
     *
     * @param pkSwitch A2 server pkSwitch
     * @param domainName domain name as a string
     * @param groupName group name as a string
     * @return the UCDQueueStatusDO
     * @throws Exception invalid request
     */
    @Override
    public UCDQueueStatusDO getUCDGroupQueueStatus(Integer pkSwitch, String domainName, String groupName)
            throws Exception {

        UCDAdminIF ucdService = OPIServiceManager.getUCDAdminService(getA2Summary(pkSwitch));
        DomainNaturalKeyDO domain = new DomainNaturalKeyDO(domainName);
        GroupNaturalKeyDO group = new GroupNaturalKeyDO(groupName);

        return ucdService.getUCDGroupQueueStatus(domain, group);
    } // getUCDGroupQueueStatus

    /**
     * Gets a specific PilotDN route from a specified UCD Group. This API is applicable to get the specific pilotDN
     * route of given UCD Group. The application may throw exception if UCD group or UCD route does not exist.
     * <p/>
     *
     * @param pkSwitch A2 server pkSwitch
     * @param domainName domain name as a string
     * @param groupName group name as a string
     * @param routeName route name as a string
     * @return the PilotDNRouteDO
     * @throws java.rmi.RemoteException invalid request
     */
    @Override
    public PilotDNRouteDO getUCDGroupRoute(Integer pkSwitch, String domainName, String groupName, String routeName)
            throws RemoteException {

        UCDAdminIF ucdService = OPIServiceManager.getUCDAdminService(getA2Summary(pkSwitch));
        DomainNaturalKeyDO domain = new DomainNaturalKeyDO(domainName);
        GroupNaturalKeyDO group = new GroupNaturalKeyDO(groupName);
        PilotDNRouteNaturalKeyDO pilot = new PilotDNRouteNaturalKeyDO(routeName);

        return ucdService.getUCDGroupRoute(domain, group, pilot);
    } // getUCDGroupRoute

    /**
     * Gets a Pilot DN routes for a UCD group. This API is applicable to get all pilotDN routes of given UCD Group. The
     * application may throw exception if UCD group does not exist.
     * <p/>
     *
     * @param pkSwitch A2 server pkSwitch
     * @param domainName domain name as a string
     * @param groupName group name as a string
     * @return the array of UCD Group Routes
     * @throws java.rmi.RemoteException invalid request
     */
    @Override
    public PilotDNRouteDO[] getUCDGroupRoutes(Integer pkSwitch, String domainName, String groupName)
            throws RemoteException {

        UCDAdminIF ucdService = OPIServiceManager.getUCDAdminService(getA2Summary(pkSwitch));
        DomainNaturalKeyDO domain = new DomainNaturalKeyDO(domainName);
        GroupNaturalKeyDO group = new GroupNaturalKeyDO(groupName);

        return ucdService.getUCDGroupRoutes(domain, group);
    } // getUCDGroupRoutes

    /**
     * Modify (update) the specified UCD Group. This API modifies the UCD group for the specified UCD group name and
     * domain name. The application may throw exception if A2 server exception occurs while updating the UCD Group.
     * <p/>
     *
     * @param pkSwitch A2 server pkSwitch
     * @param domainName domain name as a string
     * @param groupName group name as a string
     * @param ucdGroup UCDGroupDO
     * @throws Exception invalid request
     */
    @Override
    public void modifyUCDGroup(Integer pkSwitch, String domainName, String groupName, UCDGroupDO ucdGroup)
            throws Exception {

        UCDAdminIF ucdService = OPIServiceManager.getUCDAdminService(getA2Summary(pkSwitch));
        DomainNaturalKeyDO domain = new DomainNaturalKeyDO(domainName);
        GroupNaturalKeyDO group = new GroupNaturalKeyDO(groupName);

        ucdService.modifyUCDGroup(domain, group, ucdGroup);
    } // modifyUCDGroup

    /**
     * This API modifies the Pilot DN route for the specified UCD Group route pilot DN route, domain and UCD group. The
     * application may throw exception if UCD group does not exist in A2 server for the domain name or pilot DN not
     * exist in the system.
     * <p/>
     *
     * @param pkSwitch A2 server pkSwitch
     * @param domainName domain name as a string
     * @param groupName group name as a string
     * @param routeName route name to modify
     * @param ucdGroupRoute PilotDNRouteDO to modify
     * @throws Exception invalid request
     */
    @Override
    public void modifyUCDGroupRoute(Integer pkSwitch, String domainName, String groupName, String routeName,
                                    PilotDNRouteDO ucdGroupRoute) throws Exception {

        UCDAdminIF ucdService = OPIServiceManager.getUCDAdminService(getA2Summary(pkSwitch));
        DomainNaturalKeyDO domain = new DomainNaturalKeyDO(domainName);
        GroupNaturalKeyDO group = new GroupNaturalKeyDO(groupName);
        PilotDNRouteNaturalKeyDO pilot = new PilotDNRouteNaturalKeyDO(routeName);

        ucdService.modifyUCDGroupRoute(domain, group, pilot, ucdGroupRoute);
    } // modifyUCDGroupRoute

    /**
     * Remove the admin from the given UCD Group. This API is applicable to remove the specified admin from given UCD
     * Group. The application may throw exception if admin or domain or UCD Group does not exist.
     * <p/>
     *
     * @param pkSwitch A2 server pkSwitch
     * @param domainName domain name as a string
     * @param groupName group name as a string
     * @param userName Admin name as String
     * @throws Exception invalid request
     */
    @Override
    public void removeAdminFromUCDGroup(Integer pkSwitch, String domainName, String groupName, String userName)
            throws Exception {

        UCDAdminIF ucdService = OPIServiceManager.getUCDAdminService(getA2Summary(pkSwitch));
        DomainNaturalKeyDO domain = new DomainNaturalKeyDO(domainName);
        GroupNaturalKeyDO group = new GroupNaturalKeyDO(groupName);
        UCDAdminNaturalKeyDO admin = new UCDAdminNaturalKeyDO(userName);

        ucdService.removeAdminFromUCDGroup(domain, group, admin);
    } // removeAdminFromUCDGroup

    /**
     * Remove the UCD Agent from the given UCD Group. This API is applicable to remove the specified Agent from given UCD
     * Group. The application may throw exception if Agent does not exist or domain does not exist.
     * <p/>
     *
     * @param pkSwitch A2 server pkSwitch
     * @param userName Agent UID
     * @throws Exception invalid request
     */
    @Override
    public void removeAgentFromUCDGroup(Integer pkSwitch, String userName) throws Exception {

        // Only the agent key is sent and no domain or group is named. Which group the agent leaves
        // is decided by the server from the agent alone.
        UCDAdminIF ucdService = OPIServiceManager.getUCDAdminService(getA2Summary(pkSwitch));

        UCDAgentNaturalKeyDO agent = new UCDAgentNaturalKeyDO(userName);

        ucdService.removeAgentFromUCDGroup(agent);
    } // removeAgentFromUCDGroup

    /**
     * Remove the UCD Group from the A2 server. This API removes the specified UCD Group from the specified domain. The
     * application may throw exception if UCD group or domain does not exist.
     * <p/>
     *
     * @param pkSwitch A2 server pkSwitch
     * @param domainName domain name as a string
     * @param groupName group name as a string
     * @throws Exception invalid request
     */
    @Override
    public void removeUCDGroup(Integer pkSwitch, String domainName, String groupName) throws Exception {

        UCDAdminIF ucdService = OPIServiceManager.getUCDAdminService(getA2Summary(pkSwitch));
        DomainNaturalKeyDO domain = new DomainNaturalKeyDO(domainName);
        GroupNaturalKeyDO group = new GroupNaturalKeyDO(groupName);

        ucdService.removeUCDGroup(domain, group);
    } // removeUCDGroup

    /**
     * This API removes the Pilot DN route for the UCD group. The application may throw exception if UCD group does not
     * exist in A2 server for the domain name or pilot DN not exist in the system.
     * <p/>
     *
     * @param pkSwitch A2 server pkSwitch
     * @param domainName domain name as a string
     * @param groupName group name as a string
     * @param routeName route name to remove
     * @throws java.rmi.RemoteException invalid request
     */
    @Override
    public void removeUCDGroupRoute(Integer pkSwitch, String domainName, String groupName, String routeName)
            throws RemoteException {

        UCDAdminIF ucdService = OPIServiceManager.getUCDAdminService(getA2Summary(pkSwitch));
        DomainNaturalKeyDO domain = new DomainNaturalKeyDO(domainName);
        GroupNaturalKeyDO group = new GroupNaturalKeyDO(groupName);
        PilotDNRouteNaturalKeyDO pilot = new PilotDNRouteNaturalKeyDO(routeName);

        ucdService.removeUCDGroupRoute(domain, group, pilot);
    } // removeUCDGroupRoute

    /**
     * This API re-orders the routes of the UCD group in the domain. The application may throw exception if UCD group does
     * not exist in A2 server for the domain name or pilot DN not exist in the system.
     * <p/>
     *
     * @param pkSwitch A2 server pkSwitch
     * @param domainName domain name as a string
     * @param groupName group name as a string
     * @param routeNames route names
     * @throws java.rmi.RemoteException invalid request
     */
    @Override
    public void reorderUCDGroupRoutes(Integer pkSwitch, String domainName, String groupName, String[] routeNames)
            throws RemoteException {

        UCDAdminIF ucdService = OPIServiceManager.getUCDAdminService(getA2Summary(pkSwitch));
        DomainNaturalKeyDO domain = new DomainNaturalKeyDO(domainName);
        GroupNaturalKeyDO group = new GroupNaturalKeyDO(groupName);

        // The keys reach the server in exactly the order of routeNames, and that order is what
        // gets applied. A null routeNames is forwarded as null.
        PilotDNRouteNaturalKeyDO[] pilots = null;
        if (routeNames != null) {
            pilots = new PilotDNRouteNaturalKeyDO[routeNames.length];
            int i = 0;
            for (String route : routeNames) {
                pilots[i++] = new PilotDNRouteNaturalKeyDO(route);
            }
        }

        ucdService.reorderUCDGroupRoutes(domain, group, pilots);
    } // reorderUCDGroupRoutes

    /**
     * Set the profile for the specified UCD Group. This API is applicable to set the profile for the specified UCD
     * Group. The application may throw exception if Profile does not exist. Profile must be available in the given
     * domain specified.
     * <p/>
     *
     * @param pkSwitch A2 server pkSwitch
     * @param domainName domain name as a string
     * @param groupName group name as a string
     * @param profileName Profile name
     * @throws Exception invalid request
     */
    @Override
    public void setProfileForUCDGroup(Integer pkSwitch, String domainName, String groupName, String profileName)
            throws Exception {

        UCDAdminIF ucdService = OPIServiceManager.getUCDAdminService(getA2Summary(pkSwitch));
        DomainNaturalKeyDO domain = new DomainNaturalKeyDO(domainName);
        GroupNaturalKeyDO group = new GroupNaturalKeyDO(groupName);
        SystemSPNaturalKeyDO profile = new SystemSPNaturalKeyDO(profileName);

        ucdService.setProfileForUCDGroup(domain, group, profile);
    } // setProfileForUCDGroup

    /**
     * Set status of an Agent. Sends the specified Agent state to the A2 server.
     * <p/>
     *
     * @param pkSwitch A2 server pkSwitch
     * @param userName Agent Name as string.
     * @param agentDO UCDAgentDO status DO
     * @throws Exception invalid request
     */
    @Override
    public void setUCDGroupAgentStatus(Integer pkSwitch, String userName, UCDAgentDO agentDO) throws Exception {

        UCDAdminIF ucdService = OPIServiceManager.getUCDAdminService(getA2Summary(pkSwitch));
        UCDAgentNaturalKeyDO agent = new UCDAgentNaturalKeyDO(userName);

        ucdService.setUCDGroupAgentStatus(agent, agentDO);
    } // setUCDGroupAgentStatus

    /**
     * Set the status of the UCD group queue. Sends the request to the A2 server. The application may throw exception if
     * invalid request or exception occurred while processing the request in A2 server.
     * <p/>
     *
     * @param pkSwitch A2 server pkSwitch
     * @param domainName domain name as a string
     * @param groupName group name as a string
     * @param statusDO Queue status DO
     * @throws Exception invalid request
     */
    @Override
    public void setUCDGroupQueueStatus(Integer pkSwitch, String domainName, String groupName, UCDQueueStatusDO statusDO)
            throws Exception {

        UCDAdminIF ucdService = OPIServiceManager.getUCDAdminService(getA2Summary(pkSwitch));
        DomainNaturalKeyDO domain = new DomainNaturalKeyDO(domainName);
        GroupNaturalKeyDO group = new GroupNaturalKeyDO(groupName);

        ucdService.setUCDGroupQueueStatus(domain, group, statusDO);
    } // setUCDGroupQueueStatus

    /**
     * Retrieve the specific TEEN Group from the A2 Server using domain name and TEEN group name. This API is applicable to
     * get the TEEN Group associated with the particular domain and group name.
     * <p/>
     *
     * @param a2SID A2 Server PK
     * @param domainName domain name as string
     * @param groupName name of the group
     * @return the TeenGroupDO
     * @throws Exception invalid request
     */
    @Override
    public TeenGroupDO getTEENGroupByName(Integer a2SID, String domainName, String groupName) throws Exception {
        // TEEN groups use a separate TeenGroupAdminIF resolved from the same A2 summary. Unlike
        // getUCDGroupByName, a ProvisioningException is not caught here and reaches the caller.
        TeenGroupAdminIF teenService = OPIServiceManager.getTeenGroupAdminService(getA2Summary(a2SID));

        DomainNaturalKeyDO domain = new DomainNaturalKeyDO();
        domain.setName(domainName);

        TeenGroupNaturalKeyDO group = new TeenGroupNaturalKeyDO();
        group.setName(groupName);

        return teenService.getTeenGroup(domain, group);
    }

}
