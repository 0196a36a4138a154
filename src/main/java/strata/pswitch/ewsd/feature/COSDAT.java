/*
 * Builds EDIT SUB: commands that set or clear the COSDAT value on a subscriber identified by
 * optional NPA, DN and CT. Activate and modify produce the same prefix ending in COSDAT=<code>,
 * and delete uses CCOSDAT= instead. Property values are written dash-separated, with no property
 * codes.
 */
package strata.pswitch.ewsd.feature;

import java.util.Iterator;

import strata.common.bo.FeatureMember;
import strata.common.bo.FeaturePropertyMember;

public class COSDAT extends SimpleFeature {
	static final long serialVersionUID = 4017240898271612977L;

	protected String getActivateMessagePrefix(FeatureMember instance) {
		StringBuffer prefix = new StringBuffer(100);

		prefix.append("EDIT SUB:");
        
        // With NPA enabled the prefix reads EDIT SUB:NPA=<npa>,DN=<7-digit
        // DN>,CT=<ct>,COSDAT=<code>.
        if ( isDnPrMultEnabled ( instance ) ) {
            prefix.append ("NPA=" + getNpa (instance) + ",");
        }
        
		prefix.append("DN=");
		prefix.append(get7DigitDN(instance));
		prefix.append(",");
		prefix.append("CT=");
		prefix.append(instance.getStation().findFeatureMember("DN").getPropertyValue("CT"));
        
		prefix.append(",");
		prefix.append("COSDAT=");
		prefix.append(instance.getFeatureCode());
		return prefix.toString();
	}
	protected String getModifyMessagePrefix(FeatureMember instance) {
		StringBuffer prefix = new StringBuffer(100);

		prefix.append("EDIT SUB:");
        
        if ( isDnPrMultEnabled ( instance ) ) {
            prefix.append ("NPA=" + getNpa (instance) + ",");
        }
        
		prefix.append("DN=");
		prefix.append(get7DigitDN(instance));
		prefix.append(",");
		prefix.append("CT=");
		prefix.append(instance.getStation().findFeatureMember("DN").getPropertyValue("CT"));
		prefix.append(",");
		prefix.append("COSDAT=");
		prefix.append(instance.getFeatureCode());

		return prefix.toString();
	}

	protected void appendFeaturePropertyMembers(StringBuffer buffer, FeatureMember fm) {

		// Each property value is added after a '-', in iteration order and without its code, so
		// values 5 and A turn a buffer ending COSDAT=7 into COSDAT=7-5-A. Every property must be a
		// FeaturePropertyMember, or the cast throws ClassCastException.
		Iterator i = fm.getProperties().iterator();
		while (i.hasNext()) {
			FeaturePropertyMember p = (FeaturePropertyMember) i.next();
			buffer.append("-");
			buffer.append(p.getValue());
		}
	}

	protected String getDeleteMessagePrefix(FeatureMember instance)
	{

		StringBuffer deleteMessagePrefix = new StringBuffer(40);

		deleteMessagePrefix.append("EDIT SUB:");
        
        if ( isDnPrMultEnabled ( instance ) ) {
            deleteMessagePrefix.append ("NPA=" + getNpa (instance) + ",");
        }
        
        
		// Delete keeps the same addressing and ends with CCOSDAT=<code> in place of COSDAT=.
		deleteMessagePrefix.append("DN="  + get7DigitDN(instance) );
        deleteMessagePrefix.append(","     );
		deleteMessagePrefix.append("CT=");

        deleteMessagePrefix.append(instance.getStation().findFeatureMember("DN").getPropertyValue("CT"));
		deleteMessagePrefix.append(",");
        
		deleteMessagePrefix.append("CCOSDAT=");
		deleteMessagePrefix.append(instance.getFeatureCode());

		return deleteMessagePrefix.toString();
	}

}
