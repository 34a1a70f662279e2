package com.calderel.cleanboost.ad;

/**
 * The Facebook ad of the junk clean result screen, one factory for the whole app, so an ad that
 * an earlier screen began to load is the one the result screen shows.
 */
public class FaceBookAdJunkCleanFactory extends FaceBookAdAppPediaFactory {
    private static FaceBookAdJunkCleanFactory instance;

    private FaceBookAdJunkCleanFactory(int adNum, String placementId) {
        super(adNum, placementId);
    }

    /** The first caller's ad count and placement id stand until setFactoryNull. */
    public static synchronized FaceBookAdJunkCleanFactory getInstance(int adNum, String placementId) {
        if (instance == null) {
            instance = new FaceBookAdJunkCleanFactory(adNum, placementId);
        }
        return instance;
    }

    /** Drops the factory, so the next getInstance starts afresh. */
    public void setFactoryNull() {
        synchronized (FaceBookAdJunkCleanFactory.class) {
            instance = null;
        }
    }
}
