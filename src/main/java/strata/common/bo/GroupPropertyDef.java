/*
 * Describes one property of a group type, selected by switch type, group type and property code in
 * its key, and answers most queries by delegating to a FeatureProperty found through
 * SwitchTypeManager and cached on first use. Description, abbreviation and name fall back to the
 * property code when no delegate is found. Sequence, type code, package ID and default value
 * prefer locally held fields and consult the delegate only when those are unset, while the type
 * prefers the delegate. Setters write through to the delegate, not to the local fields, so they
 * need a delegate to exist.
 */
package strata.common.bo;

import java.util.Comparator;

import strata.common.service.log.Log;
import strata.common.service.propertytype.PropertyTypeManager;
import strata.common.service.switchtype.SwitchTypeManager;
import strata.util.PropertyDef;
import strata.util.PropertyTypeException;
import strata.util.SequenceComparator;
import strata.util.SequenceNumbered;
import strata.util.StringUtil;

public class GroupPropertyDef extends BO implements PropertyDef, SequenceNumbered {

    static final long serialVersionUID = 7432543761784199067L;

    static final Comparator SEQUENCE_COMPARATOR = SequenceComparator.DEFAULT;

    /*
     * Cached FeatureProperty this definition delegates to, looked up lazily
     * through the SwitchTypeManager.
     */
    private strata.pswitch.FeatureProperty delegate;

    public Integer sequence;

    public String propertyTypeCode;

    public strata.util.PropertyType propertyType;

    public Integer propertyTypePkgSid;

    public String defaultValue;

    public GroupPropertyDef() {
        // The key must be in place before any getter runs, because getKey casts the BO key and
        // every delegate lookup reads its three codes.
        setBOKey(new GroupPropertyDefBOKey());
    }

    public strata.pswitch.FeatureProperty getDelegate() {
        if (delegate != null) {
            return delegate;
        }
        // Only a non-null result stays cached; when the feature has no such property, delegate
        // stays null and the next call repeats the lookup.
        return delegate = SwitchTypeManager.getFeature(getKey().switchTypeCode, getKey().groupTypeCode)
                .getProperty(getKey().groupPropertyCode);
    }

    public String getDescription() {
        // Without a delegate the raw property code doubles as the description, so callers always
        // get a non-null label when the code is set.
        if (getDelegate() == null) {
            return getKey().groupPropertyCode;
        }
        return getDelegate().getDescription();
    }

    public String getAbbreviation() {
        if (getDelegate() == null) {
            return getKey().groupPropertyCode;
        }
        return getDelegate().getAbbreviation();
    }

    public GroupPropertyDefBOKey getKey() {
        return (GroupPropertyDefBOKey) getBOKey();
    }

    public String toString() {
        return "GroupPropertyDef: " + getKey().groupPropertyCode;
    }

    public void setDefaultValue(String value) {
        try {
            // A PropertyTypeException from the delegate is logged and swallowed, so callers see no
            // failure. The local defaultValue field is not touched, so a non-empty cached value
            // keeps winning in getDefaultValue.
            getDelegate().setDefaultValue(value);
        } catch (PropertyTypeException e) {
            Log.error(e);
        }
    }

    public String getDefaultValue() {
        // Check cache first.
        if (!StringUtil.isEmpty(defaultValue)) {
            return defaultValue;
        }
        // If the cache does not have a value, we'll do this the
        // expensive way.
        if (getDelegate() == null) {
            // Neither a cached value nor a delegate exists, so an empty string stands in rather
            // than null.
            return "";
        }
        return getDelegate().getDefaultValue();
    }

    public void setName(String name) {
        getDelegate().setName(name);
    }

    public String getName() {
        if (getDelegate() == null) {
            return getKey().groupPropertyCode;
        }
        return getDelegate().getName();
    }

    public strata.util.PropertyType getType() {
        if (getDelegate() != null) {
            // Keeps property type and delegate in synch
            return getDelegate().getType();
        }
        // The local type is resolved once from the package SID and type code and then reused on
        // later calls.
        if (propertyType == null) {
            propertyType = PropertyTypeManager.getType(propertyTypePkgSid, propertyTypeCode);
        }
        return propertyType;
    }

    public void setType(strata.util.PropertyType propertyType) {
        getDelegate().setType(propertyType);
    }

    public String getPropertyTypeCode() {
        // A locally set type code takes precedence over the delegate's.
        if (propertyTypeCode != null) {
            return propertyTypeCode;
        }
        return getDelegate().getPropertyTypeCode();
    }

    public int getPropertyTypePackageID() {
        if (propertyTypePkgSid != null) {
            return propertyTypePkgSid.intValue();
        }
        return getDelegate().getPropertyTypePackageID();
    }

    public Integer getSequence() {
        // A locally set sequence takes precedence; otherwise the delegate's sequence is used for
        // ordering.
        if (sequence != null) {
            return sequence;
        }
        return getDelegate().getSequence();
    }

}
