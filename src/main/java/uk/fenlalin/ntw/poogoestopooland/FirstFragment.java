/*
 * Builds the story's pages as fragments that read their page aloud while they are the one on
 * screen. Each nested class only passes page() a layout, a raw narration and the name of a public
 * static MediaPlayer field of sound.s. onAttach and setUserVisibleHint decide when the page is
 * current and call narrate. narrate makes a fresh player, swaps it into that field through
 * player(), and starts it only while the shared sound.s.soundOn is set. The sound.s fields are
 * static state that every page and the rest of the app read and write.
 */
package uk.fenlalin.ntw.poogoestopooland;

import android.content.Context;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.lang.reflect.Field;

/**
 * One page of the story in ScreenSlidePagerActivity. Each nested class is one page and gives its
 * layout, its narration and the sound.s field that holds the narration's player.
 */
public class FirstFragment extends Fragment {

    /**
     * Stores the three values as fragment arguments rather than fields, since the framework keeps
     * a fragment's arguments when it recreates it with its no-argument constructor. The type
     * parameter lets each factory return its own subclass without a cast. A narration of 0 with a
     * null player name marks a silent page.
     */
    static <T extends FirstFragment> T page(T fragment, int layout, int narration, String player) {
        Bundle args = new Bundle();
        args.putInt("layout", layout);
        args.putInt("narration", narration);
        args.putString("player", player);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout id is read from the arguments, so every page must be built through page().
        View view = inflater.inflate(getArguments().getInt("layout"), container, false);
        ImageView soundButton = view.findViewById(R.id.ivSound);
        // The icon shows the shared sound setting as it is when this view is built; for example,
        // it shows soundoff if the menu or another page turned soundOn off first.
        soundButton.setImageResource(sound.s.soundOn ? R.drawable.soundon : R.drawable.soundoff);
        return view;
    }

    /**
     * The pager makes its first page current before the fragment is attached, so that page starts
     * its narration here; pages swiped to later start it in setUserVisibleHint.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (getUserVisibleHint()) {
            narrate(true);
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Hiding is always passed on, so a page swiped away stops its player. Showing is passed on
        // only once the fragment has a Context, because MediaPlayer.create needs one; before
        // attachment, onAttach makes the same check and starts the narration.
        if (!isVisibleToUser || getContext() != null) {
            narrate(isVisibleToUser);
        }
    }

    /**
     * A new player is made each time the page becomes current, and plays from the start while the
     * sound is on. A page swiped away stops its narration. Page 19 has none.
     */
    private void narrate(boolean current) {
        int narration = getArguments().getInt("narration");
        // Silent pages, such as NineteenFragment with narration 0, return here before player()
        // would look up a field by a null name.
        if (narration == 0) {
            return;
        }
        if (current) {
            MediaPlayer mp = MediaPlayer.create(getContext(), narration);
            // The new player goes into the field first and the old one is released after, so the
            // field never holds a released player. This also frees the player from the previous
            // visit, which was only stopped when the page was left.
            MediaPlayer old = player(mp);
            if (old != null) {
                old.release();
            }
            // With sound off the player is still made and stored, just not started, so a later
            // stop or release finds it.
            if (sound.s.soundOn) {
                mp.start();
            }
        } else {
            MediaPlayer mp = player(null);
            // A page that was never current has no player to stop, for example a neighbouring page
            // the pager built off-screen and then dropped.
            if (mp != null && mp.isPlaying()) {
                mp.stop();
            }
        }
    }

    /**
     * Returns the player in this page's sound.s field and, unless next is null, puts next there.
     */
    private MediaPlayer player(MediaPlayer next) {
        try {
            // getField finds only public fields, and the value is read and written with a null
            // target. So every name passed to page() must be a public static MediaPlayer field of
            // sound.s, for example "mp2" for page 2.
            Field field = sound.s.class.getField(getArguments().getString("player"));
            MediaPlayer current = (MediaPlayer) field.get(null);
            if (next != null) {
                field.set(null, next);
            }
            return current;
        } catch (ReflectiveOperationException e) {
            // A name with no such field fails the page at once, with the checked reflection
            // exception rethrown unchecked.
            throw new IllegalStateException(e);
        }
    }

    public static class NewFragment extends FirstFragment {
        public static NewFragment newInstance() {
            // Page 1 uses the field "mp"; every later narrated page uses "mp" plus its number.
            return page(new NewFragment(), R.layout.page1, R.raw.narration1, "mp");
        }
    }

    public static class SecondFragment extends FirstFragment {
        public static SecondFragment newInstance() {
            return page(new SecondFragment(), R.layout.page2, R.raw.narration2, "mp2");
        }
    }

    public static class ThirdFragment extends FirstFragment {
        public static ThirdFragment newInstance() {
            return page(new ThirdFragment(), R.layout.page3, R.raw.narration3, "mp3");
        }
    }

    public static class FourthFragment extends FirstFragment {
        public static FourthFragment newInstance() {
            return page(new FourthFragment(), R.layout.page4, R.raw.narration4, "mp4");
        }
    }

    public static class FifthFragment extends FirstFragment {
        public static FifthFragment newInstance() {
            return page(new FifthFragment(), R.layout.page5, R.raw.narration5, "mp5");
        }
    }

    public static class SixthFragment extends FirstFragment {
        public static SixthFragment newInstance() {
            return page(new SixthFragment(), R.layout.page6, R.raw.narration6, "mp6");
        }
    }

    public static class SevenFragment extends FirstFragment {
        public static SevenFragment newInstance() {
            return page(new SevenFragment(), R.layout.page7, R.raw.narration7, "mp7");
        }
    }

    public static class EightFragment extends FirstFragment {
        public static EightFragment newInstance() {
            return page(new EightFragment(), R.layout.page8, R.raw.narration8, "mp8");
        }
    }

    public static class NineFragment extends FirstFragment {
        public static NineFragment newInstance() {
            return page(new NineFragment(), R.layout.page9, R.raw.narration9, "mp9");
        }
    }

    public static class TenFragment extends FirstFragment {
        public static TenFragment newInstance() {
            return page(new TenFragment(), R.layout.page10, R.raw.narration10, "mp10");
        }
    }

    public static class ElevenFragment extends FirstFragment {
        public static ElevenFragment newInstance() {
            return page(new ElevenFragment(), R.layout.page11, R.raw.narration11, "mp11");
        }
    }

    public static class TwelveFragment extends FirstFragment {
        public static TwelveFragment newInstance() {
            return page(new TwelveFragment(), R.layout.page12, R.raw.narration12, "mp12");
        }
    }

    public static class ThirteenFragment extends FirstFragment {
        public static ThirteenFragment newInstance() {
            return page(new ThirteenFragment(), R.layout.page13, R.raw.narration13, "mp13");
        }
    }

    public static class FourteenFragment extends FirstFragment {
        public static FourteenFragment newInstance() {
            return page(new FourteenFragment(), R.layout.page14, R.raw.narration14, "mp14");
        }
    }

    public static class FifteenFragment extends FirstFragment {
        public static FifteenFragment newInstance() {
            return page(new FifteenFragment(), R.layout.page15, R.raw.narration15, "mp15");
        }
    }

    public static class SixteenFragment extends FirstFragment {
        public static SixteenFragment newInstance() {
            return page(new SixteenFragment(), R.layout.page16, R.raw.narration16, "mp16");
        }
    }

    public static class SeventeenFragment extends FirstFragment {
        public static SeventeenFragment newInstance() {
            return page(new SeventeenFragment(), R.layout.page17, R.raw.narration17, "mp17");
        }
    }

    public static class EighteenFragment extends FirstFragment {
        public static EighteenFragment newInstance() {
            return page(new EighteenFragment(), R.layout.page18, R.raw.narration18, "mp18");
        }
    }

    public static class NineteenFragment extends FirstFragment {
        public static NineteenFragment newInstance() {
            return page(new NineteenFragment(), R.layout.page19, 0, null);
        }
    }
}
