/*
 * Lays out four grow chart panes in a 2 by 2 grid. Each chart sits in a titled pane labelled EL-1
 * to EL-4. The constructor builds everything once, and the Ud5120GrowChartPane instances are left
 * empty here.
 */
package ext.module.rdmd.ud716.fx;

import ext.lib.fx.layout.FxBorderPane;
import ext.lib.fx.layout.FxTitledPane;
import ext.module.rdmd.ud5120.fx.Ud5120GrowChartPane;

import javafx.geometry.Insets;
import javafx.geometry.Pos;
import javafx.scene.layout.GridPane;

/**4つのグローグラフパネル
 */
class MdUd716GrowChart4Pane extends FxBorderPane {

	GridPane gridPane = new GridPane();
	FxTitledPane[] titledPanes;
	Ud5120GrowChartPane[] growChartPanes;

	/**コンストラクタ
	 * @throws Exception
	 */
	public MdUd716GrowChart4Pane() throws Exception {
		setComponant();
	}

	/**パネルを生成する
	 * @throws Exception
	 */
	protected void setComponant() throws Exception {
		setCenter(gridPane);
		gridPane.setAlignment(Pos.CENTER);
		gridPane.setHgap(10);
		gridPane.setVgap(10);
		gridPane.setPadding(new Insets(25, 25, 25, 25));

        // 2 x 2 でグラフパネルを配置する
		titledPanes = new FxTitledPane[4];
		// Index i gets the title EL-(i+1); the add calls below place it at column i%2, row i/2, so
		// index 2 lands at column 0, row 1.
		growChartPanes = new Ud5120GrowChartPane[4];

        for (int i=0; i<4; i++) {
			titledPanes[i] = new FxTitledPane();
        	growChartPanes[i] = new Ud5120GrowChartPane();

	    	titledPanes[i].setTitle("EL-" +(i+1));
        	titledPanes[i].setContentNode(growChartPanes[i]);
        }
    	gridPane.add(titledPanes[0], 0, 0);
    	gridPane.add(titledPanes[1], 1, 0);
    	gridPane.add(titledPanes[2], 0, 1);
    	gridPane.add(titledPanes[3], 1, 1);
	}
}
