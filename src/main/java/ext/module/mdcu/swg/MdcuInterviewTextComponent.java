/*
 * Shows a free-text interview answer as a text area placed below the question that the parent
 * component lays out. The area starts with the element's saved answer. storeComponentValue copies
 * the edited text back into that element.
 */
package ext.module.mdcu.swg;

import ext.lib.swg.SwgTextArea;
import ext.lib.swg.SwgUtil;
import ext.module.mdcu.model.MdcuInterviewTreeNode;

import java.awt.Container;

import javax.swing.JScrollPane;

public class MdcuInterviewTextComponent extends MdcuInterviewComponent {

    protected SwgTextArea textArea = new SwgTextArea();
    protected JScrollPane textAreaScrollPane = new JScrollPane(textArea);

    public MdcuInterviewTextComponent(MdcuInterviewTreeNode treeNode) throws Exception {
        super(treeNode);
        // The element's stored answer fills the area when the component is constructed.
        textArea.setText(interviewElement.anwser);
    }

    @Override
    public void setComponent(Container container, int xPoi, int yPoi) throws Exception {
        super.setComponent(container, xPoi, yPoi);
        // place the text area below the question and grow the component height accordingly
        int tmpY = getYPoint() + getHeight() + 8;
        SwgUtil.setLocation(container, textAreaScrollPane, xPoi + 20, tmpY, 580d, 50d);
        // 58 is the text area's height of 50 plus the gap of 8 above it.
        setHeight(getHeight() + 58);
    }

    @Override
    public void destructComponent() {
    }

    @Override
    public void storeComponentValue() {
        // The typed text goes back into the shared element's anwser field.
        interviewElement.anwser = textArea.getText();
    }

    @Override
    public void setEditable(boolean isEditable) {
        textArea.setEditable(isEditable);
    }
}
