package strata.sa.featurePackage;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;
import java.util.Vector;

import strata.common.Config;
import strata.common.bo.FeatureMember;
import strata.common.bo.FeaturePropertyMember;
import strata.common.bo.Station;
import strata.common.bo.SystemMessage;
import strata.common.db.DBUtil;
import strata.common.property.BasicParamSetPropertyType;
import strata.common.service.StrataSessionBean;
import strata.common.service.admin.AdminManager;
import strata.common.service.jdbc.ConnectionPoolManager;
import strata.common.service.log.Log;
import strata.util.NumberUtil;
import strata.util.ParamSet;

/**
 * Property Type to hold a list of voice feature package IDs
 *
 */
public class VoiceFeaturePackages extends BasicParamSetPropertyType {

	static final long serialVersionUID = 2090517333335204371L;

	/**
	 * A method to build a map based on the parameters supplied in the context.
	 * @param service The session bean.
	 * @param value The ParamSet containing the parameters for the query.
	 * @return A Map with values used by ComboPropertyType.
	 */
	public Map processParamSetContext(StrataSessionBean service, ParamSet value) {
		Connection conn = null;
		Statement stmt = null;
		ResultSet rset = null;
		Integer servProvID = null;
		String swType = null;
	    String stType = null;
	    Integer pkCustomer = null;
	    String vfpPOSID = null;
		try {
			servProvID = NumberUtil.getInteger((String) value.getParam("ServiceProviderID"));
		    if (value.getParam("PK_CUSTOMER") != null) {
		    	pkCustomer = NumberUtil.getInteger((String) value.getParam("PK_CUSTOMER"));
		    }
			swType = (String)value.getParam("SWTYPE");
	        stType = (String)value.getParam("STTYPE");
	        vfpPOSID = (String) value.getParam("VFPPO");

	        String qry = "";
			// Without a switch type or service provider nothing can be looked up, so an empty map
			// is returned.
			if ((swType == null) || (servProvID == null)) {
				return new HashMap();
			}
			
			// PO filtering applies only when the config flag is on and the context carries a
			// non-empty VFPPO. A null or empty VFPPO always falls back to the customer's package
			// list.
			boolean useFeaturePackagePOs = Config.getBoolean("useFeaturePackagePOs", false) && vfpPOSID != null && vfpPOSID.length() > 0 ;
			
			
        // A station type is available.  Get list of featureIDs associated with it through the station subcategory attached to that feature pkg
			if (stType != null) {
				// In PO mode, packages come through their PO links rather than through the
				// customer's own packages in CUST_FEAT_PKG.
				if(useFeaturePackagePOs){
					// Feature packages whose station subcategory matches that of the station
					qry = "select distinct a.ft_pkg_sid, a.name "
								+ "from in_ft_pkg a, in_ft_pkg_cat cat, in_st_type sttype, cust_fp_po po, in_vfp_po_vfp vfp "
								+ "where a.category = cat.category "
								+ " AND a.ft_pkg_sid = vfp.ft_pkg_sid "
								+ " AND po.pk_customer = " + pkCustomer
								+ " AND (a.subcategory = cat.subcategory OR a.subcategory IS NULL " 
									 + " AND cat.subcategory IN (select subcategory from in_ft_pkg_cat "
									+ " where switchtype = " + DBUtil.q(swType) + " and category = a.category)) "
								+ " AND cat.subcategory = sttype.set_category "
								+ " AND sttype.station_type_code = " + DBUtil.q(stType)
								+ " AND a.switchtype = " + DBUtil.q(swType)
								+ " AND a.service_provider_id = " + servProvID;
				} else {
					// A package matches the station's subcategory directly. Alternatively, it
					// matches when it has no subcategory and its category has that subcategory for
					// this switch type.
					qry = "select a.FT_PKG_SID, a.NAME "
								+ "from IN_FT_PKG a, IN_FT_PKG_CAT b, IN_ST_TYPE c, CUST_FEAT_PKG d "
								+ "where a.category = b.category "
								+ " AND a.FT_PKG_SID = d.FT_PKG_SID "
								+ " AND (a.subcategory = b.subcategory OR a.subcategory IS NULL " 
										+ " AND b.subcategory IN (select subcategory from in_ft_pkg_cat "
										+ " where switchtype = " + DBUtil.q(swType) + " and category = a.category)) "
								+ " AND b.subcategory = c.set_category "
								+ " AND c.station_type_code = " + DBUtil.q(stType)
								+ " AND a.switchtype = " + DBUtil.q(swType)
								+ " AND a.service_provider_id = " + servProvID 
								+ " AND d.PK_CUSTOMER = " + pkCustomer;
				}
			}

		// A station type wasn't available, so just generate a list of possible everything based on the switch type
			else {
				// With no station type, PO mode starts from every package of the provider and
				// switch type. The PO subquery appended below narrows that set.
				if(useFeaturePackagePOs){
					qry = " SELECT a.FT_PKG_SID, a.NAME "
							+ "FROM IN_FT_PKG a "
							+ "WHERE a.SERVICE_PROVIDER_ID = " + servProvID 
							+ " AND a.SWITCHTYPE = " + DBUtil.q(swType) ;
				} else {
					qry = " SELECT a.FT_PKG_SID, a.NAME " + " FROM IN_FT_PKG a, CUST_FEAT_PKG b "
							+ " WHERE a.SERVICE_PROVIDER_ID = " + servProvID	 
							+ " AND a.SWITCHTYPE = "	+ DBUtil.q(swType) 
							+ " AND a.FT_PKG_SID = b.FT_PKG_SID "
							+ " AND b.PK_CUSTOMER = " + pkCustomer;
				}
			}
			// This clause is appended to whichever query was built. It keeps only packages linked
			// to the selected PO of this customer.
			if (useFeaturePackagePOs) {
				qry += " AND a.ft_pkg_sid in (SELECT vfp.ft_pkg_sid "
						+ "FROM cust_fp_po po, in_vfp_po_vfp vfp "
						+ "WHERE po.vfp_po_sid=vfp.vfp_po_sid "
						+ "AND po.vfp_po_sid="+DBUtil.q(vfpPOSID)
						+ " AND po.pk_customer="+pkCustomer + ")";
			}
			// The TreeMap below re-sorts by name regardless of this ordering.
			qry += " ORDER BY NAME";

			conn = ConnectionPoolManager.getConnection();
			stmt = conn.createStatement();
			rset = DBUtil.executeQuery(stmt, qry, "VoiceFeaturePackage PropertyType");
			// Keyed by package name, so of two packages with the same name only the later row
			// survives. Each value is a two-element Vector: the id as a string, then the name.
			Map ret = new TreeMap();
			while (rset.next()) {
				Integer sid = DBUtil.getInteger(rset, 1);
				String name = rset.getString(2);

				Vector v = new Vector();
				v.addElement(sid.toString());
				v.addElement(name);

				ret.put(name, v);
			}
			return ret;

		} catch (Exception e) {
			Log.error(e, "C3CE00501-Error getting VoiceFeaturePackage PropType");
		} finally {
			DBUtil.close(conn, rset, stmt);
		}
		// After an exception, the inherited valueMap is returned instead of a fresh map.
		return valueMap;
	}

	/**
	 * Calculte the context to be passed into {@link #processParamSetContext(StrataSessionBean, ParamSet)}.  Subclasses should override
	 * @param context The context entered into this combo box.
	 * @return A ParamSet containing the context needed by the processParamSetContext method..
	 */
	protected Object calculateCommonContext(Object context) {

		ParamSet newContext = new ParamSet();
		if (context == null) {
			// A null context gives an empty ParamSet. processParamSetContext then finds no SWTYPE
			// and returns an empty map.
			return newContext;
		}
		if (context instanceof ParamSet) {
			// A ParamSet is taken as an already computed context and passed through unchanged.
			return context;
		}

		// A feature property is handled through its feature member
		if (context instanceof FeaturePropertyMember) {
			// A feature property is replaced by its feature member, so it falls through to the
			// FeatureMember branch.
			context = ((FeaturePropertyMember) context).getFeatureMember();
			
		}
		
		// Build the context from the FeatureMember and its station
		if (context instanceof FeatureMember) {
			FeatureMember fm = (FeatureMember) context;
			Integer pkCustomer = fm.getStation().getPkCustomer();
			Integer pkServProvider = AdminManager.getAdminManager().getServiceProviderOfCustomer(pkCustomer);
			String swType = fm.getSwitchTypeCode();
			// The keys must match the ones read in processParamSetContext. Numbers are stored as
			// strings because that method parses them back with NumberUtil.
			newContext.setParam("ServiceProviderID", pkServProvider.toString());
			newContext.setParam("PK_CUSTOMER", pkCustomer.toString());
			newContext.setParam("SWTYPE", swType);
			newContext.setParam("STTYPE", fm.getStationTypeCode());
			Station station = (Station) fm.getStation();
			if (station == null || station.getFeaturePackagePOSID() == null) {
				// A null VFPPO turns PO filtering off in processParamSetContext.
				newContext.setParam("VFPPO", null);
			}
			else {
				newContext.setParam("VFPPO", station.getFeaturePackagePOSID().toString());
			}
		}else if (context instanceof Station) {
			Integer pkCustomer = ((Station) context).getPkCustomer();
			Integer pkServProvider = AdminManager.getAdminManager().getServiceProviderOfCustomer(pkCustomer);
			String swType = ((Station) context).getSwitchTypeCode();
			newContext.setParam("ServiceProviderID", pkServProvider.toString());
			newContext.setParam("PK_CUSTOMER", pkCustomer.toString());
			newContext.setParam("SWTYPE", swType);
			newContext.setParam("STTYPE", ((Station) context).getStationTypeCode());
			Station station = (Station) context;
			if (station == null || station.getFeaturePackagePOSID() == null) {
				newContext.setParam("VFPPO", null);
			}
			else {
				newContext.setParam("VFPPO", station.getFeaturePackagePOSID().toString());
			}
		}
		return newContext;
	}
	
	protected SystemMessage buildSystemMessage(String value) {
		return null;
	}
}
