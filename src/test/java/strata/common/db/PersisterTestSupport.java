package strata.common.db;

import java.net.ServerSocket;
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
     * Starts the whole server in this process, as MainController.main does, its registry on a free
     * port.
     */
    protected static MainController startInProcessServer() throws Exception {
        ServerSocket free = new ServerSocket(0);
        int port = free.getLocalPort();
        free.close();
        System.setProperty("SERVER_URL", "rmi://localhost:" + port);
        System.setProperty("SERVER_MODE", "sun");
        MainController controller = (MainController) MainController.getInstance();
        controller.start();
        return controller;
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
