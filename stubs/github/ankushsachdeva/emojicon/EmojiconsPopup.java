// Stand-in for the emoji keyboard library: the panel with the emoji and sticker grids, shown in a popup at the bottom of the window.
package github.ankushsachdeva.emojicon;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public class EmojiconsPopup extends PopupWindow {
    /** The smileys of Unicode's Emoticons block, U+1F600 to U+1F64F. */
    private static final int FIRST_SMILEY = 0x1F600;
    private static final int SMILEY_COUNT = 80;

    private final GridView grid;
    private final List<Object> items = new ArrayList<>();
    private final ItemsAdapter adapter = new ItemsAdapter();
    private EmojiEditText editText;
    private EmojiImageLoader imageLoader;
    private OnStickerInsertedListener stickerListener;

    EmojiconsPopup(Context context) {
        super(context);
        grid = new GridView(context);
        grid.setNumColumns(GridView.AUTO_FIT);
        grid.setColumnWidth(dp(context, 48));
        grid.setAdapter(adapter);
        grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                insert(items.get(position));
            }
        });
        setContentView(grid);
        setBackgroundDrawable(new ColorDrawable(0xFFF2F2F2));
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
    }

    void setEditText(EmojiEditText editText) {
        this.editText = editText;
    }

    void setImageLoader(EmojiImageLoader imageLoader) {
        this.imageLoader = imageLoader;
    }

    void setStickerListener(OnStickerInsertedListener listener) {
        this.stickerListener = listener;
    }

    /**
     * This stub shows only one fixed run of 80 smileys from U+1F600 in a single grid, while the
     * library's panel pages through several emoji categories, with a page of recent ones and a
     * backspace key.
     */
    void showSmileys() {
        items.clear();
        for (int i = 0; i < SMILEY_COUNT; i++) {
            items.add(new String(Character.toChars(FIRST_SMILEY + i)));
        }
        adapter.notifyDataSetChanged();
    }

    void showStickers(StickersGroup group) {
        items.clear();
        if (group != null) {
            items.addAll(group.getStickers());
        }
        adapter.notifyDataSetChanged();
    }

    void show(View anchor, int height) {
        setHeight(height);
        showAtLocation(anchor.getRootView(), Gravity.BOTTOM, 0, 0);
    }

    private void insert(Object item) {
        if (editText == null) {
            return;
        }
        if (item instanceof Sticker) {
            editText.insert(StickersReplacer.token((Sticker) item));
            if (stickerListener != null) {
                stickerListener.a((Sticker) item);
            }
        } else {
            editText.insert((String) item);
        }
    }

    private static int dp(Context context, int dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density);
    }

    private class ItemsAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public Object getItem(int position) {
            return items.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            Object item = items.get(position);
            int size = dp(parent.getContext(), 48);
            if (item instanceof Sticker) {
                ImageView image = convertView instanceof ImageView ? (ImageView) convertView : new ImageView(parent.getContext());
                image.setLayoutParams(new GridView.LayoutParams(size, size));
                if (imageLoader != null) {
                    imageLoader.a(size, size, ((Sticker) item).a(), image, null);
                }
                return image;
            }
            TextView text = convertView instanceof TextView ? (TextView) convertView : new TextView(parent.getContext());
            text.setLayoutParams(new GridView.LayoutParams(size, size));
            text.setGravity(Gravity.CENTER);
            text.setTextSize(24);
            text.setText((String) item);
            return text;
        }
    }

    public interface AdditionalPaddingListener {
        void a(int padding);
    }

    public interface OnSoftKeyboardOpenCloseListener {
        /** The soft keyboard opened, this high. */
        void a(int keyboardHeight);

        /** The soft keyboard closed. */
        void a();
    }
}
