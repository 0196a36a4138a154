package strata.sa;

import java.awt.BorderLayout;
import java.util.Iterator;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;

import strata.common.bo.ExtensionModule;
import strata.common.bo.StationAction;
import strata.common.gui.imagemap.ImageMapBean;
import strata.common.gui.imagemap.ImageMapModel;
import strata.common.gui.imagemap.ImageMapModelEvent;
import strata.common.gui.imagemap.ImageMapModelListener;
import strata.common.service.resource.ResourceManager;
import strata.util.GCHelper;

/**
 * Maintains a set of ImageMapBeans (that is to say, one for
 * the PhoneSet, and extensions, and a set of components in
 * a tabbed pane so the user can see which screen is being
 * used. Also provides passthrough to the underlying beans
 * so that the ImageMapSet can be treated like one large
 * Image Map.
 * 
 */
public class ImageMapSet extends JPanel implements ImageMapModelListener , GCHelper
{
    private JTabbedPane tab;
    private Vector imageMaps = new Vector();
    private ImageMapModel model;
    private StationEditorPanel parent;
    private int lastKnownRegionNumber = 0;
    private boolean useMagnified = false;

    /**
     * Default constructor
     */
    public ImageMapSet()
    {
        setLayout( new BorderLayout() );
        tab = new JTabbedPane();
        add ( tab, BorderLayout.CENTER );
    }

    /**
     * Simple constructor
     *
     * @param parent The StationEditorPanel that contains this ImageMapSet
     */
    public ImageMapSet( StationEditorPanel parent )
    {
        this();
        this.parent = parent;
    }

    /**
     * Simple constructor
     *
     * @param model The ImageMapModel this component is going to use
     */
    public ImageMapSet( ImageMapModel model )
    {
        this();
        setModel ( model );
    }

    /**
     * This method is called to give the component a chance to disconnect from
     * the current model.  This prevents memory leaks by not unnecessarily holding
     * onto the model.  This components model might be passed to another component
     * that will take over.
     * this is overidden to ensure the disconnection memory leak problem
     * the parent is setted to null,the images are all destroied.
     */

    public void destroy()
    {
        parent = null;
        if ( model != null )
        {
            model.removeImageMapModelListener( this );
            model = null;
        }
        // Every element is cast to PhoneSetImageMapBean, so only beans of that type may be added
        // to imageMaps.
        for(int i = 0;i<imageMaps.size();i++){
          PhoneSetImageMapBean imap = (PhoneSetImageMapBean) imageMaps.elementAt(i);
          imap.destroy();
        }
    }
    

    /**
     * For when the parent is set
     *
     * @param parent the parent phone set editor
     */
    public void setParent( StationEditorPanel parent )
    {

        // Beans that already exist get the new parent here. Beans built later in updateModel get
        // it through their constructor, so both paths must see the same parent.
        for(int i=0;i<imageMaps.size() ;i++){
          PhoneSetImageMapBean imap = (PhoneSetImageMapBean) imageMaps.elementAt(i);
          imap.parent = parent;
        }
        this.parent = parent;
    }


    /**
     * For when something gets added to or removed from the ImageMapSet.
     * Rebuilds the image maps and tabs from the given StationAction.
     *
     * @param st the new StationAction
     */
    public void updateModel( StationAction st )
    {

        /* emptying the IMapBeans properly */
        for(int i =0 ;i<imageMaps.size();i++){
          PhoneSetImageMapBean imap = (PhoneSetImageMapBean)imageMaps.elementAt(i);
          /* resetting all the BO and setting newModel to null.*/
          imap.destroy();
        }
        // The old beans are destroyed before the tabs and the list are cleared, while they can
        // still be reached.
        if(tab.getTabCount()>0)  tab.removeAll();
        /* remove all the elements.*/
        imageMaps.removeAllElements();

        // The phone set is always added first, at index 0 with base region 0, which is the tab
        // findCorrectTab falls back to.
        addImageMap( new PhoneSetImageMapBean(parent), ResourceManager.getString(this,"PhoneSet") );

        // st and its extension module list must be non-null. Each module gets its own tab, titled
        // with its type code.
        Iterator iter = st.getExtensionModules().iterator();

        while (iter.hasNext())
        {
            ExtensionModule em = (ExtensionModule) iter.next();
            addImageMap( new PhoneSetImageMapBean(parent), em.extensionModuleTypeCode, em );
        }

        // The stored setting is applied to the rebuilt beans, so a rebuild keeps the current
        // magnification.
        if (useMagnified)
        {
            //redo the magnification factors
            for (int i = 0; i < imageMaps.size(); i++)
            {
                ( (ImageMapBean) imageMaps.elementAt(i)).setMagnified(useMagnified);
            }
        }

        // The tabs were just replaced, so the tab that holds the last reported region is selected
        // again.
        findCorrectTab(lastKnownRegionNumber);  //re-select the correct tab

    }


    /**
     * This displays the associated Image Map and handles user
     * input such as mouse presses.
     *
     * @param model The ImageMapModel this component should use
     */
    public void setModel( ImageMapModel model )
    {
        // model must be a StationModel because of the cast below. It is stored before updateModel
        // so that addImageMap hands it to each new bean.
        if ( this.model != null ) this.model.removeImageMapModelListener( this );
        this.model = model;
        model.addImageMapModelListener( this );
        updateModel( ( ( StationModel ) model ).getStationAction() );
    }

    /**
     * Return the model set in this ImageMapBean.
     * @return ImageMapModel
     */
    public ImageMapModel getModel()
    {
        return model;
    }


    /**
     * This will add a new ImageMapBean to the ImageMapSet. It will
     * add a tab with the given name.
     *
     * @param imap ImageMapBean
     * @param name String
     * @param em ExtensionModule whose start key sets the base region number for this imagemap
     */
    public void addImageMap( ImageMapBean imap, String name, ExtensionModule em )
    {
        // A bean's index is its position in imageMaps, which is also its tab index. findCorrectTab
        // relies on the two matching.
        imap.setImageMapIndex(imageMaps.size());
        // The base is one below the start key. For example, start key 25 gives base 24, so this
        // map claims regions 25 up to its maximum.
        imap.setBaseRegionNumber( em.getStartKey()-1 );
        imageMaps.addElement( imap );
        tab.add( name, createBorderedPanel(imap) );
        if ( model != null ) imap.setModel( model );
    }

    /**
     * create a bordered panel in which to place the imap.
     */
    private JPanel createBorderedPanel( ImageMapBean imap )
    {
      JPanel decorator = new JPanel(new BorderLayout());
      decorator.add(imap, BorderLayout.CENTER);
      decorator.setBorder(BorderFactory.createEmptyBorder(4,4,4,4));
      return decorator;
    }


    /**
     * This will add a new ImageMapBean to the ImageMapSet.
     * @param imap the imagemap
     * @param name the tab name
     */
    public void addImageMap( ImageMapBean imap, String name )
    {
        imap.setImageMapIndex(imageMaps.size());
        imap.setBaseRegionNumber( 0 );
        imageMaps.addElement( imap );
        tab.add( name , createBorderedPanel(imap) );
        if ( model != null ) imap.setModel( model );
    }

    /**
     * Sets a magnification factor so that the magnified versions
     * of the images are used in the imagemapset
     * @param mag to use magnification or not
     */
    public void setMagnified( boolean mag )
    {
        useMagnified = mag; //store info about magnification
        for ( int i = 0; i < imageMaps.size(); i++ )
        {
            ( (ImageMapBean) imageMaps.elementAt( i ) ).setMagnified( mag );
        }
    }

    /** sets the tab to be correct based on the regionNumber in the event.
     *  @param event the event causing the tab change.
     */
    public void mapChanged( ImageMapModelEvent event )
    {
        // Only events of type 0 move the tab selection.
        if ( event.getType() == 0 )
        {
            int newRegionNumber = event.getRegion();
            findCorrectTab(newRegionNumber);

            // Kept so updateModel can reselect this region's tab after a rebuild.
            lastKnownRegionNumber = newRegionNumber;  //to use later if needed

            repaint();
        }
    }

   /** this method takes a specific key number (regionNumber) and figures out which imap
    *  contains that key, then selects the correct tab for that imap.
    *  @param num the number used to slect the correct tab.
    */

    public void findCorrectTab(int num)
    {
        for ( int i = 0; i < imageMaps.size(); i++ )
        {
            ImageMapBean imap = (ImageMapBean) imageMaps.elementAt( i );
            int maxRegion = imap.getMaxRegionNumber();
            int baseRegion = imap.getBaseRegionNumber();
            // The range excludes the base and includes the max. With base 24 and max 48, regions
            // 25 to 48 match. The first matching map wins.
            if ( num > baseRegion && num <= maxRegion )
            {
                tab.setSelectedIndex(i);
                return;
            }
        }
        // A region that no map claims selects the phone set tab.
        tab.setSelectedIndex(0);
    }


}
