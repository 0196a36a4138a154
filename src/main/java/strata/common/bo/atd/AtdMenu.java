package strata.common.bo.atd;

import strata.common.bo.BO;

/**
 * Auto attendant menu, the one an AtdBehavior plays. Setters flag the object modified only when
 * didItChange reports a new value.
 */
public class AtdMenu extends BO {

    private String name;
    private String description;

    public AtdMenu() {
        this(new AtdMenuBOKey());
    }

    public AtdMenu(AtdMenuBOKey boKey) {
        setBOKey(boKey);
    }

    /**
     * Return the primary key (database sid) of the object.
     */
    public AtdMenuBOKey getKey() {
        return (AtdMenuBOKey) getBOKey();
    }

    public int getID() {
        return getKey().getID();
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        if (!didItChange(this.name, name)) {
            // no change, don't flag as modified
            return;
        }

        setIsModified(true);
        this.name = name;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        if (!didItChange(this.description, description)) {
            // no change, don't flag as modified
            return;
        }

        setIsModified(true);
        this.description = description;
    }
}
