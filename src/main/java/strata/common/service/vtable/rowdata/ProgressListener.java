/*
 * Callback that receives a store's running row count and whether the query has finished.
 */
package strata.common.service.vtable.rowdata;

public interface ProgressListener
{
	public void dataSourceRowsAvailable(int rowCount, boolean queryCompleted);
}
