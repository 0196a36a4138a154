package strata.nortel.service.omi.custom;

import javax.xml.namespace.QName;

import org.apache.axis.encoding.ser.BeanSerializerFactory;

import com.nortelnetworks.mcp.omi.data.ayt.AYTProfileData;

/**
 * Serializes AYTProfileData as a bean under the XML type {ayt.data.omi.mcp.nortelnetworks.com}AYTProfileData, the type the callers
 * register it for.
 */
@SuppressWarnings("serial")
public class AYTProfileDataSerializerFactory extends BeanSerializerFactory {

	public AYTProfileDataSerializerFactory() {
		super(AYTProfileData.class, new QName("ayt.data.omi.mcp.nortelnetworks.com", "AYTProfileData"));
	}
}
