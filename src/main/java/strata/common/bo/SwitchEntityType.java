package strata.common.bo;

/**
 * A kind of switch entity (customer group, translation, trunk group...) that a switch type offers,
 * keyed by entity type and switch type code. The type is also its name. discoverJobName names the
 * AbstractSwitchEntityPersister class that discovers entities of this type on a switch, or is null
 * when there is none.
 */
public class SwitchEntityType extends BO {

    static final long serialVersionUID = 1L;

    public String discoverJobName;

    public SwitchEntityType() {
        setBOKey(new SwitchEntityTypeBOKey());
    }

    public SwitchEntityType(SwitchEntityTypeBOKey key) {
        setBOKey(key);
    }

    public SwitchEntityTypeBOKey getKey() {
        return (SwitchEntityTypeBOKey) getBOKey();
    }

    public String getName() {
        return getKey().getType();
    }

    public String getDiscoverJobName() {
        return discoverJobName;
    }
}
