// Stand-in for the emoji keyboard library: told when the shown tab changes.
package github.ankushsachdeva.emojicon;

public interface EmojiTabChangeListener {
    void a(TabType tab);
}
