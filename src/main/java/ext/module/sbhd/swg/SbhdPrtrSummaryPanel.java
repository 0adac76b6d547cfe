/*
 * Builds a modal results dialog with a header row for the fiscal year and a note, two tabs that
 * each stack two list panes, and complete and close buttons. The constructor lays out everything
 * before display. showAsDialog then fills in the fiscal year, wraps the panel in a modal dialog
 * and records that dialog as the window that close disposes. Pressing complete sends the
 * fiscal-year and note text in one remote request, reports any failure in a message box, and
 * closes the dialog either way. Each tab index is recorded the first time it is selected.
 */
package ext.module.sbhd.swg;

import ext.base.log.BcLogUtil;
import ext.base.util.BcWords;
import ext.lib.rmi.model.RmiRequest;
import ext.lib.swg.SwgDecoratePanel;
import ext.lib.swg.SwgTextField;
import ext.lib.swg.SwgUtil;
import ext.libx.business.account.BsnAccountsWords;
import ext.scf.client.ScfClientContainer;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * 実行結果サマリー画面クラス(PRTR)。<br>
 */
public class SbhdPrtrSummaryPanel extends SwgDecoratePanel {

	private static final long serialVersionUID = 4165818514584913741L;

	JPanel northPanel = new JPanel();
	JPanel southPanel = new JPanel();
	JPanel centerPanel = new JPanel();
	JTabbedPane tabPane = new JTabbedPane(JTabbedPane.TOP);

	SwgTextField fiscalYearField = new SwgTextField();
	SwgTextField noteField = new SwgTextField();

	ShcTreatMaterialListPane treatMaterialListPane;
	ShcTreatMaterialIngredientListPane treatMaterialIngredientListPane;

	ShcTreatChemicalListPane treatChemicalListPane;
	ShcChemicalTransferListPane chemicalTransferListPane;

	JButton okButton = new JButton();
	JButton closeButton = new JButton();

	JLabel statusJLabel = new JLabel();

	/**
	 * Holds the indices of tabs already selected, stored as strings. The lookup in tabChenged must
	 * use the same string form, because the Vector compares entries with equals.
	 */
	Vector tabIndexVec = new Vector();
	/**
	 * 种类タブ名称
	 */
	String[] tabName1 = { "原材料別の取扱量", "排出、移動量",};

	/**
	 * Stays -1 until showAsDialog stores the caller's year, so the field shows "-1" until then.
	 */
	int fiscalYear = -1;
	
	
	/**
	 * Set only in showAsDialog. close disposes it, so close depends on the panel having been shown
	 * that way first.
	 */
	private Window window;
	
	public SbhdPrtrSummaryPanel() throws Exception{
		setBorderSize(
				10,
				32,
				0,
				0
				);
		setControlPanel();
		
		centerPanel.setLayout(new GridLayout());
		centerPanel.add(tabPane);
		
		this.setLayout(new BorderLayout());
		northPanel.setPreferredSize(new Dimension(8, 60));
		this.add(northPanel,BorderLayout.NORTH);
		southPanel.setPreferredSize(new Dimension(8, 40));
		this.add(southPanel, BorderLayout.SOUTH);
		this.add(centerPanel, BorderLayout.CENTER);
		
		setNorthPanel();
		
		// Each list pane is built with this panel. The two panes of a tab share a two-row grid, so
		// each takes half the tab's height.
		treatMaterialListPane = new ShcTreatMaterialListPane(this);
		treatMaterialIngredientListPane = new ShcTreatMaterialIngredientListPane(this);
		JPanel p1 = new JPanel();
		p1.setLayout(new GridLayout(2, 1));
		p1.add(treatMaterialListPane);
		p1.add(treatMaterialIngredientListPane);
		tabPane.addTab(tabName1[0], p1);
		
		treatChemicalListPane = new ShcTreatChemicalListPane(this);
	    chemicalTransferListPane = new ShcChemicalTransferListPane(this);
		JPanel p2 = new JPanel();
		p2.setLayout(new GridLayout(2, 1));
		p2.add(treatChemicalListPane);
		p2.add(chemicalTransferListPane);
		tabPane.addTab(tabName1[1], p2);

		// Tab 0 is selected by the first addTab before this listener exists, so it is recorded
		// only after the user leaves it and comes back. Exceptions from tabChenged are only logged
		// at debug level.
		tabPane.addChangeListener(new ChangeListener(){
			public void stateChanged(ChangeEvent ev){
				try{
					tabChenged();
				}catch(Exception ex){
					BcLogUtil.debug(ex);
				}
			}
		});

		fiscalYearField.setText(Integer.toString(fiscalYear));
		fiscalYearField.setEditable(false);
	}

	/**
	 * Appends the selected index to tabIndexVec only on its first selection. For example, choosing
	 * tab 1, then 0, then 1 again leaves "1" and "0".
	 */
	void tabChenged() throws Exception{
		int tabIndex = tabPane.getSelectedIndex();
		String tabTitle = tabPane.getTitleAt(tabIndex);

		if(tabIndexVec.indexOf(tabIndex + "") < 0){
			if(tabTitle.equals(tabName1[1])){
			}
			tabIndexVec.add(tabIndex + "");
		}
	}

	void setNorthPanel(){
		int h = 20;
		int vgap = 2;
		int cm = 100;
		int c1x = 0;
		// The value column starts 8 pixels to the right of the 100-wide label column, at x 108.
		// The second row sits at y 8 + 20 + 2 = 30.
		int c2x = c1x + cm + 8;
		int ly = 8;

		SwgUtil.setLocation(northPanel, new JLabel(BsnAccountsWords.getInstance().年度, JLabel.RIGHT), c1x, ly, cm, h);
		SwgUtil.setLocation(northPanel, fiscalYearField, c2x, ly, 80.0, h);
		ly += h + vgap;
		SwgUtil.setLocation(northPanel, new JLabel("備考", JLabel.RIGHT), c1x, ly, cm, h);
		SwgUtil.setLocation(northPanel, noteField, c2x, ly, 400.0, h);

	}

	/**
	 * コントロールパネルを設定します。
	 * 设置控制面板。
	 */
	void setControlPanel(){

		int bW = 120;
		int bH = 28;

		this.okButton.setText(BcWords.getInstance().completion);
		this.okButton.setPreferredSize(new Dimension(bW, bH));

		this.okButton.addActionListener(new ActionListener(){
			@Override
			public void actionPerformed(ActionEvent ev){
					// completion catches its own errors, so close runs after a failed store as
					// well as after a successful one.
					if(checkData()){
						completion();
						close();
					}
			}
		});

		southPanel.add(okButton);

		okButton.setEnabled(true);

		this.closeButton.setText(BcWords.getInstance().close);
		this.closeButton.setPreferredSize(new Dimension(bW, bH));

		this.closeButton.addActionListener(new ActionListener(){
			@Override
			public void actionPerformed(ActionEvent ev){
				close();
			}
		});
		southPanel.add(closeButton);

	}

	private boolean checkData(){

		boolean result = true;

		return result;

	}


	/**
	 * 「完了」ボタン押下時処理です。
	 * “完了”按钮按下时处理。
	 */
	protected void completion(){

		try{

			storeData();

		}catch(Exception ex){
			BcLogUtil.error(ex);
			// The error is logged first and then shown to the user with the exception's message
			// and the shared exception title.
			JOptionPane.showMessageDialog(this,ex.getMessage(), BcWords.getInstance().exception,JOptionPane.ERROR_MESSAGE);
		}

	}

	/**
	 * データを保存します。
	 * 保存数据。
	 * @throws Exception
	 */
	protected void storeData() throws Exception{

		RmiRequest rmiReq = new RmiRequest();

		rmiReq.putData("fiscalYear", this.fiscalYearField.getText());
		rmiReq.putData("note", this.noteField.getText());

		try{

			// The request carries only the two raw field texts, keyed fiscalYear and note.
			// Exceptions from the agent are rethrown so completion can report them.
			ScfClientContainer.getInstance().getAgent().invoke(rmiReq);

		}catch(Exception ex){

			throw ex;

		}

	}
	@Override
	public  void close() {
		window.dispose();
	}
	


	/**
	 * This must be called before close can work, because it sets both fiscalYear and window.
	 * Because the dialog is modal, setVisible blocks until the dialog is disposed.
	 */
	public void showAsDialog(int fiscalYear, Component ownerCompo) throws Exception{
		this.fiscalYear = fiscalYear;
		fiscalYearField.setText(Integer.toString(fiscalYear));

		JDialog dialog = SwgUtil.createDialog(ownerCompo);
		dialog.getContentPane().add(this, BorderLayout.CENTER);
		dialog.setModal(true);
		dialog.setResizable(false);
		// The window's close box does nothing by itself; closing is routed through the listener
		// added below.
		dialog.setDefaultCloseOperation(JDialog.DO_NOTHING_ON_CLOSE);
		dialog.addWindowListener(	new WindowAdapter(){
			@Override
			public void windowClosing(WindowEvent ev){
				actionPerformed1(new ActionEvent(cancelButton, ActionEvent.ACTION_PERFORMED, null));
			}});
		
		window = dialog;
		
		dialog.setTitle("算定結果");
		SwgUtil.setCenter(dialog, 780.0, 520.0);
		dialog.setVisible(true);
	}



}
