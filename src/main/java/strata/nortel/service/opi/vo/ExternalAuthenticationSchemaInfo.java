/*
 * Carries an LDAP DN plus a SIP user name and password, and checks them before use. The
 * no-argument constructor fills in placeholder text, the three-argument one takes the values as
 * given, and setters replace them one at a time. validate gathers every empty or over-length field
 * into one localized ValidationException message instead of stopping at the first problem. equals,
 * hashCode and toString cover all three fields.
 */
package strata.nortel.service.opi.vo;

import java.io.Serializable;

import strata.common.service.resource.ResourceManager;
import strata.util.StringUtil;
import strata.util.ValidationException;

public class ExternalAuthenticationSchemaInfo implements Serializable
{
  /**
   * Fixed serialization version identifier; deserialization compares it with the sender's value
   * and rejects a mismatch.
   */
  static final long serialVersionUID = 8233112752105986763L;
  private String ldapDn = null;
  private String sipUsername = null;
  private String sipPassword = null;

  public ExternalAuthenticationSchemaInfo()
  {
    // The placeholder values are non-empty and far shorter than the length limits that validate
    // enforces.
    this.ldapDn = "dn";
    this.sipUsername = "sip username";
    this.sipPassword = "sip password";
  }

  public ExternalAuthenticationSchemaInfo(String _ldapDn,
                                        String _sipUsername, 
                                        String _sipPassword) 
  {
        ldapDn = _ldapDn;
        sipUsername = _sipUsername;
        sipPassword = _sipPassword;
  }

  public String getLdapDN () {
      return ldapDn;
  }

  public void setLdapDN (String ldapDn) {
      this.ldapDn = ldapDn;
  }

  public String getSipUsername () {
      return sipUsername;
  }

  public void setSipUsername (String sipUsername) {
      this.sipUsername = sipUsername;
  }

    public String getSipPassword () {
        return sipPassword;
    }

  public void setSipPassword (String sipPassword) {
      this.sipPassword = sipPassword;
  }

	@Override
	public int hashCode()
	{
		final int prime = 31;
		int result = 1;
		// The hash order is ldapDn, sipPassword, sipUsername, the same order that equals checks;
		// with all three null the result is 31^3 = 29791.
		result = prime * result + ((ldapDn == null) ? 0 : ldapDn.hashCode());
		result =
				prime * result + ((sipPassword == null) ? 0 : sipPassword.hashCode());
		result =
				prime * result + ((sipUsername == null) ? 0 : sipUsername.hashCode());
		return result;
	}

	@Override
	public boolean equals(Object obj)
	{
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		// The exact class comparison means subclasses never compare equal to this class.
		if (getClass() != obj.getClass())
			return false;
		ExternalAuthenticationSchemaInfo other = (ExternalAuthenticationSchemaInfo) obj;
		if (ldapDn == null)
		{
			if (other.ldapDn != null)
				return false;
		}
		else if (!ldapDn.equals(other.ldapDn))
			return false;
		if (sipPassword == null)
		{
			if (other.sipPassword != null)
				return false;
		}
		else if (!sipPassword.equals(other.sipPassword))
			return false;
		if (sipUsername == null)
		{
			if (other.sipUsername != null)
				return false;
		}
		else if (!sipUsername.equals(other.sipUsername))
			return false;
		return true;
	}

	@Override
	public String toString()
	{
		return "ExternalAuthenticationSchemaInfo [ldapDn=" +
				ldapDn +
				", sipUsername=" +
				sipUsername +
				", sipPassword=" +
				sipPassword +
				"]";
	}

  /*****************************************************************************
	 * Validate the DN, SIP user name and SIP password
	 * 
	 * @exception ValidationException
	 */

  public void validate() throws ValidationException
  {
    // Collects one space-prefixed resource message per bad field, at most one per field, because
    // each empty check and its length check are exclusive.
    StringBuffer invalidDataFieldsMessages = new StringBuffer();

    // An empty DN adds the required message and skips the length check; otherwise more than 256
    // characters fails, so exactly 256 is still accepted.
    if (StringUtil.isEmpty(ldapDn))
      invalidDataFieldsMessages
          .append(" " + ResourceManager.getString(this, "requiresLdapDN"));
    else if (ldapDn.length() > 256)
      invalidDataFieldsMessages
          .append(" " + ResourceManager.getString(this, "maxLengthLdapDN"));

    // The user name follows the same pattern with a 129-character limit; for example, 130
    // characters adds the maxLengthUsername message.
    if (StringUtil.isEmpty(sipUsername))
      invalidDataFieldsMessages
          .append(" " + ResourceManager.getString(this, "requiresUserName"));
    else if (sipUsername.length() > 129)
      invalidDataFieldsMessages
          .append(" " + ResourceManager.getString(this, "maxLengthUsername"));

    // The password follows the same pattern with a 200-character limit.
    if (StringUtil.isEmpty(sipPassword))
      invalidDataFieldsMessages
          .append(" " + ResourceManager.getString(this, "requiresPassword"));
    else if (sipPassword.length() > 200)
      invalidDataFieldsMessages
          .append(" " + ResourceManager.getString(this, "maxLengthPassword"));

    // The exception is thrown only after all three checks, so a 300-character DN and an empty
    // password give the invalidData text followed by both field messages, each led by a space.
    if (invalidDataFieldsMessages.length() > 0)
    {
      ValidationException exception = new ValidationException(
          ResourceManager.getString(this, "invalidData") + 
          invalidDataFieldsMessages.toString());
      
      throw exception;
    }
  }
}
