/*
 * Builds the wizard page that collects connection settings for the database product already chosen
 * on the profile, and writes them back into that profile. The constructor takes the wizard's
 * profile1; initComponent then lays out the common fields, one product-specific group, and the
 * remaining common fields. The product-specific group is host, port and instance for server
 * products, or a file path with a browse button for file-based ones. On the next button the input
 * is validated, the common fields are copied, a JDBC URL is built for the product, and the wizard
 * moves to its finish step. The previous and cancel buttons hand control back to the wizard.
 */
package ext.module.xdts.fx;

import ext.base.core.BcStringUtil;
import ext.base.util.BcInputValidator;
import ext.base.util.BcMessageCreator;
import ext.base.util.BcResult;
import ext.base.util.BcWords;
import ext.lib.fx.control.FxButton;
import ext.lib.fx.control.FxLabel;
import ext.lib.fx.control.FxNumberField;
import ext.lib.fx.control.FxPasswordField;
import ext.lib.fx.control.FxTextField;
import ext.lib.fx.layout.FxFlowPane;
import ext.lib.fx.layout.FxNodeUnit;
import ext.lib.fx.util.FxOptionPane;
import ext.lib.fx.util.FxUtil;
import ext.lib.sql.context.SqlContext;
import ext.lib.sql.context.SqlContextFactory;
import ext.lib.sql.context.SqlContext_Access;
import ext.module.xdts.common.XdtsWords;
import ext.module.xdts.model.XdtsProfile;
import ext.scf4.fx.XdtsWizardPane;

import java.io.File;

import javafx.event.ActionEvent;
import javafx.stage.FileChooser;

public class XdtsProfileProductEditPane extends XdtsWizardPane
{
	FxFlowPane centerPane = new FxFlowPane(11);

	FxTextField productNameTextField = new FxTextField();
	FxTextField profileNameTextField = new FxTextField();
	FxTextField driverTextField = new FxTextField();
	FxTextField userTextField = new FxTextField();
	FxPasswordField passwordField = new FxPasswordField();

	FxTextField groupTextField = new FxTextField();
	FxTextField noteTextField = new FxTextField();

	//postgresql, mysql共通項目
	FxTextField hostField = new FxTextField();
	FxNumberField portField = new FxNumberField();
	FxTextField instanceField = new FxTextField();
	
	//h2, access共通項目
	FxTextField filePathField = new FxTextField();
	FxButton fileChooseButton = new FxButton(BcWords.getInstance().browse);


	FileChooser fileChooser = new FileChooser();

	/**
	 * This holds the wizard's profile1 object itself, so values stored here are what the wizard's
	 * finish step sees.
	 */
	XdtsProfile profile;
	XdtsProfileWizard wizard;

	//内部変数
	SqlContextFactory.DatabaseProduct databaseProduct;
	/**
	 * Supplies the default driver class name and the default port shown in the product-specific
	 * fields.
	 */
	SqlContext sqlContext;


	public XdtsProfileProductEditPane(XdtsProfileWizard wizard) throws Exception
	{
		this.wizard = wizard;
		// profile must be assigned before initComponent runs, because initComponent reads its
		// productId to choose the layout.
		this.profile = wizard.editingProfile;

		initComponent();
	}

	@Override
	public void initComponent() throws Exception
	{
		super.initComponent();
		mainDecoratePane.setCenter(centerPane);

		// databaseProduct must be resolved before setComponant_common1, which reads its
		// productName; the SqlContext is then looked up by that product's id.
		databaseProduct = SqlContextFactory.getDatabaseProduct(this.profile.productId);
		sqlContext = SqlContextFactory.getSqlContext(databaseProduct.productId);

		this.setComponant_common1();

		// Server products get host, port and instance fields, and file-based products get a file
		// path field. A product not listed gets neither group, only the common fields.
		switch(databaseProduct)
		{
		case PostgreSQL:
		case MySQL:
		case Oracle:
		case DB2:
		case SQLServer:
			setComponant_postgreSql(sqlContext);
			break;
		case H2:
		case HSQLDB:
		case Derby:
		case ACCESS:
			setComponant_h2(sqlContext);
			break;
		}

		// Called last so that user, password, group and note follow the product-specific group in
		// the flow pane.
		this.setComponant_common2();
	}

	protected void setComponant_common1() throws Exception
	{
		//フッタボタン
		previousButton.setVisible(true);
		// This is the last data page, so the next button is relabelled as completion and leads to
		// nextButtonAction.
		nextButton.setText(BcWords.getInstance().completion);
		nextButton.setVisible(true);
		cancelButton.setVisible(true);

		productNameTextField.setPrefColumnCount(60);
		// Read-only because databaseProduct was fixed from the profile in initComponent; editing
		// this text would not change the layout or the URL format.
		productNameTextField.setEditable(false);
		productNameTextField.setText(databaseProduct.productName);
		FxNodeUnit nodeUnit = new FxNodeUnit(new FxLabel(XdtsWords.getInstance().productName), productNameTextField);
		centerPane.addNodeUnit(nodeUnit);

		profileNameTextField.setPrefColumnCount(40);
		nodeUnit = new FxNodeUnit(new FxLabel(XdtsWords.getInstance().profileName), profileNameTextField);
		centerPane.addNodeUnit(nodeUnit);

		driverTextField.setPrefColumnCount(60);
		nodeUnit = new FxNodeUnit(new FxLabel(XdtsWords.getInstance().driver), driverTextField);
		centerPane.addNodeUnit(nodeUnit);
	}

	protected void setComponant_common2() throws Exception
	{
		userTextField.setPrefColumnCount(20);
		FxNodeUnit nodeUnit = new FxNodeUnit(new FxLabel(BcWords.getInstance().user), userTextField);
		centerPane.addNodeUnit(nodeUnit);

		passwordField.setPrefColumnCount(20);
		nodeUnit = new FxNodeUnit(new FxLabel(BcWords.getInstance().password), passwordField);
		centerPane.addNodeUnit(nodeUnit);

		groupTextField.setPrefColumnCount(20);
		nodeUnit = new FxNodeUnit(new FxLabel(BcWords.getInstance().group), groupTextField);
		centerPane.addNodeUnit(nodeUnit);

		noteTextField.setPrefColumnCount(60);
		nodeUnit = new FxNodeUnit(new FxLabel(BcWords.getInstance().note), noteTextField);
		centerPane.addNodeUnit(nodeUnit);

		// みんなで初期化
		FxUtil.defaultInitialize(this);

		setPrefHeight(150);
	}

	protected void setComponant_postgreSql(SqlContext sqlContext) throws Exception
	{
		// The first listed driver class becomes the default; the user may overwrite it, and
		// dataStore_common stores whatever is typed.
		String driverClassName = sqlContext.getDriverClassNames()[0];

		//ドライバ名の初期設定
		driverTextField.setText(driverClassName);

		hostField.setPrefColumnCount(40);
		hostField.setText("localhost");
		FxNodeUnit nodeUnit = new FxNodeUnit(new FxLabel(BcWords.getInstance().host), hostField);
		centerPane.addNodeUnit(nodeUnit);

		portField.setPrefColumnCount(5);
		// Pre-filled with the product's default port. The value is later read as a BigDecimal and
		// cut to an int, so 5432.9 would become 5432.
		portField.setValue(sqlContext.getDefaultPort());
		nodeUnit = new FxNodeUnit(new FxLabel(BcWords.getInstance().port), portField);
		centerPane.addNodeUnit(nodeUnit);

		instanceField.setPrefColumnCount(40);
		nodeUnit = new FxNodeUnit(new FxLabel(XdtsWords.getInstance().instance_), instanceField);
		centerPane.addNodeUnit(nodeUnit);
	}
	protected void setComponant_h2(SqlContext sqlContext) throws Exception
	{
		String driverClassName = sqlContext.getDriverClassNames()[0];

		//ドライバ名の初期設定
		driverTextField.setText(driverClassName);

		filePathField.setPrefColumnCount(60);
		// The button uses the pane's shared action handler, so its click arrives in
		// actionPerformed and is told apart by event source.
		fileChooseButton.setOnAction(actionEventHandler);
		FxNodeUnit controlUnit = new FxNodeUnit( new FxLabel(BcWords.getInstance().file), filePathField, fileChooseButton);
		centerPane.addNodeUnit(controlUnit);
	}

	protected BcResult validateInputValue() throws Exception
	{
		BcResult result = new BcResult();
		BcInputValidator inputValidator = BcInputValidator.getInstance();

		// Only profile name and driver are required. Host, instance and file path are not checked,
		// so an empty value is appended to the URL as is.
		inputValidator.notNullable(this.profileNameTextField.getText(), XdtsWords.getInstance().profileName, result.getErrorList());
		inputValidator.notNullable(this.driverTextField.getText(), XdtsWords.getInstance().driver, result.getErrorList());

		return result;
	}

	protected void dataStore_common() throws Exception
	{
		// Copies the fields shared by every product into the shared profile exactly as typed, with
		// no trimming.
		this.profile.name = this.profileNameTextField.getText();
		this.profile.driver = this.driverTextField.getText();
		this.profile.user = this.userTextField.getText();
		this.profile.password = this.passwordField.getText();

		this.profile.group = this.groupTextField.getText();
		this.profile.note = this.noteTextField.getText();
	}
	protected void dataStore_postgreSql(String subProtcol) throws Exception
	{
		StringBuilder url = new StringBuilder();
		url.append(subProtcol);
		url.append(hostField.getText());
		url.append(":");
		url.append(portField.getBigDecimal().intValue());
		url.append("/");
		url.append(instanceField.getText());
		this.profile.url = url.toString();
	}
	protected void dataStore_oracle() throws Exception
	{
		StringBuilder url = new StringBuilder();
		url.append("jdbc:oracle:thin:@");
		url.append(hostField.getText());
		url.append(":");
		url.append(portField.getBigDecimal().intValue());
		url.append(":");
		url.append(instanceField.getText());
		this.profile.url = url.toString();
	}
	protected void dataStore_sqlServer() throws Exception
	{
		StringBuilder url = new StringBuilder();
		url.append("jdbc:sqlserver://");
		url.append(hostField.getText());
		url.append(":");
		url.append(portField.getBigDecimal().intValue());
		url.append(";databaseName=");
		url.append(instanceField.getText());
		this.profile.url = url.toString();
	}

	/**
	 * File-based products append the chosen path to the prefix, so prefix jdbc:h2:file: and path
	 * /data/test give jdbc:h2:file:/data/test.
	 */
	protected void dataStore_h2(String subProtcol) throws Exception
	{
		StringBuilder url = new StringBuilder();
		url.append(subProtcol);
		url.append(filePathField.getText());
		this.profile.url = url.toString();
	}

	@Override
	public void actionPerformed(ActionEvent ev) throws Exception
	{
		// The base handler runs first; only the browse button is handled here.
		super.actionPerformed(ev);

		if (ev.getSource() == fileChooseButton)
		{
			// The chooser is set up with the path currently in the field before the dialog opens.
			FxUtil.initFileChooser(fileChooser, filePathField.getText());

			File file = fileChooser.showOpenDialog(this.wizard.stage);

			// A null file means the dialog closed without a choice, and the field then keeps its
			// old text.
			if (file != null)
			{
				String filePath = file.getPath();

				//H2の場合拡張子削除
				if (profile.productId == SqlContextFactory.DatabaseProduct.H2.productId)
				{
					// For H2 the .mv.db suffix is removed. Choosing /data/test.mv.db puts
					// /data/test in the field, which dataStore_h2 turns into
					// jdbc:h2:file:/data/test.
					filePath = BcStringUtil.replace(filePath, ".mv.db", "").toString();
				}

				filePathField.setText(filePath);
			}
		}
	}

	@Override
	protected void previousButtonAction() throws Exception
	{
		// Going back calls the wizard's step_new without storing anything typed on this page.
		this.wizard.step_new();
	}
	@Override
	protected void nextButtonAction() throws Exception
	{
		// Validation runs before anything is written, so a failed check leaves the shared profile
		// unchanged and keeps this page open.
		BcResult result = validateInputValue();
		if(result.hasError())
		{
			String message = BcMessageCreator.getInstance().createMessage(BcWords.getInstance().warning, result.getErrorList()).toString();
			FxOptionPane.showMessageDialog(wizard.stage, message, BcWords.getInstance().warning, 2);
			return;
		}

		// Common fields are stored first, so every product branch below only has to add the URL.
		this.dataStore_common();

		// Each product picks its URL builder, and MySQL and DB2 reuse the PostgreSQL layout with
		// their own prefixes. A product not listed keeps whatever url the profile already had.
		switch(databaseProduct)
		{
		case PostgreSQL:
			this.dataStore_postgreSql("jdbc:postgresql://");
			break;
		case MySQL:
			this.dataStore_postgreSql("jdbc:mysql://");
			break;
		case Oracle:
			dataStore_oracle();
			break;
		case DB2:
			this.dataStore_postgreSql("jdbc:db2://");
			break;
		case SQLServer:
			dataStore_sqlServer();
			break;
		case H2:
			this.dataStore_h2("jdbc:h2:file:");
			break;
		case HSQLDB:
			this.dataStore_h2("jdbc:hsqldb:file:");
			break;
		case Derby:
			this.dataStore_h2("jdbc:derby:");
			break;
		case ACCESS:
			// Access gets its URL prefix from SqlContext_Access.createJdbcUrl, and the chosen file
			// path is appended like for the other file-based products.
			String jdbcUrl = SqlContext_Access.createJdbcUrl("");
			this.dataStore_h2(jdbcUrl);
			break;
		}

		// Reached only after validation passed and the profile was fully updated.
		this.wizard.step_finish();
	}

	@Override
	protected void cancelButtonAction() throws Exception
	{
		this.wizard.closeConfirm();
	}

}
