/*
 * Lists the apps of one appwall slot in a code-built ListView backed by a MyTargetSectionsAdapter.
 * onCreate reads the slot and title from the intent and starts loadApps. The ads manager delivers
 * sections asynchronously, and showApps merges each section's regular and extra banners into the
 * shared sections list that the adapter reads. The destroyed flag set in onDestroy drops a load
 * that finishes after the screen is gone.
 */
package ru.pelraro.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.my.target.nativeads.banners.NativeAppwallBanner;

import java.util.ArrayList;
import java.util.List;

import ru.pelraro.logic.content.DataManager;
import ru.pelraro.logic.mytarget.MyTargetAdsManager;
import ru.pelraro.logic.mytarget.MyTargetAdsManagerImpl;
import ru.pelraro.ui.fragments.adapter.MyTargetSection;
import ru.pelraro.ui.fragments.adapter.MyTargetSectionsAdapter;

/**
 * Shows every app of one appwall slot ("extra_slot"), under the title "extra_title": the banners
 * the folder list shows and the extra ones behind its "more" row. A click on an app goes to the
 * slot's ad.
 */
public class AllAppsPromoActivity extends BaseMailActivity {

    private final List<MyTargetSection> sections = new ArrayList<>();
    private MyTargetSectionsAdapter adapter;
    private int slot;
    private boolean destroyed;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A missing slot extra reads as 0.
        slot = getIntent().getIntExtra("extra_slot", 0);
        String title = getIntent().getStringExtra("extra_title");
        // An empty or missing title leaves the activity's default title.
        if (!TextUtils.isEmpty(title)) {
            setTitle(title);
        }
        ListView list = new ListView(this);
        adapter = new MyTargetSectionsAdapter(this, sections);
        list.setAdapter(adapter);
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Object item = adapter.getItem(position);
                // Only banner rows react; any other adapter item is ignored.
                if (item instanceof NativeAppwallBanner) {
                    MyTargetAdsManagerImpl.from(AllAppsPromoActivity.this).onBannerClick(slot, (NativeAppwallBanner) item);
                }
            }
        });
        setContentView(list);
        loadApps();
    }

    private void loadApps() {
        MyTargetAdsManagerImpl.from(this).loadSectionAds(slot, new DataManager.Callback<MyTargetAdsManager.LoadAdsListener>() {
            @Override
            public void handle(DataManager.Call<MyTargetAdsManager.LoadAdsListener> call) {
                // The callback receives a call object and hands it the listener that will get the
                // loaded sections.
                call.call(new MyTargetAdsManager.LoadAdsListener() {
                    @Override
                    public void onAdsLoaded(List<MyTargetSection> ads) {
                        // A failed load gives no list.
                        if (!destroyed && ads != null) {
                            showApps(ads);
                        }
                    }
                });
            }
        });
    }

    private void showApps(List<MyTargetSection> ads) {
        // The adapter holds this same list, so it is refilled in place and notifyDataSetChanged
        // redraws it. A repeated load replaces the sections rather than appending to them.
        sections.clear();
        for (MyTargetSection section : ads) {
            // The copy keeps the section's position and title but puts its regular banners first
            // and its extra banners after them. For example, 3 banners plus 2 extras give one
            // section of 5.
            MyTargetSection all = new MyTargetSection(section.getPosition());
            all.setTitle(section.getTitle());
            for (NativeAppwallBanner banner : section.getBanners()) {
                all.addBanner(banner);
            }
            for (NativeAppwallBanner banner : section.getExtraBanners()) {
                all.addBanner(banner);
            }
            sections.add(all);
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    protected void onDestroy() {
        destroyed = true;
        super.onDestroy();
    }
}
