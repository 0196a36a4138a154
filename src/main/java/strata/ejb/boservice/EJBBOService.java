package strata.ejb.boservice;

import javax.ejb.EJBObject;

/**
 * EJB remote interface of the <code>BOService</code> session bean, as its home creates it.
 */
public interface EJBBOService extends EJBObject, BOService {
}
