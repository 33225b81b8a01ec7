/*
 * Shared set-up and helpers for the app's Robolectric tests. A test launches the menu, or opens
 * the story through the menu's Read button. It then finds pages by number, taps views by their
 * text, and asks which recorded players are playing or which resource a drawable came from. The
 * controller kept in menu lets a test drive the menu's lifecycle after the story is open.
 */
package uk.fenlalin.ntw.poogoestopooland;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.media.MediaPlayer;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;

/** Resets sound.s, lets Robolectric know the media and records every player the app makes. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    final List<MediaPlayer> players = new ArrayList<>();
    ActivityController<MainActivity> menu;

    @Before
    public void resetSound() throws Exception {
        for (Field field : sound.s.class.getFields()) {
            // Each public field of sound.s is static and is set with a null target. Booleans
            // become true, so soundOn starts on; all other fields, the players, become null.
            field.set(null, field.getType() == boolean.class ? Boolean.TRUE : null);
        }
        // Robolectric decodes no real audio and needs info for each source. Every source is given
        // a length of 60000 ms and no preparation delay, which is long enough for a started player
        // still to be playing when it is checked.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(60000, 0));
        // The list keeps every player for the whole test, including ones the app later releases,
        // so a test can check that none is still playing.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(player));
    }

    MainActivity launchMenu() {
        menu = Robolectric.buildActivity(MainActivity.class).setup();
        return menu.get();
    }

    /** Opens the story the way the menu's Read button does. */
    ScreenSlidePagerActivity openStory() {
        MainActivity main = launchMenu();
        tap(main.getWindow().getDecorView(), "Read");
        // The Read tap only records the intent, so the story activity is built from it by hand.
        Intent intent = shadowOf(main).getNextStartedActivity();
        // The menu is paused and stopped as it would be when the story covers it, so a test can
        // restart it later.
        menu.pause().stop();
        return Robolectric.buildActivity(ScreenSlidePagerActivity.class, intent).setup().get();
    }

    static View page(Activity activity, int number) {
        // Each page layout has a root id from s1 to s19; for number 5 this looks up the id named
        // s5.
        return activity.findViewById(activity.getResources().getIdentifier("s" + number, "id", activity.getPackageName()));
    }

    static void tap(View root, String word) {
        ArrayList<View> found = new ArrayList<>();
        root.findViewsWithText(found, word, View.FIND_VIEWS_WITH_TEXT);
        // Clicks the first view whose text contains the word and throws if there is none. Idling
        // the main looper then runs any work the click posted before the test asserts.
        found.get(0).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The players made for one of the given sounds that are playing now. */
    List<MediaPlayer> playing(int... sounds) {
        List<MediaPlayer> result = new ArrayList<>();
        for (MediaPlayer player : players) {
            for (int sound : sounds) {
                // A player is added once for each sound it matches, so distinct sounds give each
                // player at most once; for example, playing(fart1, fart2) finds a player of either
                // sound.
                if (shadowOf(player).getSourceResId() == sound && player.isPlaying()) {
                    result.add(player);
                }
            }
        }
        return result;
    }

    static int resId(Drawable drawable) {
        return shadowOf(drawable).getCreatedFromResId();
    }

    /** Checks the selector that the soundOnOff handlers set: normal look, then pressed look. */
    static void assertSelector(ImageView icon, int normal, int pressed) {
        StateListDrawable states = (StateListDrawable) icon.getDrawable();
        // An empty state set picks the default item and state_pressed picks the pressed one; each
        // is compared by the resource it was loaded from.
        states.setState(new int[] {});
        assertEquals(normal, resId(states.getCurrent()));
        states.setState(new int[] {android.R.attr.state_pressed});
        assertEquals(pressed, resId(states.getCurrent()));
    }
}
