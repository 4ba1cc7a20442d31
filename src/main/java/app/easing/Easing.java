package app.easing;

/**
 * An easing equation that maps elapsed time to an interpolated value.
 */
public interface Easing
{
    /**
     * @param t Animation elapsed time
     * @param b Animation initial value
     * @param c Animation change in value
     * @param d Animation duration
     */
    public double ease(final double t, final double b, final double c, final double d);
}
