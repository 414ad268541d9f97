/*
 * Exercises the study-material screens and their paginator against the stub server. Each test
 * seeds materials with distinct names, opens a list, waits for its rows and checks titles and
 * category labels. It also checks what the read button does. A PDF link is downloaded into app
 * storage and opened through a content URI, a plain https link is opened as it is, and an ftp link
 * is refused. Paging is checked across a dropped connection and for exact page sizes.
 */
package com.tallafen.aihub;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.Spinner;

import androidx.recyclerview.widget.RecyclerView;

import com.srx.widget.PullToLoadView;
import com.tallafen.aihub.activities.CategoryActivity;
import com.tallafen.aihub.activities.HomeActivity;
import com.tallafen.aihub.activities.MaterialListActivity;
import com.tallafen.aihub.activities.MaterialListActivityNew;
import com.tallafen.aihub.activities.UploadDocumentActivity;
import com.tallafen.aihub.models.CategoryModel;
import com.tallafen.aihub.paginators.PaginatorMaterials;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class MaterialsTest extends AppTestSupport {

    /**
     * These bytes are served as the PDF and compared with the downloaded file.
     */
    private static final byte[] PDF = "%PDF-1.4 notes".getBytes(StandardCharsets.US_ASCII);


    @Test
    public void booksPageWithTotalAndReadDownloadsPdfsAndRejectsOtherLinks() throws Exception {
        // One stamp per run marks this run's materials among whatever earlier tests left in
        // category 3.
        String stamp = String.valueOf(System.nanoTime());
        for (int i = 0; i < 20; i++) {
            api.addMaterial(fields("name", "Book " + i + " " + stamp, "url", "https://books.example/" + i, "category_id", "3", "user_id", "1")).execute();
        }
        api.addMaterial(fields("name", "Ftp " + stamp, "url", "ftp://books.example/x.pdf", "category_id", "3", "user_id", "1")).execute();
        api.addMaterial(fields("name", "Notes " + stamp, "url", serve("/docs/notes.pdf", PDF), "category_id", "3", "user_id", "1")).execute();
        // The server's total for category 3, read from a one-item request, is where the paging
        // loop below must stop.
        int total = Integer.parseInt(api.getMaterials(fields("category_id", "3", "start", "0", "end", "1")).execute().body().getTotal());

        HomeActivity home = start(HomeActivity.class);
        click(home, R.id.cv_books);
        CategoryActivity categories = next(home, CategoryActivity.class);
        // The third category row is expected to open the list with category_id 3.
        rows(categories, R.id.rv_categories, 3).findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.cv_parent).performClick();
        MaterialListActivity books = next(categories, MaterialListActivity.class);
        assertEquals("3", books.getIntent().getStringExtra("category_id"));

        RecyclerView list = rows(books, R.id.rv_materials, 20);
        assertEquals(20, list.getAdapter().getItemCount());
        // A load attempted while the server is unreachable must show a toast rather than hang; the
        // client is restored before the loop below.
        whileServerIsDown(() -> {
            scrollToEnd(list);
            waitFor(() -> lastToast() != null);
        });
        // Going back to the top and then down again proves that paging recovers. Each round
        // scrolls to the end and waits for the count to grow, until it reaches the total.
        scrollTo(list, 0);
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
        // The download is expected under the app's files directory, named after the last segment
        // of the URL.
        File file = new File(books.getFilesDir(), "notes.pdf");
        // peek leaves the intent queued, so the wait sees the viewer start without consuming it;
        // the file is read only after that.
        waitFor(() -> shadowOf(books).peekNextStartedActivity() != null);
        assertArrayEquals(PDF, Files.readAllBytes(file.toPath()));
        Intent view = startedIntent(books);
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("application/pdf", view.getType());
        // The file reaches the viewer through the app's provider authority, not as a file path.
        assertTrue(view.getDataString().startsWith("content://com.tallafen.aihub.provider/"));

        // An ftp link is refused with a toast.
        rowTitled(list, "Ftp " + stamp).findViewById(R.id.btn_read).performClick();
        assertEquals("Invalid file url", lastToast());
        // A link to a web page, not a PDF file, is opened with its URL as the data.
        rowTitled(list, "Book 0 " + stamp).findViewById(R.id.btn_read).performClick();
        assertEquals("https://books.example/0", startedIntent(books).getDataString());
    }

    @Test
    public void uploadedDocumentIsListedInItsCategory() {
        MaterialListActivity books = start(MaterialListActivity.class, new Intent().putExtra("category_id", "2"));
        // Waiting for all three categories means the list handed to the upload screen is complete.
        waitFor(() -> ((Spinner) books.findViewById(R.id.spinner_categories)).getCount() == 3);
        click(books, R.id.btn_add);
        UploadDocumentActivity upload = next(books, UploadDocumentActivity.class);
        // The categories travel as a serializable extra named list, and index 1 is the second
        // category.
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
        // This screen keeps its rows inside a PullToLoadView, so the list is taken from that view.
        RecyclerView list = ((PullToLoadView) books.findViewById(R.id.pullToLoadView)).getRecyclerView();
        waitFor(() -> list.getAdapter().getItemCount() > 0);
        layOut(list);
        assertEquals("Paginated", text(list.findViewHolderForAdapterPosition(0).itemView, R.id.tv_title));
    }

    @Test
    public void booksWithoutACategoryShowTheFirstCategoryOnceCategoriesLoad() throws Exception {
        String name = "First " + System.nanoTime();
        api.addMaterial(fields("name", name, "url", "https://books.example/first", "category_id", "1", "user_id", "1")).execute();
        api.addMaterial(fields("name", "Second " + name, "url", "https://books.example/second", "category_id", "2", "user_id", "1")).execute();
        // With an empty category_id, the screen falls back to the first category once the spinner
        // has filled.
        MaterialListActivity books = start(MaterialListActivity.class, new Intent().putExtra("category_id", ""));
        waitFor(() -> ((Spinner) books.findViewById(R.id.spinner_categories)).getCount() == 3);
        layOut(books.getWindow().getDecorView());
        View row = rows(books, R.id.rv_materials, 1).findViewHolderForAdapterPosition(0).itemView;
        assertEquals(name, text(row, R.id.tv_title));
        assertEquals("Category: Machine Learning", text(row, R.id.tv_category));
    }

    @Test
    public void paginatorMaterialsPagesWithoutRepeats() throws Exception {
        for (int i = 0; i < 12; i++) {
            api.addMaterial(fields("name", "Page " + i, "url", "https://books.example/p" + i, "category_id", "9", "user_id", "1")).execute();
        }
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        PullToLoadView view = new PullToLoadView(activity, null);
        activity.setContentView(view);
        // The paginator is built only for what it does to the view's list; the instance is not
        // kept.
        new PaginatorMaterials(activity, view, "9", 1);
        RecyclerView list = view.getRecyclerView();
        // These are the expected counts after each load: 5, 10, then 12 when the third page brings
        // the last 2. A fourth scroll at the end must add nothing, so 12 again shows that no page
        // was fetched twice.
        for (int count : new int[] {5, 10, 12, 12}) {
            waitFor(() -> list.getAdapter().getItemCount() == count);
            layOut(list);
            scrollToEnd(list);
        }
        assertEquals(12, list.getAdapter().getItemCount());
    }
}
