/*
 * Checks the story pages. Each page's narration starts when the page becomes current and stops
 * when it is left, and nothing plays with sound off. Back steps back a page and leaves from the
 * first, and the Menu button leaves from any page. The page sound button flips the shared setting,
 * and the effect buttons play their sounds and vibrate. Pages are moved with setCurrentItem, whose
 * positions count from 0.
 */
package uk.fenlalin.ntw.poogoestopooland;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.media.MediaPlayer;
import android.os.Vibrator;
import android.widget.ImageView;

import org.junit.Test;

public class StoryTest extends AppTestBase {

    @Test
    public void pagesReadAloudOneAtATime() {
        ScreenSlidePagerActivity story = openStory();
        assertEquals(R.raw.narration1, shadowOf(sound.s.mp).getSourceResId());
        assertTrue(sound.s.mp.isPlaying());
        // Moving to item 1 stops page 1's player in mp and starts a new player for page 2 in mp2.
        story.mPager.setCurrentItem(1);
        assertFalse(sound.s.mp.isPlaying());
        assertEquals(R.raw.narration2, shadowOf(sound.s.mp2).getSourceResId());
        assertTrue(sound.s.mp2.isPlaying());
        // Item 18 is the silent page 19, and leaving page 18 stopped its narration, so no recorded
        // player may still be playing.
        story.mPager.setCurrentItem(18);
        assertTrue(page(story, 19).isShown());
        for (MediaPlayer player : players) {
            assertFalse(player.isPlaying());
        }
    }

    @Test
    public void pagesStaySilentWithSoundOff() {
        sound.s.soundOn = false;
        ScreenSlidePagerActivity story = openStory();
        // The round trip makes new players for pages 1 and 2, but none starts because soundOn is
        // false.
        story.mPager.setCurrentItem(1);
        story.mPager.setCurrentItem(0);
        assertFalse(sound.s.mp.isPlaying());
        assertFalse(sound.s.mp2.isPlaying());
        story.onBackPressed();
        assertTrue(story.isFinishing());
    }

    @Test
    public void backStepsAPageThenLeavesFromTheFirst() {
        ScreenSlidePagerActivity story = openStory();
        story.mPager.setCurrentItem(2);
        // Back from item 2 only moves the pager to item 1, and the activity stays open.
        story.onBackPressed();
        assertEquals(1, story.mPager.getCurrentItem());
        story.mPager.setCurrentItem(0);
        // Returning to the first page made a new player for it, which plays because sound is on.
        assertTrue(sound.s.mp.isPlaying());
        story.onBackPressed();
        // Back on the first page both stops its narration and finishes the activity.
        assertFalse(sound.s.mp.isPlaying());
        assertTrue(story.isFinishing());
    }

    @Test
    public void menuButtonLeavesFromAnyPage() {
        ScreenSlidePagerActivity story = openStory();
        // Item 4 is page 5, whose own Menu button is tapped.
        story.mPager.setCurrentItem(4);
        tap(page(story, 5), "Menu");
        assertTrue(story.isFinishing());
    }

    @Test
    public void pageSoundButtonSwitchesSoundOffAndOn() {
        ScreenSlidePagerActivity story = openStory();
        page(story, 1).findViewById(R.id.ivSound).performClick();
        assertFalse(sound.s.soundOn);
        // Switching sound off stops the narration that was playing.
        assertTrue(playing(R.raw.narration1).isEmpty());
        for (int number = 1; number <= 2; number++) {
            // Page 2 already exists next to page 1, so its icon must follow the shared setting
            // too.
            assertSelector((ImageView) page(story, number).findViewById(R.id.ivSound), R.drawable.soundoff, R.drawable.soundoff2);
        }
        page(story, 2).findViewById(R.id.ivSound).performClick();
        assertTrue(sound.s.soundOn);
        for (int number = 1; number <= 2; number++) {
            assertSelector((ImageView) page(story, number).findViewById(R.id.ivSound), R.drawable.soundon, R.drawable.soundon2);
        }
        story.finish();
        // The menu stopped in openStory is brought back, and its music plays because sound was
        // switched on again.
        menu.restart().start().resume();
        assertTrue(sound.s.menumusic.isPlaying());
    }

    @Test
    public void effectButtonsPlayAndVibrate() {
        ScreenSlidePagerActivity story = openStory();
        // Each row gives a page number, its button's label, the sounds of which any one may play,
        // and the expected vibration in milliseconds, or null when it is not checked. The Fart row
        // accepts either of two sounds.
        Object[][] effects = {
                {3, "Fart", new int[] {R.raw.fart1, R.raw.fart2}, 700L},
                {5, "Pardon", new int[] {R.raw.pardonme}, null},
                {7, "Splash", new int[] {R.raw.splash}, null},
                {9, "Bubbles", new int[] {R.raw.se12}, 3000L},
                {11, "Flush", new int[] {R.raw.toilet}, 3000L},
                {13, "Laugh", new int[] {R.raw.laugh}, 4000L}};
        Vibrator vibrator = (Vibrator) story.getSystemService(Context.VIBRATOR_SERVICE);
        for (Object[] effect : effects) {
            int number = (Integer) effect[0];
            story.mPager.setCurrentItem(number - 1);
            tap(page(story, number), (String) effect[1]);
            // Exactly one player of the row's sounds must be playing after the tap.
            assertEquals(1, playing((int[]) effect[2]).size());
            if (effect[3] != null) {
                // getMilliseconds returns a long, which is boxed to Long here. So the table needs
                // Long values such as 700L; an Integer 700 would not equal it.
                assertEquals(effect[3], shadowOf(vibrator).getMilliseconds());
            }
        }
    }
}
