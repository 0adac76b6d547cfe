/*
 * Edits one substance attribute record in a modal dialog, with a header above and four tabs:
 * general info, alternate names, ingredients and RI attributes. showAsDialog must be the entry
 * point, because it calls init to build the tabs and load the record, and it stores the window
 * that close later disposes. On OK, every subpanel first adds its validation messages to one
 * shared list. Only when that list stays empty does each subpanel copy its fields back into the
 * same record object, which is then saved through SbabGeneralStub. Cancel and the window close box
 * both lead to close.
 */
package ext.module.sbab.swg;

import ext.base.log.BcLogUtil;
import ext.base.util.BcWords;
import ext.lib.awt.AwtImageHelper;
import ext.lib.swg.SwgDecoratePanel;
import ext.lib.swg.SwgUtil;
import ext.module.sbab.common.SbabWords;
import ext.module.sbab.model.SbabSubsAttr;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.ArrayList;
import java.util.Vector;

import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JTabbedPane;
import javax.swing.WindowConstants;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * 物質属性パネル
 * 
 *
 */
public class SbabSubsAttrPanel extends SwgDecoratePanel
{

	private static final long serialVersionUID = 850411682050663717L;

	SbabSubsAttrHeaderPanel headerPanel = new SbabSubsAttrHeaderPanel();

	SbabSubsAttrGeneralPanel generalPanel = new SbabSubsAttrGeneralPanel();

	SbabSubsAttrAnotherNamePanel anotherNamePanel = new SbabSubsAttrAnotherNamePanel();

	SbabSubsAttrIngredientPanel ingredientPanel = new SbabSubsAttrIngredientPanel();

	SbabSubsAttrRiPanel riPanel = new SbabSubsAttrRiPanel();

	JTabbedPane tabbedPane = new JTabbedPane(JTabbedPane.TOP);

	/**
	 * タブのインデックスリスト
	 */
	Vector tabIndexList = new Vector();

	/**
	 * The record being edited, either new or fetched in init; OK writes every subpanel's fields
	 * back into this same object before saving it.
	 */
	SbabSubsAttr subsAttr;

	/**
	 * Set in showAsDialog before the modal dialog is shown, and disposed by close.
	 */
	private Window window;

	private boolean resBool;

	public SbabSubsAttrPanel() throws Exception
	{
		super();
		setBorderSize(60, 40, 8, 8);
	}

	/**
	 * 初期化
	 *
	 */
	protected void init(int subsAttrId) throws Exception
	{

		northPanel.setLayout(new BorderLayout());
		northPanel.add(headerPanel, BorderLayout.CENTER);

		centerPanel.setLayout(new BorderLayout());
		centerPanel.add(tabbedPane, BorderLayout.CENTER);

		tabbedPane.addTab("基本情報", generalPanel);
		tabbedPane.addTab(SbabWords.getInstance().別名, anotherNamePanel);
		tabbedPane.addTab(SbabWords.getInstance().成分情報, ingredientPanel);
		tabbedPane.addTab(SbabWords.getInstance().RI属性, riPanel);

		setOkButton(BcWords.getInstance().completion);
		setCancelButton(BcWords.getInstance().close);

		// IDs of zero or below mean a new record; it starts empty with scClassId set to 2, and the
		// subpanels are not filled.
		if (subsAttrId <= 0)
		{
			subsAttr = new SbabSubsAttr();
			subsAttr.scClassId = 2;
		}
		else
		{
			subsAttr = SbabGeneralStub.getInstance().getSubstanceAttribute(subsAttrId);
			if (subsAttr == null)
			{
				String msg = SbabWords.getInstance().物質属性ID + " '" + subsAttrId + "' は存在しません。";
				// An unknown ID stops the dialog before it is shown; callers such as the list
				// panel catch this and display the message.
				throw new Exception(msg);
			}

			// Every subpanel gets the same record instance, so each one reads its own part of it.
			headerPanel.setSubstanceAttribute(subsAttr);
			generalPanel.setSubstanceAttribute(subsAttr);
			anotherNamePanel.setData(subsAttr);
			ingredientPanel.setSubstanceAttribute(subsAttr);
			riPanel.setData(subsAttr);
			cancelButton.setEnabled(true);
		}

		// The listener is added after the tabs exist, so the first tab selected during addTab is
		// not recorded; only later tab switches are.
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
				}
			}
		});

	}

	protected void tabChenged() throws Exception
	{
		int tabIndex = tabbedPane.getSelectedIndex();

		// indexOf on the string form keeps each index from being added twice; for example,
		// switching to tab 2, then 0, then 2 again leaves "2","0".
		if (tabIndexList.indexOf(Integer.toString(tabIndex)) < 0)
		{
			tabIndexList.add(Integer.toString(tabIndex));
		}
	}

	/**
	 * 保存ボタンの動作
	 * 
	 * @throws Exception
	 */
	protected void okButtonAction() throws Exception
	{
		super.okButtonAction();

		// チェック

		ArrayList msgList = new ArrayList();
		headerPanel.getDataCheckMessage(msgList);
		generalPanel.getDataCheckMessage(msgList);
		anotherNamePanel.getDataCheckMessage(msgList);
		ingredientPanel.getDataCheckMessage(msgList);
		riPanel.getDataCheckMessage(msgList);
		if (msgList.size() > 0)
		{

			// On any message the dialog stays open with the user's edits intact, and nothing is
			// copied or saved.
			JOptionPane.showMessageDialog(this, SwgUtil.createMessageComponent(null, msgList),
					BcWords.getInstance().warning, JOptionPane.WARNING_MESSAGE);
			return;
		}

		// The subpanels are copied only after all of them pass their checks, so a failed check
		// never leaves the record half updated.
		headerPanel.getSubstanceAttribute(subsAttr);
		generalPanel.getSubstanceAttribute(subsAttr);
		anotherNamePanel.getData(subsAttr);
		ingredientPanel.getSubstanceAttribute(subsAttr);
		riPanel.getData(subsAttr);

		// Closing happens only after the save returns; if the save throws, the method exits before
		// close and the dialog stays open.
		SbabGeneralStub.getInstance().putSubstanceAttribute(subsAttr);
		resBool = true;

		this.close();
	}

	/**
	 * キャンセルボタン動作
	 * 
	 * @throws Exception
	 */
	protected void cancelButtonAction() throws Exception
	{
		super.cancelButtonAction();
		this.close();
	}

	/**
	 * 後始末
	 * 
	 */
	public void close() throws Exception
	{
		super.close();
		// window is assigned only in showAsDialog, so close depends on that method having run
		// first.
		window.dispose();
	}

	/***************************************************************************************************************** 
	 * ダイアログ表示
	 ****************************************************************************************************************/
	/**
	 * ダイアログ
	 * 
	 * @throws Exception
	 */
	public boolean showAsDialog(int subsAttrId, Component ownerCompo) throws Exception
	{

		resBool = false;
		// init must run before the dialog is built, because it fills the panels and throws for an
		// unknown ID before any window exists.
		init(subsAttrId);

		JDialog dialog = SwgUtil.createDialog(ownerCompo);
		dialog.getContentPane().add(this, BorderLayout.CENTER);
		dialog.setModal(true);
		dialog.setResizable(false);
		// The close box does nothing by itself; the listener below turns it into a cancel button
		// event so it follows the same path as cancel.
		dialog.setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
		dialog.addWindowListener(new WindowAdapter()
		{
			public void windowClosing(WindowEvent ev)
			{
				actionPerformed1((new ActionEvent(cancelButton, ActionEvent.ACTION_PERFORMED, null)));
			}
		});
		dialog.setTitle(SbabWords.getInstance().物質属性);
		dialog.setIconImage(AwtImageHelper.getWindowIconImage());

		// Stored before setVisible, because the modal setVisible blocks until close disposes this
		// window.
		this.window = dialog;

		SwgUtil.setCenter(this.window, 960.0, 680.0);
		this.window.setVisible(true);

		return resBool;
	}
}
