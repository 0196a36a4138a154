package strata.nortel.service.omi.custom;

import javax.xml.namespace.QName;

import org.apache.axis.encoding.ser.BeanSerializerFactory;

import com.nortelnetworks.mcp.omi.data.network.EETransportInfoData;

/**
 * Serializes EETransportInfoData as a bean under the XML type {network.data.omi.mcp.nortelnetworks.com}EETransportInfoData, the type the callers
 * register it for.
 */
@SuppressWarnings("serial")
public class EETransportInfoDataSerializerFactory extends BeanSerializerFactory {

	public EETransportInfoDataSerializerFactory() {
		super(EETransportInfoData.class, new QName("network.data.omi.mcp.nortelnetworks.com", "EETransportInfoData"));
	}
}
