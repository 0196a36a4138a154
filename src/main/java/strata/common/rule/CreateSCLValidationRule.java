package strata.common.rule;

import java.io.Serializable;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.Statement;

import strata.common.bo.BO;
import strata.common.bo.BOFilter;
import strata.common.bo.FeatureAction;
import strata.common.bo.FeatureMember;
import strata.common.bo.Order;
import strata.common.bo.StationAction;
import strata.common.db.DBUtil;
import strata.common.service.jdbc.ConnectionPoolManager;
import strata.common.service.log.Log;
import strata.common.service.propertytype.PropertyTypeManager;
import strata.util.DistributedRule;
import strata.util.RuleViolationException;

/**
 * 
 *		Validates SCL to make sure no 2 stations of same order will have SCL with 
 * same group number, and that the group number is not already used on
 * in service stations.
 * 
 */
public class CreateSCLValidationRule extends AbstractDistributedRule implements DistributedRule {

	static final long serialVersionUID = -2835324137435778115L;
	
	/**
	 * Client-side entry. It returns without checking when the object is not a FeatureMember, the
	 * action is keep or deactivate, the order is a switch synch, G-NFC is off at the switch, or
	 * SCLGNUMBER is null or empty. The in-order check runs before the server round trip.
	 */
	public void execute(Object objectToValidate) 
		throws RuleViolationException {
			
		FeatureMember fm = null;
				
		if (objectToValidate instanceof FeatureMember) {
			fm = (FeatureMember) objectToValidate;
		}
		if(fm == null){
			return;
		}		
		FeatureAction fa = (FeatureAction)fm.getAction();
		
		// Validation is required only if the action is not "Keep".
		if (fa.isKeep()) {
			return;
		}

		// If the action is deactivate, don't perform validation		
    if (fa.isDeactivate()) {
			return;
    }
		
		// If the switch synch is being performed for the switch, don't perform validation		
		if (fa.getOrder().isSwitchSynchOrder()) {
			return;
		}
		
		// If G-NFC is not enabled at the switch, then no need to validate further.
		// SCL will be allowed to be changed to all stations when G-NFC is not enabled
		if (fm.getSwitchSummary().isGNFCEnabled() == false) {
			return;
		}

		// If group number is empty, then no need to validate further.
		if (fm.getPropertyValue("SCLGNUMBER") == null ||
				fm.getPropertyValue("SCLGNUMBER").equals("")) {
			return;
		}
		
		// Check 1: Group number found on SCL plant in another station of the
		// same order.
		if (sclPilotExistsOnOtherStnsOfSameOrder(fm)){
			throw getRuleViolationException("VLD_SCL_GRP_NUM_EXISTS", new String[]{"0"});
		}
		
		// Check 2: SCL pilot exists in group on in service stations.
		sclPilotExistsOnServer(fm);
	}		
	
	/**
	 * Check 1: Group number found on SCL plant in another station of the
	 * same order.
	 */
	private boolean sclPilotExistsOnOtherStnsOfSameOrder(FeatureMember fm) {
		
		Order order = null;
		StationAction startStationAction = fm.getAction().getStationAction();
		order = startStationAction.getOrder();
		
		final String pilotGrpNumToVerify = fm.getPropertyValue("SCLGNUMBER");
		
    // Matches activate, modify or keep SCL actions anywhere in the order whose SCLGNUMBER equals
    // the one being verified.
    BOFilter sclFilter = new BOFilter() {
      public boolean meetsCriteria(BO bo) {
        if (bo instanceof FeatureAction) {
          FeatureAction fa = (FeatureAction) bo;
          // SCL must be activated, modified or kept in this order.
          if ((fa.isActivate() || fa.isModify() || fa.isKeep()) && 
              fa.getFeatureCode().equals("SCL")) {
			  	  	String currentSclPilotGrpNum = fa.getFeatureMember().getPropertyValue("SCLGNUMBER");
			  	  	// Members without a group number never match.
			  	  	if (currentSclPilotGrpNum == null) {
               return false;
			  	  	}
		        if (currentSclPilotGrpNum.equals(pilotGrpNumToVerify)) {
		        	// groups must match
		          return true;
		        }
		      }
		    }
		    return false;
		  }
		};
		
		// The member being validated matches its own filter. So only more than one match means
		// another station uses the group. For example, two stations in the order both with group 5
		// give size 2 and raise the error.
		if (order!=null) {
			// There should be more than 1 SCL found in this order for 
			// the scl pilot number being verified.
			return order.queryGraph(sclFilter).size() > 1;
		}
		
		return false;
	}
	
	/**
	 * Carries only the group number to executeOnServer. It must stay Serializable because it is
	 * passed through executeRule, and executeOnServer ignores any other type.
	 */
	private static class FeatureMemberData implements Serializable {
		String sclGrpNum;
	}

	/**
	 * Check 2: SCL pilot exists in group on in service stations.
	 */
	private void sclPilotExistsOnServer(FeatureMember fm) 
		throws RuleViolationException {
		try {
			FeatureMemberData fmd = new FeatureMemberData();
			fmd.sclGrpNum = fm.getPropertyValue("SCLGNUMBER");
			
			// The rule code routes this call back to this rule's executeOnServer with fmd as its
			// argument.
			PropertyTypeManager.executeRule(new Integer(4), getRuleCode(), fmd);
		}
		catch (RuleViolationException rve) {
			// Rule violations keep their own message. Any other failure is reported as VLD_GEN_EX.
			throw rve;
		}
		catch (Exception e) {
			throw getRuleViolationException("VLD_GEN_EX");
		}
	}

	/**
	 * Validate for group number existence on in service stations.
	 * 
	 * @see strata.util.DistributedRule#executeOnServer(java.lang.Object)
	 */
	public void executeOnServer(Object objectToValidate)
		throws RuleViolationException 
	{
		Connection conn = null;
		Statement stmt = null;
		ResultSet rset = null;
		StringBuffer sb = new StringBuffer();
		
		int sclGrpNumCount = 0;
		// Any other argument type passes without a query.
		if( objectToValidate instanceof FeatureMemberData ) {
			FeatureMemberData fmd = (FeatureMemberData) objectToValidate;
			try{
				conn = ConnectionPoolManager.getConnection();
				stmt = conn.createStatement();
				
				sb.append("select count(*) COUNT ");
				sb.append("from in_station ins, in_key ink, ");
				sb.append("in_ft_mbr inftm, in_fprop_mbr infpm ");
				sb.append("where infpm.feature_code = 'SCL' ");   
				sb.append(" AND infpm.feature_property_code = 'SCLGNUMBER' "); 
				sb.append(" AND infpm.value = " + DBUtil.q(fmd.sclGrpNum) + " ");  
				sb.append(" AND inftm.feature_member_sid = infpm.feature_member_sid ");
				sb.append(" AND ink.key_member_sid = inftm.key_member_sid "); 
				sb.append(" AND ins.station_sid = ink.station_sid "); 
				// Matching on both station sid and version ties the key to that exact station row.
				sb.append(" AND ins.station_version = ink.station_version "); 
		        sb.append(" AND ins.status_code = 1 "); 	
				
				// execute the query
				rset = DBUtil.executeQuery(stmt, sb.toString(), "CheckIfSCUStationsExist" );
				if(rset.next()){
					sclGrpNumCount = rset.getInt("COUNT");	
				}
				if (sclGrpNumCount > 0) {
					// The message carries the number of matching rows, where Check 1 always passes
					// "0".
					throw getRuleViolationException("VLD_SCL_GRP_NUM_EXISTS",new String[]{""+sclGrpNumCount});
				}
					
			} catch( RuleViolationException rExp ) {
				throw rExp;
			} catch( Exception exp ) {
				Log.error(exp);
				throw getRuleViolationException("VLD_GEN_EX");
			} 
			finally{
				//always close
				DBUtil.close(conn, rset, stmt);
			}
		}
	}
}
