/*
 * Checks that StickerPosterLoader lists ten posters with ids 20 to 29 and ten non-empty sticker
 * groups, and that every path they name opens as an asset. It also checks that sticker groups are
 * parsed once and cached. The static stickerCache is reset by reflection first, so the first call
 * must parse the groups and the second must return the same list instance.
 */
package com.syneno.beautymaker.assets;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;

import android.content.Context;

import com.syneno.beautymaker.model.PosterResource;
import com.syneno.beautymaker.model.Sticker;
import com.syneno.beautymaker.model.StickerGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.io.InputStream;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class StickerPosterLoaderTest {
    private final Context context = RuntimeEnvironment.getApplication();

    private void assertAsset(String path) throws Exception {
        // AssetManager.open throws when the asset is missing, so reaching the assertion already
        // shows that the path exists.
        try (InputStream in = context.getAssets().open(path)) {
            assertNotNull(in);
        }
    }

    @Test
    public void postersAreTheTenFramesWithTheirAssets() throws Exception {
        List<PosterResource> posters = StickerPosterLoader.loadPosters(context);
        assertEquals(10, posters.size());
        for (int i = 0; i < 10; i++) {
            PosterResource poster = posters.get(i);
            // Poster i has id 20 + i; for example, index 3 gives id "23", thumbnail
            // mallbeauposter/poster_23.png and frame bitbeauposter/frame_23.png.
            assertEquals(String.valueOf(20 + i), poster.id);
            assertEquals("mallbeauposter/poster_" + (20 + i) + ".png", poster.getPath());
            assertEquals("bitbeauposter/frame_" + (20 + i) + ".png", poster.getBitPath());
            assertAsset(poster.getPath());
            assertAsset(poster.getBitPath());
        }
    }

    @Test
    public void stickersAreTenGroupsWithTheirAssetsAndParsedOnce() throws Exception {
        // Clearing the cache keeps this test independent of any earlier loadStickers call in the
        // same process.
        ReflectionHelpers.setStaticField(StickerPosterLoader.class, "stickerCache", null);
        List<StickerGroup> groups = StickerPosterLoader.loadStickers(context);
        assertEquals(10, groups.size());
        for (StickerGroup group : groups) {
            assertFalse(group.stickers.isEmpty());
            assertAsset("mallbeausticker/" + group.name + "/" + group.thumb);
            for (Sticker sticker : group.stickers) {
                // A sticker's own path and its path inside its group's folder must both exist.
                assertAsset(sticker.getPath());
                assertAsset(sticker.getPathIn(group.name));
            }
        }
        assertSame(groups, StickerPosterLoader.loadStickers(context));
    }
}
