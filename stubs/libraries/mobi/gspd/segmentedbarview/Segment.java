/* Stand-in for SegmentedBarView's Segment (not served by the registry): a range and its colour. */
package mobi.gspd.segmentedbarview;

public class Segment {
    final int minValue;
    final int maxValue;
    final int color;

    public Segment(int minValue, int maxValue, int color) {
        this.minValue = minValue;
        this.maxValue = maxValue;
        this.color = color;
    }
}
