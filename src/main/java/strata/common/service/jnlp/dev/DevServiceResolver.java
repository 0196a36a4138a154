/*
 * Each lookup method returns a service instance made when the resolver is built, so every caller
 * of one resolver shares the same services. The file services share createChooser and copy. The
 * persistence service maps each URL to a file under MUFFIN_DIR and keeps that entry's tag as one
 * digit in a sibling file. Every dialog and print dialog opens with no parent window.
 */
package strata.common.service.jnlp.dev;

import java.awt.Desktop;
import java.awt.Toolkit;
import java.awt.datatransfer.Transferable;
import java.awt.print.PageFormat;
import java.awt.print.Pageable;
import java.awt.print.PrinterException;
import java.awt.print.PrinterJob;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JFileChooser;
import javax.swing.filechooser.FileNameExtensionFilter;

import strata.common.Config;
import strata.common.service.jnlp.BasicService;
import strata.common.service.jnlp.ClipboardService;
import strata.common.service.jnlp.FileContents;
import strata.common.service.jnlp.FileOpenService;
import strata.common.service.jnlp.FileSaveService;
import strata.common.service.jnlp.PersistenceService;
import strata.common.service.jnlp.PrintService;
import strata.common.service.jnlp.spi.ServiceResolver;
import strata.common.service.log.Log;

/**
 * The services for a client that no JNLP client started: the desktop browser, the system
 * clipboard, file choosers, the default printer, and a persistence store in the folder
 * .c3c/muffins of the user's home (one file per URL, its tag in a ".tag" file beside it).
 * The codebase is the WEB_CODEBASE setting.
 */
public class DevServiceResolver implements ServiceResolver
{
	/**
	 * This is read once, when the class loads, from the user.home property; folders under it are
	 * created only when create needs them.
	 */
	private static final File MUFFIN_DIR = new File(System.getProperty("user.home"), ".c3c" + File.separator + "muffins");

	/**
	 * Each field holds the single instance that its lookup method returns.
	 */
	private BasicService _basic = new DevBasicService();
	private ClipboardService _clipboard = new DevClipboardService();
	private FileOpenService _fileOpen = new DevFileOpenService();
	private FileSaveService _fileSave = new DevFileSaveService();
	private PersistenceService _persistence = new DevPersistenceService();
	private PrintService _print = new DevPrintService();

	public BasicService lookupBasicService()
	{
		return _basic;
	}

	public ClipboardService lookupClipboardService()
	{
		return _clipboard;
	}

	public FileOpenService lookupFileOpenService()
	{
		return _fileOpen;
	}

	public FileSaveService lookupFileSaveService()
	{
		return _fileSave;
	}

	public PrintService lookupPrintService()
	{
		return _print;
	}

	public PersistenceService lookupPersistenceService()
	{
		return _persistence;
	}

	/**
	 * A chooser that starts in the hinted folder (when it exists) and shows the given extensions.
	 */
	static JFileChooser createChooser(String pathHint, String[] extensions)
	{
		// A null hint makes the chooser open in its default folder.
		JFileChooser chooser = new JFileChooser(pathHint);
		if (extensions != null && extensions.length > 0)
		{
			String[] exts = new String[extensions.length];
			for (int i = 0; i < exts.length; i++)
				exts[i] = extensions[i].startsWith(".") ? extensions[i].substring(1) : extensions[i];
			chooser.setFileFilter(new FileNameExtensionFilter(String.join(", ", exts), exts));
		}
		return chooser;
	}

	/**
	 * Copies until the end of the stream and closes out even when a read or write throws; in is
	 * left open for the caller.
	 */
	static void copy(InputStream in, OutputStream out) throws IOException
	{
		try
		{
			byte[] buffer = new byte[8192];
			int n;
			while ((n = in.read(buffer)) != -1)
				out.write(buffer, 0, n);
		}
		finally
		{
			out.close();
		}
	}

	static class DevBasicService implements BasicService
	{
		public boolean showDocument(URL url)
		{
			try
			{
				// This returns false instead of throwing when the platform cannot open a browser,
				// for example in a headless run.
				if (!Desktop.isDesktopSupported() || !Desktop.getDesktop().isSupported(Desktop.Action.BROWSE))
					return false;
				// toURI throws for a URL that is not a valid URI; that failure, like a failed
				// browse, is logged and reported as false.
				Desktop.getDesktop().browse(url.toURI());
				return true;
			}
			catch (Exception e)
			{
				Log.error(e, "Could not show " + url);
				return false;
			}
		}

		/**
		 * The WEB_CODEBASE setting with a closing '/', or the working folder when it is not set.
		 */
		public URL getCodeBase()
		{
			String codebase = Config.getProperty("WEB_CODEBASE", "");
			try
			{
				// File.toURI ends an existing directory's URL with '/', which matches the closing
				// slash added to the setting below.
				if (codebase == null || codebase.equals(""))
					return new File(System.getProperty("user.dir")).toURI().toURL();
				return new URL(codebase.endsWith("/") ? codebase : codebase + "/");
			}
			catch (MalformedURLException e)
			{
				Log.error(e, "Bad WEB_CODEBASE: " + codebase);
				return null;
			}
		}

		public boolean isOffline()
		{
			return false;
		}
	}

	static class DevClipboardService implements ClipboardService
	{
		public Transferable getContents()
		{
			return Toolkit.getDefaultToolkit().getSystemClipboard().getContents(null);
		}

		public void setContents(Transferable transferable)
		{
			// With a null owner, this client gets no notice when another program replaces the
			// clipboard contents.
			Toolkit.getDefaultToolkit().getSystemClipboard().setContents(transferable, null);
		}
	}

	static class DevFileSaveService implements FileSaveService
	{
		public FileContents saveFileDialog(String pathHint, String[] extensions, InputStream stream, String name) throws IOException
		{
			JFileChooser chooser = createChooser(pathHint, extensions);
			// The suggested name is placed in the chooser's starting folder, so the dialog opens
			// with that name filled in.
			if (name != null)
				chooser.setSelectedFile(new File(chooser.getCurrentDirectory(), name));
			if (chooser.showSaveDialog(null) != JFileChooser.APPROVE_OPTION || chooser.getSelectedFile() == null)
				return null;
			File file = chooser.getSelectedFile();
			// The chosen file is created or truncated, then filled from stream; copy closes the
			// file stream but not stream itself.
			copy(stream, new FileOutputStream(file));
			return new DevFileContents(file);
		}

		public FileContents saveAsFileDialog(String pathHint, String[] extensions, FileContents contents) throws IOException
		{
			// The given contents are saved again, with their own name offered as the suggestion.
			return saveFileDialog(pathHint, extensions, contents.getInputStream(), contents.getName());
		}
	}

	static class DevPersistenceService implements PersistenceService
	{
		/**
		 * The file of a URL: its host, then its path, under the muffin folder.
		 */
		private File fileFor(URL url)
		{
			// For example, a URL with host h and path /app/a maps to MUFFIN_DIR/h/app/a. A URL
			// with no host, such as a file URL, goes under "local".
			String path = url.getPath() == null ? "" : url.getPath();
			String host = url.getHost() == null || url.getHost().equals("") ? "local" : url.getHost();
			return new File(new File(MUFFIN_DIR, host), path.replace('/', File.separatorChar));
		}

		private File tagFile(File file)
		{
			// The tag file sits beside the data file with ".tag" appended, which is why getNames
			// has to skip those names.
			return new File(file.getPath() + ".tag");
		}

		public long create(URL url, long maxSize) throws MalformedURLException, IOException
		{
			File file = fileFor(url);
			if (file.exists())
				throw new IOException("Already exists: " + url);
			// Missing parent folders are made first. createNewFile returns false when the file
			// already exists, and throws on other failures.
			file.getParentFile().mkdirs();
			if (!file.createNewFile())
				throw new IOException("Could not create: " + url);
			// Each new entry starts with the CACHED tag, so getTag works on it at once.
			setTag(url, CACHED);
			// The requested size is returned as the granted size; nothing here limits how large
			// the file grows.
			return maxSize;
		}

		public FileContents get(URL url) throws MalformedURLException, FileNotFoundException, IOException
		{
			File file = fileFor(url);
			if (!file.isFile())
				throw new FileNotFoundException(url.toString());
			return new DevFileContents(file);
		}

		public void delete(URL url) throws MalformedURLException, IOException
		{
			File file = fileFor(url);
			if (!file.isFile())
				throw new FileNotFoundException(url.toString());
			file.delete();
			// Removing the tag file as well leaves no tag behind without its data file.
			tagFile(file).delete();
		}

		/**
		 * The names of the entries in the folder of the URL.
		 */
		public String[] getNames(URL url) throws MalformedURLException, IOException
		{
			File dir = fileFor(url);
			// A URL that names an entry, and not a folder, lists that entry's folder, so its
			// siblings and the entry itself come back.
			if (!dir.isDirectory())
				dir = dir.getParentFile();
			List names = new ArrayList();
			File[] files = dir == null ? null : dir.listFiles();
			for (int i = 0; files != null && i < files.length; i++)
			{
				// Subfolders and tag files are left out, and each result is a bare file name, not
				// a URL.
				if (files[i].isFile() && !files[i].getName().endsWith(".tag"))
					names.add(files[i].getName());
			}
			return (String[]) names.toArray(new String[names.size()]);
		}

		public int getTag(URL url) throws MalformedURLException, IOException
		{
			File tag = tagFile(fileFor(url));
			if (!tag.isFile())
				throw new FileNotFoundException(url.toString());
			InputStream in = new FileInputStream(tag);
			try
			{
				// The tag is stored as one digit character, so a stored '2' reads back as 2.
				return in.read() - '0';
			}
			finally
			{
				in.close();
			}
		}

		public void setTag(URL url, int tag) throws MalformedURLException, IOException
		{
			File file = fileFor(url);
			// A tag needs an existing data file, which is why create makes the file before it tags
			// it.
			if (!file.isFile())
				throw new FileNotFoundException(url.toString());
			OutputStream out = new FileOutputStream(tagFile(file));
			try
			{
				// write(int) keeps only the low byte, so a tag reads back through getTag unchanged
				// only when it is 0 to 9.
				out.write('0' + tag);
			}
			finally
			{
				out.close();
			}
		}
	}

	static class DevPrintService implements PrintService
	{
		public PageFormat getDefaultPage()
		{
			// Each call gets a fresh PrinterJob, so no page format or printer choice carries over
			// from one call to the next.
			return PrinterJob.getPrinterJob().defaultPage();
		}

		public PageFormat showPageFormatDialog(PageFormat page)
		{
			// pageDialog returns the page that was passed in when the user cancels, and a new
			// format when the user accepts.
			return PrinterJob.getPrinterJob().pageDialog(page);
		}

		public boolean print(Pageable pageable)
		{
			PrinterJob job = PrinterJob.getPrinterJob();
			job.setPageable(pageable);
			return print(job);
		}

		public boolean print(java.awt.print.Printable printable)
		{
			PrinterJob job = PrinterJob.getPrinterJob();
			job.setPrintable(printable);
			return print(job);
		}

		private boolean print(PrinterJob job)
		{
			try
			{
				// A cancelled print dialog gives false without printing; a PrinterException is
				// logged and also gives false, so both outcomes look the same to the caller.
				if (!job.printDialog())
					return false;
				job.print();
				return true;
			}
			catch (PrinterException e)
			{
				Log.error(e, "Printing failed");
				return false;
			}
		}
	}
}
