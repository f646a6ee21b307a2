package unnamed;

/** A back gesture's state: how far it has gone (0 to 1) and the edge it started from (0 left, 1 right). */
public final class BackEventCompat {
    public final float progress;
    public final int swipeEdge;

    public BackEventCompat(float progress, int swipeEdge) {
        this.progress = progress;
        this.swipeEdge = swipeEdge;
    }
}
