/*
 * Shows a modal dialog that lists processes in one tab and returns the IDs the user picked. The
 * tab's table panel is built lazily by tabChenged the first time the tab is selected. It is then
 * cached in tabTitleHashtable under the tab title, and the completion button reads the selected
 * IDs from that cached panel. showAsDialog blocks until close disposes the window, then returns
 * dataIdList, which stays an empty Vector unless completion replaced it.
 */
package ext.module.sbhd.swg;

import ext.base.log.BcLogUtil;
import ext.base.util.BcWords;
import ext.lib.rmi.model.RmiRequest;
import ext.lib.swg.SwgDecoratePanel;
import ext.lib.swg.SwgUtil;
import ext.module.sbhd.common.SbhdWords;
import ext.module.sbhd.rmo.SbhdProcessListRMO;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.Toolkit;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.Hashtable;
import java.util.List;
import java.util.Vector;

import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.WindowConstants;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * 処理工程選択
 */
public class SbhdProcessSelector extends SwgDecoratePanel {

	/** シリアルバージョンID */
	private static final long serialVersionUID = -4064224347859587634L;

	/**
	 * Tabs start as empty JPanel placeholders and are filled in on first selection.
	 */
	JTabbedPane tabbedPane = new JTabbedPane(JTabbedPane.TOP);

	/**
	 * Maps a tab title to its loaded ShcProcessSelectorTablePanel; a present key means the tab is
	 * already loaded and later switches to it are skipped.
	 */
	Hashtable<String, Object> tabTitleHashtable = new Hashtable<String, Object>();

	String[] tabNames = { "全ての処理工程（プロセス）" };

	private List<Integer> dataIdList;

	private Window window;

	/**
	 * デフォルトコンストラクタ
	 * @throws Exception
	 */
	public SbhdProcessSelector() throws Exception {
		super();

		this.setBorderSize(40, 40, 0, 0);
		this.setOkButton(BcWords.getInstance().completion);
		this.setCancelButton(BcWords.getInstance().cancel);

		this.centerPanel.setLayout(new GridLayout());
		this.centerPanel.add(tabbedPane);

		// The listener is registered before the tabs are added, because adding the first tab moves
		// the selection from -1 to 0 and fires stateChanged, which loads that tab right away.
		this.tabbedPane.addChangeListener(new ChangeListener() {
			@Override
			public void stateChanged(ChangeEvent ev) {
				try {
					tabChenged();
				} catch (Exception ex) {
					BcLogUtil.debug(ex);
				}
			}
		});

		for (int i = 0; i < tabNames.length; i++) {
			tabbedPane.addTab(tabNames[i], new JPanel());
		}

		// Default result, returned by showAsDialog when the dialog is cancelled or closed without
		// completion.
		this.dataIdList = new Vector<Integer>();
	}

	/**
	 * タブが切り替わった場合
	 * @throws Exception
	 */
	protected void tabChenged() throws Exception {
		int tabIndex = tabbedPane.getSelectedIndex();
		String tabTitle = tabbedPane.getTitleAt(tabIndex);
		if (tabTitleHashtable.containsKey(tabTitle)) {
			return;
		}
		JPanel panel = (JPanel) tabbedPane.getComponentAt(tabIndex);
		// Only the first tab's title has a loader; any other title would keep its blank panel and
		// never be cached.
		if (tabTitle.equals(tabNames[0])) {
			ShcProcessSelectorTablePanel tablePanel = new ShcProcessSelectorTablePanel(this);
			panel.setLayout(new GridLayout());
			panel.add(tablePanel);
			// Builds a request naming SbhdProcessListRMO.processList with the single argument -1,
			// which the table panel uses to fetch its rows.
			RmiRequest rmiReq = new RmiRequest();
			rmiReq.setClassName(SbhdProcessListRMO.class.getName());
			rmiReq.setMethodName("processList");
			rmiReq.addData(-1);
			tablePanel.loadData(rmiReq);
			// Cached only after loadData returns, so if loading throws, the tab stays uncached and
			// is retried on the next switch.
			tabTitleHashtable.put(tabTitle, tablePanel);
		}
	}

	/**
	 * 選択データのIDリストを設定
	 * @param dataIdList 選択データのIDリスト
	 * @throws Exception
	 */
	public void setDataIdList(List dataIdList) throws Exception {
		this.dataIdList = dataIdList;
		// Closing here disposes the modal dialog, which lets showAsDialog return the list just
		// stored.
		this.close();
	}

	/**
	 * 完了ボタン押下時の処理を実装します。
	 * @throws Exception
	 */
	@Override
	public void okButtonAction() throws Exception {
		// Looks the panel up by the selected tab's title, so it relies on that tab having been
		// loaded by tabChenged.
		ShcProcessSelectorTablePanel tablePanel = (ShcProcessSelectorTablePanel) tabTitleHashtable.get(tabbedPane.getTitleAt(tabbedPane.getSelectedIndex()));
		if (tablePanel == null || tablePanel.tableView == null) {
			return;
		}
		this.setDataIdList(tablePanel.getSelectedIdList());
	}

	/**
	 * キャンセルボタン押下時の処理を実装します。
	 * @throws Exception
	 */
	@Override
	public void cancelButtonAction() throws Exception {
		super.cancelButtonAction();
		this.close();
	}

	/**
	 * 画面を閉じます。
	 * @throws Exception
	 */
	@Override
	public void close() throws Exception {
		super.close();
		// Disposing the modal dialog is what makes setVisible in showAsDialog return.
		window.dispose();
	}

	/**
	 * ダイアログ形式で表示する。
	 * @param ownerCompo
	 * @throws Exception
	 */
	public List showAsDialog(Component ownerCompo) throws Exception {
		JDialog dialog = SwgUtil.createDialog(ownerCompo);
		dialog.getContentPane().add(this, BorderLayout.CENTER);
		// DO_NOTHING_ON_CLOSE plus the listener sends the window close box through the cancel
		// path, so dataIdList keeps its value.
		dialog.setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
		dialog.addWindowListener(new WindowAdapter() {
			@Override
			public void windowClosing(WindowEvent ev) {
				actionPerformed1(new ActionEvent(cancelButton, ActionEvent.ACTION_PERFORMED, null));
			}
		});

		dialog.setModal(true);
		dialog.setResizable(true);
		dialog.setTitle(SbhdWords.getInstance().処理工程 + "の選択");

		Dimension dim = Toolkit.getDefaultToolkit().getScreenSize();
		// Docks the dialog to the right edge: on a 1920x1080 screen it is 480 by 1016 and placed
		// at x=1420, y=20.
		dialog.setSize(480, dim.height - 64);
		dialog.setLocation(dim.width - 480 - 20, 20);
		// Assigned before setVisible, because setVisible blocks on a modal dialog and close needs
		// window to end it.
		window = dialog;
		dialog.setVisible(true);
		return dataIdList;
	}
}
