/*
 * Wraps a Serializable as bytes compressed by one shared InflaterDeflater and keeps its class
 * name, so the wrapper can be described without inflating. For a RowDataStore, the dataSource is
 * detached before compression and reattached to the inflated copy, so it never sits in the
 * compressed bytes. The object that was passed in is left with a null dataSource.
 */
package strata.common.service.session;

import java.io.Serializable;

import strata.common.service.vtable.rowdata.RowDataSource;
import strata.common.service.vtable.rowdata.RowDataStore;
import strata.util.InflaterDeflater;

public class CompressedSerializable implements java.io.Serializable
{
    static final long serialVersionUID = -9036656429463455987L;

    private static final InflaterDeflater inflaterDeflater = new InflaterDeflater();

    private String serializedClassName;

    private byte[] compressedContent;

    private RowDataSource rowDataSource;

    public CompressedSerializable(Serializable serializable)
    {
        serializedClassName = serializable.getClass().getName();

        if (serializable instanceof RowDataStore)
        {
            // The rowDataSource is kept in this wrapper instead of in the
            // compressed content; getUncompressedSerializable() puts it back.
            RowDataStore rds = (RowDataStore) serializable;
            rowDataSource = rds.dataSource;
            rds.dataSource = null;
        }

        compressedContent = inflaterDeflater.deflate(serializable);
    }

    public Serializable getUncompressedSerializable()
    {
        Serializable ret = inflaterDeflater
                        .inflate(compressedContent);

        // Only a RowDataStore result gets the stored source back; for other types rowDataSource is
        // null and nothing changes.
        if (ret instanceof RowDataStore)
        {
            ((RowDataStore) ret).dataSource = rowDataSource;
        }

        return ret;
    }

    public String getSerializedClassName()
    {
        return serializedClassName;
    }

    public String toString()
    {
        return "Compressed " + serializedClassName;
    }
}
