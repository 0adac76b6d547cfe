/*
 * Builds the search-condition form for worker lists: a fiscal-year combo, date-range panels whose
 * set depends on the menu ID, an enterprise selector and five item selection areas. Whenever the
 * enterprise selector reports an update, setMasterTable fetches that enterprise's item masters
 * over RMI and rebuilds the five item panels. storeData copies the form into the
 * RdwkWorkerCondition held here, which getCondition returns, so storeData must run before the
 * condition is read. Every component starts disabled, and the owning panel enables the parts it
 * needs.
 */
package ext.module.rdwk.swg;

import ext.base.core.BcNumberUtil;
import ext.base.core.BcStringUtil;
import ext.base.core.BcTimeUtil;
import ext.base.log.BcLogUtil;
import ext.base.table.BcTableModel;
import ext.base.thread.BcMonitor;
import ext.lib.rmi.model.RmiRequest;
import ext.lib.swg.SwgArrangementHint;
import ext.lib.swg.SwgComboBox;
import ext.lib.swg.SwgFormLayout;
import ext.lib.swg.SwgPanel;
import ext.lib.swg.SwgPeriodPanel;
import ext.lib.swg.SwgUtil;
import ext.libx.business.account.BsnAccountsWords;
import ext.module.entp.common.EntpWords;
import ext.module.entp.model.EntpBusinessContext;
import ext.module.entp.swg.EntpClientModule;
import ext.module.entp.swg.EntpEnterpriseControl;
import ext.module.rdwk.common.RdwkConstants;
import ext.module.rdwk.common.RdwkWords;
import ext.module.rdwk.model.RdwkWorkerCondition;
import ext.module.rdwk.rmo.RdwkGeneralRMO;
import ext.scf.client.ScfClientContainer;
import ext.scf4.swg.HswgComponentFactory;
import ext.scf4.swg.HswgItemSelectionPanel;
import ext.scf4.swg.HswgLabelComponentControl;
import ext.scf6.client.RmiTableLoader;
import ext.scf8.swg.KswgMasterControlEventHandler;

import java.awt.Dimension;
import java.awt.GridLayout;
import java.util.List;

/**
 * 従事者登録の抽出条件パネル
 */
public class RdwkWorkerConditionPanel extends SwgPanel {

	/**
	 * Editable, so the user may type a year outside the listed range; storeData turns an
	 * unparsable entry into -1.
	 */
	protected SwgComboBox fiscalYearCombo = new SwgComboBox();

	public HswgLabelComponentControl fiscalYearLabelComponentControl;

	public SwgPeriodPanel applicationPeriodPanel = new SwgPeriodPanel(1);

	public HswgLabelComponentControl applicationPeriodLabelComponentControl;

	public SwgPeriodPanel registPeriodPanel = new SwgPeriodPanel(1);

	public HswgLabelComponentControl registPeriodLabelComponentControl;

	public SwgPeriodPanel cancelPeriodPanel = new SwgPeriodPanel(1);

	public HswgLabelComponentControl cancelPeriodLabelComponentControl;

	public SwgPeriodPanel a1PeriodPanel = new SwgPeriodPanel(1);

	public HswgLabelComponentControl a1PeriodLabelComponentControl;

	public EntpEnterpriseControl enterpriseControl = new EntpEnterpriseControl();

	public HswgLabelComponentControl enterpriseLabelComponentControl;

	/**
	 * Stays null until setMasterTable runs for a positive enterprise ID, and storeData skips the
	 * item IDs while it is null.
	 */
	public HswgItemSelectionPanel[] itemSelectionPanels;

	/**
	 * Five bordered containers, one per item type, are created in setComponent; setMasterTable
	 * replaces their content on each run.
	 */
	public SwgPanel[] itemSelectionBasePanels;

	protected RdwkWorkerCondition workerCondition;
	
	protected String menuId;

	/**
	 * menuId decides which date-range controls setComponent adds. rdst1110 adds the application
	 * period, rdst1120 adds the registration, cancellation and a1 periods, and any other value
	 * adds none of them.
	 */
	public RdwkWorkerConditionPanel(String menuId) throws Exception {

		this.menuId = menuId;
		
		// fiscalYearCombo設定
		int gap = EntpBusinessContext.getInstance().currentFiscalYear - EntpBusinessContext.getInstance().startFiscalYear + 2;
		// The list runs from the start fiscal year to one year past the current one. With a start
		// of 2015 and a current year of 2020, gap is 7 and the items are 2015 to 2021.
		for (int i = 0; i < gap; i++) {
			fiscalYearCombo.addItem(Integer.toString(EntpBusinessContext.getInstance().startFiscalYear + i));
		}

		fiscalYearCombo.setSelectedItem(Integer.toString(EntpBusinessContext.getInstance().currentFiscalYear));
		fiscalYearCombo.setEditable(true);

		// Each update of the enterprise selector reloads the item masters. Errors are only logged,
		// so whoever triggered the update never sees them.
		enterpriseControl.addEventHandler(new KswgMasterControlEventHandler() {
			public void updated(Object src) {
				try {
					setMasterTable();
				} catch (Exception ex) {
					BcLogUtil.error(ex);
				}
			}
		});

		setComponent();

		// The condition starts with the default enterprise ID, and setCondition pushes that ID
		// into the enterprise selector.
		workerCondition = new RdwkWorkerCondition();
		workerCondition.enterpriseId = EntpClientModule.getInstance().getDefaultEnterpriseId();

		setCondition(workerCondition);

		//初期状態では無効とする。
		SwgUtil.setEnabledWithSubClass(getComponents(), false);
	}

	protected void setComponent() throws Exception {

		setLayout(new SwgFormLayout());

		SwgArrangementHint arrangementHint = HswgComponentFactory.createArrangementHint();

		fiscalYearLabelComponentControl = new HswgLabelComponentControl(BsnAccountsWords.getInstance().年度);
		// The combo and the period panels take their height from the same arrangement hint, so the
		// rows line up.
		fiscalYearCombo.setPreferredSize(new Dimension(60, arrangementHint.rowHeight));
		fiscalYearLabelComponentControl.addComponent(fiscalYearCombo);
		fiscalYearLabelComponentControl.setArrangementHint(arrangementHint);
		add(fiscalYearLabelComponentControl);

		if(BcStringUtil.equals(menuId, "rdst1110")){
			//従事者登録申請

			applicationPeriodLabelComponentControl = new HswgLabelComponentControl(RdwkWords.getInstance().従事者登録申請日);
			applicationPeriodPanel.setPreferredSize(new Dimension(240, arrangementHint.rowHeight));
			applicationPeriodLabelComponentControl.addComponent(applicationPeriodPanel);
			applicationPeriodLabelComponentControl.setArrangementHint(arrangementHint);
			add(applicationPeriodLabelComponentControl);
			
		}else if(BcStringUtil.equals(menuId, "rdst1120")){
			//従事者登録

			registPeriodLabelComponentControl = new HswgLabelComponentControl(RdwkWords.getInstance().従事者登録日);
			registPeriodPanel.setPreferredSize(new Dimension(240, arrangementHint.rowHeight));
			registPeriodLabelComponentControl.addComponent(registPeriodPanel);
			registPeriodLabelComponentControl.setArrangementHint(arrangementHint);
			add(registPeriodLabelComponentControl);

			cancelPeriodLabelComponentControl = new HswgLabelComponentControl(RdwkWords.getInstance().従事者登録取消日);
			cancelPeriodPanel.setPreferredSize(new Dimension(240, arrangementHint.rowHeight));
			cancelPeriodLabelComponentControl.addComponent(cancelPeriodPanel);
			cancelPeriodLabelComponentControl.setArrangementHint(arrangementHint);
			add(cancelPeriodLabelComponentControl);

			a1PeriodLabelComponentControl = new HswgLabelComponentControl(RdwkWords.getInstance().従事者登録期間);
			a1PeriodPanel.setPreferredSize(new Dimension(240, arrangementHint.rowHeight));
			a1PeriodLabelComponentControl.addComponent(a1PeriodPanel);
			a1PeriodLabelComponentControl.setArrangementHint(arrangementHint);
			add(a1PeriodLabelComponentControl);
		}

		enterpriseLabelComponentControl = new HswgLabelComponentControl(EntpWords.getInstance().enterprise);
		enterpriseControl.setPreferredSize(new Dimension(340, arrangementHint.rowHeight));
		enterpriseLabelComponentControl.addComponent(enterpriseControl);
		enterpriseLabelComponentControl.setArrangementHint(arrangementHint);
		add(enterpriseLabelComponentControl);

		// Exactly five item areas are made, titled by item index 0 to 4; setMasterTable and
		// storeData index the same five positions.
		itemSelectionBasePanels = new SwgPanel[5];
		for (int i = 0; i < 5; i++) {
			itemSelectionBasePanels[i] = new SwgPanel();
			itemSelectionBasePanels[i].setBorderTitle(RdwkWords.getInstance().getItemName(i));

			itemSelectionBasePanels[i].setPreferredSize(new Dimension(940, 80));
			add(itemSelectionBasePanels[i]);
		}
	}

	/**
	 * 品目マスタを取得して品目選択パネルを設定する。
	 * @throws Exception 
	 */
	protected void setMasterTable() throws Exception {
		int enterpriseId = enterpriseControl.getEnterpriseId();

		BcLogUtil.debug("setMasterTable:enterpriseId=" + enterpriseId);

		// For an ID of zero or below nothing is loaded and the existing item panels stay as they
		// are.
		if (enterpriseId <= 0) return;

		RmiTableLoader tableLoader = new RmiTableLoader(ScfClientContainer.getInstance().getAgent());

		// The array is replaced before loading. Each index i pairs the table name from
		// toItemTableName(i) with base panel i.
		itemSelectionPanels = new HswgItemSelectionPanel[5];
		for (int i = 0; i < 5; i++) {
			String tableName = RdwkConstants.toItemTableName(i);
			//品目マスタ取得
			RmiRequest rmiReq = new RmiRequest();
			rmiReq.setClassName(RdwkGeneralRMO.class.getName());
			// generalListByTable on RdwkGeneralRMO receives the table name first and the
			// enterprise ID second.
			rmiReq.setMethodName("generalListByTable");
			rmiReq.addData(tableName);
			rmiReq.addData(enterpriseId);

			BcTableModel tableModel = new BcTableModel();
			BcMonitor mon = new BcMonitor();
			tableLoader.loadTable(tableModel, null, rmiReq, mon);
			// The monitor is synced before the model is handed to the selection panel, so each
			// table is loaded before it is shown and the five loads run in turn.
			mon.sync();

			itemSelectionPanels[i] = new HswgItemSelectionPanel(2);
			// Items are shown by the table's name_short column; storeData later reads the
			// selection back by the table's id column.
			itemSelectionPanels[i].setTableModel(tableModel, tableName + ".name_short");

			// Clearing the base panel first keeps only one selection panel in it after repeated
			// reloads, and validate lays out the new one.
			itemSelectionBasePanels[i].removeAll();
			itemSelectionBasePanels[i].setLayout(new GridLayout());
			itemSelectionBasePanels[i].add(itemSelectionPanels[i]);
			itemSelectionBasePanels[i].validate();
		}
	}


	public RdwkWorkerCondition getCondition() throws Exception {

		// Returns the same object that storeData fills, so callers see later updates to it.
		return workerCondition;
	}


	/**
	 * Replaces the held condition but moves only its enterprise ID into the form; its other fields
	 * are not shown in the controls.
	 */
	public void setCondition(RdwkWorkerCondition workerCondition) throws Exception {

		this.workerCondition = workerCondition;
		enterpriseControl.setDataId(workerCondition.enterpriseId);

	}

	public void storeData() throws Exception {

		workerCondition.enterpriseId = enterpriseControl.getEnterpriseId();
		
		// A typed value such as "abc" is stored as -1.
		workerCondition.fiscalYear = BcNumberUtil.parseInteger(fiscalYearCombo.getSelectedItem(), Integer.valueOf(-1));
		
		// All four period pairs are read whatever the menu ID, including panels that setComponent
		// did not add, and each date is stored as a yyyyMMdd integer.
		workerCondition.applicationDate1 = BcTimeUtil.toYyyyMMdd(applicationPeriodPanel.dateTimeField1.getCalendar());
		workerCondition.applicationDate2 = BcTimeUtil.toYyyyMMdd(applicationPeriodPanel.dateTimeField2.getCalendar());

		
		workerCondition.a1Date1 = BcTimeUtil.toYyyyMMdd(a1PeriodPanel.dateTimeField1.getCalendar());
		workerCondition.a1Date2 = BcTimeUtil.toYyyyMMdd(a1PeriodPanel.dateTimeField2.getCalendar());
		
		workerCondition.registDate1 = BcTimeUtil.toYyyyMMdd(registPeriodPanel.dateTimeField1.getCalendar());
		workerCondition.registDate2 = BcTimeUtil.toYyyyMMdd(registPeriodPanel.dateTimeField2.getCalendar());

		workerCondition.cancelDate1 = BcTimeUtil.toYyyyMMdd(cancelPeriodPanel.dateTimeField1.getCalendar());
		workerCondition.cancelDate2 = BcTimeUtil.toYyyyMMdd(cancelPeriodPanel.dateTimeField2.getCalendar());

		if (itemSelectionPanels != null) {
			for (int i = 0; i < 5; i++) {
				String tabbleColumnName = RdwkConstants.toItemTableName(i) + ".id";
				// For each of the five item types, the selection is read by that type's table id
				// column and stored at the same index in itemIds.
				if (itemSelectionPanels[i] != null) {
					workerCondition.itemIds[i] = itemSelectionPanels[i].getSelectedString2(tabbleColumnName);
				}
			}
		}

	}

	/**
	 * 入力チェックメッセージ設定（チェック項目なし）
	 */
	public void setCheckMessage(List<Object> msgList) {
	
	}

}
