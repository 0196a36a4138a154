package strata.common.bo.util;

import java.awt.print.Book;
import java.awt.print.PageFormat;
import java.awt.print.Paper;
import java.awt.print.PrinterException;
import java.awt.print.PrinterJob;
import java.util.ArrayList;

import strata.common.service.log.Log;

/**
 * Thread that prints one or more BOTextView objects
 * through a BOPagePainter
 *
 * @see strata.common.bo.util.BOPagePainter
 * @see strata.common.bo.util.BOTextView
 */
public class PrintBOThread extends Thread{

  /* List containing one or more BOTextView objects */
  private ArrayList boList;

  /**
   * Constructor receiving a single TextView object
   */
  public PrintBOThread(BOTextView boTextView){
    boList = new ArrayList();
    boList.add(boTextView);
  }

  /**
   * Constructor receiving a list of TextView objects
   */
  public PrintBOThread(ArrayList boList){
    // The list is kept as a reference, not copied, and is read when run() paginates.
    this.boList=boList;
  }

  public void run(){

    PrinterJob job = null;
    Book       book   =null;
    Paper      paperDef=null;
    PageFormat  pageFormat = null;
	  BOPagePainter  boPainter = null;

    //Needed for containing pages
    try {
      job = PrinterJob.getPrinterJob();

      pageFormat = job.defaultPage();
      // The imageable area below starts 54 points from the left and top and is 504 by 684 points.
      // On 612 by 792 letter paper, that leaves 54 point (3/4 inch) margins on every side.
      paperDef=pageFormat.getPaper();
	  //fixed imageable area replaces the user defaults
	  paperDef.setImageableArea(54,54,504,684 );

	  //reset the default paper
      pageFormat.setPaper(paperDef);

      boPainter = new BOPagePainter(boList,pageFormat);
	  // Pages are counted once here. print() reuses them as long as this same PageFormat object is
	  // passed back.
	  int 	numberPage=boPainter.countNumberOfPage();
      book = new Book();
      book.append(boPainter,pageFormat,numberPage);

      // Printing happens only if the user confirms the dialog.
      job.setPageable(book);
      //Print it-- once ok is pressed, the printable is called
      /* with a graphics object through XY coordinates */
      if (job.printDialog()){
      	try {
        	job.print();
			}
			catch ( PrinterException pe ) {
      			Log.error(pe,"C3CE00641-PrinterException occured while printing");
			}
			// else user canceled the printing request out
		}
    } catch ( Exception e ) {
    	// Setup failures are logged, not rethrown, so the thread simply ends.
    	Log.error(e,"C3CE00642-An exception occured while setting up the printer job");
    }
  }
}
