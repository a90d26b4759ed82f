package app.nativead;

/** A house native ad view: builds itself from its ad, and takes itself down. */
public interface NativeAdView {

    void render();

    void destroy();
}
