/*
 * Carries a request to modify the MADN group identified by a directory number. When performed, it
 * looks up that group's key in the station admin database for the order's date, as a C15 MADN
 * group. If a key is found, it adds a group modify request to the order component request;
 * otherwise it adds nothing.
 */
package strata.pswitch.c15.feature;

import strata.common.bo.GroupBOKey;
import strata.common.service.sa.ActionRequest;
import strata.common.service.sa.GroupActionRequest;
import strata.common.service.sa.OrderComponentRequest;
import strata.common.service.sa.OrderComponents;
import strata.common.service.sa.OrderException;
import strata.common.service.sa.StationAdminDb;

public class MADNGroupActionRequest extends ActionRequest
{

    static final long serialVersionUID = 7904053837437121304L;

    private String directoryNumber;

    public MADNGroupActionRequest( int actionType, String directoryNumber )
    {
        super( actionType );
        this.directoryNumber = directoryNumber;
    }

    public static MADNGroupActionRequest createModify( String directoryNumber )
    {
        // Action type 1 is the code this factory uses for modify.
        return new MADNGroupActionRequest( 1, directoryNumber );
    }

    @Override
    public int getActionType()
    {
        return actionType;
    }

    @Override
    public Object getItemIdentifier()
    {
        // The directory number is both the item identifier and the lookup key used in
        // performRequest.
        return directoryNumber;
    }

    @Override
    public void performRequest( OrderComponentRequest ocRequest, OrderComponents orderComponents ) throws OrderException
    {
        StationAdminDb db = StationAdminDb.getInstance();
        GroupBOKey groupBOKey = db.getMADNGroupBOKeyByDN( directoryNumber, ocRequest.getDate(), "C15", "MADN" );
        if ( groupBOKey != null ) ocRequest.add( GroupActionRequest.createModify( groupBOKey ) );
    }

}
