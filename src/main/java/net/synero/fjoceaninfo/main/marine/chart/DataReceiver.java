/*
 * Lets a caller push loaded data into a chart list fragment as a plain Object, which each
 * implementer casts.
 */
package net.synero.fjoceaninfo.main.marine.chart;

public interface DataReceiver
{
    void setData(Object object);
}
