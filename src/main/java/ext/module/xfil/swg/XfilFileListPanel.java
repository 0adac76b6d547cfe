/*
 * Swing panel that lists file records from the server and opens the chosen files with the
 * desktop's default application. createRequest asks XfilFileListRMO.fileList for the rows and the
 * inner table panel shows them. A selection or a double click turns the id, directory and name
 * columns of a row into XfilUriEntity objects, which openFile passes to java.awt.Desktop. The
 * preview and print buttons are enabled only while at least one row is selected.
 */
package ext.module.xfil.swg;

import ext.base.io.BcFileUtil;
import ext.base.log.BcLogUtil;
import ext.base.util.BcWords;
import ext.lib.fx.layout.FxFlowPane;
import ext.lib.fx.util.FxUtil;
import ext.lib.rmi.model.RmiRequest;
import ext.lib.swg.SwgButton;
import ext.lib.swg.SwgTableView;
import ext.lib.swg.SwgTableViewUtil;
import ext.module.wbs1.model.Wbs1ArticleCondition;
import ext.module.xfil.model.XfilUriEntity;
import ext.module.xfil.rmo.XfilFileListRMO;
import ext.scf5.swg.IswgLoadableTablePanel;
import ext.scf5.swg.IswgPrintConditionPanel;
import ext.scf6.swg.JswgAbstractDataViewPanel_FxCondition;

import java.awt.Desktop;
import java.awt.event.ActionEvent;
import java.awt.event.MouseEvent;
import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import javafx.scene.Node;
import javafx.scene.Parent;

import javax.swing.event.ListSelectionEvent;

public class XfilFileListPanel extends JswgAbstractDataViewPanel_FxCondition {
	private static final long serialVersionUID = 5883833440954133335L;
	IswgPrintConditionPanel printCondtionPane;
	public XfilFileListPanel() throws Exception {
		super();
		InnerConditionPane pane = null;
		// The condition pane is built once here with tab index -1 and no previous node, then
		// installed as the condition node that createRequest later reads back.
		pane = (InnerConditionPane) createConditionNode(-1, null);
		setConditionNode(pane);
	}
	/**
	 * @return
	 * @throws Exception
	 */
	@Override
	public String getTitle() throws Exception {
		return "旧法令ブックリスト";
	}
	@Override
	protected Parent createConditionNode(int tabIndex, Node preConditionNode) throws Exception {
		InnerConditionPane conditionPane = new InnerConditionPane();
		if (preConditionNode != null) {
			InnerConditionPane pane = (InnerConditionPane) preConditionNode;
		}
		FxUtil.defaultInitialize(conditionPane);
		return conditionPane;
	}
	@Override
	protected RmiRequest createRequest() throws Exception {
		InnerConditionPane conditionPane = (InnerConditionPane) getConditionNode();
		RmiRequest rmiReq = new RmiRequest();
		rmiReq.setClassName(XfilFileListRMO.class.getName());
		rmiReq.setMethodName(XfilFileListRMO.METHOD_fileList);
		// No condition fields are set here before the condition is added to the request.
		Wbs1ArticleCondition eventCondition = new Wbs1ArticleCondition();
		rmiReq.addData(eventCondition);
		return rmiReq;
	}

	@Override
	public IswgLoadableTablePanel createTablePanel() throws Exception {
		InnerTablePanel tablePanel = new InnerTablePanel();
		return tablePanel;
	}

	class InnerConditionPane extends FxFlowPane {
		public InnerConditionPane() throws Exception {
			super(21);
		}
	}

	class InnerTablePanel extends IswgLoadableTablePanel {
		SwgButton openButton = new SwgButton(BcWords.getInstance().preview);
		SwgButton printButton = new SwgButton(BcWords.getInstance().print);
		public InnerTablePanel() throws Exception {
			super();
			setVisualSaveEnavled(true);
			openButton.addActionListener(actionListener);
			tableControlPanel.addControl3(openButton);
			openButton.setEnabled(false);
			printButton.addActionListener(actionListener);
			tableControlPanel.addControl3(printButton);
			printButton.setEnabled(false);
		}
		@Override
		protected void tableSelectionChanged(ListSelectionEvent ev) throws Exception {
			super.tableSelectionChanged(ev);
			// Skips the events fired while a selection is still changing, so the buttons are
			// updated once per settled selection.
			if (ev.getValueIsAdjusting()) {
				return;
			}
			SwgTableView tableView = getTableView();
			if (tableView.getSelectedRows().length > 0) {
				openButton.setEnabled(true);
				printButton.setEnabled(true);
			} else {
				openButton.setEnabled(false);
				printButton.setEnabled(false);
			}
		}
		
		@Override
		protected void tableMouseClicked(MouseEvent ev) throws Exception {
			super.tableMouseClicked(ev);
			// Only double clicks open a file; single clicks are left to the superclass handling
			// above.
			if (ev.getClickCount() != 2) {
				return;
			}
			SwgTableView tableView = getTableView();
			int rowId = tableView.rowAtPoint(ev.getPoint());
			// The three column names fix the order toFileAttributeList relies on: index 0 is the
			// id, 1 the directory, 2 the file name.
			List rowList = SwgTableViewUtil.getRowList(tableView, rowId, new String[] {"xfil_file_attribute.id",
					"xfil_file_attribute.directory_",
					"xfil_file_attribute.file_name" });
			List<XfilUriEntity> fileAttributeList = toFileAttributeList(rowList);
			openFile(fileAttributeList);
		}

		@Override
		protected void actionPerformed2(ActionEvent ev) throws Exception {
			super.actionPerformed2(ev);
			if (ev.getSource() == openButton) {
				List<XfilUriEntity> fileAttributeList = getFileAttributeList();
				openFile(fileAttributeList);
			} else if (ev.getSource() == printButton) {
			}
		}

		protected List<XfilUriEntity> getFileAttributeList() throws Exception {
			SwgTableView tableView = getTableView();
			List rowList = SwgTableViewUtil.getSelectedRowList(tableView, new String[] {"xfil_file_attribute.id",
					"xfil_file_attribute.directory_",
					"xfil_file_attribute.file_name" });
			return toFileAttributeList(rowList);
		}
		protected List<XfilUriEntity> toFileAttributeList(List rowList) throws Exception {
			List<XfilUriEntity> fileAttributeList = new ArrayList<XfilUriEntity>();
			for (int i = 0; i < rowList.size(); i++) {
				// Each row is a list in the column order the callers requested; the id must be a
				// Long and the other two Strings, or the casts throw ClassCastException.
				List row = (List) rowList.get(i);
				XfilUriEntity fileAttribute = new XfilUriEntity();
				fileAttribute.id = (Long) row.get(0);
				fileAttribute.path= (String) row.get(1);
				fileAttribute.name = (String) row.get(2);
				// The extension is taken from the file name only, not from the directory.
				fileAttribute.extention = BcFileUtil.getExtention(fileAttribute.name);
				fileAttributeList.add(fileAttribute);
			}
			return fileAttributeList;
		}
		
		protected void openFile(Collection<XfilUriEntity> fileAttributeCollection) throws Exception {
			for (XfilUriEntity fileAttribute : fileAttributeCollection) {
				// The directory column is the parent and the name column the child, so directory
				// /docs and name a.pdf give /docs/a.pdf on a system using / as separator.
				File file = new File(fileAttribute.path, fileAttribute.name);
				BcLogUtil.debug("openFile:file=" + file.getPath());
				// Files are opened one at a time; if Desktop.open throws for one, the exception
				// ends the loop and the remaining files are not opened.
				Desktop.getDesktop().open(file);
			}
		}
	}

}
