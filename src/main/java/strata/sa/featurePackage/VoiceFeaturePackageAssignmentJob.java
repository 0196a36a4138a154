/*
 * Assigns a customer voice feature package to each candidate inventory station whose features all
 * fit within exactly one of that customer's packages. execute first fills customerMap, which can
 * be narrowed by the session user's service provider ID and the "Customer" job parameter.
 * processCustomers then works through each customer: it reads that customer's packages, lists the
 * candidate station keys, loads each station and tests it against every package. The three
 * counters are instance state: matchStationToPackage increments them, and processCustomers resets
 * them per customer and copies them into customerResults, which logStatistics reports sorted by
 * customer name.
 */
package strata.sa.featurePackage;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import strata.common.bo.BO;
import strata.common.bo.BOCollection;
import strata.common.bo.BOException;
import strata.common.bo.FeatureMember;
import strata.common.bo.Station;
import strata.common.bo.StationBOKey;
import strata.common.db.DBUtil;
import strata.common.service.jdbc.ConnectionPoolManager;
import strata.common.service.log.Log;
import strata.common.service.session.Session;
import strata.util.AbstractJob;
import strata.util.NumberUtil;
import strata.util.StringUtil;


/**
 * This class performs logic that matches inventory stations with unique combinations of features with	
 * Customer Voice Feature Packages.
 *
 **/
public class VoiceFeaturePackageAssignmentJob extends AbstractJob {

	/**
	 * Customer name keyed by customer primary key; getCustomers fills it and processCustomers
	 * reads it.
	 */
	HashMap<Integer, String> customerMap = new HashMap<Integer, String>();	
	
	/**
	 * Counts for the customer currently being processed only, since processCustomers resets them
	 * before each customer.
	 */
	private int matchedStationCount = 0;
	private int unmatchedStationCount = 0;
	private int multipleStationMatchedCount = 0;
	
	/**
	 * Keyed by customer name, so a later customer with the same name replaces the earlier entry.
	 */
	HashMap<String, VFPAssignmentStatistics> customerResults = new HashMap<String, VFPAssignmentStatistics>();

	/**
	 * @see strata.util.AbstractJob#execute() 
	 **/
	@Override
	public void execute() throws Exception{

		sendJobListenerMessage("INFO","Loading customers.");

		getCustomers();
		
		// With no customers loaded, nothing is processed and logStatistics has nothing to report.
		if(!customerMap.isEmpty()){
			
			processCustomers();
			
		}

		logStatistics();
		
	}

	/**
	 * The joins keep only customers that have feature packages enabled and at least one package
	 * row. A customer with several packages comes back as several rows, which collapse to one
	 * customerMap entry.
	 */
	private String customerQuery = "SELECT adc.customer, adc.pk_customer FROM ad_cust adc, cc_cust ccc, cust_feat_pkg cfp, in_ft_pkg infp " +
	"WHERE ccc.feature_packages_enabled = 'Y' " +
	"AND adc.pk_customer = ccc.pk_customer " +
	"AND cfp.pk_customer = adc.pk_customer " +
	"AND infp.ft_pkg_sid = cfp.ft_pkg_sid ";	

	private void getCustomers() throws Exception{

		int index = 1;
		
		Connection conn = null;
		PreparedStatement stmt = null;
		ResultSet rset = null;
		
		Integer pkServProv = Session.getCurrentSession().getRealUser().getServiceProviderID();
		
		String customer = getParameter("Customer");

		try{

			// Clauses are appended in the same order that parameters are bound below, so index
			// stays aligned with the placeholders: with both filters, the provider ID binds to 1
			// and the customer to 2.
			if(!StringUtil.isEmpty(pkServProv)){
				customerQuery = customerQuery + " AND adc.service_provider_id = ? ";
			}
			
			if(!StringUtil.isEmpty(customer)){
				customerQuery = customerQuery + " AND adc.customer = ? ";
			}
			
			conn = ConnectionPoolManager.getConnection();

			stmt = conn.prepareStatement(customerQuery);
			
			if(!StringUtil.isEmpty(pkServProv)){
				stmt.setInt(index++, pkServProv);
			}
			
			if(!StringUtil.isEmpty(customer)){
				stmt.setString(index++, customer);
			}
			
			rset = stmt.executeQuery();

			while(rset.next()){
				String cust = rset.getString("CUSTOMER");
				Integer pkCust = NumberUtil.getInteger(Integer.valueOf(rset.getInt("PK_CUSTOMER")));

				// Repeated rows for the same customer overwrite the same key, so each customer is
				// processed once.
				customerMap.put(pkCust, cust);
				
			}

		}catch(Exception e){
			// A load failure is logged and rethrown, so the job fails instead of going on with
			// a partial customer list.
			Log.error(e,"VFP Assignment Job failed to load customers.");
			throw e;
		}finally{
			DBUtil.close(conn, rset, stmt);
		}				
		
		
	}		
	
	private void processCustomers() throws Exception{

		// HashMap key order is not defined, so customers are processed in no particular order; the
		// report is sorted later.
		Iterator<Integer> customerIter = customerMap.keySet().iterator();
		while(customerIter.hasNext()){

			// Resetting here keeps each customer's statistics limited to its own stations.
			matchedStationCount = 0;
			unmatchedStationCount = 0;
			multipleStationMatchedCount = 0;
			Integer pkCustomer = customerIter.next();
			String customer = customerMap.get(pkCustomer);

			sendJobListenerMessage("INFO","Processing " + customer);
			
			
			BOCollection packages = getFeaturePackages(pkCustomer);
			
			processStationsByCustomer(pkCustomer, customer, packages);
			
			VFPAssignmentStatistics vfpas = new VFPAssignmentStatistics();
			vfpas.matchedStationCount = matchedStationCount;
			vfpas.unmatchedStationCount = unmatchedStationCount;
			vfpas.multipleStationMatchedCount = multipleStationMatchedCount;

			customerResults.put(customer, vfpas);
			
		}

		
	}			
	
	private void processStationsByCustomer(Integer pkCustomer, String customer, BOCollection packages) throws Exception{
		
		// A customer with no packages skips the station query entirely, so it is reported with all
		// counts at zero.
		if(!packages.isEmpty()){

			Collection<StationID> stationIDs = getCustomerStationsList(pkCustomer, customer);

			Iterator<StationID> stationIter = stationIDs.iterator();
			while(stationIter.hasNext()){

				StationID stationID = stationIter.next();
				
				Station station = getStation(stationID.stationSID, stationID.stationVersion);

				matchStationToPackage(station, packages);				

			}

		}

	}
	
	

	private Station getStation(Integer stationSID, Integer stationVersion) throws Exception{

		// The casts unbox the Integer arguments into the int fields of the key.
		StationBOKey key = new StationBOKey((int)stationSID, (int)stationVersion);
			
		return (Station)BO.read(key);

	}	
	
	private BOCollection getFeaturePackages(Integer pkCustomer) throws Exception{
		
		// Packages are selected through a subquery on CUST_FEAT_PKG, with the customer key
		// concatenated into the where clause.
		return BO.readCollection(VoiceFeaturePackage.class, " FT_PKG_SID IN (SELECT FT_PKG_SID FROM CUST_FEAT_PKG WHERE pk_customer = " + pkCustomer + ")");
		
	}	
	
	/**
	 * One station key row read by getCustomerStationsList.
	 */
	class StationID{
		public int stationSID;
		public int stationVersion;
	}

	/**
	 * Candidates are non-template stations of this customer with no package yet, a status code
	 * other than 2, and feature packages enabled on the customer.
	 */
	private String customerStationQuery = "SELECT ins.station_sid, ins.station_version " +
	" FROM in_station ins, cc_cust ccc " +
	" WHERE ins.pk_customer = ? AND ins.ft_pkg_sid IS NULL " +
	" AND ins.is_template = 'N' AND ins.status_code <> 2 " +
	" AND ccc.pk_customer = ins.pk_customer AND ccc.feature_packages_enabled = 'Y' ";
	
	
	
	/**
	 * Returns an empty collection when no stations qualify; the connection is closed in finally
	 * and query errors propagate to the caller.
	 */
	private Collection<StationID> getCustomerStationsList(Integer pkCustomer, String customer) throws Exception{

		Connection conn = null;
		PreparedStatement stmt = null;
		ResultSet rset = null;
		
		Collection<StationID> stationIDs = new ArrayList<StationID>();
		
		try{
			
			conn = ConnectionPoolManager.getConnection();

			stmt = conn.prepareStatement(customerStationQuery);
			stmt.setInt(1, (int)pkCustomer);
			
			rset = stmt.executeQuery();

			while(rset.next()){

				StationID stationID = new StationID();
				stationID.stationSID = rset.getInt("STATION_SID");
				stationID.stationVersion = rset.getInt("STATION_VERSION");
				
				stationIDs.add(stationID);
				
			}

			return stationIDs;
			
		}finally{
			
			DBUtil.close(conn, rset, stmt);
			
		}		
		
	}	
	
	@SuppressWarnings("unused")
	/**
	 * Compare the feature packages in the BOCollection packages to the features contained on the Station
	 * station.   If exactly one package matches, attach this individual package to this
	 * station.
	 * 
	 * @param station
	 * @param packages
	 */
	private void matchStationToPackage(Station station, BOCollection packages){
				
		// Counts packages able to hold all of the station's features; matchingPackage keeps the
		// first one found, which is used only when the count ends at 1.
		int matchedPackageCount = 0;

		VoiceFeaturePackage matchingPackage = null;
		
		Iterator<VoiceFeaturePackage> iter = packages.iterator();
		while(iter.hasNext()){
			
			VoiceFeaturePackage vfp = iter.next();
			
			Log.info("Attempting to match station " + station.getStationSID() + " to VFP " + vfp.getName());
			
			// The station's switch type and set category must equal the package's switch type and
			// subcategory before features are compared.
			if(station.getSwitchTypeCode().equals(vfp.getSwitchTypeCode())
					&& station.getSetCategory().equals(vfp.getSubCategory())){

				boolean unmatchedFeature = false;

				// A package matches when every feature on the station belongs to it, and the
				// package may hold extra features. For example, a station with features A and B
				// matches a package with A, B and C, but fails at B against a package with A and
				// C. A station with no features therefore matches every package whose switch type
				// and subcategory agree.
				Iterator<FeatureMember> itFM = station.getFeatureMembersOnStation().iterator();
				while(itFM.hasNext()){

					FeatureMember fm = itFM.next();
					
					VoiceFeaturePackageMember vfpm = vfp.getFeatureInPackage(fm.getFeatureCode());
					if(vfpm == null){
						unmatchedFeature = true;
						break;
					}
				}

				if(!unmatchedFeature){
					matchedPackageCount++;
					if(matchingPackage == null) matchingPackage = vfp;
				}
				

			}			
			
		}

		Log.info("Matched station " + station.getStationSID() + " to " + matchedPackageCount + " package" + (matchedPackageCount != 1 ? "s." : "."));
		
		if(matchedPackageCount == 1) Log.info("Matched station " + station.getStationSID() + " to VFP " + matchingPackage.getName() + ".");
				
		// Zero matches counts the station as unmatched, and two or more counts it as multiple and
		// leaves it unassigned. Only an exact single match writes the package SID and stores the
		// station.
		switch(matchedPackageCount){
		case 0:
			unmatchedStationCount++;
			break;
		case 1:
			station.setVoiceFeaturePackageSid(matchingPackage.getSID());
			// A store failure is logged, and the station is not counted as matched.
			try {
				station.store();
				matchedStationCount++;
			} catch (BOException boe) {
				Log.error("Unable to store Voice Feature Package assignemnt", boe);
			}
			break;
		default:
			multipleStationMatchedCount++;
			break;
		}
	}

	  
	  /**
	   * Snapshot of one customer's counters, taken after all of that customer's stations have been
	   * matched.
	   */
	  private class VFPAssignmentStatistics{

		  public int matchedStationCount;
		  public int unmatchedStationCount;
		  public int multipleStationMatchedCount;

		  /**
		   * A station whose store failed is in none of the three counters, so it is left out of
		   * this total.
		   */
		  public int  totalStationsExamined(){
			  return matchedStationCount
			  + unmatchedStationCount
			  + multipleStationMatchedCount;
		  }

	  }
	  
	  private void logStatistics(){
		  
			Set<String> keySet = customerResults.keySet();
			// Copying the names into a list and sorting it makes the report list customers in
			// natural String order, which is case-sensitive.
			List<String> sortedKeySet = new ArrayList<String>(keySet);
			
			Collections.sort(sortedKeySet);
			
		  Iterator<String> iter = sortedKeySet.iterator();
		  while(iter.hasNext()){
			  
			  String key = (String)iter.next();
			  
			  VFPAssignmentStatistics vfpas = customerResults.get(key);
			  
			  String assignmentMessage = "\nCustomer:  " + key +
					  "\n" +
					  "\tStations examined:\t\t\t\t\t\t" + vfpas.totalStationsExamined() +
					  "\n" +
					  "\tStations matched and assigned to Customer Voice Feature Packages:\t" + vfpas.matchedStationCount +
					  "\n" +
					  "\tStations matched to Multiple Customer Resource Profiles:\t" + vfpas.multipleStationMatchedCount +
					  "\n" +
					  "\tStations unmatched:\t\t\t\t\t\t" + vfpas.unmatchedStationCount
					  ;
			  
			  sendJobListenerMessage("INFO", assignmentMessage);
			  
		  }
		  
		   
	  }	  
	

	
}
