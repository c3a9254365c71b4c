// Stand-in for the tab library's colour set: the two colours tab strips are usually styled with.
package unnamed;

/** Stock colours for tab strips (ARGB). */
public class TabColors {

    /** White: titles and the selected tab's background. */
    public static int primaryColor = 0xFFFFFFFF;

    /** Teal: the selected tab's underline. */
    public static int secondaryColor = 0xFF009688;
}
