package app.easing;

/**
 * Cubic ease-out: fast at the start, decelerating towards the end.
 */
public class EaseOutCubic implements Easing
{
    @Override
    public double ease(double t, double b, double c, double d)
    {
        // Example: t = d/2 gives c*(1 - 0.125) + b, so 87.5% of c.
        return c * ((t = t / d - 1) * t * t + 1) + b;
    }
}
