// Stand-in for the emoji keyboard library: shows, hides and fills the emoji panel for a screen, and follows the soft keyboard.
package github.ankushsachdeva.emojicon;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

import java.util.ArrayList;
import java.util.List;

public class EmojiconPopupDelegate {
    private static final int DEFAULT_PANEL_DP = 250;
    private static final int MIN_KEYBOARD_DP = 100;

    private EmojiconsPopup popup;
    private ViewGroup container;
    private EmojiEditText editText;
    private EmojiImageLoader imageLoader;
    private StickersProvider stickersProvider;
    private OnStickerInsertedListener stickerListener;
    private EmojiconsPopup.OnSoftKeyboardOpenCloseListener keyboardListener;
    private EmojiconsPopup.AdditionalPaddingListener paddingListener;
    private PopupShownListener shownListener;
    private EmojiTabChangeListener tabListener;
    private TabType tab = TabType.SMILES;
    private int groupIndex;
    private int keyboardHeight;
    private boolean keyboardOpen;

    private final ViewTreeObserver.OnGlobalLayoutListener layoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
        @Override
        public void onGlobalLayout() {
            View root = container.getRootView();
            Rect visible = new Rect();
            root.getWindowVisibleDisplayFrame(visible);
            int covered = root.getHeight() - visible.bottom;
            boolean open = covered > MIN_KEYBOARD_DP * root.getResources().getDisplayMetrics().density;
            if (open == keyboardOpen) {
                return;
            }
            keyboardOpen = open;
            if (open) {
                keyboardHeight = covered;
            }
            if (keyboardListener != null) {
                if (open) {
                    keyboardListener.a(covered);
                } else {
                    keyboardListener.a();
                }
            }
        }
    };

    public void a(OnStickerInsertedListener listener) {
        stickerListener = listener;
        if (popup != null) {
            popup.setStickerListener(listener);
        }
    }

    public void a(EmojiconsPopup.OnSoftKeyboardOpenCloseListener listener) {
        keyboardListener = listener;
    }

    public void a(EmojiconsPopup.AdditionalPaddingListener listener) {
        paddingListener = listener;
    }

    public void a(PopupShownListener listener) {
        shownListener = listener;
    }

    public void a(EmojiTabChangeListener listener) {
        tabListener = listener;
    }

    public void a(EmojiEditText editText) {
        this.editText = editText;
        if (popup != null) {
            popup.setEditText(editText);
        }
    }

    public void a(EmojiImageLoader loader) {
        imageLoader = loader;
        if (popup != null) {
            popup.setImageLoader(loader);
        }
    }

    public void a(StickersProvider provider) {
        stickersProvider = provider;
    }

    /** Attaches the panel to the screen whose views the container holds. */
    public void a(ViewGroup container) {
        this.container = container;
        popup = new EmojiconsPopup(container.getContext());
        popup.setEditText(editText);
        popup.setImageLoader(imageLoader);
        popup.setStickerListener(stickerListener);
        container.getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);
        fill();
    }

    /** The sticker packs on offer. */
    public List<StickersGroup> a() {
        List<StickersGroup> groups = stickersProvider == null ? null : stickersProvider.getStickersGroups();
        return groups == null ? new ArrayList<StickersGroup>() : groups;
    }

    public boolean a(String packName) {
        return indexOf(packName) >= 0;
    }

    public void b(String packName) {
        a(Math.max(0, indexOf(packName)));
    }

    /** Shows the sticker pack at this index. */
    public void a(int index) {
        groupIndex = index;
        fill();
    }

    public void a(TabType tab) {
        this.tab = tab;
        fill();
        if (tabListener != null) {
            tabListener.a(tab);
        }
    }

    public void b() {
        d();
        if (container != null) {
            container.getViewTreeObserver().removeOnGlobalLayoutListener(layoutListener);
        }
        container = null;
        popup = null;
    }

    public void d() {
        if (popup == null || !popup.isShowing()) {
            return;
        }
        popup.dismiss();
        if (paddingListener != null) {
            paddingListener.a(0);
        }
        if (shownListener != null) {
            shownListener.b();
        }
    }

    public boolean e() {
        return popup != null && popup.isShowing();
    }

    public void f() {
        if (e()) {
            d();
            return;
        }
        if (popup == null) {
            return;
        }
        int height = keyboardHeight > 0 ? keyboardHeight
                : (int) (DEFAULT_PANEL_DP * container.getResources().getDisplayMetrics().density);
        popup.show(container, height);
        // Without the soft keyboard under it, the panel would cover the bottom of the screen.
        if (paddingListener != null && !keyboardOpen) {
            paddingListener.a(height);
        }
        if (shownListener != null) {
            shownListener.a();
        }
    }

    private int indexOf(String packName) {
        List<StickersGroup> groups = a();
        for (int i = 0; i < groups.size(); i++) {
            if (groups.get(i).getName() != null && groups.get(i).getName().equals(packName)) {
                return i;
            }
        }
        return -1;
    }

    private void fill() {
        if (popup == null) {
            return;
        }
        if (tab == TabType.STICKERS) {
            List<StickersGroup> groups = a();
            popup.showStickers(groupIndex < groups.size() ? groups.get(groupIndex) : null);
        } else {
            popup.showSmileys();
        }
    }

    public interface PopupShownListener {
        /** The panel is shown. */
        void a();

        /** The panel is hidden. */
        void b();
    }
}
