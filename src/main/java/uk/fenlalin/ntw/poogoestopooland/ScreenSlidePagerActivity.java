/*
 * Shows the story as a swipeable pager of nineteen fragment pages and holds the click handlers
 * that the pages' buttons call. Each sound effect handler creates a one-shot MediaPlayer that
 * releases itself when done, some with a vibration. soundOnOff flips the shared sound.s.soundOn
 * flag, redraws the sound button on each page currently in the view hierarchy, and stops the
 * narration players held in sound.s. Back moves one page back until the first page, where it stops
 * the first narration player and returns to the menu.
 */
package uk.fenlalin.ntw.poogoestopooland;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.StateListDrawable;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Vibrator;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;

import java.util.Random;

public class ScreenSlidePagerActivity extends FragmentActivity {
    /**
     * Serves both as the adapter's page count and as the upper bound of the page loop in
     * soundOnOff, so the two change together.
     */
    private static final int NUM_PAGES = 19;
    protected ViewPager mPager;
    private PagerAdapter mPagerAdapter;
    /**
     * Holds the "firstload" extra; MainActivity.goToScene1 sends "1".
     */
    public static String firstload;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN
        );
        setContentView(R.layout.activity_slide);
        mPager = findViewById(R.id.pager);
        mPagerAdapter = new ScreenSlidePagerAdapter(getSupportFragmentManager());
        mPager.setAdapter(mPagerAdapter);
        // The starting intent must carry extras, as it does from goToScene1, because getExtras
        // returns null for an intent without any.
        Bundle scene1 = getIntent().getExtras();
        firstload = scene1.getString("firstload");
    }

    @Override
    public void onBackPressed() {
        // On the first page, back stops sound.s.mp, unless soundOnOff released it, and leaves. On
        // any later page it moves one page back instead.
        if(mPager.getCurrentItem() == 0) {
            if (sound.s.mp != null) {
                sound.s.mp.stop();
            }
            super.onBackPressed();
        } else {
            mPager.setCurrentItem(mPager.getCurrentItem()-1);
        }
    }

    /**
     * Calls the superclass back handling directly and skips this class's override. It therefore
     * returns to the menu from any page without stopping sound.s.mp.
     */
    public void goToMenu(View view) {
        super.onBackPressed();
    }

    /**
     * Each sound effect's player releases itself once it has played to the end.
     */
    private final MediaPlayer.OnCompletionListener releaseWhenDone = new MediaPlayer.OnCompletionListener() {
        @Override
        public void onCompletion(MediaPlayer mp) {
            // Releasing here frees each short-lived effect player without the handlers keeping a
            // reference to it.
            mp.release();
        }
    };

    /**
     * nextInt(2) returns 0 or 1, an index into the two-entry array, so each press plays one of the
     * two sounds at random.
     */
    public void fart(View view) {
        Random rand = new Random();
        int value = rand.nextInt(2);
        MediaPlayer mp = null;
        int[] fartSounds = new int[] {
                R.raw.fart1,
                R.raw.fart2 };
        mp = MediaPlayer.create(getApplicationContext(), fartSounds[value]);
        mp.setOnCompletionListener(releaseWhenDone);
        mp.start();
        Vibrator v = (Vibrator) this.getSystemService(Context.VIBRATOR_SERVICE);
        // Vibrate for 700 milliseconds
        v.vibrate(700);
    }

    public void pardonMe(View view) {
        MediaPlayer mp = MediaPlayer.create(this, R.raw.pardonme);
        mp.setOnCompletionListener(releaseWhenDone);
        mp.start();
    }

    public void splash(View view) {
        MediaPlayer mp = MediaPlayer.create(this, R.raw.splash);
        mp.setOnCompletionListener(releaseWhenDone);
        mp.start();
    }

    /**
     * Plays the bubbling effect together with a 3000 ms vibration.
     */
    public void Bubbles(View view) {
        MediaPlayer mp = MediaPlayer.create(this, R.raw.se12);
        mp.setOnCompletionListener(releaseWhenDone);
        mp.start();
        Vibrator v = (Vibrator) this.getSystemService(Context.VIBRATOR_SERVICE);
        v.vibrate(3000);
    }

    /**
     * Same pattern as Bubbles: a self-releasing player plus a 3000 ms vibration.
     */
    public void Toilet(View view) {
        MediaPlayer mp = MediaPlayer.create(this, R.raw.toilet);
        mp.setOnCompletionListener(releaseWhenDone);
        mp.start();
        Vibrator v = (Vibrator) this.getSystemService(Context.VIBRATOR_SERVICE);
        v.vibrate(3000);
    }

    /**
     * The 4000 ms vibration here is the longest of the effect handlers.
     */
    public void laugh(View view) {
        MediaPlayer mp = MediaPlayer.create(this, R.raw.laugh);
        mp.setOnCompletionListener(releaseWhenDone);
        mp.start();
        Vibrator v = (Vibrator) this.getSystemService(Context.VIBRATOR_SERVICE);
        v.vibrate(4000);
    }

    public void soundOnOff(View view) {
        Resources res = getResources();
        for (int i = 1; i <= NUM_PAGES; i++) { //for each page
            try {
                // Pages are found by ids s1 to s19, looked up by name. By default a ViewPager
                // keeps only the current page and its neighbours attached, so for other pages
                // findViewById gives null. The exception this causes on the next line is caught,
                // and the loop moves on to the next page.
                View page = findViewById(res.getIdentifier("s"+i, "id", this.getPackageName())); // each page's layout has the id s+i (i = page number)
                ImageView soundButton = page.findViewById(R.id.ivSound);
                // The flag still holds its old value here. While sound is on, each button
                // therefore gets the off images, which match the flip made after the loop.
                if (sound.s.soundOn == true) {
                    StateListDrawable states = new StateListDrawable();
                    states.addState(new int[] {android.R.attr.state_pressed}, getResources().getDrawable(R.drawable.soundoff2));
                    states.addState(new int[] {android.R.attr.state_focused}, getResources().getDrawable(R.drawable.soundoff2));
                    states.addState(new int[] {}, getResources().getDrawable(R.drawable.soundoff));
                    soundButton.setImageDrawable(states);
                } else {
                    StateListDrawable states = new StateListDrawable();
                    states.addState(new int[] {android.R.attr.state_pressed}, getResources().getDrawable(R.drawable.soundon2));
                    states.addState(new int[] {android.R.attr.state_focused}, getResources().getDrawable(R.drawable.soundon2));
                    states.addState(new int[] {}, getResources().getDrawable(R.drawable.soundon));
                    soundButton.setImageDrawable(states);
                }
            } catch (Exception e) {

            }
        }
        // The flag change and all the player stops share one try block. An exception from one
        // player skips the players after it, but soundOn has already been set by then, so the flip
        // still takes effect.
        try {
            if (sound.s.soundOn == true) {
                // mp to mp8 are released and cleared after stopping, while mp9 to mp18 are only
                // stopped. Players that aren't playing are left untouched.
                sound.s.soundOn = false; //control boolean for all sound files in activity
                if (sound.s.mp != null) {
                    if (sound.s.mp.isPlaying()) {
                        sound.s.mp.stop();
                        sound.s.mp.release();
                        // Nulling the field after release lets the null checks elsewhere, such as
                        // in onBackPressed, see that this player is gone.
                        sound.s.mp = null;
                    }
                }
                if (sound.s.mp2 != null) {
                    if (sound.s.mp2.isPlaying()) {
                        sound.s.mp2.stop();
                        sound.s.mp2.release();
                        sound.s.mp2 = null;
                    }
                }
                if (sound.s.mp3 != null) {
                    if (sound.s.mp3.isPlaying()) {
                        sound.s.mp3.stop();
                        sound.s.mp3.release();
                        sound.s.mp3 = null;
                    }
                }
                if (sound.s.mp4 != null) {
                    if (sound.s.mp4.isPlaying()) {
                        sound.s.mp4.stop();
                        sound.s.mp4.release();
                        sound.s.mp4 = null;
                    }
                }
                if (sound.s.mp5 != null) {
                    if (sound.s.mp5.isPlaying()) {
                        sound.s.mp5.stop();
                        sound.s.mp5.release();
                        sound.s.mp5 = null;
                    }
                }
                if (sound.s.mp6 != null) {
                    if (sound.s.mp6.isPlaying()) {
                        sound.s.mp6.stop();
                        sound.s.mp6.release();
                        sound.s.mp6 = null;
                    }
                }
                if (sound.s.mp7 != null) {
                    if (sound.s.mp7.isPlaying()) {
                        sound.s.mp7.stop();
                        sound.s.mp7.release();
                        sound.s.mp7 = null;
                    }
                }
                if (sound.s.mp8 != null) {
                    if (sound.s.mp8.isPlaying()) {
                        sound.s.mp8.stop();
                        sound.s.mp8.release();
                        sound.s.mp8 = null;
                    }
                }
                if (sound.s.mp9 != null) {
                    if (sound.s.mp9.isPlaying()) {
                        sound.s.mp9.stop();
                    }
                }
                if (sound.s.mp10 != null) {
                    if (sound.s.mp10.isPlaying()) {
                        sound.s.mp10.stop();
                    }
                }
                if (sound.s.mp11 != null) {
                    if (sound.s.mp11.isPlaying()) {
                        sound.s.mp11.stop();
                    }
                }
                if (sound.s.mp12 != null) {
                    if (sound.s.mp12.isPlaying()) {
                        sound.s.mp12.stop();
                    }
                }
                if (sound.s.mp13 != null) {
                    if (sound.s.mp13.isPlaying()) {
                        sound.s.mp13.stop();
                    }
                }
                if (sound.s.mp14 != null) {
                    if (sound.s.mp14.isPlaying()) {
                        sound.s.mp14.stop();
                    }
                }
                if (sound.s.mp15 != null) {
                    if (sound.s.mp15.isPlaying()) {
                        sound.s.mp15.stop();
                    }
                }
                if (sound.s.mp16 != null) {
                    if (sound.s.mp16.isPlaying()) {
                        sound.s.mp16.stop();
                    }
                }
                if (sound.s.mp17 != null) {
                    if (sound.s.mp17.isPlaying()) {
                        sound.s.mp17.stop();
                    }
                }
                if (sound.s.mp18 != null) {
                    if (sound.s.mp18.isPlaying()) {
                        sound.s.mp18.stop();
                    }
                }
            } else {
                // Turning sound back on only sets the flag; no narration player is started here.
                sound.s.soundOn = true;
            }
        } catch (Exception e) {

        }
    }

    /**
     * FragmentStatePagerAdapter saves and destroys the fragments of pages far from the current
     * one, then creates them again through getItem when the user swipes back.
     */
    private class ScreenSlidePagerAdapter extends FragmentStatePagerAdapter {

        public ScreenSlidePagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // Positions 0 to 18 map one-to-one onto the nested FirstFragment classes. The default
            // returns the first page again for any position outside that range.
            switch (position){
                case 0:
                    return FirstFragment.NewFragment.newInstance();
                case 1:
                    return FirstFragment.SecondFragment.newInstance();
                case 2:
                    return FirstFragment.ThirdFragment.newInstance();
                case 3:
                    return FirstFragment.FourthFragment.newInstance();
                case 4:
                    return FirstFragment.FifthFragment.newInstance();
                case 5:
                    return FirstFragment.SixthFragment.newInstance();
                case 6:
                    return FirstFragment.SevenFragment.newInstance();
                case 7:
                    return FirstFragment.EightFragment.newInstance();
                case 8:
                    return FirstFragment.NineFragment.newInstance();
                case 9:
                    return FirstFragment.TenFragment.newInstance();
                case 10:
                    return FirstFragment.ElevenFragment.newInstance();
                case 11:
                    return FirstFragment.TwelveFragment.newInstance();
                case 12:
                    return FirstFragment.ThirteenFragment.newInstance();
                case 13:
                    return FirstFragment.FourteenFragment.newInstance();
                case 14:
                    return FirstFragment.FifteenFragment.newInstance();
                case 15:
                    return FirstFragment.SixteenFragment.newInstance();
                case 16:
                    return FirstFragment.SeventeenFragment.newInstance();
                case 17:
                    return FirstFragment.EighteenFragment.newInstance();
                case 18:
                    return FirstFragment.NineteenFragment.newInstance();
                default:
                    return FirstFragment.NewFragment.newInstance();
            }
        }
        @Override
        public int getCount() {
            return NUM_PAGES;
        }
    }
}
