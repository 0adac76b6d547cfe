/*
 * Search screen for a person list. The constructor builds a condition pane of six
 * label-and-control units, and clearCondition empties them. createRequest names the remote
 * PsniPersonListRMO method personList and sends the typed sex and name keyword as its data, while
 * createTablePanel supplies the result table. The condition pane is read back from
 * getConditionNode by casting, so it must stay the InnerConditionPane built here.
 */
package ext.module.zctm.z002.fx;

import ext.lib.fx.layout.FxFlowPane;
import ext.lib.fx.util.FxUtil;
import ext.lib.rmi.model.RmiRequest;
import ext.module.psni.model.PsniPersonCondition;
import ext.module.psni.rmo.PsniPersonListRMO;
import ext.scf5.swg.IswgLoadableTablePanel;
import ext.scf6.swg.JswgAbstractDataViewPanel_FxCondition;

import javafx.scene.Node;
import javafx.scene.Parent;

import nlc.module.apcm.model.ApcmPersonCondition;

/**
 * <PRE>
 * Test
 * </PRE>

 */
public class X_TestListPane_fxCondition extends JswgAbstractDataViewPanel_FxCondition
{
	public X_TestListPane_fxCondition() throws Exception
	{
		// Passes -1 and no earlier pane, so the new pane starts from its controls' defaults.
		Parent p = createConditionNode(-1, null);
		this.setConditionNode(p);
	}
	
	@Override
	public String getTitle() throws Exception {
		return "xxx";
	}
		
	/**
	 * {@inheritDoc}
	 */
	@Override
	protected Parent createConditionNode(int gidx, Node preConditionNode) throws Exception 
	{
		InnerConditionPane conditionPane = new InnerConditionPane();
		X_TestPersonConditionSet personConditionSet = conditionPane.personConditionSet;
		// Units are added in display order: office number, department, person code, birthday
		// range, sex, name keyword.
		conditionPane.addNodeUnit(personConditionSet.officeNumberUnit);
		conditionPane.addNodeUnit(personConditionSet.departmentCodeUnit);
		conditionPane.addNodeUnit(personConditionSet.personCodeUnit);
		conditionPane.addNodeUnit(personConditionSet.birthdayPeriodUnit);
		conditionPane.addNodeUnit(personConditionSet.sexUnit);
		conditionPane.addNodeUnit(personConditionSet.nameKeywordUnit);

		if(preConditionNode != null)
		{
			// The earlier node must be an InnerConditionPane from this class, or the cast throws
			// ClassCastException; its values are copied into the new controls.
			InnerConditionPane preConditionPane = (InnerConditionPane)preConditionNode;
			personConditionSet.setConditionSet(preConditionPane.personConditionSet);
		}

		// 条件画面の既定の初期化
		FxUtil.defaultInitialize(conditionPane);
		
		return conditionPane;
	}

	
	@Override
	public void clearCondition() throws Exception {
		// Relies on the pane set in the constructor; clearing goes through that pane's own
		// condition set.
		InnerConditionPane conditionPane = (InnerConditionPane)this.getConditionNode();
		conditionPane.personConditionSet.clear();
	}
	
	@Override
    protected RmiRequest createRequest() throws Exception
	{
		InnerConditionPane conditionPane = (InnerConditionPane)this.getConditionNode();
		X_TestPersonConditionSet conditionSet = conditionPane.personConditionSet;
		ApcmPersonCondition condition = conditionSet.getCondition();
		
		PsniPersonCondition personCondition = new PsniPersonCondition();
		// The person list takes the sex and the name keyword; it has no place for the other
		// conditions.
		personCondition.sexCode = condition.sex;
		personCondition.nameKeyword = condition.nameKeyword;
		
		RmiRequest rmiReq = new RmiRequest();
		
		rmiReq.setClassName(PsniPersonListRMO.class.getName());
		rmiReq.setMethodName("personList");
		rmiReq.addData(personCondition);
		
		return rmiReq;
    }

	@Override
	public IswgLoadableTablePanel createTablePanel() throws Exception
	{
		IswgLoadableTablePanel tablePanel = new InnerLoadableTablePanel();
		tablePanel.setVisualSaveEnavled(true);
		
		return tablePanel;
	}	

	@SuppressWarnings("serial")
	class InnerLoadableTablePanel extends IswgLoadableTablePanel
	{
		public InnerLoadableTablePanel() throws Exception
		{
			// The table panel is set online and not local, and createTablePanel also turns on
			// visual saving.
			this.setLocal(false);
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
}
