// Stand-in for at.grabner.circleprogress.TextMode (library CircleProgressView, not served).
package at.grabner.circleprogress;

/** What the view writes in its middle: the percent of maxValue or the value itself. */
public enum TextMode {
    PERCENT, VALUE
}
