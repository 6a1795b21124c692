/* Stand-in for SegmentedBarView (not served by the registry): draws its segments side by side, each as wide as its range. */
package mobi.gspd.segmentedbarview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * Fills each segment as a plain coloured rectangle; unlike the library, this stub draws no segment
 * text or value sign.
 */
public class SegmentedBarView extends View {
    private final Paint paint = new Paint();
    private List<Segment> segments = new ArrayList<>();

    public SegmentedBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setSegments(List<Segment> segments) {
        this.segments = segments;
        invalidate();
    }

    public List<Segment> getSegments() {
        return segments;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (segments.isEmpty()) return;
        int min = segments.get(0).minValue;
        float span = (float) (segments.get(segments.size() - 1).maxValue - min);
        for (Segment segment : segments) {
            paint.setColor(segment.color);
            canvas.drawRect(getWidth() * (segment.minValue - min) / span, 0, getWidth() * (segment.maxValue - min) / span, getHeight(), paint);
        }
    }
}
