/*
 * Voicemail feature that forwards each rule, validation, event and message call to a per-vendor
 * implementation (ASVM, Implicity or Unisys) chosen by the customer's assigned voicemail switch
 * type. getDelegate() resolves and caches that type per customer in a static map and builds at
 * most one delegate of each kind per instance. When no delegate is found, the forwarding methods
 * either do nothing or return a default (true, null or false, as each method shows). Static
 * helpers convert a call list between CallListEntry objects, a fixed-length XML form and a
 * comma-separated text form.
 */
package strata.pswitch.voicemail;

import java.beans.PropertyChangeEvent;
import java.io.StringReader;
import java.rmi.RemoteException;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.apache.commons.lang.StringEscapeUtils;
import org.apache.commons.lang.StringUtils;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

import strata.common.bo.BOCollection;
import strata.common.bo.CallListEntry;
import strata.common.bo.Customer;
import strata.common.bo.Feature;
import strata.common.bo.FeatureActionChange;
import strata.common.bo.FeatureActionPropertyChange;
import strata.common.bo.FeatureMember;
import strata.common.bo.FeaturePropertyMember;
import strata.common.bo.SwitchTypeBO;
import strata.common.service.admin.AdminManager;
import strata.common.service.license.ClientLicenseManager;
import strata.common.service.log.Log;
import strata.pswitch.voicemail.asvm.ASVMVoicemail;
import strata.pswitch.voicemail.implicity.ImplicityVoicemail;
import strata.pswitch.voicemail.unisys.UnisysVoicemail;
import strata.sa.bulkedit.FeatureMemberWrapper;
import strata.util.ModelChangeEvent;
import strata.util.PropertyDef;
import strata.util.RuleViolationException;

public class VOICEMAIL extends Feature
{
	private static final long serialVersionUID = -8746826126424364009L;

	/**
	 * Lazily created delegates, typed as Object and checked with instanceof before each call.
	 */
	private Object implicityDelegateClass = null;

	private Object asvmDelegateClass = null;

	private Object unisysDelegateClass = null;

	/**
	 * Customer key to voicemail switch type code, shared by all instances; entries are added in
	 * getDelegate() and not removed here.
	 */
	public static HashMap<Integer, String> vmTypeByCustomer = new HashMap<Integer, String>();

	@Override
	public void executeCommonRules(FeatureMember fm) throws RuleViolationException
	{
		Object o = getDelegate(fm);
		if (o instanceof ASVMVoicemail)
		{
			((ASVMVoicemail) o).executeCommonRules(fm);
		}
		else
		{
			if (o instanceof ImplicityVoicemail)
			{
				((ImplicityVoicemail) o).executeCommonRules(fm);
			}
			else
			{
				if (o instanceof UnisysVoicemail)
				{
					((UnisysVoicemail) o).executeCommonRules(fm);
				}
			}
		}
	}

	@Override
	public boolean propertyIsRequired(PropertyDef propertyDef, FeatureMember fm)
	{
		Object o = getDelegate(fm);
		// Without a delegate every property counts as required.
		if (o instanceof ASVMVoicemail)
		{
			return ((ASVMVoicemail) o).propertyIsRequired(propertyDef, fm);
		}
		else

		if (o instanceof ImplicityVoicemail)
		{
			return ((ImplicityVoicemail) o).propertyIsRequired(propertyDef, fm);
		}
		else

		if (o instanceof UnisysVoicemail)
		{
			return ((UnisysVoicemail) o).propertyIsRequired(propertyDef, fm);
		}
		else

			return true;
	}

	// picks the voicemail implementation from the customer's voicemail switch type (cached per customer)
	private Object getDelegate(FeatureMember fm)
	{
		Integer pkCustomer;
		// Bulk-edit wrappers supply the customer key through their own getter.
		if (fm instanceof FeatureMemberWrapper)
			pkCustomer = ((FeatureMemberWrapper) fm).getPkCustomer();
		else
			pkCustomer = fm.getPkCustomer();
		String switchtype = "";
		try
		{
			switchtype = vmTypeByCustomer.get(pkCustomer);
			// A cache miss asks the admin service for the customer; if the lookup throws
			// RemoteException, switchtype stays null and the method returns null.
			if (switchtype == null)
			{
				Customer customer = AdminManager.getAdminManager().getService().getCustomer(pkCustomer);
				try{
				// A customer with no assigned voicemail switch ends in a NullPointerException,
				// which returns null without caching, so the lookup is repeated on the next call.
				switchtype = customer.getAssignedVMCustSwitch().getSwitchTypeCode();
				}catch ( NullPointerException npe){
					return null;
				}
				vmTypeByCustomer.put(pkCustomer, switchtype);
			}
		}
		catch (RemoteException re)
		{
			Log.error(re);
		}

		// Any code other than IMPLICITY, ASVM or UNISYS gives null.
		if ("IMPLICITY".equals(switchtype))
		{
			if (implicityDelegateClass == null)
			{
				ImplicityVoicemail vmFeature = new ImplicityVoicemail();
				implicityDelegateClass = vmFeature;
			}
			return implicityDelegateClass;
		}
		else
		{
			if ("ASVM".equals(switchtype))
			{
				if (asvmDelegateClass == null)
				{
					ASVMVoicemail vmFeature = new ASVMVoicemail();
					asvmDelegateClass = vmFeature;
				}
				return asvmDelegateClass;
			}
			else
			{
				if ("UNISYS".equals(switchtype))
				{
					if (unisysDelegateClass == null)
					{
						UnisysVoicemail vmFeature = new UnisysVoicemail();
						unisysDelegateClass = vmFeature;
					}
					return unisysDelegateClass;
				}
			}
		}

		return null;
	}

	@Override
	public Object getSwitchMessageObject(FeatureMember fm, int actionType)
	{
		Object o = getDelegate(fm);
		if (o instanceof ASVMVoicemail)
		{
			return ((ASVMVoicemail) o).getSwitchMessageObject(fm, actionType);
		}
		else

		if (o instanceof ImplicityVoicemail)
		{
			return ((ImplicityVoicemail) o).getSwitchMessageObject(fm, actionType);
		}
		else

		if (o instanceof UnisysVoicemail)
		{
			return ((UnisysVoicemail) o).getSwitchMessageObject(fm, actionType);
		}
		else

			return null;
	}

	@Override
	public void checkRequiredProperties(FeatureMember fm) throws RuleViolationException
	{
		Object o = getDelegate(fm);
		if (o instanceof ASVMVoicemail)
		{
			((ASVMVoicemail) o).checkRequiredProperties(fm);
		}
		else

		if (o instanceof ImplicityVoicemail)
		{
			((ImplicityVoicemail) o).checkRequiredProperties(fm);
		}
		else

		if (o instanceof UnisysVoicemail)
		{
			((UnisysVoicemail) o).checkRequiredProperties(fm);
		}
	}

	@Override
	public void establishReferences(Map boMap)
	{
		SwitchTypeBO switchTypeBO = getSwitchType();
		// Registers this feature with the switch type so DN property changes and voicemail feature
		// action changes arrive at propertyChange() and modelChange().
		switchTypeBO.addPropertyChangeListener("DMS100.DN.PROPERTY_CHANGE", this);
		switchTypeBO.addModelChangeListener("DMS100.VOICEMAIL.FEATURE_ACTION_CHANGE", this);
	}

	@Override
	public void propertyChange(PropertyChangeEvent event)
	{
		if (event instanceof FeatureActionPropertyChange)
		{
			FeatureActionPropertyChange fapc = (FeatureActionPropertyChange) event;
			FeaturePropertyMember fpm = fapc.getFeaturePropertyMember();
			FeatureMember fm = fpm.getFeatureMember();
			Object o = getDelegate(fm);
			// Only Implicity and Unisys delegates receive property and model events; an ASVM
			// delegate gets none.
			if (o == null)
				return;
			if (o instanceof ImplicityVoicemail)
			{
				((ImplicityVoicemail) o).propertyChange(event);
			}
			if (o instanceof UnisysVoicemail)
			{
				((UnisysVoicemail) o).propertyChange(event);
			}
		}
	}

	@Override
	public void modelChange(ModelChangeEvent event)
	{
		// The event is cast without a check, so only FeatureActionChange events can be handled
		// here.
		FeatureActionChange fapc = (FeatureActionChange) event;
		FeatureMember fm = fapc.getFeatureAction().getFeatureMember();
		// only react to changes of the VOICEMAIL feature itself
		if (!fm.getFeatureCode().equals("VOICEMAIL"))
			return;

		Object o = getDelegate(fm);
		if (o == null)
			return;
		if (o instanceof ImplicityVoicemail)
		{
			((ImplicityVoicemail) o).modelChange(event);
		}
		if (o instanceof UnisysVoicemail)
		{
			((UnisysVoicemail) o).modelChange(event);
		}
	}

	@Override
	public boolean isPropertyEditable(FeaturePropertyMember fpm)
	{
		// Properties not tied to a station are always editable.
		if (fpm.getStation() == null)
			return true;

		Object o = getDelegate(fpm.getFeatureMember());
		// ASVM decides every case itself, before the template rules below.
		if (o instanceof ASVMVoicemail)
			return ((ASVMVoicemail) o).isPropertyEditable(fpm);

		// On a template station only voiceMail and VOICEMAIL-NATIVE stay editable;
		// VOICEMAIL-NATIVE is then allowed outright, and voiceMail goes on to the delegate.
		if (!fpm.getFeaturePropertyCode().equals("voiceMail")
				&& !fpm.getFeaturePropertyCode().equals("VOICEMAIL-NATIVE")
				&& fpm.getStation().getStationAction().isTemplate())
				{
			return false;
				}

		if (fpm.getFeaturePropertyCode().equals("VOICEMAIL-NATIVE")
				&& fpm.getStation().getStationAction().isTemplate())
			return true;

		if (o instanceof ImplicityVoicemail)
		{
			return ((ImplicityVoicemail) o).isPropertyEditable(fpm);
		}
		if (o instanceof UnisysVoicemail)
		{
			return ((UnisysVoicemail) o).isPropertyEditable(fpm);
		}

		// No Implicity or Unisys delegate means read-only.
		return false;
	}

	/**
	 * Builds an <L> document of exactly listSize <E n d> entries with XML-escaped number and
	 * description. Example: two entries and listSize 4 give two filled entries and two empty ones;
	 * six entries and listSize 4 stop after the fourth.
	 */
	public static String generateXMLFromEFWDAList(Collection efwdaList, int listSize)
	{
		StringBuffer sb = new StringBuffer();
		if (efwdaList == null || efwdaList.size() == 0)
			return createEmptyEFWDAList(listSize);
		else
		{
			int count = 0;
			sb.append("<?xml version=\"1.0\" encoding=\"UTF-8\" ?>");
			sb.append("<L>");
			Iterator i = efwdaList.iterator();
			while (i.hasNext())
			{
				CallListEntry entry = (CallListEntry) i.next();
				sb.append("<E n=\"" + StringEscapeUtils.escapeXml(entry.getDirectoryNumber()) + "\" d=\"" + StringEscapeUtils.escapeXml(entry.getDescription()) + "\"/>");

				++count;
				// The limit is checked after appending, so a non-empty list with listSize 0 or
				// less still writes one entry.
				if ( count >= listSize ) {
					break;
				}
			}
			
			// pad the list with empty entries up to listSize
			if ( count < listSize ) {
				// j starts at count+1 so that listSize - count empty entries are added.
				for ( int j = count+1; j <= listSize; j++ ) {
					sb.append("<E n=\"\" d=\"\" />");
				}
			}

			sb.append("</L>");
			return sb.toString();
		}
	}

	/**
	 * Used when there are no entries, and as the parse fallback in
	 * generateEFWDAListAsStringFromXML().
	 */
	public static String createEmptyEFWDAList(int listSize)
	{
		StringBuffer sb = new StringBuffer();

		sb.append("<?xml version=\"1.0\" encoding=\"UTF-8\" ?>");
		sb.append("<L>");
		for (int i = 0; i < listSize; i++)
		{
			sb.append("<E n=\"\" d=\"\" />");
		}

		sb.append("</L>");
		return sb.toString();
	}

	// returns the non-empty entries as "number:description" separated by commas
	public static String generateEFWDAListAsStringFromXML(String _xmlDoc, int listSize)
	{
		Document doc = null;
		StringBuffer sb = new StringBuffer();
		try
		{
			DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
			// Input with a DOCTYPE declaration fails to parse and is replaced by the empty list
			// below.
			dbf.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
			dbf.setExpandEntityReferences(false);
			DocumentBuilder docB = dbf.newDocumentBuilder();
			try
			{
				doc = docB.parse(new InputSource(new StringReader(_xmlDoc)));
			}
			catch (Exception e)
			{
				// Unparseable input becomes an all-empty list of listSize entries, so the result
				// is an empty string.
				String xmlStr = VOICEMAIL.generateXMLFromEFWDAList(null, listSize);
				doc = docB.parse(new InputSource(new StringReader(xmlStr)));
			}

			NodeList nl = doc.getElementsByTagName("E");
			int counter = 1;
			// Reads the first listSize <E> elements; if the document has fewer, nl.item() returns
			// null, the resulting exception is logged by the outer catch, and the entries gathered
			// so far are returned.
			for (int i = 0; i < listSize; i++)
			{
				Element element = (Element) nl.item(i);
				CallListEntry cle = new CallListEntry();
				cle.setDirectoryNumber(element.getAttribute("n"));
				cle.setDescription(element.getAttribute("d"));
				cle.setSequence(counter++);
				// Entries with an empty number are skipped. Example: ("100","Home"), ("",""),
				// ("200","Work") give "100:Home,200:Work".
				if (StringUtils.isNotEmpty(element.getAttribute("n")))
				{
					if (sb.length() > 0)
						sb.append(",");
					sb.append(element.getAttribute("n") + ":" + element.getAttribute("d"));
				}
			}
		}
		catch (Exception e)
		{
			Log.error(e, "Error parsing XML based Call List");
		}
		return sb.toString();
	}

	@Override
	public void validate(FeatureMember fm) throws RuleViolationException
	{
		Object o = getDelegate(fm);
		if (o instanceof ASVMVoicemail)
		{
			((ASVMVoicemail) o).validate(fm);
		}
		else if (o instanceof ImplicityVoicemail)
		{
			((ImplicityVoicemail) o).validate(fm);
		}
		else if (o instanceof UnisysVoicemail)
		{
			((UnisysVoicemail) o).validate(fm);
		}
		// Runs after the delegate's validation and goes through the delegate again via
		// checkRequiredProperties().
		checkRequiredProperties(fm);
	}

	@Override
	public void determinePropertiesOnStnCopy(FeatureMember copiedMember)
	{
		Object o = getDelegate(copiedMember);
		if (o instanceof ASVMVoicemail)
		{
			((ASVMVoicemail) o).determinePropertiesOnStnCopy(copiedMember);
		}
		else if (o instanceof ImplicityVoicemail)
		{
			((ImplicityVoicemail) o).determinePropertiesOnStnCopy(copiedMember);
		}
		else if (o instanceof UnisysVoicemail)
		{
			((UnisysVoicemail) o).determinePropertiesOnStnCopy(copiedMember);
		}
	}

	@Override
	public boolean isSupported()
	{
		// Requires both the base support check and an active Network/VoiceMailSystem license.
		return super.isSupported() && ClientLicenseManager.getInstance().licenseActive("Network", "VoiceMailSystem");
	}

	@Override
	public Collection getFeatureRules() {

		// Creates an empty rule collection on first use, so callers get a collection and never
		// null.
		if (featureRules == null)
			featureRules = new BOCollection();

		return featureRules; 
	}

}
