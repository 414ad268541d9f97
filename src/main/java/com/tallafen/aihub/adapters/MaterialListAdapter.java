/*
 * Shows a list of study materials in a RecyclerView, one row_materials row per MaterialModel, with
 * its title, category and an "Added:" age built through TimeUtil. The screen that owns the list
 * fills it through add and clear, and each call notifies a full data-set change. Tapping read
 * checks the material's URL. A web link whose path ends in ".pdf" passes through viewDoc, openFile
 * and downloadFile, which hands the URL, a file name cut from the path, the material's name and
 * its content length to a DocDownloader. Any other web link is opened with ACTION_VIEW.
 */
package com.tallafen.aihub.adapters;

import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.tallafen.aihub.R;
import com.tallafen.aihub.models.MaterialModel;
import com.tallafen.aihub.utils.CommonUtils;
import com.tallafen.aihub.utils.DocDownloader;
import com.tallafen.aihub.utils.TimeUtil;

import java.util.ArrayList;

public class MaterialListAdapter extends RecyclerView.Adapter<MaterialListAdapter.MaterialHolder> {
    /**
     * Backing list taken from the constructor by reference, not copied; add and clear change it in
     * place, so the caller's list changes with it.
     */
    private ArrayList<MaterialModel> arrayList;
    /**
     * Context from the constructor, used by the click handlers for toasts, for starting the viewer
     * activity and for building the DocDownloader.
     */
    private Context context;

    public MaterialListAdapter(Context context, ArrayList<MaterialModel> arrayList) {
        this.context = context;
        this.arrayList = arrayList;
    }

    @NonNull
    @Override
    public MaterialHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_materials, parent, false);
        return new MaterialHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull MaterialHolder holder, int position) {
        // position is supplied by RecyclerView within 0..getItemCount()-1; a null entry skips all
        // binding, so the holder keeps the text and listeners of the row it last showed.
        final MaterialModel materialModel = arrayList.get(position);
        if (materialModel != null) {
            String title = materialModel.getName();
            String category = materialModel.getCategory_name();
            String time = materialModel.getCreated_at();
            // Final so the read button's anonymous listener can capture it; the click uses the URL
            // read at bind time.
            final String link = materialModel.getUrl();

            // A null field shows as empty, so a recycled holder drops the previous row's text.
            if (title != null) {
                holder.tv_title.setText(title);
            } else {
                holder.tv_title.setText("");
            }

            if (category != null) {
                holder.tv_category.setText("Category: "+category);
            } else {
                holder.tv_category.setText("");
            }

            if (time != null) {
                // findDifference works out a difference from the stored creation time, and
                // getTimeAgo turns that difference together with the raw time into the text shown
                // after "Added: ".
                String diff = TimeUtil.findDifference(time);
                String timeAgo = TimeUtil.getTimeAgo(diff, time);
                holder.tv_time.setText("Added: " + timeAgo);
            } else {
                holder.tv_time.setText("");
            }


            holder.btn_save.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    CommonUtils.showToast(context, "Available from next update");
                }
            });

            // A new listener is set on every bind and replaces the one from the holder's previous
            // row, so a click always acts on the material now shown.
            holder.btn_read.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // A null link does nothing on click, not even a toast.
                    if (link != null) {
                        if (link.startsWith("http://") || link.startsWith("https://")) {

                            // A URL whose path ends in ".pdf" goes to the download path. Every
                            // other web link opens in whatever app handles ACTION_VIEW.
                            String path = Uri.parse(link).getPath();
                            if (path != null && path.endsWith(".pdf")) {
                                viewDoc(context, materialModel);
                            } else {
                                Uri uri = Uri.parse(link);
                                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                                context.startActivity(intent);
                            }

                        } else {
                            CommonUtils.showToast(context, "Invalid file url");
                        }

                    }
                }
            });
        }
    }

    /**
     * Appends one item and notifies a full change, so adding n items one by one rebinds the
     * visible rows n times.
     */
    public void add(MaterialModel materialModel) {
        arrayList.add(materialModel);
        notifyDataSetChanged();
    }

    /**
     * Empties the shared backing list itself, so the caller's list is emptied too.
     */
    public void clear() {
        arrayList.clear();
        notifyDataSetChanged();
    }


    /**
     * Passes the URL, the file name, the material's name and its content length (turned into a
     * Long by Long.valueOf) to a new DocDownloader and starts it with execute(); any exception
     * thrown here reaches openFile's catch.
     */
    private void downloadFile(Context context, MaterialModel materialModel, String filename) {
        String url = materialModel.getUrl();
        if (url != null) {

            DocDownloader downloader = new DocDownloader(context, url, filename, materialModel.getName(), Long.valueOf(materialModel.getContent_length()));
            downloader.execute();
        } else {
            CommonUtils.showToast(context, "Invalid link");
        }

    }

    /**
     * Reached from the read button once the URL's path is known to end in ".pdf"; it derives the
     * file name and hands off to openFile.
     */
    private void viewDoc(Context context, MaterialModel materialModel) {
        String url = materialModel.getUrl();
        if (url != null) {
            // file name is the last segment of the url's path, still encoded, without the query
            String href = Uri.parse(url).getEncodedPath();
            int lastSlash = href.lastIndexOf('/');
            // For "a/b/notes.pdf?x=1" the name is "notes.pdf". With no slash, lastIndexOf gives -1
            // and the whole path is used.
            String filename = href.substring(lastSlash + 1, href.length());
            openFile(filename, materialModel);
        } else {
            CommonUtils.showToast(context, "Invalid file link");
        }

    }

    private void downloadFileExternal(Uri uri) {
        DownloadManager.Request request = new DownloadManager.Request(uri);
        request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, "fileName");
        request.allowScanningByMediaScanner();
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
        DownloadManager dm = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
        dm.enqueue(request);
        CommonUtils.showToast(context, "Downloading Quesiton paper");
    }

    /**
     * Wraps downloadFile so an exception is printed and its message shown as a toast instead of
     * escaping the click handler.
     */
    private void openFile(String filename, MaterialModel materialModel) {
        try {
            downloadFile(context, materialModel, filename);
        } catch (Exception e) {
            e.printStackTrace();
            CommonUtils.showToast(context, e.getMessage());
        }

    }


    @Override
    public int getItemCount() {
        return arrayList.size();
    }

    /**
     * Looks up the row's views once per inflated row, so onBindViewHolder only sets values and
     * listeners on cached fields.
     */
    public class MaterialHolder extends RecyclerView.ViewHolder {
        TextView tv_title, tv_category, tv_time;
        Button btn_read, btn_save;

        public MaterialHolder(@NonNull View itemView) {
            super(itemView);

            tv_title = itemView.findViewById(R.id.tv_title);
            tv_time = itemView.findViewById(R.id.tv_time);
            tv_category = itemView.findViewById(R.id.tv_category);
            btn_save = itemView.findViewById(R.id.btn_save);
            btn_read = itemView.findViewById(R.id.btn_read);
        }
    }
}
