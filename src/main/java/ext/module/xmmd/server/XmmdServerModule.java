/*
 * Server module of the table-model repository (xmmd). The repository tables live in the system
 * database the hosting module sets up; this module gives the columns of the model list their
 * headers.
 */
package ext.module.xmmd.server;

import ext.module.xmmd.common.XmmdConstants;
import ext.scf.server.ScfAbstractServerModule;
import ext.scf3.server.ScfMmdServerUtil;

public class XmmdServerModule extends ScfAbstractServerModule {

	public XmmdServerModule() {
		super();
	}

	@Override
	public void start() throws Exception {
		ScfMmdServerUtil.addColumnNameAndModel(XmmdConstants.TableColmnName.xmmd_model__schema_id.value, 8, "<html><center>スキーマ<br>ID</center></html>");
		ScfMmdServerUtil.addColumnNameAndModel(XmmdConstants.TableColmnName.xmmd_model__table_name.value, 30, "<html><center>テーブル名</center></html>");
	}
}
