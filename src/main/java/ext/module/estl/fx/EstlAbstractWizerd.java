/*
 * Base for wizard windows. Pages put themselves into decoratePane through wizerdController, and
 * close requests act on stage, which the subclass assigns when it opens the window. closeConfirm
 * closes without asking.
 */
package ext.module.estl.fx;

import ext.lib.fx.layout.FxDecoratePane;

import javafx.scene.Node;
import javafx.stage.Stage;

public class EstlAbstractWizerd {

	EstlWizerdModel wizerdModel = new EstlWizerdModel();
	EstlWizerdController wizerdController = new WizerdController();

	FxDecoratePane decoratePane = new FxDecoratePane();

	Stage stage;

	public EstlAbstractWizerd() throws Exception {
	}

	class WizerdController extends EstlWizerdController {

		public WizerdController() throws Exception {
		}

		@Override
		public void setContent(Node node) {
			decoratePane.setCenter(node);
		}

		@Override
		public void closeConfirm() {
			close();
		}

		@Override
		public void close() {
			stage.close();
		}

	}

}
