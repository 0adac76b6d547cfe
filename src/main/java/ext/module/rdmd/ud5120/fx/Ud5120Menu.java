/*
 * Builds this device's entries in the menu tree and acts on the entry the user picks. setMenuItem
 * places the menu contexts created in the constructor into the tree. menuSelected then matches the
 * chosen context against those same objects. Depending on the match, it opens a list pane, opens
 * the serial settings dialog, or feeds sample messages to the receiving thread of the shared
 * Ud5120Service.
 */
package ext.module.rdmd.ud5120.fx;

import ext.base.util.BcWords;
import ext.lib.comm.CommSerialParameters;
import ext.module.rdmd.common.RdmdWords;
import ext.module.rdmd.ud5120.client.Ud5120ClientUtil;
import ext.module.rdmd.ud5120.client.Ud5120Service;
import ext.module.rdmd.ud5120.common.Ud5120Constants;
import ext.module.rdmd.ud5120.common.Ud5120Words;
import ext.scf4.model.ScfMenuContext;

import javafx.scene.control.TreeItem;

public class Ud5120Menu {

	ScfMenuContext menu_01;
	ScfMenuContext menu_CALリスト;
	ScfMenuContext menu_読取データリスト;
	ScfMenuContext menu_01_03;
	ScfMenuContext menu_通信設定;
	ScfMenuContext menu_電文テスト;

	int dosimeterNumber;

	public Ud5120Menu() throws Exception {
		Ud5120Words.getInstance();
		this.menu_01 = new ScfMenuContext("Panasonic UD-5120");
		this.menu_CALリスト = new ScfMenuContext(RdmdWords.getInstance().CALリスト);
		this.menu_読取データリスト = new ScfMenuContext(RdmdWords.getInstance().読取データリスト);
		this.menu_01_03 = new ScfMenuContext(BcWords.getInstance().property);
		this.menu_通信設定 = new ScfMenuContext(RdmdWords.getInstance().通信設定);
		this.menu_電文テスト = new ScfMenuContext("電文テスト");

	}

	/**
	 * Tree shape: parent, then the top entry, under it the CAL list, the reading list and the
	 * property entry; the comm-settings entry sits under the property entry.
	 */
	public void setMenuItem(TreeItem parentTreeItem) throws Exception {

		TreeItem treeItem_01 = new TreeItem(this.menu_01);
		parentTreeItem.getChildren().add(treeItem_01);

		TreeItem treeItem_CALリスト = new TreeItem(this.menu_CALリスト);
		treeItem_01.getChildren().add(treeItem_CALリスト);

		TreeItem treeItem_読取データリスト = new TreeItem(this.menu_読取データリスト);
		treeItem_01.getChildren().add(treeItem_読取データリスト);

		TreeItem treeItem_01_03 = new TreeItem(this.menu_01_03);
		treeItem_01.getChildren().add(treeItem_01_03);

		TreeItem treeItem_通信設定 = new TreeItem(this.menu_通信設定);
		treeItem_01_03.getChildren().add(treeItem_通信設定);

	}

	public void menuSelected(ScfMenuContext menuContext, Object parentCompo) throws Exception {

		// The checks compare with ==, so only the exact context objects built by this instance
		// match. Any other context falls through every branch, and nothing happens.
		if (menuContext == this.menu_CALリスト) {
			// Both list panes receive device type 52101. In Ud5120ReadingListPane that value
			// selects the Ud5120 reading RMO and table panel.
			Ud5120CalListPane mdUd716CalListPane = new Ud5120CalListPane(52101);
			mdUd716CalListPane.show(null, false);
		} else if (menuContext == this.menu_読取データリスト) {
			Ud5120ReadingListPane ud716ReadingListPane = new Ud5120ReadingListPane(52101);
			ud716ReadingListPane.show(null, false);
		} else if (menuContext == this.menu_通信設定) {
			// Starts from the service's current serial parameters and falls back to the defaults
			// when none are set.
			CommSerialParameters serialParameters = Ud5120Service.getInstance().serialDevice.getSerialParameters();
			if (serialParameters == null) {
				serialParameters = Ud5120Constants.createDefaultSerialParameters();
			}
			MdSerialPortPane serialPortPane = new MdSerialPortPane();
			serialPortPane.serialPortPane.setSerialParameters(serialParameters);
			serialPortPane.show(null);
			// On commit, the dialog's values are copied back into the same parameters object and
			// saved for the service's serial device, and then the service is reloaded. Without a
			// commit, nothing is saved.
			if (serialPortPane.isCommit) { //保存をクリックしたら保存する。
				serialPortPane.serialPortPane.getSerialParameters(serialParameters);
				Ud5120ClientUtil.getInstance().saveSerialProperties(serialParameters, Ud5120Service.getInstance().serialDevice);
				Ud5120Service.getInstance().load();
			}
		} else if (menuContext == this.menu_電文テスト) {
			//CALテスト送信
			String tmpStr = Ud5120Constants.getCalSample();
			// The samples are pushed in a fixed order (CAL, then GROW, then reading) as if the
			// device had sent them. getBytes() encodes each one with the platform default charset.
			Ud5120Service.getInstance().ud5120Session.receivingthread.addReceiveData(tmpStr.getBytes());
			//GROWテスト送信
			tmpStr = Ud5120Constants.getGrowSample();
			Ud5120Service.getInstance().ud5120Session.receivingthread.addReceiveData(tmpStr.getBytes());
			//Readingテスト送信
			tmpStr = Ud5120Constants.getReadingSample1();
			Ud5120Service.getInstance().ud5120Session.receivingthread.addReceiveData(tmpStr.getBytes());

		}
	}

}
