package strata.util;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.zip.DataFormatException;
import java.util.zip.GZIPInputStream;
import java.util.zip.Inflater;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import strata.common.Config;
import strata.common.service.log.Log;

public class FileUtil 
{
    private static final int READ_BUFFER_SIZE = 50000;
    private static Object fileLock = new Object();
    
    /**
     * Get the File handle for a file in the same directory as the provided marker file.
     * @param markerFile absolute path to a zero length file, most likely found in
     *                   the target directory.  This is used to find the class loader's
     *                   target directory.
     * @param path path relative to the directory containg <code>markerFile</code>
     * @return the named file
     */
    public static File getFileRelativeToMarker(String markerFile, String path) throws FileNotFoundException
    {
        URL properties = FileUtil.class.getResource(markerFile);
        if (properties == null) 
        {
            throw new FileNotFoundException("Can't find file [" + markerFile + "] relative to classpath.");
        }
        File parentDirectory;
        try
        {
            parentDirectory = new File(properties.toURI()).getParentFile();
        }
        catch (Exception e)
        {
            parentDirectory = new File(properties.getFile()).getParentFile();
        }
        File inFile = new File(parentDirectory, path);
        
        if (!inFile.getParentFile().exists())
        {
            inFile.getParentFile().mkdirs();
        }
        
        return inFile;
    }
    
    /**
     * Get the File handle for a file in the etc directory. Assuming /etc is in the classpath.
     * 
     * @param path Relative path under /etc.
     * @return the named file
     */
    public static File getFileRelativeToEtc(String path) throws FileNotFoundException 
    {
        return getFileRelativeToMarker("/etc/etc.properties", path);
    }
    
    /**
     * Get the InputStream for a path (with or without leading slash) under /etc in the classpath.
     * Important: Note that it will try to get the resource using the classloader, so the resource has to belong to the classpath.
     * 
     * @param path Path to the resource under /etc
     * @return an input stream on the named resource
     */
    public static InputStream getInputStreamEtc(String path) throws IOException
    {
    	if (path != null && path.trim().length() > 1 && !path.substring(0, 1).equals("/"))
    	{
    		path = "/" + path;
    	}
    	String fullPath = "/etc" + path;
    	
    	URL url = FileUtil.class.getResource("/etc" + path);
    	
    	if (url == null) 
    	{
    		throw new IOException("File not found as Resource" + fullPath);
    	}
    	URLConnection conn = url.openConnection();
    	
    	return conn.getInputStream();
    }
    
    ///
    /// Object Persistence Methods
    ///
    
    /** 
     * Read a serialized Java object from a file.
     *
     * @param fileName a path and name relative to the directory of <code>/etc/etc.properties</code>
     * @return the object that was read
     */
    public static Object readObjectEtc(String fileName) throws IOException, ClassNotFoundException 
    {
        ObjectInputStream ois = null;
        try
        {
            // Synchronize the file access.
            
            synchronized (fileLock) 
            {
            
                URL url = FileUtil.class.getResource("/etc" + fileName);
                if (url == null) throw new IOException("File not found as Resource");
                URLConnection conn = url.openConnection();
                long len = conn.getContentLength();
                
                
                // We'll use a buffer size 1/10th the file size, but no bigger
                // than the read buffer size constant and at least one byte.
                
                long bufSize = len / 10;
                
                if (bufSize > READ_BUFFER_SIZE)
                {
                    bufSize = READ_BUFFER_SIZE;
                }
                if (bufSize < 1)
                {
                    bufSize = 1;
                }
                
                InputStream in = conn.getInputStream();
                BufferedInputStream istr = new BufferedInputStream(in, (int) bufSize);
                ois = new ObjectInputStream(istr);
                Object ret = ois.readObject();
                return ret;
            }
        }
        catch (IOException e) 
        {
            throw e;
        }
        finally 
        {
            if (ois != null) ois.close();
        }
    }
    
    /** 
     * Write a serializable object to a file relative to the particular
     * marker file which also implies which target directory the file 
     * will be written to.  For now, we assume that it will appear in the
     * /etc target directory.
     *
     * @param obj the object to persist
     * @param fileName a file name relative to <code>/etc/etc.properties</code>
     */
    public static void writeObjectEtc(Object obj, String fileName) throws IOException 
    {
        ObjectOutputStream out = null;
        try 
        {
            // Synchronize the object file access.
            
            synchronized (fileLock) 
            {
                File file = getFileRelativeToEtc(fileName);
                FileOutputStream fos = new FileOutputStream(file);
                BufferedOutputStream bos = new BufferedOutputStream(fos);
                out = new ObjectOutputStream(bos);
                
                out.writeObject(obj);
                out.flush();
            }
        }
        finally 
        {
            if (out != null) out.close();
        }
    }
    /**
     * Copies the contents of one file to another, equivalent to the command-line operation cat infile > outfile
     * @param inPath Input file path
     * @param outPath Output file path
     * @throws IOException
     */
    public static void copyFile(String inPath, String outPath) throws IOException
    {
        FileInputStream in = new FileInputStream(inPath);
        writeStream(in, outPath);
    }
    /**
     * Copies the contents of an input stream to file, equivalent to the command-line operation cat instream > outfile
     * @param inStream Input stream
     * @param outPath Output file path
     * @throws IOException
     */
    public static void writeStream(InputStream inStream, String outPath) throws IOException
    {
        InputStreamReader in = new InputStreamReader(inStream);
        FileWriter out = new FileWriter(new File(outPath));
        int c;
        while ((c = in.read()) != -1)
          out.write(c);

        in.close();
        out.close();
    }
    
    public static Object readObjectFromEtc(String name) throws IOException, ClassNotFoundException
    {
        ObjectInputStream objectIn = null;
        synchronized (fileLock)
        {
            try
            {
                File file = getFileRelativeToEtc(name);
                InputStream in = new FileInputStream(file);
                InputStream inBuffer = new BufferedInputStream(in);
                objectIn = new ObjectInputStream(inBuffer);
                Object o = objectIn.readObject();
                return o;
            }
            finally
            {
                try
                {
                    if (objectIn != null) objectIn.close();
                }
                catch (IOException e)
                {
                    e.printStackTrace();
                }
            }
        }
    }
    
    /**
     * Delete any regular file from a given directory.<br>
     * An IOException will be thrown if some file couldn't be deleted, but the operation would be executed on all files anyway.
     * 
     * @param dir A File pointing to a directory.
     */
    public static void clearDirectory (File dir) throws IOException
    {
        boolean deleteFailed = false;
        if (dir != null && dir.isDirectory())
        {
            String[] filenames = dir.list();
            for (int i=0; i < filenames.length; i++)
            {
                File f = new File (dir.getAbsolutePath()+File.separator+filenames[i]);
                if (!f.isDirectory())
                {
                    try 
                    {
                        if (!f.delete())
                        {
                            // File exists but deletion was rejected by OS
                            Log.error("Unable to delete file "+f+", reason unknown.");
                        }
                    }
                    catch (SecurityException e)
                    {
                        Log.error(e, "Unable to delete file "+filenames[i]);
                        deleteFailed = true;
                    }
                }
            }
            if (deleteFailed)
            {
                throw new IOException("Not all files deleted from "+dir.getAbsolutePath());
            }
        }
    }
    
    /**
     * Gets the base name of the given File's name, without extension.
     * @param file Some File whose name base to evaluate.
     * @return The base name of it's name, without extension.
     */
    public static String baseName(File file)
    {
        return baseName(file.getName());
    }
    
    /**
     * Gets the base name of the given File's name, without extension.
     * @param fileName Some file name whose base to evaluate.
     * @return The base name of given File's name, without extension.
     */
    public static String baseName(String fileName)
    {
        int extensionIndex = fileName.lastIndexOf('.');
        if (extensionIndex!=-1)
        {
            return fileName.substring(0, extensionIndex);
        }
        else return fileName;
    }
    
    /**
     * Gets the extension of the given file name, including the dot.
     * @param fileName Some file name whose extension to evaluate.
     * @return The extension of given file name, or the whole name if it has no extension.
     */
    public static String extension(String fileName)
    {
        int extensionIndex = fileName.lastIndexOf('.');
        if (extensionIndex!=-1)
        {
            return fileName.substring(extensionIndex);
        }
        else return fileName;
    }
    
    /**
     * Uncompress the given GZIP filename as sourceFileName to target.
     * @param sourceFileName
     * @param targetName A directory: Create a new file with same base name as sourceFileName in target directory.<br>
     * Not a directory: Uncompress and save as target File.
     * @throws IOException If file couldn't be decompressed.
     */
    public static File gunzip(String sourceFileName, String targetName) throws IOException
    {
        int bytes=0;
        byte[] gzBuffer=new byte[10000];
        File sourceFile=new File(sourceFileName);    
        GZIPInputStream gzStream = new GZIPInputStream(new FileInputStream(sourceFile));
        String targetFileName=null;
        File targetFile=new File(targetName); 
        if (targetFile.isDirectory())
        {
            String sourceFileBaseName=baseName(sourceFile);
            targetFileName=targetFile.getAbsolutePath()+File.separator+sourceFileBaseName;
        }
        else targetFileName=targetName;        
        FileOutputStream oStream = new FileOutputStream(new File(targetFileName));               
        
        while( (bytes = gzStream.read( gzBuffer, 0, 512 )) != -1 )
        {
            oStream.write( gzBuffer, 0, bytes );
        }
        
        return new File(targetFileName);
    }
    
    public static boolean deleteObjectEtc(String fileName) throws IOException
    {
        File fileToDel = getFileRelativeToEtc(fileName);
        boolean result = false;
        if (fileToDel.exists())
        {
            result = fileToDel.delete();
        }
        return result;
    }

    /**
     * @return The system temporary directory.
     * @throws FileNotFoundException
     *             if the temp directory can't be found.
     */
    public static String getTempDirectory() throws FileNotFoundException
    {
        // gets temp directory set in global config if available

        String tempDir = Config.getProperty("TMPDIR");
        if (tempDir != null) return tempDir;

        // otherwise it assumes a tmp directory near /etc (this could be an /etc
        // symbolic link under the workspace for instance)

        File tempDirFile = getFileRelativeToMarker("/files/tmp/tmp.properties",
                "tmp.properties");
        return tempDirFile.getParentFile().getAbsolutePath();
    }
    
    /**
     * Tell if two Files are equivalent, checking the file length and the actual contents.
     * 
     * @param file1 The first file to compare.
     * @param file2 The second file to compare.
     * @return True if they have the same file length and contents, False otherwise.
     */
    public static boolean filesEqual(File file1, File file2) throws IOException
    {
        if (file1.equals(file2))
        {
            return true;
        }
        if (file1.length() != file2.length()) return false;

        InputStream in1 = new FileInputStream(file1);
        InputStream in2 = new FileInputStream(file2);

        final int BUFF_SIZE = 65536;
        byte buf1[] = new byte[BUFF_SIZE];
        byte buf2[] = new byte[BUFF_SIZE];
        int bytesRead2;

        // compare each chunk of both inputStreams until there is a difference,
        // or one input stream has no more bytes to read, or both do not have
        // any more
        while (in1.read(buf1) > -1)
        {
            bytesRead2 = in2.read(buf2);
            for (int i = 0; i < bytesRead2; i++)
            {
                if (buf1[i] != buf2[i]) return false;
            }
        }
        in1.close();
        in2.close();
        return true;
    }
    
    /**
     * Extract all entries of a zip file into a destination directory.
     * @param zipFile path of the zip file
     * @param destDir directory to extract into, created if missing
     * @throws IOException
     */
    public static void unzip(String zipFile, String destDir) throws IOException
    {
        InputStream in;
        ZipInputStream zin;
        in = new BufferedInputStream(new FileInputStream(zipFile));
        zin = new ZipInputStream(in);
        try
        {
            ZipEntry e;
            while ((e = zin.getNextEntry()) != null)
            {
                // create Destination directory if it doesn't exist
                File destDirFl = new File (destDir);
                if (!destDirFl.exists()) 
                {
                    if (!destDirFl.mkdir()) 
                    {
                        throw new IOException("Cannot create Destination directory.");
                    }
                }
                String outFile = destDir + File.separator +e.getName();
                // reject entries that would be written outside the destination directory
                if (!new File(outFile).getCanonicalPath().startsWith(destDirFl.getCanonicalPath() + File.separator))
                {
                    throw new IOException("Entry is outside of the destination directory: " + e.getName());
                }
                FileOutputStream out = new FileOutputStream(outFile);
                try
                {
                    byte[] b = new byte[512];
                    int len = 0;
                    while ((len = zin.read(b)) != -1)
                    {
                        out.write(b, 0, len);
                    }

                }
                finally
                {
                    if (out != null)
                    {
                        try
                        {
                            out.close();
                        }
                        catch (Exception e2)
                        {
                        }
                    }
                }
            }
        }
        finally
        {
            if (zin != null)
            {
                try
                {
                    zin.close();
                }
                catch (Exception e)
                {
                }
            }
        }

    }

    public static byte[] deCompressDataToZip(byte[] dataIn) throws Exception
    {
        // Decompress the bytes
        Inflater decompressor = new Inflater();
        decompressor.setInput(dataIn);

        // Create an expandable byte array to hold the decompressed data
        ByteArrayOutputStream bos = new ByteArrayOutputStream(dataIn.length);

        // Decompress the data
        byte[] buf = new byte[1024];
        while (!decompressor.finished())
        {
            try
            {
                int count = decompressor.inflate(buf);
                bos.write(buf, 0, count);
                // stop on truncated input instead of looping forever
                if (count == 0 && (decompressor.needsInput() || decompressor.needsDictionary()))
                {
                    break;
                }
            }
            catch (DataFormatException dfe)
            {
                Log.error(dfe);
                throw dfe;
            }
        }

        // get the bytes
        byte[] vmData = bos.toByteArray();

        bos.close();
        return vmData;
    }
}
