/*
 * Carries a table model and its table context in public fields; its processing step does nothing
 * and returns null.
 */
package ext.scf3.server;

import ext.base.table.BcTableContext;
import ext.base.table.BcTableModel;

/**
 *
 * <P>
 * ScfTableModelTaskクラス(サーバサイド用タスク)<BR>
 * </P>
 */
public class ScfTableModelTask extends ScfAbstractQueryTask{
	public BcTableModel tableModel;
	public BcTableContext tableContext;
	public ScfTableModelTask() throws Exception{
	}
	protected Object taskProcess()throws Exception{
		return null;
	}
}
