package fr.selrerex.cgandroid.views;

import app.cards.render.DrawContext;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.View;

import app.cards.view.CardViewListener;

import cards.Card;

import app.carousel.layout.CardView;
import app.carousel.layout.DrawableNode;

import app.carousel.core.LayoutContext;

/**
 * View de rendu de carte.
 * 
 * <p>
 * Elle ne contient pas d'autre vue et dessine l'affichage de manière procédurale.
 * </p>
 * 
 * <p>
 * Le "Style de rendu" correspond simplement à une certaine taille de rendu. Les styles
 * {@link CGCardView#STYLE_LARGE} et {@link CGCardView#STYLE_MEDIUM} sont pris en charge, toute autre
 * valeur donne le style par défaut. Une vue sous le même style doit avoir des tailles similaires.
 * </p>
 */
public class CGCardView extends View {

	public DrawableNode cardPainter;
	public Card card;

	public int style;
	public DrawContext renderEngine;
	public CardViewListener renderListener;

	public CGCardView(Context context, AttributeSet attrs) {
		super(context, attrs);

		cardPainter = new DrawableNode(new LayoutContext(2), null);
		cardPainter.layoutMode = 2;
		renderListener = new CardViewListener(this, 0);
		style = STYLE_DEFAULT;
	}

	public void setCard(Card card) {
		this.card = card;
		
		cardPainter.bind(card);
		
		invalidate();
	}

	@Override
	public final void onAttachedToWindow() {
		super.onAttachedToWindow();

		// The listener is only registered if an engine is already set when the view attaches.
		// Detaching removes this same instance.
		if (renderEngine != null && renderListener != null)
			renderEngine.frameCallbacks.add(renderListener);
	}

	@Override
	public final void onDetachedFromWindow() {
		super.onDetachedFromWindow();

		if (renderEngine != null)
			renderEngine.frameCallbacks.remove(renderListener);
	}

	public void setRenderEngine(DrawContext renderEngine) {
		// renderListener leaves the old engine; it joins the new one now if the view is attached,
		// else when it attaches, and detaching removes it.
		if (this.renderEngine != null)
			this.renderEngine.frameCallbacks.remove(renderListener);
		this.renderEngine = renderEngine;
		if (isAttachedToWindow())
			renderEngine.frameCallbacks.add(renderListener);

		invalidate();
	}

	@Override
	public final void onDraw(Canvas canvas) {
		DrawContext engine = this.renderEngine;
		// Nothing is drawn until both the engine and the card are set.
		if (engine == null)
			return;

		if (card == null)
			return;

		// Dessiner toutes les couches de la carte, dans l'ordre
		CardView painter = this.cardPainter;
		// Layers 0 to 7 inclusive are drawn in order, so later layers paint over earlier ones.
		for (int layer = 0; layer <= 7; layer++)
			painter.render(canvas, engine, layer);
	}

	@Override
	public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

		// The context must be an Activity, or this cast throws ClassCastException.
		DisplayMetrics metrics = new DisplayMetrics();
		((Activity) this.getContext()).getWindowManager().getDefaultDisplay().getMetrics(metrics);
		// Uses the shorter screen side, so the computed size is the same in portrait and
		// landscape.
		int m = Math.min(metrics.widthPixels, metrics.heightPixels);

		// Pas de break : le style large applique aussi la réduction du style moyen
		switch (style) {
			// Each step truncates to int. With m = 1080: large gives 1296 then 518, medium gives
			// 432, and the default style keeps 1080.
			case STYLE_LARGE:
				m = (int) (m * 1.2);
			case STYLE_MEDIUM:
				m = (int) (m * 0.4);
		}

		// Height is m * 0.45 and width is 70% of that. For example, m = 432 gives a height of 194
		// and a width of 135.
		int optimalHeight = (int) (m * 0.3f * 1.5f);
		final float OPTIMAL_RATIO = 0.7f;
		int optimalWidth = (int) (optimalHeight * OPTIMAL_RATIO);

		int widthSize;
		int widthMode = MeasureSpec.getMode(widthMeasureSpec);
		int widthRequestedSize = MeasureSpec.getSize(widthMeasureSpec);

		int heightSize;
		int heightMode = MeasureSpec.getMode(heightMeasureSpec);
		int heightRequestedSize = MeasureSpec.getSize(heightMeasureSpec);

		// Essayer de respecter les dimensions exacts
		if (widthMode == MeasureSpec.EXACTLY)
			widthSize = widthRequestedSize;
		else if (widthMode == MeasureSpec.AT_MOST)
			widthSize = Math.min(optimalWidth, widthRequestedSize);
		else
			widthSize = optimalWidth;

		if (heightMode == MeasureSpec.EXACTLY)
			heightSize = heightRequestedSize;
		else if (heightMode == MeasureSpec.AT_MOST)
			heightSize = Math.min(optimalHeight, heightRequestedSize);
		else
			heightSize = optimalHeight;

		// S'il on est trop large, s'adapter sur la hauteur
		if (heightSize > 0 && widthSize / (float) heightSize > OPTIMAL_RATIO)
			widthSize = (int) (heightSize * OPTIMAL_RATIO);
		// S'il on est trop grand, s'adapter sur la largeur
		else if (heightSize > 0 && (float) widthSize / heightSize < OPTIMAL_RATIO)
			heightSize = (int) (widthSize / OPTIMAL_RATIO);

		setMeasuredDimension(widthSize, heightSize);
	}

	@Override
	public final void onSizeChanged(int width, int height, int oldw, int oldh) {
		super.onSizeChanged(width, height, oldw, oldh);

		float cx = width / 2.0f;
		float cy = height / 2.0f;

		// The painter gets one pixel less each way, e.g. a 135x194 view gives 134x193. The centre
		// is the truncated half, 67 for a width of 135.
		cardPainter.setSize(width - 1, height - 1);
		cardPainter.setCenter((int) cx, (int) cy);
	}

	/**
	 * Prend actuellement en charge {@link #STYLE_LARGE}, {@link #STYLE_MEDIUM}.
	 */
	public void setStyle(int style) {
		// Any other value falls back to the default, so style always holds one of the three
		// constants.
		switch (style) {
			case STYLE_LARGE:
				this.style = style;
				break;
			case STYLE_MEDIUM:
				this.style = style;
				break;
			default:
				this.style = STYLE_DEFAULT;
				break;
		}
	}

	private static final int STYLE_LARGE = 1;
	private static final int STYLE_DEFAULT = 2;
	private static final int STYLE_MEDIUM = 3;
}
