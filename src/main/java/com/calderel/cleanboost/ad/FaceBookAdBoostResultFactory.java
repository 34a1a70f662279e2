package com.calderel.cleanboost.ad;

/**
 * The Facebook ad of the boost result screen, one factory for the whole app, so an ad that
 * an earlier screen began to load is the one the result screen shows.
 */
public class FaceBookAdBoostResultFactory extends FaceBookAdAppPediaFactory {
    private static FaceBookAdBoostResultFactory instance;

    private FaceBookAdBoostResultFactory(int adNum, String placementId) {
        super(adNum, placementId);
    }

    /** The first caller's ad count and placement id stand until setFactoryNull. */
    public static synchronized FaceBookAdBoostResultFactory getInstance(int adNum, String placementId) {
        if (instance == null) {
            instance = new FaceBookAdBoostResultFactory(adNum, placementId);
        }
        return instance;
    }

    /** Drops the factory, so the next getInstance starts afresh. */
    public void setFactoryNull() {
        synchronized (FaceBookAdBoostResultFactory.class) {
            instance = null;
        }
    }
}
