package unnamed;

/** One entry of the editor's bottom tool bar: an icon drawable and its title. */
public class ToolItem {

    private final int iconRes;
    private final String title;

    public ToolItem(int iconRes, String title) {
        this.iconRes = iconRes;
        this.title = title;
    }

    public int getIconRes() {
        return iconRes;
    }

    public String getTitle() {
        return title;
    }
}
