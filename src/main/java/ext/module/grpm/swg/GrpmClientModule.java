/*
 * Registers the group management module on the client. start adds a menu node named グループ管理 for
 * GrpmPropertyPanel under the shared property tree root. setupServerProperty loads a display name
 * for each group class from the domain properties into GrpmWords. Each class's key is
 * SPK_groupGivenName plus its class ID; the keys are built once to make a single batch request and
 * again to read the results back.
 */
package ext.module.grpm.swg;

import ext.base.core.BcStringUtil;
import ext.lib.tree.BcTreeNode;
import ext.module.grpm.common.GrpmConstants;
import ext.module.grpm.common.GrpmWords;
import ext.scf.client.ScfAbstractClientModule;
import ext.scf4.model.ScfMenuContext;
import ext.scf5.model.ZScfIntProperties;
import ext.scf5.stub.ZScfDomainPropertyStub;
import ext.scf5.swg.IswgSharePropertyPanel;

import java.util.ArrayList;
import java.util.List;

/**
 * クライアントモジュール登録
 */
public class GrpmClientModule extends ScfAbstractClientModule {

	private static GrpmClientModule instance = new GrpmClientModule();
	public static GrpmClientModule getInstance(){
		return GrpmClientModule.instance;
	}
	
	@Override
	public void start() throws Exception {
		ScfMenuContext menuContext = new ScfMenuContext();
		menuContext.setMenuName("グループ管理");
		menuContext.setJavaClassName(GrpmPropertyPanel.class.getName());
		IswgSharePropertyPanel.rootTreeNode.add(new BcTreeNode(menuContext));
	}
	
    /**
     * グループ表題を読み込みます。
     */
    public void setupServerProperty() throws Exception {
		int domainId = 201;
		List<Integer> keyList = new ArrayList<Integer>();
		for(int i=0; i<GrpmConstants.groupClassIdArray.length; i++){
			int groupClassId = GrpmConstants.groupClassIdArray[i];
			// For example, if SPK_groupGivenName were 1000 and a class ID were 3, the key would be
			// 1003.
			int key = GrpmConstants.SPK_groupGivenName + groupClassId; //システムプロパティキー
			keyList.add(key);
		}
    	// A single call fetches every key. The second loop reads the values back with the same
    	// keys, so both loops must walk groupClassIdArray the same way.
    	ZScfIntProperties intProps = ZScfDomainPropertyStub.getInstance().getDomainProperties(keyList);
    	GrpmWords grpmWords = GrpmWords.getInstance();
		for(int i=0; i<GrpmConstants.groupClassIdArray.length; i++){
			int groupClassId = GrpmConstants.groupClassIdArray[i];
			int key = GrpmConstants.SPK_groupGivenName + groupClassId; //システムプロパティキー
			// Each class name is stored under its class ID, so later lookups such as dialog titles
			// use these names.
			String name = intProps.get(key);
			grpmWords.setGroupClassName(groupClassId, BcStringUtil.isEmpty(name) ? grpmWords.getGroupClassNameSys(groupClassId) : name); // unset or blank: the system name
		}
    }	
}
