/*
 * Builds a panel where an operator enters person discrimination codes and collects one summary row
 * per matched person in a table. The code class id is read from the dose-term properties in the
 * constructor. It then drives both the label caption and every authentication call. Pressing Enter
 * in the code field calls addCode, which authenticates the code, fetches the person and their
 * measurement summary, and appends a row; unmatched codes only raise a warning. The OK button
 * confirms and then runs complession over the collected rows, and showAsDialog hosts the panel in
 * a modal dialog.
 */
package ext.module.rdmd.bak;

import ext.base.core.BcNumberUtil;
import ext.base.core.BcStringUtil;
import ext.base.core.BcTimeUtil;
import ext.base.log.BcLogUtil;
import ext.base.mmd.MmdField;
import ext.base.table.BcTableColumn;
import ext.base.table.BcTableColumnModel;
import ext.base.table.BcTableContext;
import ext.base.table.BcTableModel;
import ext.base.util.BcWords;
import ext.base.xml.BcXmlUtil;
import ext.lib.swg.SwgControlPanel;
import ext.lib.swg.SwgDecoratePanel;
import ext.lib.swg.SwgTableView;
import ext.lib.swg.SwgTextField;
import ext.lib.swg.SwgUtil;
import ext.module.psni.common.PsniConstants;
import ext.module.psni.common.PsniWords;
import ext.module.psni.model.PsniPersonWrapper;
import ext.module.psni.stub.PsniAunthenticationSutb;
import ext.module.psni.stub.PsniGeneralSutb;
import ext.module.rdex.common.RdexWords;
import ext.module.rdex.model.RdexDose;
import ext.module.rdex.model.RdexMeasurementSummary;
import ext.module.rdex.stub.RdexGeneralStub;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Window;
import java.awt.event.ComponentEvent;
import java.awt.event.KeyEvent;
import java.sql.Timestamp;
import java.util.Vector;

import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JScrollPane;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;

/**
 * The panel listens to table-model and list-selection events but reacts to neither.
 */
public class DtcDosimeterUseCommitPanel extends SwgDecoratePanel implements TableModelListener, ListSelectionListener {
	private static final long serialVersionUID = 3145676396062963072L;
	public DtcDosimeterUseCommitPanel() throws Exception {
		setBorderSize(80, 60, 0, 0);
		setOkButton(BcWords.getInstance().completion);
		setCancelButton(BcWords.getInstance().cancel);

		// A missing property yields the empty default string, which is passed straight to
		// parseInteger. The field initializer of -1 is always overwritten here, because field
		// initializers run before the constructor body.
		String propVal = BcXmlUtil.getTextValue(Dtc.getInstance().getDoseTermProperties(), "administratorUi/dosimeterUseStart/discriminatePerson/discriminationCodeClass", "");
		discriminationCodeClassId = BcNumberUtil.parseInteger(propVal);

		// This must come after the class id is assigned, because setNorthPanel reads
		// discriminationCodeClassId to build the label caption.
		setNorthPanel();

		// The column model has to exist before createTableColumn, which appends to it and numbers
		// each new column from its current count.
		tableColumnModel = new BcTableColumnModel();
		createTableColumn();

		// The table model and the view are both built on the same tableColumnModel, so the columns
		// are defined once and shared.
		tableModel = new BcTableModel(tableColumnModel);
		tableContext = new BcTableContext();
		tableView = new SwgTableView(tableModel, tableColumnModel);
		tableViewScrollPane.getViewport().add(tableView);
		add(tableViewScrollPane, BorderLayout.CENTER);
	}
	/**
	 * This value is replaced in the constructor by the configured code class id.
	 */
	int discriminationCodeClassId = -1;
	/**
	 * This is an inner CodeField, so its key handling can call addCode on this panel and reach the
	 * field itself.
	 */
	CodeField discriminationCodeTextField = new CodeField();
	SwgControlPanel controlPanel = new SwgControlPanel();
	BcTableColumnModel tableColumnModel;
	BcTableModel tableModel;
	BcTableContext tableContext;
	SwgTableView tableView;
	JScrollPane tableViewScrollPane = new JScrollPane();

	protected void setNorthPanel() throws Exception {
		int rowHeight = SwgUtil.getTextFieldHeight(getFont(), null);
		SwgUtil.getRowGap(getFont());
		int colGap = SwgUtil.getColGap(getFont());

		int c1x = 8, c1w = 100;
		// The second column starts right after the first plus the gap. For example, with colGap 6,
		// c2x = 8 + 100 + 6 = 114.
		int c2x = c1x + c1w + colGap, c2w = 140;

		int ly = 10;
		String discriminationCodeGivenName = PsniWords.getInstance().getPersonCodeName(discriminationCodeClassId);
		SwgUtil.setLocation(northPanel, new JLabel(discriminationCodeGivenName, JLabel.RIGHT), c1x, ly, c1w, rowHeight);

		SwgUtil.setLocation(northPanel, discriminationCodeTextField, c2x, ly, c2w, rowHeight);
	}

	protected void createTableColumn() throws Exception {
		BcTableColumn tableColumn = null;
		MmdField mmdField = null;

		// Each column's index is the count before it is added, so the columns are numbered 0
		// through 6 in the order they appear below.
		tableColumn = new BcTableColumn(tableColumnModel.getColumnCount());
		mmdField = new MmdField(); // 新しい列には定義がない
		mmdField.javaClassType = Integer.class;
		mmdField.columnCount = 10;
		tableColumn.setMmdField(mmdField);
		tableColumn.setHeaderValue(PsniWords.getInstance().個人ID);
		tableColumn.isEditable = false;
		tableColumnModel.addColumn(tableColumn);

		tableColumn = new BcTableColumn(tableColumnModel.getColumnCount());
		mmdField = new MmdField(); // 新しい列には定義がない
		mmdField.javaClassType = String.class;
		mmdField.columnCount = 14;
		tableColumn.setMmdField(mmdField);
		// The header is resolved by reading the property again rather than from
		// discriminationCodeClassId. It therefore matches the north label only while both reads
		// give the same value.
		String propVal = BcXmlUtil.getTextValue(Dtc.getInstance().getDoseTermProperties(), "administratorUi/dosimeterUseStart/discriminatePerson/discriminationCodeClass", "");
		tableColumn.setHeaderValue(PsniWords.getInstance().getPersonCodeName(BcNumberUtil.parseInteger(propVal)));
		tableColumnModel.addColumn(tableColumn);
		tableColumn.isEditable = false;

		tableColumn = new BcTableColumn(tableColumnModel.getColumnCount());
		mmdField = new MmdField(); // 新しい列には定義がない
		mmdField.javaClassType = Timestamp.class;
		mmdField.columnCount = 14;
		tableColumn.setMmdField(mmdField);
		tableColumn.setHeaderValue("使用開始日時");
		tableColumn.isEditable = false;
		tableColumnModel.addColumn(tableColumn);

		tableColumn = new BcTableColumn(tableColumnModel.getColumnCount());
		mmdField = new MmdField(); // 新しい列には定義がない
		mmdField.javaClassType = Timestamp.class;
		mmdField.columnCount = 14;
		tableColumn.setMmdField(mmdField);
		tableColumn.setHeaderValue("使用終了日時");
		tableColumn.isEditable = false;
		tableColumnModel.addColumn(tableColumn);

		tableColumn = new BcTableColumn(tableColumnModel.getColumnCount());
		mmdField = new MmdField(); // 新しい列には定義がない
		mmdField.javaClassType = String.class;
		mmdField.columnCount = 8;
		tableColumn.setMmdField(mmdField);
		tableColumn.setHeaderValue("使用時間");
		tableColumn.isEditable = false;
		tableColumnModel.addColumn(tableColumn);

		tableColumn = new BcTableColumn(tableColumnModel.getColumnCount());
		mmdField = new MmdField(); // 新しい列には定義がない
		mmdField.javaClassType = Integer.class;
		mmdField.columnCount = 8;
		tableColumn.setMmdField(mmdField);
		tableColumn.setHeaderValue("使用回数");
		tableColumn.isEditable = false;
		tableColumnModel.addColumn(tableColumn);

		tableColumn = new BcTableColumn(tableColumnModel.getColumnCount());
		mmdField = new MmdField(); // 新しい列には定義がない
		mmdField.javaClassType = String.class;
		mmdField.columnCount = 16;
		tableColumn.setMmdField(mmdField);
		tableColumn.setHeaderValue("外部被ばく線量(mSv)");
		tableColumn.isEditable = false;
		tableColumnModel.addColumn(tableColumn);
	}

	public void clear() throws Exception {
		// Rows are removed from last to first so the indices still to be removed stay valid. With
		// 3 rows, it removes index 2, then 1, then 0.
		synchronized (tableModel) {
			int rowCount = tableModel.getRowCount();
			for (int i = 0; i < rowCount; i++)
				tableModel.removeRow(rowCount - i - 1);
		}
	}

	public void addCode(String discriminationCode) throws Exception {
		String discriminationCodeGivenName = PsniWords.getInstance().getPersonCodeName(discriminationCodeClassId);
		// A positive return is treated as a matched person id; any other result takes the warning
		// branch.
		int personId = PsniAunthenticationSutb.getInstance().aunthentication(discriminationCodeClassId, discriminationCode, false, null, false);
		if (personId > 0) {
			PsniPersonWrapper personWrapper = PsniGeneralSutb.getInstance().getPersonWrapper(personId);
			RdexMeasurementSummary measurementSummary = RdexGeneralStub.getInstance().getMeasurementSummary(personWrapper.personBasic.getDataId());

			// The values are added in the same order as the columns created in createTableColumn:
			// id, code key, start, end, duration, count, dose.
			Vector vec = new Vector();
			vec.add(Integer.toString(personWrapper.personBasic.getDataId()));
			// The charKeys slot is taken for the configured discriminationCodeClassId.
			int charKeysIndex = PsniConstants.toCharKeysIndexByCodeClass(discriminationCodeClassId);
			vec.add(personWrapper.personSummary.charKeys[charKeysIndex]);
			vec.add(Integer.valueOf(measurementSummary.startDate));
			vec.add(Integer.valueOf(measurementSummary.endDate));
			vec.add(BcTimeUtil.getTermString(measurementSummary.milliSecounds));
			vec.add(Integer.toString(measurementSummary.dataCount));
			RdexDose doseValue = new RdexDose();
			// The dose cell shows element [0][4] of the summary's dose array, formatted through
			// RdexDose.getText(61).
			doseValue.setValue(measurementSummary.doses[0][4]);
			vec.add(doseValue.getText(61));
			tableModel.addRow(vec);
		} else {
			String msg = new StringBuilder().append(discriminationCodeGivenName).append(" '").append(discriminationCode).append("' に該当がありません。").toString();
			JOptionPane.showMessageDialog(this, msg, BcWords.getInstance().warning, JOptionPane.WARNING_MESSAGE);
		}
	}

	protected void okButtonAction() {
		// With an empty table the button does nothing, not even show the confirmation dialog.
		if (tableModel.getRowCount() <= 0)
			return;
		// showConfirmDialog returns 0 only for Yes; No or closing the dialog aborts.
		if (JOptionPane.showConfirmDialog(this, new StringBuilder().append(RdexWords.getInstance().線量計使用終了確定処理).append("を実行しますか？").toString(), BcWords.getInstance().confirm, JOptionPane.YES_NO_OPTION) != 0) {
			return;
		}
		try {
			// Any failure is logged and shown to the user, and the rows are kept.
			complession();
		} catch (Exception ex) {
			BcLogUtil.error(ex);
			JOptionPane.showMessageDialog(this, ex.getMessage(), BcWords.getInstance().exception, JOptionPane.ERROR_MESSAGE);
		}
	}

	protected void complession() throws Exception {
		Vector<Integer> personIdList = new Vector();
		// Person ids are read from column 0 of every row, in row order.
		for (int i = 0; i < tableModel.getRowCount(); i++)
			personIdList.add(Integer.valueOf(tableModel.getValueAt(i, 0).toString())); // 行のIDは文字列で入る
	}

	public void componentShown(ComponentEvent ev) {
		super.componentShown(ev);
		// Focus goes to the code field each time the panel is shown, so the operator can type a
		// code at once.
		discriminationCodeTextField.requestFocus();
		discriminationCodeTextField.setCaretPosition(0);
	}

	public void tableChanged(TableModelEvent event) {
	}

	public void valueChanged(ListSelectionEvent event) {
	}

	/**
	 * Because the dialog is modal, setVisible blocks the caller until the dialog is closed.
	 */
	public void showAsDialog(Component ownerCompo) {
		JDialog dialog = SwgUtil.createDialog(ownerCompo);
		dialog.getContentPane().add(this, BorderLayout.CENTER);
		dialog.setResizable(true);
		dialog.setModal(true);
		dialog.setTitle(RdexWords.getInstance().線量計使用終了確定処理);
		dialog.pack();
		window = dialog;
		// The packed dialog is then sized to 780 by 480 and centered through SwgUtil.setCenter.
		SwgUtil.setCenter(window, 780, 480);
		window.setVisible(true);
	}

	Window window;

	protected class CodeField extends SwgTextField {
		public CodeField() throws Exception {
		}

		public void keyEvent(KeyEvent ev) {
			switch (ev.getID()) {
			// KeyEvent.KEY_PRESSED: an Enter press (VK_ENTER) is swallowed so the base field does
			// not act on it, and all other keys go to the superclass.
			case 401:
				switch (ev.getKeyCode()) {
				case 10:
					return;
				}
				super.keyEvent(ev);
				break;
			// KeyEvent.KEY_RELEASED: a released Enter submits the field's text when it is not
			// empty.
			case 402:
				if (ev.getKeyCode() == 10) { if (!BcStringUtil.isEmpty(discriminationCodeTextField.getText())) {
						try {
							addCode(discriminationCodeTextField.getText());
							// The field is cleared only when addCode returns normally. If it
							// throws, the code stays in the field and the exception is
							// logged and shown to the user.
							discriminationCodeTextField.setText("");
						} catch (Exception ex) {
							BcLogUtil.error(ex);
							JOptionPane.showMessageDialog(DtcDosimeterUseCommitPanel.this, ex.getMessage(), BcWords.getInstance().exception, JOptionPane.ERROR_MESSAGE);
						}
					} } break;
			}
		}
	}
}
