/*
 * Stores the birthday caption as a domain property and hangs a menu node for
 * PsniShareGeneralPropertyPanel into IswgSharePropertyPanel's static root. It then selects that
 * node on the event thread and edits the first text field of the page shown. After okButtonAction
 * the value is fetched from the server again, so the check covers the full round trip rather than
 * the field.
 */
package ext.scf5.swg;

import static org.junit.jupiter.api.Assertions.assertEquals;

import ext.lib.swg.SwgTextField;
import ext.lib.tree.BcTreeNode;
import ext.module.psni.common.PsniConstants;
import ext.module.psni.common.PsniWords;
import ext.module.psni.swg.PsniShareGeneralPropertyPanel;
import ext.scf4.model.ScfMenuContext;
import ext.scf5.model.ZScfIntProperties;
import ext.scf5.stub.ZScfDomainPropertyStub;

import java.awt.Container;
import java.util.Locale;

import javax.swing.tree.TreePath;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * A settings page that a client module hangs into the shared property tree is opened in
 * IswgSharePropertyPanel with the domain's stored value, edited, and stored with OK; the new value
 * is then read back from the server through ZScfDomainPropertyStub.
 */
class IswgSharePropertyPanelTest {

	@BeforeAll
	static void startServer() throws Exception {
		ScreenTestServer.start();
	}

	@Test
	void pageEditedInTreeIsStoredAsDomainProperty() throws Exception {
		// 製品の画面は日本語(個人コードの呼称は日本語の単語にだけある)
		PsniWords.getInstance().localeChanged(Locale.JAPAN);
		// Seeded before the panel is built, so the page opens with 生年月日 already stored.
		ZScfIntProperties intProps = new ZScfIntProperties();
		intProps.put(PsniConstants.SPK_personBirthdayGivenName, "生年月日");
		ZScfDomainPropertyStub.getInstance().putDomainProperties(intProps);

		// PsniClientModule.start の登録と同じ
		ScfMenuContext menuContext = new ScfMenuContext();
		menuContext.setMenuName("個人管理");
		menuContext.setJavaClassName(PsniShareGeneralPropertyPanel.class.getName());
		BcTreeNode treeNode = new BcTreeNode(menuContext);
		// rootTreeNode is static and shared, so the node is removed in finally to keep it out of
		// other tests in the same JVM.
		IswgSharePropertyPanel.rootTreeNode.add(treeNode);
		try {
			IswgSharePropertyPanel panel = ScreenTestServer.onEdt(() -> new IswgSharePropertyPanel());
			SwgTextField birthdayField = ScreenTestServer.onEdt(() -> {
				// Selecting the node puts its page into pagePanel as child 0, where the text field
				// is then searched depth first.
				panel.tree.setSelectionPath(new TreePath(treeNode.getPath()));
				// 1行目は生年月日の呼称
				return ScreenTestServer.findComponent((Container) panel.pagePanel.getComponent(0), SwgTextField.class);
			});
			assertEquals("生年月日", ScreenTestServer.onEdt(() -> birthdayField.getText()));

			ScreenTestServer.onEdt(() -> {
				birthdayField.setText("誕生日");
				panel.okButtonAction();
				return null;
			});

			assertEquals("誕生日", ZScfDomainPropertyStub.getInstance().getDomainProperty(PsniConstants.SPK_personBirthdayGivenName, true));
		} finally {
			IswgSharePropertyPanel.rootTreeNode.remove(treeNode);
		}
	}
}
