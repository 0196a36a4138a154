package strata.common.service.sqlsource;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;

import java.io.IOException;

import org.junit.Test;

import strata.common.db.PersisterTestSupport;
import strata.common.service.StrataClient;

/**
 * The SQL data source as the client's tables read it: rows of a query, and the error of a query
 * the database can't run handed to the reader instead of leaving it waiting.
 */
public class SQLDataSourceTest extends PersisterTestSupport {

    @Test(timeout = 20000)
    public void readsRowsAndGivesTheQueryErrorToTheReader() throws Exception {
        SQLDataSource source = (SQLDataSource) StrataClient.getService("SQLDataSource");
        source.setQuery("SELECT USERID, PK_PROFILE FROM AD_USER WHERE UPPER_USERID = 'ADMIN'");
        assertEquals("admin", ((Object[]) source.getNextRows().getRow(1))[0]);
        // fewer rows than the window: they are read once, then the end
        assertNull(source.getNextRows());
        source.close();

        SQLDataSource failing = (SQLDataSource) StrataClient.getService("SQLDataSource");
        failing.setQuery("SELECT NO_SUCH_COLUMN FROM AD_USER");
        try {
            failing.getNextRows();
            fail("a query the database refuses gave rows");
        } catch (IOException e) {
            // expected
        }
        failing.close();
    }
}
