package strata.nortel.service.opi;

import com.nortelnetworks.ws.common.DomainNaturalKeyDO;
import com.nortelnetworks.ws.common.ProvisioningException;
import com.nortelnetworks.ws.common.ServiceNaturalKeyDO;
import com.nortelnetworks.ws.common.StartStopDO;
import com.nortelnetworks.ws.common.UserNaturalKeyDO;
import com.nortelnetworks.ws.coresvcs.SystemServiceDO;
import com.nortelnetworks.ws.coresvcs.SystemServiceIdentifierDO;
import com.nortelnetworks.ws.coresvcs.VendorNaturalKeyDO;
import com.nortelnetworks.ws.cug.CUGAdminIF;
import com.nortelnetworks.ws.cug.CUGGroupDO;
import com.nortelnetworks.ws.data.group.GroupNaturalKeyDO;
import com.nortelnetworks.ws.homelocale.HomeCountryDO;
import com.nortelnetworks.ws.homelocale.HomeLanguageDO;
import com.nortelnetworks.ws.homelocale.HomeLocaleAdminIF;
import com.nortelnetworks.ws.sla.SlaAdminIF;
import com.nortelnetworks.ws.sla.SlaDataDO;
import com.nortelnetworks.ws.sla.SlaPrimaryAppearenceNaturalKeyDO;
import com.nortelnetworks.ws.sla.SlaSecondaryAppearanceNaturalKeyDO;
import com.nortelnetworks.ws.teen.TeenGroupAdminIF;
import com.nortelnetworks.ws.teen.TeenGroupDO;
import com.nortelnetworks.ws.teen.TeenGroupNaturalKeyDO;
import java.rmi.RemoteException;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Vector;
import java.util.stream.Stream;
import strata.common.bo.A2Domain;
import strata.common.bo.BOCollection;
import strata.common.bo.SwitchSummary;
import strata.common.db.DBUtil;
import strata.common.service.log.Log;
import strata.common.service.sa.StationAdminDb;
import strata.nortel.service.sopi.BaseWebServiceImpl;
import strata.util.StringUtil;

public class OPIServiceImpl extends BaseWebServiceImpl implements OPIService
{

	@Override
	public TeenGroupDO[] getTEENGroupByDomain(Integer a2SID, String domainName)
			throws Exception 
	{

		TeenGroupAdminIF teenService = OPIServiceManager.getTeenGroupAdminService(
				getA2Summary(a2SID));

		DomainNaturalKeyDO domain = new DomainNaturalKeyDO();
		domain.setName(domainName);

		// Only the number of names is used: it sets the stop bound of the range fetched next. For
		// example, 4 names give the range 0 to 4.
		TeenGroupNaturalKeyDO[] teengroups = teenService.getAllTeenGroupNamesByDomain(domain);

		if ((teengroups != null) && (teengroups.length > 0)) 
		{
			StartStopDO startStopDO = new StartStopDO();
			startStopDO.setStart(0);
			startStopDO.setStop(teengroups.length);
			return teenService.getAllTeenGroupsByDomain(domain,startStopDO);
		}

		// An empty result comes back as a zero-length array, never null.
		return new TeenGroupDO[0];
	}

	@Override
	public TeenGroupDO[] getAllTEENGroupsByDomain(Integer a2SID, String domainName) throws Exception 
	{
		TeenGroupAdminIF teenService = OPIServiceManager.getTeenGroupAdminService(
				getA2Summary(a2SID));

		DomainNaturalKeyDO domain = new DomainNaturalKeyDO();
		domain.setName(domainName);

		TeenGroupNaturalKeyDO[] teengroups = teenService.getAllTeenGroupNamesByDomain(domain);

		if ((teengroups != null) && (teengroups.length > 0)) 
		{
			StartStopDO startStopDO = new StartStopDO();
			startStopDO.setStart(0);
			startStopDO.setStop(teengroups.length);
			return teenService.getAllTeenGroupsByDomain(domain,startStopDO);
		}

		return new TeenGroupDO[0];
	}

	@Override
	public A2SLAGroupDO getSLAGroupByName(Integer a2SID, String groupName) throws Exception 
	{
		// Stays null when the primary value is empty or the switch has no SLA data for that
		// primary.
		A2SLAGroupDO retVal = null;

		SlaAdminIF slaService = OPIServiceManager.getSlaService(
				getA2Summary(a2SID));

		String primaryValue = StationAdminDb.getInstance().getSlaPrimaryValue(a2SID, groupName);
		if (StringUtil.isEmpty(primaryValue)) 
		{
			Log.warning("Warning no primary_sla in A2 SLA group " + groupName); // actually the sla group name
			return null;
		}

		SlaPrimaryAppearenceNaturalKeyDO primarySlaDO = new SlaPrimaryAppearenceNaturalKeyDO();

		primarySlaDO.setName(primaryValue);

		SlaSecondaryAppearanceNaturalKeyDO[] secondaryDOs = slaService
				.getAllSecondaryAppearancesForPrimaryUser(primarySlaDO);

		SlaDataDO sladata = slaService.getSlaDataByPrimaryUser(primarySlaDO);
		if (sladata != null) 
		{
			retVal = new A2SLAGroupDO(primarySlaDO);
			retVal.setSecondarySLAs(secondaryDOs);
			retVal.setSLAdata(sladata);
		}

		return retVal;
	}

	@Override
	public A2SLAGroupDO[] getSLAGroupByDomain(Integer a2SID, String domainName) throws Exception 
	{

		SlaAdminIF slaService = OPIServiceManager.getSlaService(
				getA2Summary(a2SID));
		
		SwitchSummary a2Summary = OPIManager.getInstance().getAssociatedA2SummaryByPkSwitch(a2SID);
		A2Domain a2Domain = A2DomainUtils.getDomain(domainName, a2Summary);
		Collection a2AllDomains = new BOCollection();
		
		A2SLAGroupDO newgroup;
		SlaDataDO sladata;
		SlaSecondaryAppearanceNaturalKeyDO[] secondaryDOs;
		SlaPrimaryAppearenceNaturalKeyDO[] primSLAs;
		Vector<A2SLAGroupDO> groups = new Vector<A2SLAGroupDO>();
		DomainNaturalKeyDO domain = new DomainNaturalKeyDO();
		
		// if not subdomain
		if (! a2Domain.isSubDomain())
		{
			// get all subdomains
			A2DomainUtils.recursiveReadC3CSubDomains(a2Domain, a2AllDomains, a2Summary);
			
			// if subdomains are there
			if (! a2AllDomains.isEmpty())
			{
				// The parent is added after the subdomains, so its groups come last in the result.
				a2AllDomains.add(a2Domain);
				// read the SLA groups of all domains, including parent
				for(Iterator iterator = a2AllDomains.iterator();iterator.hasNext();)
				{
					A2Domain a2d = (A2Domain)iterator.next();
					
					// One key object is reused for every domain; its name is overwritten on each
					// pass, before the lookup that uses it.
					domain.setName(a2d.getName());
					
					primSLAs = slaService.getAllSlaPrimaryAppearancesNamesByDomain(domain);
				
					// Each group here is built even when its SLA data is null, unlike the lookup
					// by name, which skips such groups.
					for (SlaPrimaryAppearenceNaturalKeyDO primarySlaDO1 : primSLAs) 
					{
						secondaryDOs = slaService.getAllSecondaryAppearancesForPrimaryUser(primarySlaDO1);
						sladata = slaService.getSlaDataByPrimaryUser(primarySlaDO1);
						newgroup = new A2SLAGroupDO(primarySlaDO1);
						newgroup.setSecondarySLAs(secondaryDOs);
						newgroup.setSLAdata(sladata);
						groups.add(newgroup);
					}
					groups.toArray(new A2SLAGroupDO[0]);
				}
			}
			else
			{
				domain.setName(domainName);

				// sync parent domain only
				primSLAs = slaService.getAllSlaPrimaryAppearancesNamesByDomain(domain);
			
				for (SlaPrimaryAppearenceNaturalKeyDO primarySlaDO1 : primSLAs) 
				{
					secondaryDOs = slaService.getAllSecondaryAppearancesForPrimaryUser(primarySlaDO1);
					sladata = slaService.getSlaDataByPrimaryUser(primarySlaDO1);
					newgroup = new A2SLAGroupDO(primarySlaDO1);
					newgroup.setSecondarySLAs(secondaryDOs);
					newgroup.setSLAdata(sladata);
					groups.add(newgroup);
				}
				groups.toArray(new A2SLAGroupDO[0]);				
			}
		}

		return groups.toArray(new A2SLAGroupDO[0]);
	}

	@Override
	public A2SLAGroupDO[] getSLAGroupBySyncDomain(Integer pkSwitch, HashMap domainsToSynchronize)
			throws Exception 
	{
		A2SLAGroupDO[] collectedGroups = new A2SLAGroupDO[0];
		
		// Only the map's keys are read as domain names; the values are ignored.
		for (Iterator it = domainsToSynchronize.keySet().iterator(); it.hasNext();) 
		{
			String currentDomain = (String) it.next();
			try 
			{
				// Goes through OPIManager.getService() rather than this instance, so each domain
				// is read by whatever implementation that returns.
				A2SLAGroupDO[] slaGroups = OPIManager.getService().getSLAGroupByDomain(pkSwitch, currentDomain);
				if ((slaGroups != null) && (slaGroups.length > 0)) 
				{

					// Appends this domain's groups after those already collected, keeping key
					// order. For example, 2 collected plus 3 new gives an array of 5.
					collectedGroups = Stream
							.concat(Arrays.stream(collectedGroups), Arrays.stream(slaGroups))
							.toArray(A2SLAGroupDO[]::new);
				}
			} 
			catch (ProvisioningException e) 
			{
				// For this error code only the message text is logged; any other code logs the
				// exception itself.
				if (e.getErrorCode().equals("005002")) 
				{
					Log.error(e.getMessage1());
				} 
				else 
				{
					Log.error(e);
				}
			}
		}

		return collectedGroups;
	}

	@Override
	public A2SLAGroupDO[] getSLAGroupByPrimary(Integer a2SID, String primaryName) throws Exception 
	{
		SlaAdminIF slaService = OPIServiceManager.getSlaService(
				getA2Summary(a2SID));

		SlaPrimaryAppearenceNaturalKeyDO primarySlaDO = new SlaPrimaryAppearenceNaturalKeyDO();
		primarySlaDO.setName(primaryName);

		SlaSecondaryAppearanceNaturalKeyDO[] secondaryDOs = slaService
				.getAllSecondaryAppearancesForPrimaryUser(primarySlaDO);
		SlaDataDO sladata = slaService.getSlaDataByPrimaryUser(primarySlaDO);

		Vector<A2SLAGroupDO> groups = new Vector<A2SLAGroupDO>();

		// A group is returned only when SLA data exists, so the result holds zero or one element.
		if (sladata != null) 
		{
			A2SLAGroupDO newgroup = new A2SLAGroupDO(primarySlaDO);
			newgroup.setSecondarySLAs(secondaryDOs);
			newgroup.setSLAdata(sladata);
			groups.add(newgroup);
		}

		return groups.toArray(new A2SLAGroupDO[0]);
	}

	@Override
	public A2SLAGroupDO[] getSLAGroupBySecondary(Integer a2SID, String secondaryName)
			throws Exception 
	{
		SlaAdminIF slaService = OPIServiceManager.getSlaService(
				getA2Summary(a2SID));

		SlaSecondaryAppearanceNaturalKeyDO secondarySLA = new SlaSecondaryAppearanceNaturalKeyDO();
		secondarySLA.setName(secondaryName);

		SlaPrimaryAppearenceNaturalKeyDO primarySlaDO = slaService
				.getSlaPrimaryAppearanceBySecondaryUser(secondarySLA);

		Vector<A2SLAGroupDO> groups = new Vector<A2SLAGroupDO>();

		// With no primary for the secondary, an empty array is returned rather than null.
		if (primarySlaDO != null) 
		{
			SlaSecondaryAppearanceNaturalKeyDO[] secondaryDOs = slaService
					.getAllSecondaryAppearancesForPrimaryUser(primarySlaDO);
			SlaDataDO sladata = slaService.getSlaDataByPrimaryUser(primarySlaDO);

			A2SLAGroupDO newgroup = new A2SLAGroupDO(primarySlaDO);
			newgroup.setSecondarySLAs(secondaryDOs);
			newgroup.setSLAdata(sladata);

			groups.add(newgroup);
		}

		return groups.toArray(new A2SLAGroupDO[0]);
	}

	@Override
	public CUGGroupDO getCUGGroupByName(Integer a2SID, String domainName, String groupName)
			throws Exception 
	{
		CUGAdminIF cugService = OPIServiceManager.getCUGService(getA2Summary(a2SID));

		DomainNaturalKeyDO domain = new DomainNaturalKeyDO();
		domain.setName(domainName);

		GroupNaturalKeyDO group = new GroupNaturalKeyDO();
		group.setName(groupName);

		return cugService.getCUG(domain, group);
	}

	@Override
	public GroupNaturalKeyDO[] getCUGGroupByDomain(Integer a2SID, String domainName) throws Exception 
	{
		CUGAdminIF cugService = OPIServiceManager.getCUGService(getA2Summary(a2SID));

		DomainNaturalKeyDO domain = new DomainNaturalKeyDO();
		domain.setName(domainName);

		return cugService.getCUGsByDomainName(domain);
	}

	@Override
	public GroupNaturalKeyDO[] getCUGGroupByUser(Integer a2SID, String userName) throws Exception 
	{
		CUGAdminIF cugService = OPIServiceManager.getCUGService(getA2Summary(a2SID));

		UserNaturalKeyDO user = new UserNaturalKeyDO();
		user.setName(userName);

		return cugService.getUserCugGroups(user);
	}

	@Override
	public HomeLanguageDO[] getAllSystemHomeLanguages(Integer pkSwitch) 
	{
		SwitchSummary a2Summary = getA2Summary(pkSwitch);
		HomeLocaleAdminIF homeLocaleService = OPIServiceManager
				.getHomeLocaleAdminService(a2Summary);
		try 
		{
			return homeLocaleService.getSystemHomeLanguageList();
		} 
		catch (Exception e) 
		{
			Log.error(e, "Error requesting HomeLanguages from A2");
			return new HomeLanguageDO[0];
		}
	}

	@Override
	public HomeCountryDO[] getAllSystemHomeCountries(Integer pkSwitch) 
	{
		SwitchSummary a2Summary = getA2Summary(pkSwitch);
		HomeLocaleAdminIF homeLocaleService = OPIServiceManager
				.getHomeLocaleAdminService(a2Summary);
		try 
		{
			return homeLocaleService.getSystemHomeCountryList();
		} 
		catch (Exception e) 
		{
			Log.error(e, "Error requesting HomeCountries from A2");
			return new HomeCountryDO[0];
		}
	}

	@Override
	public SystemServiceDO[] getAllSystemServices(Integer pkSwitch) 
	{
		try 
		{
			SystemServiceAdminService service = OPIManager.getSystemServiceAdminService();

			SystemServiceDO[] services = service.getAllSystemServices(pkSwitch);
			ArrayList<SystemServiceDO> list = new ArrayList<SystemServiceDO>();
			if (services != null) 
			{
				for (int i = 0; i < services.length; i++) 
				{
					SystemServiceDO svc = services[i];
					// filter some services out
					if (svc.isUserAssignable()) 
					{
						if ((svc.getName() != null)) 
						{
							list.add(svc);
						}
					}
				}
			}
			return list.toArray(new SystemServiceDO[0]);
		} 
		catch (Exception e) 
		{
			Log.error(e, "Error requesting System Services from A2");
			return new SystemServiceDO[0];
		}
	}

	@Override
	public SystemServiceIdentifierDO[] getDomainServices(A2Domain domain) 
	{
		SwitchSummary a2Summary = getA2Summary(domain.getPkSwitch());
		// Without a switch summary, nothing is requested and an empty array is returned.
		if (a2Summary == null) 
		{
			return new SystemServiceIdentifierDO[0];
		}
		
		new DomainNaturalKeyDO(domain.getName());
		try 
		{
			SystemServiceIdentifierDO[] ssido = OPIManager.getDomainServices(a2Summary.getPkSwitch(), domain.getName());
			return ssido;
		} 
		catch (ProvisioningException pe) 
		{
			Log.info(pe.getMessage1());
		} 
		catch (Exception e) 
		{
			Log.error(e, "Error requesting System Services from A2");
		}
		return new SystemServiceIdentifierDO[0];
	}

	@Override
	public void setServicesForDomain(A2Domain domain, VendorNaturalKeyDO[] vendorDOs,
			ServiceNaturalKeyDO[] serviceDOs) throws RemoteException 
	{
		SwitchSummary a2Summary = getA2Summary(domain.getPkSwitch());
		try 
		{
			// Wall-clock time around the remote call, logged at debug level in milliseconds.
			long start = System.currentTimeMillis();
			OPIServiceManager.getDomainServiceAdminService(a2Summary).setServicesForDomain(
					new DomainNaturalKeyDO(domain.getName()), vendorDOs, serviceDOs);
			long end = System.currentTimeMillis();

			Log.debug("Set domain services for domain \"" + domain.getName() + "\" in "
					+ (end - start) + " millis.");
		} 
		catch (ProvisioningException e) 
		{
			e.printStackTrace();
			RemoteException re = new RemoteException(e.getMessage1());
			throw re;
		} 
		catch (RemoteException e) 
		{
			e.printStackTrace();
			RemoteException re = new RemoteException(e.getMessage());
			throw re;
		}
	}

	@Override
	public void removeAllServicesFromDomain(A2Domain domain) throws RemoteException 
	{
		SwitchSummary a2Summary = getA2Summary(domain.getPkSwitch());
		try 
		{
			OPIServiceManager.getDomainServiceAdminService(a2Summary).removeAllServicesFromDomain(
					new DomainNaturalKeyDO(domain.getName()));
		} 
		catch (ProvisioningException e) 
		{
			e.printStackTrace();
			RemoteException re = new RemoteException(e.getMessage1());
			throw re;
		} 
		catch (RemoteException e) 
		{
			e.printStackTrace();
			RemoteException re = new RemoteException(e.getMessage());
			throw re;
		}
	}

	@Override
	public int countStationsInDomain(Integer domainSID) 
	{
		Statement stmt = null;
		ResultSet rset = null;
		Connection conn = null;
		int count = 0;

		try 
		{
			StringBuffer qry = new StringBuffer();

			qry.append("select a2.a2_domain_sid ");
			qry.append("from in_station ins, in_key ink, ");
			qry.append("in_ft_mbr inftm, in_fprop_mbr infpm, ");
			qry.append("IN_A2_DOMAIN a2, IN_BASE_STATION inbs ");
			qry.append("where ins.station_version = ink.station_version ");
			qry.append("and ins.station_sid = ink.station_sid ");
			// Only stations whose base station has no inactive date, and with one of these two
			// status codes, are counted.
			qry.append("and ( ins.status_code = 0 ");
			qry.append("or ins.status_code = 1 ) ");
			qry.append("and inbs.station_sid = ins.station_sid ");
			qry.append("and inbs.INACTIVE_DATE_TIME IS NULL ");
			qry.append("and inftm.key_member_sid = ink.key_member_sid ");
			qry.append("and infpm.feature_member_sid = inftm.feature_member_sid ");
			// A station belongs to the domain through a USER feature whose DOMAIN or SUBDOMAIN
			// value equals the domain name, or through SIP_DATA. There the SIP_URI must end in "@"
			// plus the domain name, or SIP_SUBDOMAIN must equal it.
			qry.append("AND ((inftm.feature_code = 'USER' ");
			qry.append("AND (infpm.feature_property_code = 'DOMAIN' ");
			qry.append("OR infpm.feature_property_code = 'SUBDOMAIN') ");
			qry.append("AND infpm.value = a2.domain_name) ");
			qry.append("OR (inftm.feature_code = 'SIP_DATA' ");
			qry.append("AND ((infpm.feature_property_code = 'SIP_URI' ");
			qry.append("AND infpm.value like '%@'||a2.domain_name) ");
			qry.append("OR (infpm.feature_property_code = 'SIP_SUBDOMAIN' ");
			qry.append("AND infpm.value = a2.domain_name)))) ");
			qry.append("and a2.A2_DOMAIN_SID='" + domainSID + "'");

			conn = getJDBCConnection();
			stmt = conn.createStatement();

			rset = DBUtil.executeQuery(stmt, qry.toString(), "A2 Domain Count");
			
			// Counts rows, not distinct stations: a station matched by more than one feature
			// property adds one per matching row.
			while (rset.next()) {	
				count++;
				rset.getString(1);
			}

		} catch (Exception e) {
			Log.error(e, "Error validating this Domain for deletion");

		} finally {
			// Failures while closing are ignored so they cannot replace the count.
			try {
				DBUtil.close(conn, rset, stmt);
			} catch (Exception e1) {
				// do nothing
			}
		}
		return count;
	}

}
