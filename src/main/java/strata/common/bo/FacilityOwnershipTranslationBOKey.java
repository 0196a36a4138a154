/*
 * Key for a facility ownership translation: translationSid is 0 by default, or the given value,
 * stored as passed.
 */
package strata.common.bo;

public class FacilityOwnershipTranslationBOKey extends BOKey {

    static final long serialVersionUID = -7690895321781974702L;

    public FacilityOwnershipTranslationBOKey() {

        this.translationSid = new Integer(0);
    }

    public FacilityOwnershipTranslationBOKey(Integer sid) {

        this.translationSid = sid;
    }

    public Integer translationSid;
}
