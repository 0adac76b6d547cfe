/*
 * Runs MSDS phrase searches as tabs and lets the user pick one phrase in a modal dialog. select()
 * clears the previous pick, opens or reuses a tab for the given condition through temp(), then
 * shows the dialog. Each tab is a phrase list panel loaded by an RMI call to msdsPhraseList. When
 * a phrase is picked in any tab, the shared listener calls msdsPhraseSelectedEvent(), which stores
 * a one-element list and hides the dialog, so select() returns it. Tabs, the name table and the
 * tab counter live on the panel and are kept from one select() call to the next.
 */
package ext.module.sbab.swg;

import ext.base.core.BcNumberUtil;
import ext.base.core.BcStringUtil;
import ext.base.log.BcLogUtil;
import ext.base.util.BcWords;
import ext.lib.rmi.model.RmiRequest;
import ext.lib.swg.SwgDecoratePanel;
import ext.lib.swg.SwgUtil;
import ext.module.sbab.common.SbabConstants;
import ext.module.sbab.common.SbabMsdsPhraseCondition;
import ext.module.sbab.common.SbabWords;
import ext.module.sbab.rmo.SbabMsdsPhraseListRMO;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.util.AbstractList;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JTabbedPane;

/**
 * MSDSフレーズ選択
 * 
 */
public class SbabMsdsPhraseSelector extends SwgDecoratePanel{
	/**
	 * Holds one tab per search result; tabs stay until the remove-all button clears them.
	 */
	JTabbedPane tabbedPane=new JTabbedPane(JTabbedPane.TOP);
	
	JButton newReferenceButton=new JButton("新規検索");
	JButton removeAllTabButton=new JButton("全ての検索結果を削除");
	JButton closeButton=new JButton(BcWords.getInstance().close);
	
	/** 名前チェック用Hashtable（名前-タブ名） */
	protected Hashtable nameHashtable=new Hashtable();
	/** 連番 */
	protected int tabnameSeq;
	/** 選択値リスト */
	protected AbstractList selectedValueList;
	/** ダイアログ（終了用） */
	protected JDialog dialog;
	
	/**
	 * Registered on every list panel that temp() creates, so a pick in any tab reaches
	 * msdsPhraseSelectedEvent().
	 */
	final SbabMsdsPhraseEventListener msdsPhraseEventListener=new SbabMsdsPhraseEventListener() {
		public void msdsPhraseSelected(String phraseValue) {
			msdsPhraseSelectedEvent(phraseValue);
		}
	};
	
	/**
	 * Created lazily by getInstance(); the constructor is public, so other instances can still be
	 * made directly.
	 */
	private static SbabMsdsPhraseSelector instance;
	
	/** インスタンス取得
	 * @return
	 * @throws Exception */
	public static SbabMsdsPhraseSelector getInstance() throws Exception {
		if(instance==null){
			synchronized(SbabMsdsPhraseSelector.class){
				// Re-checked under the class lock so a thread that waited for the lock does not
				// replace an instance another thread has just created.
				if(instance==null){
					instance=new SbabMsdsPhraseSelector();
				}
			}
		}
		return instance;
	}
	
	public SbabMsdsPhraseSelector() throws Exception{
		setBorderSize(64,64,0,0);
		centerPanel.setLayout(new GridLayout());// 一枚分
		
		centerPanel.add(tabbedPane);
		
		newReferenceButton.addActionListener(actionListener);
		southPanel.add(newReferenceButton);
		removeAllTabButton.addActionListener(actionListener);
		southPanel.add(removeAllTabButton);
		closeButton.addActionListener(actionListener);
		southPanel.add(closeButton);
	}

	/** 標準イベント処理
	 * @param ev ActionEvent
	 */
	public void actionPerformed2(ActionEvent ev) throws Exception {
		super.actionPerformed2(ev);
		if(ev.getSource()==newReferenceButton){
			SbabMsdsPhraseCondition msdsPhraseCondition=new SbabMsdsPhraseConditionPanel().getCondition(this);
			// A null condition opens no tab.
			if(msdsPhraseCondition!=null){
				temp(msdsPhraseCondition);
			}
		}
		else if(ev.getSource()==removeAllTabButton){
			// nameHashtable keeps its entries, but temp() finds no tab with the stored title
			// (indexOfTab gives -1) and builds a new tab under the same name.
			tabbedPane.removeAll();
		}
		else if(ev.getSource()==closeButton){
			// Hides the dialog without setting selectedValueList, so select() returns an empty
			// list.
			if(dialog!=null){
				dialog.setVisible(false);
			}
		}
	}
	
	/** 選択される
	 * @param ownerCompo 親コンポーネント
	 * @param msdsPhraseCondition
	 * @return 選択値リスト
	 * @throws Exception */
	public AbstractList select(Component ownerCompo,SbabMsdsPhraseCondition msdsPhraseCondition) throws Exception {
		// Cleared so a phrase picked in an earlier call is not returned again.
		this.selectedValueList=null;

		temp(msdsPhraseCondition);
		
		this.dialog=SwgUtil.createDialog(ownerCompo);

		// ダイアログ作成
		this.dialog.getContentPane().add(this,BorderLayout.CENTER);
		Dimension dim=Toolkit.getDefaultToolkit().getScreenSize();
		this.dialog.setResizable(true);
		// Modal, so setVisible(true) below blocks until the dialog is hidden by a pick, close or
		// cancel.
		this.dialog.setModal(true);
		this.dialog.setSize(600,dim.height-64);
		// On a 1920x1080 screen this gives a 600x1016 window at (1300,20), near the right edge.
		this.dialog.setLocation(dim.width-600-20,20);
		this.dialog.setTitle(SbabWords.getInstance().MSDSフレーズ+"の選択");
		this.dialog.setVisible(true);
		this.dialog.dispose();
		// Nothing picked still yields an empty Vector, never null.
		if(this.selectedValueList==null){ this.selectedValueList=new Vector(); }
		return this.selectedValueList;
	}
	
	/** 検索結果タブを追加、または同じ検索の既存タブを選択
	 * 
	 * @param msdsPhraseCondition
	 * @throws Exception
	 */
	public void temp(SbabMsdsPhraseCondition msdsPhraseCondition) throws Exception {
		
		// Item-class searches (indexClassId 201 with an indexValue) get one tab per indexValue
		// that is reused while it exists; every other condition gets a new numbered tab.
		boolean exist=false;
		String tabName=null;
		if(msdsPhraseCondition!=null){
			// 条件クラス有り
			if(msdsPhraseCondition.indexClassId==201
				&& !BcStringUtil.isEmpty(msdsPhraseCondition.indexValue)){
				
				// 同じ検索をしたかチェック
				tabName=(String)nameHashtable.get(msdsPhraseCondition.indexValue);
				if(tabName!=null){
					int tabIndex=tabbedPane.indexOfTab(tabName);
					if(tabIndex>=0){
						// 既存タブを選択状態とする
						tabbedPane.setSelectedIndex(tabIndex);
						exist=true;
					}
				}
				
				if(!exist){
					tabnameSeq++;
					// indexValue is parsed as an integer item id, so a non-numeric value fails
					// here before any tab is made.
					tabName="'"+SbabConstants.getMsdsItemName(BcNumberUtil.parseInteger(msdsPhraseCondition.indexValue).intValue(),true)+"' 用フレーズ";
					// 名前記憶
					nameHashtable.put(msdsPhraseCondition.indexValue,tabName);
				}
			}
			else{
				tabnameSeq++;
				// The counter only grows, so the third plain search is titled "検索結果(3)" and plain
				// titles never repeat.
				tabName="検索結果("+tabnameSeq+")";
			}
		}
		
		// If loading fails no tab is added and an error box is shown; a stored item-class name is
		// then retried on the next search because no tab carries it.
		if(exist==false){
			// 新規作成
			
    		SbabMsdsPhraseListPanel msdsPhraseListPanel=new SbabMsdsPhraseListPanel();
    		msdsPhraseListPanel.addEventListener(msdsPhraseEventListener);
    		
    		RmiRequest rmiReq=new RmiRequest();
    		rmiReq.setClassName(SbabMsdsPhraseListRMO.class.getName());
    		rmiReq.setMethodName("msdsPhraseList");
    		rmiReq.addData(msdsPhraseCondition);
    		
    		try{
    			msdsPhraseListPanel.loadData(rmiReq);
    			
    			tabbedPane.addTab(tabName,msdsPhraseListPanel);
    			// タブ選択
    			tabbedPane.setSelectedIndex(tabbedPane.indexOfTab(tabName));
    			tabbedPane.validate();
    		}catch(Exception ex){
    			BcLogUtil.error(ex);
    			JOptionPane.showMessageDialog(this,ex.getMessage(),BcWords.getInstance().exception,JOptionPane.ERROR_MESSAGE);
    		}
		}
	}
	
	/** フレーズ選択イベント
	 * @param msdsPhraseValue 文字列
	 */
	public void msdsPhraseSelectedEvent(String msdsPhraseValue){
		// A fresh list each time, so select() returns only the latest phrase.
		selectedValueList=new Vector();
		selectedValueList.add(msdsPhraseValue);
		close();
	}
	
	/** end
	 */
	public void close() {
		// Hiding the modal dialog lets select() continue and return selectedValueList.
		dialog.setVisible(false);
	}
	
	/** OK処理
	 */
	public void okButtonAction() {
		SbabMsdsPhraseListPanel msdsPhraseListPanel=(SbabMsdsPhraseListPanel)tabbedPane.getSelectedComponent();
	}
	/** Cancel処理
	 */
	public void cancelButtonAction() {
		// Leaves selectedValueList as it is, so select() returns an empty list.
		close();
	}
}
