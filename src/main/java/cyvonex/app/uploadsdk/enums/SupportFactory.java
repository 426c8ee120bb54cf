package cyvonex.app.uploadsdk.enums;

/**
 * The clouds the SDK uploads to, by the name an access token gives as its cloud.
 */
public enum SupportFactory {
    KODO("KODO"),
    OSS("OSS");

    private final String factory;

    SupportFactory(String factory) {
        this.factory = factory;
    }

    public String getFactory() {
        return factory;
    }
}
