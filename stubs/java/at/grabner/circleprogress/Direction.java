// Stand-in for at.grabner.circleprogress.Direction (library CircleProgressView, not served).
package at.grabner.circleprogress;

/** Which way the arc grows: clockwise or counter-clockwise. */
public enum Direction {
    CW, CCW
}
