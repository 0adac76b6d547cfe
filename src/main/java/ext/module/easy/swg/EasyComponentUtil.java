/*
 * Fills a combo box with the comma-separated choices stored under one item of a named property
 * table.
 */
package ext.module.easy.swg;

import ext.base.core.BcStringUtil;
import ext.scf5.model.ZScfIntProperties;
import ext.scf5.stub.ScfPropertyStub;

import javax.swing.JComboBox;

public class EasyComponentUtil {
	protected EasyComponentUtil() throws Exception {
	}

	public static void setComboBoxItems(String propertyTableName, int propertyItemId, JComboBox comboBox) throws Exception {
		comboBox.setEditable( true );
		ZScfIntProperties intProps = ScfPropertyStub.getInstance().getProperties( propertyTableName );
		String propValue = intProps.get( Integer.valueOf( propertyItemId ) );
		if ( BcStringUtil.isEmpty( propValue ) ) {
			return;
		}
		// Splitting with a limit of -1 keeps empty entries, so "a,,b," gives four items, two of
		// them empty; the combo is made editable even when nothing is found, and items are
		// appended to any already present.
		String[] items = propValue.split( BcStringUtil.COMMA_STR, -1 );
		for ( int i = 0; i < items.length; i++ ) {
			comboBox.addItem( items[i] );
		}
	}
	
}
