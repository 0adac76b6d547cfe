/*
 * A wizard step of another module (e.g. rdex.RdexImportConfigPanel) that ImptImportPanel creates by
 * class name with its no-argument constructor and then hands itself to.
 */
package ext.module.impt.swg;

/**
 * 取込ウィザードの外部ステップ
 */
public interface ImptImportPanelInterfase
{
	/**
	 * 取込ウィザードを設定します。
	 */
	public void setImportPanel(ImptImportPanel importPanel) throws Exception;
}
