/*
 * Builds switch requests and validates call-screening lists of directory numbers kept in
 * properties DN1 to DN12, shared by feature codes SCA, SCR and NSA. Activation sends the base
 * message plus one addCallFeatures request per filled slot. Modification compares the original
 * member's numbers with the current ones and sends deleteCallFeatures for removed numbers, then
 * addCallFeatures for new ones. validate compacts the slots so distinct numbers fill DN1 upward
 * with no gaps, which is the order propertyIsRequired relies on.
 */
package strata.pswitch.safari.feature;

import com.cedarpointcom.safariview2.common.SVRequest;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;

import strata.common.bo.FeatureAction;
import strata.common.bo.FeatureMember;
import strata.common.service.log.Log;
import strata.util.NumberUtil;
import strata.util.Property;
import strata.util.PropertyDef;
import strata.util.PropertyTypeException;
import strata.util.RuleViolationException;
import strata.util.StringUtil;

public class CallScreeningFeature extends SimpleFeature
{
	/**
	 * Number of DN slots scanned; with 12 the property names run from DN1 to DN12.
	 */
	public static int CALL_LIST_MAX = 12;
	
	@Override
	protected Object getActivateMessage(FeatureMember instance)
	{
		// The returned array starts with the superclass message; with DN1 and DN3 filled it holds
		// three elements, the base message and one request per number in slot order.
		ArrayList returnList = new ArrayList();
		returnList.add(super.getActivateMessage(instance));
		for (int i = 0; i < CALL_LIST_MAX; i++)
		{
			// The loop index is zero-based while slot names are one-based, so i of 0 reads DN1.
			if(! StringUtil.isEmpty(instance.getPropertyValue("DN"+(i+1))))
			{
				SVRequest reqParam = new SVRequest();
				reqParam.setReqAction("addCallFeatures");
				// Each request targets the switch address stored in the summary's
				// targetSafariAddress property.
				reqParam.setDeviceId(instance.getSwitchSummary().getProperty("targetSafariAddress"));
				reqParam.setReqType("SubscriberVDO");
				reqParam.setReqCategory("CONFIG");
				StringBuffer payload = new StringBuffer();
				payload.append("<?xml version=\"1.0\" encoding=\"UTF-8\"?>");
				// For feature code SCA and DN1 of 1000, the body is a FeatureScaAddDn element
				// holding SubscriberNumber and RemoteDN 1000.
				payload.append("<" + getTypeString(instance) + ">");
				payload.append("    <SubscriberNumber>"+instance.getStation().getDirectoryNumber()+"</SubscriberNumber>");
				payload.append("    <" + getPromptString(instance) + ">" + instance.getPropertyValue("DN"+(i+1)) + "</" + getPromptString(instance) + ">");
				payload.append("</" + getTypeString(instance) + ">");
				reqParam.setPayload(payload.toString());
				returnList.add(reqParam);
			}
		}
		
		
		return returnList.toArray();
	}
	
	@Override
	protected Object getModifyMessage(FeatureMember instance)
	{
		ArrayList returnList = new ArrayList();
		// The array order is the base message, then every delete, then every add.
		returnList.add(super.getModifyMessage(instance));
		

		// find out what is in original that is not in current; those are to be deleted
		
		Collection dels = getDNListDeletes(instance);
		Iterator iter = dels.iterator();
		while(iter.hasNext())
		{
			String dn = (String) iter.next();
			
			SVRequest reqParam = new SVRequest();
			reqParam.setReqAction("deleteCallFeatures");
			reqParam.setDeviceId(instance.getSwitchSummary().getProperty("targetSafariAddress"));
			reqParam.setReqType("SubscriberVDO");
			reqParam.setReqCategory("CONFIG");
			StringBuffer payload = new StringBuffer();
			payload.append("<?xml version=\"1.0\" encoding=\"UTF-8\"?>");
			payload.append("<" + getTypeString(instance) + ">");
			payload.append("    <SubscriberNumber>"+instance.getStation().getDirectoryNumber()+"</SubscriberNumber>");
			payload.append("    <" + getPromptString(instance) + ">" + dn);
			payload.append("</" + getPromptString(instance) + "></" + getTypeString(instance) + ">");
			reqParam.setPayload(payload.toString());
			returnList.add(reqParam);		
		}

		Collection adds = getDNListAdds(instance);
		Iterator iter1 = adds.iterator();
		while(iter1.hasNext())
		{
			String dn = (String) iter1.next();
			
			SVRequest reqParam = new SVRequest();
			reqParam.setReqAction("addCallFeatures");
			reqParam.setDeviceId(instance.getSwitchSummary().getProperty("targetSafariAddress"));
			reqParam.setReqType("SubscriberVDO");
			reqParam.setReqCategory("CONFIG");
			StringBuffer payload = new StringBuffer();
			payload.append("<?xml version=\"1.0\" encoding=\"UTF-8\"?>");
			payload.append("<" + getTypeString(instance) + ">");
			payload.append("    <SubscriberNumber>"+instance.getStation().getDirectoryNumber()+"</SubscriberNumber>");
			payload.append("    <" + getPromptString(instance) + ">" + dn + "</" + getPromptString(instance) + ">");
			payload.append("</" + getTypeString(instance) + ">");
			reqParam.setPayload(payload.toString());
			returnList.add(reqParam);		
		}
		
		return returnList.toArray();
	}
	
	@Override
	public boolean propertyIsRequired(PropertyDef propertyDef,
			FeatureMember instance)
	{
		String name = propertyDef.getName();

		if("Active".equals(name))
		{
			return true; // 'Active' Property is always required
		}

		// The index is read from the name after its first two characters, so DN5 gives 5.
		String subIndex = name.substring(2);
		int index = NumberUtil.getInt(subIndex);
		
		// 1st one is always required
		if (index == 1)
		{
		    return true;
		}
		
		// If previous one is defined, then assume that is also required...
		if (! StringUtil.isEmpty(instance.getPropertyValue("DN"+(index-1))))
			return true;
	
		// ... or if the current one has a value
		if (! StringUtil.isEmpty(instance.getPropertyValue(name)))
			return true;
		
		return false;
	}

	/**
	 * Replaces the inherited check; no property value, empty or not, raises a rule violation here.
	 */
	@Override
	public void checkRequiredProperties(FeatureMember instance)
			throws RuleViolationException
	{
		int actionType;
		try
		{
			actionType = instance.getAction().getActionTypeCode();
		} 
		catch (NullPointerException npe)
		{
			// treat a missing action as action type 3
			actionType = 3;
		}
		
		if ((actionType != 2) && (actionType != 3)) 
		{
			Iterator i = instance.getProperties().iterator();
			while (i.hasNext())
			{
				Property p = (Property) i.next();
				if (p.valueEquals("")) 
				{
					// This property is optional
				}
			}
		}
	}
	
	/**
	 * Compares by value, not slot, so a number moved to another slot is neither deleted nor added.
	 * Example: original A, B and current B, C give A. With no action the result is empty.
	 */
	protected Collection getDNListDeletes(FeatureMember instance)
	{
		ArrayList origList = new ArrayList();
		ArrayList newList = new ArrayList();
		ArrayList delList = new ArrayList();
		
		FeatureAction fa = instance.getAction();
		if(fa != null)
		{
			// The original member holds the slot values as they were before this change.
			FeatureMember origFm = fa.getOriginalFeatureMember();
			for(int i=0; i<CALL_LIST_MAX; i++)
			{
				String value = origFm.getPropertyValue("DN"+(i+1));
				if (! StringUtil.isEmpty(value))
					origList.add(value);
			}
			
			for(int i=0; i<CALL_LIST_MAX; i++)
			{
				String value = instance.getPropertyValue("DN"+(i+1));
				if (! StringUtil.isEmpty(value))
					newList.add(value);
			}
			
			Iterator iter = origList.iterator();
			while(iter.hasNext())
			{
				String value = (String) iter.next();
				if(! newList.contains(value))
					delList.add(value);
			}
		}
		return delList;
	}
	
	/**
	 * Removes each original value from the current list. Example: original A, B and current B, C
	 * give C. With no action nothing is collected, so the result is empty.
	 */
	protected Collection getDNListAdds(FeatureMember instance)
	{
		ArrayList origList = new ArrayList();
		ArrayList newList = new ArrayList();
		
		FeatureAction fa = instance.getAction();
		if(fa != null)
		{
			FeatureMember origFm = fa.getOriginalFeatureMember();
			for(int i=0; i<CALL_LIST_MAX; i++)
			{
				String value = origFm.getPropertyValue("DN"+(i+1));
				if (! StringUtil.isEmpty(value)) 
					origList.add(value);
			}
			
			for(int i=0; i<CALL_LIST_MAX; i++)
			{
				String value = instance.getPropertyValue("DN"+(i+1));
				if (! StringUtil.isEmpty(value)) 
					newList.add(value);
			}
			
			Iterator iter = origList.iterator();
			while(iter.hasNext())
			{
				String value = (String) iter.next();
				// remove drops only the first match, so a number entered twice in the current
				// slots and also present in the original still comes back once.
				if(newList.contains(value))
					newList.remove(value);
			}
		}
		return newList;
	}	
	
	/**
	 * Drops duplicates and empty slots, rewrites the distinct numbers from DN1 upward and clears
	 * the slots above them. Example: DN1=A, DN3=A, DN4=B becomes DN1=A, DN2=B, with DN3 and DN4
	 * cleared.
	 */
	@Override
	public void validate(FeatureMember instance)
	{
		ArrayList dns = new ArrayList();
		for(int i=0; i < (CALL_LIST_MAX+1); i++)
		{
			String value = instance.getPropertyValue("DN"+(i+1));
			if (! StringUtil.isEmpty(value)) 
			{
				if (! dns.contains(value))
				{
					dns.add(value);
				}
			}
			
		}
		// After the loop, count is one past the last slot written.
		int count = 1;
		Iterator iter = dns.iterator();
		while(iter.hasNext())
		{
			String value = (String) iter.next();
			try
			{
				// count is incremented before the setter runs, so a failed set still uses up its
				// slot number.
				instance.setPropertyValue("DN"+ count++, value);
			} 
			catch (PropertyTypeException e)
			{
				Log.error(e, "Error setting DN Values for Call Screneing List.");
			}
		}

		// Starting at count clears stale values left above the compacted list; a
		// PropertyTypeException on clearing is ignored.
		for(int i=count; i < (CALL_LIST_MAX+1); i++)
		{
			try
			{
				if (! StringUtil.isEmpty(instance.getPropertyValue("DN"+i)))
				{
					instance.setPropertyValue("DN"+ i, null);
				}
			} 
			catch (PropertyTypeException e)
			{
			}
		}
	}
	
	/**
	 * Maps the feature code to the payload's root element; a code other than SCA, SCR or NSA gives
	 * an empty name.
	 */
	private String getTypeString(FeatureMember instance)
	{
		if(instance.getFeatureCode().equals("SCA"))
		{
			return "FeatureScaAddDn";
		} 
		else if(instance.getFeatureCode().equals("SCR"))
		{
			return "FeatureScrAddDn";
		} 
		else if(instance.getFeatureCode().equals("NSA"))
		{
			return "FeatureNSI";
		} 
		else
		{
			return "";
		}
	}
	
	/**
	 * Gives the element that wraps each number: RemoteDN for SCA and SCR, Pattern for NSA.
	 */
	private String getPromptString(FeatureMember instance)
	{
		if(instance.getFeatureCode().equals("SCA") || instance.getFeatureCode().equals("SCR"))
		{
			return "RemoteDN";
		} 
		else if(instance.getFeatureCode().equals("NSA"))
		{
			return "Pattern";
		} 
		else
		{
			return "";
		}
	}
	
}
