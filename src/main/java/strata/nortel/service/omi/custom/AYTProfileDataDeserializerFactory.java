package strata.nortel.service.omi.custom;

import javax.xml.namespace.QName;

import org.apache.axis.encoding.ser.BeanDeserializerFactory;

import com.nortelnetworks.mcp.omi.data.ayt.AYTProfileData;

/**
 * Deserializes AYTProfileData as a bean under the XML type {ayt.data.omi.mcp.nortelnetworks.com}AYTProfileData, the type the callers
 * register it for.
 */
@SuppressWarnings("serial")
public class AYTProfileDataDeserializerFactory extends BeanDeserializerFactory {

	public AYTProfileDataDeserializerFactory() {
		super(AYTProfileData.class, new QName("ayt.data.omi.mcp.nortelnetworks.com", "AYTProfileData"));
	}
}
