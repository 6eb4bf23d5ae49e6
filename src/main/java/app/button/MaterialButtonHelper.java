/*
 * Builds and updates the layered background of a MaterialButton: a transparent surface shape under
 * a tinted, stroked shape, wrapped in insets and a ripple. updateBackground creates the drawable
 * tree and stores it in layerBackground. getLayer and getTopLayer then pull the individual shapes
 * back out of that tree, so they return null until updateBackground has run. updateShape,
 * updateInsets and updateTintColors either rebuild the tree or push new values into the existing
 * layers, and the tree's structure depends on whether the device runs API 21 or later.
 */
package app.button;

import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.InsetDrawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.RippleDrawable;
import android.os.Build;

import androidx.core.graphics.drawable.DrawableCompat;
import androidx.core.view.ViewCompat;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.color.MaterialColors;
import com.google.android.material.ripple.RippleDrawableCompat;
import com.google.android.material.ripple.RippleUtils;
import com.google.android.material.shape.MaterialShapeDrawable;
import com.google.android.material.shape.ShapeAppearanceModel;
import com.google.android.material.shape.Shapeable;

import fr.selrerex.jallalor.R;

public final class MaterialButtonHelper {
    /**
     * Selects the platform RippleDrawable tree; below API 21 a plain LayerDrawable with a
     * RippleDrawableCompat layer is used instead.
     */
    public static final boolean isLollipop = Build.VERSION.SDK_INT >= 21;

    /**
     * On API 21 and 22, updateShape rebuilds the whole background instead of reshaping the
     * existing layers.
     */
    public static final boolean isApi21Only = Build.VERSION.SDK_INT >= 21 && Build.VERSION.SDK_INT <= 22;

    public final MaterialButton button;
    public ShapeAppearanceModel shapeAppearance;

    public int insetBottom;
    public int insetTop;
    public int insetLeft;
    public int insetRight;

    public int strokeWidth;
    public int cornerRadiusExtra;

    public ColorStateList strokeColor;
    public ColorStateList backgroundTint;
    public PorterDuff.Mode backgroundTintMode;
    public ColorStateList rippleColor;

    public int elevation;

    public Drawable rippleMask;

    /**
     * Root of the drawable tree built by updateBackground: the RippleDrawable itself on API 21+,
     * otherwise the LayerDrawable inside the InsetDrawable.
     */
    public LayerDrawable layerBackground;

    // when set, shape and inset changes don't rebuild the background
    public boolean suppressUpdate = false;

    public boolean lazyUpdate = false;

    // fills the background layer with colorSurface instead of leaving it transparent
    public boolean useSurfaceFill = false;

    public boolean enabledBackground = true;

    public boolean toggled;

    public MaterialButtonHelper(MaterialButton button, ShapeAppearanceModel shapeAppearance) {
        this.button = button;
        this.shapeAppearance = shapeAppearance;
    }

    /**
     * @return TopLayer of the layerBackground drawable.
     */
    public final Shapeable getTopLayer() {
        LayerDrawable layers = this.layerBackground;
        if (layers != null && layers.getNumberOfLayers() > 1) {
            // On API 21+ the ripple has the inset content at index 0 and the mask at 1; below 21
            // the mask is the third layer. Either way this returns rippleMask when the tree came
            // from updateBackground.
            return this.layerBackground.getNumberOfLayers() > 2 ? (Shapeable) this.layerBackground.getDrawable(2) : (Shapeable) this.layerBackground.getDrawable(1);
        } else {
            return null;
        }
    }

    /**
     * @param backgroundLayer false = FrontLayer, true = BackgroundLayer
     * @return FrontLayer or BackgroundLayer of the layerBackground drawable, depending on the <code>backgroundLayer</code> boolean input.
     */
    public final MaterialShapeDrawable getLayer(boolean backgroundLayer) {
        LayerDrawable layers = this.layerBackground;
        if (layers != null && layers.getNumberOfLayers() > 0) {
            // On API 21+ the shapes sit inside ripple layer 0, an InsetDrawable around a
            // LayerDrawable. Index 0 is the surface shape and 1 the tinted background, so true
            // picks the surface and false the stroked front shape.
            return isLollipop ? (MaterialShapeDrawable) ((LayerDrawable) ((InsetDrawable) this.layerBackground.getDrawable(0)).getDrawable()).getDrawable(!backgroundLayer ? 1 : 0) : (MaterialShapeDrawable) this.layerBackground.getDrawable(!backgroundLayer ? 1 : 0);
        } else {
            return null;
        }
    }

    /**
     * @param shape Updates the given <code>shape</code> to the <code>MaterialButton</code>.
     */
    public final void updateShape(ShapeAppearanceModel shape) {
        this.shapeAppearance = shape;
        if (isApi21Only && !this.suppressUpdate) {
            MaterialButton view = this.button;
            int paddingStart = ViewCompat.getPaddingStart(view);
            int paddingTop = this.button.getPaddingTop();
            int paddingEnd = ViewCompat.getPaddingEnd(this.button);
            int paddingBottom = this.button.getPaddingBottom();
            // setBackground can replace the view's padding with the drawable's, so padding is read
            // before the rebuild and put back after.
            this.updateBackground();
            ViewCompat.setPaddingRelative(this.button, paddingStart, paddingTop, paddingEnd, paddingBottom);
        } else {
            // Without a rebuild, the new model is set on the front, surface and mask shapes so all
            // three keep the same outline.
            if (this.getLayer(false) != null) {
                this.getLayer(false).setShapeAppearanceModel(shape);
            }

            if (this.getLayer(true) != null) {
                this.getLayer(true).setShapeAppearanceModel(shape);
            }

            if (this.getTopLayer() != null) {
                this.getTopLayer().setShapeAppearanceModel(shape);
            }
        }

    }

    public final void updateInsets(int top, int bottom) {
        MaterialButton view = this.button;
        int paddingStart = ViewCompat.getPaddingStart(view);
        int paddingTop = this.button.getPaddingTop();
        int paddingEnd = ViewCompat.getPaddingEnd(this.button);
        int paddingBottom = this.button.getPaddingBottom();
        int oldTop = this.insetTop;
        int oldBottom = this.insetBottom;
        this.insetBottom = bottom;
        this.insetTop = top;
        if (!this.suppressUpdate) {
            this.updateBackground();
        }

        // Padding moves by the inset change: with paddingTop 12, old insetTop 6 and new top 10,
        // top padding becomes 16. This runs even when suppressUpdate skips the rebuild.
        ViewCompat.setPaddingRelative(this.button, paddingStart, paddingTop + top - oldTop, paddingEnd, paddingBottom + bottom - oldBottom);
    }

    public final void updateBackground() {

        // Front shape: takes the background tint and tint mode, and its elevation overlay is set
        // up from the button's context.
        MaterialShapeDrawable background = new MaterialShapeDrawable(this.shapeAppearance);
        background.initializeElevationOverlay(this.button.getContext());
        DrawableCompat.setTintList(background, this.backgroundTint);
        if (this.backgroundTintMode != null) {
            DrawableCompat.setTintMode(background, this.backgroundTintMode);
        }

        float width = (float) this.strokeWidth;
        ColorStateList color = this.strokeColor;
        // The stroke width takes strokeWidth and the stroke color takes strokeColor. updateTintColors
        // copies this same mapping and must stay in step.
        background.setStroke(width, color);

        MaterialShapeDrawable surface = new MaterialShapeDrawable(this.shapeAppearance);
        // Tint 0 is transparent. The surface only shows a color through its stroke.
        surface.setTint(0);
        width = (float) this.strokeWidth;
        // The surface stroke is drawn in colorSurface when useSurfaceFill is set, otherwise in
        // transparent.
        int surfaceColor = this.useSurfaceFill ? MaterialColors.getColor(this.button, R.attr.colorSurface) : 0;
        ColorStateList surfaceColors = ColorStateList.valueOf(surfaceColor);
        surface.setStroke(width, surfaceColors);

        Drawable result;
        if (isLollipop) {
            this.rippleMask = new MaterialShapeDrawable(this.shapeAppearance);
            DrawableCompat.setTint(this.rippleMask, Color.WHITE);
            // The surface is layered first so the tinted front shape draws over it; the rippleMask
            // limits the ripple to the same outline.
            RippleDrawable ripple = new RippleDrawable(RippleUtils.sanitizeRippleDrawableColor(this.rippleColor), new InsetDrawable(new LayerDrawable(new Drawable[]{surface, background}), this.insetLeft, this.insetTop, this.insetRight, this.insetBottom), this.rippleMask);
            result = ripple;
            this.layerBackground = ripple;
        } else {
            this.rippleMask = new RippleDrawableCompat(this.shapeAppearance);
            DrawableCompat.setTintList(this.rippleMask, RippleUtils.sanitizeRippleDrawableColor(this.rippleColor));
            // Without the platform ripple, the compat ripple is a third layer over the two shapes,
            // and the insets wrap the whole stack.
            this.layerBackground = new LayerDrawable(new Drawable[]{surface, background, this.rippleMask});
            result = new InsetDrawable(this.layerBackground, this.insetLeft, this.insetTop, this.insetRight, this.insetBottom);
        }

        this.button.setBackground(result);
        // getLayer reads from the freshly stored layerBackground, so the new front shape gets the
        // elevation and the button's current drawable state right away.
        MaterialShapeDrawable frontLayer = this.getLayer(false);
        if (frontLayer != null) {
            frontLayer.setElevation(this.elevation);
            frontLayer.setState(this.button.getDrawableState());
        }

    }

    public final void updateTintColors() {
        MaterialShapeDrawable frontLayer = this.getLayer(false);
        MaterialShapeDrawable backLayer = this.getLayer(true);
        // Only restrokes existing layers, using the same stroke rules as updateBackground; nothing
        // happens before a background exists.
        if (frontLayer != null) {
            float width = (float) this.strokeWidth;
            ColorStateList color = this.strokeColor;
            frontLayer.setStroke(width, color);

            if (backLayer != null) {
                width = (float) this.strokeWidth;
                int surfaceColor = this.useSurfaceFill ? MaterialColors.getColor(this.button, R.attr.colorSurface) : 0;
                ColorStateList surfaceColors = ColorStateList.valueOf(surfaceColor);
                backLayer.setStroke(width, surfaceColors);
            }
        }

    }

}
