/*
 * Downloads a URL into a file in the app's private files directory while showing a progress
 * dialog, then hands the file to a viewer as a PDF. AsyncTask runs onPreExecute, doInBackground,
 * onProgressUpdate and onPostExecute in that order, with the first, third and last on the main
 * thread. That order means the dialog made first is there for progress updates and is dismissed at
 * the end. A null File from the background step stands for any failure and becomes a toast.
 */
package com.tallafen.aihub.utils;

import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;

import androidx.core.content.FileProvider;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Downloads a document into the app's files under the given file name, then opens it.
 */
public class DocDownloader extends AsyncTask<Void, Integer, File> {
    private final Context context;
    private final String url;
    private final String filename;
    private final String name;
    private final long contentLength;
    private ProgressDialog progressDialog;

    public DocDownloader(Context context, String url, String filename, String name, Long contentLength) {
        this.context = context;
        this.url = url;
        this.filename = filename;
        this.name = name;
        // A null or zero length from the caller makes the download use the HTTP Content-Length
        // instead.
        this.contentLength = contentLength == null ? 0 : contentLength;
    }

    @Override
    protected void onPreExecute() {
        progressDialog = new ProgressDialog(context);
        progressDialog.setTitle(name);
        progressDialog.setMessage("Downloading");
        progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        progressDialog.setMax(100);
        progressDialog.setCancelable(false);
        progressDialog.show();
    }

    @Override
    protected File doInBackground(Void... voids) {
        File file = new File(context.getFilesDir(), filename);
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            // Any status other than 200 returns null before the output file is opened, so nothing
            // is written.
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return null;
            }
            // When neither length is known, getContentLengthLong gives -1, no progress is
            // published, and the bar stays at 0.
            long length = contentLength > 0 ? contentLength : connection.getContentLengthLong();
            try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(file)) {
                byte[] buffer = new byte[8192];
                long done = 0;
                int read;
                while ((read = in.read(buffer)) != -1) {
                    out.write(buffer, 0, read);
                    done += read;
                    if (length > 0) {
                        // This is the percent done: 4096 of 16384 bytes gives 25. Multiplying
                        // before dividing keeps the integer result from collapsing to 0.
                        publishProgress((int) (done * 100 / length));
                    }
                }
            }
            return file;
        } catch (IOException e) {
            // Removes a partly written file, so a failed download leaves nothing behind under that
            // name.
            file.delete();
            return null;
        }
    }

    @Override
    protected void onProgressUpdate(Integer... values) {
        progressDialog.setProgress(values[0]);
    }

    @Override
    protected void onPostExecute(File file) {
        CommonUtils.cancelProgressDialog(progressDialog);
        if (file == null) {
            CommonUtils.showToast(context, "Download failed");
            return;
        }
        // The authority must match a FileProvider declared as the package name plus ".provider"
        // that covers the files directory, or getUriForFile throws.
        Uri uri = FileProvider.getUriForFile(context, context.getPackageName() + ".provider", file);
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(uri, "application/pdf");
        // Lets the viewer read the content URI, since the file itself is private to this app.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            CommonUtils.showToast(context, "No app found to open " + filename);
        }
    }
}
