package swipelist;

/**
 * One choice of a swipe list: the stored value, its picture and its description.
 */
public class SwipeEntry {
    public final int value;
    public final int image;
    public final String description;

    public SwipeEntry(int value, int image, String description) {
        this.value = value;
        this.image = image;
        this.description = description;
    }
}
