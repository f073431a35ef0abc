package aditya.swami.lactalisfarmers.leftdrawer;

/**
 * A row of the side menu. The id and the second text are not shown; the click handling goes by
 * position.
 */
public class DrawerItem {
    private String title;
    private int icon;

    public DrawerItem(int id, String subtitle, String title, int icon) {
        this.title = title;
        this.icon = icon;
    }

    public String getTitle() {
        return title;
    }

    public int getIcon() {
        return icon;
    }
}
