/*
 * A search panel that stores its title in a field and returns it from getTitle. createTablePanel
 * gives a new IswgLoadableTablePanel on every call.
 */
package ext.scf5.swg;

/** <b>概要：各種画面の検索条件を登録するための画面</b>
 */                                               
public class IswgSearchPanel extends IswgAbstractSearchPanel {

	private static final long	serialVersionUID	= -5695202165167971119L;

	/**
	 * Stays null until setTitle is called, and getTitle returns it unchanged.
	 */
	protected String title;

	public IswgSearchPanel() throws Exception {
	}

	public IswgSearchPanel(int mode) throws Exception {
		super(mode);
	}

	@Override
	protected String getTitle() throws Exception {
		return title;
	}

	public void setTitle(String title) throws Exception {
		this.title = title;
	}

	/** テーブル表示用コントロールパネルクラスを取得。
	 * 
	 * @throws Exception
	 */
	public IswgLoadableTablePanel createTablePanel() throws Exception {
		// No instance is cached, so each call returns a separate panel.
		IswgLoadableTablePanel tablePanel = new IswgLoadableTablePanel();
		return tablePanel;
	}
	
	/** 検索条件から得られる内容を取得する処理。
	 * 
	 * @throws Exception
	 */
	@Override
	public void doSearch() throws Exception {
		
	}
	
	/** 検索条件で設定した情報をクリア。
	 * 
	 * @throws Exception
	 */
	public void clearCondition() throws Exception {
		
	}


}
