package me.jessyan.autosize;

/**
 * Stand-in for AutoSize's AutoSizeConfig: the screen-adaptation settings (base on width or height,
 * the screen size in pixels, font scale) that {@link AutoSize} applies.
 */
public class AutoSizeConfig {
    private static final AutoSizeConfig INSTANCE = new AutoSizeConfig();

    boolean baseOnWidth = true;
    /**
     * Stored but unread by this stub's AutoSize; in AutoSize, false subtracts the status bar from
     * the screen height.
     */
    boolean useDeviceSize;
    boolean excludeFontScale;
    boolean vertical;
    int screenWidth;
    int screenHeight;

    public static AutoSizeConfig getInstance() {
        return INSTANCE;
    }

    public AutoSizeConfig setBaseOnWidth(boolean baseOnWidth) {
        this.baseOnWidth = baseOnWidth;
        return this;
    }

    public AutoSizeConfig setUseDeviceSize(boolean useDeviceSize) {
        this.useDeviceSize = useDeviceSize;
        return this;
    }

    public AutoSizeConfig setExcludeFontScale(boolean excludeFontScale) {
        this.excludeFontScale = excludeFontScale;
        return this;
    }

    public AutoSizeConfig setVertical(boolean vertical) {
        this.vertical = vertical;
        return this;
    }

    public AutoSizeConfig setScreenWidth(int screenWidth) {
        this.screenWidth = screenWidth;
        return this;
    }

    public AutoSizeConfig setScreenHeight(int screenHeight) {
        this.screenHeight = screenHeight;
        return this;
    }
}
