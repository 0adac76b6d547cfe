/*
 * Shows a modal dialog for choosing report conditions and returns them as one RdwkWorkerCondition,
 * or null when nothing was confirmed. showAsDialog stores the mode, wraps the panel in a dialog,
 * and enables the controls and layout chosen by the mode. It then blocks on setVisible until
 * close() disposes the window. okButtonAction is the only place that fills workerCondition1. It
 * validates the first condition panel, stores all three panels, and copies the enterprise and
 * registration period of panels 2 and 3 into the target2 and target3 fields of the first panel's
 * condition.
 */
package ext.module.zctm.z003.swg;

import ext.base.core.BcStringUtil;
import ext.base.util.BcWords;
import ext.lib.awt.AwtImageHelper;
import ext.lib.swg.SwgDecoratePanel;
import ext.lib.swg.SwgFormLayout;
import ext.lib.swg.SwgUtil;
import ext.module.rdwk.model.RdwkWorkerCondition;
import ext.module.rdwk.swg.RdwkWorkerConditionPanel;
import ext.scf4.swg.HswgComponentFactory;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JDialog;
import javax.swing.JOptionPane;

/** 帳票作成 条件画面
*/
//================================================================================
public class Z003ConditionPanel
	extends SwgDecoratePanel
{
	//* 固定値 ===============================================================
	private static final long serialVersionUID = 3942530501490381919L;

	//* フィールド ===========================================================
	RdwkWorkerConditionPanel workerCondition1Panel = new RdwkWorkerConditionPanel("rdst1120");
	/**
	 * Result handed back by showAsDialog; it is reset to null on every show and assigned only
	 * after OK passes validation.
	 */
	RdwkWorkerCondition workerCondition1;

	/**
	 * The second and third panels are never validated; only their enterpriseId, registDate1 and
	 * registDate2 are read on OK.
	 */
	RdwkWorkerConditionPanel workerCondition2Panel = new RdwkWorkerConditionPanel("rdst1120");
	RdwkWorkerConditionPanel workerCondition3Panel = new RdwkWorkerConditionPanel("rdst1120");

	/**
	 * Set by showAsDialog; close() dereferences it, so close must not run before a dialog has been
	 * shown.
	 */
	Window window;

	/**
	 * Function number passed to showAsDialog; the switch there uses the parameter directly.
	 */
	int mode;
	String title;

	//* コンストラクタ =======================================================

	//-----------------------------------------------------------------------
	/** コンストラクタ */
	public Z003ConditionPanel()
		throws Exception
	{
		setBorderSize(10, 40, 8, 8);
		setLine();
		// The OK button is labelled with the execute word, matching the description text that says
		// the report is created by it.
		setOkButton(BcWords.getInstance().execute);
		setCancelButton(BcWords.getInstance().cancel);

		setDescription("条件を設定してください。、[実行]ボタンにより、帳票が作成されます。");
	}

	//* インスタンスメソッド*=================================================

	//-----------------------------------------------------------------------
	protected void setComponent1()
		throws Exception
	{
		// setComponent1 is used by modes 5 to 8 and adds only workerCondition1Panel to
		// centerPanel.
		centerPanel.setLayout(new SwgFormLayout());

		HswgComponentFactory.createArrangementHint();

		centerPanel.add(workerCondition1Panel);
	}

	//-----------------------------------------------------------------------
	protected void setComponent2()
		throws Exception
	{
		centerPanel.setLayout(new SwgFormLayout());

		centerPanel.add(workerCondition1Panel);
		centerPanel.add(workerCondition2Panel);
		centerPanel.add(workerCondition3Panel);
	}

	//-----------------------------------------------------------------------
	//* 継承メソッド *=========================================================

	//-----------------------------------------------------------------------
	/** アクション時の処理
	 */
	@Override
	protected void actionPerformed2(
		ActionEvent ev
		)
		throws Exception
	{
		super.actionPerformed2(ev);
	}

	//-----------------------------------------------------------------------
	public String getTitle()
	{
		return this.title;
	}

	//-----------------------------------------------------------------------
	public void setTitle(
		String _title
		)
	{
		this.title = _title;
	}

	//-----------------------------------------------------------------------
	/** [OK]ボタンの処理
	 */
	@Override
	protected void okButtonAction()
		throws Exception
	{
		// The first panel appends one entry to msgList per failed check; an empty list means the
		// input is accepted.
		List<Object> msgList = new ArrayList<Object>();
		workerCondition1Panel.setCheckMessage(msgList);
		// On any message the warning is shown and the method returns, so the dialog stays open and
		// workerCondition1 stays null.
		if ( msgList.size()>0 ){
			JOptionPane.showMessageDialog(
					this,
					SwgUtil.createMessageComponent(null, msgList),
					BcWords.getInstance().warning,
					JOptionPane.WARNING_MESSAGE
				);
			return;
		}

		// storeData runs before getCondition so the returned condition reflects what is currently
		// entered on the panel.
		workerCondition1Panel.storeData();
		workerCondition1 = workerCondition1Panel.getCondition();					// 条件1

		workerCondition2Panel.storeData();
		// Condition 2 is folded into condition 1 rather than returned separately: its enterprise
		// and registration period become target2EnterpriseId, target2StartDate and target2EndDate.
		workerCondition1.target2EnterpriseId = workerCondition2Panel.getCondition().enterpriseId;			// 事業所ID
		workerCondition1.target2StartDate    = workerCondition2Panel.getCondition().registDate1;			// 登録期間自
		workerCondition1.target2EndDate      = workerCondition2Panel.getCondition().registDate2;			// 登録期間至

		workerCondition3Panel.storeData();
		workerCondition1.target3EnterpriseId = workerCondition3Panel.getCondition().enterpriseId;			// 事業所ID
		workerCondition1.target3StartDate    = workerCondition3Panel.getCondition().registDate1;			// 登録期間自
		workerCondition1.target3EndDate      = workerCondition3Panel.getCondition().registDate2;			// 登録期間至

		// Disposing the window ends the modal setVisible call in showAsDialog, which then returns
		// the filled condition.
		close();
	}

	//-----------------------------------------------------------------------
	/** [キャンセル]ボタンの処理
	 */
	@Override
	protected void cancelButtonAction()
		throws Exception
	{
		super.cancelButtonAction();
		close();
	}

	//-----------------------------------------------------------------------
	/** このコンポーネント階層を終了させます
	 */
	@Override
	public void close()
	{
		// Window is disposed, not hidden, so each showAsDialog call builds a fresh dialog.
		window.dispose();
	}
	//-----------------------------------------------------------------------
	/** ダイアログとして表示させます
	 */
	/* 引数	mode	条件画面の機能No
	 */
	public RdwkWorkerCondition showAsDialog(
		int mode, Component ownerCompo
		)
		throws Exception
	{
		this.mode = mode;
		// Cleared so that a cancel or a window close returns null even when this panel was shown
		// before.
		this.workerCondition1 = null;
		JDialog dialog = SwgUtil.createDialog(ownerCompo);
		dialog.getContentPane().add(this, BorderLayout.CENTER);
		dialog.setModal(true);
		dialog.setResizable(false);
		// The frame's close box does nothing by itself; the listener below routes it through
		// actionPerformed1 with the cancel button as source, and the window goes away only through
		// close().
		dialog.setDefaultCloseOperation(JDialog.DO_NOTHING_ON_CLOSE);
		dialog.addWindowListener(new WindowAdapter(){
			@Override public void windowClosing(WindowEvent ev){
				actionPerformed1(new ActionEvent(cancelButton, ActionEvent.ACTION_PERFORMED, null));
			}
		});
		this.window = dialog;
		// The title must be set with setTitle before this call; an empty or null title leaves the
		// title from SwgUtil.createDialog.
		if ( !BcStringUtil.isEmpty( this.getTitle() ) ){
			dialog.setTitle( this.getTitle() );
		}

		// Each mode enables a different set of label controls and picks a dialog size; an unknown
		// mode enables nothing, adds no layout and skips centering.
		switch ( mode )
		{
		// Mode 1 enables enterprise and registration period on all three panels and uses
		// setComponent2, which adds all three panels.
		case 1:
			workerCondition1Panel.enterpriseLabelComponentControl.setEnabled(true);									/* 事業所 */
			workerCondition1Panel.registPeriodLabelComponentControl.setEnabled(true);								/* 登録期間 */

			workerCondition2Panel.enterpriseLabelComponentControl.setEnabled(true);									/* 事業所 */
			workerCondition2Panel.registPeriodLabelComponentControl.setEnabled(true);								/* 登録期間 */

			workerCondition3Panel.enterpriseLabelComponentControl.setEnabled(true);									/* 事業所 */
			workerCondition3Panel.registPeriodLabelComponentControl.setEnabled(true);								/* 登録期間 */

			setComponent2();
			SwgUtil.setCenter( window, 580.0, 320.0 );
			break;

		// Modes 5 and 6 are identical: enterprise and fiscal year enabled on the first panel, 520
		// by 320.
		case 5:
		case 6:
			workerCondition1Panel.enterpriseLabelComponentControl.setEnabled(true);									/* 事業所 */
			workerCondition1Panel.fiscalYearLabelComponentControl.setEnabled(true);									/* 年度 */
			setComponent1();
			SwgUtil.setCenter( window, 520.0, 320.0 );
			break;

		// Mode 7 differs from 5 and 6 only in disabling the fiscal year control.
		case 7:
			workerCondition1Panel.enterpriseLabelComponentControl.setEnabled(true);									/* 事業所 */
			workerCondition1Panel.fiscalYearLabelComponentControl.setEnabled(false);									/* 年度 */
			setComponent1();
			SwgUtil.setCenter( window, 520.0, 320.0 );
			break;

		case 8:
			workerCondition1Panel.fiscalYearLabelComponentControl.setEnabled(true);									/* 年度 */
			workerCondition1Panel.enterpriseLabelComponentControl.setEnabled(true);									/* 事業所 */
			// Requires itemSelectionBasePanels to hold at least five entries; indexes 0 to 4 are
			// enabled.
			for ( int i=0; i<5; i++ ){
				workerCondition1Panel.itemSelectionBasePanels[i].setEnabled(true);
			}

			setComponent1();
			SwgUtil.setCenter( window, 880.0, 620.0 );
			break;

		default:
			break;
		}

		dialog.setIconImage(AwtImageHelper.getWindowIconImage());

		// Blocks here while the modal dialog is open.
		dialog.setVisible(true);
		// Null if the dialog was cancelled or closed; otherwise the condition built in
		// okButtonAction.
		return this.workerCondition1;
	}

}
