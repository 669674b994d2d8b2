package ru.pelraro.ui.dialogs;

import android.content.Intent;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * The menu of a long press in a letter's web view: each item is an action id with the hit's extra
 * (a link, an address or an image source) and type. The chosen item comes back in the dialog's
 * result, and {@link #fromIntent} reads it.
 */
public class WebViewMenu {

    private WebViewMenu() {
    }

    public static Item fromIntent(Intent data) {
        Serializable selected = ArraySelectionDialog.getSelected(data);
        return selected instanceof Item ? (Item) selected : null;
    }

    public static class Item implements Serializable {

        private static final long serialVersionUID = -6104279318745502931L;

        private final int id;
        private final String extra;
        private final int type;

        public Item(int id, String extra, int type) {
            this.id = id;
            this.extra = extra;
            this.type = type;
        }

        public int getId() {
            return id;
        }

        public String getExtra() {
            return extra;
        }

        public int getType() {
            return type;
        }
    }

    public static class Creator {

        private final ArrayList<Integer> labels = new ArrayList<>();
        private final ArrayList<Item> items = new ArrayList<>();
        private String title;

        public Creator setTitle(String title) {
            this.title = title;
            return this;
        }

        public Creator addItem(int id, int label, String extra, int type) {
            labels.add(label);
            items.add(new Item(id, extra, type));
            return this;
        }

        public ArraySelectionDialog create() {
            int[] labelIds = new int[labels.size()];
            for (int i = 0; i < labelIds.length; i++) {
                labelIds[i] = labels.get(i);
            }
            return ArraySelectionDialog.newInstance(title, 0, labelIds, items);
        }
    }
}
