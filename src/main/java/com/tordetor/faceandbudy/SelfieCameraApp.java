/*
 * Sets up the app process: it sets a default font, clears Glide's memory cache on the main thread
 * and its disk cache on a worker thread, and then loads asset listings. initialize() lists the
 * twelve numbered asset folders "0" to "11" into one name list per folder, and collects them in
 * listarray so that index i holds the names from folder "i". It then decodes the entry at index 1
 * of each folder into a Drawable and puts the twelve results into drawablearray in the same folder
 * order. Other screens can read these public lists from the Application object.
 */
package com.tordetor.faceandbudy;

import android.app.Application;
import android.graphics.drawable.Drawable;

import com.bumptech.glide.Glide;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;

import uk.co.chrisjenx.calligraphy.CalligraphyConfig;

public class SelfieCameraApp extends Application {

    /**
     * File names per asset folder: listImages1 holds folder "0", and so on up to listImages12 for
     * folder "11". They stay null if listing the folders throws.
     */
    public ArrayList<String> listImages1,listImages2,listImages3,listImages4,listImages5,listImages6;
    public ArrayList<String> listImages7,listImages8,listImages9,listImages10,listImages11,listImages12;
    /**
     * Holds the twelve name lists in folder order, so listarray.get(3) is the list for folder "3".
     */
    public ArrayList<ArrayList<String>> listarray;

    public ArrayList<Drawable> drawableframes,drawablearray;
    /**
     * Scratch array with one slot per folder; it is copied in order into drawablearray.
     */
    Drawable[] drawable = new Drawable[12];

    @Override
    public void onCreate() {
        super.onCreate();
        // Every view the font library wraps uses this font path unless the fontPath attribute sets
        // another.
        CalligraphyConfig.initDefault(new CalligraphyConfig.Builder()
                .setDefaultFontPath("fonts/HelveticaNeueLTStd-Lt.otf")
                .setFontAttrId(R.attr.fontPath)
                .build());

        //Clear the Glide cache

        Glide.get(this).clearMemory();
        // runnable is a field initializer, so it already exists when onCreate runs. Glide requires
        // disk-cache clearing off the main thread, which is why it runs on its own thread.
        new Thread(runnable).start();



        initialize();


    }

    /**
     * Both lists are replaced with fresh ones on each call. If the listing step throws, listarray
     * keeps only the lists added before the failure.
     */
    public void initialize() {


        listarray = new ArrayList<>();
        drawablearray = new ArrayList<>();


        try {
            String[] files1 = getAssets().list("0");

            String[] files2 = getAssets().list("1");
            String[] files3 = getAssets().list("2");
            String[] files4 = getAssets().list("3");
            String[] files5 = getAssets().list("4");
            String[] files6 = getAssets().list("5");
            String[] files7 = getAssets().list("6");

            String[] files8 = getAssets().list("7");
            String[] files9 = getAssets().list("8");
            String[] files10 = getAssets().list("9");
            String[] files11 = getAssets().list("10");
            String[] files12 = getAssets().list("11");
            // These two listings are made, but their results are not kept.
            getAssets().list("frame");
            getAssets().list("frames");



            listImages1 = new ArrayList<>(Arrays.asList(files1));
            listImages2 = new ArrayList<>(Arrays.asList(files2));
            listImages3 = new ArrayList<>(Arrays.asList(files3));
            listImages4 = new ArrayList<>(Arrays.asList(files4));
            listImages5 = new ArrayList<>(Arrays.asList(files5));
            listImages6 = new ArrayList<>(Arrays.asList(files6));

            listImages7 = new ArrayList<>(Arrays.asList(files7));
            listImages8 = new ArrayList<>(Arrays.asList(files8));
            listImages9 = new ArrayList<>(Arrays.asList(files9));
            listImages10 = new ArrayList<>(Arrays.asList(files10));
            listImages11 = new ArrayList<>(Arrays.asList(files11));
            listImages12 = new ArrayList<>(Arrays.asList(files12));

            // The order of the adds fixes the mapping from list index to folder name.
            listarray.add(listImages1);
            listarray.add(listImages2);
            listarray.add(listImages3);
            listarray.add(listImages4);
            listarray.add(listImages5);
            listarray.add(listImages6);

            listarray.add(listImages7);

            listarray.add(listImages8);
            listarray.add(listImages9);
            listarray.add(listImages10);
            listarray.add(listImages11);
            listarray.add(listImages12);



        } catch (IOException e) {
            e.printStackTrace();
        }


        InputStream ims10,ims12,ims5,ims6;
        InputStream ims7,ims1,ims2,ims3,ims4,ims8,ims9,ims11;

        // Each folder needs at least two entries, because get(1) on a shorter list throws
        // IndexOutOfBoundsException, which the IOException catch does not handle.
        try {


            ims1 = getAssets().open("0/" + listImages1.get(1));
            ims2 = getAssets().open("1/" + listImages2.get(1));
            ims3 = getAssets().open("2/" + listImages3.get(1));
            ims4 = getAssets().open("3/" + listImages4.get(1));
            ims5 = getAssets().open("4/" + listImages5.get(1));
            ims6 = getAssets().open("5/" + listImages6.get(1));
            ims7 = getAssets().open("6/" + listImages7.get(1));
            ims8 = getAssets().open("7/" + listImages8.get(1));
            ims9 = getAssets().open("8/" + listImages9.get(1));
            ims10 = getAssets().open("9/" + listImages10.get(1));
            ims11 = getAssets().open("10/" + listImages11.get(1));
            ims12 = getAssets().open("11/" + listImages12.get(1));
            // Drawable.createFromStream returns null when a file can't be decoded, so a slot in
            // drawablearray may hold null.
            drawable[0] = Drawable.createFromStream(ims1, null);
            drawable[1] = Drawable.createFromStream(ims2, null);
            drawable[2] = Drawable.createFromStream(ims3, null);
            drawable[3] = Drawable.createFromStream(ims4, null);
            drawable[4] = Drawable.createFromStream(ims5, null);
            drawable[5] = Drawable.createFromStream(ims6, null);
            drawable[6] = Drawable.createFromStream(ims7, null);
            drawable[7] = Drawable.createFromStream(ims8, null);
            drawable[8] = Drawable.createFromStream(ims9, null);
            drawable[9] = Drawable.createFromStream(ims10, null);
            drawable[10] = Drawable.createFromStream(ims11, null);
            drawable[11] = Drawable.createFromStream(ims12, null);

            for (int i = 0; i < drawable.length; i++){
                drawablearray.add(drawable[i]);
            }
            // The streams are closed only after all twelve have been decoded.
            for (InputStream ims : new InputStream[]{ims1, ims2, ims3, ims4, ims5, ims6, ims7, ims8, ims9, ims10, ims11, ims12})
                ims.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
    Runnable runnable = new Runnable() {
        @Override
        public void run() {
            Glide.get(SelfieCameraApp.this).clearDiskCache();
        }
    };

}
