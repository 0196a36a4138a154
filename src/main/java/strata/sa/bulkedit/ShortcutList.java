/*
 * Wizard step that only holds a shortcut list for a panel to use: next gives no step, back returns
 * the first step, and refresh drops the held list.
 */
package strata.sa.bulkedit;

import java.util.List;

import strata.util.wizard.Step;
import strata.util.wizard.Wizard;

public class ShortcutList extends BulkEditStep {

    private List shortcuts;

    public ShortcutList(Wizard wizard) {
        super(wizard);
    }

    public Step next() { return null; }
    public Step back() { return getFirstStep(); }

    public void setShortcuts(List shortcuts) {
        this.shortcuts = shortcuts;
    }

    public List getShortcuts() { return shortcuts; }

    public void refresh() {
        shortcuts = null;
    }
}
