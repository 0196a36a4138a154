package strata.common.service.sa;

import java.io.Serializable;

import strata.common.bo.BOKey;

/**
 * Holds information about an invalidated source of a station action: the
 * source key, the reason (DEACTIVATED or OUTDATED) and an optional corrected
 * source key.
 */
public class SourceInvalidity implements Serializable
{
  /**
   * Reason codes passed to the constructor. The constructor does not check the value.
   */
  public static int DEACTIVATED = 0;
  public static int OUTDATED = 1;

  private BOKey sourceBOKey;

  private BOKey correctedSourceBOKey;

  private int reason;

  public SourceInvalidity(BOKey sourceBOKey, int reason)
  {
    this.sourceBOKey = sourceBOKey;
    this.reason = reason;
  }

  public int getReason()
  {
    return reason;
  }

  public BOKey getSourceBOKey()
  {
    return sourceBOKey;
  }

  /**
   * Optional. getCorrectedBOKey returns null until this is called.
   */
  public void setCorrectedSourceBOKey(BOKey bokey)
  {
    this.correctedSourceBOKey = bokey;
  }

  public BOKey getCorrectedBOKey()
  {
    return correctedSourceBOKey;
  }
}
