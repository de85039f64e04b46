/*
 * Describes a shape outline as four corner treatments, four corner sizes and four edge treatments,
 * and builds that description from Android theme attributes. createFromAttributes reads the
 * shapeAppearance and overlay style ids from a view's attributes and passes them to
 * createFromStyle. createFromStyle resolves each corner's family and size with fallbacks and fills
 * a ShapeAppearanceBuilder. build() copies the builder's twelve references into a model.
 * withCornerSize goes back through a builder to make uniform absolute sizes, and isRoundRect tests
 * a model against given bounds.
 */
package com.ixvonix.lib;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.ContextThemeWrapper;

import androidx.annotation.AttrRes;
import androidx.annotation.NonNull;
import androidx.annotation.RestrictTo;
import androidx.annotation.StyleRes;

import com.google.android.material.R;

/**
 * Model class that holds the four corner treatments, the four corner sizes and the four
 * {@code EdgeTreatment}s that determine the appearance of a shape.
 */
public final class ShapeAppearanceModel {

  /** Builder for creating new ShapeAppearance instances. */
  public static final class ShapeAppearanceBuilder {

    /**
     * Returns the corner size in pixels if the corner treatment is {@link RoundedCornerTreatment} or
     * {@link CutCornerTreatment}, otherwise -1.
     */
    public static float getCornerTreatmentSize(PrefsManager cornerTreatment) {
      // instanceof is false for null and for any other PrefsManager, so those cases return the -1
      // sentinel that createFromStyle compares against.
      if (cornerTreatment instanceof RoundedCornerTreatment) {
        return ((RoundedCornerTreatment) cornerTreatment).size;
      } else if (cornerTreatment instanceof CutCornerTreatment) {
        return ((CutCornerTreatment) cornerTreatment).size;
      }
      return -1;
    }

    /**
     * The builder's defaults use the same classes and sizes as the no-argument
     * ShapeAppearanceModel constructor: rounded treatments, zero absolute sizes and plain
     * EdgeTreatment edges.
     */
    @NonNull
    public PrefsManager topLeftCorner = new RoundedCornerTreatment();
    @NonNull
    public PrefsManager topRightCorner = new RoundedCornerTreatment();
    @NonNull
    public PrefsManager bottomRightCorner = new RoundedCornerTreatment();
    @NonNull
    public PrefsManager bottomLeftCorner = new RoundedCornerTreatment();
    @NonNull
    public CornerSize topLeftCornerSize = new AbsoluteCornerSize(0);
    @NonNull
    public CornerSize topRightCornerSize = new AbsoluteCornerSize(0);
    @NonNull
    public CornerSize bottomRightCornerSize = new AbsoluteCornerSize(0);
    @NonNull
    public CornerSize bottomLeftCornerSize = new AbsoluteCornerSize(0);
    @NonNull
    public EdgeTreatment topEdge = new EdgeTreatment();
    @NonNull
    public EdgeTreatment rightEdge = new EdgeTreatment();
    @NonNull
    public EdgeTreatment bottomEdge = new EdgeTreatment();
    @NonNull
    public EdgeTreatment leftEdge = new EdgeTreatment();

    public ShapeAppearanceBuilder() {
    }

    /**
     * Copies references only, so the builder and the source model share their treatment, size and
     * edge objects. Reassigning a builder field later does not touch the source model.
     */
    public ShapeAppearanceBuilder(@NonNull ShapeAppearanceModel shapeAppearanceModel) {
      this.topLeftCorner = shapeAppearanceModel.topLeftCorner;
      this.topRightCorner = shapeAppearanceModel.topRightCorner;
      this.bottomRightCorner = shapeAppearanceModel.bottomRightCorner;
      this.bottomLeftCorner = shapeAppearanceModel.bottomLeftCorner;
      this.topLeftCornerSize = shapeAppearanceModel.topLeftCornerSize;
      this.topRightCornerSize = shapeAppearanceModel.topRightCornerSize;
      this.bottomRightCornerSize = shapeAppearanceModel.bottomRightCornerSize;
      this.bottomLeftCornerSize = shapeAppearanceModel.bottomLeftCornerSize;
      this.topEdge = shapeAppearanceModel.topEdge;
      this.rightEdge = shapeAppearanceModel.rightEdge;
      this.bottomEdge = shapeAppearanceModel.bottomEdge;
      this.leftEdge = shapeAppearanceModel.leftEdge;
    }

    @NonNull
    public final ShapeAppearanceModel build() {
      // Each call makes a new model from the builder's current fields, so the builder can be
      // changed and built again.
      return new ShapeAppearanceModel(this);
    }
  }

  @NonNull
  public PrefsManager topLeftCorner;
  @NonNull
  public PrefsManager topRightCorner;
  @NonNull
  public PrefsManager bottomRightCorner;
  @NonNull
  public PrefsManager bottomLeftCorner;
  @NonNull
  public CornerSize topLeftCornerSize;
  @NonNull
  public CornerSize topRightCornerSize;
  @NonNull
  public CornerSize bottomRightCornerSize;
  @NonNull
  public CornerSize bottomLeftCornerSize;
  @NonNull
  public EdgeTreatment topEdge;
  @NonNull
  public EdgeTreatment rightEdge;
  @NonNull
  public EdgeTreatment bottomEdge;
  @NonNull
  public EdgeTreatment leftEdge;

  /**
   * Create a ShapeAppearance from a theme style and an optional overlay style. If an overlay style
   * is given, the theme style is applied as a theme and the overlay style is read on top of it.
   *
   * @param context The context to find theme attributes and the app theme.
   * @param themeStyleId A styleId to apply as a ShapeAppearance theme.
   * @param otherStyleId A styleId to apply after the theme.
   * @param defaultCornerSize The default corner size if none is specified.
   * @return the ShapeAppearanceBuilder.
   * @see #createFromAttributes(Context, AttributeSet, int, int)
   */
  @NonNull
  public static ShapeAppearanceBuilder createFromStyle(
      Context context,
      @StyleRes int themeStyleId,
      @StyleRes int otherStyleId,
      @NonNull AbsoluteCornerSize defaultCornerSize) {
    // With an overlay, the base style becomes the theme of a wrapping context and the overlay is
    // the style that gets read, so values the overlay leaves out can come from the base style
    // through the theme. With overlay 0 the base style is read directly.
    if (otherStyleId != 0) {
      context = new ContextThemeWrapper(context, themeStyleId);
      themeStyleId = otherStyleId;
    }

    TypedArray a = context.obtainStyledAttributes(themeStyleId, R.styleable.ShapeAppearance);
    int cornerFamily;
    int cornerFamilyTopLeft;
    int cornerFamilyTopRight;
    int cornerFamilyBottomRight;
    int cornerFamilyBottomLeft;

    CornerSize cornerSize;
    CornerSize cornerSizeTopLeft;
    CornerSize cornerSizeTopRight;
    CornerSize cornerSizeBottomRight;
    CornerSize cornerSizeBottomLeft;

    try {
      // Family falls back from each corner's own attribute to cornerFamily, then to 0. For
      // example, cornerFamily 1 with only cornerFamilyTopLeft 0 gives top-left 0 and the other
      // three corners 1.
      cornerFamily = a.getInt(R.styleable.ShapeAppearance_cornerFamily, 0);
      cornerFamilyTopLeft = a.getInt(R.styleable.ShapeAppearance_cornerFamilyTopLeft, cornerFamily);
      cornerFamilyTopRight =
          a.getInt(R.styleable.ShapeAppearance_cornerFamilyTopRight, cornerFamily);
      cornerFamilyBottomRight =
          a.getInt(R.styleable.ShapeAppearance_cornerFamilyBottomRight, cornerFamily);
      cornerFamilyBottomLeft =
          a.getInt(R.styleable.ShapeAppearance_cornerFamilyBottomLeft, cornerFamily);
      // Sizes cascade the same way: a corner's own size, else cornerSize, else defaultCornerSize.
      // getCornerSize returns the fallback object itself, so corners that fall back share one
      // CornerSize instance.
      cornerSize = getCornerSize(a, R.styleable.ShapeAppearance_cornerSize, defaultCornerSize);
      cornerSizeTopLeft =
          getCornerSize(
              a, R.styleable.ShapeAppearance_cornerSizeTopLeft, cornerSize);
      cornerSizeTopRight =
          getCornerSize(
              a, R.styleable.ShapeAppearance_cornerSizeTopRight, cornerSize);
      cornerSizeBottomRight =
          getCornerSize(
              a,
              R.styleable.ShapeAppearance_cornerSizeBottomRight,
              cornerSize);
      cornerSizeBottomLeft =
          getCornerSize(
              a,
              R.styleable.ShapeAppearance_cornerSizeBottomLeft,
              cornerSize);
    } finally {
      // Recycling in finally releases the TypedArray even if a read throws; every value needed has
      // been copied out by this point.
      a.recycle();
    }

    // A corner treatment that carries its own size sets that size first; the attribute size then wins.
    ShapeAppearanceBuilder builder = new ShapeAppearanceBuilder();
    builder.topLeftCorner = CornerTreatments.fromFamily(cornerFamilyTopLeft);
    float topLeftTreatmentSize = ShapeAppearanceBuilder.getCornerTreatmentSize(builder.topLeftCorner);
    if (topLeftTreatmentSize != -1) {
      builder.topLeftCornerSize = new AbsoluteCornerSize(topLeftTreatmentSize);
    }
    builder.topLeftCornerSize = cornerSizeTopLeft;
    builder.topRightCorner = CornerTreatments.fromFamily(cornerFamilyTopRight);
    float topRightTreatmentSize = ShapeAppearanceBuilder.getCornerTreatmentSize(builder.topRightCorner);
    if (topRightTreatmentSize != -1) {
      builder.topRightCornerSize = new AbsoluteCornerSize(topRightTreatmentSize);
    }
    builder.topRightCornerSize = cornerSizeTopRight;
    builder.bottomRightCorner = CornerTreatments.fromFamily(cornerFamilyBottomRight);
    float bottomRightTreatmentSize = ShapeAppearanceBuilder.getCornerTreatmentSize(builder.bottomRightCorner);
    if (bottomRightTreatmentSize != -1) {
      builder.bottomRightCornerSize = new AbsoluteCornerSize(bottomRightTreatmentSize);
    }
    builder.bottomRightCornerSize = cornerSizeBottomRight;
    builder.bottomLeftCorner = CornerTreatments.fromFamily(cornerFamilyBottomLeft);
    float bottomLeftTreatmentSize = ShapeAppearanceBuilder.getCornerTreatmentSize(builder.bottomLeftCorner);
    if (bottomLeftTreatmentSize != -1) {
      builder.bottomLeftCornerSize = new AbsoluteCornerSize(bottomLeftTreatmentSize);
    }
    builder.bottomLeftCornerSize = cornerSizeBottomLeft;
    // A builder rather than a model is returned, so callers can adjust fields before calling
    // build().
    return builder;
  }

  @NonNull
  public static ShapeAppearanceBuilder createFromAttributes(
      @NonNull Context context, AttributeSet attrs, @AttrRes int defStyleAttr, @StyleRes int defStyleRes) {
    // Zero is the size used when neither the style nor any per-corner attribute gives one.
    AbsoluteCornerSize cornerSize = new AbsoluteCornerSize(0);
    // Get the theme ShapeAppearance values, and ShapeAppearanceOverlay (if any).
    TypedArray typedArray =
        context.obtainStyledAttributes(
            attrs, R.styleable.MaterialShape, defStyleAttr, defStyleRes);
    // Both ids default to 0; an overlay id of 0 makes createFromStyle read the base style without
    // wrapping the context.
    int shapeAppearanceResourceId =
        typedArray.getResourceId(R.styleable.MaterialShape_shapeAppearance, 0);
    int shapeAppearanceOverlayResourceId =
        typedArray.getResourceId(R.styleable.MaterialShape_shapeAppearanceOverlay, 0);
    // Recycled before createFromStyle, which opens and recycles its own TypedArray.
    typedArray.recycle();
    return createFromStyle(
        context, shapeAppearanceResourceId, shapeAppearanceOverlayResourceId, cornerSize);
  }

  /**
   * Extracts a CornerSize from the given corner size attr.
   *
   * <p>A dimension gives an absolute corner size and a fraction gives a relative one. If the attr
   * has not been set or has another type, it returns defaultValue.
   *
   * @see #createFromAttributes(Context, AttributeSet, int, int)
   */
  @NonNull
  public static CornerSize getCornerSize(
          TypedArray array, int index, @NonNull CornerSize defaultValue) {
    // peekValue gives null when the index has no value, so an unset attribute falls back before
    // any type check.
    TypedValue value = array.peekValue(index);
    if (value == null) {
      return defaultValue;
    }

    // Dimensions become whole pixels through the display metrics; for example, 8dp on a screen
    // with density 2.0 gives AbsoluteCornerSize(16).
    if (value.type == TypedValue.TYPE_DIMENSION) {
      return new AbsoluteCornerSize(
          TypedValue.complexToDimensionPixelSize(value.data, array.getResources().getDisplayMetrics()));
    } else if (value.type == TypedValue.TYPE_FRACTION) {
      // Base and parent base are both 1, so the fraction stays as written; for example, 50% gives
      // RelativeCornerSize(0.5).
      return new RelativeCornerSize(value.getFraction(1.0f, 1.0f));
    }
    // Any other type, such as a plain integer, also yields defaultValue.
    return defaultValue;
  }

  /**
   * Creates new default objects for every field, so models constructed separately share none of
   * them.
   */
  public ShapeAppearanceModel() {
    topLeftCorner = new RoundedCornerTreatment();
    topRightCorner = new RoundedCornerTreatment();
    bottomRightCorner = new RoundedCornerTreatment();
    bottomLeftCorner = new RoundedCornerTreatment();
    topLeftCornerSize = new AbsoluteCornerSize(0);
    topRightCornerSize = new AbsoluteCornerSize(0);
    bottomRightCornerSize = new AbsoluteCornerSize(0);
    bottomLeftCornerSize = new AbsoluteCornerSize(0);
    topEdge = new EdgeTreatment();
    rightEdge = new EdgeTreatment();
    bottomEdge = new EdgeTreatment();
    leftEdge = new EdgeTreatment();
  }

  /**
   * Takes the builder's references as they are at this call. Reassigning builder fields afterwards
   * leaves this model unchanged, though the objects themselves stay shared.
   */
  public ShapeAppearanceModel(@NonNull ShapeAppearanceBuilder builder) {
    topLeftCorner = builder.topLeftCorner;
    topRightCorner = builder.topRightCorner;
    bottomRightCorner = builder.bottomRightCorner;
    bottomLeftCorner = builder.bottomLeftCorner;
    topLeftCornerSize = builder.topLeftCornerSize;
    topRightCornerSize = builder.topRightCornerSize;
    bottomRightCornerSize = builder.bottomRightCornerSize;
    bottomLeftCornerSize = builder.bottomLeftCornerSize;
    topEdge = builder.topEdge;
    rightEdge = builder.rightEdge;
    bottomEdge = builder.bottomEdge;
    leftEdge = builder.leftEdge;
  }

  /**
   * Returns true if each corner is an equally sized rounded corner and all edges are plain
   * {@code EdgeTreatment}s.
   */
  @RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
  public final boolean isRoundRect(@NonNull RectF bounds) {
    // Edges must be exactly EdgeTreatment; an instance of a subclass fails this check.
    boolean hasEqualAndStraightEdges =
        leftEdge.getClass().equals(EdgeTreatment.class)
            && rightEdge.getClass().equals(EdgeTreatment.class)
            && topEdge.getClass().equals(EdgeTreatment.class)
            && bottomEdge.getClass().equals(EdgeTreatment.class);

    // Every size is resolved against the same bounds and compared with exact float ==, so the test
    // is on resolved values, not on the CornerSize objects or their types.
    float topLeftCornerSize = this.topLeftCornerSize.getCornerSize(bounds);

    boolean hasEqualSizedCorners =
        topRightCornerSize.getCornerSize(bounds) == topLeftCornerSize
            && bottomLeftCornerSize.getCornerSize(bounds) == topLeftCornerSize
            && bottomRightCornerSize.getCornerSize(bounds) == topLeftCornerSize;

    // Corners use instanceof, so subclasses of RoundedCornerTreatment pass here, unlike the exact
    // class test on edges.
    boolean hasRoundedCorners =
        topLeftCorner instanceof RoundedCornerTreatment
            && topRightCorner instanceof RoundedCornerTreatment
            && bottomRightCorner instanceof RoundedCornerTreatment
            && bottomLeftCorner instanceof RoundedCornerTreatment;

    return hasEqualAndStraightEdges
            && hasEqualSizedCorners
            && hasRoundedCorners;
  }

  /** Returns a ShapeAppearanceModel with all corner sizes set to the same absolute value. */
  @NonNull
  public final ShapeAppearanceModel withCornerSize(float size) {
    // Starting from a copy keeps the corner treatments and edges. Each corner then gets its own
    // new AbsoluteCornerSize, and this model is left as it was.
    ShapeAppearanceBuilder builder = new ShapeAppearanceModel.ShapeAppearanceBuilder(this);
    builder.topLeftCornerSize = new AbsoluteCornerSize(size);
    builder.topRightCornerSize = new AbsoluteCornerSize(size);
    builder.bottomRightCornerSize = new AbsoluteCornerSize(size);
    builder.bottomLeftCornerSize = new AbsoluteCornerSize(size);
    return new ShapeAppearanceModel(builder);
  }
}
