/*
 * Radio group for choosing one SqlConstants.PatternMatch, with one button per enum value, labelled
 * by nameJp and carrying that value as user data.
 */
package ext.module.xdts.fx;

import ext.base.log.BcLogUtil;
import ext.lib.fx.control.FxRadioButton;
import ext.lib.fx.layout.FxBorderPane;
import ext.lib.fx.layout.FxFlowPane;
import ext.lib.fx.layout.FxNodeUnit;
import ext.lib.sql.SqlConstants;

import javafx.scene.control.Toggle;
import javafx.scene.control.ToggleGroup;

public class XdtsPatternMatchPane extends FxBorderPane{

	ToggleGroup toggleGroup = new ToggleGroup();

	public XdtsPatternMatchPane()throws Exception{
		FxFlowPane centerPane = new FxFlowPane(21);

		{
			for(SqlConstants.PatternMatch patternMatch: SqlConstants.PatternMatch.values()) {
				FxRadioButton radioButton = new FxRadioButton(patternMatch.nameJp);
				radioButton.setUserData(patternMatch);
				radioButton.setToggleGroup(toggleGroup);
				FxNodeUnit controlUnit = new FxNodeUnit(radioButton);
				centerPane.addNodeUnit(controlUnit);
			}
		}

		setCenter(centerPane);

	}

	/**
	 * Returns the user data of the selected button, so a button must have been selected before
	 * this is called.
	 */
	public SqlConstants.PatternMatch getPatternMatch()throws Exception{
		Toggle toggle = toggleGroup.getSelectedToggle();
		return (SqlConstants.PatternMatch)toggle.getUserData();
	}

	/**
	 * Selects the button whose user data equals the argument. With no match the current selection
	 * stays, and the argument must not be null because equals is called on it.
	 */
	public void setPatternMatch(SqlConstants.PatternMatch patternMatch)throws Exception{
		BcLogUtil.debug("setPatternMatch:patternMatch="+patternMatch);
		for(Toggle toggle:toggleGroup.getToggles()) {
			BcLogUtil.debug("toggle.getUserData()=" + toggle.getUserData());
			if(patternMatch.equals(toggle.getUserData())){
				BcLogUtil.debug("hit");
				toggleGroup.selectToggle(toggle);
			}
		}
	}

}
