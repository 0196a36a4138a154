package strata.common.db;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;

import org.junit.BeforeClass;

import strata.c3c.server.MainController;
import strata.common.Config;
import strata.common.service.StrataClient;
import strata.common.service.jdbc.ConnectionPoolManager;

/**
 * Runs the persister tests as the server does: its configuration, its internal session, so that
 * BO's calls use the BO service of this process, against the database scripts/setup-db.sh loads.
 */
public abstract class PersisterTestSupport {

    private static boolean started = false;

    @BeforeClass
    public static void startServerSide() {
        if (!started) {
            try {
                MainController.registerSubjectHandler();
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
            Config.initialize("/etc/ServerConfig.properties");
            StrataClient.initializeInternalServerSession();
            started = true;
        }
    }

    /**
     * Runs an insert, update or delete with the given parameters and returns its row count.
     */
    protected static int sql(String qry, Object... params) throws Exception {
        Connection conn = ConnectionPoolManager.getConnection();
        try {
            PreparedStatement stmt = conn.prepareStatement(qry);
            for (int i = 0; i < params.length; i++) {
                stmt.setObject(i + 1, params[i]);
            }
            return stmt.executeUpdate();
        } finally {
            conn.close();
        }
    }

    /**
     * The first column of the first row of a query, or null.
     */
    protected static Object value(String qry, Object... params) throws Exception {
        Connection conn = ConnectionPoolManager.getConnection();
        try {
            PreparedStatement stmt = conn.prepareStatement(qry);
            for (int i = 0; i < params.length; i++) {
                stmt.setObject(i + 1, params[i]);
            }
            ResultSet rset = stmt.executeQuery();
            return rset.next() ? rset.getObject(1) : null;
        } finally {
            conn.close();
        }
    }

    protected static int count(String qry, Object... params) throws Exception {
        return ((Number) value(qry, params)).intValue();
    }
}
