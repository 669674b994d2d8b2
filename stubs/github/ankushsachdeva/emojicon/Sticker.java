// Stand-in for the emoji keyboard library: one sticker, its image address (a()) and its id (b()).
package github.ankushsachdeva.emojicon;

public class Sticker {
    private final String url;
    private final String id;

    public Sticker(String url, String id) {
        this.url = url;
        this.id = id;
    }

    public String a() {
        return url;
    }

    public String b() {
        return id;
    }
}
