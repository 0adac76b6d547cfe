/*
 * Condition pane that asks for a target product, destination file and error file, and passes the
 * sql context id given at construction to the product combo box.
 */
package ext.module.xdts.fx;

import ext.lib.fx.util.FxUtil;
import ext.module.xdts.model.XdtsProcessCondition;

import javafx.event.ActionEvent;
import javafx.stage.Stage;

class XdtsCreateCraeteTableQueryConditionPane extends XdtsAbstractConditionPane {
	int tagergetSqlContextId;
	
	public XdtsCreateCraeteTableQueryConditionPane(Stage stage, int tagergetSqlContextId) throws Exception {
		super(stage);

		this.tagergetSqlContextId = tagergetSqlContextId;
		
		setComponent();
	}
	
	/**
	 * setTargetProdct runs before productComboBox is given the stored id; destination and error
	 * file rows follow.
	 */
	protected void setComponent() throws Exception {
		setTargetProdct();
		productComboBox.setSqlContextId(tagergetSqlContextId);
		setDestFile();
		setErrorFile();
			
		FxUtil.defaultInitialize(this);
	}
	
	@Override
	public void actionPerformed(ActionEvent ev) throws Exception {
		super.actionPerformed(ev);
	}
	
	@Override
	public void storeCondition(XdtsProcessCondition processCondition) throws Exception {
		super.storeCondition(processCondition);
	}
}
