/*
 * Lists SIP device templates as choices. It asks the SIPDevice service for templates matching the
 * context's customer, that customer's service provider, the device code and the firmware version.
 * The result maps each template name to a vector of its ID and name, sorted by name. validateValue
 * rejects a value only when the fetched choices are non-empty, do not contain the value, and do
 * not consist solely of an empty key.
 */
package strata.sipdevice.property;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;
import java.util.Vector;

import strata.common.bo.SystemMessage;
import strata.common.property.BasicParamSetPropertyType;
import strata.common.service.ServiceException;
import strata.common.service.StrataClient;
import strata.common.service.StrataSessionBean;
import strata.common.service.admin.AdminManager;
import strata.common.service.log.Log;
import strata.common.service.vtable.rowdata.RowDataStore;
import strata.sipdevice.gui.explorer.SIPDeviceFindCriteria;
import strata.sipdevice.service.SIPDeviceService;
import strata.util.NumberUtil;
import strata.util.ParamSet;
import strata.util.PropertyTypeException;

public class SIPDeviceTemplates extends BasicParamSetPropertyType {
	
	static final long serialVersionUID = 8163197247539067941L;
	
	/**
	 * Holds the EXISTING_TEMPLATE parameter of the last context whose value validateValue
	 * rejected.
	 */
	String existingTemp;
	
	public Map processParamSetContext(StrataSessionBean service, ParamSet value) {
		
		Integer pkCustomer = NumberUtil.getInteger(value.getParam("PK_CUSTOMER"));
		Integer serviceProviderID = null;
		// The service provider is looked up only when a customer is given; otherwise both stay
		// null in the criteria.
		if (pkCustomer != null)
		{
			serviceProviderID = 
					AdminManager.getAdminManager().getServiceProviderOfCustomer(pkCustomer);
		}
		
		String deviceCode 		= value.getParam("DEVICE_CODE");
		value.getParam("SWITCH_TYPE_CODE");
		String firmware 		= value.getParam("FIRMWARE_VERSION");
		
		String existing_template = value.getParam("EXISTING_TEMPLATE");
		// When EXISTING_TEMPLATE is "true", the firmware filter is dropped, so templates of every
		// firmware version for the device code are listed.
		if (existing_template != null && existing_template.equals("true")) {
			firmware = null;
		}		
		
		SIPDeviceService sdService = null;
		try {
			sdService = (SIPDeviceService)StrataClient.getService("SIPDevice");
		} catch (ServiceException e1) {
			Log.error(e1);
			// Without the service no list can be built, so the failure is raised instead of an
			// empty map being returned.
			throw new IllegalStateException("SIPDevice service is not available", e1);
		}
		
		SIPDeviceFindCriteria sipdfc = new SIPDeviceFindCriteria();
		sipdfc.setPkCustomer(pkCustomer);
		sipdfc.setServProvID(serviceProviderID);
		sipdfc.setType(deviceCode);
		sipdfc.setFirmwareVersion(firmware);
		
		RowDataStore rds = sdService.querySIPDeviceTemplates(sipdfc);
		int count = rds.getAvailableRowCount();
		Object[] obj;
		HashMap ret = new HashMap();
		// Rows of the store are read with indexes running from 1 to count.
		for (int i =1; i<=count; i++) {
			Vector v = new Vector();
			obj = null;
			try {
				obj = (Object[])rds.getRow(i);
			} catch (IOException e) {
				e.printStackTrace();
				throw new IllegalStateException("Unable to read SIP device template row " + i, e);
			}
			v.addElement(NumberUtil.getInteger(obj[0]));
			v.addElement(obj[1]);
			// Column 0 holds the ID and column 1 the name. When two templates share a name, only
			// the later one is kept.
			ret.put(obj[1],v);
		}
		
		TreeMap tm = new TreeMap();
		tm.putAll(ret);
		
		return tm;
	}
	
	
	protected Object calculateCommonContext(Object context)
	{
		if(context instanceof ParamSet) return context;
		else
		{
			ParamSet newContext = new ParamSet();
			return newContext;
		}
	}
	
	protected SystemMessage buildSystemMessage(String value)
	{
		return new SystemMessage("VLD_BADSEL", new String[]
                                  { value });
	}
	
	
	public void validateValue(String value, Object context) throws PropertyTypeException{
		ParamSet prmSet;
		// A null context or an empty value passes without any checks, and value itself must be
		// non-null because its length is read.
		if ((context != null) && (value.length() != 0)) {
			Map valueMap = getValues(context);
			if (valueMap == null)
			{
				return;
			}
			if (valueMap.containsKey(value))
			{
				return;
			}
			else if (valueMap.size() == 0)
			{
				return;
			}
			else if ((valueMap.size() == 1) && (valueMap.containsKey("")))
			{
				return;
			}
			if (context instanceof ParamSet) {
				prmSet = ((ParamSet) context);
				existingTemp = prmSet.getParam("EXISTING_TEMPLATE");
			}
			
			// Reached only when the fetched choices hold other, non-empty keys but not this value.
			throw new PropertyTypeException("Invalid Value - context[" + context + "]", value, buildSystemMessage(value));
		}
	}
	
	
}
