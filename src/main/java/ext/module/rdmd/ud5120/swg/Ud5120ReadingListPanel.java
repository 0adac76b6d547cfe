/*
 * Lists reading records and offers two actions on the selection: delete every selected reading, or
 * show the glow data of the first selected one. Both buttons are disabled after each load.
 * tableSelectionChanged enables delete for one or more rows, and open only for exactly one row
 * when the id column exists. viewGrow loads the reading and refuses unless its growFlag is 1.
 * Otherwise it fetches the grow data and the calibration named by the reading's calId, renders
 * them into one page and prepares a document viewer with a timestamped PDF output file. addRow
 * appends rows locally, and dummyRequest starts a load with a fixed condition.
 */
package ext.module.rdmd.ud5120.swg;

import ext.appfw.common.AfbApplication;
import ext.base.io.BcFileUtil;
import ext.base.table.BcTableColumnModel;
import ext.base.util.BcWords;
import ext.lib.awt.AwtImageHelper;
import ext.lib.rmi.model.RmiRequest;
import ext.lib.swg.SwgButton;
import ext.lib.swg.SwgTableView;
import ext.lib.swg.SwgTableViewUtil;
import ext.libx.swg.docviewer.DcfDocumentViewer;
import ext.module.dcmn.swg.DcmnClientModule;
import ext.module.rdmd.common.RdmdWords;
import ext.module.rdmd.ud5120.client.Ud5120GlowRenderer;
import ext.module.rdmd.ud5120.model.Ud5120Cal;
import ext.module.rdmd.ud5120.model.Ud5120Condition;
import ext.module.rdmd.ud5120.model.Ud5120Grow;
import ext.module.rdmd.ud5120.model.Ud5120Reading;
import ext.module.rdmd.ud5120.rmo.Ud5120ReadingRMO;
import ext.module.rdmd.ud5120.stub.Ud5120CalStub;
import ext.module.rdmd.ud5120.stub.Ud5120ReadingStub;
import ext.scf3.client.ScfTableLoadTask;
import ext.scf5.swg.IswgLoadableTablePanel;

import java.awt.event.ActionEvent;
import java.awt.event.MouseEvent;
import java.io.File;
import java.util.List;

import javax.swing.ImageIcon;
import javax.swing.JOptionPane;
import javax.swing.JScrollPane;
import javax.swing.event.ListSelectionEvent;

import nlc.lib.doc.DcfBook;
import nlc.lib.doc.DcfPage;

public class Ud5120ReadingListPanel extends IswgLoadableTablePanel {
	private static final long serialVersionUID = -8486119112009329053L;

	SwgButton openButton = new SwgButton(RdmdWords.getInstance().グローデータ + "表示", new ImageIcon(AwtImageHelper.getImage_icon("z_open16.gif")));
	SwgButton deleteButton = new SwgButton(RdmdWords.getInstance().読取データ + "を削除", new ImageIcon(AwtImageHelper.getImage_icon("z_delete16.gif")));

	/**
	 * Last request given to doLoad; reused to reload after a delete, and null until the first
	 * load.
	 */
	RmiRequest rmiReq;

	public Ud5120ReadingListPanel() throws Exception {
		this.openButton.addActionListener(this.actionListener);
		this.tableControlPanel.addControl3(this.openButton);
		
		this.deleteButton.addActionListener(this.actionListener);
		this.tableControlPanel.addControl3(this.deleteButton);
	}

	@Override
	public void doLoad(RmiRequest rmiReq) throws Exception {
		super.doLoad(rmiReq);
		this.rmiReq = rmiReq;
	}

	@SuppressWarnings("unchecked")
	@Override
	protected void actionPerformed2(ActionEvent ev) throws Exception {
		super.actionPerformed2(ev);
		SwgTableView tableView = this.getTableView();
		BcTableColumnModel tableColumnModel = this.getTableModel().getTableColumnModel();

		if (ev.getSource() == this.openButton) {
			// Only the first selected id is used, and it is cast to Integer, so the id column must
			// hold Integer values.
			List dataIdList = SwgTableViewUtil.getSelectedValueList(tableView, tableColumnModel.getIndexByTableColumnName("rdmd_ud5120_reading.id"), true);
			if (dataIdList.size() > 0) {
				Integer measurementId = (Integer) dataIdList.get(0);
				this.viewGrow(measurementId);
			}
		} else if (ev.getSource() == this.deleteButton) {
			List dataIdList = SwgTableViewUtil.getSelectedValueList(tableView, tableColumnModel.getIndexByTableColumnName("rdmd_ud5120_reading.id"), true);
			if ((dataIdList.size() > 0) && (JOptionPane.showConfirmDialog(this, "削除を実行しますか？", BcWords.getInstance().confirm,
					JOptionPane.YES_NO_OPTION) == JOptionPane.YES_OPTION)) {
				Ud5120ReadingStub.getInstance().deleteReading(dataIdList);
				// Reloads with the remembered request so deleted readings vanish from the list.
				this.doLoad(this.rmiReq);
			}
		}
	}

	@Override
	public void tableLoadFinished(ScfTableLoadTask tableLoadTask, boolean eod) throws Exception {
		super.tableLoadFinished(tableLoadTask, eod);

		// A fresh load clears both actions until the user selects again.
		this.openButton.setEnabled(false);
		this.deleteButton.setEnabled(false);
	}

	@Override
	protected void tableSelectionChanged(ListSelectionEvent ev) throws Exception {
		super.tableSelectionChanged(ev);
		if (ev.getValueIsAdjusting() == true) {
			return;
		}

		SwgTableView tableView = this.getTableView();
		int[] rowViewIdxs = tableView.getSelectedRows();
		BcTableColumnModel tableColumnModel = this.getTableModel().getTableColumnModel();

		this.openButton.setEnabled(false);
		this.deleteButton.setEnabled(false);

		if (rowViewIdxs.length > 0) {
			this.deleteButton.setEnabled(true);
			if (rowViewIdxs.length == 1) {
				// Open also needs the id column to be present (index 0 or more), because
				// actionPerformed2 reads the id from it.
				if (tableColumnModel.getIndexByTableColumnName("rdmd_ud5120_reading.id") >= 0) {
					this.openButton.setEnabled(true);
				}
			}
		}
	}

	@Override
	protected void tableMouseClicked(MouseEvent ev) throws Exception {
		super.tableMouseClicked(ev);
		if (ev.getClickCount() != 2) {
			return;
		}
	}

	/**
	 * Appends a row straight to the table model without a server round trip. It then scrolls to
	 * the bottom so the new row is visible and repaints the view and its header.
	 */
	public void addRow(List row) throws Exception {
		this.getTableModel().addRow(row);

		JScrollPane tableScrollPane = this.tableScrollPane;
		// Setting the scrollbar to its maximum moves the view to the last row; Swing clamps the
		// value to the largest position the viewport allows.
		tableScrollPane.getVerticalScrollBar().setValue(tableScrollPane.getVerticalScrollBar().getMaximum());
		SwgTableView tableView = this.getTableView();
		tableView.repaint();
		tableView.getTableHeader().repaint();
	}

	/**
	 * Loads through Ud5120ReadingRMO.readingList with a condition whose id is fixed. Since it goes
	 * through doLoad, this request also becomes the one a later delete reloads with.
	 */
	public void dummyRequest() throws Exception {
		Ud5120Condition condition = new Ud5120Condition();
		condition.id = 99999999;
		RmiRequest rmiReq = new RmiRequest();
		rmiReq.setClassName(Ud5120ReadingRMO.class.getName());
		rmiReq.setMethodName("readingList");
		rmiReq.addData(condition);
		this.doLoad(rmiReq);
	}

	public void viewGrow(int measurementId) throws Exception {
		Ud5120Reading measurement = Ud5120ReadingStub.getInstance().getReading(measurementId);
		// Any growFlag other than 1 gives a warning naming the measurement id, and nothing else is
		// fetched.
		if (measurement.growFlag != 1) {
			String msg = "測定ID '" + measurementId + "' の" + RdmdWords.getInstance().グローデータ + "は存在しません。";
			JOptionPane.showMessageDialog(this, msg, BcWords.getInstance().warning, JOptionPane.WARNING_MESSAGE);
			return;
		}

		Ud5120Grow grow = Ud5120ReadingStub.getInstance().getGrow(measurementId, 0);
		// The calibration is chosen by the reading's own calId, not by anything in the table.
		Ud5120Cal cal = Ud5120CalStub.getInstance().getCal(measurement.calId);
		Ud5120GlowRenderer glowViewer = new Ud5120GlowRenderer();
		DcfPage page = glowViewer.createPage(measurement, grow, cal);

		DcfDocumentViewer docMon = new DcfDocumentViewer();
		docMon.setTempolaryDirectry(DcmnClientModule.getInstance().getTempDir());

		String title = RdmdWords.getInstance().グローデータ;
		docMon.setTitle(title);
		// The output path is the resolved ${ROOT}export/ directory, then the title, an underscore,
		// a timestamp from createYyyyMMddHHmmss and ".pdf", so names differ per second.
		String filePath = AfbApplication.getInstance().toReal("${ROOT}export/") + title + "_"
				+ BcFileUtil.createYyyyMMddHHmmss() + ".pdf";
		docMon.setOutputPdfFile(new File(filePath));

		// A one-page book holding the rendered page is handed to the viewer as its content.
		DcfBook ksclBook = new DcfBook();
		ksclBook.addPage(page);
		docMon.setBookReader(ksclBook);
	}
}
