/*
 * Client module for personal information, reached through the static instance that getInstance
 * returns. start registers two panels in the shared property tree, adds PersonGUIEventHandler to
 * the handler list and enables nlSectEnabled. setupServerProperty batch-loads the display names of
 * the person codes into the PsniWords cache. setUser loads the person, the group and the
 * authority, stores them as the current user, fills userInfoPanel and sets the signature replace
 * properties. The handler's menu button reads the current user's authority, so setUser must run
 * before getMenu01Component.
 */
package ext.module.psni.swg;

import ext.base.log.BcLogUtil;
import ext.lib.doc.util.DcfConstants;
import ext.lib.swg.SwgButton;
import ext.lib.swg.SwgControlBorderPanel;
import ext.lib.swg.SwgControlPanel;
import ext.lib.tree.BcTreeNode;
import ext.module.dcmn.swg.DcmnClientModule;
import ext.module.entp.common.EntpConstants;
import ext.module.grpm.model.GrpmGroup;
import ext.module.grpm.model.GrpmRelation;
import ext.module.grpm.stub.GrpmGeneralStub;
import ext.module.psni.common.PsniConstants;
import ext.module.psni.common.PsniWords;
import ext.module.psni.model.PsniAuthority;
import ext.module.psni.model.PsniPersonWrapper;
import ext.module.psni.stub.PsniAuthorityStub;
import ext.module.psni.stub.PsniGeneralSutb;
import ext.scf.client.ScfAbstractClientModule;
import ext.scf4.model.ScfMenuContext;
import ext.scf5.model.ZScfIntProperties;
import ext.scf5.stub.ZScfDomainPropertyStub;
import ext.scf5.swg.IswgSharePropertyPanel;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.List;

/**
 * 個人管理クライアントモジュール。
 */
public class PsniClientModule extends ScfAbstractClientModule {
	
	/**
	 * start registers its handler through getInstance(), so the handler goes into this object's
	 * list even when start runs on another instance.
	 */
	private static PsniClientModule instance = new PsniClientModule();

	/**
	 * This list is handed out directly by getGuiEventHandlerList, so callers see later additions.
	 */
	List<PsniGuiEventHandler> guiEventHandlerList = new ArrayList<PsniGuiEventHandler>();
	
	ScfMenuContext menu_01 = new ScfMenuContext(PsniWords.getInstance().個人情報管理);
	ScfMenuContext menu_01_01 = new ScfMenuContext(PsniWords.getInstance().個人情報 + "の追加");
	ScfMenuContext menu_01_02 = new ScfMenuContext("個人リスト");
	ScfMenuContext menu_01_11 = new ScfMenuContext(PsniWords.getInstance().個人情報の削除);
	ScfMenuContext menu_01_12 = new ScfMenuContext(PsniWords.getInstance().重複個人の結合);

	/**
	 * This stays false until start sets it.
	 */
	public boolean nlSectEnabled;
	
	/**
	 * If creating the panel throws, the constructor only logs the error and this field stays null.
	 */
	PsniUserInformationPanel userInfoPanel;
	SwgControlPanel menuPanel;
	SwgButton setSameValueButton;
	
	/**
	 * コンストラクタ。
	 */
	public PsniClientModule() {
		try {
			userInfoPanel = new PsniUserInformationPanel();
		} catch (Exception ex) {
			BcLogUtil.error(ex);
		}
	}

	public static PsniClientModule getInstance() throws Exception {
		return instance;
	}
	
	@Override
	public void start() throws Exception {
		
		// 個人管理属性パネルを作成します。
		ScfMenuContext menuContext = new ScfMenuContext();
		menuContext.setMenuName("個人管理");
		menuContext.setJavaClassName(PsniShareGeneralPropertyPanel.class.getName());
		// Both entries go into the static rootTreeNode that all share-property panels use, so each
		// call to start adds them again.
		IswgSharePropertyPanel.rootTreeNode.add(new BcTreeNode(menuContext));

		menuContext = new ScfMenuContext();
		menuContext.setMenuName("個人情報取込");
		menuContext.setJavaClassName(PsniImportPropertyPanel.class.getName());
		IswgSharePropertyPanel.rootTreeNode.add(new BcTreeNode(menuContext));
		
		// 個人GUIパネルイベントの追加を行います。
		PersonGUIEventHandler guiEventHandler = new PersonGUIEventHandler();
		getInstance().addGUIEventHandler(guiEventHandler);
		
		// グループセクションを表示します。
		nlSectEnabled = true;
	}

	/**
	 * サーバプロパティを設定します。<br>
	 * <dl>
	 * <dt>サーバプロパティ</dt>
	 * <dd>
	 * <ul>
	 * <li>個人コードの名称
	 * </ul>
	 * </dd>
	 * </dl>
	 */
	public void setupServerProperty() throws Exception {
		
		// 個人コードの名称のプロパティ値をリストに追加します。
		List<Integer> keyList = new ArrayList<Integer>();
		for (int i = 0; i < PsniConstants.personCodeClasses.length; i ++) {
			// The key is the base constant plus the person-code class value. The same formula is
			// used in both loops, so each fetched value is looked up under the key it was
			// requested with, in a single batch request.
			int key = PsniConstants.SPK_personCodeGivenName + PsniConstants.personCodeClasses[i];
			keyList.add(key);
		}
		
		// 個人コードの名称のプロパティ値を取得します。
		ZScfIntProperties intProps = ZScfDomainPropertyStub.getInstance().getDomainProperties(keyList);
		
		// 個人コードの名称のキャッシュを設定します。
		PsniWords psniWords = PsniWords.getInstance();
		for (int i = 0; i < PsniConstants.personCodeClasses.length; i ++) {
			int key = PsniConstants.SPK_personCodeGivenName + PsniConstants.personCodeClasses[i];
			psniWords.setPersonCodeName(PsniConstants.personCodeClasses[i], intProps.get(key));
		}
	}

	/**
	 * @return Returns the guiEventHandlerList.
	 */
	public List<PsniGuiEventHandler> getGuiEventHandlerList() {
		return guiEventHandlerList;
	}
	
	/**
	 * イベント処理ハンドラを追加します。<br>
	 * 
	 * @param guiEventHandler
	 * @throws Exception
	 */
	public void addGUIEventHandler(PsniGuiEventHandler guiEventHandler) throws Exception {
		guiEventHandlerList.add(guiEventHandler);
	}
	
	/**
	 *	個人情報のイベントハンドラ
	 */
	protected class PersonGUIEventHandler implements PsniGuiEventHandler {

		@Override
		public void getMenu01Component(List<Component> componentList, ActionListener actionListener) throws Exception {
			
			// The menu is built once and reused until releaseComponent clears it. Only the
			// listener passed on that first call is attached to the button.
			if (menuPanel == null) {
				menuPanel = new SwgControlPanel();
				menuPanel.setPreferredSize(new Dimension(0, 60));
				setSameValueButton = new SwgButton(PsniWords.getInstance().個人情報 + "属性の設定");
				setSameValueButton.addActionListener(actionListener);
				menuPanel.add(setSameValueButton);

				// 個人設定のボタンの有効性を判断します。
				boolean hasAuthority = PsniGeneralSutb.getInstance().getCurrentUser().getAuthority().isUserAdmin;
				hasAuthority = hasAuthority || Boolean.parseBoolean(PsniGeneralSutb.getInstance()
						.getCurrentUser().getAuthority().intProps.get(PsniConstants.PMK_PERSON_UPDATE));
				setSameValueButton.setEnabled(hasAuthority);
			}
			
			// Each call wraps the shared menuPanel in a new border panel. Because a Swing
			// component has only one parent, adding it detaches it from the previous wrapper.
			SwgControlBorderPanel controlBorderPanel = new SwgControlBorderPanel(PsniWords.getInstance().個人情報管理);
			controlBorderPanel.add(menuPanel);
			componentList.add(controlBorderPanel);
		}

		@Override
		public void releaseComponent(ActionListener actionListener) throws Exception {
			// Removing the listener and the children, then clearing the field, makes the next
			// getMenu01Component call build a fresh menu with the new listener.
			if (menuPanel != null) {
				setSameValueButton.removeActionListener(actionListener);
				menuPanel.removeAll();
				menuPanel = null;
			}
		}
		
		@Override
		public void psniActionPerformed(ActionEvent ev, List<Integer> personIdList, Component parentCompo) throws Exception {
			// Events from any other source are ignored, so several handlers can receive the same
			// event.
			if (ev.getSource() == setSameValueButton) {
				PsniSetSameValuePanel setSameValuePanel = new PsniSetSameValuePanel();
				setSameValuePanel.showAsDialog(parentCompo, personIdList);
			} 
		}
	}

	/**
	 * ユーザ情報を設定します。<br>
	 * 
	 * @param personId ユーザの個人ID。
	 */
	public void setUser(int personId) throws Exception {
		
		// ユーザデータ/グループ参照データを取得します。
		PsniPersonWrapper personWrapper = PsniGeneralSutb.getInstance().getPersonWrapper(personId);
		// When no person is found, an empty wrapper stands in for them.
		if (personWrapper == null) {

			// データが無い場合は、空データを作成します。
			personWrapper = new PsniPersonWrapper();
		}
		GrpmRelation groupRelation01 = personWrapper.getGroupRelation(1);
		// The group is looked up through the relation's toDataId and may be null. Both uses
		// further down check for that.
		GrpmGroup group = GrpmGeneralStub.getInstance().getGroup(1, groupRelation01.toDataId);

		// ユーザの権限を取得します。
		PsniAuthority authority = PsniAuthorityStub.getInstance().getAuthority(
				personWrapper.personSummary.integers[6], true);
		// With an empty authority as the fallback, getCurrentUser().getAuthority() never yields
		// null for the menu handler.
		if (authority == null)
			authority = new PsniAuthority();
		
		// 個人データに権限を設定します。
		personWrapper.setAuthority(authority);

		// 個人データを設定します。
		PsniGeneralSutb.getInstance().setCurrentUser(personWrapper);
		
		// 画面に個人情報を表示します。
		userInfoPanel.personNameField.setText(personWrapper.personBasic.name);
		// The section field is cleared first so a previous user's section does not remain when
		// there is no group.
		userInfoPanel.sectNameField.setText("");
		if (group != null)
			userInfoPanel.sectNameField.setText(group.name);
		
		// 個人個別-共通設定を設定します。
		if (ZScfDomainPropertyStub.getInstance().getDomainProperty(501, "").equals("commonProperty")) {
			
			// 署名セクションを設定します。
			String value = ZScfDomainPropertyStub.getInstance().getDomainProperty(
					1400110, "署名における所属名を設定して下さい");
			DcmnClientModule.getInstance().getReplaceProperties().setProperty(
					DcfConstants.DEGN_signatureSectionName, value);

			// 署名個人名を設定します。
			value = ZScfDomainPropertyStub.getInstance().getDomainProperty(
					1400120, "署名における氏名を設定して下さい");
			DcmnClientModule.getInstance().getReplaceProperties().setProperty(
					DcfConstants.DEGN_signaturePersonName, value);
		} else {
			DcmnClientModule.getInstance().getReplaceProperties().setProperty(
					DcfConstants.DEGN_signaturePersonName, personWrapper.personBasic.name);
			
			String signSectName = "";
			// When property 601 parses as true, the organisation name comes first, and the group
			// name is appended after a space. For example, "Org" and "Sales" give "Org Sales",
			// while with only a group the result is " Sales".
			if (Boolean.parseBoolean(ZScfDomainPropertyStub.getInstance().getDomainProperty(601))) {
				signSectName = ZScfDomainPropertyStub.getInstance().getDomainProperty(EntpConstants.SPK_userOrgName, "");
			}
			if (group != null) {
				signSectName += " " + group.name;
			}
			DcmnClientModule.getInstance().getReplaceProperties().setProperty(
					DcfConstants.DEGN_signatureSectionName, signSectName);
		}
		
	}

	protected static PsniTemporaryPersonListPanel temporaryPersonListPanel;
	
	/**
	 * The panel is created on first request and then shared through this static field.
	 */
	public PsniTemporaryPersonListPanel getTemporaryPersonListPanel() throws Exception {
		if (temporaryPersonListPanel == null)
			temporaryPersonListPanel = new PsniTemporaryPersonListPanel();
		return temporaryPersonListPanel;
	}
	
	/**
	 * 個人属性コンテキストクラス名リスト。<br>
	 */
	public List<String> personAtributeContextClassNameList = new ArrayList<String>();
	
	/**
	 * 個人属性コンテキストクラス名を追加します。<br>
	 * 
	 * @param className コンテキストクラス名。
	 * @throws Exception
	 */
	public void addPersonAtributeContext(String className) throws Exception {
		// Names are appended in call order, and duplicates are kept.
		personAtributeContextClassNameList.add(className);
	}
	
}
