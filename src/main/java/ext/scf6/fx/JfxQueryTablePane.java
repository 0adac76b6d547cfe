/*
 * A border pane that runs a general list query through ScfDatabaseStub against a named data source
 * and loads the result into a loadable table pane. The two overloads differ only in the query
 * form: a built SqlSelectQuery or raw SQL text.
 */
package ext.scf6.fx;

import ext.lib.fx.layout.FxBorderPane;
import ext.lib.rmi.model.RmiRequest;
import ext.lib.sql.query.SqlSelectQuery;
import ext.scf3.stub.ScfDatabaseStub;
import ext.scf4.fx.HfxLoadableTablePane;

public class JfxQueryTablePane extends FxBorderPane {
	protected HfxLoadableTablePane loadableTablePane = new HfxLoadableTablePane();

	public JfxQueryTablePane() throws Exception {
		setCenter(loadableTablePane);
	}
	public void doLoad(String datasourceName, SqlSelectQuery selectQuery) throws Exception {
		// The stub only builds the request here; loadableTablePane.doLoad runs it.
		RmiRequest rmiReq = ScfDatabaseStub.getInstance().generalList(datasourceName, selectQuery);
		loadableTablePane.doLoad(rmiReq);
	}
	public void doLoad(String datasourceName, CharSequence selectQuery) throws Exception {
		RmiRequest rmiReq = ScfDatabaseStub.getInstance().generalList(datasourceName, selectQuery);
		loadableTablePane.doLoad(rmiReq);
	}
}
