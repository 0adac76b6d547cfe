/*
 * Edits one text node of an MSDS document, either as a single-line field (compoType 11) or as a
 * scrolling text area, plus a subheading field for nodes without an item id. The constructor fills
 * the editor and the confidence check box from the node's first title and value. setComponent()
 * places the parts at a given origin and records the height so the caller can stack components.
 * storeComponentValue() writes edits back to the node, and destructComponent() detaches everything
 * before the view is rebuilt.
 */
package ext.module.sbab.swg;

import ext.base.core.BcStringUtil;
import ext.lib.swg.SwgTextField;
import ext.lib.swg.SwgUtil;
import ext.module.sbab.common.SbabConstants;
import ext.module.sbab.common.SbabWords;
import ext.module.sbab.model.SbabMsdsNodeText;

import java.awt.Container;
import java.awt.Font;

import javax.swing.JLabel;
import javax.swing.JScrollPane;
import javax.swing.SwingConstants;
import javax.swing.text.JTextComponent;

/**
 * 属性テキストコンポーネント
 * 
 */
public class SbabMsdsTextComponent extends SbabMsdsComponent{
	SbabMsdsNodeText msdsNode;
	
	JLabel label=new JLabel("",SwingConstants.RIGHT);
	SwgTextField subjectField;
	
	int subjectFontSize=12;
	
	public JTextComponent textComponent;

	JScrollPane texAreaScrollPane;// テキストエリアのスクローラー
	
	public SbabMsdsTextComponent(SbabMsdsNodeText msdsNode) throws Exception{
		this.msdsNode=msdsNode;
		
		// データ設定（表示）
		confidenceCheckBox.setSelected(msdsNode.confidenceClassId==21);
		
		// Always created, but placed only when the node has no positive item id.
		subjectField=new SbabTextField(msdsNode.parentMsdsItemId);
		subjectField.setText(msdsNode.getTitle(0));
		
		// Type 11 uses a single-line field with no scroll pane; every other type wraps a text area
		// in a scroll pane, which setComponent() places instead of the area itself.
		switch(msdsNode.compoType){
		case 11 :
			textComponent=new SbabTextField(msdsNode.parentMsdsItemId);
			break;
		default:
			textComponent=new SbabTextArea(msdsNode.parentMsdsItemId);
			texAreaScrollPane=new JScrollPane(textComponent);
			break;
		}
		textComponent.setText(msdsNode.getValue(0));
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
		
		// Parts start 4 pixels below the origin.
		int tmpY=yPoi+4;
		if(msdsNode.msdsItemId>0){
			String labelText=null;
			// These three ids prefer a configurable word and fall back to the item name when that
			// word is empty.
			switch(msdsNode.msdsItemId){
			case 201090: 
				labelText=SbabWords.getInstance().ma化学物質等の名称;
				if(BcStringUtil.isEmpty(labelText)){
					labelText=SbabConstants.getMsdsItemName(msdsNode.msdsItemId,true);
				}
				break;
			case 201100: 
				labelText=SbabWords.getInstance().ma化学物質等のコード;
				if(BcStringUtil.isEmpty(labelText)){
					labelText=SbabConstants.getMsdsItemName(msdsNode.msdsItemId,true);
				}
				break;
			case 201110: 
				labelText=SbabWords.getInstance().ma整理番号;
				if(BcStringUtil.isEmpty(labelText)){
					labelText=SbabConstants.getMsdsItemName(msdsNode.msdsItemId,true);
				}
				break;
			default : 
				labelText=SbabConstants.getMsdsItemName(msdsNode.msdsItemId,true);
				break;
			}
			this.label.setText(labelText);
			
			this.label.setFont(new Font("Dialog",Font.PLAIN,subjectFontSize));
			this.label.setHorizontalAlignment(JLabel.LEFT);
			SwgUtil.setLocation(container,this.label,xPoi,tmpY,160d,20d);
		}
		else{
			// Without an item id the label reads "小見出し" and the 512-wide subheading field is
			// placed beside it.
			this.label.setText("小見出し");
			this.label.setFont(new Font("Dialog",Font.PLAIN,subjectFontSize));
			this.label.setHorizontalAlignment(JLabel.LEFT);
			SwgUtil.setLocation(container,this.label,xPoi+20,tmpY,80d,20d);
			SwgUtil.setLocation(container,subjectField,xPoi+88,tmpY,512d,20d);
		}
		
		// Heights follow from the type: 11 gives 4+20 = 24, 21 gives 4+24+104 = 132, any other
		// gives 4+24+204 = 232.
		switch(msdsNode.compoType){
		case 11 :
			this.label.setHorizontalAlignment(JLabel.RIGHT);
			SwgUtil.setLocation(container,this.textComponent,xPoi+160+4,tmpY,400d,20d);
			tmpY+=20;
			break;
		case 21 :
			tmpY+=24;
			SwgUtil.setLocation(container,this.texAreaScrollPane,xPoi+20,tmpY,600d,100d);
			tmpY+=104;
			break;
		default: 
			tmpY+=24;
			SwgUtil.setLocation(container,this.texAreaScrollPane,xPoi+20,tmpY,600d,200d);
			tmpY+=204;
			break;
		}
		// The caller reads this height to place the next component below.
		this.setHeight(tmpY-yPoi);
	}
	
	/** コンポーネント再構成準備
	 */
	public void destructComponent(){
		// References are set to null after detaching, so a destroyed component cannot be laid out
		// or stored again.
		if(label!=null){
			label.getParent().remove(label);
			label=null;
		}
		if(subjectField!=null){
			// 小見出し欄は項目ID無しの場合のみ配置される
			if(subjectField.getParent()!=null){
				subjectField.getParent().remove(subjectField);
			}
			subjectField=null;
		}
		if(textComponent!=null){
			// For text areas the parent is the scroll pane's viewport, so this only empties the
			// viewport; the scroll pane is detached below.
			textComponent.getParent().remove(textComponent);
			textComponent=null;
		}
		if(texAreaScrollPane!=null){
			texAreaScrollPane.getParent().remove(texAreaScrollPane);
			texAreaScrollPane.removeAll();
			texAreaScrollPane=null;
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
		// Subheading and text go back together; subjectField is read even when it was never
		// placed.
		msdsNode.addData(-1,subjectField.getText(),textComponent.getText());
	}
	
	/** 編集状態設定・解除
	 * @param isEditable 編集可否
	 */
	public void setEditable(boolean isEditable){
		// Only the text is locked; the subheading field and the check box keep their state.
		textComponent.setEditable(isEditable);
	}
}
