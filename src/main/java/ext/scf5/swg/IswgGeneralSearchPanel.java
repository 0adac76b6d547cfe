/*
 * Concrete search panel whose title, request and query are set from outside. Each doSearch opens a
 * new numbered result tab holding a fresh IswgLoadableTablePanel and loads it with either the
 * preset request or a generalList request built from the query.
 */
package ext.scf5.swg;

import ext.lib.rmi.model.RmiRequest;
import ext.scf3.stub.ScfDatabaseStub;

public class IswgGeneralSearchPanel extends IswgAbstractSearchPanel{
	
	//-----------------------------------------
	private static final long serialVersionUID = -5252255422595895044L;
	
	protected String title;
	protected RmiRequest rmiReq;
	protected Object query;
	
	//-----------------------------------------
	public IswgGeneralSearchPanel() throws Exception {
			super();
	}
	
	public IswgGeneralSearchPanel(int mode) throws Exception {
		super(mode);
	}
	
	@Override
	protected String getTitle() throws Exception {
		return title;
	}

	public void setTitle(String title) throws Exception {
		this.title = title;
	}
	public RmiRequest getRmiReq() {
		return rmiReq;
	}

	public void setRmiReq(RmiRequest rmiReq) {
		this.rmiReq = rmiReq;
	}

	public Object getQuery() {
		return query;
	}

	public void setQuery(Object query) {
		this.query = query;
	}	

	/**
	 * Returns a new panel on every call, so each search gets its own tab; subclasses can override
	 * this to supply a different panel.
	 */
	public IswgLoadableTablePanel getTablePanel() throws Exception {
		
		IswgLoadableTablePanel tablePanel = new IswgLoadableTablePanel();
		
		return tablePanel;
	}
	
	@Override
	public void doSearch() throws Exception {
		
		RmiRequest rmiReq = null;
		
		// A preset request takes precedence, and the query is then ignored; otherwise a "main"
		// generalList request is built from the query.
		if(this.rmiReq != null){
			rmiReq = this.rmiReq;
		}else{
			rmiReq = ScfDatabaseStub.getInstance().generalList("main", this.query);
		}

		IswgLoadableTablePanel tablePanel = this.getTablePanel();
		// The tab is added and selected before loading starts, so it is visible while doLoad runs.
		this.addTad(tablePanel);

		tablePanel.doLoad(rmiReq);
	}
	
}
