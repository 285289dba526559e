/*
 * Shows a dialog whose two text views are filled from raw resources: the legal text as plain text,
 * and the about text parsed as HTML with its links made clickable. readRawTextFile reads through
 * the Context that the constructor stores in a static field, so it works only after a dialog has
 * been constructed.
 */
package com.pritetix.altasbih.ui.mesbaha;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.Html;
import android.text.util.Linkify;
import android.widget.TextView;

import com.pritetix.altasbih.R;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

public class AboutDialog extends Dialog {

    private static Context mContext;

    public AboutDialog(Context context) {
        super(context);
        AboutDialog.mContext = context;
    }

    /**
     * Fills the legal and info texts of the about dialog.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.about_alert);

        TextView mTextView = findViewById(R.id.legal_text);
        mTextView.setText(readRawTextFile(R.raw.legal));

        mTextView = findViewById(R.id.info_text);
        mTextView.setText(Html.fromHtml(readRawTextFile(R.raw.about)));
        Linkify.addLinks(mTextView, Linkify.ALL);

    }

    /**
     * Concatenates the lines with their line breaks dropped, so a multi-line file becomes one
     * line. Returns null if reading throws an IOException.
     */
    public static String readRawTextFile(int id) {

        InputStream inputStream = mContext.getResources().openRawResource(id);

        InputStreamReader in = new InputStreamReader(inputStream);
        BufferedReader buf = new BufferedReader(in);
        String line;
        StringBuilder text = new StringBuilder();

        // Using an existing effectively final variable as a resource needs Java 9 or later.
        // Closing buf also closes the reader and the stream beneath it.
        try (buf) {

            while ((line = buf.readLine()) != null) {

                text.append(line);
            }
        }

        catch (IOException e) {

            return null;
        }
        return text.toString();
    }

}
