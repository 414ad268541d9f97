package com.tallafen.aihub;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.Spinner;

import androidx.recyclerview.widget.RecyclerView;

import com.srx.widget.PullToLoadView;
import com.sun.net.httpserver.HttpServer;
import com.tallafen.aihub.activities.CategoryActivity;
import com.tallafen.aihub.activities.HomeActivity;
import com.tallafen.aihub.activities.MaterialListActivity;
import com.tallafen.aihub.activities.MaterialListActivityNew;
import com.tallafen.aihub.activities.UploadDocumentActivity;
import com.tallafen.aihub.models.CategoryModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class MaterialsTest extends AppTestSupport {

    private static final byte[] PDF = "%PDF-1.4 notes".getBytes(StandardCharsets.US_ASCII);

    /** A web server on this machine with one document to download. */
    private static String servePdf() throws Exception {
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/docs/notes.pdf", exchange -> {
            exchange.sendResponseHeaders(200, PDF.length);
            exchange.getResponseBody().write(PDF);
            exchange.close();
        });
        server.start();
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/docs/notes.pdf";
    }

    @Test
    public void booksPageWithTotalAndReadDownloadsPdfsAndRejectsOtherLinks() throws Exception {
        String stamp = String.valueOf(System.nanoTime());
        for (int i = 0; i < 20; i++) {
            api.addMaterial(fields("name", "Book " + i + " " + stamp, "url", "https://books.example/" + i, "category_id", "3", "user_id", "1")).execute();
        }
        api.addMaterial(fields("name", "Ftp " + stamp, "url", "ftp://books.example/x.pdf", "category_id", "3", "user_id", "1")).execute();
        api.addMaterial(fields("name", "Notes " + stamp, "url", servePdf(), "category_id", "3", "user_id", "1")).execute();
        int total = Integer.parseInt(api.getMaterials(fields("category_id", "3", "start", "0", "end", "1")).execute().body().getTotal());

        HomeActivity home = start(HomeActivity.class);
        click(home, R.id.cv_books);
        CategoryActivity categories = next(home, CategoryActivity.class);
        rows(categories, R.id.rv_categories, 3).findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.cv_parent).performClick();
        MaterialListActivity books = next(categories, MaterialListActivity.class);
        assertEquals("3", books.getIntent().getStringExtra("category_id"));

        RecyclerView list = rows(books, R.id.rv_materials, 20);
        assertEquals(20, list.getAdapter().getItemCount());
        while (list.getAdapter().getItemCount() < total) {
            int before = list.getAdapter().getItemCount();
            scrollToEnd(list);
            waitFor(() -> list.getAdapter().getItemCount() > before);
        }
        assertEquals(total, list.getAdapter().getItemCount());

        View notes = rowTitled(list, "Notes " + stamp);
        assertEquals("Category: Data Science", text(notes, R.id.tv_category));
        notes.findViewById(R.id.btn_save).performClick();
        assertEquals("Available from next update", lastToast());
        notes.findViewById(R.id.btn_read).performClick();
        File file = new File(books.getFilesDir(), "notes.pdf");
        waitFor(() -> shadowOf(books).peekNextStartedActivity() != null);
        assertArrayEquals(PDF, Files.readAllBytes(file.toPath()));
        Intent view = startedIntent(books);
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("application/pdf", view.getType());
        assertTrue(view.getDataString().startsWith("content://com.tallafen.aihub.provider/"));

        rowTitled(list, "Ftp " + stamp).findViewById(R.id.btn_read).performClick();
        assertEquals("Invalid file url", lastToast());
        rowTitled(list, "Book 0 " + stamp).findViewById(R.id.btn_read).performClick();
        assertEquals("https://books.example/0", startedIntent(books).getDataString());
    }

    @Test
    public void uploadedDocumentIsListedInItsCategory() {
        MaterialListActivity books = start(MaterialListActivity.class, new Intent().putExtra("category_id", "2"));
        waitFor(() -> ((Spinner) books.findViewById(R.id.spinner_categories)).getCount() == 3);
        click(books, R.id.btn_add);
        UploadDocumentActivity upload = next(books, UploadDocumentActivity.class);
        ArrayList<CategoryModel> passed = (ArrayList<CategoryModel>) upload.getIntent().getSerializableExtra("list");
        assertEquals("Deep Learning", passed.get(1).getCategory_name());
        click(upload, R.id.btn_submit);
        assertEquals(upload.getString(R.string.et_error), error(upload, R.id.et_name));
        String name = "Uploaded " + System.nanoTime();
        type(upload, R.id.et_name, name);
        type(upload, R.id.et_url, "https://books.example/uploaded.pdf");
        ((Spinner) upload.findViewById(R.id.spinner_categories)).setSelection(1);
        click(upload, R.id.btn_submit);
        waitFor(upload::isFinishing);

        MaterialListActivity again = start(MaterialListActivity.class, new Intent().putExtra("category_id", "2"));
        View row = rows(again, R.id.rv_materials, 1).findViewHolderForAdapterPosition(0).itemView;
        assertEquals(name, text(row, R.id.tv_title));
    }

    @Test
    public void materialListNewLoadsThroughItsPaginator() throws Exception {
        api.addMaterial(fields("name", "Paginated", "url", "https://books.example/p", "category_id", "1", "user_id", "1")).execute();
        MaterialListActivityNew books = start(MaterialListActivityNew.class, new Intent().putExtra("category_id", "1"));
        RecyclerView list = ((PullToLoadView) books.findViewById(R.id.pullToLoadView)).getRecyclerView();
        waitFor(() -> list.getAdapter().getItemCount() > 0);
        layOut(list);
        assertEquals("Paginated", text(list.findViewHolderForAdapterPosition(0).itemView, R.id.tv_title));
    }
}
