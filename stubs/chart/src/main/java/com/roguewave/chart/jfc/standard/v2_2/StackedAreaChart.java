// Stand-in for the chart library's stacked area chart type: Chart paints each row as an area stacked on those below.
package com.roguewave.chart.jfc.standard.v2_2;

public class StackedAreaChart {
}
