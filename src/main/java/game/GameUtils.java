/*
 * Shared random generator and a filter that picks card moves out of a list of actions.
 */
package game;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.Random;

public abstract class GameUtils {

    public static final Random random = new Random();

    /**
     * Returns a new list holding only the CardMoveAction entries, in input order; the given
     * collection is not changed.
     */
    public static ArrayList filterCardMoves(Collection<Action> actions) {
        ArrayList<Action> resolved = new ArrayList();
        Iterator iterator = actions.iterator();

        while (iterator.hasNext()) {
            Action a = (Action) iterator.next();
            if (CardMoveAction.class.isInstance(a)) {
                CardMoveAction c = (CardMoveAction) a;
                resolved.add(c);
            }
        }

        return resolved;
    }

}
