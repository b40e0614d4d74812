// Stand-in for MPAndroidChart 2.x (com.github.mikephil.charting), which no registry serves; written from the app's callers.
package com.github.mikephil.charting.components;

/** A value axis; the chart scales it to the data. */
public class YAxis extends AxisBase {
}
