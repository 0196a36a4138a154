package strata.common.service.vtable.rowdata;

import static org.junit.Assert.assertFalse;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.Test;

/**
 * RowDataStore follows a running query's progress on a thread of its own.
 */
public class RowDataStoreTest
{
    @Test
    public void cancelEndsTheProgressThread() throws Exception
    {
        final CountDownLatch polls = new CountDownLatch(2);
        // a query still running: each progress call waits for rows that do not come yet
        RowDataStore store = new RowDataStore(new SimpleRowDataSource()
        {
            public boolean isRowCountComplete()
            {
                return false;
            }

            public RowProgress getRowProgress() throws InterruptedException
            {
                polls.countDown();
                Thread.sleep(60000);
                return new RowProgress(0, true);
            }
        }, -1, false);
        store.addProgressListener(new ProgressListener()
        {
            public void dataSourceRowsAvailable(int rowCount, boolean queryCompleted)
            {
            }
        });
        while (polls.getCount() == 2)
        {
            Thread.sleep(10);
        }
        store.cancel();
        assertFalse(polls.await(1, TimeUnit.SECONDS));
    }

    @Test(timeout = 5000)
    public void aListenerRemovingItselfLeavesTheQueryToComplete() throws Exception
    {
        // the first progress call reports one row, the next one the end of the query
        final RowDataStore store = new RowDataStore(new SimpleRowDataSource()
        {
            private int polls;

            public boolean isRowCountComplete()
            {
                return false;
            }

            public RowProgress getRowProgress()
            {
                return new RowProgress(1, ++polls > 1);
            }
        }, -1, false);
        store.addProgressListener(new ProgressListener()
        {
            public void dataSourceRowsAvailable(int rowCount, boolean queryCompleted)
            {
                store.removeProgressListener(this);
            }
        });
        store.waitForQueryCompletion();
    }
}
