/*
 * Shows a Swing panel in a modal dialog that cannot be resized and whose closing is decided by a
 * handler. showAsDialog builds the dialog, keeps it in window and does not return until the dialog
 * is disposed. close disposes that window, so it works only after showAsDialog. The window's close
 * button does nothing by itself: uiEventHandler.windowClosing is asked, and the dialog closes only
 * when it returns true.
 */
package ext.module.xdts.swg;

import ext.base.log.BcLogUtil;
import ext.lib.awt.AwtImageHelper;
import ext.lib.swg.SwgPanel;
import ext.lib.swg.SwgUtil;
import ext.module.xdts.fx.XdtsUiEventHandler;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Window;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JDialog;
import javax.swing.WindowConstants;

public class XdtsConditionTempPanel
    extends SwgPanel
{
    Window window;

    public XdtsUiEventHandler uiEventHandler;

    public XdtsConditionTempPanel() throws Exception
    {
        setLayout( new BorderLayout() );
    }

    public void close()
    {
        window.dispose();
    }

    public void showAsDialog( Component ownerCompo, String title ) throws Exception
    {
        JDialog dialog= SwgUtil.createDialog( ownerCompo );
        window= dialog;
        // Closing is left wholly to the listener below, so the handler can keep the dialog open.
        dialog.setDefaultCloseOperation( WindowConstants.DO_NOTHING_ON_CLOSE );
        dialog.addWindowListener( new WindowAdapter()
        {
            @Override
            public void windowClosing( WindowEvent ev )
            {
                try
                {
                    // uiEventHandler must be set before the user tries to close; an exception from
                    // it is logged and the dialog stays open.
                    if( uiEventHandler.windowClosing( ev ) )
                        close();
                }

                catch( Exception ex )
                {
                    BcLogUtil.error( ex );
                }
            }
        } );

        // Because the dialog is modal, setVisible(true) at the end does not return until close
        // disposes the dialog.
        dialog.setModal( true );
        dialog.setResizable( false );
        dialog.getContentPane().add( this, BorderLayout.CENTER );

        dialog.setTitle( title );
        SwgUtil.setCenter( window, 800, 500 );
        window.setIconImage( AwtImageHelper.getImage( "document_64x64.png" ) );
        window.setVisible( true );
    }
}
