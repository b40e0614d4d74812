// Stand-in for MPAndroidChart 2.x (com.github.mikephil.charting), which no registry serves; written from the app's callers.
package com.github.mikephil.charting.components;

/** The series legend: a coloured form and the label of each series. */
public class Legend {

    public enum LegendForm {
        SQUARE, CIRCLE, LINE
    }

    public enum LegendPosition {
        ABOVE_CHART_LEFT, ABOVE_CHART_RIGHT, BELOW_CHART_LEFT, BELOW_CHART_RIGHT
    }

    private LegendForm form = LegendForm.SQUARE;
    private LegendPosition position = LegendPosition.BELOW_CHART_LEFT;

    public void setForm(LegendForm form) {
        this.form = form;
    }

    public LegendForm getForm() {
        return form;
    }

    public void setPosition(LegendPosition position) {
        this.position = position;
    }

    public LegendPosition getPosition() {
        return position;
    }
}
