package app.button;

import android.content.res.ColorStateList;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.InsetDrawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.RippleDrawable;
import android.os.Build;

import com.google.android.material.button.MaterialButton;

import compat.PaddingSupport;
import compat.ViewSupport;

import fr.selrerex.jallalor.R;

import geometry.Geometry;

import java.util.WeakHashMap;

import ripple.RippleColors;
import ripple.RippleMaskDrawable;

import shape.ShapeHolder;
import shape.ShapeModel;
import shape.ShapeState;
import shape.ShapedDrawable;

public final class MaterialButtonHelper {
    /**
     * Picks the background layout: RippleDrawable on 21+, a plain LayerDrawable stack below.
     */
    public static final boolean isLollipop = Build.VERSION.SDK_INT >= 21;

    /**
     * On API 21–22, shape changes rebuild the whole background instead of mutating the existing
     * layers.
     */
    public static final boolean isApi21Only = Build.VERSION.SDK_INT >= 21 && Build.VERSION.SDK_INT <= 22;

    public final MaterialButton button;
    public ShapeModel shapeAppearance;

    public int insetBottom;
    public int insetTop;
    public int insetLeft;
    public int insetRight;

    public int cornerRadius;
    public int cornerRadiusExtra;

    public ColorStateList rippleColor;
    public ColorStateList backgroundTint;
    public PorterDuff.Mode backgroundTintMode;
    public ColorStateList strokeColor;

    public int strokeWidth;

    public Drawable rippleMask;

    public LayerDrawable layerBackground;

    // when set, shape and inset changes don't rebuild the background
    public boolean suppressUpdate = false;

    public boolean lazyUpdate = false;

    // fills the background layer with colorSurface instead of leaving it transparent
    public boolean useSurfaceFill = false;

    public boolean enabledBackground = true;

    public boolean toggled;

    public MaterialButtonHelper(MaterialButton button, ShapeModel shapeAppearance) {
        this.button = button;
        this.shapeAppearance = shapeAppearance;
    }

    /**
     * @return TopLayer of the layerBackground drawable.
     */
    public final ShapeHolder getTopLayer() {
        // Returns the ripple mask. Pre-Lollipop the stack is surface, background, mask, so it sits
        // at index 2. A RippleDrawable holds only content and mask, so it sits at index 1.
        LayerDrawable layers = this.layerBackground;
        if (layers != null && layers.getNumberOfLayers() > 1) {
            return this.layerBackground.getNumberOfLayers() > 2 ? (ShapeHolder) this.layerBackground.getDrawable(2) : (ShapeHolder) this.layerBackground.getDrawable(1);
        } else {
            return null;
        }
    }

    /**
     * @param backgroundLayer false = FrontLayer, true = BackgroundLayer
     * @return FrontLayer or BackgroundLayer of the layerBackground drawable, depending on the <code>backgroundLayer</code> boolean input.
     */
    public final ShapedDrawable getLayer(boolean backgroundLayer) {
        LayerDrawable layers = this.layerBackground;
        if (layers != null && layers.getNumberOfLayers() > 0) {
            // Layer 0 of the RippleDrawable is the InsetDrawable around [surface, background].
            // Index 0 is the surface (true) and index 1 is the background (false). Returns null
            // until updateBackground has run.
            return isLollipop ? (ShapedDrawable) ((LayerDrawable) ((InsetDrawable) this.layerBackground.getDrawable(0)).getDrawable()).getDrawable(!backgroundLayer ? 1 : 0) : (ShapedDrawable) this.layerBackground.getDrawable(!backgroundLayer ? 1 : 0);
        } else {
            return null;
        }
    }

    /**
     * @param shape Updates the given <code>shape</code> to the <code>MaterialButton</code>.
     */
    public final void updateShape(ShapeModel shape) {
        this.shapeAppearance = shape;
        // Padding is captured before and reapplied after the rebuild, because installing a new
        // background can replace the view's padding.
        if (isApi21Only && !this.suppressUpdate) {
            MaterialButton view = this.button;
            WeakHashMap registry = ViewSupport.registry;
            int paddingStart = PaddingSupport.getPaddingStart(view);
            int paddingTop = this.button.getPaddingTop();
            int paddingEnd = PaddingSupport.getPaddingEnd(this.button);
            int paddingBottom = this.button.getPaddingBottom();
            this.updateBackground();
            PaddingSupport.setPaddingRelative(this.button, paddingStart, paddingTop, paddingEnd, paddingBottom);
        } else {
            // Each getter is called twice. It returns the same layer only while layerBackground is
            // not replaced between calls.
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
        WeakHashMap registry = ViewSupport.registry;
        int paddingStart = PaddingSupport.getPaddingStart(view);
        int paddingTop = this.button.getPaddingTop();
        int paddingEnd = PaddingSupport.getPaddingEnd(this.button);
        int paddingBottom = this.button.getPaddingBottom();
        int oldTop = this.insetTop;
        int oldBottom = this.insetBottom;
        this.insetBottom = bottom;
        this.insetTop = top;
        if (!this.suppressUpdate) {
            this.updateBackground();
        }

        // Padding shifts by the inset change so content keeps its distance from the visible shape.
        // For example, top padding 10 with inset 4→6 becomes 12.
        PaddingSupport.setPaddingRelative(this.button, paddingStart, paddingTop + top - oldTop, paddingEnd, paddingBottom + bottom - oldBottom);
    }

    public final void updateBackground() {

        ShapedDrawable background = new ShapedDrawable(this.shapeAppearance);
        background.initContext(this.button.getContext());
        com.bumptech.glide.d_2.I(background, this.backgroundTint);
        if (this.backgroundTintMode != null) {
            com.bumptech.glide.d_2.J(background, this.backgroundTintMode);
        }

        float width = (float) this.cornerRadius;
        ColorStateList color = this.rippleColor;
        // outlineWidth takes cornerRadius and outlineColor takes rippleColor. updateTintColors
        // copies this same mapping and must stay in step.
        background.state.outlineWidth = width;
        background.invalidateSelf();
        ShapeState backgroundState = background.state;
        // The comparison is by reference, so onStateChange runs only when a different list object
        // is assigned.
        if (backgroundState.outlineColor != color) {
            backgroundState.outlineColor = color;
            background.onStateChange(background.getState());
        }

        ShapedDrawable surface = new ShapedDrawable(this.shapeAppearance);
        // Tint 0 is transparent. The surface only shows a color through outlineColor.
        surface.setTint(0);
        width = (float) this.cornerRadius;
        // 0 keeps the surface transparent unless useSurfaceFill is set.
        int surfaceColor = this.useSurfaceFill ? Geometry.resolveColor(R.attr.colorSurface, this.button) : 0;
        surface.state.outlineWidth = width;
        surface.invalidateSelf();
        ColorStateList surfaceColors = ColorStateList.valueOf(surfaceColor);
        ShapeState surfaceState = surface.state;
        if (surfaceState.outlineColor != surfaceColors) {
            surfaceState.outlineColor = surfaceColors;
            surface.onStateChange(surface.getState());
        }

        Drawable result;
        if (isLollipop) {
            this.rippleMask = new ShapedDrawable(this.shapeAppearance);
            com.bumptech.glide.d_2.H(this.rippleMask, -1);
            // The mask is passed separately and the insets wrap only the content. getLayer expects
            // this exact nesting.
            RippleDrawable ripple = new RippleDrawable(RippleColors.toRippleColor(this.strokeColor), new InsetDrawable(new LayerDrawable(new Drawable[]{surface, background}), this.insetLeft, this.insetTop, this.insetRight, this.insetBottom), this.rippleMask);
            result = ripple;
            this.layerBackground = ripple;
        } else {
            this.rippleMask = new RippleMaskDrawable(this.shapeAppearance);
            com.bumptech.glide.d_2.I(this.rippleMask, RippleColors.toRippleColor(this.strokeColor));
            // Below Lollipop the mask is drawn as the top layer, and the whole stack is inset.
            this.layerBackground = new LayerDrawable(new Drawable[]{surface, background, this.rippleMask});
            result = new InsetDrawable(this.layerBackground, this.insetLeft, this.insetTop, this.insetRight, this.insetBottom);
        }

        this.button.setInternalBackground(result);
        // The fresh front layer needs the stroke width and the button's current drawable state
        // applied after installation.
        ShapedDrawable frontLayer = this.getLayer(false);
        if (frontLayer != null) {
            frontLayer.applyStrokeWidth(this.strokeWidth);
            frontLayer.setState(this.button.getDrawableState());
        }

    }

    /**
     * Recolors the existing layers without rebuilding them. Nothing happens before the first
     * updateBackground, and the back layer is updated only when a front layer exists.
     */
    public final void updateTintColors() {
        ShapedDrawable frontLayer = this.getLayer(false);
        ShapedDrawable backLayer = this.getLayer(true);
        if (frontLayer != null) {
            float width = (float) this.cornerRadius;
            ColorStateList color = this.rippleColor;
            frontLayer.state.outlineWidth = width;
            frontLayer.invalidateSelf();
            ShapeState state = frontLayer.state;
            if (state.outlineColor != color) {
                state.outlineColor = color;
                frontLayer.onStateChange(frontLayer.getState());
            }

            if (backLayer != null) {
                width = (float) this.cornerRadius;
                int surfaceColor = this.useSurfaceFill ? Geometry.resolveColor(R.attr.colorSurface, this.button) : 0;
                backLayer.state.outlineWidth = width;
                backLayer.invalidateSelf();
                ColorStateList surfaceColors = ColorStateList.valueOf(surfaceColor);
                state = backLayer.state;
                if (state.outlineColor != surfaceColors) {
                    state.outlineColor = surfaceColors;
                    backLayer.onStateChange(backLayer.getState());
                }
            }
        }

    }

}
