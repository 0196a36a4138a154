/*
 * Runs FastFind on its own, with no main window. A security manager for user 1 is started and
 * registered with Framework first. Then the DN is typed into the tool bar's text field, the find
 * thread's construct is called directly on the test thread, and its row store is awaited and
 * counted.
 */
package strata.sa;

import static org.junit.Assert.assertEquals;

import java.awt.Component;
import java.awt.Container;

import javax.swing.JTextField;

import org.junit.Test;

import strata.c3c.gui.Framework;
import strata.common.bo.BO;
import strata.common.bo.User;
import strata.common.bo.UserBOKey;
import strata.common.db.PersisterTestSupport;
import strata.common.service.vtable.rowdata.RowDataStore;
import strata.security.StrataSecurityManager;

/**
 * FastFind on its own (FastFind.main, no main window): the search field of its tool bar finds the
 * seeded station by its DN.
 */
public class FastFindTest extends PersisterTestSupport {

    /**
     * Depth-first search for the first JTextField, the component itself included, or null.
     */
    private static JTextField field(Component c) {
        if (c instanceof JTextField) {
            return (JTextField) c;
        }
        for (Component child : c instanceof Container ? ((Container) c).getComponents() : new Component[0]) {
            JTextField found = field(child);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    @Test
    public void searchFieldFindsAStationWithoutTheMainWindow() throws Exception {
        StrataSecurityManager ssm = new StrataSecurityManager((User) BO.read(new UserBOKey(Integer.valueOf(1))));
        ssm.start();
        Framework.setStrataSecurityManager(ssm);
        FastFind find = new FastFind();
        // Tool bar item 1 is searched for its first text field, and the DN goes there.
        field((Component) find.getToolBarItems().get(1)).setText("6135550100");
        // An inner-class instance, so it needs the enclosing FastFind; calling construct directly
        // runs the search on this thread.
        RowDataStore found = (RowDataStore) find.new FindThread().construct();
        // Waited on before counting, so the count covers the whole query result.
        found.waitForQueryCompletion();
        assertEquals(1, found.countRows());
    }
}
