/*
 * Draws one profile as a card: a read-only XdtsDatasourcePane in the centre plus connect, edit and
 * delete buttons. The style id decides whether the buttons sit in a labelled bar along the bottom
 * or in an icon-only column on the right. Hovering swaps the background tint of both areas.
 * Connect opens XdtsProfilePane for the profile's data id; edit re-reads the profile from
 * XdtsProfileStub and runs the profile wizard. Delete asks for confirmation, removes the profile
 * and reloads the owning list pane, and setProfile must be called before any button is used.
 */
package ext.module.xdts.fx;

import ext.base.log.BcLogUtil;
import ext.base.util.BcWords;
import ext.lib.fx.layout.FxBorderPane;
import ext.lib.fx.skin.FxCssUtil;
import ext.lib.fx.util.FxEffectUtil;
import ext.lib.fx.util.FxImageHelper;
import ext.lib.fx.util.FxOptionPane;
import ext.lib.fx.util.FxUtil;
import ext.lib.sql.SqlWords;
import ext.module.xdts.common.XdtsWords;
import ext.module.xdts.model.XdtsProfile;
import ext.module.xdts.stub.XdtsProfileStub;

import javafx.event.ActionEvent;
import javafx.geometry.Insets;
import javafx.geometry.Pos;
import javafx.scene.control.Button;
import javafx.scene.control.Tooltip;
import javafx.scene.input.MouseEvent;
import javafx.scene.layout.HBox;
import javafx.scene.layout.Pane;
import javafx.scene.layout.VBox;
import javafx.scene.paint.Color;

class XdtsProfileRowPane extends FxBorderPane
{
	/**
	 * STYLE_2 selects the bottom button bar with text; any other value, STYLE_1 included, gets the
	 * right-hand icon column.
	 */
	public static final int STYLE_1 = 1;
	public static final int STYLE_2 = 2;

	XdtsDatasourcePane datasourcePane = new XdtsDatasourcePane(32);
	Pane controlPane;
	Button connectButton = new Button();
	Button editButton = new Button();
	Button deleteButton = new Button();
	
	/**
	 * Both tints use opacity 0.4, so the card's gradient background still shows through; setColore
	 * switches between them.
	 */
	Color colorBase = FxCssUtil.setOpacity(Color.web("0x888888"), 0.4);
	Color colorHover = FxCssUtil.setOpacity(Color.AQUA, 0.4);

	XdtsProfile profile;
	XdtsProfileListPane profileListPane;

	@SuppressWarnings("unused")
	public XdtsProfileRowPane(XdtsProfileListPane profileListPane, int styleId) throws Exception
	{
		this.profileListPane = profileListPane;
		double width = 0;
		double height = 0;
		boolean isButtonText = false;
		
		if( styleId == STYLE_2 )
		{
			HBox hBox = new HBox(3);
			hBox.setAlignment(Pos.CENTER);
			hBox.setPrefSize(0, 32);
			setBottom(hBox);
			controlPane = hBox;
			// In this style the bar adds no width, so the card takes the data source pane's
			// preferred size.
			width = datasourcePane.getPrefWidth();
			height = datasourcePane.getPrefHeight();
			isButtonText = true;
		}
		else
		{
			VBox vBox = new VBox(3);
			vBox.setAlignment(Pos.TOP_CENTER);
			vBox.setPadding(new Insets(4, 4, 4, 4));
			vBox.setSpacing(2);
			vBox.setPrefSize(32, 0);
			setRight(vBox);
			controlPane = vBox;
			// The 32-wide column widens the card, and 4 is added to the height: a 300 by 100 data
			// source pane gives a 332 by 104 card.
			width = datasourcePane.getPrefWidth() + 32;
			height = datasourcePane.getPrefHeight() + 4;
		}
		
		// The card only displays the profile; changes go through the edit wizard.
		FxUtil.setEditable(datasourcePane, false);
		setCenter(datasourcePane);
		// Fields wider than the centre (fonts wider than those the card was sized for) are cut at
		// its edge instead of covering the buttons.
		javafx.scene.shape.Rectangle clip = new javafx.scene.shape.Rectangle();
		clip.widthProperty().bind(datasourcePane.widthProperty());
		clip.heightProperty().bind(datasourcePane.heightProperty());
		datasourcePane.setClip(clip);

		//接続
		connectButton.setOnAction(actionEventHandler);
		connectButton.setGraphic(FxImageHelper.createImageView_icon("connention_64ｘ64.png"));
		if(isButtonText)connectButton.setText(SqlWords.getInstance().connect);
		connectButton.setTooltip(new Tooltip(SqlWords.getInstance().connect));
		controlPane.getChildren().add(connectButton);

		//編集
		editButton.setOnAction(actionEventHandler);
		editButton.setGraphic(FxImageHelper.createImageView_icon("settings_64x64.png"));
		if(isButtonText)editButton.setText(BcWords.getInstance().edit);
		editButton.setTooltip(new Tooltip(XdtsWords.getInstance().editProfile));
		controlPane.getChildren().add(editButton);

		//削除
		deleteButton.setOnAction(actionEventHandler);
		deleteButton.setGraphic(FxImageHelper.createImageView_icon("delete_64x64.png"));
		if(isButtonText)deleteButton.setText(BcWords.getInstance().delete);
		deleteButton.setTooltip(new Tooltip(XdtsWords.getInstance().deleteProfile));
		controlPane.getChildren().add(deleteButton);
		


		setPrefSize(width, height);
		setStyle(FxCssUtil.css_backgroundColor_linearGradient("#1B314B", "#465B77", 6).toString());
		setEffect(FxEffectUtil.createDropShadow());
		// controlPane is assigned in both branches above, which setColore needs because it styles
		// that pane.
		setColore(colorBase);
	}

	public void setProfile(XdtsProfile profile) throws Exception
	{
		this.profile = profile;
		this.datasourcePane.setProfile(profile);
	}

	@Override
	public void mouseEvent(MouseEvent ev) throws Exception
	{
		if(ev.getEventType() == MouseEvent.MOUSE_ENTERED)
		{
			setColore(colorHover);
		}
		else if(ev.getEventType() == MouseEvent.MOUSE_EXITED)
		{
			setColore(colorBase);
		}
		else if(ev.getEventType() == MouseEvent.MOUSE_PRESSED)
		{
			
		}
		else if(ev.getEventType() == MouseEvent.MOUSE_CLICKED)
		{
			
		}
	}

	@Override
	public void actionPerformed(ActionEvent ev) throws Exception
	{
		super.actionPerformed(ev);
		
		if(ev.getSource() == connectButton)
		{
			BcLogUtil.debug("aaaa");
			// The connection is opened by data id, so profile must already be set through
			// setProfile.
			XdtsProfilePane.show2(profile.getDataId(), getScene().getWindow());
		}
		else if(ev.getSource() == editButton)
		{
			// The profile is fetched from the stub by id, so the wizard starts from what the stub
			// currently returns.
			XdtsProfile profile2 = XdtsProfileStub.getInstance().getProfile(profile.getDataId());
			
			XdtsProfileWizard wizard = new XdtsProfileWizard();
			profile2 = XdtsProfileWizard.show2(profile2, getScene().getWindow());
			// A null result leaves the card as it was; otherwise the card shows the edited
			// profile.
			if(profile2 != null)setProfile(profile2);
		}
		else if(ev.getSource() == deleteButton)
		{
			String msg = XdtsWords.getInstance().profile + "'" + profile.name + "' を削除しますか？";
			int confirm = FxOptionPane.showConfirmDialog(this.getScene().getWindow(), msg, BcWords.getInstance().confirm, 3);
			
			// Only a return of 0 deletes. After removal the whole list is reloaded through
			// profileListPane.doLoad instead of removing this card directly.
			if( confirm == 0 )
			{
				XdtsProfileStub.getInstance().deleteProfile(profile.getDataId());
				this.profileListPane.doLoad();
			}
		}
	}

	/**
	 * Applies the same background to the data source pane's centre area and the button area, so
	 * the whole card changes tint together.
	 */
	public void setColore(Color color) throws Exception
	{
		this.datasourcePane.centerPane.setStyle(FxCssUtil.createStyle_BG_FG(color, null).toString());
		this.controlPane.setStyle(FxCssUtil.createStyle_BG_FG(color, null).toString());
	}
	
}
