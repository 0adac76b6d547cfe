/*
 * A toolbar panel for a table, offering export to CSV, print preview, select-all and display
 * settings. It listens to table-load events to enable and disable its buttons. Through
 * tableModelCreated, tableViewCreated and tableColumnReceived it caches the table model, column
 * model, view and context, and the button actions rely on these. Buttons exist only after their
 * set…Button method is called, and each starts disabled. The export, print, select-all and
 * display-setting buttons are enabled together only when a load finishes with eod true.
 */
package ext.scf5.swg;

import ext.appfw.common.AfbApplication;
import ext.base.core.BcStringUtil;
import ext.base.io.BcFileUtil;
import ext.base.table.BcTableColumn;
import ext.base.table.BcTableColumnModel;
import ext.base.table.BcTableContext;
import ext.base.table.BcTableModel;
import ext.base.util.BcWords;
import ext.lib.awt.AwtImageHelper;
import ext.lib.swg.SwgBorderPanel;
import ext.lib.swg.SwgButton;
import ext.lib.swg.SwgComponentUnit;
import ext.lib.swg.SwgFormLayout;
import ext.lib.swg.SwgTableView;
import ext.lib.swg.SwgUtil;
import ext.module.dcmn.common.DcmcSimpleDocumentGenerator;
import ext.module.dcmn.stub.DcmnDocumentTemplateStub;
import ext.module.dcmn.swg.DcmnClientModule;
import ext.scf3.client.ScfTableLoadEventHandler;
import ext.scf3.client.ScfTableLoadTask;
import ext.scf4.swg.HswgExportWizerd;
import ext.scf4.swg.HswgTableClateEventHandler;
import ext.scf4.swg.HswgTableDisplayContextPanel;
import ext.scf4.swg.HswgTableDisplayUtil;
import ext.scf4.table.ScfDisplayContext;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.io.File;
import java.util.ArrayList;
import java.util.List;

import javax.swing.ImageIcon;

import nlc.lib.doc.DcfBook;
import nlc.lib.doc.DcfPage;

/** <b>概要：表系パネルのコントロールUI</b>
 *  <br/>機　能：表に関わる、エクスポート／プリントアウト／すべて選択／表示設定のコントロールパネルクラス
 */
public class IswgTableControlPanel2 extends SwgBorderPanel implements ScfTableLoadEventHandler, HswgTableClateEventHandler {

	private static final long	serialVersionUID	= 7031375402990893547L;
	/**
	 * Each of the three form layouts is attached to the west, center or east panel in the
	 * constructor. The 2 passed to each constructor is a setting of SwgFormLayout.
	 */
	protected SwgFormLayout formLayout1 = new SwgFormLayout(2);
	protected SwgFormLayout formLayout2 = new SwgFormLayout(2);
	protected SwgFormLayout formLayout3 = new SwgFormLayout(2);

	protected BcTableColumnModel tableColumnModel;
	protected BcTableModel tableModel;
	private BcTableContext tableContext;
	
	protected SwgTableView tableView;

	/**
	 * Passed to the display-settings dialog as the starting context. Nothing in this class assigns
	 * it.
	 */
	protected ScfDisplayContext displayContextOrigin;
	// 表に対する操作ボタン群
	public SwgButton exportButton;
	public SwgButton printButton;
	public SwgButton selectAllButton;
	public SwgButton displaySettingButton;
	SwgComponentUnit displaySettingControlUnit;

	protected Dimension buttonSize = new Dimension(24, 24);

	/**
	 * Holds the components that setControlEnabled3 switches on and off together. Only controls
	 * added with addControl3 and the flag set to true are listed here.
	 */
	protected List<Component> componentList3 = new ArrayList<Component>();
	
	public IswgTableControlPanel2() throws Exception {
		
		formLayout1.unitSpace = 4;
		formLayout1.topMargin = 4;
		westPanel.setLayout(formLayout1);
		
		formLayout2.unitSpace = 4;
		formLayout2.topMargin = 4;
		centerPanel.setLayout(formLayout2);

		formLayout3.unitSpace = 4;
		formLayout3.topMargin = 4;
		eastPanel.setLayout(formLayout3);

		setBorderSize(0, 0, 200, 20);
		
		setPreferredSize(new Dimension(200, 32));
	}

	
	public void addControl1(Component compo) throws Exception {
		SwgComponentUnit controlUnit = new SwgComponentUnit(compo);
		this.formLayout1.componentUnitList.add(controlUnit);
	}	
	
	public void addControl2(Component compo) throws Exception {
		SwgComponentUnit controlUnit = new SwgComponentUnit(compo);
		this.formLayout2.componentUnitList.add(controlUnit);
	}	

	/**
	 * Places the component in the center layout, the same one as addControl2. bEnabled3 only
	 * decides whether setControlEnabled3 will also control it.
	 */
	public void addControl3(Component compo, boolean bEnabled3) throws Exception {
		SwgComponentUnit controlUnit = new SwgComponentUnit(compo);
		this.formLayout2.componentUnitList.add(controlUnit);
		if (bEnabled3) {
			componentList3.add(compo);	
		}
	}
	
	public void addControl3(Component compo) throws Exception {
		// Defaults to including the component in the group-3 enable control.
		addControl3(compo, true);	
	}
	
	@Override
	protected void actionPerformed2(ActionEvent ev) throws Exception {
		super.actionPerformed2(ev);
		if (ev.getSource() == exportButton) {
			exportButtonAction();
		} else if (ev.getSource() == printButton) {
			printButtonAction();
		} else if (ev.getSource() == selectAllButton) {
			selectAllButtonAction();
		} else if (ev.getSource() == displaySettingButton) {
			displaySettingButtonAction();
		}
	}

	/** パネル上のボタン操作を一括して有効／無効にするためのメソッド。
	 * サブクラスでオーバーライドしてボタンを追加した場合、呼び出しげもとで本メソッドをオーバーライドする。なお、必ずスーパークラスを呼び出して
	 * 親クラスのボタンをコントロールできるようにする。
	 */
	public void setControlEnabled2(boolean enabled) throws Exception {
		// Null checks are needed because each button exists only if its set…Button method was
		// called.
		if (exportButton != null) {
			exportButton.setEnabled(enabled);
		} 
		if (printButton != null) {
			printButton.setEnabled(enabled);
		}
		if (selectAllButton != null) {
			selectAllButton.setEnabled(enabled);
		}
		if (displaySettingButton != null) {
			displaySettingButton.setEnabled(enabled);
		}
	}
	
	/** パネル上のボタン操作を一括して有効／無効にするためのメソッド。
	 * サブクラスでオーバーライドしてボタンを追加した場合、呼び出しげもとで本メソッドをオーバーライドする。なお、必ずスーパークラスを呼び出して
	 * 親クラスのボタンをコントロールできるようにする。
	 */
	public void setControlEnabled3(boolean enabled) throws Exception {
		SwgUtil.setEnabledWithSubClass(componentList3, enabled);
	}
	
	public void setExportButton() throws Exception {
		exportButton = new SwgButton();
		exportButton.addActionListener(actionListener);
		exportButton.setIcon(new ImageIcon(AwtImageHelper.getImage_icon("export_64x64.png")));
		exportButton.setPreferredSize(buttonSize);
		exportButton.setToolTipText("現在の表をCSVなどの形式で出力します。");
		// Starts disabled and is enabled by tableLoadFinished when eod is true.
		exportButton.setEnabled(false);
		addControl2(exportButton);
	}

	protected void exportButtonAction() throws Exception {

		StringBuilder pathBuilder = new StringBuilder();
		// Builds a path under the application's export folder. For example, with the title
		// "Orders" the path becomes <export folder>/Orders_<timestamp>.csv. Without a context or
		// with an empty title, the "title_" prefix is left out.
		pathBuilder.append(AfbApplication.getInstance().toReal("${ROOT}export/"));
		if (tableContext != null && !BcStringUtil.isEmpty(tableContext.title)) {
			pathBuilder.append(tableContext.title);
			pathBuilder.append("_");
		}
		pathBuilder.append(BcFileUtil.createYyyyMMddHHmmss());
		pathBuilder.append(BcStringUtil.DOT_STR + "csv");
		
		HswgExportWizerd exportWizerd = new HswgExportWizerd();
		// Requires tableModelCreated to have run first, since tableModel and tableColumnModel are
		// only set there.
		exportWizerd.setData(tableModel, tableColumnModel);
		exportWizerd.setDestFile(new File(pathBuilder.toString()));
		exportWizerd.start(this);
	}

	public void setPrintButton() throws Exception {
		printButton = new SwgButton();
		printButton.setIcon(new ImageIcon(AwtImageHelper.getImage_icon("printer_view_64x64.png")));
		printButton.addActionListener(actionListener);
		printButton.setPreferredSize(buttonSize);
		printButton.setToolTipText("現在の表を簡易印刷します。");
		printButton.setEnabled(false);
		addControl2(printButton);
	}

	protected void printButtonAction() throws Exception {
		DcfPage templatePage = DcmnDocumentTemplateStub.getInstance().getDocForm("general_table.dfm");

		DcmcSimpleDocumentGenerator documentGenerator = new DcmcSimpleDocumentGenerator();
		documentGenerator.setTemplatePage(templatePage);

		// The template page is filled with the cached table model, column model and context.
		DcfBook dcfBook = documentGenerator.doGenerate(tableModel, tableColumnModel, tableContext, DcmnClientModule.getInstance().getReplaceProperties());

		// This reads tableContext.title directly, so a context must already have arrived through
		// tableColumnReceived or setTableContext.
		IswgDocumentViewer.printPreview_v1(dcfBook, tableContext.title);
	}

	public void setSelectAllButton() throws Exception {
		selectAllButton = new SwgButton();
		selectAllButton.addActionListener(actionListener);
		selectAllButton.setIcon(new ImageIcon(AwtImageHelper.getImage_icon("table_selection_all_64x64.png")));
		selectAllButton.setPreferredSize(buttonSize);
		selectAllButton.setToolTipText("全ての行を選択します。");
		selectAllButton.setEnabled(false);
		addControl2(selectAllButton);
	}

	/** 表内の内容をすべて選択する処理。
	 * 
	 * @throws Exception
	 */
	protected void selectAllButtonAction() throws Exception {
	}	
	
	/**
	 * With true, it creates the button only once and adds a new layout unit for it to the center
	 * layout. With false, it removes the unit saved from the last true call. The button object
	 * itself is kept, so a later true call reuses it.
	 */
	public void setDisplaySettingButton(boolean bEnabled) throws Exception {
		if (bEnabled) {
			if (displaySettingButton == null) {
				displaySettingButton = new SwgButton();
				displaySettingButton.addActionListener(actionListener);
				displaySettingButton.setIcon(new ImageIcon(AwtImageHelper.getImage_icon("settings_64x64.png")));
				displaySettingButton.setPreferredSize(buttonSize);
				displaySettingButton.setToolTipText(BcWords.getInstance().configuration);
				displaySettingButton.setEnabled(false);
			}
			// The unit is kept in a field so that a later false call can remove this exact unit
			// from the layout.
			displaySettingControlUnit = new SwgComponentUnit(displaySettingButton);
			this.formLayout2.componentUnitList.add(displaySettingControlUnit);
		} else {
			if (displaySettingButton != null) {
				// 表示設定ボタンを画面上から削除する
				this.formLayout2.componentUnitList.remove(displaySettingControlUnit);
				centerPanel.remove(displaySettingButton);
			}
		}
	}

	/** 表示設定ボタンを画面上から削除します。
	 * 
	 * @throws Exception
	 */
	public void displaySettingButtonDisable() throws Exception {
		if (displaySettingButton != null) {
			// 表示設定ボタンを画面上から削除する
			this.formLayout2.componentUnitList.remove(displaySettingControlUnit);
			centerPanel.remove(displaySettingButton);
		}
	}
	
	/** 表示編集ダイアログを表示します。
	 * 
	 * @throws Exception
	 */
	protected void displaySettingButtonAction() throws Exception {
		Component ownerCompow = this;

		// 表の表示設定・項目並び替え設定ダイアログ
		HswgTableDisplayContextPanel tableDisplayContextPanel = new HswgTableDisplayContextPanel();


		// Requires tableViewCreated and a table context. The view's column model is cast to
		// BcTableColumnModel.
		tableDisplayContextPanel.setTargetData((BcTableColumnModel)tableView.getColumnModel(), tableContext.title, displayContextOrigin);
		ScfDisplayContext displayContext = tableDisplayContextPanel.showAsDialog(ownerCompow);
		// The display context is applied to the view only when the dialog returns a non-null
		// result.
		if (displayContext != null) {
			HswgTableDisplayUtil.applyDisplayContext(tableView, displayContext);
		}
	}
	
	public BcTableContext getTableContext() {
		return tableContext;
	}

	public void setTableContext(BcTableContext tableContext) {
		this.tableContext = tableContext;
	}

	@Override
	public void tableLoadStarted(ScfTableLoadTask tableLoadTask) throws Exception {
		// Both button groups are turned off while a load is running.
		setControlEnabled2(false);
		setControlEnabled3(false);
	}

	@Override
	public void tableColumnReceived(ScfTableLoadTask tableLoadTask, List<BcTableColumn> tableColumnList, int tableRowCount, BcTableContext tableContext) throws Exception {
		// Replaces the cached context with the one from this load, so export naming and printing
		// use the latest title.
		setTableContext(tableContext);
	}

	@Override
	public void rowListReceived(ScfTableLoadTask tableLoadTask, List<List> parentRowList) throws Exception {
	}

	@Override
	public void tableLoadFinished(ScfTableLoadTask tableLoadTask, boolean eod) throws Exception {
		// Only group 2 is enabled again, and only when eod is true. Group-3 components stay
		// disabled after a load unless setControlEnabled3 is called.
		setControlEnabled2(eod);
	}

	@Override
	public void loadedRowSizeChanged(ScfTableLoadTask tableLoadTask, int tableRowCount, int loadedRowCount) throws Exception {
	}

	@Override
	public void generalResultReceived(ScfTableLoadTask tableLoadTask, Object generalResult) throws Exception {
	}
	
	@Override
	public void cancelStarted(ScfTableLoadTask tableLoadTask, Object source) throws Exception {

	}

	@Override
	public void canceled(ScfTableLoadTask tableLoadTask) throws Exception {

	}

	@Override
	public void tableLoadError(ScfTableLoadTask tableLoadTask, Throwable e) {
	}

	@Override
	public void tableModelCreated(BcTableModel tableModel) throws Exception {
		// The column model is taken from the table model, so the two cached models always come
		// from the same load.
		this.tableModel = tableModel;
		this.tableColumnModel = tableModel.getTableColumnModel();
	}

	@Override
	public void tableViewCreated(SwgTableView tableView) throws Exception {
		this.tableView = tableView;
	}
	
}
