// Stand-in for the emoji keyboard library: where the sticker packs come from.
package github.ankushsachdeva.emojicon;

import java.util.List;

public interface StickersProvider {
    List<StickersGroup> getStickersGroups();
}
