/*
 * Runs a one-screen name game: the user picks man or woman, types a name, and each letter of it
 * selects a term from a string-array resource; the terms are listed and rendered into an image
 * that can be shared. onCreate sets up ads and every click handler, and the screen moves between a
 * menu block, an enter-name block and a result block by switching visibility under YoYo slide
 * animations. The field yesClick is shared by these handlers and blocks new clicks while a
 * transition runs, and the gender buttons set sex and textColor, which the search handler then
 * reads. The search must run first: it fills the result text, shotUpdater turns that text into the
 * bitmap field, and shareEvent writes that bitmap out and shares it. showAd is called on most
 * transitions and shows an ad on every second call.
 */
package com.mireza.mysteryname;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.nineoldandroids.animation.Animator;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import org.wazzapps.sdk.WazzAdvertising;
import org.wazzapps.sdk.WazzTrackedActivity;

public class MainActivity extends AppCompatActivity implements WazzTrackedActivity {
    /**
     * Loaded in onCreate and loaded again with the same request each time it is closed, so a later
     * showAd call can find a loaded ad.
     */
    public InterstitialAd interstitial;

    /**
     * Required by WazzTrackedActivity; returns a fixed label for this screen.
     */
    @Override
    public String getActivityName() {
        return "MainActivity";
    }

    /**
     * Read once in onCreate and placed at the end of the share caption built in shareEvent.
     */
    private String share_link;

    private int blockHeight;
    private int imgHeight;

    /**
     * Points at the most recent JPEG written by shareEvent; each share creates a new file with a
     * new timestamp name.
     */
    private File imageFile;
    /**
     * Stays null until shotUpdater has run once after a search, and shareEvent does nothing while
     * it is null.
     */
    private Bitmap bitmap = null;
    private RelativeLayout rellayout;
    private int height;

    private SharedPreferences sPref;

    /**
     * Gate shared by the play, gender, search and repeat handlers and by shareEvent: a handler
     * sets it false when it starts a slide and the slide's end listener sets it true, so a second
     * tap during the 500 ms animation is ignored.
     */
    private boolean yesClick = true;
    EditText nametext;

    /**
     * Stays 0 until hideLoad first shows the menu, so the zoom-in on the play and more buttons
     * runs only once even though hideLoad can be called twice.
     */
    private int startApp = 0;
    private int repCnt = 0;
    /**
     * Holds the letter being handled in the search loop; for Russian letters it is replaced by its
     * transliteration before the array name is built.
     */
    String oneChar = "";
    /**
     * Holds only the literals "", "man" or "woman", set by the gender handlers and cleared on
     * repeat or back; the == and != checks in this class compare against those same literals.
     */
    String sex = "";


    private WazzAdvertising wazzAdvertising;




    /**
     * Delay in milliseconds after which the loading overlay is hidden even if no interstitial has
     * loaded.
     */
    private final int AD_WAITING = 5000;

    /**
     * Color of the first letter of each result term; the gender handlers set it and the search
     * handler reads it.
     */
    String textColor = "#000000";
    TextView mysteryText;
    TextView mysteryTextTest;
    TextView resultTextHead;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The no-title feature and fullscreen flags are set before setContentView, because Android
        // rejects a window feature request made after content has been added.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_main);
        share_link = getResources().getString(R.string.share_link);


        // Interstitial ad
        interstitial = new InterstitialAd(this);
        interstitial.setAdUnitId(getString(R.string.banner_inter));
        AdRequest.Builder adRequestBuilder = new AdRequest.Builder();
        // Every id in this resource array is registered as a test device, for both the
        // interstitial request and the banner request.
        String[] testers = getResources().getStringArray(R.array.testersId);
        for (int i=0; i<testers.length; i++) {
                adRequestBuilder.addTestDevice(testers[i]);
        }
        final AdRequest adRequest = adRequestBuilder.build();
        interstitial.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                // The ad that just closed can't be shown again, so a new one is requested right
                // away for the next showAd call.
                interstitial.loadAd(adRequest);
            }

            @Override
            public void onAdLoaded() {
                // Once the first interstitial is ready, the loading overlay is removed without
                // waiting for the AD_WAITING timeout.
                hideLoad();
            }
        });
        interstitial.loadAd(adRequest);

        // Banner ad
        AdView adView = (AdView) findViewById(R.id.adVi);

        AdRequest.Builder adRequestBannerBuilder = new AdRequest.Builder();
        for (int i=0; i<testers.length; i++) {
            adRequestBannerBuilder.addTestDevice(testers[i]);

        }
        AdRequest adRequestBanner = adRequestBannerBuilder.build();
        adView.loadAd(adRequestBanner);


        Handler adHdl = new Handler();
        // Fallback: after 5000 ms the overlay is hidden anyway, so hideLoad may run twice and has
        // to handle that.
        adHdl.postDelayed(new Runnable() {
            @Override
            public void run() {
                hideLoad();
            }
        }, AD_WAITING);


        // Loaded here so that showAd can check isAdReady later and use this ad before the
        // interstitial.
        wazzAdvertising = new WazzAdvertising(this);
        wazzAdvertising.loadAd();


        rellayout = (RelativeLayout)findViewById(R.id.rootView);
        rellayout.setKeepScreenOn(true);

        DisplayMetrics displaymetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
        // Screen height plus a margin: 30 px, or 50 px when the result is above 1000. For 800 px
        // this gives 830; for 1920 px it first gives 1950, which is over 1000, so it becomes 1970.
        height = displaymetrics.heightPixels+30;

        if (height > 1000) {
            height = displaymetrics.heightPixels+50;
        }

        // Half of height, for example 985 for a 1920 px screen.
        blockHeight = height/2;

        // Loads fonts from the app's assets: one for the result list and a second one for the name
        // shown on the share image.
        Typeface tf = Typeface.createFromAsset(getApplicationContext().getAssets(),"fonts/MetaPro.otf");
        TextView tv = (TextView)findViewById(R.id.mystery_result_text_test);
        tv.setTypeface(tf);

        tf = Typeface.createFromAsset(getApplicationContext().getAssets(),"fonts/MTCORSVA.TTF");

        tv = (TextView)findViewById(R.id.yourname);
        tv.setTypeface(tf);


        findViewById(R.id.play).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                    // Ignores the tap while another transition is running; yesClick is set back to
                    // true when the menu has finished sliding out.
                    if (yesClick) {
                        yesClick = false;

                        YoYo.with(Techniques.SlideOutLeft)
                                .duration(500)
                                .withListener(new Animator.AnimatorListener() {
                                    @Override
                                    public void onAnimationStart(Animator animation) {

                                    }

                                    @Override
                                    public void onAnimationEnd(Animator animation) {
                                        yesClick = true;
                                        // The menu is hidden only after it has slid off, so it
                                        // stays visible for the whole animation.
                                        findViewById(R.id.menu).setVisibility(View.INVISIBLE);
                                    }

                                    @Override
                                    public void onAnimationCancel(Animator animation) {

                                    }

                                    @Override
                                    public void onAnimationRepeat(Animator animation) {

                                    }
                                })
                                .playOn(findViewById(R.id.menu));



                        findViewById(R.id.entername).setVisibility(View.VISIBLE);



                        // The enter-name block is made visible before it slides in, because an
                        // invisible view would animate without being seen.
                        YoYo.with(Techniques.SlideInLeft)
                                .duration(100)
                                .playOn(findViewById(R.id.entername));

                        RelativeLayout.LayoutParams relativeParams = (RelativeLayout.LayoutParams)findViewById(R.id.shareresult).getLayoutParams();
                        // Gives the share container a height equal to the width of its background
                        // image, so the image captured later by shotUpdater has that size.
                        relativeParams.height = findViewById(R.id.share_bg).getWidth();
                        findViewById(R.id.shareresult).setLayoutParams(relativeParams);

                        showAd();

                    }
            }
        });



        // Scales a gender button up by 30% around its centre; setFillAfter below keeps it enlarged
        // after the animation ends, so the chosen button stays large.
        final ScaleAnimation animationPlus = new ScaleAnimation(
                1f, 1.3f, 1f, 1.3f,
                Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);

        animationPlus.setDuration(500);
        animationPlus.setFillAfter(true);

        // Scales a previously chosen button from 1.3 back to normal size when the other gender is
        // picked.
        final ScaleAnimation animationMinus = new ScaleAnimation(
                1.3f, 1f, 1.3f, 1f,
                Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);

        animationMinus.setDuration(500);
        animationMinus.setFillAfter(true);



        mysteryText = (TextView)findViewById(R.id.mystery_result_text);
        mysteryTextTest = (TextView)findViewById(R.id.mystery_result_text_test);
        resultTextHead = (TextView)findViewById(R.id.result_text_head);

        nametext = (EditText) findViewById(R.id.nametext);
        nametext.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                boolean handled = false;
                // The keyboard's Done key runs the same code as tapping the search button.
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    findViewById(R.id.search).performClick();
                    handled = true;
                }
                return handled;
            }
        });

        nametext.addTextChangedListener(new TextWatcher() {
         @Override
         public void beforeTextChanged(CharSequence s, int start, int count, int after) {

         }

         @Override
         public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
                // Only the space character is removed, so a name made of spaces counts as empty
                // and the search button is dimmed to half opacity.
                if (nametext.getText().toString().replace(" ", "").equals("")) {
                    findViewById(R.id.search).setAlpha(0.5f);
                } else {
                    findViewById(R.id.search).setAlpha(1.0f);
                }
        }



     });

        //MAN
        findViewById(R.id.man).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (yesClick) {
                    // On the first gender choice, the name field and search button are not shown
                    // yet, so they slide in from opposite sides; on later choices this block is
                    // skipped.
                    if (findViewById(R.id.nametext).getVisibility() == View.INVISIBLE) {
                        findViewById(R.id.nametext).setVisibility(View.VISIBLE);
                        findViewById(R.id.search).setVisibility(View.VISIBLE);


                        YoYo.with(Techniques.SlideInLeft)
                                .duration(500)
                                .playOn(findViewById(R.id.nametext));

                        YoYo.with(Techniques.SlideInRight)
                                .duration(500)
                                .withListener(new Animator.AnimatorListener() {
                                    @Override
                                    public void onAnimationStart(Animator animation) {

                                    }

                                    @Override
                                    public void onAnimationEnd(Animator animation) {
                                        // The name field is still empty at this point, so the
                                        // search button ends up dimmed, as the text watcher would
                                        // set it.
                                        findViewById(R.id.search).setAlpha(0.5f);
                                    }

                                    @Override
                                    public void onAnimationCancel(Animator animation) {

                                    }

                                    @Override
                                    public void onAnimationRepeat(Animator animation) {

                                    }
                                })
                                .playOn(findViewById(R.id.search));
                    }

                    // Shrinks the other button only if it was the one chosen before; clicking the
                    // same gender twice starts neither animation.
                    if (sex == "woman") {
                        findViewById(R.id.woman).startAnimation(animationMinus);
                    }

                    if (sex != "man") {
                        findViewById(R.id.man).startAnimation(animationPlus);
                    }

                    RelativeLayout backLayout = (RelativeLayout)findViewById(R.id.mystery_result);
                    backLayout.setBackgroundResource(R.drawable.man_back);
                    // Result colors for this gender: textColor is used later for the first letters
                    // of the terms, and the two TextView colors are set right away.
                    textColor = "#00a21b";


                    mysteryTextTest.setTextColor(Color.parseColor("#26325a"));
                    resultTextHead.setTextColor(Color.parseColor("#002c51"));


                    sex = "man";
                }
            }
        });


        //WOMAN
        findViewById(R.id.woman).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (yesClick) {
                    if (findViewById(R.id.nametext).getVisibility() == View.INVISIBLE) {
                        findViewById(R.id.nametext).setVisibility(View.VISIBLE);
                        findViewById(R.id.search).setVisibility(View.VISIBLE);


                        YoYo.with(Techniques.SlideInLeft)
                                .duration(500)
                                .playOn(findViewById(R.id.nametext));

                        YoYo.with(Techniques.SlideInRight)
                                .duration(500)
                                .withListener(new Animator.AnimatorListener() {
                                    @Override
                                    public void onAnimationStart(Animator animation) {

                                    }

                                    @Override
                                    public void onAnimationEnd(Animator animation) {
                                        // Same dimming as in the man handler; the field is still
                                        // empty when the slide ends.
                                        findViewById(R.id.search).setAlpha(0.5f);

                                    }

                                    @Override
                                    public void onAnimationCancel(Animator animation) {

                                    }

                                    @Override
                                    public void onAnimationRepeat(Animator animation) {

                                    }
                                })
                                .playOn(findViewById(R.id.search));

                    }

                    // Mirror of the man handler: shrink man if it was chosen, and enlarge woman
                    // unless it already is.
                    if (sex == "man") {
                        findViewById(R.id.man).startAnimation(animationMinus);
                    }

                    if (sex != "woman") {
                        findViewById(R.id.woman).startAnimation(animationPlus);
                    }


                    RelativeLayout backLayout = (RelativeLayout)findViewById(R.id.mystery_result);
                    backLayout.setBackgroundResource(R.drawable.woman_back);
                    textColor = "#ff017e";

                    mysteryTextTest.setTextColor(Color.parseColor("#711347"));
                    resultTextHead.setTextColor(Color.parseColor("#ffffff"));

                    sex = "woman";
                }
            }
        });



        findViewById(R.id.more).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (yesClick) {
                    try {
                        // Opens the store app's search through the market scheme; if no app
                        // handles that scheme, ActivityNotFoundException is thrown and the same
                        // search is opened as a web URL instead.
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://search?q=pub:MireZa")));
                    } catch (ActivityNotFoundException exception) {
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/search?q=pub:MireZa")));
                    }
                }
            }
        });



        findViewById(R.id.search).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                String replaceText = nametext.getText().toString();
                // Spaces are removed before the letter loop, so "Ann Lee" is processed as the
                // seven letters of "AnnLee".
                replaceText = replaceText.replace(" ", "");


                // The search runs only when no transition is in progress, a gender has been chosen
                // and the name still has letters once spaces are removed.
                if (yesClick && sex != "" && !replaceText.equals("")) {
                    yesClick = false;

                    YoYo.with(Techniques.SlideOutLeft)
                            .duration(500)
                            .withListener(new Animator.AnimatorListener() {
                                @Override
                                public void onAnimationStart(Animator animation) {

                                }

                                @Override
                                public void onAnimationEnd(Animator animation) {
                                    yesClick = true;
                                    findViewById(R.id.entername).setVisibility(View.INVISIBLE);

                                    // Clears the fill-after scale on both gender buttons once the
                                    // name block is gone, so they show at normal size the next
                                    // time the menu appears.
                                    findViewById(R.id.woman).clearAnimation();
                                    findViewById(R.id.man).clearAnimation();
                                }

                                @Override
                                public void onAnimationCancel(Animator animation) {

                                }

                                @Override
                                public void onAnimationRepeat(Animator animation) {

                                }
                            })
                            .playOn(findViewById(R.id.entername));


                    // Hides the soft keyboard so that it doesn't cover the result block that is
                    // shown next.
                    InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(nametext.getWindowToken(), 0);

                    List<String> stringArrayList = new ArrayList<String>();

                    findViewById(R.id.mystery_result).setVisibility(View.VISIBLE);

                    int tLength = replaceText.length();

                    String lang = "en";

                    String arrayName;
                    int arrayId;


                    // These arrays are reloaded on every search; ruTranslit reads alphabet_ru and
                    // translit_ru, so they have to be loaded before the loop calls it.
                    alphabet_ru = getResources().getStringArray(R.array.alphabet_ru);
                    alphabet_en = getResources().getStringArray(R.array.alphabet_en);
                    translit_ru = getResources().getStringArray(R.array.translit_ru);


                    // lang is declared outside the loop and starts as "en". A character found in
                    // neither alphabet keeps the lang of the character before it.
                    for (int i = 0; i < tLength; i++) {


                        // detect the language of the current letter
                        oneChar = Character.toString(replaceText.charAt(i));

                        for (int j = 0; j < alphabet_ru.length; j++) {
                            if (alphabet_ru[j].toLowerCase().contains(oneChar.toLowerCase())) {
                                lang = "ru";
                                break;
                            }
                        }

                        // The English check runs after the Russian one, so a character found in
                        // both alphabets is treated as English.
                        for (int j = 0; j < alphabet_en.length; j++) {
                            if (alphabet_en[j].toLowerCase().contains(oneChar.toLowerCase())) {
                                lang = "en";
                                break;
                            }
                        }

                        if (lang == "ru") {
                            oneChar = ruTranslit(oneChar);

                            // Russian letters use arrays split by gender, such as "woman_ru_" plus
                            // the transliteration; English letters use a single "all_en_" array
                            // for both genders.
                            if (sex == "woman") {
                                arrayName = "woman_" + lang + "_" + oneChar;
                            } else {
                                arrayName = "man_" + lang + "_" + oneChar;
                            }
                        } else {
                            arrayName = "all_" + lang + "_" + oneChar;
                        }

                        Log.d("arrayName", arrayName);

                        // The array is looked up by name at run time. For example, an English
                        // "A" gives "all_en_a". A character with no such array, such as a digit,
                        // adds nothing.
                        arrayId = getResources().getIdentifier(arrayName.toLowerCase(), "array", getPackageName());
                        if (arrayId == 0) {
                            continue;
                        }

                        String[] termsArray = getResources().getStringArray(arrayId);


                        Random charR = new Random();
                        // A new Random is created for each letter, and it picks one term uniformly
                        // from the letter's array.
                        String newStr = termsArray[charR.nextInt(termsArray.length)];

                        // Keeps the result list free of repeats. If the random term is already
                        // listed, the first term of the array not yet listed is taken instead; if
                        // the array has one term or all its terms are listed, this letter adds
                        // nothing.
                        if (!stringArrayList.contains(newStr)) {

                            stringArrayList.add(newStr);
                        } else {
                            if (termsArray.length > 1) {
                                for (int z = 0; z < termsArray.length; z++) {
                                    if (!stringArrayList.contains(termsArray[z])) {
                                        stringArrayList.add(termsArray[z]);
                                        break;
                                    }
                                }
                            }

                        }

                        Log.d("oneChar", oneChar);
                    }



                    // counter counts the terms appended so far; it is used to add a newline after
                    // each term except the last, so three terms are separated by two newlines.
                    int counter = 0;
                    for(String newString :stringArrayList ) {

                        counter ++;
                        SpannableStringBuilder sb = new SpannableStringBuilder(newString);

                        ForegroundColorSpan fcs = new ForegroundColorSpan(Color.parseColor(textColor));
                        // Only the first character of each term (range 0 to 1) gets textColor; the
                        // rest keeps the TextView's own color.
                        sb.setSpan(fcs, 0, 1, Spannable.SPAN_INCLUSIVE_INCLUSIVE);

                        Log.d("newString", newString);
                        mysteryTextTest.append(sb);
                        if(stringArrayList.size() > counter) {
                            mysteryTextTest.append("\n");
                        }
                    }

                    // Runs shotUpdater 500 ms later on the main thread, the same length as the
                    // slide-out started above.
                    shotHdl.postDelayed(shotUpdater, 500);

                    showAd();
                }
            }
        });

        // reset the result screen and return to the menu
        findViewById(R.id.repeat).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (yesClick) {
                    yesClick = false;

                    // The menu is made visible before it slides in over the result; the result is
                    // hidden and cleared only when the slide has finished.
                    findViewById(R.id.menu).setVisibility(View.VISIBLE);
                    findViewById(R.id.nametext).setVisibility(View.INVISIBLE);
                    findViewById(R.id.search).setVisibility(View.INVISIBLE);

                    YoYo.with(Techniques.SlideInLeft)
                            .duration(500)
                            .withListener(new Animator.AnimatorListener() {
                                @Override
                                public void onAnimationStart(Animator animation) {

                                }

                                @Override
                                public void onAnimationEnd(Animator animation) {
                                    yesClick = true;
                                    findViewById(R.id.mystery_result).setVisibility(View.INVISIBLE);
                                    mysteryText.setText("");
                                    mysteryTextTest.setText("");
                                    // Clearing sex means a gender has to be chosen again before
                                    // the next search can pass its check.
                                    sex = "";
                                    nametext.setText("");

                                }

                                @Override
                                public void onAnimationCancel(Animator animation) {

                                }

                                @Override
                                public void onAnimationRepeat(Animator animation) {

                                }
                            })
                            .playOn(findViewById(R.id.menu));


                    showAd();
                }
            }
        });



        //SHARE
        findViewById(R.id.share).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shareEvent();
            }
        });

        findViewById(R.id.loading).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // swallows clicks while the loading overlay is shown
            }
        });

    }



    // Russian alphabet, English alphabet and Russian-to-Latin transliteration
    String[] alphabet_ru;
    String[] alphabet_en;
    /**
     * translit_ru is read at the same index as the matching alphabet_ru entry, so the two arrays
     * have to stay in the same order.
     */
    String[] translit_ru;





    // Renders the shareable result image
    final Handler shotHdl = new Handler();
    /**
     * Reads sex, the name field and the result text filled by the search handler, and leaves the
     * finished share image in the field bitmap for shareEvent.
     */
    final Runnable shotUpdater = new Runnable() {
        public void run() {

            TextView tv = (TextView) findViewById(R.id.yourname);


            // Any value other than "man" uses the woman background and color.
            if (sex == "man") {
                ImageView shareBg = (ImageView)findViewById(R.id.share_bg);
                shareBg.setImageResource(R.drawable.man_share);
                tv.setTextColor(Color.parseColor("#26325a"));
            } else {
                ImageView shareBg = (ImageView)findViewById(R.id.share_bg);
                shareBg.setImageResource(R.drawable.woman_share);
                tv.setTextColor(Color.parseColor("#711347"));
            }

            EditText nameFromEdit = (EditText) findViewById(R.id.nametext);
            String tempStr = nameFromEdit.getText().toString();
            // Puts the first character in upper case and the rest in lower case, so "aNNA" becomes
            // "Anna". The raw field text is used here, so " anna" keeps its leading space and is
            // left unchanged. The text is never empty at this point, because the search only runs
            // for a name that has letters.
            String upperString = tempStr.substring(0, 1).toUpperCase() + tempStr.substring(1).toLowerCase();

            tv.setText(upperString);

            // The drawing cache is turned on only for the capture and turned off right after it.
            findViewById(R.id.mystery_result_text_test).setDrawingCacheEnabled(true);

            Bitmap yourWords = Bitmap.createBitmap(findViewById(R.id.mystery_result_text_test).getDrawingCache());

            findViewById(R.id.mystery_result_text_test).setDrawingCacheEnabled(false);

            ImageView yourwordsIV = (ImageView)findViewById(R.id.yourwords);
            // The snapshot of the result list is placed inside the share layout, so the second
            // capture below contains the list as well as the name.
            yourwordsIV.setImageBitmap(yourWords);



            // Captures the whole share container, with background, name and list, into the field
            // that shareEvent reads.
            findViewById(R.id.shareresult).setDrawingCacheEnabled(true);

            bitmap = Bitmap.createBitmap(findViewById(R.id.shareresult).getDrawingCache());

            findViewById(R.id.shareresult).setDrawingCacheEnabled(false);


        }
    };
    private void shareEvent() {
        if (yesClick) {


            if (bitmap != null) {
                // The timestamp in milliseconds gives each share a new file name, so an earlier
                // file is never overwritten.
                String mPath = "share_" + String.valueOf(System.currentTimeMillis()) + ".jpg";
                imageFile = new File(this.getExternalFilesDir(null), mPath);

                // The caption is four string resources and the share link, joined with single
                // spaces.
                String sharerText = getString(R.string.iplay) + " " + getString(R.string.inapp) + " " + getString(R.string.app_name) + " " + getString(R.string.hash) + " " + share_link;
                try {
                    OutputStream fout = new FileOutputStream(imageFile);
                    // Encodes as JPEG at quality 80 and writes it to the app's own directory on
                    // external storage.
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 80, fout);
                    fout.flush();
                    fout.close();

                    createShareIntent(Uri.fromFile(imageFile), sharerText);
                } catch (IOException e) {
                    // If writing fails, the error is printed and the share intent is not started.
                    e.printStackTrace();
                }
            }

        }
    }

    private void createShareIntent(Uri uri, String caption) {
        Intent share = new Intent(Intent.ACTION_SEND);
        share.setType("image/*");
        share.putExtra(Intent.EXTRA_STREAM, uri);
        share.putExtra(Intent.EXTRA_TEXT, caption);
        // Starts the send intent directly, without a chooser, so the system decides how the user
        // picks the receiving app.
        startActivity(share);
    }


    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Consumes the menu key, so it does nothing on this screen.
        if(keyCode == KeyEvent.KEYCODE_MENU)
        {
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onBackPressed() {
        // The menu is invisible only while the enter-name or result block is showing; in that case
        // back returns to the menu instead of leaving.
        if (findViewById(R.id.menu).getVisibility() == View.INVISIBLE) {

            findViewById(R.id.play).clearAnimation();

            findViewById(R.id.menu).setVisibility(View.VISIBLE);
            findViewById(R.id.nametext).setVisibility(View.INVISIBLE);
            findViewById(R.id.search).setVisibility(View.INVISIBLE);

            // Unlike the repeat handler, this path doesn't check yesClick first; it blocks other
            // clicks until its own slide ends.
            yesClick = false;

            YoYo.with(Techniques.SlideInLeft)
                    .duration(500)
                    .withListener(new Animator.AnimatorListener() {
                        @Override
                        public void onAnimationStart(Animator animation) {

                        }

                        @Override
                        public void onAnimationEnd(Animator animation) {
                            yesClick = true;
                            findViewById(R.id.mystery_result).setVisibility(View.INVISIBLE);

                            mysteryText.setText("");
                            mysteryTextTest.setText("");

                            sex = "";
                            nametext.setText("");

                            // Clears the enlarged gender buttons, which the repeat handler leaves
                            // as they are.
                            findViewById(R.id.woman).clearAnimation();
                            findViewById(R.id.man).clearAnimation();
                        }

                        @Override
                        public void onAnimationCancel(Animator animation) {

                        }

                        @Override
                        public void onAnimationRepeat(Animator animation) {

                        }
                    })
                    .playOn(findViewById(R.id.menu));

            showAd();
        } else {
            // When the menu is already visible, back does its default action and leaves the
            // activity.
            super.onBackPressed();
        }
    }



    private int countGames = 0;
    private void showAd() {

        // Shows an ad on the 1st, 3rd, 5th call and so on (countGames 0, 2, 4), using the
        // WazzAdvertising ad when it is ready and otherwise the interstitial if one has loaded;
        // when neither is ready, nothing is shown.
        if (countGames % 2 == 0) {
            if (wazzAdvertising.isAdReady()) {
                wazzAdvertising.showAd();
            } else {
                if (interstitial != null && interstitial.isLoaded()) {
                    interstitial.show();
                }
            }
        }
        // The count goes up on every call, even when no ad was shown, so a skipped ad is not made
        // up on the next call.
        countGames++;
    }


    /**
     * This runs from both the ad-loaded callback and the timeout, possibly twice. startApp makes
     * the zoom-in play only once, and the menu is shown only while neither the enter-name block
     * nor a result is on screen.
     */
    public void hideLoad() {
        View loading = findViewById(R.id.loading);
        // The overlay is hidden on every call; the menu check below can run again on the second
        // call without replaying the zoom-in.
        if (loading != null) {
            loading.setVisibility(View.INVISIBLE);
            if (findViewById(R.id.mystery_result).getVisibility() == View.INVISIBLE
                    && findViewById(R.id.entername).getVisibility() == View.INVISIBLE) {
                findViewById(R.id.menu).setVisibility(View.VISIBLE);
                if (startApp == 0) {
                    startApp++;
                    YoYo.with(Techniques.ZoomIn)
                            .duration(500)
                            .playOn(findViewById(R.id.play));

                    YoYo.with(Techniques.ZoomIn)
                            .duration(800)
                            .playOn(findViewById(R.id.more));


                }

            }

        }
    }


    /**
     * Finds the first alphabet_ru entry that contains the character, ignoring case, and returns
     * the translit_ru entry at the same index.
     */
    private String ruTranslit(String character) {

        String translitChar = "";


        for (int i = 0; i < alphabet_ru.length; i++) {
            if (alphabet_ru[i].toLowerCase().contains(character.toLowerCase())) {

                translitChar = translit_ru[i];
                Log.d("oneCharRU", character);
                Log.d("oneCharRU", translitChar);
                break;
            }
        }
        // Returns the empty string when the character is in no alphabet_ru entry, which happens
        // when a non-Russian character inherits lang "ru" from the letter before it.
        return translitChar;
    }

}
