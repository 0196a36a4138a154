package strata.util;

import java.io.Serializable;

/**
 * Marker interface for the query specification API. Specific types of BO's should implement this interface
 * and provide for (internal) query execution.
 * The return value of an execute should be an {@link strata.common.service.vtable.rowdata.RowDataStore implementation}.   
 *
 */
public interface Query extends Serializable
{

}
