package unnamed;

/** Merged adapter; type 22 hands a progressive source its extractors. */
public final class ExtractorFactoryAdapter {
    public final DefaultExtractorsFactory extractorsFactory;

    public ExtractorFactoryAdapter(DefaultExtractorsFactory extractorsFactory, int type) {
        this.extractorsFactory = extractorsFactory;
    }
}
