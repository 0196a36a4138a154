package strata.util;

import java.util.HashMap;
import java.util.Map;

import javax.xml.bind.JAXBContext;

import org.apache.commons.pool.BaseKeyedPoolableObjectFactory;

/**
 * Makes the JAXB marshallers of a keyed pool, the key being the class to marshal. Each class's
 * JAXBContext is made once and kept.
 */
public class PooledJaxbMarshallerFactory extends BaseKeyedPoolableObjectFactory
{
    private Map contexts = new HashMap();

    public PooledJaxbMarshallerFactory()
    {
    }

    private synchronized JAXBContext getContext(Class clazz) throws Exception
    {
        JAXBContext context = (JAXBContext) contexts.get(clazz);
        if (context == null)
        {
            context = JAXBContext.newInstance(clazz);
            contexts.put(clazz, context);
        }
        return context;
    }

    public Object makeObject(Object key) throws Exception
    {
        return getContext((Class) key).createMarshaller();
    }
}
