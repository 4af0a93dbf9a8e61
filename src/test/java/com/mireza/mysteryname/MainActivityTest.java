/*
 * Drives MainActivity under Robolectric with native graphics, clicking views and advancing the
 * paused main looper's clock to check each screen the app passes through: loading overlay, menu,
 * name entry, result and share. All helpers share the activity field set in start(). click() idles
 * one second after each click, so animations and posted callbacks finish before any assertion.
 * search() chains play, gender pick, typing and search, so tests that need a result build on it.
 * Ad state comes from the InterstitialAd and WazzAdvertising classes given below: an interstitial
 * load completes on the next looper turn, and a Wazz load is ready at once.
 */
package com.mireza.mysteryname;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import java.io.File;
import java.io.FileInputStream;
import java.time.Duration;
import java.util.Arrays;
import java.util.HashSet;

import com.google.android.gms.ads.AdListener;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MainActivityTest {
    /**
     * Some tests replace this with an activity that is only created, not resumed, so every helper
     * reads the latest one.
     */
    private MainActivity activity;

    @Before
    public void start() {
        // setup() runs create, start and resume and attaches the window, so views get real sizes.
        // The one-second idle lets the loading overlay go, as startShowsMenuAfterLoading expects
        // after the same wait.
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle(1000);
    }

    /** Lets running animations end: the animation library's static state outlives a test. */
    @After
    public void settle() {
        idle(2000);
    }

    private void idle(long millis) {
        // Robolectric's paused looper runs posted messages only when its clock moves. idleFor
        // advances the clock and runs everything that falls due, including InterstitialAd's posted
        // load and close callbacks.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    private View view(int id) {
        return activity.findViewById(id);
    }

    private void click(int id) {
        view(id).performClick();
        // performClick runs the listener at once; only this idle lets the posted work and
        // animations it started run.
        idle(1000);
    }

    private TextView words() {
        return (TextView) view(R.id.mystery_result_text_test);
    }

    private String[] lines() {
        String text = words().getText().toString();
        // Splitting an empty string yields one empty element, so an empty text is checked first to
        // make "no words" a length of zero.
        return text.isEmpty() ? new String[0] : text.split("\n");
    }

    private void search(int gender, String name) {
        click(R.id.play);
        click(gender);
        ((TextView) view(R.id.nametext)).setText(name);
        click(R.id.search);
    }

    private void assertFrom(String list, String word) {
        // Finds an array resource by name, e.g. "man_ru_a". For an unknown name this returns 0,
        // and getStringArray then throws.
        int id = activity.getResources().getIdentifier(list, "array", activity.getPackageName());
        assertTrue(word + " in " + list, Arrays.asList(activity.getResources().getStringArray(id)).contains(word));
    }

    @Test
    public void startShowsMenuAfterLoading() {
        // Only create() runs, so the activity has not resumed and the loading overlay is still up
        // when checked.
        activity = Robolectric.buildActivity(MainActivity.class).create().get();
        assertEquals(View.VISIBLE, view(R.id.loading).getVisibility());
        assertTrue(view(R.id.loading).hasOnClickListeners());
        idle(1000);
        assertEquals(View.INVISIBLE, view(R.id.loading).getVisibility());
        assertEquals(View.VISIBLE, view(R.id.menu).getVisibility());
        // A scale of 1 after the wait means the play button's zoom-in has finished.
        assertEquals(1f, view(R.id.play).getScaleX(), 0.001f);
    }

    @Test
    public void overlayGoesAfterWaitingWhenNoAdLoads() {
        activity = Robolectric.buildActivity(MainActivity.class).create().get();
        // An empty listener overrides nothing, so the finished load never reaches the activity,
        // and only a timer can remove the overlay.
        activity.interstitial.setAdListener(new AdListener() {
        });
        idle(4900);
        assertEquals(View.VISIBLE, view(R.id.loading).getVisibility());
        // The overlay is still there at 4.9 s and gone at 5.1 s, so the timeout falls between
        // them.
        idle(200);
        assertEquals(View.INVISIBLE, view(R.id.loading).getVisibility());
    }

    @Test
    public void hideLoadZoomsInOnceAndKeepsResult() {
        // setup already hid the overlay, so this second call must not zoom play in again.
        activity.hideLoad();
        assertEquals(1f, view(R.id.play).getScaleX(), 0.001f);
        search(R.id.man, "Bo");
        // Once a result is showing, a late hideLoad must not bring the menu back over it.
        activity.hideLoad();
        assertEquals(View.INVISIBLE, view(R.id.menu).getVisibility());
    }

    @Test
    public void waitingEndsWithoutMenuOverNameBlock() {
        click(R.id.play);
        // Five seconds covers the overlay timeout, so a late timer must not reopen the menu after
        // play was pressed.
        idle(5000);
        assertEquals(View.INVISIBLE, view(R.id.menu).getVisibility());
    }

    @Test
    public void playShowsNameBlockWithSquareShareBlock() {
        click(R.id.play);
        assertEquals(View.INVISIBLE, view(R.id.menu).getVisibility());
        assertEquals(View.VISIBLE, view(R.id.entername).getVisibility());
        int width = view(R.id.share_bg).getWidth();
        assertTrue(width > 0);
        // The share block's height is expected to equal the share background's width, so that
        // width must first be laid out and nonzero.
        assertEquals(width, view(R.id.shareresult).getLayoutParams().height);
    }

    @Test
    public void genderPickShowsFieldAndSetsColours() {
        click(R.id.play);
        click(R.id.man);
        assertEquals(View.VISIBLE, view(R.id.nametext).getVisibility());
        // Half alpha marks search as disabled while the field is empty.
        assertEquals(0.5f, view(R.id.search).getAlpha(), 0.001f);
        assertEquals(Color.parseColor("#26325a"), words().getCurrentTextColor());
        assertEquals(Color.parseColor("#002c51"), ((TextView) view(R.id.result_text_head)).getCurrentTextColor());
        // The unpicked button has no animation; after the switch, each gender button holds its own
        // animation object.
        assertNull(view(R.id.woman).getAnimation());
        click(R.id.woman);
        assertEquals("woman", activity.sex);
        assertEquals(Color.parseColor("#711347"), words().getCurrentTextColor());
        assertEquals(Color.WHITE, ((TextView) view(R.id.result_text_head)).getCurrentTextColor());
        assertNotNull(view(R.id.woman).getAnimation());
        assertNotSame(view(R.id.woman).getAnimation(), view(R.id.man).getAnimation());
    }

    @Test
    public void typingDimsSearchOnBlankAndDoneSearches() {
        click(R.id.play);
        click(R.id.man);
        TextView name = (TextView) view(R.id.nametext);
        // Two spaces count as blank, so the text is trimmed. " Al" trims to two letters, which
        // gives the two result lines checked below.
        name.setText("  ");
        assertEquals(0.5f, view(R.id.search).getAlpha(), 0.001f);
        name.setText(" Al");
        assertEquals(1f, view(R.id.search).getAlpha(), 0.001f);
        // Done on the keyboard must run the same search as the button.
        name.onEditorAction(EditorInfo.IME_ACTION_DONE);
        idle(1000);
        assertEquals(View.VISIBLE, view(R.id.mystery_result).getVisibility());
        assertEquals(2, lines().length);
    }

    @Test
    public void searchGivesOneWordPerLetterAndRendersShareImage() {
        // "аН na" mixes Cyrillic а and Н with Latin n and a. The space adds no line, so four
        // letters give four lines, each taken from the list named by gender, script and lowercase
        // letter.
        search(R.id.man, "аН na");
        String[] lines = lines();
        assertEquals(4, lines.length);
        assertFrom("man_ru_a", lines[0]);
        assertFrom("man_ru_n", lines[1]);
        assertFrom("all_en_n", lines[2]);
        assertFrom("all_en_a", lines[3]);
        ForegroundColorSpan[] spans = ((Spanned) words().getText()).getSpans(0, 1, ForegroundColorSpan.class);
        // Only the first character's span is checked; it must be green.
        assertEquals(Color.parseColor("#00a21b"), spans[0].getForegroundColor());
        // The first letter is capitalised and the rest kept: "аН na" becomes "Ан na".
        assertEquals("Ан na", ((TextView) view(R.id.yourname)).getText().toString());
        assertNotNull(((android.widget.ImageView) view(R.id.yourwords)).getDrawable());
        // A BitmapDrawable on share_bg shows that the share picture was rendered into a bitmap.
        assertTrue(((android.widget.ImageView) view(R.id.share_bg)).getDrawable() instanceof BitmapDrawable);
    }

    @Test
    public void russianLettersFollowGenderAndLatinLettersDoNot() {
        // Cyrillic Я uses the woman_ru list for a woman, while Latin z uses all_en for either
        // gender.
        search(R.id.woman, "Яz");
        assertFrom("woman_ru_ya", lines()[0]);
        assertFrom("all_en_z", lines()[1]);
    }

    @Test
    public void charactersWithoutListAddNothing() {
        // Digits and punctuation have no list, so "Я1z!" gives two lines and "12" none, yet the
        // word image is still set.
        search(R.id.woman, "Я1z!");
        assertEquals(2, lines().length);
        click(R.id.repeat);
        search(R.id.man, "12");
        assertEquals(0, lines().length);
        assertNotNull(((android.widget.ImageView) view(R.id.yourwords)).getDrawable());
    }

    @Test
    public void everyLetterHasAList() {
        // Joining each alphabet array gives every letter the app knows. Each letter must yield
        // exactly one line, for a man and, in the Russian case, for a woman too.
        String ru = String.join("", activity.getResources().getStringArray(R.array.alphabet_ru));
        String en = String.join("", activity.getResources().getStringArray(R.array.alphabet_en));
        search(R.id.man, ru + en);
        assertEquals(ru.length() + en.length(), lines().length);
        click(R.id.repeat);
        search(R.id.woman, ru);
        assertEquals(ru.length(), lines().length);
    }

    @Test
    public void repeatedLetterTakesUnusedWord() {
        StringBuilder name = new StringBuilder();
        for (String letter : activity.getResources().getStringArray(R.array.alphabet_en)) {
            // Each English letter appears twice, as in "aabb", giving 52 lines. All 52 being
            // distinct means a letter's second use takes a word not yet used.
            name.append(letter).append(letter);
        }
        search(R.id.man, name.toString());
        assertEquals(52, new HashSet<>(Arrays.asList(lines())).size());
    }

    @Test
    public void searchIsRefusedWithoutGenderOrNameOrDuringTransition() {
        click(R.id.play);
        ((TextView) view(R.id.nametext)).setText("Bob");
        // No gender has been picked yet, so the search must be ignored even though a name is
        // present.
        click(R.id.search);
        assertEquals(View.INVISIBLE, view(R.id.mystery_result).getVisibility());
        click(R.id.man);
        ((TextView) view(R.id.nametext)).setText("   ");
        click(R.id.search);
        assertEquals(View.INVISIBLE, view(R.id.mystery_result).getVisibility());
        ((TextView) view(R.id.nametext)).setText("Bob");
        // Two clicks with no idle between them: the second lands during the first's transition and
        // must be dropped, leaving exactly three lines for the three letters of "Bob".
        view(R.id.search).performClick();
        view(R.id.search).performClick();
        idle(1000);
        assertEquals(3, lines().length);
    }

    @Test
    public void shareWritesJpegAndSendsIt() throws Exception {
        // Before any search there is nothing to share, so no activity may start.
        click(R.id.share);
        assertNull(shadowOf(activity).getNextStartedActivity());
        search(R.id.woman, "Ann");
        click(R.id.share);
        Intent share = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("I played in the app Mystery Name #MysteryName "
                + activity.getString(R.string.share_link), share.getStringExtra(Intent.EXTRA_TEXT));
        // The stream extra is a Uri whose path is opened as a file, expected in the app's external
        // files directory.
        File image = new File(((Uri) share.getParcelableExtra(Intent.EXTRA_STREAM)).getPath());
        assertEquals(activity.getExternalFilesDir(null), image.getParentFile());
        try (FileInputStream in = new FileInputStream(image)) {
            // 0xFF 0xD8 is the JPEG start-of-image marker.
            assertEquals(0xFF, in.read());
            assertEquals(0xD8, in.read());
        }
    }

    @Test
    public void repeatReturnsToMenuAndClears() {
        search(R.id.man, "Bob");
        click(R.id.repeat);
        assertEquals(View.VISIBLE, view(R.id.menu).getVisibility());
        assertEquals(View.INVISIBLE, view(R.id.mystery_result).getVisibility());
        assertEquals(0, lines().length);
        assertEquals("", activity.sex);
        assertEquals("", ((TextView) view(R.id.nametext)).getText().toString());
    }

    @Test
    public void backReturnsToMenuThenLeaves() {
        click(R.id.play);
        click(R.id.woman);
        activity.onBackPressed();
        idle(1000);
        assertEquals(View.VISIBLE, view(R.id.menu).getVisibility());
        assertEquals("", activity.sex);
        assertFalse(activity.isFinishing());
        // The menu key must be reported as handled. A second back press, made from the menu, then
        // finishes the activity.
        assertTrue(activity.onKeyDown(KeyEvent.KEYCODE_MENU, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MENU)));
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void moreOpensStoreOrFallsBackToWeb() {
        click(R.id.more);
        // Robolectric does not check for a matching activity by default, so the market intent is
        // recorded even though nothing handles it.
        assertEquals(Uri.parse("market://search?q=pub:MireZa"), shadowOf(activity).getNextStartedActivity().getData());
        Intent web = new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/search?q=pub:MireZa"));
        shadowOf(activity.getPackageManager()).addResolveInfoForIntent(web, new ResolveInfo());
        // With checking on, starting an intent that nothing resolves throws
        // ActivityNotFoundException. Only the web intent is registered, so the market intent fails
        // and the activity must fall back to the web address.
        shadowOf(activity.getApplication()).checkActivities(true);
        click(R.id.more);
        assertEquals(web.getData(), shadowOf(activity).getNextStartedActivity().getData());
    }

    @Test
    public void everyOtherScreenShowsWazzAdFirstThenInterstitial() {
        // These clicks skip the helper's idle, so ad state is read right after each click.
        // InterstitialAd.show() clears loaded at once, so isLoaded tells whether this click showed
        // the interstitial: play and search do not.
        view(R.id.play).performClick();
        assertTrue(activity.interstitial.isLoaded());
        idle(1000);
        click(R.id.man);
        ((TextView) view(R.id.nametext)).setText("Al");
        view(R.id.search).performClick();
        assertTrue(activity.interstitial.isLoaded());
        idle(1000);
        view(R.id.repeat).performClick();
        // Repeat is the click that shows the interstitial.
        assertFalse(activity.interstitial.isLoaded());
        idle(1000);
        // Only a posted loadAd sets loaded again, so the activity must have asked for a new ad
        // within this second.
        assertTrue(activity.interstitial.isLoaded());
    }
}
