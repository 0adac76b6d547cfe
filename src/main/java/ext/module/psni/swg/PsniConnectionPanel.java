/*
 * Shows a person's addresses, phone numbers and e-mail addresses as three child list panels and
 * passes the parent's lifecycle calls on to them. The children are built only in init, which runs
 * from componentShownFirst. For that reason setPerson, getDataCheckMessage, storeData and close
 * first call the superclass and reach the children only once shownCount is positive. Each child
 * gets the current person when it is created, and again whenever setPerson is called after the
 * first showing.
 */
package ext.module.psni.swg;

import ext.lib.swg.SwgPanel;
import ext.module.adcn.swg.AdcnAddressListPanel;
import ext.module.adcn.swg.AdcnEMailAddressListPanel;
import ext.module.adcn.swg.AdcnPhoneListPanel;
import ext.module.psni.common.PsniWords;
import ext.module.psni.model.PsniPersonWrapper;

import java.awt.GridLayout;
import java.awt.event.ComponentEvent;
import java.util.List;

/**
 * パネル
 */
public class PsniConnectionPanel extends PsniPersonAtributePanel {
	private static final long serialVersionUID = 5866083539429049621L;

	/**
	 * Bottom row of centerPanel, holding the phone and e-mail lists side by side; the address list
	 * fills the top row alone.
	 */
	protected SwgPanel lowerPanel;

	protected AdcnAddressListPanel addressListPanel;
	protected AdcnPhoneListPanel phoneListPanel;
	protected AdcnEMailAddressListPanel eMailAddressPanel;

	/**
	 * コンストラクター
	 * @throws Exception
	 */
	public PsniConnectionPanel() throws Exception {
		setAtributeName(PsniWords.getInstance().住所 + "・" + PsniWords.getInstance().連絡先);
	}

	/**
	 * 初期化
	 */
	protected void init() throws Exception {
		setBorderSize(10, 10, 10, 10);

		// 中央
		{
			// Two equal rows with 10-pixel gaps: the address list is added first and lowerPanel
			// second, so the add order below decides which one is on top.
			centerPanel.setLayout(new GridLayout(2, 1, 10, 10));

			lowerPanel = new SwgPanel();
			lowerPanel.setLayout(new GridLayout(1, 2, 10, 10));

			// 住所
			{
				addressListPanel = new AdcnAddressListPanel();
				addressListPanel.setPerson(getPerson());

				centerPanel.add(addressListPanel);
			}

			// 電話番号
			{
				phoneListPanel = new AdcnPhoneListPanel();
				phoneListPanel.setPerson(getPerson());

				lowerPanel.add(phoneListPanel);
			}

			// 電子メール
			{
				eMailAddressPanel = new AdcnEMailAddressListPanel();
				eMailAddressPanel.setPerson(getPerson());

				lowerPanel.add(eMailAddressPanel);
			}

			centerPanel.add(lowerPanel);

			centerPanel.validate();
		}
	}

	//--------------------------------------------------------------------------
	// ライフサイクルメソッド
	//--------------------------------------------------------------------------

	/**
	 * 初回表示処理
	 */
	public void componentShownFirst(ComponentEvent ev) throws Exception {
		super.componentShownFirst(ev);

		// 初期化
		{
			// init must come before the loadTable calls, because the three list panels are created
			// there and are null until then.
			init();

			addressListPanel.loadTable();
			phoneListPanel.loadTable();
			eMailAddressPanel.loadTable();
		}
	}

	/**
	 * 個人の設定
	 * @param person 個人のモデル
	 */
	public void setPerson(PsniPersonWrapper person) throws Exception {
		super.setPerson(person);
		// The guard assumes shownCount becomes positive only after componentShownFirst has run
		// init; before that, the children pick up the person from getPerson() when init builds
		// them.
		if (shownCount <= 0) return;

		{
			addressListPanel.setPerson(person);
			phoneListPanel.setPerson(person);
			eMailAddressPanel.setPerson(person);
		}
	}

	//--------------------------------------------------------------------------
	// PsniPersonAtributePanel
	//--------------------------------------------------------------------------

	/**
	 * 整合性メッセージを取得する
	 * @param msgList メッセージリスト
	 */
	public void getDataCheckMessage(List msgList) throws Exception {
		super.getDataCheckMessage(msgList);
		// Before the first showing no child exists, so only the superclass adds messages.
		if (shownCount <= 0) return;

		{
			addressListPanel.getDataCheckMessage(msgList);
			phoneListPanel.getDataCheckMessage(msgList);
			eMailAddressPanel.getDataCheckMessage(msgList);
		}
	}

	/**
	 * 登録・更新する
	 */
	public void storeData() throws Exception {
		super.storeData();
		// A panel that was never shown stores nothing for its child lists.
		if (shownCount <= 0) return;

		{
			addressListPanel.storeData();
			phoneListPanel.storeData();
			eMailAddressPanel.storeData();
		}
	}

	/**
	 * このフレームを閉じるときに呼び出される
	 */
	public void close() throws Exception {
		super.close();
		if (shownCount <= 0) return;

		{
			addressListPanel.close();
			phoneListPanel.close();
			eMailAddressPanel.close();
		}
	}

}
