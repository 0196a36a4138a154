/*
 * Stores an auto attendant menu and a prompt and links each to an ATD_BEHAVIOR row inserted with
 * SQL, using the menu's or prompt's SID as the behavior SID too. The behavior is then read by key
 * and must return the linked menu or prompt. The menu is also changed and stored again. Both are
 * deleted through BO, and their behavior rows through SQL.
 */
package strata.common.db.atd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import strata.common.bo.BO;
import strata.common.bo.atd.AtdBehavior;
import strata.common.bo.atd.AtdBehaviorBOKey;
import strata.common.bo.atd.AtdMenu;
import strata.common.bo.atd.AtdMenuBOKey;
import strata.common.bo.atd.AtdPrompt;
import strata.common.bo.atd.AtdPromptBOKey;
import strata.common.db.PersisterTestSupport;

/**
 * Persistence of AtdMenu: a menu is stored, read by key as AutoAttendantUtils reads it, read as the menu of
 * the auto attendant behavior that names it, changed and deleted.
 */
public class AtdMenuPersisterTest extends PersisterTestSupport {

    @Test
    public void roundTrip() throws Exception {
        AtdMenu menu = new AtdMenu();
        menu.setName("Main menu");
        menu.setDescription("day");
        menu.store();
        // The SID given by store is reused as BEHAVIOR_SID, so one number ties the behavior row to
        // its menu.
        int sid = menu.getKey().menuSID;
        sql("INSERT INTO ATD_BEHAVIOR (BEHAVIOR_SID, ATD_BEHAVIOR_NAME, IS_ENABLED, MENU_SID) VALUES (?, 'B', 'Y', ?)",
                sid, sid);

        // Reading the behavior is expected to resolve MENU_SID into the stored menu, whose name is
        // checked.
        AtdBehavior behavior = (AtdBehavior) BO.read(new AtdBehaviorBOKey(sid));
        assertEquals("Main menu", behavior.getAtdMenu().getName());

        AtdMenu read = (AtdMenu) BO.read(new AtdMenuBOKey(sid));
        read.setDescription("night");
        read.store();
        assertEquals("night", ((AtdMenu) BO.read(new AtdMenuBOKey(sid))).getDescription());

        BO.delete(new AtdMenuBOKey(sid));
        // BO.delete removes only the menu, so the behavior row that names it is deleted
        // separately.
        sql("DELETE FROM ATD_BEHAVIOR WHERE BEHAVIOR_SID = ?", sid);
        // The condition uses the alias m for the menu table, as AtdMenu's collection query names
        // it; an empty result shows the delete took effect.
        assertTrue(BO.readCollection(AtdMenu.class, "m.MENU_SID = " + sid).isEmpty());
    }

    @Test
    public void promptReadAsBehaviorPrompt() throws Exception {
        AtdPrompt prompt = new AtdPrompt();
        prompt.setName("Welcome");
        prompt.setMediaFormat("wav");
        prompt.store();
        int sid = prompt.getKey().promptSID;
        sql("INSERT INTO ATD_BEHAVIOR (BEHAVIOR_SID, ATD_BEHAVIOR_NAME, IS_ENABLED, PROMPT_SID) VALUES (?, 'B', 'Y', ?)",
                sid, sid);

        AtdBehavior behavior = (AtdBehavior) BO.read(new AtdBehaviorBOKey(sid));
        assertEquals("Welcome", behavior.getAtdPrompt().getName());
        assertEquals("wav", ((AtdPrompt) BO.read(new AtdPromptBOKey(sid))).getMediaFormat());

        BO.delete(new AtdPromptBOKey(sid));
        sql("DELETE FROM ATD_BEHAVIOR WHERE BEHAVIOR_SID = ?", sid);
        // Same check for prompts, with the alias p.
        assertTrue(BO.readCollection(AtdPrompt.class, "p.PROMPT_SID = " + sid).isEmpty());
    }
}
