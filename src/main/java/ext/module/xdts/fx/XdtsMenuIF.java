/*
 * Contract for a menu contributor: a title, an image and filling a MenuBar.
 */
package ext.module.xdts.fx;

import javafx.scene.control.MenuBar;
import javafx.scene.image.ImageView;

public interface XdtsMenuIF {

	public String getTitle()throws Exception;
	public void setMenu(MenuBar bar)throws Exception;
	public ImageView getImageView()throws Exception;
}
