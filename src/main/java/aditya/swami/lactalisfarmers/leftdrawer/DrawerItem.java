package aditya.swami.lactalisfarmers.leftdrawer;

public class DrawerItem {
    private int id;
    private String subtitle;
    private String title;
    private int icon;

    public DrawerItem(int id, String subtitle, String title, int icon) {
        this.id = id;
        this.subtitle = subtitle;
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
