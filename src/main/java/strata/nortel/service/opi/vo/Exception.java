/*
 * Serializable holder for up to six optional condition objects (anonymous, GAB, generic, PAB, PAB
 * group and presence), each reached through a plain getter and setter. It offers value equality, a
 * matching hash and a readable string over all six. Any field may be null, and nothing in the
 * class sets one field from another. Inside this package the unqualified name Exception resolves
 * to this class rather than java.lang.Exception, so code here that means the standard type must
 * write it fully qualified.
 */
package strata.nortel.service.opi.vo;

import java.io.Serializable;

public class Exception implements Serializable {
  /**
   * Six public string tags for callers; the constant PRESENSE carries the value PRESENCE, so
   * string comparisons must use the value rather than the constant's name.
   */
  public static final String PAB = "PAB";
  public static final String GAB = "GAB";
  public static final String PHONE = "PHONE";
  public static final String ADDRGRP = "ADDRGRP";
  public static final String ANON = "ANON";
  public static final String PRESENSE = "PRESENCE";

  /**
   * All six condition fields start null and may stay null; hashCode, equals and toString each
   * handle null for every field.
   */
  private AnonymousCondition anonymousCondition;
  private GABCondition gabCondition;
  private GenericCondition genericCondition;
  private PABCondition pabCondition;
  private PABGroupCondition pabGroupCondition;
  private PresenceCondition presenceCondition;

  public AnonymousCondition getAnonymousCondition() {
    return anonymousCondition;
  }

  public void setAnonymousCondition(AnonymousCondition anonymousCondition) {
    this.anonymousCondition = anonymousCondition;
  }

  public GABCondition getGabCondition() {
    return gabCondition;
  }

  public void setGabCondition(GABCondition gabCondition) {
    this.gabCondition = gabCondition;
  }

  public GenericCondition getGenericCondition() {
    return genericCondition;
  }

  public void setGenericCondition(GenericCondition genericCondition) {
    this.genericCondition = genericCondition;
  }

  public PABCondition getPabCondition() {
    return pabCondition;
  }

  public void setPabCondition(PABCondition pabCondition) {
    this.pabCondition = pabCondition;
  }

  public PABGroupCondition getPabGroupCondition() {
    return pabGroupCondition;
  }

  public void setPabGroupCondition(PABGroupCondition pabGroupCondition) {
    this.pabGroupCondition = pabGroupCondition;
  }

  public PresenceCondition getPresenceCondition() {
    return presenceCondition;
  }

  public void setPresenceCondition(PresenceCondition presenceCondition) {
    this.presenceCondition = presenceCondition;
  }

  /**
   * Folds the six fields in declaration order with multiplier 31, counting null as 0; with all six
   * null the result runs 1, 31, 961 and so on up to 31^6 = 887503681. Any field added to equals
   * must also be added here, or equal objects could hash differently.
   */
  @Override
  public int hashCode() {
    final int prime = 31;
    int result = 1;
    result =
        prime * result + ((anonymousCondition == null) ? 0 : anonymousCondition.hashCode());
    result = prime * result + ((gabCondition == null) ? 0 : gabCondition.hashCode());
    result = prime * result + ((genericCondition == null) ? 0 : genericCondition.hashCode());
    result = prime * result + ((pabCondition == null) ? 0 : pabCondition.hashCode());
    result =
        prime * result + ((pabGroupCondition == null) ? 0 : pabGroupCondition.hashCode());
    result =
        prime * result + ((presenceCondition == null) ? 0 : presenceCondition.hashCode());
    return result;
  }

  @Override
  public boolean equals(Object obj) {
    if (this == obj) return true;
    if (obj == null) return false;
    // This is an exact class match, so an instance of a subclass is never equal to a plain
    // instance, even with identical fields.
    if (getClass() != obj.getClass()) return false;
    Exception other = (Exception) obj;
    // A field pair matches when both are null or when the field's own equals holds; the first
    // mismatch returns false without checking the rest.
    if (anonymousCondition == null) {
      if (other.anonymousCondition != null) return false;
    } else if (!anonymousCondition.equals(other.anonymousCondition)) return false;
    if (gabCondition == null) {
      if (other.gabCondition != null) return false;
    } else if (!gabCondition.equals(other.gabCondition)) return false;
    if (genericCondition == null) {
      if (other.genericCondition != null) return false;
    } else if (!genericCondition.equals(other.genericCondition)) return false;
    if (pabCondition == null) {
      if (other.pabCondition != null) return false;
    } else if (!pabCondition.equals(other.pabCondition)) return false;
    if (pabGroupCondition == null) {
      if (other.pabGroupCondition != null) return false;
    } else if (!pabGroupCondition.equals(other.pabGroupCondition)) return false;
    if (presenceCondition == null) {
      if (other.presenceCondition != null) return false;
    } else if (!presenceCondition.equals(other.presenceCondition)) return false;
    return true;
  }

  @Override
  public String toString() {
    // Each field is printed through its own toString, and a null field shows as the text null.
    return "Exception [anonymousCondition="
        + anonymousCondition
        + ", gabCondition="
        + gabCondition
        + ", genericCondition="
        + genericCondition
        + ", pabCondition="
        + pabCondition
        + ", pabGroupCondition="
        + pabGroupCondition
        + ", presenceCondition="
        + presenceCondition
        + "]";
  }
}
