package strata.common.bo;

/**
 * BO key for the profile class.
 */
public class ProfileBOKey extends BOKey {
	static final long serialVersionUID = 7146688219384563175L;

	/**
	 * Create an empty BO key.
	 */
	public ProfileBOKey() {
	}

	/**
	 * Create a new BO key for the given profile.
	 */
	public ProfileBOKey(String pkProfile) {
		this.pkProfile = pkProfile;
	}

	/**
	 * Profile key as a string; null when the key is built with the empty constructor.
	 */
	public String pkProfile;
}
