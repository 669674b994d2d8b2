// Stand-in for the emoji keyboard library: a named pack of stickers.
package github.ankushsachdeva.emojicon;

import java.util.ArrayList;
import java.util.List;

public class StickersGroup {
    private final String name;
    private final List<Sticker> stickers;

    public StickersGroup(String name, List<Sticker> stickers) {
        this.name = name;
        this.stickers = new ArrayList<>(stickers);
    }

    public String getName() {
        return name;
    }

    public List<Sticker> getStickers() {
        return stickers;
    }
}
