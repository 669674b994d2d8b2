// Stand-in for the emoji keyboard library: told of each sticker put into the text.
package github.ankushsachdeva.emojicon;

public interface OnStickerInsertedListener {
    void a(Sticker sticker);
}
