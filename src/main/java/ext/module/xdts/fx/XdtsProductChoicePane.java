/*
 * Shows one fixed-size button per DatabaseProduct constant in a grid, as the product choice step
 * of XdtsProfileWizard. Each button carries its product as user data, and all buttons share one
 * action handler. actionPerformed maps the clicked button back to its product, writes its
 * productId into the wizard's profile1 and moves the wizard to step2. The cancel button instead
 * asks the wizard to confirm closing.
 */
package ext.module.xdts.fx;

import ext.base.util.BcWords;
import ext.lib.fx.layout.FxDecoratePane;
import ext.lib.fx.util.FxUtil;
import ext.lib.sql.context.SqlContext;
import ext.lib.sql.context.SqlContextFactory;
import ext.lib.sql.context.SqlContextFactory.DatabaseProduct;

import java.util.ArrayList;
import java.util.List;

import javafx.event.ActionEvent;
import javafx.geometry.Pos;
import javafx.scene.control.Button;
import javafx.scene.control.Tooltip;
import javafx.scene.image.ImageView;
import javafx.scene.layout.GridPane;

class XdtsProductChoicePane extends FxDecoratePane {
    GridPane gridPane = new GridPane();
    /**
     * productList and productButtonList are filled in the same order, so button i stands for
     * product i.
     */
    List<DatabaseProduct> productList;
    List<Button> productButtonList;
    Button cancelButton;
    XdtsProfileWizard wizard;

    /**
     * コンストラクタです。
     */
    public XdtsProductChoicePane(XdtsProfileWizard wizard)
        throws Exception {
        this.wizard = wizard;
        setComponant(); //★★★GUI構築★★★
    }

    protected void setComponant()
        throws Exception {
        // The cancel button is created here but is not placed in gridPane. actionPerformed still
        // tells it apart from the product buttons by event source.
        cancelButton = createButton(BcWords.getInstance().cancel);
        gridPane.setAlignment(Pos.CENTER);
        gridPane.setHgap(10.0);
        gridPane.setVgap(16.0);
        {
            productList = new ArrayList<>();
            for (DatabaseProduct databaseProduct : DatabaseProduct.values()) {
                productList.add(databaseProduct);
            }
        }
        {
            productButtonList = new ArrayList<>();
            // Buttons are laid out column by column. Index i goes to column i / rouwMax and to row
            // i minus rouwMax times that column. With rouwMax 4, the sixth product (i = 5) lands
            // in column 1, row 1.
            int rouwMax = 4;
            for (int i = 0; i < productList.size(); i++) {
                DatabaseProduct databaseProduct = productList.get(i);
                SqlContext sqlContext = SqlContextFactory.getSqlContext(databaseProduct);
                int columnId = i / rouwMax;
                int rowId = i - rouwMax * columnId;
                String productName = null;
                Tooltip tooltip = null;
                // A product with an SqlContext gets an empty label, its image and its productName
                // as tooltip. A product without one gets the 'others' word as both text and
                // tooltip.
                if (sqlContext != null) {
                    productName = "";
                    tooltip = new Tooltip(databaseProduct.productName);
                }
                else {
                    productName = BcWords.getInstance().others;
                    tooltip = new Tooltip(productName);
                }
                Button button = new Button();
                // The product is kept on the button as user data, and actionPerformed reads it
                // back after a click.
                button.setUserData(databaseProduct);
                button.setText(productName);
                button.setTooltip(tooltip);
                productButtonList.add(button);
                button.setOnAction(actionEventHandler);
                if (sqlContext != null) {
                    ImageView imageView = XdtsFxImageUtil.createProductImageView(databaseProduct);
                    // If no image is found, the button keeps its empty label, and only the tooltip
                    // names the product.
                    if (imageView != null) {
                        button.setGraphic(imageView);
                    }
                }
                FxUtil.setFixedSize(button, 160.0, 52.0);
                gridPane.add(button, columnId, rowId);
            }
        }

        setCenter(gridPane);
        FxUtil.defaultInitialize(this);
    }

    @Override
    public void actionPerformed(ActionEvent ev)
        throws Exception {
        super.actionPerformed(ev);
        // Any source other than cancel is matched against the product buttons; a source that
        // matches none does nothing.
        if (ev.getSource() != cancelButton) {
            for (int i = 0; i < productButtonList.size(); i++) {
                Button button = productButtonList.get(i);
                if (ev.getSource() == button) {
                    DatabaseProduct databaseProduct = (DatabaseProduct) button.getUserData();
                    // The productId is stored in the wizard's profile before step2 is called, so
                    // the next step sees the chosen product.
                    wizard.editingProfile.productId = databaseProduct.productId;
                    wizard.step2();
                }
            }
        }
        else {
            wizard.closeConfirm();
        }
    }
}
