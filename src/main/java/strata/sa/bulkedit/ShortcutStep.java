package strata.sa.bulkedit;

import strata.sa.shortcut.Shortcut;
import strata.util.wizard.Wizard;

/**
 * This shortcut step is an abstract class that defines logic
 * associated with the ShortcutManager.
 */
public abstract class ShortcutStep extends BulkEditStep {

    public ShortcutStep(Wizard wizard) {
        super(wizard);
    }

    abstract public void setShortcut(Shortcut shortcut);

    abstract public Shortcut getShortcut();

    /**
     * Returns a new ShortcutList with no shortcuts set on every call, not a shared instance.
     */
    public ShortcutList getShortcutList() {
        return new ShortcutList(getBulkEditWizard());
    }
}
