package strata.pswitch.voicemail.asvm;

/**
 * The outcome of one XML-RPC call to an ASVM server: result 0 and the returned value, or a
 * negative result with the fault's code and message.
 */
public class ASVMXmlRpcResult
{
	private final Integer result;
	private final Object resultObject;
	private final int errorCode;
	private final String errorMessage;

	public ASVMXmlRpcResult(Object resultObject)
	{
		this.result = Integer.valueOf(0);
		this.resultObject = resultObject;
		this.errorCode = 0;
		this.errorMessage = null;
	}

	public ASVMXmlRpcResult(int errorCode, String errorMessage)
	{
		this.result = Integer.valueOf(-1);
		this.resultObject = null;
		this.errorCode = errorCode;
		this.errorMessage = errorMessage;
	}

	public Integer getResult()
	{
		return result;
	}

	public Object getResultObject()
	{
		return resultObject;
	}

	public Integer getErrorCode()
	{
		return Integer.valueOf(errorCode);
	}

	public String getErrorMessage()
	{
		return errorMessage;
	}
}
