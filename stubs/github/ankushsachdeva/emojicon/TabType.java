// Stand-in for the emoji keyboard library: its two tabs.
package github.ankushsachdeva.emojicon;

public enum TabType {
    SMILES, STICKERS
}
