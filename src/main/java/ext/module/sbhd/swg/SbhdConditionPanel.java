/*
 * Shows a modal search-condition dialog for one handling list and writes the user's input into two
 * condition objects owned by the caller. showAsDialog calls init, which stores those objects and
 * the menu ID, sets the list class for that ID and lays out the two sub-panels. It then blocks on
 * the modal dialog until close disposes it. OK validates both sub-panels, copies their values into
 * the caller's objects and sets resBool. So the return value tells the caller whether the objects
 * now hold confirmed conditions.
 */
package ext.module.sbhd.swg;

import ext.base.log.BcLogUtil;
import ext.base.util.BcWords;
import ext.lib.swg.SwgDecoratePanel;
import ext.lib.swg.SwgUtil;
import ext.module.sbab.common.SbabiSubsAttrCondition;
import ext.module.sbab.swg.SbabSubsAttrConditionPanel;
import ext.module.sbhd.common.SbhdShevCondition;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.GridLayout;
import java.awt.Window;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.ArrayList;

import javax.swing.JDialog;
import javax.swing.JOptionPane;

/**
 * 物質取扱リストの検索条件画面クラスです。<br/>
 * 
 */
public class SbhdConditionPanel extends SwgDecoratePanel {
	
	/** serialVersionUID */
	private static final long serialVersionUID = 1114354516626472025L;
	
	/**
	 * Both sub-panels are created once per instance; init adds them to centerPanel and they supply
	 * both the validation messages and the condition values.
	 */
	private SbabSubsAttrConditionPanel subsAttrConditionPanel = new SbabSubsAttrConditionPanel();
	private SbhdShevConditionPanel shevConditionPanel = new SbhdShevConditionPanel();
	
	private SbabiSubsAttrCondition subsAttrCondition;
	private SbhdShevCondition shevCondition;
	private String menuId;
	
	/**
	 * Assigned only in showAsDialog, so close, and with it OK and cancel, rely on showAsDialog
	 * having run first.
	 */
	private Window window;
	
	/**
	 * Stays false unless OK completes, so cancelling or closing the window reports no confirmed
	 * search.
	 */
	private boolean resBool;
	
	public SbhdConditionPanel() throws Exception {
		super();
		setBorderSize(0, 60, 0, 0);
	}
	
	public void init(SbabiSubsAttrCondition subsAttrCondition, SbhdShevCondition shevCondition, String menuId) throws Exception {
		
		this.subsAttrCondition = subsAttrCondition;
		this.shevCondition = shevCondition;
		this.menuId = menuId;
		
		// Reset on every init, so a reused instance does not return a previous dialog's result.
		resBool = false;
		
		setOkButton(BcWords.getInstance().completion);
		setCancelButton(BcWords.getInstance().cancel);
		
		// メニューIDごとにリスト区分を設定
		if (menuId.equals("sbhd2010")) {
			// Each of the six menu IDs gets its own listClassId on the caller's shev condition. An
			// ID outside these six sets nothing and leaves centerPanel empty.
			shevCondition.listClassId = 11;
			shevConditionPanel.init(menuId);
			
			centerPanel.setLayout(new GridLayout(2, 1));
			centerPanel.add(subsAttrConditionPanel);
			centerPanel.add(shevConditionPanel);
			
		} else if (menuId.equals("sbhd2040")) {
			shevCondition.listClassId = 31;
			shevConditionPanel.init(menuId);
			
			centerPanel.setLayout(new GridLayout(2, 1));
			centerPanel.add(subsAttrConditionPanel);
			centerPanel.add(shevConditionPanel);
			
		} else if (menuId.equals("sbhd2020")) {
			shevCondition.listClassId = 41;
			shevConditionPanel.init(menuId);
			
			centerPanel.setLayout(new GridLayout(2, 1));
			centerPanel.add(subsAttrConditionPanel);
			centerPanel.add(shevConditionPanel);
			
		} else if (menuId.equals("sbhd2030")) {
			shevCondition.listClassId = 42;
			shevConditionPanel.init(menuId);
			
			centerPanel.setLayout(new GridLayout(2, 1));
			centerPanel.add(subsAttrConditionPanel);
			centerPanel.add(shevConditionPanel);
			
		} else if (menuId.equals("sbhd2050")) {
			shevCondition.listClassId = 51;
			shevConditionPanel.init(menuId);
			
			centerPanel.setLayout(new GridLayout(2, 1));
			centerPanel.add(subsAttrConditionPanel);
			centerPanel.add(shevConditionPanel);
			
		} else if (menuId.equals("sbhd2060")) {
			shevCondition.listClassId = 61;
			shevConditionPanel.init(menuId);
			
			centerPanel.setLayout(new GridLayout(2, 1));
			centerPanel.add(subsAttrConditionPanel);
			centerPanel.add(shevConditionPanel);
		}
	}
	
	/**
	 * [OK]ボタン押下処理です。 <br/>
	 */
	@Override
	public void okButtonAction() {
		try {
			// Messages from both sub-panels go into one list, so the user sees every problem in a
			// single warning.
			ArrayList msgList = new ArrayList();
			
			subsAttrConditionPanel.getDataCheckMessage(msgList);
			shevConditionPanel.getDataCheckMessage(msgList);
			
			// On any message the dialog stays open and resBool stays false, and neither condition
			// object has been written yet.
			if (msgList.size() > 0) {
				JOptionPane.showMessageDialog(this, SwgUtil.createMessageComponent(null, msgList),
						BcWords.getInstance().warning, JOptionPane.WARNING_MESSAGE);
				
				return;
			}
			
			// The values are written only after validation succeeds. SbhdClientModule then sends
			// these same objects as request data.
			subsAttrConditionPanel.getCondition(subsAttrCondition);
			shevConditionPanel.getCondition(shevCondition);
			
			resBool = true;
			
			close();
			
		} catch (Exception e) {
			// A failure is logged and shown, and the dialog stays open with resBool unchanged.
			BcLogUtil.debug(e);
			JOptionPane.showMessageDialog(this, e.getMessage(), BcWords.getInstance().exception,
					JOptionPane.ERROR_MESSAGE);
		}
	}
	
	/**
	 * [キャンセル]ボタン押下処理です。 <br/>
	 */
	@Override
	public void cancelButtonAction() {
		close();
	}
	
	@Override
	public void close() {
		window.dispose();
	}
	
	/**
	 * 検索条件画面を表示します。<br>
	 * 
	 * @param ownerCompo 親コンポーネント
	 */
	public boolean showAsDialog(final SbabiSubsAttrCondition subsAttrCondition,
			final SbhdShevCondition shevCondition, final String menuId,
			final Component ownerCompo) throws Exception {
		
		init(subsAttrCondition, shevCondition, menuId);
		
		JDialog dialog = SwgUtil.createDialog(ownerCompo);
		dialog.getContentPane().add(this, BorderLayout.CENTER);
		
		dialog.setModal(true);
		dialog.setResizable(false);
		// The close box does not dispose the window by itself; the listener below sends it through
		// cancelButtonAction, so it ends like a cancel.
		dialog.setDefaultCloseOperation(JDialog.DO_NOTHING_ON_CLOSE);
		
		dialog.addWindowListener(new WindowAdapter() {
			
			@Override
			public void windowClosing(WindowEvent ev) {
				
				cancelButtonAction();
			}
		});
		window = dialog;
		
		SwgUtil.setCenter(dialog, 660d, 500d);
		// setVisible blocks on a modal dialog until close disposes the window, so the return below
		// reads the resBool set by the button actions.
		dialog.setVisible(true);
		
		return resBool;
	}
	
}
