/*
 * A Swing panel with four editable combo boxes for JDBC driver, data source URL, user and
 * password, each beside a right-aligned label. Layout is absolute. setComponent computes positions
 * from font-based row height and gaps and the panel's current width. It runs in the constructors
 * and again on every resize. getParameter and setParameter convert the four boxes to and from a
 * Properties object under the keys driver, url, user and password.
 */
package ext.scf8.swg;

import ext.base.core.BcStringUtil;
import ext.lib.swg.SwgComboBox;
import ext.lib.swg.SwgPanel;
import ext.lib.swg.SwgUtil;

import java.awt.event.ComponentEvent;
import java.util.Properties;

import javax.swing.JLabel;
import javax.swing.SwingConstants;

/**
 * <dl>
 * <dt><b>Class name : </b></dt>
 * <dd>HswgDatasourcePanel</dd>
 * <dt><b>Description : </b></dt>
 * <dd>データベースへの接続に必要な情報を入力する為のパネルです。</dd>
 * </dl>
 * 
 */
public class HswgDatasourcePanel extends SwgPanel {
	private static final long serialVersionUID = -7304343189359069672L;
	
	// ########################################################################
	// ######################## Field
	// ########################################################################
	public SwgComboBox dbDriverComboBox;
	/**
	 * The boxes are editable, so typed text becomes the selected item that getParameter reads as a
	 * String.
	 */
	public SwgComboBox dbUrlComboBox;
	public SwgComboBox dbUserComboBox;
	public SwgComboBox dbPasswordComboBox;

	// ########################################################################
	// ######################## Constructor
	// ########################################################################
	/**
	 * コンストラクタ
	 * 
	 * @param title
	 *            String
	 */
	public HswgDatasourcePanel(String title) throws Exception {
		// Only this constructor sets a titled border; the no-argument one leaves the border
		// unchanged.
		setBorderTitle(title);
		dbDriverComboBox = new SwgComboBox();
		dbDriverComboBox.setEditable(true);
		dbUrlComboBox = new SwgComboBox();
		dbUrlComboBox.setEditable(true);
		dbUserComboBox = new SwgComboBox();
		dbUserComboBox.setEditable(true);
		dbPasswordComboBox = new SwgComboBox();
		dbPasswordComboBox.setEditable(true);
		// The first layout uses whatever width the panel has at construction. componentResized
		// redoes it once the real width is known.
		setComponent();
	}

	/**
	 * コンストラクタ
	 */
	public HswgDatasourcePanel() throws Exception {
		dbDriverComboBox = new SwgComboBox();
		dbDriverComboBox.setEditable(true);
		dbUrlComboBox = new SwgComboBox();
		dbUrlComboBox.setEditable(true);
		dbUserComboBox = new SwgComboBox();
		dbUserComboBox.setEditable(true);
		dbPasswordComboBox = new SwgComboBox();
		dbPasswordComboBox.setEditable(true);
		setComponent();
	}

	// ########################################################################
	// ######################## Method for Event
	// ########################################################################
	/**
	 * {@inheritDoc}
	 */
	@Override
	public void componentResized(ComponentEvent ev) {
		// Relaying out on every resize keeps the driver and URL boxes stretched to the panel
		// width.
		setComponent();
	}

	// ########################################################################
	// ######################## Method for Creating Components
	// ########################################################################
	/**
	 * コンポーネントの配置
	 */
	protected void setComponent() {
		// Row height and gaps scale with the current font, so a larger font spreads the rows
		// further apart.
		int rowHeight = SwgUtil.getTextFieldHeight(getFont(), null);
		int rowGap = SwgUtil.getRowGap(getFont());
		int colGap = SwgUtil.getColGap(getFont());
		int c1x, c1w, c2x;
		int ly;
		int field1Width;

		c1x = 0;
		// The label column has a fixed width of 120 pixels, starting at the left edge.
		c1w = 120;

		// column2（origin X）
		c2x = c1x + c1w + colGap;

		// label y position
		ly = rowHeight;

		// field1 width
		field1Width = getWidth() - c1w - colGap * 4;

		// JDBC Driver
		SwgUtil.setLocation(this, new JLabel("JDBC Driver", SwingConstants.RIGHT), c1x, ly, c1w, rowHeight);
		SwgUtil.setLocation(this, dbDriverComboBox, c2x, ly, field1Width, rowHeight);
		// Each row moves down by one row height plus the gap, so rows never overlap.
		ly += rowHeight + rowGap;

		// Data Source URL
		SwgUtil.setLocation(this, new JLabel("Data Source URL", SwingConstants.RIGHT), c1x, ly, c1w, rowHeight);
		SwgUtil.setLocation(this, dbUrlComboBox, c2x, ly, field1Width, rowHeight);
		ly += rowHeight + rowGap;

		// User
		SwgUtil.setLocation(this, new JLabel("User", SwingConstants.RIGHT), c1x, ly, c1w, rowHeight);
		// The user and password boxes keep a fixed width of 200 whatever the panel width.
		SwgUtil.setLocation(this, dbUserComboBox, c2x, ly, 200.0, rowHeight);
		ly += rowHeight + rowGap;

		// Password
		SwgUtil.setLocation(this, new JLabel("Password", SwingConstants.RIGHT), c1x, ly, c1w, rowHeight);
		SwgUtil.setLocation(this, dbPasswordComboBox, c2x, ly, 200.0, rowHeight);

		// Revalidates once after all components are positioned.
		validate();
	}

	// ########################################################################
	// ######################## Method
	// ########################################################################
	/**
	 * パラメータの取得
	 * 
	 * @return Properties
	 */
	public Properties getParameter() {
		Properties props = new Properties();
		// A blank or null entry is skipped, so an unset field means the key is missing from the
		// result, not present with an empty value.
		String propVal = (String) dbDriverComboBox.getSelectedItem();
		if (BcStringUtil.isEmpty(propVal) == false) {
			props.setProperty("driver", propVal);
		}
		propVal = (String) dbUrlComboBox.getSelectedItem();
		if (BcStringUtil.isEmpty(propVal) == false) {
			props.setProperty("url", propVal);
		}
		propVal = (String) dbUserComboBox.getSelectedItem();
		if (BcStringUtil.isEmpty(propVal) == false) {
			props.setProperty("user", propVal);
		}
		propVal = (String) dbPasswordComboBox.getSelectedItem();
		if (BcStringUtil.isEmpty(propVal) == false) {
			props.setProperty("password", propVal);
		}
		return props;
	}

	/**
	 * パラメータの設定
	 * 
	 * @param props
	 *            Properties
	 */
	public void setParameter(Properties props) {
		// A key missing from props yields null from getProperty, which is passed to
		// setSelectedItem as is.
		dbDriverComboBox.setSelectedItem(props.getProperty("driver"));
		dbUrlComboBox.setSelectedItem(props.getProperty("url"));
		dbUserComboBox.setSelectedItem(props.getProperty("user"));
		dbPasswordComboBox.setSelectedItem(props.getProperty("password"));
	}
}
