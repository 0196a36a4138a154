package strata.nortel.service.opi.custom;

import javax.xml.namespace.QName;

import org.apache.axis.encoding.ser.BeanSerializerFactory;

import com.nortelnetworks.ws.callpark.CallParkSystemProfileDO;

/**
 * Serializes CallParkSystemProfileDO as a bean under the XML type {callpark.ws.nortelnetworks.com}CallParkSystemProfileDO, the type the callers
 * register it for.
 */
@SuppressWarnings("serial")
public class CallParkSystemProfileDOSerializerFactory extends BeanSerializerFactory {

	public CallParkSystemProfileDOSerializerFactory() {
		super(CallParkSystemProfileDO.class, new QName("callpark.ws.nortelnetworks.com", "CallParkSystemProfileDO"));
	}
}
