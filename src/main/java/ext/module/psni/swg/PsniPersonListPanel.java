/*
 * Person list that adds the person-data buttons and a close button, leaving table loading to
 * PsniAbstractPersonListPanel.
 */
package ext.module.psni.swg;

import ext.scf3.client.ScfTableLoadTask;

public class PsniPersonListPanel extends PsniAbstractPersonListPanel
{
	public PsniPersonListPanel()
			throws Exception
	{
		setAboutPersonButtonSet(); //個人データボタンを生成
		setCloseButton(); //閉じるボタンを生成する
	}

	@Override
	public void tableLoadFinished(final ScfTableLoadTask tableLoadTask, final boolean eod)
			throws Exception
	{
		super.tableLoadFinished(tableLoadTask, eod);
	}
}
