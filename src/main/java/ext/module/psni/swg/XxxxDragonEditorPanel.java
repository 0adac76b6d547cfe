/*
 * Package-private panel that holds one SwgTextArea inside a scroll pane filling the whole panel
 * through BorderLayout.CENTER. It serves as the body of XxxxDragonEditor.
 */
package ext.module.psni.swg;

import ext.lib.swg.SwgPanel;
import ext.lib.swg.SwgTextArea;

import java.awt.BorderLayout;

import javax.swing.JScrollPane;

@SuppressWarnings("serial")
class XxxxDragonEditorPanel extends SwgPanel
{
    SwgTextArea textArea = new SwgTextArea();
    JScrollPane textAreaScrollPane = new JScrollPane(textArea);

    public XxxxDragonEditorPanel() throws Exception
    {
        super();
        setLayout(new BorderLayout());
        // Only the scroll pane is added to the panel; the text area sits inside it.
        add(textAreaScrollPane, BorderLayout.CENTER);
    }
}
