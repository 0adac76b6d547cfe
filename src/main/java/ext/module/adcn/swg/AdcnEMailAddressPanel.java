/*
 * Shows a modal dialog for adding or editing one e-mail address of a person and saves it through a
 * remote call. showAsDialog records the person id, builds the dialog, then either fetches the
 * record with loadData (id above 0) or starts from an empty model, and blocks until the dialog is
 * disposed. The OK action validates the address field, then storeData copies the fields into the
 * shared eMailAddress model and sends it; resBool is set so the caller knows a save happened.
 * Cancel and the window's close box both go through close, which disposes the window kept in the
 * window field.
 */
package ext.module.adcn.swg;

import ext.base.log.BcLogUtil;
import ext.base.util.BcDataCheckUtil;
import ext.base.util.BcWords;
import ext.lib.rmi.model.RmiRequest;
import ext.lib.rmi.model.RmiRespons;
import ext.lib.swg.SwgDecoratePanel;
import ext.lib.swg.SwgNumberField;
import ext.lib.swg.SwgTextField;
import ext.lib.swg.SwgUtil;
import ext.module.adcn.model.AdcnEMailAddress;
import ext.module.adcn.rmo.AdcnEMailAddressRMO;
import ext.module.psni.common.PsniWords;
import ext.scf.client.ScfClientContainer;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Window;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.SwingConstants;
import javax.swing.WindowConstants;

/* E-mail address panel */

public class AdcnEMailAddressPanel extends SwgDecoratePanel {

  private static final long serialVersionUID = 7694131958714317080L;

  //person id
  int personId;
  
  //E-mailアドレス Model
  AdcnEMailAddress eMailAddress;
    
  //id component
  SwgNumberField  dataIdField = new SwgNumberField(-1, 0, false, "-1");
  //区分 component
  JComboBox classNameCombo = new JComboBox<>();
  //メールアドレス component
  SwgTextField addressField = new SwgTextField();
  //備考 component
  SwgTextField noteField = new SwgTextField();
  
  //処理結果
  boolean resBool;
  //window component
  Window window;
  
	/** コンストラクタ
	 */
	public AdcnEMailAddressPanel() throws Exception {
    super();
      
  	// 各種ボタンタイトル
    setBorderSize(20, 40, 0, 0);
    setOkButton(BcWords.getInstance().completion);
    setCancelButton(BcWords.getInstance().cancel);
    
    //ID component
    dataIdField.setEditable(false);
    
    //区分　combo-box
    classNameCombo.addItem("会社");
    classNameCombo.addItem("携帯");
    // Editable so the user may type a category other than the two presets; storeData then reads
    // whatever text is in the combo.
    classNameCombo.setEditable(true);
    
    setComponent();
    
  }
  
  //画面構築
  protected void setComponent() {
    int rowHeight = SwgUtil.getTextFieldHeight(getFont(), null);
    int rowGap = SwgUtil.getRowGap(getFont());
    int colGap = SwgUtil.getColGap(getFont());

    int c1x = 0, c1w = 120;
    // The value column starts after the 120-pixel label column plus one column gap; with a gap of
    // 8 it starts at x = 128.
    int c2x = c1x + c1w + colGap;

    // Rows start one row height down and each next row moves by rowHeight + rowGap, so with 24 and
    // 6 the rows sit at y = 24, 54, 84 and 114.
    int ly = rowHeight;
    //ID
    SwgUtil.setLocation(centerPanel, new JLabel("ID", SwingConstants.RIGHT), c1x, ly, c1w, 24);
    SwgUtil.setLocation(centerPanel, dataIdField, c2x, ly, 60, rowHeight);
    //区分
    ly += rowHeight + rowGap;
    SwgUtil.setLocation(centerPanel, new JLabel("区分", SwingConstants.RIGHT), c1x, ly, c1w, 24);
    SwgUtil.setLocation(centerPanel, classNameCombo, c2x, ly, 200, rowHeight);
    //メールアドレス
    ly += rowHeight + rowGap;
    SwgUtil.setLocation(centerPanel, new JLabel(PsniWords.getInstance().Ｅメールアドレス, SwingConstants.RIGHT), c1x, ly, c1w, 24);
    SwgUtil.setLocation(centerPanel, addressField, c2x, ly, 320, rowHeight);
    //備考
    ly += rowHeight + rowGap;
    SwgUtil.setLocation(centerPanel, new JLabel(BcWords.getInstance().note, SwingConstants.RIGHT), c1x, ly, c1w, 24);
    SwgUtil.setLocation(centerPanel, noteField, c2x, ly, 240, rowHeight);    
  }    
  
	
	/** 画面のチェック
	 * 
	 * @param [out] msgList  
	 *     エラー/警告メッセージ保持用
	 */
	protected void setCheckDataMessage(List msgList){
    // Only the address is required; category and note may be empty. A message added here keeps the
    // dialog open in okButtonAction.
    BcDataCheckUtil.textNotNullable(addressField.getText(), PsniWords.getInstance().Ｅメールアドレス, msgList);
	}
  
   
  //保存して閉じる
  protected void storeData() throws Exception {
    // eMailAddress must already be set by showAsDialog, loaded or new, before this runs; the same
    // object is updated, so an edited record keeps the data id it was loaded with.
    eMailAddress.personId = personId;
    // With the editable combo the selected item may be typed text instead of one of the presets.
    eMailAddress.className = (String)classNameCombo.getSelectedItem();
    eMailAddress.address = addressField.getText();
    eMailAddress.note = noteField.getText();
    
    RmiRequest rmiReq = new RmiRequest();
    rmiReq.setClassName(AdcnEMailAddressRMO.class.getName());
    rmiReq.setMethodName("putEMailAddress");
    rmiReq.addData(eMailAddress);
    // The return value is not used; any exception goes up to okButtonAction.
    ScfClientContainer.getInstance().getAgent().invoke(rmiReq);

  }

  //画面に設定する
  protected void loadData(int eMailAddressId) throws Exception {
    
    RmiRequest rmiReq = new RmiRequest();
    rmiReq.setClassName(AdcnEMailAddressRMO.class.getName());
    rmiReq.setMethodName("getEMailAddress");
    rmiReq.addData(eMailAddressId);
    RmiRespons rmiRes = ScfClientContainer.getInstance().getAgent().invoke(rmiReq);

    // The loaded object becomes the model, so storeData later sends this same record back with the
    // edits.
    eMailAddress = (AdcnEMailAddress)(rmiRes.getData());
    dataIdField.setValue(eMailAddress.getDataId());
    // For an editable combo, a stored category that is not in the list is still shown as the
    // combo's text.
    classNameCombo.setSelectedItem(eMailAddress.className);
    addressField.setText(eMailAddress.address);
    noteField.setText(eMailAddress.note);

  }

  
	/**
	 * 設定ボタン
	 */
	protected void okButtonAction() throws Exception {
	
	  ArrayList msgList = new ArrayList();
    setCheckDataMessage(msgList);

    // Any validation message stops the save and leaves the dialog open for correction.
    if(msgList.size() > 0){
      JOptionPane.showMessageDialog(this, 
        SwgUtil.createMessageComponent(null, msgList), BcWords.getInstance().warning, JOptionPane.WARNING_MESSAGE);
      return;
    }
	
    try {
      storeData();
      // resBool is set only after storeData returns, so a failed save leaves it false and the
      // dialog open with an error message.
      resBool = true;
      close();
    } catch (Exception ex) {
      BcLogUtil.error(ex);
      JOptionPane.showMessageDialog(this, ex.getMessage(), BcWords.getInstance().exception, JOptionPane.ERROR_MESSAGE);
    }
	
	}

	/**
	 * cancel-button
	 */
	protected void cancelButtonAction() throws Exception {
    close();
	}

	/**
	 * close
	 */
	public void close() throws Exception {
	  super.close();
    // window is set in showAsDialog; disposing it ends the modal wait there.
    window.dispose();
	}

	/** データを格納したダイアログを表示する
	 * 
	 * @param personId
	 * @param eMailAddressId 0以下の場合は新規追加
	 * @param ownerCompo
	 * @return resBool, true = data stored and the dialog closed normally.
	 */
	public boolean showAsDialog(int personId, int eMailAddressId, Component ownerCompo) throws Exception {
		//personId
	  this.personId = personId;
	
	  //処理結果
	  resBool = false;
		
		JDialog dialog = SwgUtil.createDialog(ownerCompo);
		dialog.getContentPane().add(this, BorderLayout.CENTER);
		dialog.setModal(true);
		dialog.setResizable(false);
    // The close box does nothing by itself; the listener below routes it to cancelButtonAction so
    // every exit passes through close.
    dialog.setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
    dialog.addWindowListener(new WindowAdapter(){
      public void windowClosing(WindowEvent ev){
        try {
          cancelButtonAction();
        } catch (Exception ex) {
          BcLogUtil.error(ex);
        }
      }
    });
		
    // Stored before the dialog is shown, since close disposes this window.
    window = dialog;
    
    // Ids of 0 or below mean a new record.
    if(eMailAddressId > 0) {
      //get and set data
      loadData(eMailAddressId);
      dialog.setTitle(PsniWords.getInstance().Ｅメールアドレス +" 修正");
    }else {
      //blank
      eMailAddress = new AdcnEMailAddress();
      dialog.setTitle(PsniWords.getInstance().Ｅメールアドレス +" 追加");
    }
		
		SwgUtil.setCenter(dialog, 480, 260);
		// The dialog is modal, so this call blocks until close disposes it; resBool then tells
		// whether storeData succeeded.
		dialog.setVisible(true);
    return resBool;

	}

}
