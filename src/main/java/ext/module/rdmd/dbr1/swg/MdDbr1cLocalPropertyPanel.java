/*
 * Edits the settings of one DBR1 serial measurement device: coefficient, background per 30 days,
 * deep and shallow minimum valid values after difference correction, handling of values below
 * those minimums, rounding mode and scale, and serial port parameters. getDevice writes the fields
 * as text into a new RdmdSerialDevice's properties and maps both combo indexes to fixed code
 * strings. setDevice reads the same keys back, so both methods must keep identical key names and
 * codes. setDefault fills starting values for a new device.
 */
package ext.module.rdmd.dbr1.swg;

import ext.lib.comm.CommSerialParameters;
import ext.lib.comm.swg.CommSerialPortPanel;
import ext.lib.swg.SwgNumberField;
import ext.lib.swg.SwgUtil;
import ext.module.rdex.common.RdexWords;
import ext.module.rdmd.dbr1.common.Dbr1Constants;
import ext.module.rdmd.device.RdmdSerialDevice;
import ext.module.rdmd.swg.RdmdAbstractMeasurementDevicePropertyPanel;
import ext.module.rdmd.swg.RdmdMeasuremrntDevicePropertyPanel;

import java.util.List;

import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.SwingConstants;

/** 
 * ＤＢＲ１測定機器プロパティ<br/>
 */
public class MdDbr1cLocalPropertyPanel extends RdmdAbstractMeasurementDevicePropertyPanel {
	
	/**
	 * getDevice copies each number field's text into the properties as-is, without parsing it.
	 */
	SwgNumberField bgPer30DaysField = new SwgNumberField(-1, 0, false, "0");
	SwgNumberField deepValidlyMinValField = new SwgNumberField(-1, 0, false, "0");
	SwgNumberField shallowValidlyMinValField = new SwgNumberField(-1, 0, false, "0");
	JComboBox disposeModeComboBox = new JComboBox(); 
	JComboBox roundModeComboBox = new JComboBox();
	SwgNumberField roundScalField = new SwgNumberField(-1, 0, false, "0");
	CommSerialPortPanel serialPortPanel = new CommSerialPortPanel(); 
	/**
	 * コンストラクタ
	 * @param deviceTypeId
	 * @param pa
	 * @throws Exception
	 */
	public MdDbr1cLocalPropertyPanel(int deviceTypeId, RdmdMeasuremrntDevicePropertyPanel pa) throws Exception {
		super(deviceTypeId, pa);
		// Item order matters: getDevice and setDevice map index 0 to setZero, 1 to setMinimumCode,
		// 2 to setValidlyMinimumValue and 3 to round. Reordering or inserting items would change
		// the meaning of stored settings.
		disposeModeComboBox.addItem("0 μSv とする");
		disposeModeComboBox.addItem("検出限界未満(M)とする");
		disposeModeComboBox.addItem("差分補正後の最小有効値を採用する");
		disposeModeComboBox.addItem("丸める");
		
		// In both getDevice and setDevice, these indexes map in order to round.up, round.down and
		// round.halfUp.
		roundModeComboBox.addItem("切り上げ");
		roundModeComboBox.addItem("切り捨て");
		roundModeComboBox.addItem("四捨五入");
		
		setComponent();
	}

	protected void setComponent() {
		// Rows go on centerPanel from y 16, each rowHeight plus rowGap lower. Labels are
		// right-aligned in a 280-pixel column at x 8, and unit labels sit 84 pixels right of the
		// field start.
		int rowHeight = SwgUtil.getTextFieldHeight(getFont(), null);
		int rowGap = SwgUtil.getRowGap(getFont());
		int colGap = SwgUtil.getColGap(getFont());

		int c1x = 8;
		int c1w = 280;
		int c2x = c1x + c1w + colGap;

		int ly;
		ly = 16;

		SwgUtil.setLocation(centerPanel, new JLabel("デバイス毎の測定値補正係数", SwingConstants.RIGHT), c1x, ly, c1w,rowHeight);
		SwgUtil.setLocation(centerPanel, coefficientField, c2x, ly, 80, 	rowHeight);
		ly += rowHeight + rowGap;

		SwgUtil.setLocation(centerPanel, new JLabel(RdexWords.getInstance().バックグランド値, SwingConstants.RIGHT), c1x, ly, c1w,rowHeight);
		SwgUtil.setLocation(centerPanel, bgPer30DaysField, c2x, ly, 80, 	rowHeight);
		SwgUtil.setLocation(centerPanel, new JLabel("μSv/30日", SwingConstants.LEFT), c2x+84, ly, 60, 	rowHeight);
		ly += rowHeight + rowGap;
		
		SwgUtil.setLocation(centerPanel, new JLabel("深層部における差分補正後の最小有効値", SwingConstants.RIGHT), c1x, ly, c1w,rowHeight);
		SwgUtil.setLocation(centerPanel, deepValidlyMinValField, c2x, ly, 80, 	rowHeight);
		SwgUtil.setLocation(centerPanel, new JLabel("μSv", SwingConstants.LEFT), c2x+84, ly, 40, 	rowHeight);
		ly += rowHeight + rowGap;
		
		SwgUtil.setLocation(centerPanel, new JLabel("表層部における差分補正後の最小有効値", SwingConstants.RIGHT), c1x, ly, c1w,rowHeight);
		SwgUtil.setLocation(centerPanel, shallowValidlyMinValField, c2x, ly, 80, 	rowHeight);
		SwgUtil.setLocation(centerPanel, new JLabel("μSv", SwingConstants.LEFT), c2x+84, ly, 40, 	rowHeight);
		ly += rowHeight + rowGap;
		
		SwgUtil.setLocation(centerPanel, new JLabel("上記差分補正後の最小有効値未満の際の扱い", SwingConstants.RIGHT), c1x, ly, c1w,rowHeight);
		SwgUtil.setLocation(centerPanel, disposeModeComboBox, c2x, ly, 240, 	rowHeight);
		ly += rowHeight + rowGap;
		
		SwgUtil.setLocation(centerPanel, new JLabel("差分補正後の値を丸める際のモード", SwingConstants.RIGHT), c1x, ly, c1w,rowHeight);
		SwgUtil.setLocation(centerPanel, roundModeComboBox, c2x, ly, 100, 	rowHeight);
		ly += rowHeight + rowGap;
		
		SwgUtil.setLocation(centerPanel, new JLabel("差分補正後の値を丸める際のスケール", SwingConstants.RIGHT), c1x, ly, c1w,rowHeight);
		SwgUtil.setLocation(centerPanel, roundScalField, c2x, ly, 100, 	rowHeight);
		ly += rowHeight + rowGap;
	
		// This second step leaves one empty row between the rounding scale and the fixed 240 by
		// 190 serial port panel.
		ly += rowHeight + rowGap;
		SwgUtil.setLocation(centerPanel, serialPortPanel, c1x, ly , 240, 190);
		
	}

	/**
	 * 初期状態に設定する。
	 */
	@Override
	public void setDefault() {
		validCheckBox.setSelected(true);
		// Serial parameters come from Dbr1Constants and the coefficient starts at 1.0. The other
		// number fields are not set here.
		serialPortPanel.setSerialParameters(Dbr1Constants.getDefaultSerialParameters());
		coefficientField.setText("1.0");
	}

	/**
	 * This panel adds no check messages, so every entry is accepted as typed.
	 */
	@Override
	public void setCheckMessage(List msgList) {
	}

	@Override
	public RdmdSerialDevice getDevice() throws Exception{
		RdmdSerialDevice serialDevice = new RdmdSerialDevice();
		serialDevice.setSerialParameters(new CommSerialParameters()); // 画面のポート設定の入れ物
		serialDevice.props.setProperty("deviceCoeficient", coefficientField.getText());
		serialDevice.props.setProperty("background.per30Days", bgPer30DaysField.getText());
		serialDevice.props.setProperty("deepValue.validlyMinimumValue", deepValidlyMinValField.getText());
		serialDevice.props.setProperty("shallowValue.validlyMinimumValue", shallowValidlyMinValField.getText());
		// This switch has no default, so with no selection (index -1) the dispose key is omitted
		// from the properties. The round.mode switch below behaves the same way.
		switch(disposeModeComboBox.getSelectedIndex()){
		  case 0: serialDevice.props.setProperty("validlyMinimumValue.disposeMode", "setZero"); break;
		  case 1: serialDevice.props.setProperty("validlyMinimumValue.disposeMode", "setMinimumCode"); break;
		  case 2: serialDevice.props.setProperty("validlyMinimumValue.disposeMode", "setValidlyMinimumValue"); break;
		  case 3: serialDevice.props.setProperty("validlyMinimumValue.disposeMode", "round"); break;
		}
		switch(roundModeComboBox.getSelectedIndex()){
		  case 0: serialDevice.props.setProperty("round.mode", "round.up"); break;
		  case 1: serialDevice.props.setProperty("round.mode", "round.down"); break;
		  case 2: serialDevice.props.setProperty("round.mode", "round.halfUp"); break;
		}
		serialDevice.props.setProperty("round.scale", roundScalField.getText());
		serialPortPanel.getSerialParameters(serialDevice.getSerialParameters());
		return serialDevice;
	}
	
	public void setDevice(RdmdSerialDevice serialDevice) throws Exception{
		// A missing key falls back to "0" for every number field, including the coefficient,
		// unlike the 1.0 that setDefault puts in.
		coefficientField.setText(serialDevice.props.getProperty("deviceCoeficient", "0"));
		bgPer30DaysField.setText(serialDevice.props.getProperty("background.per30Days", "0"));
		deepValidlyMinValField.setText(serialDevice.props.getProperty("deepValue.validlyMinimumValue", "0"));
		shallowValidlyMinValField.setText(serialDevice.props.getProperty("shallowValue.validlyMinimumValue", "0"));
		// A missing key or any dispose code other than the three tested selects index 0 (setZero),
		// and a missing or unknown round.mode likewise selects round.up. For example, "round"
		// selects index 3, which getDevice turns back into "round".
		if(serialDevice.props.getProperty("validlyMinimumValue.disposeMode", "").equals("setMinimumCode")){
			disposeModeComboBox.setSelectedIndex(1);
		}else if(serialDevice.props.getProperty("validlyMinimumValue.disposeMode", "").equals("setValidlyMinimumValue")){
			disposeModeComboBox.setSelectedIndex(2);
		}else if(serialDevice.props.getProperty("validlyMinimumValue.disposeMode", "").equals("round")){
			disposeModeComboBox.setSelectedIndex(3);
		}else{
			disposeModeComboBox.setSelectedIndex(0);
		}
		if(serialDevice.props.getProperty("round.mode", "").equals("round.down")){
			roundModeComboBox.setSelectedIndex(1);
		}else if(serialDevice.props.getProperty("round.mode", "").equals("round.halfUp")){
			roundModeComboBox.setSelectedIndex(2);
		}else{
			roundModeComboBox.setSelectedIndex(0);
		}
		roundScalField.setText(serialDevice.props.getProperty("round.scale", "0"));
		serialPortPanel.setSerialParameters(serialDevice.getSerialParameters());
	}
	

}
