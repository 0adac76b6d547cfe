/*
 * Edits the connection settings of an XdtsProfile: it shows fields suited to the chosen database
 * product and turns them back into the profile's name, driver, credentials and JDBC URL.
 * setProfile must be called first; it fills the fields from the profile and calls setComponant.
 * setComponant clears the flow pane, rebuilds it in a fixed order (product, name, driver,
 * product-specific fields, user, password, note) and records the product in databaseProduct.
 * Changing the product combo box writes the new product id into the profile and rebuilds again.
 * storeData later copies the fields back, choosing the URL format by databaseProduct.
 */
package ext.module.estl.fx;

import ext.base.log.BcLogUtil;
import ext.base.util.BcWords;
import ext.lib.fx.control.FxButton;
import ext.lib.fx.control.FxLabel;
import ext.lib.fx.control.FxNumberField;
import ext.lib.fx.control.FxPasswordField;
import ext.lib.fx.control.FxTextField;
import ext.lib.fx.layout.FxBorderPane;
import ext.lib.fx.layout.FxFlowPane;
import ext.lib.fx.layout.FxNodeUnit;
import ext.lib.fx.util.FxUtil;
import ext.lib.sql.context.SqlContext;
import ext.lib.sql.context.SqlContextFactory;
import ext.module.xdts.common.XdtsWords;
import ext.module.xdts.fx.XdtsProductComboBox;
import ext.module.xdts.model.XdtsProfile;

import java.io.File;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javafx.beans.value.ChangeListener;
import javafx.beans.value.ObservableValue;
import javafx.event.ActionEvent;
import javafx.stage.FileChooser;

/**
 * EASYデータベースの編集パネル.
 */
@SuppressWarnings("serial")
public class EstlProfileEditPane extends FxBorderPane {
	/** 中央パネル */
	FxFlowPane centerPane = new FxFlowPane(11);
	/** 製品 */
	public XdtsProductComboBox productComboBox = new XdtsProductComboBox();
	/** プロファイル名 */
	FxTextField profileNameTextField = new FxTextField();
	/** ドライバー */
	FxTextField driverTextField = new FxTextField();
	/** ユーザ */
	FxTextField userTextField = new FxTextField();
	/** パスワード */
	FxPasswordField passwordField = new FxPasswordField();
	/** グループ */
	FxTextField groupTextField = new FxTextField();
	/** 備考 */
	FxTextField noteTextField = new FxTextField();

	/** ホスト */
	FxTextField hostField = new FxTextField();
	/** ポート */
	FxNumberField portField = new FxNumberField();
	/** インスタンス */
	FxTextField instanceField = new FxTextField();
	/** ファイルのパス */
	FxTextField filePathField = new FxTextField();
	/** ファイル選択 */
	FxButton fileChooseButton = new FxButton(BcWords.getInstance().browse);

	/** ファイルチューザ */
	FileChooser fileChooser = new FileChooser();

	/** プロファイル名の表示の有無 */
	public boolean profileNameShow = true;
	/** 備考の表示の有無 */
	public boolean noteEnableShow = true;
	/** 保存の有無 */
	public boolean isSave = true;

	/** プロファイルモデルの参照 */
	XdtsProfile profile;
	/** DB製品 */
	SqlContextFactory.DatabaseProduct databaseProduct;

	/**
	 * コンストラクタ.
	 */
	public EstlProfileEditPane() throws Exception {
		this.setCenter(centerPane);

		// The listener dereferences profile, so the combo box value must not change before
		// setProfile has stored one; a rebuild failure is only logged, leaving the pane as far as
		// it got.
		productComboBox.valueProperty().addListener(new ChangeListener<Object>() {
			@Override
			public void changed(ObservableValue observable, Object oldValue, Object newValue) {
				SqlContextFactory.DatabaseProduct databaseProduct = productComboBox.getDatabaseProduct();
				profile.productId = databaseProduct.productId;
				try {
					setComponant();
				} catch (Exception ex) {
					BcLogUtil.error(ex);
				}
			}
		});
		// The chooser button goes through the inherited actionEventHandler to actionPerformed
		// below.
		fileChooseButton.setOnAction(actionEventHandler);
	}

	/**
	 * コンポーネントの配置.
	 */
	public void setComponant() throws Exception {

		// Clearing first lets repeated calls, from setProfile and from every product change,
		// rebuild the pane without duplicating nodes; the field objects are reused, so typed text
		// survives a rebuild unless a product-specific step overwrites it.
		centerPane.removeAll();

		setComponant_common1();

		// databaseProduct is kept in a field because storeData switches on it later, so storeData
		// only works after this method has run.
		databaseProduct = SqlContextFactory.getDatabaseProduct(profile.productId);
		SqlContext sqlContext = SqlContextFactory.getSqlContext(databaseProduct);

		// H2, HSQLDB and Derby share the file-path layout and the five server products share the
		// host/port/instance layout; any other product gets only the common fields.
		switch (databaseProduct) {
		// 埋め込み型
		case H2:
		case HSQLDB:
		case Derby:
			setComponant_h2(sqlContext);
			break;

		// サーバー型
		case PostgreSQL:
		case MySQL:
		case Oracle:
		case DB2:
		case SQLServer:
			setComponant_postgreSql(sqlContext);
			break;

		// マイクロソフト.アクセス
		case ACCESS:
			setComponant_mdb(sqlContext);
			break;

		default:
			break;
		}

		setComponant_common2();

		this.setPrefHeight(164);

		FxUtil.defaultInitialize(centerPane);
	}

	/**
	 * コンポーネントの配置.
	 * 全てに共通したロジック
	 */
	protected void setComponant_common1() throws Exception {
		FxNodeUnit nodeUnit = new FxNodeUnit(new FxLabel(XdtsWords.getInstance().productName), productComboBox);
		centerPane.addNodeUnit(nodeUnit);

		// profileNameShow and noteEnableShow are read only at rebuild time, so changing them takes
		// effect on the next setComponant call.
		if (profileNameShow) {
			profileNameTextField.setPrefColumnCount(40);
			nodeUnit = new FxNodeUnit(new FxLabel(XdtsWords.getInstance().profileName), profileNameTextField);
			centerPane.addNodeUnit(nodeUnit);
		}

		driverTextField.setPrefColumnCount(60);
		nodeUnit = new FxNodeUnit(new FxLabel(XdtsWords.getInstance().driver), driverTextField);
		centerPane.addNodeUnit(nodeUnit);
	}

	/**
	 * コンポーネントの配置.
	 * 全てに共通したロジック
	 */
	protected void setComponant_common2() throws Exception {

		// ユーザー
		userTextField.setPrefColumnCount(40);
		FxNodeUnit nodeUnit = new FxNodeUnit(new FxLabel(BcWords.getInstance().user), userTextField);
		centerPane.addNodeUnit(nodeUnit);

		// パスワード
		passwordField.setPrefColumnCount(40);
		nodeUnit = new FxNodeUnit(new FxLabel(BcWords.getInstance().password), passwordField);
		centerPane.addNodeUnit(nodeUnit);

		if (noteEnableShow) {
			// 備考
			noteTextField.setPrefColumnCount(60);
			nodeUnit = new FxNodeUnit(new FxLabel(BcWords.getInstance().note), noteTextField);
			centerPane.addNodeUnit(nodeUnit);
		}
	}

	/**
	 * コンポーネントの配置.
	 * サーバー型DB用
	 */
	protected void setComponant_postgreSql(SqlContext sqlContext) throws Exception {
		// ドライバー
		String driverClassName = sqlContext.getDriverClassNames()[0];
		// The first driver class of the product's SqlContext replaces whatever driver setProfile
		// loaded, and host and port are reset to localhost and the product's default port on every
		// rebuild.
		driverTextField.setText(driverClassName);

		// ホスト
		hostField.setPrefColumnCount(40);
		hostField.setText("localhost");
		FxNodeUnit nodeUnit = new FxNodeUnit(new FxLabel(BcWords.getInstance().host), hostField);
		centerPane.addNodeUnit(nodeUnit);

		// ポート
		portField.setPrefColumnCount(5);
		portField.setValue(Integer.valueOf(sqlContext.getDefaultPort()));
		nodeUnit = new FxNodeUnit(new FxLabel(BcWords.getInstance().port), portField);
		centerPane.addNodeUnit(nodeUnit);

		// インスタンス
		instanceField.setPrefColumnCount(40);
		nodeUnit = new FxNodeUnit(new FxLabel(XdtsWords.getInstance().instance_), instanceField);
		centerPane.addNodeUnit(nodeUnit);
	}

	/**
	 * コンポーネントの配置.
	 * 埋め込み型DB用
	 */
	protected void setComponant_h2(SqlContext sqlContext) throws Exception {
		// ドライバー
		String driverClassName = sqlContext.getDriverClassNames()[0];
		driverTextField.setText(driverClassName);

		// ファイルのパス
		filePathField.setPrefColumnCount(20);
		String path = filePathField.getText();
		filePathField.setText(path);
		FxNodeUnit nodeUnit = new FxNodeUnit(
				new FxLabel(BcWords.getInstance().file),
				filePathField, fileChooseButton);
		centerPane.addNodeUnit(nodeUnit);
	}

	/**
	 * コンポーネントの配置.
	 * Microsoft Access用(.mdb形式)
	 */
	protected void setComponant_mdb(SqlContext sqlContext) throws Exception {
		// ドライバー
		String driverClassName = sqlContext.getDriverClassNames()[0];
		driverTextField.setText(driverClassName);

		// ファイルのパス
		filePathField.setPrefColumnCount(80);
		String path = filePathField.getText();
		filePathField.setText(path);
		FxNodeUnit nodeUnit = new FxNodeUnit(
				new FxLabel(BcWords.getInstance().file),
				filePathField, fileChooseButton);
		centerPane.addNodeUnit(nodeUnit);
	}

	/**
	 * データの格納.
	 */
	public void storeData() throws Exception {
		storeData_common();

		// Each branch rebuilds profile.url from the current fields; an unmatched product leaves
		// url as it was, while storeData_common has already overwritten the other fields.
		switch (databaseProduct) {
		// 埋め込み型
		case H2:
			// All three embedded products get the same option suffix from storeData_h2; only the
			// prefix differs.
			storeData_h2("jdbc:h2:file:");
			break;
		case HSQLDB:
			storeData_h2("jdbc:hsqldb:file:");
			break;
		case Derby:
			storeData_h2("jdbc:derby:");
			break;

		// サーバー型
		case PostgreSQL:
			storeData_postgreSql("jdbc:postgresql://");
			break;
		case MySQL:
			storeData_postgreSql("jdbc:mysql://");
			break;
		case Oracle:
			// Oracle and SQL Server use their own builders because their URLs join the instance
			// differently from the slash form.
			storeData_oracle();
			break;
		case DB2:
			storeData_postgreSql("jdbc:db2://");
			break;
		case SQLServer:
			storeData_sqlServer();
			break;

		// マイクロソフト.アクセス
		case ACCESS:
			storeData_access();
			break;

		default:
			break;
		}
	}


	/**
	 * データの格納.
	 */
	protected void storeData_common() throws Exception {
		profile.name = profileNameTextField.getText();
		profile.driver = driverTextField.getText();
		profile.user = userTextField.getText();
		profile.password = passwordField.getText();
		profile.group = groupTextField.getText();
		profile.note = noteTextField.getText();
	}

	/**
	 * データの格納.
	 */
	protected void storeData_postgreSql(String subProtcol) throws Exception {
		// jdbc:postgresql://localhost:5432/easy_g3_user
		StringBuilder url = new StringBuilder();
		url.append(subProtcol);
		url.append(hostField.getText());
		url.append(":");
		// intValue drops any fractional part, so a field value of 5432.7 would be written as 5432.
		url.append(portField.getBigDecimal().intValue());
		url.append("/");
		url.append(instanceField.getText());

		profile.url = url.toString();
	}

	/**
	 * データの格納.
	 */
	protected void storeData_oracle() throws Exception {
		StringBuilder url = new StringBuilder();
		// Uses the colon-separated form: host localhost, port 1521 and instance ORCL give
		// jdbc:oracle:thin:@localhost:1521:ORCL.
		url.append("jdbc:oracle:thin:@");
		url.append(hostField.getText());
		url.append(":");
		url.append(portField.getBigDecimal().intValue());
		url.append(":");
		url.append(instanceField.getText());

		profile.url = url.toString();
	}

	/**
	 * データの格納.
	 */
	protected void storeData_sqlServer() throws Exception {
		//jdbc:sqlserver://localhost:1433;databaseName=easy_g3_user
		StringBuilder url = new StringBuilder();
		url.append("jdbc:sqlserver://");
		url.append(hostField.getText());
		url.append(":");
		url.append(portField.getBigDecimal().intValue());
		// The instance goes into a databaseName property after a semicolon rather than after a
		// slash.
		url.append(";databaseName=");
		url.append(instanceField.getText());

		profile.url = url.toString();
	}

	/**
	 * データの格納.
	 */
	protected void storeData_h2(String subProtcol) throws Exception {
		// jdbc:hsqldb:file:D:/ext_develop/ews_ext_g32/92_11_11_runtime/easy_g3_sa/data/easy_g3.mdb;LOCK_MODE=3;LOCK_TIMEOUT=120000;DB_CLOSE_ON_EXIT=TRUE;CACHE_SIZE=65535;PAGE_SIZE=4096;IFEXISTS=FALSE;AUTOCOMMIT=FALSE
		StringBuilder url = new StringBuilder();
		url.append(subProtcol);
		url.append(filePathField.getText());
		// The same fixed options follow the path for H2, HSQLDB and Derby alike, so Derby with
		// path C:/db/app gives jdbc:derby:C:/db/app;LOCK_MODE=3;... ending with ;AUTOCOMMIT=FALSE.
		url.append(";LOCK_MODE=3");
		url.append(";LOCK_TIMEOUT=120000");
		url.append(";DB_CLOSE_ON_EXIT=TRUE");
		url.append(";CACHE_SIZE=65535");
		url.append(";PAGE_SIZE=4096");
		url.append(";IFEXISTS=FALSE");
		url.append(";AUTOCOMMIT=FALSE");

		profile.url = url.toString();
	}

	/**
	 * データの格納.
	 */
	protected void storeData_access() throws Exception {
		// jdbc:odbc:Driver={Microsoft Access Driver (*.mdb)};DBQ=D:/PinDownload/StdJ920.mdb
		StringBuilder url = new StringBuilder();
		// The file path becomes the DBQ attribute of an ODBC connection string, so path
		// C:/data/a.mdb ends the URL with ;DBQ=C:/data/a.mdb.
		url.append("jdbc:odbc:Driver={Microsoft Access Driver (*.mdb)}");
		url.append(";DBQ=");
		url.append(filePathField.getText());

		profile.url = url.toString();
	}


	/**
	 * ファイルチューザの起動.
	 */
	@Override
	public void actionPerformed(ActionEvent ev) throws Exception {
		super.actionPerformed(ev);

		if (ev.getSource() == fileChooseButton) {
			// The chooser is seeded from the current path text before it opens.
			FxUtil.initFileChooser(fileChooser, filePathField.getText());
			File chosenFile = null;
			// isSave picks a save dialog, which allows naming a file that does not exist yet, over
			// an open dialog; either needs the pane to be attached to a scene with a window.
			if (isSave) {
				chosenFile = fileChooser.showSaveDialog(getScene().getWindow());
			} else {
				chosenFile = fileChooser.showOpenDialog(getScene().getWindow());
			}

			// A cancelled dialog returns null and leaves the path field unchanged.
			if (chosenFile != null) {
				filePathField.setText(chosenFile.getPath());
			}
		}

	}

	/**
	 * 編集対象のプロファイルを設定.
	 * @param profile 編集対象のプロファイル
	 * @throws Exception 予期しない例外
	 */
	public void setProfile(XdtsProfile profile) throws Exception {
		this.profile = profile;
		// The combo box is pointed at the profile's product before the rebuild, so the layout and
		// the combo box agree.
		productComboBox.setSqlContextId(profile.productId);

		profileNameTextField.setText(profile.name);
		driverTextField.setText(profile.driver);
		userTextField.setText(profile.user);
		passwordField.setText(profile.password);
		groupTextField.setText(profile.group);
		noteTextField.setText(profile.note);

		filePathField.setText(filePathOf(profile.url));

		// Called after the fields above so the layout and databaseProduct reflect the newly set
		// profile; it resets host and port, so the server fields are filled after it.
		setComponant();

		// サーバー型の接続先はURLから戻す
		Matcher matcher = Pattern.compile("jdbc:\\w+(?::thin:@|://)([^:/;]*):(\\d+)[/:;](?:databaseName=)?(.*)").matcher(String.valueOf(profile.url));
		if (matcher.matches()) {
			hostField.setText(matcher.group(1));
			portField.setValue(Integer.valueOf(matcher.group(2)));
			instanceField.setText(matcher.group(3));
		} else if (profile.url != null && !profile.url.startsWith("jdbc:")) {
			instanceField.setText(profile.url);
		}
	}

	/**
	 * URLからファイルのパスを取り出す.
	 */
	private static String filePathOf(String url) {
		if (url == null) {
			return null;
		}
		int dbq = url.indexOf(";DBQ=");
		if (dbq >= 0) {
			return url.substring(dbq + 5);
		}
		for (String prefix : new String[] { "jdbc:h2:file:", "jdbc:hsqldb:file:", "jdbc:derby:" }) {
			if (url.startsWith(prefix)) {
				int end = url.indexOf(';', prefix.length());
				return end < 0 ? url.substring(prefix.length()) : url.substring(prefix.length(), end);
			}
		}
		return url;
	}

}
