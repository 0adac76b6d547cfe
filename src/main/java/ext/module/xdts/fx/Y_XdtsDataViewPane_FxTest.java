/*
 * Shows a data view for a process condition, adding controls according to what setData supplies. A
 * metadata model adds a condition pane and a convert-to-SQL button, and a custom query fills the
 * query editor and adds save buttons. All buttons share the inherited actionEventHandler, and
 * actionPerformed tells them apart by event source. createRequest builds an RMI request that names
 * XdtsDataViewRMO's dataView method and carries the process condition followed by the query text
 * from getQuery.
 */
package ext.module.xdts.fx;

import ext.base.mmd.MmdModel;
import ext.base.util.BcWords;
import ext.lib.fx.control.FxButton;
import ext.lib.fx.layout.FxNodeUnit;
import ext.lib.fx.util.FxImageHelper;
import ext.lib.fx.util.FxUtil;
import ext.lib.rmi.model.RmiRequest;
import ext.lib.sql.context.SqlContext;
import ext.libx.etc.model.EtcGeneralCondition;
import ext.module.xdts.common.EtcSqlConditionUtil;
import ext.module.xdts.common.XdtsWords;
import ext.module.xdts.model.XdtsCustomQuery;
import ext.module.xdts.model.XdtsProcessCondition;
import ext.module.xdts.rmo.XdtsDataViewRMO;
import ext.module.xdts.stub.XdtsCustomQueryStub;
import ext.module.xdts.swg.XdtsFxLauncher;
import ext.scf6.fx.JfxAabstractDataViewPane;

import javafx.event.ActionEvent;
import javafx.scene.Node;
import javafx.scene.control.Button;

public class Y_XdtsDataViewPane_FxTest extends JfxAabstractDataViewPane {
	SqlContext sqlContext;
	XdtsProcessCondition processCondition;
	MmdModel mmdModel;
	XdtsCustomQuery customQuery;

	public XdtsQueryEditPane queryEditPanel = new XdtsQueryEditPane();

	Button convToQueryButton;
	Button saveQueryButton;
	Button saveNewQueryButton;

	public Y_XdtsDataViewPane_FxTest(SqlContext sqlContext, XdtsProcessCondition processCondition) throws Exception {
		this.sqlContext = sqlContext;
		this.processCondition = processCondition;
	}
	
	/**
	 * Stores the model and query, then reruns optionControlSetup so the controls reflect them.
	 */
	public void setData(MmdModel mmdModel, XdtsCustomQuery customQuery) throws Exception {
		this.mmdModel = mmdModel;
		this.customQuery = customQuery;
		
		optionControlSetup();
	}
	
	@Override
	protected void optionControlSetup() throws Exception {
		super.optionControlSetup();
		
		if (mmdModel != null) {
			EtcGeneralCondition generalCondition = EtcSqlConditionUtil.createCondition(mmdModel);
			// The profile id is copied from the process condition passed to the constructor.
			generalCondition.profileId = processCondition.profileId;
			
			XdtsConditionBasePane panelTemp = new XdtsConditionBasePane();
			setConditionNode(panelTemp);
			
			convToQueryButton = new FxButton(XdtsWords.getInstance().changeToSql);
			convToQueryButton.setOnAction(actionEventHandler);
			
			FxNodeUnit controlUnit = new FxNodeUnit(convToQueryButton);
			controlPane.addNodeUnit(controlUnit);
		}
		
		if (customQuery != null) {
			queryEditPanel.setText(customQuery.query);
			
			saveNewQueryButton = new FxButton(XdtsWords.getInstance().saveAsNewQuery);
			saveNewQueryButton.setOnAction(actionEventHandler);
			saveNewQueryButton.setGraphic(FxImageHelper.createImageView_icon("floppy_disk.png"));
			
			FxNodeUnit controlUnit = new FxNodeUnit(saveNewQueryButton);
			controlPane.addNodeUnit(controlUnit);
			
			// Overwriting is offered only for a query that already has a positive data id; a query
			// with id 0 or less gets only save-as-new.
			if (customQuery.getDataId() > 0) {
				saveQueryButton = new FxButton(BcWords.getInstance().save);
				saveQueryButton.setOnAction(actionEventHandler);
				saveQueryButton.setGraphic(FxImageHelper.createImageView_icon("floppy_disk.png"));
				
				controlUnit = new FxNodeUnit(saveQueryButton);
				controlPane.addNodeUnit(controlUnit);
			}
		}
		// Runs after every optional control has been added to controlPane.
		FxUtil.defaultInitialize(this);
	}
	
	
	
	@Override
	protected Node createConditionNode(Node preConditionNode) throws Exception {
		Node newConditionNode = null;
		
		// Both branches return a fresh XdtsConditionBasePane, whether or not there was a previous
		// node.
		if (preConditionNode == null) {
			newConditionNode = new XdtsConditionBasePane();
		} else {
			XdtsConditionBasePane panelTemp = (XdtsConditionBasePane)preConditionNode;
			XdtsConditionBasePane JFXPanelTem2 = new XdtsConditionBasePane();
			
			
			newConditionNode = JFXPanelTem2;
		}
		return newConditionNode;
	}
	
	@Override
	public void actionPerformed(ActionEvent ev) throws Exception {
		super.actionPerformed(ev);
		// Sources are compared by identity with the button fields, and buttons never created stay
		// null.
		if (ev.getSource() == this.convToQueryButton) {
			
		} else if (ev.getSource() == this.saveQueryButton) {
			customQuery.query = queryEditPanel.getText();
			XdtsCustomQueryStub.getInstance().putCustomQuery(customQuery);
			
		} else if (ev.getSource() == this.saveNewQueryButton) {
			// A new query is built with the process condition's profile id and the current query
			// text, then opened in the custom query pane rather than saved here.
			XdtsCustomQuery customQuery = new XdtsCustomQuery();
			customQuery.profileId = this.processCondition.profileId;
			CharSequence query = getQuery();
			customQuery.query = query != null ? query.toString() : null;
			
			XdtsFxLauncher.customQueryPane(customQuery);
		}
	}
	
	protected CharSequence getQuery() throws Exception {
		CharSequence query = null;
		
		Node conditionNode = getConditionNode();
		
		if (conditionNode instanceof XdtsConditionBasePane) {
			XdtsConditionBasePane panelTemp = (XdtsConditionBasePane)getConditionNode();
			new EtcGeneralCondition();
		}

		return query;
	}

	@Override
	protected RmiRequest createRequest() throws Exception {
		CharSequence query = getQuery();
		
		RmiRequest rmiReq = new RmiRequest();
		rmiReq.setClassName(XdtsDataViewRMO.class.getName());
		rmiReq.setMethodName("dataView");
		// The process condition is added before the query, so data is added in that order.
		rmiReq.addData(processCondition);
		rmiReq.addData(query);
		
		return rmiReq;
	}
}
