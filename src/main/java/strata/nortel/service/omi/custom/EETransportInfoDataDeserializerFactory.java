package strata.nortel.service.omi.custom;

import javax.xml.namespace.QName;

import org.apache.axis.encoding.ser.BeanDeserializerFactory;

import com.nortelnetworks.mcp.omi.data.network.EETransportInfoData;

/**
 * Deserializes EETransportInfoData as a bean under the XML type {network.data.omi.mcp.nortelnetworks.com}EETransportInfoData, the type the callers
 * register it for.
 */
@SuppressWarnings("serial")
public class EETransportInfoDataDeserializerFactory extends BeanDeserializerFactory {

	public EETransportInfoDataDeserializerFactory() {
		super(EETransportInfoData.class, new QName("network.data.omi.mcp.nortelnetworks.com", "EETransportInfoData"));
	}
}
