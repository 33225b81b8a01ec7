/*
 * Checks the menu screen: its full-screen window, the looping music and the sound button, the
 * About dialog, and the Read button that opens the story. It also checks that the music stops and
 * resumes with the menu's lifecycle and that Exit ends the process. Each test starts from the
 * reset in AppTestBase, so sound is on and no players exist yet.
 */
package uk.fenlalin.ntw.poogoestopooland;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.URLSpan;
import android.view.WindowManager;
import android.view.accessibility.AccessibilityManager;
import android.widget.ImageView;
import android.widget.TextView;

import java.security.Permission;
import java.util.Calendar;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

public class MenuTest extends AppTestBase {

    @Test
    public void launchShowsFullScreenMenuAndLoopsMusic() {
        MainActivity main = launchMenu();
        // FLAG_FULLSCREEN is one bit among the window flags, so it is masked out and tested for
        // non-zero.
        assertTrue((main.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);
        assertTrue(main.menuAnim.isRunning());
        TextView copyright = main.findViewById(R.id.tvCopyright);
        // The year is read from the clock when the test runs, so the expected text follows the
        // current year.
        assertEquals("© Copyright " + Calendar.getInstance().get(Calendar.YEAR) + " Sample Care Organisation",
                copyright.getText().toString());
        // At launch the icon uses the soundonbutton drawable, while after a return to the menu the
        // lifecycle test expects plain soundon.
        assertEquals(R.drawable.soundonbutton, resId(((ImageView) main.findViewById(R.id.ivSound)).getDrawable()));
        assertTrue(sound.s.menumusic.isLooping());
        assertTrue(sound.s.menumusic.isPlaying());
    }

    @Test
    public void touchExplorationKeepsMusicOff() {
        AccessibilityManager am = (AccessibilityManager) RuntimeEnvironment.getApplication()
                .getSystemService(android.content.Context.ACCESSIBILITY_SERVICE);
        // With touch exploration on, the menu must start with sound off, yet still prepare the
        // music as looping so it can be started later.
        shadowOf(am).setTouchExplorationEnabled(true);
        MainActivity main = launchMenu();
        assertFalse(sound.s.soundOn);
        assertEquals(R.drawable.soundoffbutton, resId(((ImageView) main.findViewById(R.id.ivSound)).getDrawable()));
        assertTrue(sound.s.menumusic.isLooping());
        assertFalse(sound.s.menumusic.isPlaying());
    }

    @Test
    public void soundButtonPausesAndPlaysMusic() {
        MainActivity main = launchMenu();
        ImageView icon = main.findViewById(R.id.ivSound);
        // Each click flips soundOn and the music, and sets a selector whose pressed look differs
        // from its normal one.
        icon.performClick();
        assertFalse(sound.s.soundOn);
        assertFalse(sound.s.menumusic.isPlaying());
        assertSelector(icon, R.drawable.soundoff, R.drawable.soundoff2);
        icon.performClick();
        assertTrue(sound.s.soundOn);
        assertTrue(sound.s.menumusic.isPlaying());
        assertSelector(icon, R.drawable.soundon, R.drawable.soundon2);
    }

    @Test
    public void aboutShowsTappableLinksAndCloses() {
        MainActivity main = launchMenu();
        tap(main.getWindow().getDecorView(), "About");
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        for (int id : new int[] {R.id.textView2, R.id.textView8}) {
            TextView text = dialog.findViewById(id);
            assertTrue(text.getMovementMethod() instanceof LinkMovementMethod);
            // Each of the two texts must hold exactly one link and a LinkMovementMethod, without
            // which the link would not respond to taps.
            assertEquals(1, ((Spanned) text.getText()).getSpans(0, text.length(), URLSpan.class).length);
        }
        tap(dialog.getWindow().getDecorView(), "Close");
        assertFalse(dialog.isShowing());
    }

    @Test
    public void readOpensTheStoryAndSwipesThroughIt() {
        MainActivity main = launchMenu();
        tap(main.getWindow().getDecorView(), "Read");
        // The toast and the stopped music are checked on this first menu; openStory then launches
        // a fresh menu to reach the story.
        assertEquals("Swipe for next page", ShadowToast.getTextOfLatestToast());
        assertFalse(sound.s.menumusic.isPlaying());
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(ScreenSlidePagerActivity.class.getName(), intent.getComponent().getClassName());
        ScreenSlidePagerActivity story = openStory();
        assertEquals("1", ScreenSlidePagerActivity.firstload);
        for (int number = 1; number <= 19; number++) {
            // Pager positions count from 0, so page 19 sits at item 18. Stepping one page at a
            // time creates each page's view before it is looked up.
            story.mPager.setCurrentItem(number - 1);
            assertNotNull(page(story, number));
        }
    }

    @Test
    public void backAtMenuResumesMusicWhileSoundIsOn() {
        MainActivity main = launchMenu();
        ImageView icon = main.findViewById(R.id.ivSound);
        // Leaving the menu stops the music; coming back resumes it and shows the plain soundon
        // icon.
        menu.pause().stop();
        assertFalse(sound.s.menumusic.isPlaying());
        menu.restart().start().resume();
        assertTrue(sound.s.menumusic.isPlaying());
        assertEquals(R.drawable.soundon, resId(icon.getDrawable()));
        // Clearing the shared flag alone, with no click, is enough for the menu to keep the music
        // off on its next return.
        sound.s.soundOn = false;
        menu.pause().stop().restart().start().resume();
        assertFalse(sound.s.menumusic.isPlaying());
        assertEquals(R.drawable.soundoff, resId(icon.getDrawable()));
    }

    @Test
    public void exitEndsTheProcessWithStatusZero() {
        MainActivity main = launchMenu();
        int[] status = {-1};
        // The replacement manager allows every permission check, so the test keeps running. It
        // turns System.exit into an exception after saving the status.
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(Permission permission) {
            }

            @Override
            public void checkExit(int code) {
                status[0] = code;
                throw new SecurityException("exit caught");
            }
        });
        try {
            // The SecurityException from checkExit comes up through the click and is caught here
            // as a RuntimeException.
            tap(main.getWindow().getDecorView(), "Exit");
        } catch (RuntimeException caught) {
            // the exit was stopped by the security manager
        } finally {
            // The manager is removed in finally so that no later test runs under it.
            System.setSecurityManager(null);
        }
        // status starts at -1, so this fails if Exit never called System.exit.
        assertEquals(0, status[0]);
    }
}
