/*
 * Measures how large an object becomes when Java-serialized, both raw and gzipped, and tallies the
 * classes written. The constructor does the whole measurement once. The object passes through an
 * ObjectOutputStream subclass into a byte counter, then a GZIP stream, then a second counter that
 * keeps no bytes. The getters only read the results.
 */
package strata.util;

import java.io.IOException;
import java.io.ObjectOutputStream;
import java.io.OutputStream;
import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;
import java.util.zip.GZIPOutputStream;

import strata.common.service.session.CompressedSerializable;
import strata.common.service.vtable.rowdata.RowDataSource;
import strata.common.service.vtable.rowdata.RowDataStore;

public class SerializableAnalyzer
{
	private int gzippedSize;
	private int uncompressedSize;
	/**
	 * Maps a class name to an Integer count of the objects of that class passed to replaceObject.
	 */
	private Map classCountMap = new HashMap();

	private class MyObjectOutputStream extends ObjectOutputStream
	{
		/**
		 * This only counts: it returns the object it was given, so the serialized bytes are
		 * unchanged.
		 */
		protected Object replaceObject(Object obj) throws IOException
		{
			Integer count = (Integer) classCountMap
					.get(obj.getClass().getName());
			int intCount = 0;
			if (count != null)
			{
				intCount = count.intValue();
			}
			intCount++;
			count = new Integer(intCount);
			classCountMap.put(obj.getClass().getName(), count);
			return obj;
		}

		public MyObjectOutputStream(OutputStream out) throws IOException
		{
			super(out);
			// Without this call the stream never invokes replaceObject, and the map stays empty.
			enableReplaceObject(true);
		}

	}

	private static class ByteCountingOutputStream extends OutputStream
	{
		/**
		 * With no target, every write is counted and then dropped, which is how the gzipped size
		 * is measured.
		 */
		ByteCountingOutputStream()
		{}

		ByteCountingOutputStream(OutputStream out)
		{
			this.out = out;
		}

		OutputStream out;

		public void close() throws IOException
		{
			if (out != null)
			{
				out.close();
			}
		}

		public void flush() throws IOException
		{
			if (out != null)
			{
				out.flush();
			}
		}

		public void write(byte[] b, int off, int len) throws IOException
		{
			byteCount += len;
			if (out != null)
			{
				out.write(b, off, len);
			}
		}

		public void write(byte[] b) throws IOException
		{
			byteCount += b.length;
			if (out != null)
			{
				out.write(b);
			}
		}

		int byteCount;

		public void write(int b) throws IOException
		{
			byteCount += 1;
			if (out != null)
			{
				out.write(b);
			}
		}

		public int getByteCount()
		{
			return byteCount;
		}

	}

	public SerializableAnalyzer(Serializable serializable)
	{
		if (serializable == null)
		{
			// A null argument leaves both sizes at 0 and the map empty.
			return;
		}
		if (serializable instanceof CompressedSerializable)
		{
			serializable = ((CompressedSerializable) serializable)
					.getUncompressedSerializable();
		}
		RowDataSource ds = null;
		RowDataStore rds = null;
		try
		{
			// The data source is detached while writing, so it is left out of the sizes and
			// counts. The finally block restores it, even on failure.
			if (serializable instanceof RowDataStore)
			{
				rds = (RowDataStore) serializable;
				ds = rds.dataSource;
				rds.dataSource = null;
			}
			ByteCountingOutputStream gzbcos = new ByteCountingOutputStream();
			GZIPOutputStream gzos = new GZIPOutputStream(gzbcos);
			ByteCountingOutputStream unzbcos = new ByteCountingOutputStream(
					gzos);

			ObjectOutputStream oos = new MyObjectOutputStream(unzbcos);
			oos.writeObject(serializable);
			oos.flush();
			// Closing writes the GZIP trailer, so the sizes are read only after this.
			oos.close();
			gzippedSize = gzbcos.getByteCount();
			uncompressedSize = unzbcos.getByteCount();

		} catch (Exception e)
		{
			e.printStackTrace();
			// Any failure is rethrown as an unchecked exception that carries only the original
			// message.
			throw new RuntimeException(e.getMessage());
		} finally
		{
			if (rds != null)
			{
				rds.dataSource = ds;
			}
		}
	}

	/**
	 * @return Returns the gzippedSize.
	 */
	public int getGzippedSize()
	{
		return gzippedSize;
	}

	/**
	 * @return Returns the uncompressedSize.
	 */
	public int getUncompressedSize()
	{
		return uncompressedSize;
	}

	/**
	 * @return Returns the classCountMap.
	 */
	public Map getClassCountMap()
	{
		return classCountMap;
	}

}
