/*
 * Reads ZTP subscribers through the shared BO service: either one subscriber, by a key built from
 * the given string, or every subscriber whose SERVICE_PROVIDER_ID equals the escaped id.
 */
package strata.common.repository;

import java.rmi.RemoteException;
import java.util.List;

import strata.common.bo.BO;
import strata.common.bo.BOCollection;
import strata.common.bo.BOException;
import strata.common.bo.NoSuchBOException;
import strata.common.bo.ZTPSubscriber;
import strata.common.bo.ZTPSubscriberBOKey;

public class ZTPSubscriberRepository {
    
    public ZTPSubscriber getSubscriberId(String pkSubscriber) throws BOException, NoSuchBOException, RemoteException {
    	ZTPSubscriberBOKey ztpSubscriberBOKey = new ZTPSubscriberBOKey(pkSubscriber);
        return (ZTPSubscriber)BO.getBOService().read(ztpSubscriberBOKey);
    }    
    
    /**
     * The subscriber property type calls this with the provider id as text. A quote in the id is
     * doubled, so 1'2 becomes SERVICE_PROVIDER_ID='1''2'.
     */
    public List<ZTPSubscriber> getSubscriberByServiceProviderId(String serviceProviderId) throws BOException, RemoteException {
    	return BO.getBOService().readCollection(ZTPSubscriber.class, "SERVICE_PROVIDER_ID='" + escape(serviceProviderId) + "'");
    }
    
    /**
     * Returns the same rows as a BOCollection.
     */
    public BOCollection getBOSubscriberByServiceProviderId(String serviceProviderId) throws BOException, RemoteException {
    	return BO.getBOService().readCollection(ZTPSubscriber.class, "SERVICE_PROVIDER_ID='" + escape(serviceProviderId) + "'");    	
    }

    // doubles single quotes so the value stays inside the SQL string literal
    private static String escape(String value) {
    	return value == null ? null : value.replace("'", "''");
    }
}
