/*
 * Shows the bundled wallpaper drawables in a shuffled two-column grid and opens
 * SetWallpagerActivity for the tapped one. onCreate fills the wallpapers list, binds it to
 * WallpaperAdapter and installs a position callback that sends the chosen drawable id as extra
 * "wallimg" with request code 10001. Results from that screen reach onActivityResult, which only
 * forwards them to the superclass. Umeng session tracking is paired in onResume and onPause.
 */
package com.syneno.beautymaker.beauactvity;

import android.content.Intent;
import android.graphics.Rect;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.syneno.beautymaker.R;
import com.syneno.beautymaker.adapter.WallpaperAdapter;
import com.syneno.beautymaker.model.WallpaperItem;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.Random;

public class WallpagerArrListActivity extends AppCompatActivity {
    private TextView backButton;
    private RecyclerView recyclerView;
    private WallpaperAdapter adapter;
    ArrayList<WallpaperItem> wallpapers = new ArrayList<>();

    /**
     * Nothing here reacts to request 10001, so returning from the setter screen changes nothing in
     * this list.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // On API 19 and later the status bar is made translucent, so the layout draws underneath
        // it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        }
        setContentView(R.layout.activity_wallpager_arr_list);

        // The first item goes into the empty list, so it is the only fixed insertion.
        wallpapers.add(new WallpaperItem(R.drawable.beau_wallpaper1));
        // Each later add picks an index from 0 to the current size, so wallpaper k can land in any
        // of k slots. For example, wallpaper2 goes at index 0 or 1, before or after wallpaper1.
        // Every one of the 8! orders can result, and the order changes on each onCreate.
        wallpapers.add(new Random().nextInt(2), new WallpaperItem(R.drawable.beau_wallpaper2));
        wallpapers.add(new Random().nextInt(3), new WallpaperItem(R.drawable.beau_wallpaper3));
        wallpapers.add(new Random().nextInt(4), new WallpaperItem(R.drawable.beau_wallpaper4));
        wallpapers.add(new Random().nextInt(5), new WallpaperItem(R.drawable.beau_wallpaper5));
        wallpapers.add(new Random().nextInt(6), new WallpaperItem(R.drawable.beau_wallpaper6));
        wallpapers.add(new Random().nextInt(7), new WallpaperItem(R.drawable.beau_wallpaper7));
        wallpapers.add(new Random().nextInt(8), new WallpaperItem(R.drawable.beau_wallpaper8));

        backButton = findViewById(R.id.wallpager_back);

        recyclerView = findViewById(R.id.wallpager_recycle);
        recyclerView.setLayoutManager(new GridLayoutManager(this, 2));
        // Adds 20 px on each side of every cell through SpacingDecoration.
        recyclerView.addItemDecoration(new SpacingDecoration());
        adapter = new WallpaperAdapter(wallpapers, this);
        recyclerView.setAdapter(adapter);

        //Adapter listener
        adapter.listener = (position) -> {
            // The position is looked up in wallpapers, the list given to the adapter, so the extra
            // carries the drawable id of the tapped tile.
            Intent setIntent = new Intent(WallpagerArrListActivity.this, SetWallpagerActivity.class);
            setIntent.putExtra("wallimg", wallpapers.get(position).drawableId);
            startActivityForResult(setIntent, 10001);
        };

        backButton.setOnClickListener(v -> finish());
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Must stay paired with the onResume call so Umeng can measure time spent on this screen.
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    /**
     * Sets the same 20 px offset on all four sides of each item. Neighbouring tiles end up 40 px
     * apart, and tiles at the edge sit 20 px from the border.
     */
    public final class SpacingDecoration extends RecyclerView.ItemDecoration{
        private int spacing = 20;
        @Override
        public final void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            outRect.top = spacing;
            outRect.left = spacing;
            outRect.right = spacing;
            outRect.bottom = spacing;
        }
    }
}
