/*
 * Told by SwgLafManager after the look and feel or the font size has changed, with the new font
 * size and the current theme name, so a window can resize or restyle what the look does not.
 */
package ext.lib.swg.lookAndFeel;

public interface SwgLafEventHandler {

	public void lafChanged(int fontSize, String themeName) throws Exception;
}
