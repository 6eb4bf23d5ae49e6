/*
 * Extends DrawContext with painting of the table, the card backs and the card faces. Each takes
 * its color from an integer app option. The style method clamps that option into the palette, so a
 * missing or out-of-range value still gives a color. cacheFor gives each card node its own
 * DrawableCache on first use. RenderCallback calls the draw methods to paint into a bitmap.
 */
package app.cards.render;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;

import app.carousel.layout.CardView;
import app.options.model.Option;
import app.options.model.OptionsManager;
import cards.RankedCard;
import cards.Suit;

/**
 * Draw context of a game table. It paints the table (option 103 table style), the card faces
 * (101 card style) and the card backs (102 back style); each style is one plain color set.
 */
public final class TableRenderContext extends DrawContext {
	private static final int[] TABLE_COLORS = {Color.rgb(0, 110, 50), Color.rgb(120, 30, 30), Color.rgb(30, 60, 120)};
	private static final int[] BACK_COLORS = {Color.rgb(30, 70, 170), Color.rgb(170, 30, 40), Color.rgb(40, 40, 40)};
	private static final String[] SUIT_SIGNS = {"\u2665", "\u2666", "\u2660", "\u2663"};

	public final OptionsManager appOptions;
	/**
	 * This cache has no owner node, so the model it compares is always null and only a change of
	 * size rebuilds it.
	 */
	public final DrawableCache tableCache = new DrawableCache((CardView) null);

	public TableRenderContext(Context context, OptionsManager appOptions, float density) {
		super(context, density);
		this.appOptions = appOptions;
	}

	/**
	 * The cache is created lazily and stored on the node, so later calls for the same node return
	 * the same cache.
	 */
	public DrawableCache cacheFor(CardView view) {
		if (view.drawableCache == null) {
			view.drawableCache = new DrawableCache(view);
		}
		return view.drawableCache;
	}

	/**
	 * A missing manager, a missing option or a value that isn't an Integer gives index 0. The
	 * index is then clamped to 0..count-1: with count 3, a value of 5 gives 2 and a value of -1
	 * gives 0.
	 */
	private int style(int id, int count) {
		Option option = appOptions != null ? appOptions.getOption(id) : null;
		Object value = option != null ? option.getValue() : null;
		int index = value instanceof Integer ? (Integer) value : 0;
		return Math.max(0, Math.min(count - 1, index));
	}

	public void drawTable(Canvas canvas, int width, int height) {
		canvas.drawColor(TABLE_COLORS[style(103, TABLE_COLORS.length)]);
	}

	public void drawBack(Canvas canvas, int width, int height) {
		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		RectF box = new RectF(0, 0, width, height);
		// The corner radius is 8% of the smaller side: a 100 by 150 card gives 8.
		float corner = Math.min(width, height) * 0.08f;
		paint.setColor(Color.WHITE);
		canvas.drawRoundRect(box, corner, corner, paint);
		// Shrinks the box by 6% of the width on both axes, using the width for the vertical inset
		// too, so a white border stays around the colored panel. A width of 100 insets 6 on each
		// side.
		box.inset(width * 0.06f, width * 0.06f);
		paint.setColor(BACK_COLORS[style(102, BACK_COLORS.length)]);
		canvas.drawRoundRect(box, corner, corner, paint);
		paint.setStyle(Paint.Style.STROKE);
		paint.setColor(Color.DKGRAY);
		// The outline is drawn on the full box, with a stroke of one density unit and never less
		// than one pixel.
		paint.setStrokeWidth(Math.max(1.0f, density));
		canvas.drawRoundRect(new RectF(0, 0, width, height), corner, corner, paint);
	}

	public void drawFace(Canvas canvas, Object model, int width, int height) {
		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		RectF box = new RectF(0, 0, width, height);
		float corner = Math.min(width, height) * 0.08f;
		// style 0 white, others ivory
		paint.setColor(style(101, 2) == 0 ? Color.WHITE : Color.rgb(255, 250, 230));
		canvas.drawRoundRect(box, corner, corner, paint);
		paint.setStyle(Paint.Style.STROKE);
		paint.setColor(Color.DKGRAY);
		paint.setStrokeWidth(Math.max(1.0f, density));
		canvas.drawRoundRect(box, corner, corner, paint);
		// A model that isn't a RankedCard gets only the blank face and its outline.
		if (!(model instanceof RankedCard)) {
			return;
		}
		RankedCard card = (RankedCard) model;
		// Hearts and diamonds are drawn in red, and every other suit in black.
		boolean red = card.suit == Suit.HEART || card.suit == Suit.DIAMOND;
		paint.setStyle(Paint.Style.FILL);
		paint.setColor(red ? Color.rgb(200, 0, 0) : Color.BLACK);
		paint.setTextAlign(Paint.Align.LEFT);
		paint.setFakeBoldText(true);
		paint.setTextSize(height * 0.2f);
		// The sign is picked by the suit's ordinal, so SUIT_SIGNS must follow the declaration
		// order of Suit.
		String sign = SUIT_SIGNS[card.suit.ordinal()];
		// The rank goes at the top left with its baseline 20% down, and the small sign sits below
		// it at 38%. The large centered sign is drawn at 78%.
		canvas.drawText(rankName(card.rank), width * 0.08f, height * 0.2f, paint);
		paint.setTextSize(height * 0.16f);
		canvas.drawText(sign, width * 0.08f, height * 0.38f, paint);
		paint.setTextAlign(Paint.Align.CENTER);
		paint.setTextSize(height * 0.45f);
		canvas.drawText(sign, width / 2.0f, height * 0.78f, paint);
	}

	/**
	 * Ranks 1, 11, 12 and 13 become A, J, Q and K. Any other number, such as 10, is printed as its
	 * digits.
	 */
	public static String rankName(int rank) {
		switch (rank) {
			case 1:
				return "A";
			case 11:
				return "J";
			case 12:
				return "Q";
			case 13:
				return "K";
			default:
				return String.valueOf(rank);
		}
	}
}
