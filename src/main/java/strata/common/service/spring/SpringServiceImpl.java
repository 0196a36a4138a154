package strata.common.service.spring;

import strata.common.service.StrataSessionBean;

/**
 * Implementation class for SpringService
 */
public class SpringServiceImpl extends StrataSessionBean implements SpringService {

    /**
     * Constructor
     */
    public SpringServiceImpl() {
    }
}
