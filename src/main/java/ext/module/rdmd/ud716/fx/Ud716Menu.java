/*
 * Builds the UD-716 branch of a navigation tree and acts on selections made in it. The constructor
 * creates one ScfMenuContext per entry. setMenuItem hangs those entries under a node supplied by
 * the caller. menuSelected compares the selected context by reference against the same field
 * instances, so both calls must be made on one Ud716Menu object. A selection opens a list pane,
 * edits and saves the serial port settings, or pushes sample telegrams into the session's receive
 * thread.
 */
package ext.module.rdmd.ud716.fx;

import ext.base.util.BcWords;
import ext.lib.comm.CommSerialParameters;
import ext.module.rdmd.common.RdmdWords;
import ext.module.rdmd.ud5120.client.Ud5120ClientUtil;
import ext.module.rdmd.ud5120.common.Ud5120Constants;
import ext.module.rdmd.ud5120.fx.MdSerialPortPane;
import ext.module.rdmd.ud5120.fx.Ud5120CalListPane;
import ext.module.rdmd.ud5120.fx.Ud5120ReadingListPane;
import ext.module.rdmd.ud716.client.Ud716Service;
import ext.module.rdmd.ud716.common.Ud716Constants;
import ext.module.rdmd.ud716.common.Ud716Words;
import ext.scf4.model.ScfMenuContext;

import javafx.scene.control.TreeItem;

public class Ud716Menu {
  
  ScfMenuContext menu_01;

  ScfMenuContext menu_CALリスト;
  ScfMenuContext menu_読取データリスト;
  ScfMenuContext menu_01_03;
  ScfMenuContext menu_通信設定;
  
  ScfMenuContext menu_電文テスト;
  /**
   * Raised once per telegram-test run so each batch of sample data carries its own dosimeter
   * number. It starts at 0, so the first run uses 1.
   */
  int dosimeterNumber;
  
  public Ud716Menu() throws Exception {
    
    // The returned instance is not used here; the call is made before any menu label is read.
    Ud716Words.getInstance();

    menu_01 = new ScfMenuContext("Panasonic UD-716");

    menu_CALリスト = new ScfMenuContext(RdmdWords.getInstance().CALリスト);
    menu_読取データリスト = new ScfMenuContext(RdmdWords.getInstance().読取データリスト);
    menu_01_03 = new ScfMenuContext(BcWords.getInstance().property);
    menu_通信設定 = new ScfMenuContext(RdmdWords.getInstance().通信設定);
    menu_電文テスト = new ScfMenuContext("電文テスト");
  }
  
  @SuppressWarnings("rawtypes")
  public void setMenuItem(TreeItem parentTreeItem) throws Exception {
    
    TreeItem treeItem_01 = new TreeItem(menu_01);
    parentTreeItem.getChildren().add(treeItem_01);
    
    TreeItem treeItem_CALリスト = new TreeItem(menu_CALリスト);
    treeItem_01.getChildren().add(treeItem_CALリスト);
    
    TreeItem treeItem_読取データリスト = new TreeItem(menu_読取データリスト);
    treeItem_01.getChildren().add(treeItem_読取データリスト);

    // Groups sub-entries: the communication settings entry is nested under this node, not directly
    // under the root entry.
    TreeItem treeItem_01_03 = new TreeItem(menu_01_03);
    treeItem_01.getChildren().add(treeItem_01_03);
    
    {
      TreeItem treeItem_通信設定 = new TreeItem(menu_通信設定);
      treeItem_01_03.getChildren().add(treeItem_通信設定);
    }
    
    {
      TreeItem treeItem_電文テスト = new TreeItem(menu_電文テスト);
      treeItem_01.getChildren().add(treeItem_電文テスト);
    }
  }
  
  public void menuSelected(ScfMenuContext menuContext, Object parentCompo) throws Exception {

    
    // Matching is by identity, so only contexts created by this instance's constructor are
    // recognised; any other context falls through every branch and nothing happens.
    if (menuContext == menu_CALリスト) {
      // Both list panes are the UD-5120 classes and receive the same constructor argument.
      Ud5120CalListPane mdUd716CalListPane = new Ud5120CalListPane(52201);
      mdUd716CalListPane.show(null, false);
      
    } else if (menuContext == menu_読取データリスト) {
      Ud5120ReadingListPane ud716ReadingListPane = new Ud5120ReadingListPane(52201);
      ud716ReadingListPane.show(null, false);
      
    } else if (menuContext == menu_通信設定) {
      
      CommSerialParameters serialParameters = Ud716Service.getInstance().serialDevice.getSerialParameters();
      // Falls back to defaults when the device has no parameters yet, so the dialog always has
      // values to show.
      if (serialParameters == null) serialParameters = Ud5120Constants.createDefaultSerialParameters();
      
      MdSerialPortPane serialPortPane = new MdSerialPortPane();
      serialPortPane.serialPortPane.setSerialParameters(serialParameters);
      serialPortPane.show(null);
      // Only a committed dialog changes anything. The edited values are copied back into the same
      // parameter object, saved for the serial device, and the service is reloaded so it picks
      // them up. Cancelling leaves the stored settings untouched.
      if (serialPortPane.isCommit) {
        serialPortPane.serialPortPane.getSerialParameters(serialParameters);
        Ud5120ClientUtil.getInstance().saveSerialProperties(serialParameters, Ud716Service.getInstance().serialDevice);
        Ud716Service.getInstance().load();
      }
      
    } else if (menuContext == menu_電文テスト) {
      // Feeds a simulated sequence into the receive thread in this order: one CAL sample, then
      // four GROW samples for elements 1 to 4, then one reading sample, all using the same
      // dosimeter number. For example, the second run uses dosimeter number 2 throughout.
      String tmpStr;
      tmpStr = Ud716Constants.getCalSample2();
      Ud716Service.getInstance().ud716Session.receivingthread.addReceiveData(tmpStr.getBytes());
      
      dosimeterNumber++;
      for (int j = 0; j < 4; j++) {
        tmpStr = Ud716Constants.getGrowSample(dosimeterNumber, j + 1);
        Ud716Service.getInstance().ud716Session.receivingthread.addReceiveData(tmpStr.getBytes());
      }
      
      tmpStr = Ud716Constants.getReadingSample2(dosimeterNumber);
      Ud716Service.getInstance().ud716Session.receivingthread.addReceiveData(tmpStr.getBytes());
    
    }
    
  }
  
}
