/*
 * Person-list data view built on JfxAabstractDataViewPane. The constructor installs a six-unit
 * condition pane, and createRequest targets the remote personList method of PsniPersonListRMO. The
 * table pane and table-control pane come from inner subclasses. clearCondition and createRequest
 * cast getConditionNode back to InnerConditionPane, so the condition node must stay one built by
 * createConditionNode. The control pane gets extra test buttons on top of the inherited setup.
 */
package ext.module.zctm.z002.fx;

import ext.base.util.BcResult;
import ext.lib.fx.control.FxButton;
import ext.lib.fx.layout.FxControlPane;
import ext.lib.fx.layout.FxFlowPane;
import ext.lib.fx.util.FxUtil;
import ext.lib.rmi.model.RmiRequest;
import ext.module.psni.model.PsniPersonCondition;
import ext.module.psni.rmo.PsniPersonListRMO;
import ext.scf4.fx.HfxLoadableTablePane;
import ext.scf4.fx.TmpControler;
import ext.scf6.fx.JfxAabstractDataViewPane;
import ext.scf6.fx.JfxTableControlPane;

import javafx.event.ActionEvent;
import javafx.scene.Node;

import nlc.module.apcm.model.ApcmPersonCondition;

public class X_TestListPane_fxTable extends JfxAabstractDataViewPane
{
	public X_TestListPane_fxTable() throws Exception
	{
		// No earlier pane is passed, so the controls start from their defaults.
		Node n = createConditionNode(null);
		this.setConditionNode(n);
	}
	
	@Override
    public String getTitle() throws Exception
    {
	    return "xxx";
    }
	
	@Override
	protected Node createConditionNode(Node preConditionNode) throws Exception
	{
		InnerConditionPane conditionPane = new InnerConditionPane();

		X_TestPersonConditionSet personConditionSet = conditionPane.personConditionSet;
		conditionPane.addNodeUnit(personConditionSet.officeNumberUnit);
		conditionPane.addNodeUnit(personConditionSet.departmentCodeUnit);
		conditionPane.addNodeUnit(personConditionSet.personCodeUnit);
		conditionPane.addNodeUnit(personConditionSet.birthdayPeriodUnit);
		conditionPane.addNodeUnit(personConditionSet.sexUnit);
		conditionPane.addNodeUnit(personConditionSet.nameKeywordUnit);

		if(preConditionNode != null)
		{
			// Copying needs the earlier node to be an InnerConditionPane; any other node type
			// throws ClassCastException.
			InnerConditionPane preConditionPane = (InnerConditionPane)preConditionNode;
			personConditionSet.setConditionSet(preConditionPane.personConditionSet);
		}

		// 条件画面の既定の初期化
		FxUtil.defaultInitialize(conditionPane);		
		
		return conditionPane;
    }
	
	@Override
	public BcResult validateCondition() throws Exception 
	{
		// Returns a fresh BcResult with nothing added to it.
		BcResult result = new BcResult();
		
		return result;
    }
	
	/**
     * {@inheritDoc}
     */
	@Override
	public void clearCondition() throws Exception
	{
		InnerConditionPane conditionPane = (InnerConditionPane)this.getConditionNode();
		X_TestPersonConditionSet personConditionSet = conditionPane.personConditionSet;
		personConditionSet.clear();
	}
	

	@Override
    protected RmiRequest createRequest() throws Exception
	{
		InnerConditionPane conditionPane = (InnerConditionPane)this.getConditionNode();
		ApcmPersonCondition condition = conditionPane.personConditionSet.getCondition();
		
		PsniPersonCondition personCondition = new PsniPersonCondition();
		// The person list takes the sex and the name keyword; it has no place for the other
		// conditions.
		personCondition.sexCode = condition.sex;
		personCondition.nameKeyword = condition.nameKeyword;
		
		RmiRequest rmiReq = new RmiRequest();
		
		rmiReq.setClassName(PsniPersonListRMO.class.getName());
		rmiReq.setMethodName("personList");
		// The request carries the PsniPersonCondition filled above, and the remote side is reached
		// by class name and method name.
		rmiReq.addData(personCondition);
		return rmiReq;
    }

	@Override
    protected HfxLoadableTablePane createTablePane(TmpControler tmpControler)
            throws Exception
    {
	    // Hands the controller straight to InnerTablePane2, which sets the pane local and online.
	    InnerTablePane tablePanel = new InnerTablePane2(tmpControler);
	    return tablePanel;
    }


	@Override
	protected JfxTableControlPane createTableControlPane() throws Exception
	{
		JfxTableControlPane tableOptionPane = new InnerTableControlPaneExt();
		
		return tableOptionPane;
	}
	
	/**
	 * <PRE>
	 * テーブルパネル拡張
	 * 
	 * </PRE>
	 *
	 */
    @SuppressWarnings("serial")
	public class InnerTablePane2 extends InnerTablePane
	{
    	public InnerTablePane2(TmpControler tmpControler) throws Exception
    	{
    		super(tmpControler);
    		
    		this.setLocal(true);
    		this.setOnline(true);
    	}

    }

	/**
	 * <PRE>
	 * 検索条件パネル
	 * </PRE>
	 *
	 */
	@SuppressWarnings("serial")
	class InnerConditionPane extends FxFlowPane
	{
		X_TestPersonConditionSet personConditionSet = new X_TestPersonConditionSet();

		public InnerConditionPane() throws Exception
		{
			super(11);
		}
	}

	/**
	 * <PRE>
	 * 表編集オプション
	 * 拡張
	 * 
	 * 
	 * </PRE>
	 *
	 */
    @SuppressWarnings("serial")
	protected class InnerTableControlPaneExt extends InnerTableControlPane
	{
    	FxButton button1;
		
		public InnerTableControlPaneExt() throws Exception
		{
			super();
		}
		
		@Override
		protected void setupControl() throws Exception
		{
			// The inherited controls are set up before the display-setting button and the test
			// buttons are added.
			super.setupControl();

			this.setDisplaySettingButton(true);

			// 制御パネルにテスト用ボタンを追加
			FxControlPane controlPane = this.getControlPane();

			button1 = new FxButton("TEST1-1"); 
			// The first argument selects where each button goes: two buttons go to 1, three to 2
			// and one to 3. Only TEST1-1 is kept in a field.
			controlPane.addControl(1, button1);
			controlPane.addControl(1, new FxButton("TEST1-2"));

			controlPane.addControl(2, new FxButton("TEST2-1"));
			controlPane.addControl(2, new FxButton("TEST2-2"));
			controlPane.addControl(2, new FxButton("TEST2-3"));

			controlPane.addControl(3, new FxButton("TEST3-1"));
		}
		
		
		@Override
		protected void actionPerformed(ActionEvent ev) throws Exception
		{
			// Inherited action handling always runs before anything added here.
			super.actionPerformed(ev);
			
			Object src = ev.getSource();
		}

	}

}
