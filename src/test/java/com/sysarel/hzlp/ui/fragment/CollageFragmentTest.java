/*
 * Tests the collage tab of MainActivity. It opens the tab, checks that the grid holds the eight
 * videos served by the test server, and fetches the first one to confirm it is a real MP4. It then
 * starts that player and switches to the home tab to show that hiding the fragment releases it.
 * Jzvd keeps the current player in static fields, so these checks read Jzvd.CURRENT_JZVD and the
 * player's state.
 */
package com.sysarel.hzlp.ui.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.sysarel.hzlp.AppTestRunner;
import com.sysarel.hzlp.R;
import com.sysarel.hzlp.Views;
import com.sysarel.hzlp.ui.activity.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Arrays;

import cn.jzvd.Jzvd;
import cn.jzvd.JzvdStd;

@RunWith(AppTestRunner.class)
public class CollageFragmentTest {
    @Test
    public void showsServedVideosAndReleasesThemWhenHidden() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.radio_collage).performClick();
        Views.run();
        // The fragment is tagged with the string form of its radio button's id.
        View collage = main.getSupportFragmentManager().findFragmentByTag(String.valueOf(R.id.radio_collage)).getView();
        RecyclerView grid = collage.findViewById(R.id.recycler_view);
        assertEquals(8, grid.getAdapter().getItemCount());
        JzvdStd player = grid.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.videoplayer);
        String url = (String) player.jzDataSource.getCurrentUrl();
        assertEquals(System.getProperty("api.url") + "video/collage.mp4", url);
        HttpURLConnection video = (HttpURLConnection) new URL(url).openConnection();
        assertEquals("video/mp4", video.getContentType());
        try (InputStream in = video.getInputStream()) {
            byte[] head = in.readNBytes(8);
            // An MP4 file starts with a 4-byte box size followed by the box type "ftyp".
            assertEquals("ftyp", new String(Arrays.copyOfRange(head, 4, 8), "US-ASCII"));
        }

        Jzvd.WIFI_TIP_DIALOG_SHOWED = true; // the mobile-data prompt answered once
        player.startButton.performClick();
        // Starting playback makes this player the static current one, in the preparing state.
        assertSame(player, Jzvd.CURRENT_JZVD);
        assertEquals(Jzvd.STATE_PREPARING, player.state);
        main.findViewById(R.id.radio_home).performClick();
        Views.run();
        // Hiding the collage tab clears the current player and resets it to the normal state.
        assertNull(Jzvd.CURRENT_JZVD);
        assertEquals(Jzvd.STATE_NORMAL, player.state);
    }
}
