/*
 * Lets the user write or edit a note's title and body, fill the body from speech recognition or
 * from text found in a cropped image, read it aloud, restyle both fields, share it, and save it to
 * the database. onCreate loads the passed Memo, applies the style stored in the "TextStyle"
 * preferences and wires the bottom navigation. The image path runs through a storage permission
 * request, the cropper's picker and crop screens, and finally onActivityResult, which decodes the
 * crop and appends the recognized lines. showTextalert changes the same style live and writes it
 * back to the preferences on OK. The save menu item either inserts a new Memo or updates the one
 * passed in.
 */
package pro.garrenor.therapyapps;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.speech.RecognizerIntent;
import android.speech.tts.TextToSpeech;
import android.support.annotation.NonNull;
import android.support.design.widget.BottomNavigationView;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.util.Log;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.vision.Frame;
import com.google.android.gms.vision.text.Text;
import com.google.android.gms.vision.text.TextBlock;
import com.google.android.gms.vision.text.TextRecognizer;
import com.theartofdev.edmodo.cropper.CropImage;
import com.theartofdev.edmodo.cropper.CropImageView;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Locale;

import pro.garrenor.therapyapps.db.DatabaseAccess;
import pro.garrenor.therapyapps.smartnotepro.CustomAdapter;
import pro.garrenor.therapyapps.smartnotepro.ListView_Activity;
import pro.garrenor.therapyapps.smartnotepro.R;

import uk.co.deanwild.materialshowcaseview.MaterialShowcaseSequence;
import uk.co.deanwild.materialshowcaseview.MaterialShowcaseView;
import uk.co.deanwild.materialshowcaseview.ShowcaseConfig;

/**
 * Holds one note while it is edited; memo is null for a new note. The typefaces, the speech engine
 * and the text recognizer are created in onCreate and kept until onDestroy.
 */
public class EditActivity extends AppCompatActivity {

    private static final String SAVED_INSTANCE_URI = "uri";
    private static final String SAVED_INSTANCE_RESULT = "result";
    /**
     * scanUri holds the cropped image's URI from the crop result; launchMediaScanIntent and
     * decodeBitmapUri both read it, so it must be set before either runs.
     */
    private Uri imageUri, scanUri;
    /**
     * Request code that onActivityResult matches to pick out the speech recognizer's result.
     */
    private final int REQ_CODE_SPEECH_INPUT = 100;

    private EditText etTitle;
    private EditText etText;
    private Button butt;
    /**
     * The note being edited, taken from the "MEMO" intent extra; null means a new note, which
     * decides between insert and update when saving.
     */
    private Memo memo;
    private TextToSpeech textToSpeech;
    private LayoutInflater layoutinflater;
    /**
     * Mirrors the "imgint" flag in the "Imgtet" preferences: while it is true, the image-to-text
     * button first shows an explanation dialog.
     */
    private boolean imgtety;
    private Typeface OpenDys;
    private Typeface DyslexieReg;
    private Typeface lexieread;
    private Typeface toontime;
    private Typeface verdana;
    /**
     * Index of the current typeface in the order of Fonts: 0 LexieReadable, 1 OpenDyslexic, 2
     * Dyslexie, 3 toontime, 4 Verdana. It is stored as "etfont" when the style dialog is
     * confirmed.
     */
    private int fonty;
    /**
     * Spinner labels; the position chosen is the font index handled in showTextalert, so their
     * order must match the switch there.
     */
    String[] Fonts={
        "Font 1",
        "Font 2",
        "Font 3",
        "Font 4",
        "Font 5"
        };
    /**
     * Swatches for the background color spinner. Position i maps in order to fcolor, memocolor,
     * acolor, bcolor, ccolor, dcolor and ecolor in showTextalert, so this list and those switches
     * must stay aligned.
     */
    int[] bgColorimage={
            R.drawable.fcolor,
            R.drawable.memo_background,
            R.drawable.acolor,
            R.drawable.bcolor,
            R.drawable.ccolor,
            R.drawable.dcolor,
            R.drawable.ecolor
    };
    /**
     * Swatches for the text color spinner; positions 0 to 5 map to f1color, a1color, b1color,
     * c1color, d1color and e1color in showTextalert.
     */
    int[] textColorimage={
            R.drawable.f1color,
            R.drawable.a1color,
            R.drawable.b1color,
            R.drawable.c1color,
            R.drawable.d1color,
            R.drawable.e1color
    };
    private PopupWindow colorPopup;
    private View viewy;
    private MenuItem item;
    private static final String LOG_TAG = "Text API";
    private static final int PHOTO_REQUEST = 10;
    /**
     * Request code for the storage permission asked before opening the image picker; a grant in
     * onRequestPermissionsResult starts the picker.
     */
    private static final int REQUEST_WRITE_PERMISSION = 20;

    /**
     * Text recognizer built once in onCreate and released in onDestroy.
     */
    private TextRecognizer detector;

    /**
     * Picked image waiting for the read-storage permission under request code 15;
     * onRequestPermissionsResult starts the crop with it once that permission is granted.
     */
    private Uri mCropImageUri;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        // The action bar's Up button is handled in onOptionsItemSelected as a return to the note
        // list.
        ActionBar actionBar = getSupportActionBar();
        actionBar.setHomeButtonEnabled(true);
        actionBar.setDisplayHomeAsUpEnabled(true);

        super.onCreate(savedInstanceState);
        setContentView(R.layout.edit_floatingbuttons);
        setTitle("");

        etTitle = findViewById(R.id.etTitle);
        etText = findViewById(R.id.etText);

        //SOURCE OF NOTE FROM LISTVIEW TO EDIT


        Bundle bundle = getIntent().getExtras();
        // Extras are absent when the activity is opened for a new note; then memo stays null and
        // both fields start empty.
        if (bundle != null) {
            memo = (Memo) bundle.get("MEMO");
            if (memo != null) {
                etTitle.setText(memo.getTitle());
                etText.setText(memo.getText());
            }
        }


        //Loading the fonts from assets

        lexieread = Typeface.createFromAsset(getAssets(), "fonts/LexieReadable-Regular.ttf");
        // Each typeface is created once here and kept in a field. showTextalert finds the current
        // font by comparing against these same instances with ==, so a fresh Typeface from
        // elsewhere would match none of them.
        OpenDys = Typeface.createFromAsset(getAssets(), "fonts/OpenDyslexic-Regular.otf");
        DyslexieReg = Typeface.createFromAsset(getAssets(), "fonts/Dyslexie Regular LP214668.ttf");
        toontime= Typeface.createFromAsset(getAssets(), "fonts/toontime.ttf");
        verdana=Typeface.createFromAsset(getAssets(),"fonts/Verdana.ttf");



        //Getting SharedPrefrences
        SharedPreferences pref = getApplicationContext().getSharedPreferences("TextStyle", MODE_PRIVATE);

        //Loading the saved text style

        etText.setTextSize(pref.getFloat("etTextSize",20));
        // The color resource is used only as the default when no style has been saved yet.
        etText.setTextColor(pref.getInt("etTextColor",(getResources().getColor(R.color.f1color))));
        // The title uses the same stored size and color as the body. setTextSize(float) takes sp,
        // the unit the style dialog stores, and 20 applies when nothing is saved.
        etTitle.setTextSize(pref.getFloat("etTextSize",20));
        etTitle.setTextColor(pref.getInt("etTextColor",(getResources().getColor(R.color.f1color))));



        // Setting a plain color also makes the background a ColorDrawable, which showTextalert
        // casts it to when it reads the current color.
        etText.setBackgroundColor(pref.getInt("etBackgroundColor", (getResources().getColor(R.color.fcolor))));
        etTitle.setBackgroundColor(pref.getInt("etBackgroundColor", (getResources().getColor(R.color.fcolor))));



        //For OneTime Intro Dialog Trigger code

        SharedPreferences Imgtet  = getApplicationContext().getSharedPreferences("Imgtet", MODE_PRIVATE);
        // Defaults to true, so the explanation dialog keeps showing until the user picks "Never
        // show this again".
        imgtety = Imgtet.getBoolean("imgint",true);




        // A stored index outside 0 to 4 matches no branch and leaves the layout's default typeface
        // in place.
        fonty=pref.getInt("etfont",0);

        if(fonty==0){
            etText.setTypeface(lexieread);
            etTitle.setTypeface(lexieread);
        }else if(fonty==1){
            etText.setTypeface(OpenDys);
            etTitle.setTypeface(OpenDys);
        }else if(fonty==2){
            etText.setTypeface(DyslexieReg);
            etTitle.setTypeface(DyslexieReg);
        }else if(fonty==3){
            etText.setTypeface(toontime);
            etTitle.setTypeface(toontime);
        }else if(fonty==4){
            etText.setTypeface(verdana);
            etTitle.setTypeface(verdana);
        }

        detector = new TextRecognizer.Builder(getApplicationContext()).build();
        // The engine starts asynchronously. Language, rate and pitch are set only in onInit, and
        // only when initialization did not report an error.
        textToSpeech = new TextToSpeech(getApplicationContext(), new TextToSpeech.OnInitListener() {
            @Override
            public void onInit(int status) {
                if (status != TextToSpeech.ERROR) {
                    Locale locale;
                    // From Android N the configuration holds a locale list, whose first entry is
                    // the primary locale; older versions expose a single locale field.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N){
                        locale= Resources.getSystem().getConfiguration().getLocales().get(0);

                    } else{

                       locale= Resources.getSystem().getConfiguration().locale;

                    }
                    textToSpeech.setLanguage(locale);
                    // Both values are relative to a normal rate and pitch of 1.0, so speech comes
                    // out slower and slightly lower.
                    textToSpeech.setSpeechRate(0.75f);
                    textToSpeech.setPitch(0.95f);
                }
            }
        });





        BottomNavigationView navigation = findViewById(R.id.navigation);
        navigation.setOnNavigationItemSelectedListener(new BottomNavigationView.OnNavigationItemSelectedListener(){
            @Override
            public boolean onNavigationItemSelected(@NonNull MenuItem item) {
                switch (item.getItemId()) {
                    case R.id.navigation_imgText:
                        // While the intro flag is on, the dialog comes first and each of its
                        // buttons then asks for the storage permission; otherwise the request goes
                        // out at once. The picker itself is started from
                        // onRequestPermissionsResult.
                        if(imgtety){
                            LayoutInflater Imageinflater = getLayoutInflater();
                            View Imagedialoglayout=Imageinflater.inflate(R.layout.imagetetnote,null);
                            //AlertDialog for Image

                            AlertDialog.Builder Imagealertbuilder = new AlertDialog.Builder(EditActivity.this);
                            Imagealertbuilder.setView(Imagedialoglayout);
                            Imagealertbuilder.setPositiveButton("Got it", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    ActivityCompat.requestPermissions(EditActivity.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, REQUEST_WRITE_PERMISSION);

                                }

                            });

                            Imagealertbuilder.setNegativeButton("Never show this again", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {



                                    imgtety=false;
                                    SharedPreferences Imgtet = getApplicationContext().getSharedPreferences("Imgtet", MODE_PRIVATE);

                                    SharedPreferences.Editor editor3 = Imgtet.edit();
                                    editor3.putBoolean("imgint",imgtety);

                                    // commit writes the flag synchronously, so the dialog stays
                                    // hidden on later launches as well.
                                    editor3.commit();
                                    ActivityCompat.requestPermissions(EditActivity.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, REQUEST_WRITE_PERMISSION);


                                }
                            });

                            Imagealertbuilder.show();
                        }else if(!imgtety){
                            ActivityCompat.requestPermissions(EditActivity.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, REQUEST_WRITE_PERMISSION);
                        }
                        // Any speech in progress is stopped when the user switches to image input.
                        if(textToSpeech.isSpeaking()){
                            textToSpeech.stop();
                        }
                        break;
                    case R.id.navigation_speechText:


                        // Recognition starts only when a network is reported; without one the user
                        // gets an explanatory dialog instead.
                        if(haveNetworkConnection()){
                            promptSpeechInput();
                        } else if(!haveNetworkConnection()){
                            showinternetAlertDialog();
                        }

                        if(textToSpeech.isSpeaking()){
                            textToSpeech.stop();
                        }

                        break;
                    case R.id.navigation_textSpeech:

                        String toSpeak = etText.getText().toString();
                        // The music stream is raised to its maximum on every press, before the
                        // start or stop check below.
                        AudioManager am = (AudioManager) getSystemService(Context.AUDIO_SERVICE);

                        int amStreamMusicMaxVol = am.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
                        am.setStreamVolume(AudioManager.STREAM_MUSIC, amStreamMusicMaxVol, 0);

                        // The same button toggles: a press while speaking stops, otherwise the
                        // whole body text is spoken. QUEUE_FLUSH drops anything still queued. API
                        // 21 and later use the four-argument speak, and older versions the
                        // three-argument form.
                        if (textToSpeech.isSpeaking()){
                            textToSpeech.stop();

                        }else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                            textToSpeech.speak(toSpeak, TextToSpeech.QUEUE_FLUSH, null, null);
                        }else{
                            textToSpeech.speak(toSpeak, TextToSpeech.QUEUE_FLUSH, null);
                        }

                        break;




                }
                // Returning true marks the item as handled, so the bottom bar shows it as
                // selected.
                return true;
            }
        });
        //////////CODES REQUIRED FOR INTRO VIEW//////////////
        Handler myHandler = new Handler();
        // Runs after onCreate has returned, with a 500 ms delay, so that the views the tour looks
        // up by id, including the top menu items, can be in place.
        myHandler.postDelayed(new Runnable() {


            @Override
            public void run() {
                MaterialShowcaseView.resetSingleUse(getApplicationContext(),"Z4");
                presentShowcaseSequence();
            }
        }, 500);


    }




    /**
     * Launches the platform speech recognizer for free-form dictation in the device's default
     * language, and the result arrives in onActivityResult under REQ_CODE_SPEECH_INPUT. With no
     * recognizer installed, startActivityForResult throws ActivityNotFoundException and a toast is
     * shown instead.
     */
    private void promptSpeechInput() {
        Intent intent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
        intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL,
                RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
        intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE, Locale.getDefault());
        intent.putExtra(RecognizerIntent.EXTRA_PROMPT,
                getString(R.string.speech_prompt));
        try {
            startActivityForResult(intent, REQ_CODE_SPEECH_INPUT);
        } catch (ActivityNotFoundException a) {
            Toast.makeText(getApplicationContext(),
                    getString(R.string.speech_not_supported),
                    Toast.LENGTH_SHORT).show();
        }
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case 15: {
                // The crop starts only if the picked URI is still held and the first result is a
                // grant; a denied or empty result shows a toast.
                if (mCropImageUri != null && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    startCropImageActivity(mCropImageUri);
                } else {
                    Toast.makeText(this, "Cancelling, required permissions are not granted", Toast.LENGTH_LONG).show();
                }
                break;
            }

            case REQUEST_WRITE_PERMISSION:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    // Picks an image through the cropper library's chooser; its result returns to
                    // onActivityResult under PICK_IMAGE_CHOOSER_REQUEST_CODE.
                    CropImage.startPickImageActivity(this);
                }
                else {
                    Toast.makeText(this, "Permission Denied!", Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }

    @TargetApi(Build.VERSION_CODES.M)
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        if (requestCode == CropImage.PICK_IMAGE_CHOOSER_REQUEST_CODE && resultCode == RESULT_OK) {
            Uri imageUri = CropImage.getPickImageResultUri(this, data);

            // For API >= 23 we need to check specifically that we have permissions to read external storage.
            if (CropImage.isReadExternalStoragePermissionsRequired(this, imageUri)) {
                // request permissions and handle the result in onRequestPermissionsResult()
                mCropImageUri = imageUri;
                requestPermissions(new String[]{android.Manifest.permission.READ_EXTERNAL_STORAGE}, 15);
            } else {
                // no permissions required or already granted, can start crop image activity
                startCropImageActivity(imageUri);
            }
        }

        // The crop result's URI is stored in scanUri first, because both the media scan and the
        // decoding read it from there.
        if (requestCode == CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE && resultCode == RESULT_OK) {
            CropImage.ActivityResult result = CropImage.getActivityResult(data);
            scanUri = result.getUri();

            launchMediaScanIntent();
            try {
                Bitmap bitmap = decodeBitmapUri(this, scanUri);
                // Recognition runs only if the detector reports it is operational and the image
                // decoded to a bitmap; otherwise the nodetector dialog is shown.
                if (detector.isOperational() && bitmap != null) {
                    Frame frame = new Frame.Builder().setBitmap(bitmap).build();

                    // Each TextBlock is a recognized region whose components are its single lines,
                    // so the loops flatten all blocks into one string with a newline after every
                    // line. For example, a block with lines "x" and "y" and another with "z" give
                    // "x\ny\nz\n".
                    SparseArray<TextBlock> textBlocks = detector.detect(frame);
                    String lines = "";
                    for (int index = 0; index < textBlocks.size(); index++) {
                        //extract scanned text blocks here
                        TextBlock tBlock = textBlocks.valueAt(index);
                        for (Text line : tBlock.getComponents()) {
                            //extract scanned text lines here
                            lines = lines + line.getValue() + "\n";
                        }
                    }
                    // With no blocks found, the body text stays as it was and a dialog explains
                    // that no text was recognized.
                    if (textBlocks.size() == 0) {
                        etText.setText(etText.getText());
                        LayoutInflater Textfailinflater = getLayoutInflater();
                        View Textfaillayout=Textfailinflater.inflate(R.layout.notetfound,null);
                            //AlertDialog for Image

                            AlertDialog.Builder Textfailbuilder = new AlertDialog.Builder(this);
                        Textfailbuilder.setView(Textfaillayout);
                        Textfailbuilder.setPositiveButton("Got it!", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {

                            }

                        });

                        Textfailbuilder.show();

                    } else {
                        // Recognized lines are appended directly after the current body text, with
                        // no separator in front of them.
                        etText.setText(etText.getText()+ lines);
                    }

                } else {
                    LayoutInflater detectorfailinflater = getLayoutInflater();
                    View detectorfaillayout=detectorfailinflater.inflate(R.layout.nodetector,null);
                    //AlertDialog for Image

                    AlertDialog.Builder detectorfailbuilder = new AlertDialog.Builder(this);
                    detectorfailbuilder.setView(detectorfaillayout);
                    detectorfailbuilder.setPositiveButton("Got it!", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {

                        }

                    });

                    detectorfailbuilder.show();

                }
            } catch (Exception e) {
                // Any exception while opening, decoding or recognizing, such as an IOException
                // from the content resolver, shows a general image failure dialog and is logged.
                LayoutInflater imagefailinflater = getLayoutInflater();
                View imagefaillayout=imagefailinflater.inflate(R.layout.imagefailure,null);
                //AlertDialog for Image

                AlertDialog.Builder imagefailbuilder = new AlertDialog.Builder(this);
                imagefailbuilder.setView(imagefaillayout);
                imagefailbuilder.setPositiveButton("Got it!", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }

                });

                imagefailbuilder.show();



                Log.e(LOG_TAG, e.toString());
            }

        }else if ( requestCode == REQ_CODE_SPEECH_INPUT && resultCode == RESULT_OK){
            // EXTRA_RESULTS holds the recognizer's candidate transcriptions, best first; only the
            // first is used and appended after two spaces.
            ArrayList<String> result=data.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS);
            etText.setText(etText.getText()+"  " +result.get( 0));
        }

    }




    /**
     * Start crop image activity for the given image.
     */
    private void startCropImageActivity(Uri imageUri) {
        // Opens the cropper with guidelines and multi-touch on; its result returns to
        // onActivityResult under CROP_IMAGE_ACTIVITY_REQUEST_CODE.
        CropImage.activity(imageUri)
                .setGuidelines(CropImageView.Guidelines.ON)
                .setMultiTouchEnabled(true)
                .start(this);
    }

    /**
     * Broadcasts a media scan request for the cropped file at scanUri so the system media index
     * can pick it up.
     */
    private void launchMediaScanIntent() {
        Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        mediaScanIntent.setData(scanUri);
        this.sendBroadcast(mediaScanIntent);
    }

    /**
     * Decodes the image at uri, downsampled toward 600 by 600 pixels, so recognition does not need
     * the full-size bitmap. Failures to open the stream surface as IOException in the caller's
     * catch, and an undecodable stream yields null.
     */
    private Bitmap decodeBitmapUri(Context ctx, Uri uri) throws IOException {
        int targetW = 600;
        int targetH = 600;
        BitmapFactory.Options bmOptions = new BitmapFactory.Options();
        // The first pass only reads the image size without allocating pixels. The stream is opened
        // a second time below because the first one has already been read; each is closed after use.
        bmOptions.inJustDecodeBounds = true;
        InputStream boundsStream = ctx.getContentResolver().openInputStream(uri);
        BitmapFactory.decodeStream(boundsStream, null, bmOptions);
        boundsStream.close();
        int photoW = bmOptions.outWidth;
        int photoH = bmOptions.outHeight;

        // The smaller whole-number ratio of image size to target size is used, so neither side
        // drops below 600. Example: 2400 by 1800 gives min(4, 3) = 3, which the decoder may round
        // down to a power of two, 2, giving 1200 by 900. For an image under 600 on a side the
        // ratio is 0, which the decoder treats like 1, so there is no downsampling.
        int scaleFactor = Math.min(photoW / targetW, photoH / targetH);
        bmOptions.inJustDecodeBounds = false;
        bmOptions.inSampleSize = scaleFactor;

        InputStream imageStream = ctx.getContentResolver().openInputStream(uri);
        Bitmap bitmap = BitmapFactory.decodeStream(imageStream, null, bmOptions);
        imageStream.close();
        return bitmap;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflates the top menu that holds the save, text style and share items handled below.
        getMenuInflater().inflate(R.menu.edit_top_menu, menu);
        return true;
    }



    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()){
            // Up returns to the note list without saving; CLEAR_TOP closes the activities above
            // the list if it is already in the task.
            case android.R.id.home:
                Intent homeIntent= new Intent(this, ListView_Activity.class);
                homeIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(homeIntent);
                break;
            case R.id.noteSave:
                // The database is opened for just this write and closed right after it.
                DatabaseAccess databaseAccess = DatabaseAccess.getInstance(this);
                databaseAccess.open();

                // A null memo means a new note, so a fresh Memo is inserted. Otherwise the Memo
                // passed in is changed in place and updated, keeping whatever identifies it for
                // the update.
                if (memo == null) {
                    Memo temp = new Memo();
                    temp.setText(etText.getText().toString());
                    temp.setTitle(etTitle.getText().toString());
                    databaseAccess.save(temp);
                } else {
                    memo.setText(etText.getText().toString());
                    memo.setTitle(etTitle.getText().toString());
                    databaseAccess.update(memo);
                }
                databaseAccess.close();
                // After saving, CLEAR_TOP brings back the list and closes this editor, as Up does.
                Intent homeIntenti= new Intent(this, ListView_Activity.class);
                homeIntenti.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(homeIntenti);
                break;
            case R.id.textSelector:
                showTextalert();
                break;
            case R.id.menu_rate:
                // Sharing goes ahead only when the body has text; a title alone does not count.
                if (!TextUtils.isEmpty(etText.getText().toString())) {
                    sharer();
                }else if (TextUtils.isEmpty(etText.getText().toString())) {
                    Toast.makeText(this,"Your note is empty. Please write something  first",Toast.LENGTH_SHORT).show();
                }

                break;

        }
        return true;
    }

    @Override
    public void onPause() {
        // Leaving the screen stops any speech, but the engine is kept until onDestroy.
        if (textToSpeech != null) {
            textToSpeech.stop();
        }
        super.onPause();
    }

    @Override
    public void onDestroy() {
        // The speech engine and the text recognizer are released with the activity.
        if (textToSpeech != null) {
            textToSpeech.shutdown();
        }
        detector.release();
        super.onDestroy();
    }

    /**
     * Builds the style dialog around the current look of the body field. Each control starts from
     * the field's current size, font, background and text color, and every change applies at once
     * to body, title and the preview text. OK writes size, text color, background color and font
     * index to the "TextStyle" preferences that onCreate reads.
     */
    public void showTextalert() {
        LayoutInflater inflater = getLayoutInflater();
        View textdialoglayout=inflater.inflate(R.layout.textstyle,null);
        final SeekBar seekBar=textdialoglayout.findViewById(R.id.textsizeseekbar);
        // getTextSize returns pixels, so the starting position is the pixel size over the scaled
        // density, the size in sp that OK stores; for example, 40px at 2x starts the bar at 20.
        // Until setMax(60) runs below, the default maximum of 100 applies, and the progress is
        // clamped once the maximum drops to 60.
        seekBar.setProgress(Math.round(etText.getTextSize()/getResources().getDisplayMetrics().scaledDensity));
        // Arrow keys move the bar one sp at a time.
        seekBar.setKeyProgressIncrement(1);

        final Spinner fontspinner=textdialoglayout.findViewById(R.id.fontspinner);
        // Spinner positions follow Fonts, so position i is font index i in the switch below.
        ArrayAdapter aa = new ArrayAdapter(this,android.R.layout.simple_spinner_item,Fonts);
        aa.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        fontspinner.setAdapter(aa);

        Spinner bgColorspinner=textdialoglayout.findViewById(R.id.bgcolorSpinner);
        CustomAdapter CustomAda=new CustomAdapter(getApplicationContext(),bgColorimage);
        bgColorspinner.setAdapter(CustomAda);


        Spinner textColorspinner=textdialoglayout.findViewById(R.id.textcolorSpinner);
        CustomAdapter CustomAda1=new CustomAdapter(getApplicationContext(),textColorimage);
        textColorspinner.setAdapter(CustomAda1);

        final TextView seekBartext=textdialoglayout.findViewById(R.id.txt);
        // The preview starts at the seek bar value, which is in sp like the saved size.
        seekBartext.setTextSize(seekBar.getProgress());
        seekBar.setMax(60);
        seekBartext.setTypeface(etText.getTypeface());
        seekBartext.setTextColor(etText.getCurrentTextColor());
        // The listener is attached only after setProgress and setMax, so those calls do not resize
        // the fields. Each change sets preview, body and title to the new value in sp; with a step
        // of 1 the divide and multiply leave the value unchanged.
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            int progress=0;
            @Override
            public void onProgressChanged(SeekBar seekBar, int progressValue, boolean fromUser) {
                int POINTER_SIZE_UNIT_STEP =1;
                progress=progressValue/POINTER_SIZE_UNIT_STEP;
                progress*=POINTER_SIZE_UNIT_STEP;
                seekBartext.setTextSize(progress);
                etText.setTextSize(progress);
                etTitle.setTextSize(progress);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {


            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
        // The cast relies on onCreate having set the background with setBackgroundColor. Its color
        // is read both for preselecting the swatch and again when OK is pressed.
        final ColorDrawable bgcd = (ColorDrawable) etText.getBackground();

        // Typefaces are matched by identity against the instances created in onCreate; if none
        // matches, the spinner stays at its first entry.
        if(seekBartext.getTypeface()==lexieread){
            fontspinner.setSelection(0);
        }else if(seekBartext.getTypeface()==OpenDys){
            fontspinner.setSelection(1);
        }else if(seekBartext.getTypeface()==DyslexieReg){
            fontspinner.setSelection(2);
        }else if(seekBartext.getTypeface()==toontime) {
            fontspinner.setSelection(3);
        }else if(seekBartext.getTypeface()==verdana) {
            fontspinner.setSelection(4);
        }
        // Choosing a font applies it to preview, body and title and records its index in fonty,
        // which OK saves.
        fontspinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                switch (i){
                    case 0:
                        seekBartext.setTypeface(lexieread);
                        etText.setTypeface(lexieread);
                        etTitle.setTypeface(lexieread);
                        fonty=0;
                        break;
                    case 1:
                        seekBartext.setTypeface(OpenDys);
                        etText.setTypeface(OpenDys);
                        etTitle.setTypeface(OpenDys);
                        fonty=1;
                        break;
                    case 2:
                        seekBartext.setTypeface(DyslexieReg);
                        etText.setTypeface(DyslexieReg);
                        etTitle.setTypeface(DyslexieReg);
                        fonty=2;
                        break;
                    case 3:
                        seekBartext.setTypeface(toontime);
                        etText.setTypeface(toontime);
                        etTitle.setTypeface(toontime);
                        fonty=3;
                        break;
                    case 4:
                        seekBartext.setTypeface(verdana);
                        etText.setTypeface(verdana);
                        etTitle.setTypeface(verdana);
                        fonty=4;
                        break;
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        // Preselects the swatch whose color equals the body's current background; the order of
        // checks follows bgColorimage.
        if(bgcd.getColor()==getResources().getColor(R.color.fcolor)){
            bgColorspinner.setSelection(0);
        }else if(bgcd.getColor()==getResources().getColor(R.color.memocolor)){
            bgColorspinner.setSelection(1);
        }else if(bgcd.getColor()==getResources().getColor(R.color.acolor)){
            bgColorspinner.setSelection(2);
        }else if(bgcd.getColor()==getResources().getColor(R.color.bcolor)){
            bgColorspinner.setSelection(3);
        }else if(bgcd.getColor()==getResources().getColor(R.color.ccolor)){
            bgColorspinner.setSelection(4);
        }else if(bgcd.getColor()==getResources().getColor(R.color.dcolor)){
            bgColorspinner.setSelection(5);
        }else if(bgcd.getColor()==getResources().getColor(R.color.ecolor)){
            bgColorspinner.setSelection(6);
        }

        // Each position sets the same color on body, title and preview; position i must match
        // entry i of bgColorimage.
        bgColorspinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                switch (i){
                    case 0:
                        etText.setBackgroundColor(getResources().getColor(R.color.fcolor));
                        etTitle.setBackgroundColor(getResources().getColor(R.color.fcolor));
                        seekBartext.setBackgroundColor(getResources().getColor(R.color.fcolor));
                        break;
                    case 1:
                        etText.setBackgroundColor(getResources().getColor(R.color.memocolor));
                        etTitle.setBackgroundColor(getResources().getColor(R.color.memocolor));
                        seekBartext.setBackgroundColor(getResources().getColor(R.color.memocolor));
                        break;
                    case 2:
                        etText.setBackgroundColor(getResources().getColor(R.color.acolor));
                        etTitle.setBackgroundColor(getResources().getColor(R.color.acolor));
                        seekBartext.setBackgroundColor(getResources().getColor(R.color.acolor));
                        break;
                    case 3:
                        etText.setBackgroundColor(getResources().getColor(R.color.bcolor));
                        etTitle.setBackgroundColor(getResources().getColor(R.color.bcolor));
                        seekBartext.setBackgroundColor(getResources().getColor(R.color.bcolor));
                        break;
                    case 4:
                        etText.setBackgroundColor(getResources().getColor(R.color.ccolor));
                        etTitle.setBackgroundColor(getResources().getColor(R.color.ccolor));
                        seekBartext.setBackgroundColor(getResources().getColor(R.color.ccolor));
                        break;
                    case 5:
                        etText.setBackgroundColor(getResources().getColor(R.color.dcolor));
                        etTitle.setBackgroundColor(getResources().getColor(R.color.dcolor));
                        seekBartext.setBackgroundColor(getResources().getColor(R.color.dcolor));
                        break;
                    case 6:
                        etText.setBackgroundColor(getResources().getColor(R.color.ecolor));
                        etTitle.setBackgroundColor(getResources().getColor(R.color.ecolor));
                        seekBartext.setBackgroundColor(getResources().getColor(R.color.ecolor));
                        break;
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        // Text color is matched the same way against the six entries of textColorimage.
        if(etText.getCurrentTextColor()==getResources().getColor(R.color.f1color)){
            textColorspinner.setSelection(0);

        }else if(etText.getCurrentTextColor()==getResources().getColor(R.color.a1color)) {
            textColorspinner.setSelection(1);
        }else if(etText.getCurrentTextColor()==getResources().getColor(R.color.b1color)){
            textColorspinner.setSelection(2);
        }else if(etText.getCurrentTextColor()==getResources().getColor(R.color.c1color)){
            textColorspinner.setSelection(3);
        }else if(etText.getCurrentTextColor()==getResources().getColor(R.color.d1color)){
            textColorspinner.setSelection(4);
        }else if(etText.getCurrentTextColor()==getResources().getColor(R.color.e1color)){
            textColorspinner.setSelection(5);
        }

        // Positions 0 to 5 apply the matching color to body, title and preview.
        textColorspinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                switch (i){
                    case 0:
                        etText.setTextColor(getResources().getColor(R.color.f1color));
                        etTitle.setTextColor(getResources().getColor(R.color.f1color));
                        seekBartext.setTextColor(getResources().getColor(R.color.f1color));
                        break;
                    case 1:
                        etText.setTextColor(getResources().getColor(R.color.a1color));
                        etTitle.setTextColor(getResources().getColor(R.color.a1color));
                        seekBartext.setTextColor(getResources().getColor(R.color.a1color));
                        break;
                    case 2:
                        etText.setTextColor(getResources().getColor(R.color.b1color));
                        etTitle.setTextColor(getResources().getColor(R.color.b1color));
                        seekBartext.setTextColor(getResources().getColor(R.color.b1color));
                        break;
                    case 3:
                        etText.setTextColor(getResources().getColor(R.color.c1color));
                        etTitle.setTextColor(getResources().getColor(R.color.c1color));
                        seekBartext.setTextColor(getResources().getColor(R.color.c1color));
                        break;
                    case 4:
                        etText.setTextColor(getResources().getColor(R.color.d1color));
                        etTitle.setTextColor(getResources().getColor(R.color.d1color));
                        seekBartext.setTextColor(getResources().getColor(R.color.d1color));
                        break;
                    case 5:
                        etText.setTextColor(getResources().getColor(R.color.e1color));
                        etTitle.setTextColor(getResources().getColor(R.color.e1color));
                        seekBartext.setTextColor(getResources().getColor(R.color.e1color));
                        break;
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        AlertDialog.Builder textbuilder = new AlertDialog.Builder(EditActivity.this);
        textbuilder.setView(textdialoglayout);
        // With cancel turned off, back presses and outside taps leave the dialog open, so the OK
        // button in the layout is how it closes.
        textbuilder.setCancelable(false);

        // show returns the dialog, which is kept so the OK handler can dismiss it.
        final AlertDialog textAlert = textbuilder.show();

        // The OK button belongs to the inflated layout, not to the dialog's own buttons, so its
        // listener is set directly on the view.
        Button okButton=textdialoglayout.findViewById(R.id.okbut);
        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //Saving Style modifications from EditActivity

                SharedPreferences pref = getApplicationContext().getSharedPreferences("TextStyle", MODE_PRIVATE);
                SharedPreferences.Editor editor = pref.edit();
                // The seek bar value is stored as the size in sp. commit writes synchronously
                // before the dialog closes.
                editor.putFloat("etTextSize",seekBar.getProgress());
                editor.putInt("etTextColor",etText.getCurrentTextColor());
                editor.putInt("etBackgroundColor",bgcd.getColor());
                editor.putInt("etfont",fonty);
                editor.commit();
                textAlert.dismiss();
            }
        });


    }

    /**
     * Returns true whenever the system reports an active network; getActiveNetworkInfo returns
     * null when there is none.
     */
    private boolean haveNetworkConnection() {
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
        return activeNetwork != null;
    }

    /**
     * Shows the nointernetalert layout with a single button that only closes the dialog.
     */
    public void  showinternetAlertDialog(){
        LayoutInflater inflater = getLayoutInflater();
        View alertinttextdialoglayout=inflater.inflate(R.layout.nointernetalert,null);
        //AlertDialog for missing internet connection

        AlertDialog.Builder internetalertbuilder = new AlertDialog.Builder(EditActivity.this);
        internetalertbuilder.setView(alertinttextdialoglayout);
        internetalertbuilder.setPositiveButton("Got it!", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

            }

        });

        internetalertbuilder.show();
    }
    //////CODES REQUIRED FOR INTRO VIEW//////////////
    private void  presentShowcaseSequence(){

        // Builds the first-run tour: a general explanation, then one highlight for each bottom-bar
        // button and each top menu item, with 500 ms between steps. The id "Z3" lets the library
        // remember this sequence.
        ShowcaseConfig configz = new ShowcaseConfig();
        MaterialShowcaseSequence sequencez;
        configz.setDelay(500);
        sequencez = new MaterialShowcaseSequence(EditActivity.this, "Z3");
        sequencez.setConfig(configz);
        sequencez.addSequenceItem(new MaterialShowcaseView.Builder(this)

                .withoutShape()
                .setContentText("This is the screen that allows you to write your important note and save it.")
                .setDismissOnTouch(true)
                .build()
        );

        sequencez.addSequenceItem(new MaterialShowcaseView.Builder(this)
                .withCircleShape()
                .setContentText("This button allows you to extract text from an image using camera or a picture from gallery.")
                .setDismissOnTouch(true)
                .setTarget(findViewById(R.id.navigation_imgText))
                .build()
        );
        sequencez.addSequenceItem(new MaterialShowcaseView.Builder(this)
                .withCircleShape()
                .setContentText("This button automatically writes note from your voice input.")
                .setDismissOnTouch(true)
                .setTarget(findViewById(R.id.navigation_speechText))
                .build()
        );

        sequencez.addSequenceItem(new MaterialShowcaseView.Builder(this)
                .withCircleShape()
                .setContentText("This button will speak up the text written in the note. Click twice to stop sound.")
                .setDismissOnTouch(true)
                .setTarget(findViewById(R.id.navigation_textSpeech))
                .build()
        );

        sequencez.addSequenceItem(new MaterialShowcaseView.Builder(this)
                .withCircleShape()
                .setContentText("This actionbar item allows you to change the text size, font, text color or background color.")
                .setDismissOnTouch(true)
                .setTarget(findViewById(R.id.textSelector))
                .build()
        );
        sequencez.addSequenceItem(new MaterialShowcaseView.Builder(this)
                .withCircleShape()
                .setContentText("This item will allow you to share the note content with your friends.")
                .setDismissOnTouch(true)
                .setTarget(findViewById(R.id.menu_rate))
                .build()
        );
        // The save item is highlighted only if a view with its id exists at this point, since
        // findViewById returns null otherwise.
        if(findViewById(R.id.noteSave)!=null){
        sequencez.addSequenceItem(new MaterialShowcaseView.Builder(this)
                .withCircleShape()
                .setContentText("This item will save your note.")
                .setDismissOnTouch(true)
                .setTarget(findViewById(R.id.noteSave))
                .build()
        );}
        sequencez.start();
    }
    /**
     * Sends the title as subject and the body as text through the system chooser; any exception
     * thrown while starting it is caught and ignored.
     */
    public void sharer()
    {
        try {
            Intent i = new Intent(Intent.ACTION_SEND);
            i.setType("text/plain");
            i.putExtra(Intent.EXTRA_SUBJECT, etTitle.getText().toString());
            i.putExtra(Intent.EXTRA_TEXT, etText.getText().toString());
            startActivity(Intent.createChooser(i, "choose one"));

        } catch(Exception e) {
        }
    }


}
