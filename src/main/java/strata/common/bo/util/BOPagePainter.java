package strata.common.bo.util;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.print.PageFormat;
import java.awt.print.Printable;
import java.awt.print.PrinterException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.StringTokenizer;

/**
 * Implementation of a java.awt.print.Printable for use with
 * BOTextView objects
 *
 * <P>This class paints single objects or an ArrayList of BOs onto
 * Graphics for an image, platform, or printer
 *
 * Algorithm:
 * Blindly accept the text lines from the BO and break the page
 * when it is full.  Each BO starts on a new page
 * </P>
 *
 * @see strata.common.bo.util.BOTextView
 */
public class BOPagePainter implements Printable{

  private ArrayList boList;

  /**
   * These are pages of lines. print() reads them, so they must first be built by
   * countNumberOfPage() or by a print() call with a new PageFormat.
   */
  private ArrayList pageList;

  /**
   * PageFormat determines margins and orientation
   */
  private PageFormat pageFormat;

  /**
   * Font informs text partition line height, width, etc
   */
  private Font font;

  /**
   * Constructor receiving a list of BOTextView objects
   */
  public BOPagePainter(ArrayList boList,  PageFormat pageFormat){
    font=new Font("Helvetica",Font.PLAIN,10);
    this.boList=boList;
    this.pageFormat=pageFormat;
  }

  /**
   * Constructor receiving a list of BOTextView objects and the font to use
   */
  public BOPagePainter(ArrayList boList, PageFormat pageFormat, Font font){
    this(boList,pageFormat);
    this.font=font;
  }


  public int countNumberOfPage(){
    pageList=repaginate();
    return pageList.size();
  }




  /**
   * Repaginates the document
   */
  protected ArrayList repaginate(){
    int pageHeight=(int) pageFormat.getImageableHeight();
    // The line height is the font size plus 2, so a 10 point font gives 12.
    int lineHeight=font.getSize()+2;
    ArrayList thisPage=new ArrayList();
    ArrayList	document=new ArrayList();
    Iterator i=boList.iterator();
    while(i.hasNext()){

      //get the next text view
      BOTextView textView=(BOTextView)i.next();
      //attained the textview for this BO
      String boText=textView.getTextView();
      //tokenize the lines
      StringTokenizer st=new StringTokenizer(boText,"\n");

      // StringTokenizer merges consecutive newlines, so blank lines are dropped and take no page
      // height.
      int currentHeight=0;
      // A page breaks once the next line would reach the imageable height. With height 684 and
      // line height 12, a page holds 56 lines, since 672+12 reaches 684.
      while(st.hasMoreTokens()){
        String	line=st.nextToken();
        //page is full, start a new page
        if(currentHeight+lineHeight>=pageHeight){
          // add the page buffer to the document
          document.add(thisPage);
          thisPage=new ArrayList();
          currentHeight=0;
        }
        //continue adding data to page
        thisPage.add(line);
        currentHeight+=lineHeight;

      }
      // Each BO closes its own page, so the next BO starts on a fresh one. A BO with empty text
      // still yields an empty page.
      document.add(thisPage);
      thisPage=new ArrayList();
    }
    thisPage=null;
    String boText=null;
    return document;
  }

  /**
   * Prints a specified page
   * Called by the PrinterJob in response to  printDialog()
   */
  public int print(Graphics g, PageFormat pf, int idx) throws PrinterException {
    // This compares references, so any other PageFormat object, even an equal one, triggers
    // repagination.
    if(pageFormat!=pf)
    {
      //page format has changed -- repaginate
      pageFormat=pf;
      pageList=repaginate();
    }
    // NO_SUCH_PAGE past the last page tells the print system to stop.
    int	result;
    //out of bounds render---
    if(idx>=pageList.size()){
      result= NO_SUCH_PAGE;
    }
    else{
      g.setFont(font);
      g.setColor(Color.black);
      renderPage(g,idx);
      result= PAGE_EXISTS;
    }
    return result;
  }

  /**
   * Prints or renders a specified page
   */
  protected void renderPage(Graphics g, int pageNumber){

    int xOrigin= (int) pageFormat.getImageableX();
    // The second column starts at the horizontal midpoint of the imageable area.
    int xMiddle=  (int) (pageFormat.getImageableWidth()/2)+xOrigin;
    int yOrigin=(int) pageFormat.getImageableY();
    int lineHeight=font.getSize()+2;

    ArrayList	page=(ArrayList)pageList.get(pageNumber);
    Iterator i=page.iterator();
    while(i.hasNext()){
      String	line=(String)i.next();
      //first tab separated column on the left, second in the middle
      StringTokenizer st=new StringTokenizer(line,"\t");
      // The baseline is one line height below the current y. A line made only of tabs throws
      // NoSuchElementException here, and tokens after the second are not drawn.
      g.drawString(st.nextToken(),xOrigin,yOrigin+lineHeight);

      if(st.hasMoreTokens()) g.drawString(st.nextToken(),xMiddle,yOrigin+lineHeight);

      st=null;
      yOrigin+=lineHeight;
    }//while lines;
  }
}
