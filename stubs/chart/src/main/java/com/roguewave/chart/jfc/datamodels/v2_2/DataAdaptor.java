// Stand-in for the chart library's DataAdaptor: a table of values (rows x columns) with a name and labels.
package com.roguewave.chart.jfc.datamodels.v2_2;

public class DataAdaptor {
    private String name = "";
    private String[] rowLabels;
    private String[] columnLabels;
    private double[][] values;

    public DataAdaptor(int rows, int columns) {
        rowLabels = new String[rows];
        columnLabels = new String[columns];
        values = new double[rows][columns];
    }

    public void setName(String name) { this.name = name; }

    public String getName() { return name; }

    public void setRowLabel(String label, int row) { rowLabels[row] = label; }

    public String getRowLabel(int row) { return rowLabels[row]; }

    public void setColumnLabel(String label, int column) { columnLabels[column] = label; }

    public String getColumnLabel(int column) { return columnLabels[column]; }

    public void setValue(double value, int row, int column) { values[row][column] = value; }

    public double getValue(int row, int column) { return values[row][column]; }

    public int getRowCount() { return rowLabels.length; }

    public int getColumnCount() { return columnLabels.length; }
}
