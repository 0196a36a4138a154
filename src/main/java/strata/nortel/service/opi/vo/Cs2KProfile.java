package strata.nortel.service.opi.vo;

/**
 * A CS2K interop profile of an A2, as the interop profile service lists it: known by its name.
 */
public class Cs2KProfile {
    private String name;

    public Cs2KProfile() {
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
