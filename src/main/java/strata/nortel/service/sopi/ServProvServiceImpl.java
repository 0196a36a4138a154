/*
 * Binds BaseWebServiceImpl to the ServProvService interface without adding members.
 */
package strata.nortel.service.sopi;

public class ServProvServiceImpl extends BaseWebServiceImpl implements
        ServProvService {

}
