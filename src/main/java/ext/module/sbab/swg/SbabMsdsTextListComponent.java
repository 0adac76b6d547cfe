/*
 * Edits a node's list of strings as a one-column table with add and delete buttons. The
 * constructor builds a fixed-width column titled with the item name and loads one row per nameList
 * entry. setComponent() places the label, table and buttons at an origin and records the height.
 * storeComponentValue() replaces nameList with the table rows. Button clicks go through
 * actionListener to actionEvent(), where errors are logged.
 */
package ext.module.sbab.swg;

import ext.base.log.BcLogUtil;
import ext.base.table.BcTableColumn;
import ext.base.table.BcTableColumnModel;
import ext.base.table.BcTableModel;
import ext.base.util.BcWords;
import ext.lib.awt.AwtImageHelper;
import ext.lib.swg.SwgTableView;
import ext.lib.swg.SwgUtil;
import ext.module.sbab.common.SbabConstants;
import ext.module.sbab.model.SbabMsdsNodeTextList;

import java.awt.Component;
import java.awt.Container;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JScrollPane;
import javax.swing.SwingConstants;

/**
 * 属性テキストリストコンポーネント
 * 
 */
public class SbabMsdsTextListComponent extends SbabMsdsComponent{
	SbabMsdsNodeTextList msdsNode;
	
	JLabel label=new JLabel("",SwingConstants.LEFT);
	
	BcTableColumnModel tableColumnModel;
	BcTableModel tableModel;
	SwgTableView tableView;
	JScrollPane tableScrollPane;// テーブルのスクローラー
	
	/** アクションリスナ*/
	ActionListener actionListener=new ActionListener(){
		// Exceptions are logged here instead of reaching the Swing event thread.
		public void actionPerformed(ActionEvent ev){
			try{
				actionEvent(ev);
			}catch(Exception ex){
				BcLogUtil.error(ex);
			}
		}
	};
	
	JButton addRowButton;
	JButton deleteRowButton;
	
	/**
	 * Scroll pane width; the single column is pinned to width-20 = 420 through equal preferred,
	 * minimum and maximum widths.
	 */
	int width=440;
	
	public SbabMsdsTextListComponent(SbabMsdsNodeTextList msdsNode) throws Exception{
		this.msdsNode=msdsNode;
		
		confidenceCheckBox.setSelected(msdsNode.confidenceClassId==21);
		
		tableColumnModel=new BcTableColumnModel();
		
		BcTableColumn tableColumn;
		
		// Indexed by the current column count, so this first column gets index 0.
		tableColumn=new BcTableColumn(tableColumnModel.getColumnCount());
		String tmpStr=SbabConstants.getMsdsItemName(msdsNode.msdsItemId,true);
		
		tableColumn.setHeaderValue(tmpStr);
		tableColumn.isEditable=true;
		tableColumn.setPreferredWidth(width-20);
		tableColumn.setMinWidth(width-20);
		tableColumn.setMaxWidth(width-20);
		tableColumnModel.addColumn(tableColumn);
		
		tableModel=new BcTableModel(tableColumnModel);
		
		// 値セット
		for(int i=0;i<msdsNode.nameList.size();i++){
			Vector valVec=new Vector();
			valVec.add(msdsNode.nameList.get(i));// カラム値
			tableModel.addRow(valVec);
		}
		
		tableView=new SwgTableView(tableModel,tableColumnModel);

		this.tableScrollPane=new JScrollPane(this.tableView);
		
		this.addRowButton=new JButton(BcWords.getInstance().add,new ImageIcon(AwtImageHelper.getImage_icon("z_add16.gif")));
		this.addRowButton.addActionListener(this.actionListener);
		this.deleteRowButton=new JButton(BcWords.getInstance().delete,new ImageIcon(AwtImageHelper.getImage_icon("z_delete16.gif")));
		this.deleteRowButton.addActionListener(this.actionListener);
	}
	
	/** コンポーネント再配置
	 * @param container コンテナ
	 * @param xPoi 起点X座標
	 * @param yPoi 起点Y座標
	 * @throws Exception
	 */
	public void setComponent(Container container,int xPoi,int yPoi) throws Exception {
		setXPoint(xPoi);
		setYPoint(yPoi);
		
		// 名称
		int tmpY=yPoi+8;
		
		label.setText(SbabConstants.getMsdsItemName(msdsNode.msdsItemId,true));
		label.setFont(new Font("Dialog",Font.PLAIN,14));
		SwgUtil.setLocation(container,label,xPoi,tmpY,140d,20d);
		
		tmpY+=22;
		
		SwgUtil.setLocation(container,this.tableScrollPane,xPoi+20,tmpY,width,180d);
		tmpY+=180;
		
		SwgUtil.setLocation(container,this.addRowButton,xPoi+28,tmpY,120d,28d);
		SwgUtil.setLocation(container,this.deleteRowButton,xPoi+168,tmpY,120d,28d);
		
		tmpY+=48;

		this.setHeight(tmpY-yPoi);
	}
	
	/** コンポーネント再構成準備
	 */
	public void destructComponent(){
		// Fields are dropped, so the component cannot be laid out, stored or clicked again
		// afterwards.
		removeFromParent(label);
		removeFromParent(tableScrollPane);
		removeFromParent(addRowButton);
		removeFromParent(deleteRowButton);
		tableScrollPane.removeAll();
		tableScrollPane=null;
		tableColumnModel=null;
		tableModel=null;
		tableView=null;

		actionListener=null;
		addRowButton=null;
		deleteRowButton=null;
	}
	
	/** 親コンテナから外す
	 * @param comp コンポーネント
	 */
	private static void removeFromParent(Component comp){
		Container parent=comp.getParent();
		if(parent!=null){
			parent.remove(comp);
			parent.repaint();
		}
	}
	
	/** コンポーネント内容変更
	 */
	public void storeComponentValue(){
		if(confidenceCheckBox.isSelected()){
			msdsNode.confidenceClassId=21;
		}
		else{
			msdsNode.confidenceClassId=11;
		}
		// Cleared and refilled so deletions and row order in the table replace the old list; new
		// rows contribute empty strings.
		msdsNode.nameList.clear();
		for(int i=0;i<tableModel.getRowCount();i++){
			msdsNode.nameList.add(tableModel.getValueAt(i,0));
		}
	}
	
	/** リスナーイベント処理
	 * @param ev ActionEvent
	 * @throws Exception
	 */
	public void actionEvent(ActionEvent ev) throws Exception {
		if(ev.getSource()==addRowButton){
			Vector valVec=new Vector();
			// A new row starts as an empty string until edited.
			valVec.add("");// カラム値
			tableModel.addRow(valVec);
		}
		else if(ev.getSource()==deleteRowButton){
			int[] rowViewIdxs;
			int rowIdx;
			
			// Selected indexes come in ascending order; deleting from the last one keeps earlier
			// indexes valid, so selecting rows 1 and 3 removes 3 and then 1.
			rowViewIdxs=tableView.getSelectedRows();
			for(int i=0;i<rowViewIdxs.length;i++){
				// 後ろの行から削除
				rowIdx=rowViewIdxs[rowViewIdxs.length-i-1];
				// Indexes past the current row count are skipped.
				if(rowIdx<tableModel.getRowCount()){
					tableModel.removeRow(rowIdx);
				}
			}
		}
	}
	
}
