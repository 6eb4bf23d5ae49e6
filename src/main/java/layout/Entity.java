package layout;

import android.graphics.PointF;

import java.util.List;

import app.carousel.layout.GroupNode;

/**
 * What the touch handlers see of a node of the card tree: its parent and its drag state. Every
 * node is a CardView, which implements the rest.
 */
public abstract class Entity {
	public GroupNode parent;
	public GroupNode savedParent;
	public boolean released = true;
	/**
	 * 0 at rest, 1 dragged from a spread group, 2 dragged from a stack.
	 */
	public int stackMode;

	public abstract PointF getPosition();

	public abstract void setPosition(PointF position);

	public abstract boolean isInStack();

	public abstract void setLinked(List views);

	public abstract void refreshLayer();
}
