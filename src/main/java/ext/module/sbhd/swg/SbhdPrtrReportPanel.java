/*
 * Provides the input screen for a PRTR report entry. It has a header of material fields, a tabbed
 * centre holding the emissions and transfers pane, and a footer with completion and close buttons.
 * init assembles the layout and registers the tab listener after the only tab is added. tabChenged
 * records each visited tab index in tabIndexVec so a tab is handled only once. The completion
 * button runs checkData and calls completion and then close only when the data passes.
 */
package ext.module.sbhd.swg;

import ext.base.log.BcLogUtil;
import ext.base.thread.BcMonitor;
import ext.base.util.BcWords;
import ext.lib.swg.SwgNumberField;
import ext.lib.swg.SwgTextField;
import ext.lib.swg.SwgUtil;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * PRTR報告入力画面
 *
 */
public class SbhdPrtrReportPanel extends JPanel {

	BcMonitor mon = new BcMonitor();

	JPanel basePanel = new JPanel();
	JPanel northPanel = new JPanel();
	JPanel southPanel = new JPanel();
	JPanel centerPanel = new JPanel();

	JTabbedPane tabPane = new JTabbedPane(JTabbedPane.TOP);

	/**
	 * Made read-only in init, so the ID is shown, not typed.
	 */
	SwgNumberField materialIdField = new SwgNumberField(-1, 0, false, "-1");
	SwgTextField casNoField = new SwgTextField();
	SwgTextField nameField = new SwgTextField();
	SwgTextField useField = new SwgTextField();
	SwgTextField noteField = new SwgTextField();

	/**
	 * Content of the only tab, created with this panel passed to it.
	 */
	ClM1_TmpPane materialIngredient;

	JButton okButton = new JButton();
	JButton closeButton = new JButton();
	JLabel statusJLabel = new JLabel();

	/**
	 * Holds visited tab indexes as strings built with index + "", so lookups must use the same
	 * string form; an Integer would never match.
	 */
	Vector tabIndexVec = new Vector();
	String[] tabName1 = { "排出量・移動量" };

	/**
	 * デフォルトコンストラクタ
	 * @throws Exception
	 */
	public SbhdPrtrReportPanel() throws Exception {
		super();
		this.init();
	}

	/**
	 * コンポーネントを初期化する
	 * @throws Exception
	 */
	protected void init() throws Exception {
		// A single-cell GridLayout makes basePanel fill this whole panel.
		super.setLayout(new GridLayout());
		super.add(basePanel);

		this.setControlPanel();

		centerPanel.setLayout(new GridLayout());
		centerPanel.add(tabPane);

		basePanel.setLayout(new BorderLayout());
		// The 116-pixel header holds the four rows laid out by setNorthPanel: they end at 8 + 4*20
		// + 3*2 = 94.
		northPanel.setPreferredSize(new Dimension(8, 116));
		basePanel.add(northPanel, BorderLayout.NORTH);
		southPanel.setPreferredSize(new Dimension(8, 40));
		basePanel.add(southPanel, BorderLayout.SOUTH);
		basePanel.add(centerPanel, BorderLayout.CENTER);

		materialIdField.setEditable(false);
		this.setNorthPanel();

		materialIngredient = new ClM1_TmpPane(this);

		tabPane.addTab(tabName1[0], materialIngredient);
		// Registered after addTab, so selecting the first tab during setup does not call
		// tabChenged; tab 0 is recorded only on a later change.
		tabPane.addChangeListener(new ChangeListener() {
			@Override
			public void stateChanged(ChangeEvent ev) {
				try {
					tabChenged();
				} catch (Exception ex) {
					BcLogUtil.debug(ex);
				}
			}
		});
	}

	/**
	 * タブが切り替わった際の処理
	 * @throws Exception
	 */
	protected void tabChenged() throws Exception {
		int tabIndex = tabPane.getSelectedIndex();
		String tabTitle = tabPane.getTitleAt(tabIndex);

		// 読み込み済みのページはデータ更新しない
		if (tabIndexVec.indexOf(tabIndex + "") >= 0) {
			return;
		}

		if (tabTitle.equals(tabName1[0])) {
		}
		// The index is recorded after the check, so the next switch to this tab returns early.
		tabIndexVec.add(tabIndex + "");
	}

	/**
	 * ヘッダを構築する
	 */
	protected void setNorthPanel() {
		int rowHeight = 20;
		int rowGap = 2;

		int labelWidth = 80;
		int fieldWidth = 60;

		int x1 = 0;
		// Fields start 8 pixels right of the labels: x2 = 0 + 80 + 8 = 88.
		int x2 = x1 + labelWidth + 8;

		int lY = 8;

		SwgUtil.setLocation(northPanel, new JLabel("物質ID", JLabel.RIGHT), x1, lY, labelWidth, rowHeight);
		SwgUtil.setLocation(northPanel, materialIdField, x2, lY, fieldWidth, rowHeight);
		// Each row steps by rowHeight + rowGap = 22, giving y = 8, 30, 52 and 74.
		lY += rowHeight + rowGap;

		SwgUtil.setLocation(northPanel, new JLabel("CAS No.", JLabel.RIGHT), x1, lY, labelWidth, rowHeight);
		// The CAS number, name and note fields are 400 wide, against 60 for the ID.
		SwgUtil.setLocation(northPanel, casNoField, x2, lY, 400, rowHeight);
		lY += rowHeight + rowGap;

		SwgUtil.setLocation(northPanel, new JLabel("物質名", JLabel.RIGHT), x1, lY, labelWidth, rowHeight);
		SwgUtil.setLocation(northPanel, nameField, x2, lY, 400, rowHeight);
		lY += rowHeight + rowGap;

		SwgUtil.setLocation(northPanel, new JLabel("備考", JLabel.RIGHT), x1, lY, labelWidth, rowHeight);
		SwgUtil.setLocation(northPanel, noteField, x2, lY, 400, rowHeight);

	}

	/**
	 * 操作部を構築する
	 */
	protected void setControlPanel() {
		int buttonWidth = 120;
		int buttonHeight = 28;

		okButton.setText(BcWords.getInstance().completion);
		okButton.setPreferredSize(new Dimension(buttonWidth, buttonHeight));
		okButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent ev) {
				// checkData gates both completion and close, so a failed check leaves the panel
				// open with its input.
				boolean valid = checkData();
				if (valid) {
					completion();
					close();
				}
			}
		});
		southPanel.add(okButton);

		okButton.setEnabled(true);

		closeButton.setText(BcWords.getInstance().close);
		closeButton.setPreferredSize(new Dimension(buttonWidth, buttonHeight));
		closeButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent ev) {
				// The close button skips checkData and completion.
				close();
			}
		});
		southPanel.add(closeButton);
	}

	/**
	 * データを検証する
	 * @return データに誤りがない場合はtrue、ひとつでも検証エラーになった場合falseを返す。
	 */
	protected boolean checkData() {
		if (nameField.getText().length() == 0) {
			return false;
		}

		return true;
	}

	/**
	 * 入力内容を登録する
	 */
	protected void completion() {

	}

	/**
	 * 閉じる
	 */
	protected void close() {

	}
}
