package unnamed;

/** The seek points around a requested time; both are the same point on an exact hit. */
public final class jv1 {
    public final mv1 first;
    public final mv1 second;

    public jv1(mv1 first, mv1 second) {
        this.first = first;
        this.second = second;
    }
}
