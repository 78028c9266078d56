// Stand-in for hellocharts (lecho.lib.hellocharts.view.PieChartView): draws its PieChartData as a
// pie, one slice per value in proportion to the total, clockwise from the top. Labels show each
// value, on the slice or outside the pie; "only for selected" shows the label of the slice last
// touched. A centre circle holds the two centre texts.
package lecho.lib.hellocharts.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import lecho.lib.hellocharts.model.ArcValue;
import lecho.lib.hellocharts.model.PieChartData;

public class PieChartView extends View {
    private PieChartData data;
    private int selected = -1;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float density;

    public PieChartView(Context context) {
        this(context, null);
    }

    public PieChartView(Context context, AttributeSet attrs) {
        super(context, attrs);
        density = context.getResources().getDisplayMetrics().density;
    }

    public void setPieChartData(PieChartData data) {
        this.data = data;
        selected = -1;
        invalidate();
    }

    private float total() {
        float total = 0;
        for (ArcValue value : data.getValues()) {
            total += value.getValue();
        }
        return total;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (data == null || total() <= 0) {
            return;
        }
        float textSize = 14 * density;
        float cx = getWidth() / 2f, cy = getHeight() / 2f;
        float radius = Math.min(getWidth(), getHeight()) / 2f - (data.hasLabelsOutside() ? 2.5f * textSize : 0);
        RectF oval = new RectF(cx - radius, cy - radius, cx + radius, cy + radius);
        float total = total(), start = -90;
        paint.setTextSize(textSize);
        paint.setTextAlign(Paint.Align.CENTER);
        for (int i = 0; i < data.getValues().size(); i++) {
            ArcValue value = data.getValues().get(i);
            float sweep = 360 * value.getValue() / total;
            paint.setColor(value.getColor());
            canvas.drawArc(oval, start, sweep, true, paint);
            if (data.hasLabels() && (!data.hasLabelsOnlyForSelected() || i == selected)) {
                double middle = Math.toRadians(start + sweep / 2);
                float at = data.hasLabelsOutside() ? radius + 1.2f * textSize : radius * (data.hasCenterCircle() ? 0.8f : 0.6f);
                paint.setColor(data.hasLabelsOutside() ? Color.DKGRAY : Color.WHITE);
                canvas.drawText(label(value.getValue()), cx + (float) Math.cos(middle) * at,
                        cy + (float) Math.sin(middle) * at + textSize / 3, paint);
            }
            start += sweep;
        }
        if (data.hasCenterCircle()) {
            paint.setColor(Color.WHITE);
            canvas.drawCircle(cx, cy, radius * 0.6f, paint);
            paint.setColor(Color.DKGRAY);
            if (data.getCenterText1() != null) {
                canvas.drawText(data.getCenterText1(), cx, cy, paint);
            }
            if (data.getCenterText2() != null) {
                canvas.drawText(data.getCenterText2(), cx, cy + 1.2f * textSize, paint);
            }
        }
    }

    private static String label(float value) {
        return value == (int) value ? String.valueOf((int) value) : String.format("%.1f", value);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (data == null || !data.hasLabelsOnlyForSelected() || event.getAction() != MotionEvent.ACTION_DOWN || total() <= 0) {
            return false;
        }
        // The touched angle, clockwise from the top, picks the slice.
        double angle = (Math.toDegrees(Math.atan2(event.getY() - getHeight() / 2f, event.getX() - getWidth() / 2f)) + 450) % 360;
        float total = total(), end = 0;
        for (int i = 0; i < data.getValues().size(); i++) {
            end += 360 * data.getValues().get(i).getValue() / total;
            if (angle < end) {
                selected = i;
                break;
            }
        }
        invalidate();
        return true;
    }
}
