/*
 * Shows a list built from PlaceTable.cities(), with a back button. Tapping a row broadcasts the
 * city name on the default EventBus and closes the screen. Callers learn the choice by
 * subscribing, not from an activity result.
 */
package com.bm001.arena.map;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.amap.api.services.core.PlaceTable;
import com.bm001.arena.basis.ArenaBaseActivity;
import com.bm001.arena.basis.R;
import com.bm001.arena.basis.pullrefresh.simple.QuickAdapter;
import com.bm001.arena.map.item.SelectCityEvent;

import org.greenrobot.eventbus.EventBus;

/**
 * 城市选择：列出地点表里的城市，点选后经 EventBus 发出 SelectCityEvent 并关闭。
 */
public class MapSelectCityActivity extends ArenaBaseActivity {

    /**
     * Starts with no extras and no result request; the choice arrives only as an event.
     */
    public static void actionStart(Context context) {
        context.startActivity(new Intent(context, MapSelectCityActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.map_activity_select_city);
        ((TextView) findViewById(R.id.text_title)).setText("选择城市");
        findViewById(R.id.go_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        RecyclerView cityList = (RecyclerView) findViewById(R.id.lv_city);
        cityList.setLayoutManager(new LinearLayoutManager(this));
        // Each row binds a PlaceTable.City; only its name is shown and sent.
        cityList.setAdapter(new QuickAdapter<PlaceTable.City>(PlaceTable.cities()) {
            @Override
            public int getLayoutId(int viewType) {
                // The platform row layout holds one TextView with id android.R.id.text1, which
                // convert fills.
                return android.R.layout.simple_list_item_1;
            }

            @Override
            public void convert(QuickAdapter.VH holder, final PlaceTable.City city, int position) {
                ((TextView) holder.getView(android.R.id.text1)).setText(city.name);
                // The listener is set again on every bind, so a recycled row posts the city of its
                // current position.
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The event is posted before finish. SelectCityEvent wraps the name in its
                        // own City type.
                        EventBus.getDefault().post(new SelectCityEvent(city.name));
                        finish();
                    }
                });
            }
        });
    }
}
