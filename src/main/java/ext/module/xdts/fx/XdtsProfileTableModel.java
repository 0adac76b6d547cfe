/*
 * Exposes profileList to a Swing table as profile name, database product name, URL and user.
 * profileList is public and must be assigned before the table asks for rows. getValueAt looks up
 * the product name from each profile's productId on every call.
 */
package ext.module.xdts.fx;

import ext.lib.sql.context.SqlContextFactory;
import ext.module.xdts.model.XdtsProfile;

import java.util.List;

import javax.swing.table.AbstractTableModel;

public class XdtsProfileTableModel extends AbstractTableModel
{
	private static final long serialVersionUID = -1989818366887113192L;

	public List<XdtsProfile> profileList;
	
	public XdtsProfileTableModel() throws Exception
	{
	}

	@Override
	public int getColumnCount()
	{
		return 4;
	}
	
	@Override
	public Class<?> getColumnClass(int columnId)
	{
		return Object.class;
	}

	@Override
	public int getRowCount()
	{
		return this.profileList.size();
	}

	@Override
	public Object getValueAt(int rowId, int columnId)
	{
		XdtsProfile profile = this.profileList.get(rowId);
		SqlContextFactory.DatabaseProduct databaseProduct = SqlContextFactory.getDatabaseProduct(profile.productId);
				
		Object value = null;
		switch (columnId)
		{
		case 0:
			value = profile.name;
			break;
		case 1:
			value = (databaseProduct != null) ? databaseProduct.productName : null;
			break;
		case 2:
			value = profile.url;
			break;
		case 3:
			value = profile.user;
			break;
		case 4:
			value = profile.note;
			break;
		}
		return value;
	}

}
