package strata.common.service.jnlp.dev;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import strata.common.service.jnlp.FileContents;

/**
 * FileContents of a local file. The maximum length is only recorded: it is 0 for a file that
 * was not given one, and is not enforced on writes.
 */
public class DevFileContents implements FileContents
{
	private File _file;
	private long _maxLength;

	public DevFileContents(File file)
	{
		this(file, 0);
	}

	public DevFileContents(File file, long maxLength)
	{
		_file = file;
		_maxLength = maxLength;
	}

	public String getName() throws IOException
	{
		return _file.getName();
	}

	public boolean canRead() throws IOException
	{
		return _file.canRead();
	}

	public boolean canWrite() throws IOException
	{
		return _file.exists() ? _file.canWrite() : _file.getAbsoluteFile().getParentFile().canWrite();
	}

	public long getLength() throws IOException
	{
		return _file.length();
	}

	public long getMaxLength() throws IOException
	{
		return _maxLength;
	}

	public long setMaxLength(long maxsize) throws IOException
	{
		_maxLength = maxsize;
		return _maxLength;
	}

	public InputStream getInputStream() throws IOException
	{
		return new FileInputStream(_file);
	}

	/**
	 * With overwrite false, what is written is added at the end of the file.
	 */
	public OutputStream getOutputStream(boolean overwrite) throws IOException
	{
		return new FileOutputStream(_file, !overwrite);
	}
}
