package strata.util;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

public class InflaterDeflater 
{
	
	/**
	 * Take a serializable object as input, get byte array out.
	 */
	public byte[] deflate( Serializable s )
	{
		final int INITIAL_BUF_SIZE = 10000;
		
		try
		{
			ByteArrayOutputStream bos = new ByteArrayOutputStream( INITIAL_BUF_SIZE )
			{
				public byte[] toByteArray()
				{
					// past the initial size, return the backing array itself
					// instead of copying it; it may be longer than the data
					if( count > INITIAL_BUF_SIZE )
						return buf;
						
					return super.toByteArray();
				}
			};
			
			GZIPOutputStream gzos = new GZIPOutputStream( bos );
			ObjectOutputStream oos = new ObjectOutputStream( gzos );
			oos.writeObject( s );
			oos.close();
			byte[] ret = bos.toByteArray();
			
			return ret;
		}
		catch( Exception e )
		{
			throw new RuntimeException( e );
		}
	}
	
	/**
	 * Take a byte array as input, return serializable object
	 */
	public Serializable inflate( byte[] input )
	{
		try
		{
			ByteArrayInputStream bis = new ByteArrayInputStream( input );
			GZIPInputStream iis = new GZIPInputStream( bis );
			ObjectInputStream ois = new ObjectInputStream( iis );
			return (Serializable) ois.readObject();
		}
		catch( Exception e )
		{
			e.printStackTrace();
			throw new RuntimeException( e.getMessage() );
		}
	}
}
