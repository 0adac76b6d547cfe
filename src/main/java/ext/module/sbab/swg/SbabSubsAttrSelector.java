/*
 * Modal picker that returns the IDs of the substance attributes the user chooses. Each tab holds
 * one result table. The first tab, "全種", loads its list only when that tab is first selected, and
 * tabTitleHashtable remembers, by tab title, which tabs are already loaded. The new-search button
 * asks for conditions in SbabConditionPanel and adds a result tab. A double-click in any result
 * table calls back into setDataIdList, which stores the chosen IDs and disposes the dialog. That
 * lets the blocked showAsDialog return the list.
 */
package ext.module.sbab.swg;

import ext.base.log.BcLogUtil;
import ext.lib.rmi.model.RmiRequest;
import ext.lib.swg.SwgButton;
import ext.lib.swg.SwgDecoratePanel;
import ext.lib.swg.SwgUtil;
import ext.module.sbab.common.SbabiSubsAttrCondition;
import ext.module.sbab.rmo.SbabSubsAttrListRMO;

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
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.WindowConstants;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * 物質選択パネル
 */
public class SbabSubsAttrSelector extends SwgDecoratePanel
{
	JTabbedPane tabbedPane = new JTabbedPane(JTabbedPane.TOP);
	SwgButton newListButton = new SwgButton("新規検索");
	JLabel statusJLabel = new JLabel();

	private List<Integer> dataIdList;

	/**
	 * Maps a tab title to its loaded result panel; a title present here is never loaded again, and
	 * okButtonAction looks up the current tab's panel here.
	 */
	Hashtable tabTitleHashtable = new Hashtable();
	String[] tabNames = new String[] { "全種", };

	private Window window;

	/**
	 * 
	 * @throws Exception
	 */
	public SbabSubsAttrSelector() throws Exception
	{
		super();

		setBorderSize(8, 40, 0, 0);

		centerPanel.setLayout(new GridLayout());
		centerPanel.add(tabbedPane);

		setControlPanel();

		// The listener is registered before the tabs are added, so the selection change fired when
		// the first tab goes in loads its list at once.
		tabbedPane.addChangeListener(new ChangeListener()
		{
			public void stateChanged(ChangeEvent ev)
			{
				try
				{
					tabChenged();
				}
				catch (Exception ex)
				{
					BcLogUtil.debug(ex);
					JOptionPane.showMessageDialog(SbabSubsAttrSelector.this, "一覧を読み込めませんでした: " + ex.getMessage(),
							"エラー", JOptionPane.ERROR_MESSAGE);
				}
			}
		});

		for (int i = 0; i < tabNames.length; ++i)
		{
			tabbedPane.addTab(tabNames[i], new JPanel());
		}
	}

	protected void tabChenged() throws Exception
	{
		int tabIndex = tabbedPane.getSelectedIndex();
		String tabTitle = tabbedPane.getTitleAt(tabIndex);

		// A title already loaded returns straight away, so switching back to a tab does not run
		// its query again.
		if (tabTitleHashtable.containsKey(tabTitle))
			return;

		JPanel panel = (JPanel) tabbedPane.getComponentAt(tabIndex);

		if (tabTitle.equals(tabNames[0]))
		{
			SbabSubsAttrSelectorResultPanel subsAttrSelectorResultPanel = new SbabSubsAttrSelectorResultPanel(this);

			panel.setLayout(new GridLayout());
			panel.add(subsAttrSelectorResultPanel);

			RmiRequest rmiReq = new RmiRequest();
			rmiReq.setClassName(SbabSubsAttrListRMO.class.getName());
			rmiReq.setMethodName("subsAttrList");

			SbabiSubsAttrCondition subsAttrCondition = new SbabiSubsAttrCondition();
			// The full list tab sends a fixed condition with constructionClassId 1 to the
			// subsAttrList remote method.
			subsAttrCondition.constructionClassId = 1;
			rmiReq.addData(subsAttrCondition);

			subsAttrSelectorResultPanel.loadData(rmiReq);

			// Recorded only after loadData returns, so if loading throws, the next visit to this
			// tab tries again.
			tabTitleHashtable.put(tabTitle, subsAttrSelectorResultPanel);
		}

	}

	void setControlPanel()
	{

		final int buttonWidth = 120;
		final int buttonHeight = 28;

		newListButton.setPreferredSize(new Dimension(buttonWidth, buttonHeight));
		newListButton.addActionListener(this.actionListener);
		southPanel.add(newListButton);
	}

	/**
	 * OKボタンの動作
	 * 
	 * @throws Exception
	 */
	public void okButtonAction() throws Exception
	{
		super.okButtonAction();
		SbabSubsAttrSelectorResultPanel subsAttrSelectorResultPanel = (SbabSubsAttrSelectorResultPanel) tabTitleHashtable
				.get(tabbedPane.getTitleAt(tabbedPane.getSelectedIndex()));
		if (subsAttrSelectorResultPanel == null)
			return;
		// The selected IDs reach the caller through the result panel's callback into
		// setDataIdList, which also closes the dialog; nothing is returned here.
		subsAttrSelectorResultPanel.getSelectedIdList();
	}

	/**
	 * キャンセルボタンの動作
	 * 
	 * @throws Exception
	 */
	public void cancelButtonAction() throws Exception
	{
		super.cancelButtonAction();
		close();
	}

	/**
	 * イベントの受取り
	 */
	public void actionPerformed2(ActionEvent ev) throws Exception
	{

		super.actionPerformed2(ev);

		if (ev.getSource() == newListButton)
		{
			newList();
		}
	}

	/**
	 * 新規検索
	 * 
	 * @throws Exception
	 */
	public void newList() throws Exception
	{

		SbabiSubsAttrCondition subsAttrCondition = new SbabiSubsAttrCondition();
		// A false result from the condition dialog means the user backed out, and no request is
		// made and no tab is added.
		if (!(new SbabConditionPanel()).showAsDialog(subsAttrCondition, this))
			return;

		RmiRequest rmiReq = new RmiRequest();

		rmiReq.setClassName(SbabSubsAttrListRMO.class.getName());
		rmiReq.setMethodName("subsAttrList");
		rmiReq.addData(subsAttrCondition);

		SbabSubsAttrSelectorResultPanel tablePanel = new SbabSubsAttrSelectorResultPanel(this);
		tablePanel.loadData(rmiReq);
		// Every search adds another tab with the same title, and this panel is not put into
		// tabTitleHashtable.
		tabbedPane.addTab("検索結果", tablePanel);
	}

	/**
	 * 選択されたIDのリストをセット
	 * 
	 * @param dataIdList
	 *            ID値
	 */
	public void setDataIdList(List<Integer> dataIdList)
	{
		// Called back by the result panel; closing right after storing makes the blocked
		// showAsDialog return this list.
		this.dataIdList = dataIdList;

		close();
	}

	/**
	 * 後始末、ダイアログを閉じる
	 */
	public void close()
	{
		window.dispose();
	}

	/***************************************************************************************************************** 
	 * ダイアログ表示パート
	 ****************************************************************************************************************/

	/**
	 * 選択された化学物質ID値のリストを返す、ダイアログ。
	 * 
	 * @param ownerCompo
	 *            ダイアログを配置するオーナーコンポーネント
	 */
	public List showAsDialog(Component ownerCompo)
	{
		// Starts as an empty list, so a cancelled dialog returns an empty list rather than null.
		dataIdList = new Vector();

		JDialog dialog = SwgUtil.createDialog(ownerCompo);
		window = dialog;

		dialog.getContentPane().add(this, BorderLayout.CENTER);
		dialog.setModal(true);
		dialog.setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);

		dialog.addWindowListener(new WindowAdapter()
		{
			public void windowClosing(WindowEvent ev)
			{
				actionPerformed1((new ActionEvent(cancelButton, ActionEvent.ACTION_PERFORMED, null)));
			}
		});

		Dimension dim = Toolkit.getDefaultToolkit().getScreenSize();
		// Docks a tall narrow window at the right edge of the screen; for a 1920x1080 screen it is
		// 480x1016 at x 1420, y 20.
		dialog.setSize(480, dim.height - 64);
		dialog.setLocation(dim.width - 480 - 20, 20);
		dialog.setResizable(true);
		// Modal, so this call blocks until setDataIdList or cancel disposes the window.
		dialog.setVisible(true);

		return dataIdList;
	}
}
