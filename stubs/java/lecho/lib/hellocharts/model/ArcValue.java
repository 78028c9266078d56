// Stand-in for hellocharts (lecho.lib.hellocharts.model.ArcValue): one slice of a pie. The served
// hellocharts has no ArcValue, so the pie chart classes the code uses stand in here.
package lecho.lib.hellocharts.model;

public class ArcValue {
    private final float value;
    private final int color;

    public ArcValue(float value, int color) {
        this.value = value;
        this.color = color;
    }

    public float getValue() {
        return value;
    }

    public int getColor() {
        return color;
    }
}
