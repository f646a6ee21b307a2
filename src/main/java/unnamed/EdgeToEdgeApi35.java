package unnamed;

/** API 35: needs nothing beyond API 30 here. */
public class EdgeToEdgeApi35 extends EdgeToEdgeApi30 {
}
