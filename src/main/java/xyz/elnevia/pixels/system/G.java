package xyz.elnevia.pixels.system;

/**
 * Holder of the global display and grid values used by the application.
 */
public final class G {

    /**
     * Class that contains the general display information used by the application.
     */
    public static class display {

        ///////////////////////////////////////////////////////////
        // DISPLAY MEMBERS
        ///////////////////////////////////////////////////////////

        /** Width of the screen in pixels. */
        public static int width;

        /** Height of the screen in pixels. */
        public static int height;

        /** Density scale factor. */
        public static float density;

        /** A scaling factor for fonts displayed on the display. */
        public static float scaledDensity;

    }

    /**
     * Class used to manage the wallpapers grid view,
     * holding the gaps, number of columns and item size.
     */
    public static class wallpapers {

        ///////////////////////////////////////////////////////////
        // GRID MEMBERS
        ///////////////////////////////////////////////////////////

        /** Gap size around the wallpapers (in pixels). */
        public static int gap;

        /** Double of the gap size around the wallpapers (in pixels). */
        public static int doubleGap;

        /** Number of columns of the grid. */
        public static int columns;

        /** Size of each wallpaper item in pixels. */
        public static int itemSize;

    }

}
