// Stand-in for ConstraintLayout core's Interpolator (added after the served constraintlayout-core 1.0.0): an easing
// curve from a fraction to a progress.
package androidx.constraintlayout.core.state;

public interface Interpolator {
    float getInterpolation(float v);
}
