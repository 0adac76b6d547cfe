/*
 * Client module of the document module, loaded by EasyClientModule. It holds the replace
 * properties that every report request carries (the report signature, set by PsniClientModule
 * when the user logs in) and the folder for the document viewer's temporary files, and it adds
 * the report-signature page (DcmnReportPropertyPanel, keys 501, 601, 1400110, 1400120) to the
 * shared settings.
 */
package ext.module.dcmn.swg;

import ext.appfw.common.AfbApplication;
import ext.lib.tree.BcTreeNode;
import ext.module.dcmn.common.DcmnWords;
import ext.scf.client.ScfAbstractClientModule;
import ext.scf4.model.ScfMenuContext;
import ext.scf5.swg.IswgSharePropertyPanel;

import java.io.File;
import java.util.Properties;

/**
 * 文書 クライアントモジュール
 */
public class DcmnClientModule extends ScfAbstractClientModule
{
	private static DcmnClientModule instance;

	/** 文書の置換プロパティ */
	protected Properties replaceProperties = new Properties();

	public DcmnClientModule()
	{
		instance = this;
	}

	public static synchronized DcmnClientModule getInstance()
	{
		if (instance == null) {
			instance = new DcmnClientModule();
		}
		return instance;
	}

	@Override
	public void start() throws Exception
	{
		ScfMenuContext menuContext = new ScfMenuContext();
		menuContext.setMenuName(DcmnWords.getInstance().report);
		menuContext.setJavaClassName(DcmnReportPropertyPanel.class.getName());
		IswgSharePropertyPanel.rootTreeNode.add(new BcTreeNode(menuContext));
	}

	/**
	 * 文書の置換プロパティ
	 */
	public Properties getReplaceProperties()
	{
		return replaceProperties;
	}

	/**
	 * 一時ファイルのディレクトリ(${ROOT}temp)
	 */
	public File getTempDir()
	{
		return AfbApplication.getInstance().getTempDir();
	}
}
