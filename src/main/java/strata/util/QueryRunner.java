package strata.util;

import strata.common.bo.BOException;
import strata.common.service.vtable.rowdata.RowDataStore;

/**
 * Interface that should be attached to a Query instance to provide the code for execution.
 *
 */
public interface QueryRunner
{

   /**
    * Runs the query and returns its rows. Failures arrive as BOException.
    */
   public RowDataStore execute(Query query) throws BOException;
   

}
