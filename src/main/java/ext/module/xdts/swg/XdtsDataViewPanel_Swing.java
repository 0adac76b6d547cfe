/*
 * Lets the user run a query either from a structured condition panel built from an MmdModel or
 * from hand-written SQL, and shows the result table. setData picks the mode and creates the
 * condition component and buttons. getQuery turns whichever component is shown into SQL and keeps
 * that SQL in query4Parse, and createRequest sends it as a dataView request. When the result
 * columns arrive, InnerTablePanel parses the kept SQL against them and opens an
 * XdtsDataViewPanel_FxCondition.
 */
package ext.module.xdts.swg;

import ext.base.log.BcLogUtil;
import ext.base.mmd.MmdField;
import ext.base.mmd.MmdModel;
import ext.base.table.BcTableColumn;
import ext.base.table.BcTableContext;
import ext.base.util.BcWords;
import ext.lib.awt.AwtImageHelper;
import ext.lib.fx.FxPlatform;
import ext.lib.rmi.model.RmiRequest;
import ext.lib.sql.SqlWords;
import ext.lib.sql.context.SqlContext;
import ext.lib.sql.query.SqlSelectQuery;
import ext.lib.swg.SwgButton;
import ext.libx.etc.model.EtcGeneralCondition;
import ext.module.xdts.common.EtcSqlConditionUtil;
import ext.module.xdts.common.XdtsSqlParser;
import ext.module.xdts.common.XdtsSqlParserUtil;
import ext.module.xdts.common.XdtsWords;
import ext.module.xdts.model.XdtsCustomQuery;
import ext.module.xdts.model.XdtsProcessCondition;
import ext.module.xdts.model.XdtsQueryContext;
import ext.module.xdts.model.XdtsUserSetting;
import ext.module.xdts.rmo.XdtsDataViewRMO;
import ext.module.xdts.stub.XdtsCustomQueryStub;
import ext.scf3.client.ScfTableLoadTask;
import ext.scf5.swg.IswgLoadableTablePanel;
import ext.scf6.swg.JswgAbstractDataViewPanel;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.WindowEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.ImageIcon;
import javax.swing.JFrame;

public class XdtsDataViewPanel_Swing
    extends JswgAbstractDataViewPanel
{
    private static final long serialVersionUID= -123062121401199201L;

    SqlContext sqlContext;
    /**
     * The profile id of this object goes into every condition, request and saved query made here.
     */
    XdtsProcessCondition processCondition;

    /**
     * mmdModel selects the structured-condition mode and customQuery the SQL mode; setData sets
     * both.
     */
    MmdModel mmdModel;
    XdtsCustomQuery customQuery;

    public XdtsQueryEditPanel queryEditPanel= new XdtsQueryEditPanel();

    SwgButton convToQueryButton;
    SwgButton saveQueryButton;
    SwgButton saveNewQueryButton;

    public XdtsDataViewPanel_Swing( SqlContext sqlContext, XdtsProcessCondition processCondition )
        throws Exception
    {
        super( 2 );

        this.sqlContext= sqlContext;
        this.processCondition= processCondition;
    }

    public void setData( MmdModel mmdModel, XdtsCustomQuery customQuery ) throws Exception
    {
        this.mmdModel= mmdModel;
        this.customQuery= customQuery;

        optionControlSetup();
    }

    /**
     * Builds the component for a new condition view from the previous one. null gives a fresh
     * select panel. A select panel passes on a clone of its condition. An edit panel passes its
     * condition through getCondition and setCondition. Any other type gives null.
     */
    @Override
    protected Component createConditionComponent( Component preConditionComponent ) throws Exception
    {
        Component newConditionComponent= null;

        if( preConditionComponent==null )
        {
            newConditionComponent= new XdtsSelectConditionPanel();
        }
        else
        if( preConditionComponent instanceof XdtsSelectConditionPanel )
        {
            XdtsSelectConditionPanel oldSelectConditionPanel= (XdtsSelectConditionPanel)preConditionComponent;
            EtcGeneralCondition originalCondition= oldSelectConditionPanel.getCondition();
            EtcGeneralCondition copiedCondition= (EtcGeneralCondition)originalCondition.clone();

            XdtsSelectConditionPanel newSelectConditionPanel= new XdtsSelectConditionPanel();
            newSelectConditionPanel.setCondition( copiedCondition );

            newConditionComponent= newSelectConditionPanel;
        }
        else
        if( preConditionComponent instanceof XdtsQueryEditPanel )
        {
            XdtsQueryEditPanel queryEditPanel= (XdtsQueryEditPanel)preConditionComponent;
            XdtsQueryEditPanel newQueryEditPanel= new XdtsQueryEditPanel();
            newQueryEditPanel.setCondition( queryEditPanel.getCondition() );

            newConditionComponent= newQueryEditPanel;
        }

        return newConditionComponent;
    }

    @Override
    protected void optionControlSetup() throws Exception
    {
        super.optionControlSetup();

        // If both mmdModel and customQuery are set, the SQL editor is set second and replaces the
        // select panel.
        if( mmdModel != null )
        {
            EtcGeneralCondition generalCondition= EtcSqlConditionUtil.createCondition( mmdModel );

            // The condition takes the profile id of this panel's process condition.
            generalCondition.profileId= processCondition.profileId;

            XdtsSelectConditionPanel selectConditionPanel= new XdtsSelectConditionPanel();
                selectConditionPanel.setCondition( generalCondition );

            setConditonComponent( selectConditionPanel );

            {
              convToQueryButton= new SwgButton( XdtsWords.getInstance().changeToSql );
              convToQueryButton.addActionListener( actionListener );
              // Buttons are inserted at index 0, so the one added last comes first. With all three
              // present, the order is save, save as new, convert to SQL.
              conditionControlPanel.add( convToQueryButton, 0 );
            }
        }

        if( customQuery!=null )
        {
            conditionBasePanel.setBorderTitle( SqlWords.getInstance().sql );
            queryEditPanel.setText( customQuery.query );
            setConditonComponent( queryEditPanel );

            saveNewQueryButton= new SwgButton( XdtsWords.getInstance().saveAsNewQuery );
            saveNewQueryButton.addActionListener( actionListener );
            saveNewQueryButton.setIcon( new ImageIcon( AwtImageHelper.getImage_icon( "floppy_disk.png" ) ) );

            conditionControlPanel.add( saveNewQueryButton, 0 );

            // The plain save button appears only for a query whose data id is above zero.
            if( customQuery.getDataId()>0 )
            {
              saveQueryButton= new SwgButton( BcWords.getInstance().save );
              saveQueryButton.addActionListener( actionListener );
              saveQueryButton.setIcon( new ImageIcon( AwtImageHelper.getImage_icon( "floppy_disk.png" ) ) );
              conditionControlPanel.add( saveQueryButton, 0 );
            }
        }
    }

    @Override
    protected void actionPerformed2( ActionEvent ev ) throws Exception
    {
        super.actionPerformed2( ev );

        if( ev.getSource()==convToQueryButton )
        {
            // The cast assumes the select panel is showing; with the SQL editor showing it throws
            // ClassCastException.
            XdtsSelectConditionPanel selectConditionPanel= (XdtsSelectConditionPanel)getConditonComponent();
            EtcGeneralCondition condition= selectConditionPanel.getCondition();

            SqlSelectQuery selectQuery= EtcSqlConditionUtil.createSelectQuery( sqlContext, condition );
            XdtsCustomQuery newCustomQuery= new XdtsCustomQuery();
            newCustomQuery.profileId= processCondition.profileId;
            newCustomQuery.query= sqlContext.buildSelectQuery( selectQuery ).toString();

            // The new panel gets a process condition with only the profile id and no model, so its
            // setup follows the SQL path alone.
            XdtsProcessCondition newProcessCondition= new XdtsProcessCondition();
            newProcessCondition.profileId= processCondition.profileId;

            XdtsDataViewPanel_Swing dataViewPanel= new XdtsDataViewPanel_Swing( sqlContext, newProcessCondition );
            dataViewPanel.setData( null, newCustomQuery );
            dataViewPanel.showAsFrame( this );
        }
        else
        if( ev.getSource()==saveQueryButton )
        {
            // Stores the customQuery given to setData, with the SQL from getQuery, through the stub.
            customQuery.query= getQuery().toString();
            XdtsCustomQueryStub.getInstance().putCustomQuery( customQuery );
        }
        else
        if( ev.getSource()==saveNewQueryButton )
        {
            // A new query object, with the profile id and the SQL from getQuery, goes to the query
            // pane. The customQuery field is untouched.
            XdtsCustomQuery customQuery= new XdtsCustomQuery();
            customQuery.profileId= processCondition.profileId;
            customQuery.query= getQuery().toString();
            XdtsFxLauncher.customQueryPane( customQuery );
        }
    }

    @Override
    public void setFrameOption( JFrame frame ) throws Exception
    {
        super.setFrameOption( frame );

        frame.setIconImage( AwtImageHelper.getImage( "document_64x64.png" ) );
    }

    protected CharSequence getQuery() throws Exception
    {
        CharSequence query= null;

        // For the select panel, SQL is built from its condition. For the edit panel, its text is
        // used as typed. Any other component leaves query null, and the toString call below throws
        // NullPointerException.
        if( getConditonComponent() instanceof XdtsSelectConditionPanel )
        {
            XdtsSelectConditionPanel selectConditionPanel= (XdtsSelectConditionPanel)getConditonComponent();
            EtcGeneralCondition generalCondition= selectConditionPanel.getCondition();

            SqlSelectQuery selectQuery= EtcSqlConditionUtil.createSelectQuery( sqlContext, generalCondition );

            query= sqlContext.buildSelectQuery( selectQuery );
        }
        else
        if( getConditonComponent() instanceof XdtsQueryEditPanel )
        {
            XdtsQueryEditPanel queryEditPanel= (XdtsQueryEditPanel)getConditonComponent();

            query= queryEditPanel.getText();
        }

        // Keeping the SQL lets InnerTablePanel parse the same text once the result columns arrive.
        query4Parse= query.toString();

        return query;
    }

    // オーバライド
    protected RmiRequest createRequest() throws Exception
    {
        // getQuery runs here, before loading, so query4Parse matches the request being sent.
        CharSequence query= getQuery();

        // リクエストの作成
        RmiRequest rmiReq= new RmiRequest();
        rmiReq.setClassName( XdtsDataViewRMO.class.getName() );
        rmiReq.setMethodName( "dataView" );
        // The data items go in this order: process condition, then query text, as in the FX panel.
        rmiReq.addData( processCondition );
        rmiReq.addData( query );

        return rmiReq;
    }

    @Override
    public IswgLoadableTablePanel createTablePanel() throws Exception
    {
        // The result table uses InnerTablePanel so that the arrival of columns also opens the FX
        // condition view.
        IswgLoadableTablePanel tablePanel= new InnerTablePanel();
        return tablePanel;
    }

    class InnerTablePanel
        extends IswgLoadableTablePanel
    {
        public InnerTablePanel() throws Exception
        {
            super();
        }

        public void tableColumnReceived
        (
            ScfTableLoadTask tableLoadTask
            , List<BcTableColumn> tableColumnList
            , int rowSize
            , BcTableContext tableContext
        )
            throws Exception
        {
            // The base handling runs first. Then one MmdField per received column is gathered, in
            // column order.
            super.tableColumnReceived( tableLoadTask, tableColumnList, rowSize, tableContext );

            List<MmdField> mmdFieldList= new ArrayList<MmdField>();
            for( BcTableColumn tableColumn: tableColumnList )
              mmdFieldList.add( tableColumn.getMmdField() );

          // Parses the SQL that getQuery last built, not the text now in the editor.
          XdtsQueryContext queryContext= sqlParser.parseSelect( query4Parse );

          // createConditionContext gets the parsed context together with the column fields and the
          // default logger.
          XdtsSqlParserUtil.createConditionContext( queryContext, mmdFieldList, BcLogUtil.getDefaultLogger() );

          XdtsDataViewPanel_FxCondition dataViewPanel= new XdtsDataViewPanel_FxCondition();
            dataViewPanel.setTitle( queryContext.name );
            // The calls follow the order that XdtsDataViewPanel_FxCondition needs. First come the
            // profile and SQL context, with no saved query. Then come the parsed context, a new
            // user setting and isEdit true, which builds the controls. A new frame opens each time
            // columns arrive.
            dataViewPanel.setData( processCondition.profileId, sqlContext, null );
            dataViewPanel.setData( queryContext, new XdtsUserSetting(), true );
            dataViewPanel.showAsFrame();
        }
    };

    /**
     * One parser instance serves every call from InnerTablePanel.
     */
    XdtsSqlParser sqlParser= new XdtsSqlParser();

    protected void windowOpened( WindowEvent ev ) throws Exception
    {
        FxPlatform.runLater( new Runnable()
        {
            public void run()
            {
                // Focus goes to the JavaFX text area inside the SQL editor, so the request goes
                // through FxPlatform.runLater.
                queryEditPanel.queryEditPane.textArea.requestFocus();
            }
        } );
    }
    /**
     * getQuery writes this field and InnerTablePanel.tableColumnReceived reads it.
     */
    String query4Parse;
}
