/*
 * Modal, resizable dialog that places a XxxxDragonEditorPanel text area in the center of a
 * decorated panel with completion and close buttons. showAsDialog stores the dialog so that close
 * can dispose it. Calling close before showAsDialog would find window null.
 */
package ext.module.psni.swg;

import ext.base.util.BcWords;
import ext.lib.swg.SwgButton;
import ext.lib.swg.SwgDecoratePanel;
import ext.lib.swg.SwgUtil;
import ext.module.psni.common.PsniWords;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.GridLayout;
import java.awt.Window;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JDialog;
import javax.swing.WindowConstants;

/**
 * Editor screen for Xxxx Dragon
 */
@SuppressWarnings("serial")
public class XxxxDragonEditor extends SwgDecoratePanel
{
    XxxxDragonEditorPanel editorPanel = new XxxxDragonEditorPanel();
    public SwgButton personBasicButton = new SwgButton(PsniWords.getInstance().個人基本情報 + "修正");
    private Window window;

    public XxxxDragonEditor() throws Exception
    {
        super();
        super.setOkButton(BcWords.getInstance().completion);
        super.setCancelButton(BcWords.getInstance().close);

        // Both the north and center panels get their layouts replaced here, before the editor
        // panel is added.
        super.northPanel.setLayout(new BorderLayout());
        // A GridLayout with default arguments has a single cell, so editorPanel fills the whole
        // center panel.
        super.centerPanel.setLayout(new GridLayout());

        super.centerPanel.add(editorPanel);
    }

    @Override
    public void close()
    {
        window.dispose();
    }

    /**
     * Show dragon editor screen as dialog.
     */
    public void showAsDialog(Component ownerCompo) throws Exception
    {
        JDialog dialog = SwgUtil.createDialog(ownerCompo);
        this.window = dialog;
        dialog.getContentPane().add(this, BorderLayout.CENTER);
        dialog.setModal(true);
        dialog.setResizable(true);
        // With DO_NOTHING_ON_CLOSE and the empty windowClosing handler below, the frame's close
        // button does nothing. The dialog goes away only through close.
        dialog.setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
        dialog.addWindowListener(new WindowAdapter()
        {
            @Override
            public void windowClosing(WindowEvent ev)
            {
            }
        });

        dialog.setTitle("Speech Mike Test");
        SwgUtil.setCenter(dialog, 800, 600);
        // Because the dialog is modal, this call blocks until the dialog is disposed.
        dialog.setVisible(true);
    }
}
