package uk.fenlalin.ntw.poogoestopooland;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.StateListDrawable;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.accessibility.AccessibilityManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import java.text.SimpleDateFormat;
import java.util.Date;

public class MainActivity extends AppCompatActivity {

    ViewGroup rootContainer;
    ImageView logo;
    AnimationDrawable menuAnim;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Touch exploration is read here so the sound branches below can keep music silent for
        // screen reader users.
        AccessibilityManager am = (AccessibilityManager) getSystemService(ACCESSIBILITY_SERVICE);
        boolean isExploreByTouchEnabled = am.isTouchExplorationEnabled();
        super.onCreate(savedInstanceState);
        getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN
        );
        setContentView(R.layout.activity_main);
        rootContainer = findViewById(R.id.base);
        logo = findViewById(R.id.ivLogo);
        logo.setAdjustViewBounds(true);
        logo.setScaleType(ImageView.ScaleType.FIT_CENTER);
        logo.setImageDrawable(getResources().getDrawable(R.drawable.menu));
        // The cast needs the menu drawable to be an animation list, and the frames only advance
        // after start() is called.
        menuAnim = (AnimationDrawable) logo.getDrawable();
        menuAnim.start();
        // The pattern keeps only the four-digit year of the device clock, so the notice shows the
        // year the menu was opened.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy");
        Date d = new Date();
        String dateOfCopyRight = sdf.format(d);

        TextView copy = findViewById(R.id.tvCopyright);
        copy.setText("© Copyright "+ dateOfCopyRight + " Sample Care Organisation");

        ImageView soundButton = findViewById(R.id.ivSound);
        // With sound on a new menu player is made below, so one left by an earlier menu, such as
        // before a rotation, is released first.
        if (sound.s.soundOn == true && sound.s.menumusic != null) {
            sound.s.menumusic.release();
        }
        if (sound.s.soundOn == false){
            soundButton.setImageDrawable(getResources().getDrawable(R.drawable.soundoffbutton));
        }
        else if (isExploreByTouchEnabled) {
            // music stays off while touch exploration (screen reader) is active
            sound.s.soundOn = false;
            soundButton.setImageDrawable(getResources().getDrawable(R.drawable.soundoffbutton));
            // The player is still made and set to loop, just not started, so the sound toggle can
            // start it later.
            sound.s.menumusic = MediaPlayer.create(this, R.raw.menumusic);
            sound.s.menumusic.setLooping(true);
        }
        else{
            soundButton.setImageDrawable(getResources().getDrawable(R.drawable.soundonbutton));
            soundButton.setImageResource(R.drawable.soundonbutton);
            sound.s.menumusic = MediaPlayer.create(this, R.raw.menumusic);
            sound.s.menumusic.setLooping(true);
            sound.s.menumusic.start();
        }
    }

    public void goToScene2(View view) {
            About();
    }
    /**
     * Opens the pager on its first page. The menu music is paused rather than released, so
     * onRestart can resume the same player when the user comes back. The pager's onCreate reads
     * the "firstload" extra.
     */
    public void goToScene1(View view) {
        Toast.makeText(this, "Swipe for next page", Toast.LENGTH_SHORT).show();
        if (sound.s.menumusic != null){
            if (sound.s.menumusic.isPlaying()){
                sound.s.menumusic.pause();
            }
        }
        Intent intent = new Intent(this, ScreenSlidePagerActivity.class);
        intent.putExtra("scene1", R.layout.activity_slide);
        intent.putExtra("firstload", "1");
        this.startActivity(intent);
    }

    /**
     * Runs when returning from the pager. It restores the sound button image and resumes the
     * paused menu music if sound is still on.
     */
    @Override
    protected void onRestart(){
        super.onRestart();
        ImageView soundButton = findViewById(R.id.ivSound);
        if (sound.s.soundOn == true) {
            soundButton.setImageResource(R.drawable.soundon);
            sound.s.menumusic.start();
        }
        else {
            soundButton.setImageResource(R.drawable.soundoff);
        }
    }

    /**
     * Ends the whole process at once, rather than just finishing this activity.
     */
    public void closeP(View view){
        System.exit(0);
    }

    /**
     * Flips sound.s.soundOn and pauses or starts the menu music to match. The button gets a
     * selector that shows the second image variant while pressed or focused.
     */
    public void soundOnOff(View view) {
        // The clicked view is the sound button itself, and findViewById on a view returns that
        // view when its own id matches.
        ImageView soundButton = view.findViewById(R.id.ivSound);
        if (sound.s.soundOn == true) {
            StateListDrawable states = new StateListDrawable(); //selector for soundOff
            states.addState(new int[] {android.R.attr.state_pressed}, getResources().getDrawable(R.drawable.soundoff2)); // click / hover
            states.addState(new int[] {android.R.attr.state_focused}, getResources().getDrawable(R.drawable.soundoff2)); // focus(selected)
            // The empty state set matches every state, so it must be added last: a state list uses
            // the first entry that matches.
            states.addState(new int[] {}, getResources().getDrawable(R.drawable.soundoff)); // normal
            soundButton.setImageDrawable(states);
            sound.s.soundOn = false;
            if (sound.s.menumusic != null) {
                if (sound.s.menumusic.isPlaying()) {
                    sound.s.menumusic.pause();
                }
            }
        } else {
            StateListDrawable states = new StateListDrawable();
            states.addState(new int[] {android.R.attr.state_pressed}, getResources().getDrawable(R.drawable.soundon2)); //click / hover
            states.addState(new int[] {android.R.attr.state_focused}, getResources().getDrawable(R.drawable.soundon2)); //focus
            states.addState(new int[] {}, getResources().getDrawable(R.drawable.soundon)); //normal
            soundButton.setImageDrawable(states);
            sound.s.soundOn = true;
            sound.s.menumusic.start();
        }
    }

    /**
     * Shows the popup layout in a dialog whose Close button has an empty listener. The dialog
     * still closes, because AlertDialog buttons dismiss it on click.
     */
    public void About() {
        AlertDialog.Builder alert = new AlertDialog.Builder(this);
        alert.setView(getLayoutInflater().inflate(R.layout.popup, null));
        alert.setPositiveButton("Close",new DialogInterface.OnClickListener()
        {
            @Override
            public void onClick(DialogInterface di, int i)
            {

            }
        });
        AlertDialog dialog = alert.create();
        dialog.show();
        // These views are looked up only after show(), once the dialog's content is in place. The
        // movement method makes links in both texts clickable.
        TextView pdfInfoPopup = dialog.findViewById(R.id.textView2);
        pdfInfoPopup.setMovementMethod(LinkMovementMethod.getInstance());
        TextView privacyPolicyPopup = dialog.findViewById(R.id.textView8);
        privacyPolicyPopup.setMovementMethod(LinkMovementMethod.getInstance());
    }
    /**
     * Pausing here keeps the menu music silent while the menu is hidden, for example under the
     * pager; onRestart starts it again.
     */
    @Override
    public void onStop() {
        super.onStop();
        if (sound.s.menumusic != null) {
            if (sound.s.menumusic.isPlaying()) {
                sound.s.menumusic.pause();
            }
        }

    }
}
