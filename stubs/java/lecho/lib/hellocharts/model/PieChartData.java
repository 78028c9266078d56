// Stand-in for hellocharts (lecho.lib.hellocharts.model.PieChartData): the slices of a pie and how
// it is labelled.
package lecho.lib.hellocharts.model;

import java.util.List;

public class PieChartData {
    private final List<ArcValue> values;
    private boolean hasLabels, hasLabelsOnlyForSelected, hasLabelsOutside, hasCenterCircle;
    private String centerText1, centerText2;

    public PieChartData(List<ArcValue> values) {
        this.values = values;
    }

    public List<ArcValue> getValues() {
        return values;
    }

    public boolean hasLabels() {
        return hasLabels;
    }

    public void setHasLabels(boolean hasLabels) {
        this.hasLabels = hasLabels;
    }

    public boolean hasLabelsOnlyForSelected() {
        return hasLabelsOnlyForSelected;
    }

    public void setHasLabelsOnlyForSelected(boolean hasLabelsOnlyForSelected) {
        this.hasLabelsOnlyForSelected = hasLabelsOnlyForSelected;
    }

    public boolean hasLabelsOutside() {
        return hasLabelsOutside;
    }

    public void setHasLabelsOutside(boolean hasLabelsOutside) {
        this.hasLabelsOutside = hasLabelsOutside;
    }

    public boolean hasCenterCircle() {
        return hasCenterCircle;
    }

    public void setHasCenterCircle(boolean hasCenterCircle) {
        this.hasCenterCircle = hasCenterCircle;
    }

    public String getCenterText1() {
        return centerText1;
    }

    public void setCenterText1(String centerText1) {
        this.centerText1 = centerText1;
    }

    public String getCenterText2() {
        return centerText2;
    }

    public void setCenterText2(String centerText2) {
        this.centerText2 = centerText2;
    }
}
