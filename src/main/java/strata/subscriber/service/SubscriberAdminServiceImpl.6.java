package strata.subscriber.service;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.stream.Collectors;
import strata.common.bo.BO;
import strata.common.bo.BOException;
import strata.common.bo.Order;
import strata.common.bo.PersisterException;
import strata.common.bo.StationBOKey;
import strata.common.bo.SystemMessage;
import strata.common.db.DBUtil;
import strata.common.service.C3CAdminSecurityValidator;
import strata.common.service.SimpleChainedWaitListener;
import strata.common.service.StrataSessionBean;
import strata.common.service.WSUtilities;
import strata.common.service.jdbc.ConnectionPoolManager;
import strata.common.service.log.Log;
import strata.common.service.sa.OrderComponentRequest;
import strata.common.service.sa.OrderException;
import strata.common.service.sa.OrderResult;
import strata.common.service.sa.StationActionRequest;
import strata.common.service.sa.StationAdminManager;
import strata.common.service.session.Session;
import strata.common.service.time.TimeManager;
import strata.common.service.vtable.rowdata.RowDataStore;
import strata.subscriber.ServiceOrderResult;
import strata.subscriber.bo.Subscriber;
import strata.subscriber.bo.SubscriberService;
import strata.subscriber.bo.VoiceServiceDef;
import strata.subscriber.selfcare.SelfCareService;
import strata.util.StringUtil;
import strata.ws.common.StrataWSException;
import strata.ws.common.TemplateSelector;

/**
 * Subscriber admin operations: builds the voice feature package and station template choices for a
 * customer, and deletes a subscriber's voice service through a station order.
 */
public class SubscriberAdminServiceImpl extends StrataSessionBean implements SubscriberAdminService {

	/**
	 * One station template row for a given locale, as read by getStationTemplateDTOList.
	 */
	private class StationTemplateDTO {
		private String templateName;
		private String templateDescription;
		private int templateSID;
		private String templateSwitchType;

		public String getTemplateName() {
			return templateName;
		}

		public String getTemplateDescription() {
			return templateDescription;
		}

		public int getTemplateSID() {
			return templateSID;
		}

		public String getTemplateSwitchType() {
			return templateSwitchType;
		}


		public void setTemplateName(String name) {
			templateName = name;

		}

		public void setTemplateDescription(String desc) {
			templateDescription = desc;

		}

		public void setTemplateSID(int sid) {
			templateSID = sid;

		}

		public void setTemplateSwitchType(String type) {
			templateSwitchType = type;
		}

	}

	/**
	 * One voice feature package row. The locale is the locale its name and description came from,
	 * which may be en_US when no translation exists.
	 */
	private class VoiceFeaturePkgDTO {
		private int sid;
		private String name;
		private String desc;
		private String locale;

		public int getSid() {
			return sid;
		}

		public String getName() {
			return name;
		}

		public String getDesc() {
			return desc;
		}

		public String getLocale() {
			return locale;
		}

		public void setSid(int sid) {
			this.sid = sid;
		}

		public void setName(String name) {
			this.name = name;
		}

		public void setDesc(String desc) {
			this.desc = desc;
		}

		public void setLocale(String locale) {
			this.locale = locale;
		}

	}

	/**
	 * Get the template data based on the locale
	 */
	@Override
	public TemplateSelector[] getTemplateData(Integer pkCustomer, String localeStr) throws StrataWSException {
		ArrayList<TemplateSelector> list = new ArrayList<TemplateSelector>();
		List<VoiceFeaturePkgDTO> vfpDTOList=new ArrayList<VoiceFeaturePkgDTO>();

		// Regional locales for these three languages are cut to the bare language code, e.g.
		// "fr_CA" becomes "fr". Any other value is kept as given.
		if (localeStr != null && localeStr.startsWith("fr_")) {
			localeStr = "fr";
		} else if (localeStr != null && localeStr.startsWith("it_")) {
			localeStr = "it";
		} else if (localeStr != null && localeStr.startsWith("de_")) {
			localeStr = "de";
		}

		if (pkCustomer == null) {
			pkCustomer = getSessionContext().getPkCustomer();
		}

		// A missing customer gives null rather than an empty array.
		if (pkCustomer == null) {
			Log.error("Can only get TemplateData based upon a PkCustomer and we did not receive one.");
			return null;
		}

		try {
			// The session locale is applied after the shortening above, so it is used exactly as
			// its toString returns it.
			if(StringUtil.isEmpty(localeStr)){
				localeStr = Session.getCurrentSession().getLocale().toString();
			}

			vfpDTOList=getFinalVoiceFeaturePkgDTOList(pkCustomer,localeStr);

			for(VoiceFeaturePkgDTO vfpDTO:vfpDTOList){
				if(list == null){
					list = new ArrayList<TemplateSelector>();
				}

				// Templates are looked up in this package's own locale, so an untranslated package
				// still finds its en_US templates.
				String locale=vfpDTO.getLocale();
				int sid=vfpDTO.getSid();
				String name=vfpDTO.getName();
				String desc=vfpDTO.getDesc();

				TemplateSelector ts = new TemplateSelector();

				ts.setVfpName(name);
				ts.setVfpDescription(desc);
				ts.setVfpSID(new Integer(sid));

				PreparedStatement stmt3 = null;
				ResultSet rset3 = null;
				Connection conn3 = null;
				try {
					// This opens a pooled connection for each package, and it is closed before the
					// template lookup.
					String qry3 = "SELECT feature_code " +
							"FROM in_ft_pkg_mbr " +
							" WHERE ft_pkg_sid = ? ";

					conn3 = ConnectionPoolManager.getConnection();
					stmt3 = conn3.prepareStatement(qry3);
					stmt3.setInt(1, sid);

					rset3 = DBUtil.executeQuery(stmt3, qry3, "Query for group features in VFP.");
					while (rset3.next()) {
						String code = rset3.getString(1);
						// A null feature_code throws here, and the outer catch turns that into
						// WS_ERROR_TEMPLATE_DATA.
						if (isManagedGroup(code)) {
							ts.addGroupCode(code);
							if (code.equalsIgnoreCase("MDN")) {
								ts.setContainsMDN(true);
							}
						}
					}
				} finally {
					DBUtil.close(conn3, rset3, stmt3);
				}

				List<StationTemplateDTO>  stationTemplateDTOList=getStationTemplateDTOList(locale, pkCustomer, ts.getVfpSID());

				// fall back to the en_US templates when none exist for this locale
				if(stationTemplateDTOList.size()==0 && !(locale).equalsIgnoreCase("en_US")){
					stationTemplateDTOList=getStationTemplateDTOList("en_US", pkCustomer, ts.getVfpSID());
				}

				for(StationTemplateDTO template:stationTemplateDTOList){
					ts.addTemplate(template.getTemplateName());
					ts.addTemplateDescription(template.getTemplateDescription());
					ts.addTemplateSID(template.getTemplateSID());
					ts.addTemplateSwitchType(template.getTemplateSwitchType());
				}
				list.add(ts);
			}
		} catch (Exception e) {
			Log.error(e, "Error reading Template/VFP data");
			throw new StrataWSException(new SystemMessage("WS_ERROR_TEMPLATE_DATA").getMessage());
		}

		// No packages gives an empty array, not null.
		TemplateSelector[] array = list.stream().toArray(TemplateSelector[]::new);
		return array;

	}

	/**
	 * The en_US list decides which packages appear and in what order (by en_US name). A package
	 * only in the other locale is never added. If the en_US list is empty, the result is empty.
	 */
	private List<VoiceFeaturePkgDTO> getFinalVoiceFeaturePkgDTOList(Integer pkCustomer,
			String localeStr) throws Exception{

		List<VoiceFeaturePkgDTO> enUSLocaleVFPDTOList = new ArrayList<VoiceFeaturePkgDTO>();

		// Get list of VFPs specified for en_US locale
		enUSLocaleVFPDTOList = getVoiceFeaturePkgDTOList(pkCustomer,"en_US");


		//if locale is other than EN_US try to get translation
		if (!localeStr.equalsIgnoreCase("en_US")) {

			// Translations replace en_US entries by SID. For example, en_US [3, 5] with fr [5]
			// gives [en_US 3, fr 5].
			List<VoiceFeaturePkgDTO> otherLocaleVFPDTOList = getVoiceFeaturePkgDTOList(pkCustomer,localeStr);


			//if not all VFPs have translation translate the ones that we can - otherwise return list of en_US VFPs.
			if(otherLocaleVFPDTOList.size()>0){
				//translate appropriate items
				enUSLocaleVFPDTOList = enUSLocaleVFPDTOList.stream()
						.map(enUSLocaleVFPDTO -> otherLocaleVFPDTOList.stream().filter(o -> o.getSid()== enUSLocaleVFPDTO.getSid()).findFirst().orElse(enUSLocaleVFPDTO))
						.collect(Collectors.toList());
			}
		}

		return enUSLocaleVFPDTOList;
	}

	/**
	 * Only packages with no limit, or a count still below their limit, are returned. Rows with a
	 * null name are skipped. The rows are ordered by name.
	 */
	private List<VoiceFeaturePkgDTO> getVoiceFeaturePkgDTOList(int pkCustomer, String locale) throws Exception{
		PreparedStatement stmt = null;
		ResultSet rset = null;
		Connection conn = null;
		List<VoiceFeaturePkgDTO> voiceFeaturePkgDTOList=new ArrayList<VoiceFeaturePkgDTO>();


		String qry = "SELECT INFTP.ft_pkg_sid, INFTPD.name, INFTPD.description, INFTPD.PK_LOCALE_CODE " +
				"FROM in_ft_pkg INFTP,in_ft_pkg_d INFTPD, cust_feat_pkg CFP " +
				" WHERE INFTP.ft_pkg_sid = CFP.ft_pkg_sid " +
				" AND INFTPD.ft_pkg_sid = CFP.ft_pkg_sid " +
				" AND (CFP.package_limit IS NULL OR CFP.package_count < CFP.package_limit) " +
				" AND CFP.pk_customer = ? AND INFTPD.PK_LOCALE_CODE = ? AND INFTPD.NAME IS NOT NULL order by name";

		try {
			conn = ConnectionPoolManager.getConnection();
			stmt = conn.prepareStatement(qry);
			stmt.setInt(1, pkCustomer);
			stmt.setString(2, locale );
			rset = DBUtil.executeQuery(stmt, qry,
					"Query for station templates.");

			while (rset.next()) {
				VoiceFeaturePkgDTO voiceFeaturePkgDTO=new VoiceFeaturePkgDTO();
				voiceFeaturePkgDTO.setSid(rset.getInt(1));
				voiceFeaturePkgDTO.setName(rset.getString(2));
				voiceFeaturePkgDTO.setDesc(rset.getString(3));
				voiceFeaturePkgDTO.setLocale(rset.getString(4));
				voiceFeaturePkgDTOList.add(voiceFeaturePkgDTO);
			}

		} finally {
			DBUtil.close(conn, rset, stmt);
		}
		return voiceFeaturePkgDTOList;

	}
	/**
	 * Get the list of station templates from the database.
	 */
	private List<StationTemplateDTO> getStationTemplateDTOList(String locale,
			int pkCustomer, int vfpSID) throws SQLException, PersisterException{

		List<StationTemplateDTO> stationTemplateDTOList=new ArrayList<StationTemplateDTO>();
		PreparedStatement stmt2 = null;
		ResultSet rset2 = null;
		Connection conn2 = null;

		try {
			String qry2 = "SELECT tp.name, tp.description, st.station_sid, st.switchtype " +
					" FROM in_station st, in_template_d tp " +
					"WHERE st.is_template = 'Y' " +
					" AND st.ft_pkg_sid = ? " +
					" AND st.status_code = 1 " +
					" AND st.pk_customer = ? " + 
					" AND st.station_sid = tp.station_sid" +
					" AND tp.name IS NOT NULL AND tp.pk_locale_code = " + DBUtil.q(locale) +
					" UNION " +
					"SELECT tp.name, tp.description, ins.station_sid, ins.switchtype " +
					" FROM in_station ins, ad_cust adc, in_template_d tp " + 
					" WHERE ins.ft_pkg_sid = ? " +
					" AND ins.is_template = 'Y'  " + 
					" AND ins.status_code = 1 " +
					" AND adc.pk_customer = ins.pk_customer " +
					" AND adc.is_template = 'Y' " +
					" AND ins.station_sid = tp.station_sid" + 
					" AND tp.name IS NOT NULL AND tp.pk_locale_code = " + DBUtil.q(locale) +
					" AND adc.service_provider_id = " +
					" (SELECT service_provider_id " +
					" FROM ad_cust " +
					" WHERE pk_customer = ? ) " +
					" UNION " +
					" SELECT tp.name, tp.description, ins.station_sid, ins.switchtype " +
					" FROM in_station ins, ad_cust adc, in_template_d tp " +
					"  WHERE ins.ft_pkg_sid = ? " +
					" AND ins.is_template = 'Y' " +
					" AND ins.status_code = 1 " +
					" AND ins.station_sid = tp.station_sid" +	
					" AND tp.name IS NOT NULL AND tp.pk_locale_code = " + DBUtil.q(locale) +
					" AND adc.pk_customer = ins.pk_customer " +
					" AND adc.is_template = 'Y' " +
					" AND adc.service_provider_id = 1 ";

			// The locale is inlined, not bound, so it takes no placeholder. The five bind indexes
			// follow the ? marks in text order: vfp, customer, vfp, customer (subquery), vfp.
			// Adding a ? earlier in the text shifts them.
			conn2 = ConnectionPoolManager.getConnection();
			stmt2 = conn2.prepareStatement(qry2);
			stmt2.setInt(1, vfpSID );
			stmt2.setInt(2, pkCustomer);
			stmt2.setInt(3, vfpSID);
			stmt2.setInt(4, pkCustomer);
			stmt2.setInt(5, vfpSID);

			rset2 = DBUtil.executeQuery(stmt2, qry2,
					"Query for station templates.");

			while (rset2.next()) {
				StationTemplateDTO dataDTO=new StationTemplateDTO();
				dataDTO.setTemplateName(rset2.getString(1));
				dataDTO.setTemplateDescription(rset2.getString(2));
				dataDTO.setTemplateSID(rset2.getInt(3));
				dataDTO.setTemplateSwitchType(rset2.getString(4));
				stationTemplateDTOList.add(dataDTO);
			}
		} finally {
			DBUtil.close(conn2, rset2, stmt2);
		}
		return stationTemplateDTOList;
	}

	/**
	 * The codes are compared case-insensitively. A null group throws.
	 */
	private boolean isManagedGroup(String group) {
		if ( group.equalsIgnoreCase("MDN")
				||
				group.equalsIgnoreCase("DNH")
				||
				group.equalsIgnoreCase("MLH")
				||
				group.equalsIgnoreCase("DLH")
				||
				group.equalsIgnoreCase("CPU")
				||
				group.equalsIgnoreCase("CALLPICKUP")
				||
				group.equalsIgnoreCase("HUNTING")
				||
				group.equalsIgnoreCase("SLA")
				||
				group.equalsIgnoreCase("CUG")
				||
				group.equalsIgnoreCase("UCD")
				||
				group.equalsIgnoreCase("TEENSERVICE"))
			return true;
		return false;
	}

	@Override
	public void deleteVoiceService(int subscriberSID, Integer voiceServiceSID) throws StrataWSException {
		SubscriberService voiceService = null;
		Collection voiceServices = null;
		Order order = null;
		// This is the action code given to the StationActionRequest built below.
		int action = 2;
		long devVoiceServiceStart = System.currentTimeMillis();

		Log.profile("PROF-00098  Delete Voice Service started, SubscriberSID= " +
				subscriberSID + ", StationSID=" + voiceServiceSID);

		Subscriber subscriber = C3CAdminSecurityValidator.checkAccessToSubscriber(subscriberSID);

		voiceServices = subscriber.getServices("VOICE", VoiceServiceDef.servicePackageID);
		Iterator i = voiceServices.iterator();
		while (i.hasNext()) {
			SubscriberService svc = (SubscriberService) i.next();
			// The service is matched by comparing its definition link to the SID as a string. A
			// null voiceServiceSID throws here.
			if (svc.getDefinitionLink().equals(voiceServiceSID.toString())) {
				voiceService = svc;
				break;
			}
		}
		if (voiceService == null) {
			Log.error("deleteVoiceService: Subscriber voice service with SID = " + voiceServiceSID + " was not found.");
			throw WSUtilities.getStrataWSException("WS_VOICE_SERVICE_NOT_FOUND", voiceServiceSID.toString());
		}
		String statusCode = null;
		String sidVersion = null;
		try {
			int rowNumber = 0;
			RowDataStore store = StationAdminManager.getService().queryStationBySID(voiceServiceSID, null);
			// Only the first row of the station query is read.
			java.lang.Object row = store.getRow(rowNumber + 1);
			if (row == null) { // Phone not found.
				Log.error("deleteVoiceService: Voice Service with SID " + voiceServiceSID + " was not found. ");
				//Delete associated Voice Service.
				subscriber.getServices().remove(voiceService);
				subscriber.store();
				throw WSUtilities.getStrataWSException("WS_VOICE_SERVICE_NOT_FOUND", voiceServiceSID.toString());
			}
			strata.common.service.vtable.rowdata.RowDataHandler handler = new strata.common.service.vtable.rowdata.SQLRowDataHandler();
			// Column 0 holds the status code and column 1 the version. Together with the SID they
			// form the station key, e.g. SID 1234 with version "2" gives "1234-2".
			statusCode = (String) handler.getValueAt(row, 0);
			sidVersion = (String) handler.getValueAt(row, 1);
		} catch (StrataWSException e) {
			throw e;
		} catch (Exception e) {
			Log.error(e, "deleteVoiceService: Exception disconnecting voice service");
			throw WSUtilities.getStrataWSException("WS_STATION_DISCONNECT_ERROR");
		}

		//Don't disconnect the station if the station ID is in 'P'lanned status'.
		if (statusCode.equals("P")) {
			Log.error("deleteVoiceService: Station ID " + voiceServiceSID + " is in a Planned state and can't be disconnected.");
			throw WSUtilities.getStrataWSException("WS_STATION_PLANNED_STATE_ERROR", voiceServiceSID.toString());
		}

		//Create Order to Delete Station.
		OrderComponentRequest request = new OrderComponentRequest(TimeManager.getServerTime());
		boolean added = request.add(new StationActionRequest(action, new StationBOKey(voiceServiceSID + "-" + sidVersion)));
		if (!added) {
			Log.error("deleteVoiceService: Error adding request to order.");
			throw WSUtilities.getStrataWSException("WS_ORDER_CREATION_ERROR");
		}

		try {
			order = StationAdminManager.instance().createOrder(request);
			// The order runs only if it is fully valid. Rule violations appear as isReady() ==
			// false below, not as exceptions.
			order.setRunPartiallyValid(false);
			order.automaticallyFinalize = true;
			order.validate();
		} catch (OrderException e) {
			// Order exceptions keep their own system message. All other exceptions map to the
			// generic creation error.
			throw WSUtilities.getStrataWSException(e.getSystemMessage());
		} catch (Exception e) {
			Log.error(e, "deleteVoiceService: Exception creating Delete Station order");
			throw WSUtilities.getStrataWSException("WS_ORDER_CREATION_ERROR");
		}

		if (!order.isReady()) {
			String[] violations = order.getActionAndRelayedMessages();
			Log.error("deleteVoiceService:  Order has rule violations.");
			throw WSUtilities.getStrataWSException("WS_ORDER_VALIDATION_ERROR", strata.util.StringUtil.list(violations));
		}

		SimpleChainedWaitListener jobListener = new SimpleChainedWaitListener();
		try {
			// The call blocks until the asynchronous job finishes, so this method returns only
			// once the order outcome is known.
			subscriber.executeAsynchronously(order, 0, jobListener);
			jobListener.waitForCompletion();
		} catch (Exception e) {
			Log.error(e, "deleteVoiceService: Exception executing station order " + order.getSID());
			String[] violations = order.getActionAndRelayedMessages();
			throw WSUtilities.getStrataWSException("WS_ORDER_EXECUTION_ERROR", String.valueOf(order.getSID()), strata.util.StringUtil.list(violations));
		}
		if (!jobListener.actionSucceeded()) {
			OrderResult closure = (OrderResult) jobListener.getClosure();

			boolean isSplitOrder = closure.isSplitOrder();

			String[] violations = WSUtilities.getFailureMessages(closure, order);

			//handle service orders created as part of this station order failure 
			handleServiceOrderFailure(closure);

			// A split order means part of the work was done. The error carries both the original
			// and the split order SIDs.
			if (isSplitOrder) {
				Log.profile("PROF-00110 Partial Failure: Delete Voice Service for voice service SID=" +
						voiceServiceSID +  " SubscriberSID=" +  subscriberSID + " completed in " + 
						(System.currentTimeMillis() - devVoiceServiceStart) + " ms");
				throw WSUtilities.getStrataWSException("WS_PARTIAL_FAIL_DELETE",
						new String[] { String.valueOf(order.getSID()), 
								String.valueOf(closure.getSID()), 
								StringUtil.list(violations) });
			}
			
			
			Log.profile("PROF-00109  Delete Voice Service Order executed unsuccessfully for voice service SID = "
					+ voiceServiceSID + " subscriber SID = " + subscriberSID + " in " + (System.currentTimeMillis() - devVoiceServiceStart) + " ms");
			
			
			throw WSUtilities.getStrataWSException("WS_ORDER_FAILED_ERROR", String
					.valueOf(order.getSID()), StringUtil.list(violations));
		}
		// A store failure is only logged, so the caller still sees the deletion as successful.
		try {
			subscriber.store();
		} catch (BOException e) {
			Log.error(e, "Error saving Subscriber after removing VoiceService.");
		}
		Log.profile("PROF-00099  Delete Voice Service completed in "
				+ (System.currentTimeMillis() - devVoiceServiceStart) + " ms,  SubscriberSID=" + subscriberSID + ", StationSID=" + voiceServiceSID);

	}

	/**
	 * A self care service with no serviceable object is unlinked and its BO deleted directly, with
	 * no order. Otherwise the deletion is executed through the subscriber.
	 */
	private void deleteSelfCareService(Subscriber sub) throws StrataWSException {
		ServiceOrderResult sor = null;
		SubscriberService service = null;
		SelfCareService scs = null;
		Object obj = null;
		service = sub.getService("SELFCARE", SelfCareService.servicePackageID);
		if (service == null) {
			Log.error("Self Care Service for subscriber " + sub.getName() + " was not found.");
			throw WSUtilities.getStrataWSException("WS_SUB_SELFCARE_NOT_EXISTS", sub.getName());
		}
		obj = service.getServiceableObject();
		if (obj == null) {
			try {
				sub.removeService(service);
				BO.delete(service.getBOKey());
				return;
			} catch (Exception e) {
				Log.error(e, "Exception deleting self care service");
				throw WSUtilities.getStrataWSException("WS_SELF_CARE_DELETE_ERROR");
			}
		}
		scs = (SelfCareService) obj;
		// The flag is saved before the two setters and restored after them, so its value going
		// into delete() is the one it had before this setup.
		boolean isModified = scs.isModified();
		scs.setSubscriberSid(sub.getSID());
		scs.setPkCustomer(sub.pkCustomer);
		scs.setIsModified(isModified);
		scs.delete();

		try {
			sor = sub.execute(scs);
		} catch (Exception e) {
			Log.error(e, "Exception deleting self care service");
			throw WSUtilities.getStrataWSException("WS_SELFCARE_DELETE_ERROR");
		}

		if (sor.hasProcessingErrors()) {
			Log.error("Error deleting Self Care service for subscriber " + sub.getName());
			throw WSUtilities.getStrataWSException("WS_SELF_CARE_DELETE_ERROR", sub.getName());
		}
	}

}
