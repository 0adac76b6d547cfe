/*
 * Monitor panel that shows received serial data as plain text in a scrollable area placed at the
 * top of the inherited split pane. add appends the text, plus a newline when asked, and always
 * returns 0 without using the sequence number.
 */
package ext.module.rdmd.bak;

import ext.lib.swg.SwgTextArea;
import ext.module.rdmd.z_delete.Z_RdmdAbstractCommunicationMonitorPanel;

import javax.swing.JScrollPane;
import javax.swing.JSplitPane;

/**
 * 受信ﾃﾞｰﾀのﾓﾆﾀﾊﾟﾈﾙ
 */
public class DtcFreeMonitorPanel extends Z_RdmdAbstractCommunicationMonitorPanel
{

private static final long serialVersionUID = 1154219255563977016L;

SwgTextArea textArea = new SwgTextArea();

public DtcFreeMonitorPanel() throws Exception
{
	JScrollPane textAreaScrollPane = new JScrollPane(this.textArea);

	this.splitPane.add(textAreaScrollPane, JSplitPane.TOP);
}


/* ============================================================ */

public int add(int seq, StringBuilder data, boolean addsLineSeparator)
{
	this.textArea.append(data.toString());
	if (addsLineSeparator) {
		this.textArea.append("\n");
	}
	
	return 0;
}

/* ============================================================ */

}
