/*
 * Builds a Swing panel showing a grid of dose fields: three depth rows by five ray-type columns,
 * with one row of column headings above. In each row, a calculator links the first four fields to
 * the fifth column, which is never editable. Visibility setters record flags and call
 * setComponent, which removes every child and lays the grid out again, placing only the columns
 * and depth rows whose flags are set. setData and storeData copy values between the grid and a
 * measurement's doses array, cell by cell.
 */
package ext.module.rdex.swg;

import ext.lib.swg.SwgPanel;
import ext.lib.swg.SwgUtil;
import ext.module.rdex.model.RdexMeasurement;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;

import javax.swing.JLabel;

import nlc.module.rdex.common.RdexWords2;

public class RdexMeasurementDosePanel extends SwgPanel {

 /**
  * Row headings, indexed by depth; row 0 is always laid out, while rows 1 and 2 follow
  * depthrayVisibles.
  */
 public JLabel[] depthLabels;
 protected boolean[] depthrayVisibles;
 public JLabel[] rayTypeLabels;
 /**
  * Indexed [depth][ray type], so the shape is 3 by 5; column 4 holds the summary.
  */
 public RdexDoseField[][] doseFields;
 /**
  * One calculator per depth row, each feeding that row's summary field.
  */
 public RdexMeasurementDoseCalc[] calcs;
 protected boolean[] rayTypeVisibles;


 public RdexMeasurementDosePanel() throws Exception {

  setBorderTitle("単位：mSv");

  depthLabels = new JLabel[3];
  calcs = new RdexMeasurementDoseCalc[3];
  doseFields = new RdexDoseField[3][5];

  for (int i = 0; i < 3; ++i) {

   depthLabels[i] = new JLabel(RdexWords2.getInstance().depthNames[i], JLabel.RIGHT);
   calcs[i] = new RdexMeasurementDoseCalc();
   for (int j = 0; j < 5; ++j) {
    doseFields[i][j] = new RdexDoseField("m", 2);
    if (j == 4) {
     doseFields[i][j].setNeverEditable(true);
    }
   }
  }
  depthrayVisibles = new boolean[3];

  rayTypeLabels = new JLabel[5];
  for (int i = 0; i < 5; ++i) {
   rayTypeLabels[i] = new JLabel(RdexWords2.getInstance().rayTypeNames[i], JLabel.CENTER);
  }
  rayTypeVisibles = new boolean[5];

  for (int i = 0; i < 3; ++i) {
   // the first four ray types feed the summary field in the last column
   for (int j = 0; j < 4; ++j) {
    calcs[i].add(doseFields[i][j]);
   }

   // The summary is registered after the four inputs have been added.
   calcs[i].addSummaryFiled(doseFields[i][4]);
   doseFields[i][4].setEditable(false);
  }

  // The grid is not yet laid out here, so this call only sets the flags; no field is a child yet,
  // so no value is reset.
  clear();
 }

 public void clear() {
  for (int i = 0; i < 3; ++i) {
   depthrayVisibles[i] = true;
  }

  for (int i = 0; i < 5; ++i) {
   rayTypeVisibles[i] = true;
  }

  // Only fields currently placed on the panel are reset; hidden fields keep their values. The
  // flags set above take effect only at the next setComponent call.
  Component[] components = getComponents();
  for (int i = 0; i < components.length; ++i) {
   if (RdexDoseField.class.isAssignableFrom(components[i].getClass())) {
    RdexDoseField doseValueField = (RdexDoseField) components[i];
    doseValueField.setValue(null, 0);
   }
  }
 }

 public void setEditable(boolean isEditable) {
  SwgUtil.setEditable(this, isEditable);
 }

 public void setFont(Font font) {

  super.setFont(font);

  // Returns early while the arrays are still null, as when setFont runs before the constructor
  // body has built them.
  if (depthLabels == null) return;

  titledBorder.setTitleFont(font);
  for (int i = 0; i < 3; ++i) {
   depthLabels[i].setFont(font);
  }
  for (int i = 0; i < 5; ++i) {
   rayTypeLabels[i].setFont(font);
  }
  for (int i = 0; i < 3; ++i) {
   for (int j = 0; j < 5; ++j) {
    doseFields[i][j].setFont(font);
   }
  }

  // Relayout is needed because row heights and column widths are derived from the font.
  setComponent();
 }

 public void setH3Enabled(boolean enabled) {
  // Row 1 can be disabled without being hidden; setH3Visible controls its layout separately.
  depthLabels[1].setEnabled(enabled);
  for (int i = 0; i < doseFields[1].length; ++i) {
   doseFields[1][i].setEnabled(enabled);
  }
 }

 public void setH3Visible(boolean visible) {
  depthrayVisibles[1] = visible;
  setComponent();
 }

 public void setH7Enabled(boolean enabled) {
  depthLabels[2].setEnabled(enabled);
  for (int i = 0; i < 5; ++i) {
   doseFields[2][i].setEnabled(enabled);
  }
 }

 public void setH7Visible(boolean visible) {
  depthrayVisibles[2] = visible;
  setComponent();
 }

 public void setXEnabled(boolean enabled) {
  for (int i = 0; i < 3; ++i) {
   doseFields[i][0].setEnabled(enabled);
  }
  setComponent();
 }

 public void setXVisible(boolean visible) {
  rayTypeVisibles[0] = visible;
  setComponent();
 }

 public void setBetaEnabled(boolean enabled) {
  for (int i = 0; i < 3; ++i) {
   doseFields[i][1].setEnabled(enabled);
  }
  setComponent();
 }

 public void setBetaVisible(boolean visible) {
  rayTypeVisibles[1] = visible ;
  setComponent();
 }

 public void setNthEnabled(boolean enabled) {
  for (int i = 0; i < 3; ++i) {
   doseFields[i][2].setEnabled(enabled);
  }
  setComponent();
 }

 public void setNthVisible(boolean visible) {
  rayTypeVisibles[2] = visible;
  setComponent();
 }


 public void setNfEnabled(boolean enabled) {
  for (int i = 0; i < 3; ++i) {
   doseFields[i][3].setEnabled(enabled);
  }
  setComponent();
 }

 public void setNfVisible(boolean visible) {
  rayTypeVisibles[3] = visible;
  setComponent();
 }

 public void setSumEnabled(boolean enabled) {
  for (int i = 0; i < 3; ++i) {
   doseFields[i][4].setEnabled(enabled);
  }
  setComponent();
 }

 public void setSumVisible(boolean visible) {
  rayTypeVisibles[4] = visible;
  setComponent();
 }

 /**
  * Rebuilds the layout from the flags; call it after any change to visibility or font.
  */
 public void setComponent() {

  removeAll();

  int rowHeight = SwgUtil.getTextFieldHeight(getFont(), null);
  int rowHeight2 = SwgUtil.getBrowsButtonHeight(getFont(), null);
  int rowGap = SwgUtil.getRowGap(getFont());
  int colGap = SwgUtil.getColGap(getFont());

  int c1w = SwgUtil.getTextFieldSize(getFont(), 4).width;
  int c2w = SwgUtil.getTextFieldSize(getFont(), 7).width;

  // The heading row starts 18 pixels down and column 1 starts 8 pixels in; each visible column
  // moves c2x on by c2w + colGap.
  int ly = 18;
  int c1x, c2x;

  c1x = 8;
  c2x = c1x + c1w + colGap;
  for (int i = 0; i < 5; ++i) {
   if (rayTypeVisibles[i]) {
    SwgUtil.setLocation(this, rayTypeLabels[i], c2x, ly, c2w, rowHeight);
    c2x += c2w + colGap;
   }
  }

  ly += rowHeight + rowGap;

  c1x = 8;
  SwgUtil.setLocation(this, depthLabels[0], c1x, ly, c1w, rowHeight);
  c2x = c1x + c1w + colGap;
  for (int i = 0; i < 5; ++i) {
   if (rayTypeVisibles[i]) {
    SwgUtil.setLocation(this, doseFields[0][i], c2x, ly, c2w, rowHeight2);
    c2x += c2w + colGap;
   }
  }
  ly += rowHeight2 + rowGap;

  if (depthrayVisibles[1]) {
   c1x = 8;
   SwgUtil.setLocation(this, depthLabels[1], c1x, ly, c1w, rowHeight);
   c2x = c1x + c1w + colGap;
   for (int i = 0; i < 5; ++i) {
    if (rayTypeVisibles[i]) {
     SwgUtil.setLocation(this, doseFields[1][i], c2x, ly, c2w, rowHeight2);
     c2x += c2w + colGap;
    }
   }
   ly += rowHeight2 + rowGap;
  }

  if (depthrayVisibles[2]) {
   c1x = 8;
   SwgUtil.setLocation(this, depthLabels[2], c1x, ly, c1w, rowHeight);
   c2x = c1x + c1w + colGap;
   for (int i = 0; i < 5; ++i) {
    if (rayTypeVisibles[i]) {
     SwgUtil.setLocation(this, doseFields[2][i], c2x, ly, c2w, rowHeight2);
     c2x += c2w + colGap;
    }
   }
   ly += rowHeight2 + rowGap;
  }

  // The width is taken from c2x after the last depth row laid out, plus a right margin. Example:
  // c1w=40, colGap=5, c2w=70, three visible columns: 8+40+5=53, then 53+3*75=278, then
  // 278+15+1=294.
  c2x += colGap * 3 + 1;

  ly += rowGap * 2;
  ly += 2;

  Dimension dim = new Dimension(c2x, ly);
  setPreferredSize(dim);

 }


 /**
  * measurement.doses must be at least 3 by 5; every cell is copied, hidden or not.
  */
 public void setData(RdexMeasurement measurement) throws Exception {
  for (int i = 0; i < 3; ++i) {
   for (int j = 0; j < 5; ++j) {
    doseFields[i][j].setValue(measurement.doses[i][j]);
   }
  }
 }


 public void storeData(RdexMeasurement measurement) throws Exception {
  for (int i = 0; i < 3; ++i) {
   for (int j = 0; j < 5; ++j) {
    // Writes each field's dose field into the matching cell of the measurement, overwriting values
    // for hidden cells too.
    measurement.doses[i][j].setValue(doseFields[i][j].dose);
   }
  }
 }

}
