/*
 * Label formatter for the graph's x axis. The fragment passed to the constructor is not kept.
 */
package net.synero.fjoceaninfo.realseastate;

import com.github.mikephil.charting.formatter.XAxisValueFormatter;
import com.github.mikephil.charting.utils.ViewPortHandler;

import java.util.Date;

import net.synero.fjoceaninfo.util.DateUtils;

/**
 * The x labels are epoch milliseconds; they are shown as day and hour, e.g. 05日12时.
 */
final class XAxisFormatter implements XAxisValueFormatter {

    XAxisFormatter(RealSeaStateGraphFragment fragment) {
    }

    @Override
    public String getXValue(String original, int index, ViewPortHandler viewPortHandler) {
        // A label that is not a decimal long throws NumberFormatException. The text comes from
        // DateUtils.formatDate in the China locale and the default time zone.
        return DateUtils.formatDate(new Date(Long.parseLong(original)), "dd日HH时");
    }
}
