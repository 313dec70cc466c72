// Stand-in for the chart library's Chart component, a plain renderer: it paints the stacked bars or stacked
// areas of its DataAdaptor in the row colours, with the data's name as title, column labels, a value scale
// and the row labels as legend.
package com.roguewave.chart.jfc.standard.v2_2;

import com.roguewave.chart.jfc.datamodels.v2_2.DataAdaptor;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Polygon;
import javax.swing.JComponent;

public class Chart extends JComponent {
    private Object type;
    private DataAdaptor data;
    private Color[] rowColors = new Color[0];
    private double scaleIncrement = 0;
    private double chartHeight = 4;
    private double staggerDistance = 0;
    private boolean autoScaling = false;
    private Font scaleFont = new Font("SansSerif", Font.PLAIN, 10);

    /** type is a StackedBarChart or a StackedAreaChart. */
    public Chart(Object type, int style, DataAdaptor data) {
        this.type = type;
        setBackground(Color.white);
        setOpaque(true);
        setData(data);
    }

    public void setData(DataAdaptor data) {
        this.data = data;
        revalidate();
        repaint();
    }

    public void setRowColor(int row, Color color) {
        if (row >= rowColors.length) {
            Color[] c = new Color[row + 1];
            System.arraycopy(rowColors, 0, c, 0, rowColors.length);
            rowColors = c;
        }
        rowColors[row] = color;
        repaint();
    }

    public void setScaleIncrement(double increment) { scaleIncrement = increment; repaint(); }

    /** The length of the chart along its columns, in inches of 80 pixels. */
    public void setChartHeight(double height) { chartHeight = height; revalidate(); }

    /** Over 0, the column labels are staggered on two lines. */
    public void setStaggerDistance(double distance) { staggerDistance = distance; repaint(); }

    public void setScale2DFont(Font font) { scaleFont = font; repaint(); }

    /** On, the scale increment is chosen from the data range instead of the one set. */
    public void setAutoScaling(boolean on) { autoScaling = on; repaint(); }

    /** The largest stacked column total. */
    public double getDataRangeHigh() {
        double high = 0;
        for (int c = 0; data != null && c < data.getColumnCount(); c++) {
            double total = 0;
            for (int r = 0; r < data.getRowCount(); r++)
                total += data.getValue(r, c);
            high = Math.max(high, total);
        }
        return high;
    }

    public Dimension getPreferredSize() {
        return new Dimension(Math.max(500, 180 + (int) (chartHeight * 80)), 400);
    }

    protected void paintComponent(Graphics g) {
        g.setColor(getBackground());
        g.fillRect(0, 0, getWidth(), getHeight());
        if (data == null)
            return;
        g.setFont(scaleFont);
        FontMetrics fm = g.getFontMetrics();
        int columns = data.getColumnCount(), rows = data.getRowCount();
        int left = 50, right = 130, top = 40, bottom = 50;
        int w = getWidth() - left - right, h = getHeight() - top - bottom;
        g.setColor(Color.black);
        g.setFont(scaleFont.deriveFont(Font.BOLD, 14f));
        String title = data.getName() == null ? "" : data.getName();
        g.drawString(title, left + (w - g.getFontMetrics().stringWidth(title)) / 2, 25);
        g.setFont(scaleFont);
        if (w <= 0 || h <= 0)
            return;

        double increment = scaleIncrement;
        double high = getDataRangeHigh();
        if (autoScaling || increment <= 0)
            increment = Math.max(1, Math.pow(10, Math.floor(Math.log10(Math.max(high, 1)))));
        double scaleTop = Math.max(increment, Math.ceil(high / increment) * increment);
        while (scaleTop / increment > 20)
            increment *= 2;
        for (double v = 0; v <= scaleTop + increment / 2; v += increment) {
            int y = top + h - (int) (v / scaleTop * h);
            g.setColor(Color.lightGray);
            g.drawLine(left, y, left + w, y);
            g.setColor(Color.black);
            String s = (v == Math.rint(v)) ? String.valueOf((long) v) : String.valueOf(v);
            g.drawString(s, left - 5 - fm.stringWidth(s), y + fm.getAscent() / 2);
        }
        g.drawLine(left, top, left, top + h);
        g.drawLine(left, top + h, left + w, top + h);
        if (columns == 0)
            return;

        double slot = (double) w / columns;
        boolean area = type instanceof StackedAreaChart;
        double[] below = new double[columns];
        for (int r = 0; r < rows; r++) {
            g.setColor(rowColor(r));
            for (int c = 0; c < columns; c++) {
                double v = data.getValue(r, c);
                int x = left + (int) (c * slot);
                int yBase = top + h - (int) (below[c] / scaleTop * h);
                int yTop = top + h - (int) ((below[c] + v) / scaleTop * h);
                if (!area) {
                    g.fillRect(x + (int) (slot * 0.15), yTop, Math.max(1, (int) (slot * 0.7)), yBase - yTop);
                } else if (c + 1 < columns) {
                    double v2 = data.getValue(r, c + 1);
                    int x2 = left + (int) ((c + 1) * slot);
                    int yBase2 = top + h - (int) (below[c + 1] / scaleTop * h);
                    int yTop2 = top + h - (int) ((below[c + 1] + v2) / scaleTop * h);
                    int xm = x + (int) (slot / 2), xm2 = x2 + (int) (slot / 2);
                    g.fillPolygon(new Polygon(new int[] {xm, xm2, xm2, xm},
                        new int[] {yTop, yTop2, yBase2, yBase}, 4));
                } else if (columns == 1) {
                    g.fillRect(x + (int) (slot * 0.15), yTop, Math.max(1, (int) (slot * 0.7)), yBase - yTop);
                }
            }
            for (int c = 0; c < columns; c++)
                below[c] += data.getValue(r, c);
        }

        g.setColor(Color.black);
        for (int c = 0; c < columns; c++) {
            String label = data.getColumnLabel(c) == null ? "" : data.getColumnLabel(c);
            int x = left + (int) (c * slot + slot / 2) - fm.stringWidth(label) / 2;
            int line = (staggerDistance > 0 && c % 2 == 1) ? 2 : 1;
            g.drawString(label, x, top + h + 5 + line * fm.getHeight());
        }
        for (int r = 0; r < rows; r++) {
            int y = top + 10 + r * (fm.getHeight() + 6);
            g.setColor(rowColor(r));
            g.fillRect(left + w + 15, y, 12, 12);
            g.setColor(Color.black);
            String label = data.getRowLabel(r) == null ? "" : data.getRowLabel(r);
            g.drawString(label, left + w + 32, y + 11);
        }
    }

    private Color rowColor(int row) {
        if (row < rowColors.length && rowColors[row] != null)
            return rowColors[row];
        return Color.gray;
    }
}
