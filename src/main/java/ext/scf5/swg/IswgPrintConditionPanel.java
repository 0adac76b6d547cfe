/*
 * Shows a modal dialog where the user picks a print service and reviews per-form print settings
 * held in a DcfPrintCondition. Call setData first to fill the service combo and rebuild the table,
 * then showAsDialog, which blocks until the window is disposed and returns whether OK passed
 * validation. The OK button writes the chosen service name back into the same DcfPrintCondition.
 * Cancel and the window's close box both go through cancelButtonAction, so every exit path ends in
 * close().
 */
package ext.scf5.swg;

import ext.base.core.BcStringUtil;
import ext.base.log.BcLogUtil;
import ext.base.mmd.MmdField;
import ext.base.table.BcTableColumn;
import ext.base.table.BcTableColumnModel;
import ext.base.util.BcInputValidator;
import ext.base.util.BcMessageCreator;
import ext.base.util.BcResult;
import ext.base.util.BcWords;
import ext.lib.awt.AwtImageHelper;
import ext.lib.html.common.HtmlBuilder;
import ext.lib.print.DcfPrintCondition;
import ext.lib.swg.SwgComboBox;
import ext.lib.swg.SwgComponentUnit;
import ext.lib.swg.SwgDecoratePanel;
import ext.lib.swg.SwgFormLayout;
import ext.lib.swg.SwgLabel;
import ext.lib.swg.SwgTableView;
import ext.lib.swg.SwgUtil;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Window;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.SwingConstants;

/** <b>概要：プリントコンディションダイアログ表示用ダイアログパネル</b>
 */
public class IswgPrintConditionPanel extends SwgDecoratePanel {

	private static final long					serialVersionUID	= -7131223132589087730L;

	protected JPanel							headerPanel			= new JPanel();
	protected SwgComboBox						printServiceComboBox = new SwgComboBox();
	protected SwgTableView						tableView;
	protected JScrollPane						tableScrollPane		= new JScrollPane();

	protected DcfPrintCondition					printCondition;
	protected String							title;

	/**
	 * Shared validator used by okButtonAction to collect input errors into a BcResult.
	 */
	BcInputValidator							inputValidator		= BcInputValidator.getInstance();
	
	/**
	 * Set to false at the start of showAsDialog and to true only after OK passes validation; this
	 * value is what showAsDialog returns.
	 */
	protected boolean							completed;

	/**
	 * Assigned only in showAsDialog. close() depends on it, so the panel must be shown with
	 * showAsDialog before OK, Cancel or close() can run.
	 */
	protected Window							window;

	public IswgPrintConditionPanel() throws Exception {
		
		setOkButton(BcWords.getInstance().completion);
		setCancelButton(BcWords.getInstance().cancel);

		// Runs after the button labels are set, so the layout is built with the panel's final OK
		// and Cancel captions.
		setComponent();
	}

	protected void setComponent() throws Exception {

		centerPanel.setLayout(new BorderLayout());

		// A width of 0 leaves the width to BorderLayout, which stretches the NORTH component
		// across the panel; only the 40-pixel height takes effect.
		headerPanel.setPreferredSize(new Dimension(0, 40));
		centerPanel.add(headerPanel, BorderLayout.NORTH);

		SwgFormLayout formLayout = new SwgFormLayout();
		headerPanel.setLayout(formLayout);

		printServiceComboBox.setPreferredSize(new Dimension(380, 24));
		
		// The label is right-aligned so it sits next to the combo box within one form unit.
		SwgComponentUnit controlUnit = new SwgComponentUnit(new SwgLabel(BcWords.getInstance().printService, SwingConstants.RIGHT), printServiceComboBox);
		formLayout.componentUnitList.add(controlUnit);

		// 中央はテーブル
		centerPanel.add(tableScrollPane, BorderLayout.CENTER);

		// 案内文（HTML）を組み立てるが、画面には表示しない
		HtmlBuilder htmlBuilder = new HtmlBuilder();
		StringBuilder stringBuilder = new StringBuilder();
		
		stringBuilder.append(htmlBuilder.html_start().toString());
		stringBuilder.append(htmlBuilder.font_start(2));
		stringBuilder.append(htmlBuilder.font_start("2", "#000080", null));
		stringBuilder.append("<b>");
		stringBuilder.append("予定番号");
		stringBuilder.append("</b>");
		stringBuilder.append(htmlBuilder.font_end());
		stringBuilder.append("です。");
		stringBuilder.append("<br>");
		stringBuilder.append("-2既に他の端末からこの番号が登録された場合は、再度登録を行ってください。");
		stringBuilder.append(htmlBuilder.html_end());
	}

	/**
	 * Can be called again before each display. The combo box, column model, table model and table
	 * view are all rebuilt each time, so nothing carries over from an earlier print condition.
	 */
	public void setData(DcfPrintCondition printCondition, boolean printServiceEnabled, String title) throws Exception {
		this.printCondition = printCondition;
		this.title = title; 

		// Clearing first keeps service names from piling up when setData is called more than once.
		printServiceComboBox.removeAllItems();
		for (int i = 0; i < printCondition.printServiceNameList.size(); i ++) {
			String printServiceName = printCondition.printServiceNameList.get(i);
			printServiceComboBox.addItem(printServiceName);
		}
		// When disabled, okButtonAction skips the not-null check on the service, so the condition
		// may keep an empty selection.
		printServiceComboBox.setEnabled(printServiceEnabled);
		
		BcTableColumnModel tableColumnModel = createTableColumnModel();

		IswgPrintConditionTableModel tableModel = new IswgPrintConditionTableModel(tableColumnModel);
		// The model is given the condition's own element list object, not a copy built here.
		tableModel.printConditionElementList = printCondition.conditionElemetList;

		tableView = new SwgTableView(tableModel, tableColumnModel);
		// Removing the old view before adding the new one keeps only one table in the viewport
		// across repeated setData calls.
		tableScrollPane.getViewport().removeAll();
		tableScrollPane.getViewport().add(tableView);		
	}

	/**
	 * Builds five columns in display order: form name, left margin, top margin, tray and note.
	 * Only the two margin columns are editable, and they hold Double values.
	 */
	public static BcTableColumnModel createTableColumnModel() throws Exception {
		BcTableColumnModel tableColumnModel = new BcTableColumnModel();
		
		BcTableColumn tableColumn = new BcTableColumn();
		MmdField mmdField = new MmdField();
		mmdField.displayName = "帳票名";
		mmdField.javaClassType = String.class;
		mmdField.columnCount = 40;
		tableColumn.setMmdField(mmdField);
		tableColumn.isEditable = false;
		tableColumnModel.addColumn(tableColumn);

		tableColumn = new BcTableColumn();
		mmdField = new MmdField();
		mmdField.displayName = "<html><center>左余白<br>(mm)</center></html>";
		mmdField.javaClassType = Double.class;
		mmdField.decimalPosition = 0;
		mmdField.columnCount = 6;
		// This later assignment is the one that takes effect, so the left margin column ends with
		// decimalPosition 1.
		mmdField.decimalPosition = 1;
		tableColumn.setMmdField(mmdField);
		tableColumn.isEditable = true;
		tableColumnModel.addColumn(tableColumn);

		tableColumn = new BcTableColumn();
		mmdField = new MmdField();
		mmdField.displayName = "<html><center>上余白<br>(mm)</center></html>";
		mmdField.javaClassType = Double.class;
		mmdField.decimalPosition = 0;
		mmdField.columnCount = 8;
		// The same applies here: the top margin column ends with decimalPosition 1.
		mmdField.decimalPosition = 1;
		tableColumn.setMmdField(mmdField);
		tableColumn.isEditable = true;
		tableColumnModel.addColumn(tableColumn);

		tableColumn = new BcTableColumn();
		mmdField = new MmdField();
		mmdField.displayName = "トレイ";
		mmdField.javaClassType = String.class;
		mmdField.columnCount = 10;
		mmdField.horizonalAlignment = SwingConstants.CENTER;
		tableColumn.setMmdField(mmdField);
		tableColumn.isEditable = false;
		tableColumnModel.addColumn(tableColumn);

		tableColumn = new BcTableColumn();
		mmdField = new MmdField();
		mmdField.displayName = BcWords.getInstance().note;
		mmdField.javaClassType = String.class;
		mmdField.columnCount = 40;
		tableColumn.setMmdField(mmdField);
		tableColumn.isEditable = false;
		tableColumnModel.addColumn(tableColumn);
		
		return tableColumnModel;
	}

	@Override
	protected void okButtonAction() throws Exception {
		super.okButtonAction();

		BcResult validateResult = new BcResult();

		// The selection is stored before validation runs, so the condition already holds it even
		// if the dialog then stays open because of an error. For example, with nothing selected
		// and the combo enabled, the name is written and then the warning is shown.
		printCondition.printServiceName = BcStringUtil.toString(printServiceComboBox.getSelectedItem());
		// The not-null check applies only when the user could actually choose a service.
		if (printServiceComboBox.isEnabled()) {
			inputValidator.notNullable(printCondition.printServiceName, BcWords.getInstance().printService, validateResult.getErrorList());
		}
		
		// メッセージを作成（HTML）
		if (validateResult.hasError()) {
			String messageAsHtml = BcMessageCreator.getInstance().createMessage(BcWords.getInstance().warning, validateResult.getErrorList()).toString();

			// 入力チェックエラーがある場合：SWG
			JOptionPane.showMessageDialog(this, messageAsHtml, BcWords.getInstance().warning, JOptionPane.WARNING_MESSAGE);
			// Returning here leaves the dialog open with completed still false, so the user can
			// fix the input and press OK again.
			return;
		}

		this.completed = true;

		// Disposing the modal dialog releases the blocked setVisible call in showAsDialog, which
		// then returns completed as true.
		close();		
	}
	
	@Override    
	protected void cancelButtonAction() throws Exception {
		super.cancelButtonAction();

		close();		
	}		
	
	@Override
	public void close() {
		this.window.dispose();
	}

	public boolean showAsDialog(Component ownerCompo) throws Exception {

		// Reset so that a second showing does not return the result of an earlier one.
		this.completed = false;

		JDialog dialog = SwgUtil.createDialog(ownerCompo);
		window = dialog;
		// DO_NOTHING_ON_CLOSE plus the listener below sends the window's close box through
		// cancelButtonAction instead of letting the window close on its own.
		dialog.setDefaultCloseOperation(JDialog.DO_NOTHING_ON_CLOSE);
		dialog.addWindowListener(new WindowAdapter() {
			@Override
			public void windowClosing(WindowEvent ev) {
				try {
					cancelButtonAction();
				} catch(Exception ex) {
					BcLogUtil.error(ex);
				}
			}
		});

		dialog.setContentPane(this);
		dialog.setModal(true);
		dialog.setResizable(false);
		dialog.setIconImage(AwtImageHelper.getWindowIconImage());
		// The title comes from the last setData call and is null if setData was never called.
		dialog.setTitle(title);
		SwgUtil.setCenter(window, 800.0, 400.0);

		// Because the dialog is modal, this call blocks until close() disposes the window.
		this.window.setVisible(true);

		return completed;

	}
	
}
