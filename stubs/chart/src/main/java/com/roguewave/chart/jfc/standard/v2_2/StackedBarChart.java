// Stand-in for the chart library's stacked bar chart type: Chart paints each column as a bar of stacked rows.
package com.roguewave.chart.jfc.standard.v2_2;

public class StackedBarChart {
}
