/*
 * Shows a modal dialog for adding or editing one phone number of a person and saves it through
 * remote calls to AdcnPhoneRMO. showAsDialog stores the person id, builds the dialog, then either
 * loads the record with loadData (id above 0) or creates an empty AdcnPhone, and blocks until the
 * dialog is disposed. The OK action requires a number, copies the fields into the shared phone
 * model and sends putPhone, setting resBool on success. Cancel and the window's close box both end
 * in close, which disposes the window that showAsDialog saved.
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
import ext.module.adcn.model.AdcnPhone;
import ext.module.adcn.rmo.AdcnPhoneRMO;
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

/* phone panel */

public class AdcnPhonePanel extends SwgDecoratePanel {

  //person id
  protected int personId;
  
  //電話 Model
  protected AdcnPhone phone;
    
  //id component
  protected SwgNumberField  dataIdField = new SwgNumberField(-1, 0, false, "-1");
  //区分 component
  protected JComboBox classNameCombo = new JComboBox();
  //電話番号 component
  protected SwgTextField numberField = new SwgTextField();
  //備考 component
  protected SwgTextField noteField = new SwgTextField();
  
  //処理結果
  protected boolean resBool;
  //window component
  protected Window window;
  
	/** コンストラクタ
	 */
	public AdcnPhonePanel() throws Exception {
    super();
      
  	// 各種ボタンタイトル
    setBorderSize(20, 40, 0, 0);
    setOkButton(BcWords.getInstance().completion);
    setCancelButton(BcWords.getInstance().cancel);
    
    //ID component
    dataIdField.setEditable(false);
    
    //区分　combo-box
    classNameCombo.addItem("自宅電話");
    classNameCombo.addItem("自宅ＦＡＸ");
    classNameCombo.addItem("会社電話");
    classNameCombo.addItem("会社ＦＡＸ");
    classNameCombo.addItem("携帯");
    // Editable so a category outside the five presets can be typed; storeData reads that typed
    // text as the class name.
    classNameCombo.setEditable(true);
    
    setComponent();
    
  }
  
  //画面構築
  protected void setComponent() throws Exception {
    int rowHeight = SwgUtil.getTextFieldHeight(getFont(), null);
    int rowGap = SwgUtil.getRowGap(getFont());
    int colGap = SwgUtil.getColGap(getFont());

    int c1x = 0, c1w = 120;
    // The value column starts after the 120-pixel label column plus one column gap, for example x
    // = 128 with a gap of 8.
    int c2x = c1x + c1w + colGap;

    // Each row sits rowHeight + rowGap below the previous one; with 24 and 6 the four rows are at
    // y = 24, 54, 84 and 114.
    int ly = rowHeight;
    //ID
    SwgUtil.setLocation(centerPanel, new JLabel("ID", SwingConstants.RIGHT), c1x, ly, c1w, 24);
    SwgUtil.setLocation(centerPanel, dataIdField, c2x, ly, 60, rowHeight);
    //区分
    ly += rowHeight + rowGap;
    SwgUtil.setLocation(centerPanel, new JLabel("区分", SwingConstants.RIGHT), c1x, ly, c1w, 24);
    SwgUtil.setLocation(centerPanel, classNameCombo, c2x, ly, 200, rowHeight);
    //番号
    ly += rowHeight + rowGap;
    SwgUtil.setLocation(centerPanel, new JLabel(PsniWords.getInstance().電話番号, SwingConstants.RIGHT), c1x, ly, c1w, 24);
    SwgUtil.setLocation(centerPanel, numberField, c2x, ly, 240, rowHeight);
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
    // Only the phone number is required; a message here makes okButtonAction keep the dialog open.
    BcDataCheckUtil.textNotNullable(numberField.getText(), PsniWords.getInstance().電話番号, msgList);
	}
  
   
  //保存して閉じる
  protected void storeData() throws Exception {

    // phone must already be set by showAsDialog, loaded or new; updating the same object keeps the
    // data id of an edited record.
    phone.personId = personId;
    phone.className = (String)classNameCombo.getSelectedItem();
    phone.phoneNumber = numberField.getText();
    phone.note = noteField.getText();
    
    RmiRequest rmiReq = new RmiRequest();
    rmiReq.setClassName(AdcnPhoneRMO.class.getName());
    rmiReq.setMethodName("putPhone");
    rmiReq.addData(phone);
    // The return value is not used; an exception goes up to okButtonAction, which reports it.
    ScfClientContainer.getInstance().getAgent().invoke(rmiReq);
  }

  //画面に設定する
  protected void loadData(int phoneId) throws Exception {
    
    RmiRequest rmiReq = new RmiRequest();
    rmiReq.setClassName(AdcnPhoneRMO.class.getName());
    rmiReq.setMethodName("getPhone");
    rmiReq.addData(phoneId);
    RmiRespons rmiRes = ScfClientContainer.getInstance().getAgent().invoke(rmiReq);

    // The loaded object becomes the model that storeData later sends back with the edits.
    phone = (AdcnPhone)(rmiRes.getData());
    dataIdField.setValue(phone.getDataId());
    // An editable combo shows a stored category even when it is not one of the presets.
    classNameCombo.setSelectedItem(phone.className);
    numberField.setText(phone.phoneNumber);
    noteField.setText(phone.note);

  }

  
	/**
	 * 設定ボタン
	 */
	public void okButtonAction() throws Exception {
	
	  ArrayList msgList = new ArrayList();
    setCheckDataMessage(msgList);

    // Any validation message stops the save and leaves the dialog open.
    if(msgList.size() > 0){
      JOptionPane.showMessageDialog(this, 
        SwgUtil.createMessageComponent(null, msgList), BcWords.getInstance().warning, JOptionPane.WARNING_MESSAGE);
      return;
    }
	
    try {
      storeData();
      // Set only after storeData returns, so a failed save keeps resBool false and the dialog open
      // with an error message.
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
	public void cancelButtonAction() throws Exception {
    close();
	}

	/**
	 * close
	 */
	public void close() throws Exception {
	  super.close();
    // Disposing the window saved in showAsDialog ends its modal wait.
    window.dispose();
	}

	/** データを格納したダイアログを表示する
	 * 
	 * @param personId
	 * @param phoneId 0以下の場合は新規追加
	 * @param ownerCompo
	 * @return resBool, true = data stored and the dialog closed normally.
	 */
	public boolean showAsDialog(int personId, int phoneId, Component ownerCompo) throws Exception {
		//personId
	  this.personId = personId;
	
	  //処理結果
	  resBool = false;
		
		JDialog dialog = SwgUtil.createDialog(ownerCompo);
		dialog.getContentPane().add(this, BorderLayout.CENTER);
		dialog.setModal(true);
		dialog.setResizable(false);
    // The close box does nothing by itself; the listener sends it through cancelButtonAction so
    // every exit goes through close.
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
		
    // Saved before the dialog is shown so close can dispose it.
    window = dialog;
    
    // An id of 0 or below, such as the -1 passed by the list panel's add action, starts a new
    // record.
    if(phoneId > 0) {
      //get and set data
      loadData(phoneId);
      dialog.setTitle(PsniWords.getInstance().電話番号 +" 修正");
    } else {
      //blank
      phone = new AdcnPhone();
      dialog.setTitle(PsniWords.getInstance().電話番号 +" 追加");
    }
		
		SwgUtil.setCenter(dialog, 440, 280);
		// Blocks because the dialog is modal; once close disposes it, resBool tells the caller
		// whether the phone was stored.
		dialog.setVisible(true);
    return resBool;

	}

}
