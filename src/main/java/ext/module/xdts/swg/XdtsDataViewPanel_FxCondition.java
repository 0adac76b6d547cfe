/*
 * Lets the user set query conditions through JavaFX controls built from an XdtsQueryContext, and
 * runs the resulting SQL on the server. The caller first calls setData with the profile, the SQL
 * context and an optional saved query. It then calls setData with the query context and user
 * setting, which sets up the option controls and builds the first condition node.
 * createConditionNode_L2 turns the context into controls in a flow pane, and controlChanged
 * rebuilds that pane. createQuery passes the controls back into the context and generates SQL,
 * which createRequest sends as a dataView request.
 */
package ext.module.xdts.swg;

import ext.base.log.BcLogUtil;
import ext.base.util.BcCloneUtil;
import ext.base.util.BcWords;
import ext.lib.awt.AwtImageHelper;
import ext.lib.fx.FxPlatform;
import ext.lib.fx.layout.FxFlowPane;
import ext.lib.fx.scene.FxScene;
import ext.lib.fx.util.FxUtil;
import ext.lib.rmi.model.RmiRequest;
import ext.lib.sql.context.SqlContext;
import ext.lib.sql.query.SqlSelectQuery;
import ext.lib.swg.SwgButton;
import ext.libx.etc.model.EtcGeneralCondition;
import ext.module.xdts.common.EtcSqlConditionUtil;
import ext.module.xdts.common.XdtsSqlCreator;
import ext.module.xdts.common.XdtsWords;
import ext.module.xdts.fx.XdtsConditionBasePane;
import ext.module.xdts.fx.XdtsConditionHandler;
import ext.module.xdts.fx.XdtsContextToFx;
import ext.module.xdts.fx.XdtsControlUnit;
import ext.module.xdts.fx.XdtsFxCondition;
import ext.module.xdts.fx.XdtsFxToContext;
import ext.module.xdts.fx.XdtsQueryEditPane;
import ext.module.xdts.fx.XdtsSearchFunctionPane;
import ext.module.xdts.fx.XdtsUiEventHandler;
import ext.module.xdts.fx.Y_ConditonEvent;
import ext.module.xdts.fx.Y_FxErrorHandle;
import ext.module.xdts.model.XdtsCustomQuery;
import ext.module.xdts.model.XdtsProcessCondition;
import ext.module.xdts.model.XdtsQueryContext;
import ext.module.xdts.model.XdtsSelectContext;
import ext.module.xdts.model.XdtsUserSetting;
import ext.module.xdts.rmo.XdtsDataViewRMO;
import ext.module.xdts.stub.XdtsCustomQueryStub;
import ext.scf6.swg.JswgAbstractDataViewPanel_FxCondition;

import java.awt.event.ActionEvent;
import java.awt.event.WindowEvent;
import java.util.List;

import javafx.embed.swing.JFXPanel;
import javafx.event.EventHandler;
import javafx.scene.Node;
import javafx.scene.Parent;

import javax.swing.ImageIcon;
import javax.swing.SwingUtilities;

public class XdtsDataViewPanel_FxCondition
    extends JswgAbstractDataViewPanel_FxCondition
    implements XdtsConditionHandler
{
    /**
     * These are set by the first setData. The saved query decides which save buttons
     * optionControlSetup creates.
     */
    int profileId;
    SqlContext sqlContext;
    XdtsCustomQuery customQuery;

    public XdtsQueryEditPane queryEditPanel= new XdtsQueryEditPane();

    SwgButton convToQueryButton;
    SwgButton saveQueryButton;
    SwgButton saveNewQueryButton;
    SwgButton searchButton;

    /**
     * Both are shared with each condition node through its user data. createConditionNode replaces
     * them with the previous node's values when such a node is given.
     */
    XdtsQueryContext queryContext;
    XdtsUserSetting userSetting;

    String firstFileName;
    String secondFileName;

    /**
     * Holds the pane built most recently by createConditionNode_L2. controlChanged rebuilds into
     * this pane.
     */
    XdtsConditionBasePane lastConditionBasePane;

    boolean isEdit;

    /**
     * Replaced on every build. Each pane also keeps its own controls in its user data, where
     * createQuery reads them.
     */
    XdtsFxCondition fxCondition;

    public XdtsDataViewPanel_FxCondition() throws Exception
    {
    }

    public void setData
    (
        int profileId
        , SqlContext sqlContext
        , XdtsCustomQuery customQuery
    )
        throws Exception
    {
        this.profileId= profileId;
        this.sqlContext= sqlContext;
        this.customQuery= customQuery;
    }

    public void setData
    (
        XdtsQueryContext queryContext
        , XdtsUserSetting userSetting
        , boolean isEdit
    )
        throws Exception
    {
        this.queryContext= queryContext;
        this.userSetting= userSetting;
        this.isEdit= isEdit;

        // optionControlSetup reads customQuery, so the other setData must already have run.
        optionControlSetup();

        // No previous node is passed, so the pane is built from the queryContext and userSetting
        // just stored.
        Parent conditionNode= createConditionNode( -1, null );
        setConditionNode( conditionNode );
    }

    @Override
    protected void optionControlSetup() throws Exception
    {
        super.optionControlSetup();

        // With a saved query, its text goes into the editor and a save-as-new button is made. A
        // plain save button is made only when the query already has a data id above zero: 0 gives
        // one button, 12 gives both.
        if( customQuery!=null )
        {
            queryEditPanel.setText( customQuery.query );

            saveNewQueryButton= new SwgButton( XdtsWords.getInstance().saveAsNewQuery );
            saveNewQueryButton.addActionListener( actionListener );
            saveNewQueryButton.setIcon( new ImageIcon( AwtImageHelper.getImage_icon( "floppy_disk.png" ) ) );

            if( customQuery.getDataId()>0 )
            {
                saveQueryButton= new SwgButton( BcWords.getInstance().save );
                saveQueryButton.addActionListener( actionListener );
                saveQueryButton.setIcon( new ImageIcon( AwtImageHelper.getImage_icon( "floppy_disk.png" ) ) );
            }
        }
    }

    @Override
    protected Parent createConditionNode( int tabIndex, Node preConditionNode ) throws Exception
    {
        XdtsConditionBasePane conditionBasePane= new XdtsConditionBasePane();

        if( preConditionNode != null )
        {
            // Index 0 holds the query context and index 1 the user setting, the same layout that
            // is written below.
            Object[] userData= (Object[])preConditionNode.getUserData();

            queryContext= (XdtsQueryContext)userData[0];
            XdtsUserSetting userSettingPre= (XdtsUserSetting)userData[1];
            // The new node gets its own user setting from BcCloneUtil, while the query context
            // object is reused as it is.
            userSetting= BcCloneUtil.createClone( userSettingPre );
        }

        Object[] userData= { queryContext, userSetting, null };
        // Storing both on the node lets a later call read them back from it as preConditionNode.
        // Index 2 receives the node's controls in createConditionNode_L2.
        conditionBasePane.setUserData( userData );

        createConditionNode_L2( conditionBasePane );

        return conditionBasePane;
    }

    /**
     * Only logs condition events. It is declared before conditonEventFxHandler because field
     * initializers run in textual order, and wrap needs this field to be non-null.
     */
    protected Y_FxErrorHandle.Silent<Y_ConditonEvent> conditonEventHandler= new Y_FxErrorHandle.Silent<Y_ConditonEvent>()
    {
        public void handle( Y_ConditonEvent ev ) throws Exception
        {
            BcLogUtil.debug( "handle:ev=" + ev );
        }
    };

    EventHandler<Y_ConditonEvent> conditonEventFxHandler= Y_FxErrorHandle.wrap( conditonEventHandler );

    protected void createConditionNode_L2( XdtsConditionBasePane conditionBasePane ) throws Exception
    {
        XdtsContextToFx contextToFx= new XdtsContextToFx();
        // Each call replaces fxCondition and stores it on the pane, where createQuery reads it.
        fxCondition= contextToFx.createFxCondition( queryContext, userSetting, conditonEventFxHandler );
        ((Object[])conditionBasePane.getUserData())[2]= fxCondition;

      FxFlowPane flowPane= new FxFlowPane( 11 );
        flowPane.rowSpace= 6;

        BcLogUtil.debug( "selectContextList.size()=" + queryContext.selectContextList.size() );

      for( XdtsSelectContext selectContext : queryContext.selectContextList )
      {
          BcLogUtil.debug( "selectContext.id=" + selectContext.id );
          // Control units are looked up by the select context id. A missing id gives null and the
          // for-each throws NullPointerException, so createFxCondition must supply a list for
          // every id.
          List<XdtsControlUnit> controlUnitList= fxCondition.controlUnitMap2.get( selectContext.id );

          for( XdtsControlUnit controlUnit : controlUnitList )
              flowPane.addNodeUnit( controlUnit.nodeUnit );
      }

      // Setting the center replaces the controls of any earlier build on the same pane.
      conditionBasePane.setCenter( flowPane );
        FxUtil.defaultInitialize( conditionBasePane );
        lastConditionBasePane= conditionBasePane;
    }

    @Override
    protected void actionPerformed2( ActionEvent ev ) throws Exception
    {
        super.actionPerformed2( ev );

        // The base class handles its own buttons first. Each branch here matches one button by
        // identity.
        if( ev.getSource()==convToQueryButton )
        {
            XdtsConditionBasePane conditionBasePane= (XdtsConditionBasePane)getConditionNode();

          EtcGeneralCondition generalCondition= null;

          SqlSelectQuery selectQuery= EtcSqlConditionUtil.createSelectQuery( sqlContext, generalCondition );

            XdtsCustomQuery newCustomQuery= new XdtsCustomQuery();
            newCustomQuery.profileId= profileId;
            newCustomQuery.query= sqlContext.buildSelectQuery( selectQuery ).toString();

            XdtsProcessCondition newProcessCondition= new XdtsProcessCondition();
            newProcessCondition.profileId= profileId;

            // Opens the generated SQL as the saved query of a new panel of this type.
            XdtsDataViewPanel_FxCondition dataViewPanel= new XdtsDataViewPanel_FxCondition();
            dataViewPanel.setData( profileId, sqlContext, newCustomQuery );
            dataViewPanel.showAsFrame();
        }
        else
        if( ev.getSource()==saveQueryButton )
        {
            // Copies the editor text into the customQuery given to setData and sends it through
            // the stub.
            customQuery.query= queryEditPanel.textArea.getText();
            XdtsCustomQueryStub.getInstance().putCustomQuery( customQuery );
        }
        else
        if( ev.getSource()==saveNewQueryButton )
        {
          // A new query object, holding only the profile id and the SQL built from the current
          // controls, goes to the query pane. The customQuery field is left untouched.
          XdtsCustomQuery customQuery= new XdtsCustomQuery();
          customQuery.profileId= profileId;
          customQuery.query= createQuery().toString();

          XdtsFxLauncher.customQueryPane( customQuery );
        }
        else
        if( ev.getSource()==searchButton )
        {
            // The dialog is built on the Swing event thread. Exceptions are logged because
            // Runnable.run cannot throw checked exceptions.
            SwingUtilities.invokeLater( new Runnable()
            {
                public void run()
                {
                    try
                    {
                      XdtsSearchFunctionPane searchFunctionPane= new XdtsSearchFunctionPane();
                      searchFunctionPane.setData( profileId, queryContext );

                      FxScene fxScene= new FxScene( searchFunctionPane );

                      JFXPanel jfxPanel= new JFXPanel();
                        jfxPanel.setScene( fxScene );

                        XdtsConditionTempPanel conditionTempPanel= new XdtsConditionTempPanel();
                        conditionTempPanel.add( jfxPanel, "Center" );

                        // One handler serves both sides. The window's close button is always
                        // allowed, because windowClosing returns true. The search pane can close
                        // the dialog itself through closeWindow.
                        class UiEventHandler
                            implements XdtsUiEventHandler<Object>
                        {
                            public boolean windowClosing( Object param ) throws Exception
                            {
                                BcLogUtil.debug( "windowClosing:param=" + param );

                                return true;
                            }

                            public void closeWindow( Object param ) throws Exception
                            {
                                BcLogUtil.debug( "closeWindow:=param" + param );

                                conditionTempPanel.close();
                            }
                        }

                        UiEventHandler uiEventHandler= new UiEventHandler();

                        searchFunctionPane.uiEventHandler= uiEventHandler;
                        conditionTempPanel.uiEventHandler= uiEventHandler;

                        // The dialog is modal, so this call returns only after the dialog is
                        // disposed, and the lines after it see the pane's final isCompleted.
                        conditionTempPanel.showAsDialog( XdtsDataViewPanel_FxCondition.this, "aaaaaaa" );
                        BcLogUtil.debug( "isCompleted=" + searchFunctionPane.isCompleted );

                        boolean isCompleted= searchFunctionPane.isCompleted;
                    }

                    catch( Exception ex )
                    {
                        BcLogUtil.error( ex );
                    }
                }
            } );
        }
    }

    @Override
    protected void windowOpened( WindowEvent ev ) throws Exception
    {
        // The focus request goes through FxPlatform.runLater because the text area belongs to a
        // JavaFX pane.
        FxPlatform.runLater( new Runnable()
        {
            public void run()
            {
                queryEditPanel.textArea.requestFocus();
            }
        } );
    }

    // オーバライド
    protected RmiRequest createRequest() throws Exception
    {
        // The process condition carries only the profile id; the conditions themselves travel as
        // SQL text.
        XdtsProcessCondition processCondition= new XdtsProcessCondition();
        processCondition.profileId= profileId;

        CharSequence query= createQuery();

        // リクエストの作成
        RmiRequest rmiReq= new RmiRequest();
        // The server-side class and method are named by string. The data items are added in this
        // order: process condition, then query text. The Swing panel sends the same pair.
        rmiReq.setClassName( XdtsDataViewRMO.class.getName() );
        rmiReq.setMethodName( "dataView" );
        rmiReq.addData( processCondition );
        rmiReq.addData( query );

        return rmiReq;
    }

    public void controlChanged( Object ev ) throws Exception
    {
        BcLogUtil.debug( "controlChanged:=ev" + ev );

        // The rebuild is handed to FxPlatform.runLater and reuses lastConditionBasePane, replacing
        // its controls with new ones made from the current context. Exceptions are logged inside
        // the Runnable.
        FxPlatform.runLater( new Runnable()
        {
            public void run()
            {
                try
                {
                    createConditionNode_L2( lastConditionBasePane );
                }

                catch( Exception ex )
                {
                    BcLogUtil.error( ex );
                }
            }
        } );
    }

    protected CharSequence createQuery() throws Exception
    {
      Node conditionNode= getConditionNode();

      // Only the FX condition pane can produce SQL; for any other node, or none, null is returned.
      if( conditionNode instanceof XdtsConditionBasePane )
      {
        XdtsConditionBasePane conditionBasePane= (XdtsConditionBasePane)getConditionNode();
        Object[] userData= (Object[])conditionBasePane.getUserData();
        XdtsQueryContext queryContext= (XdtsQueryContext)userData[0];
        XdtsUserSetting userSetting= (XdtsUserSetting)userData[1];
        XdtsFxCondition fxCondition= (XdtsFxCondition)userData[2];

          XdtsFxToContext fxToContext= new XdtsFxToContext();
          // storeData gets the controls together with queryContext and userSetting, and it runs
          // before createSelectString reads those two objects.
          fxToContext.storeData( sqlContext, queryContext, fxCondition, userSetting, BcLogUtil.getDefaultLogger() );

          XdtsSqlCreator sqlCreator= new XdtsSqlCreator();
          String query= sqlCreator.createSelectString( sqlContext, queryContext, userSetting );
            BcLogUtil.debug( "## query=" + query );

            return query;
      }

      return null;
    }
}
