/*
 * Key for a transaction log entry, holding an int SID that setBoKey overwrites in place.
 */
package strata.common.bo;

public class TransactionLogBOKey extends BOKey
{
	static final long serialVersionUID = 1122426194784557369L;
	public int transactionLogSID;

	public int getSID()
	{
		return this.transactionLogSID;
	}
	public void setBoKey(int transactionLogSID)
	{
		this.transactionLogSID = transactionLogSID;
	}
}
