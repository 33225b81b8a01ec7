/*
 * Keeps app-wide playback state in static fields of a nested class. The players and the sound flag
 * therefore outlive any single activity, and both MainActivity and ScreenSlidePagerActivity read
 * and change them.
 */
package uk.fenlalin.ntw.poogoestopooland;

import android.media.MediaPlayer;

public class sound {

    public  static class s { // shared playback state for the whole app
        public static MediaPlayer mp = null; // narration players: mp for page 1, mp2 to mp18 for pages 2 to 18
        public static MediaPlayer mp2 = null;
        public static MediaPlayer mp3 = null;
        public static MediaPlayer mp4 = null;
        public static MediaPlayer mp5 = null;
        public static MediaPlayer mp6 = null;
        public static MediaPlayer mp7 = null;
        public static MediaPlayer mp8 = null;
        public static MediaPlayer mp9 = null;
        public static MediaPlayer mp10 = null;
        public static MediaPlayer mp11 = null;
        public static MediaPlayer mp12 = null;
        public static MediaPlayer mp13 = null;
        public static MediaPlayer mp14 = null;
        public static MediaPlayer mp15 = null;
        public static MediaPlayer mp16 = null;
        public static MediaPlayer mp17 = null;
        public static MediaPlayer mp18 = null;
        public static MediaPlayer mp122 = null;
        /**
         * MainActivity.onCreate creates it. It is paused when the menu stops or opens the pager,
         * and onRestart resumes it when sound is on.
         */
        public static MediaPlayer menumusic = null;
        /**
         * Master switch that both soundOnOff methods flip. MainActivity forces it off while touch
         * exploration is enabled.
         */
        public static boolean soundOn = true;
    }
}
