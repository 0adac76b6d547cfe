/*
 * Shows a reading's trend values as a JFreeChart inside a ChartPanel. setZp144ReadingData splits
 * the comma-separated trenedValues into strings, hands them to RdmdChartCreator, and puts the
 * resulting chart in the panel.
 */
package ext.module.rdmd.zp144.swg;

import ext.base.core.BcStringUtil;
import ext.lib.swg.SwgBorderPanel;
import ext.module.rdmd.zp144.model.Zp144ReadingData;

import java.awt.BorderLayout;
import java.util.List;

import org.jfree.chart.ChartPanel;
import org.jfree.chart.JFreeChart;

public class RdmdZp144TrendGraphPanel extends SwgBorderPanel {
    private static final long serialVersionUID = -2829651183390360860L;
    
    protected JFreeChart jFreeChart;
    /**
     * Created with no chart, so the panel stays empty until data is set.
     */
    protected ChartPanel chartPanel = new ChartPanel((JFreeChart)null);
    
    protected Zp144ReadingData zp144ReadingData;
    
    public RdmdZp144TrendGraphPanel() throws Exception {
    }
    
    public void setZp144ReadingData(Zp144ReadingData zp144ReadingData) throws Exception {
        this.zp144ReadingData = zp144ReadingData;
        
        List<String> valueList = BcStringUtil.stringTokenize(zp144ReadingData.trenedValues,",",false,true);
        
        RdmdChartCreator chartCreator = new RdmdChartCreator();
        JFreeChart jFreeChart = chartCreator.createChart(valueList);
        
        chartPanel.setChart(jFreeChart);
        
        // Runs on every call; re-adding the same chartPanel moves it rather than adding a second
        // copy, since a Swing component has only one parent.
        centerPanel.setLayout(new BorderLayout());
        centerPanel.add(chartPanel, BorderLayout.CENTER);
    }
    
}
