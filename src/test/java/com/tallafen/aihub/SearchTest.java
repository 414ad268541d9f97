/*
 * Seeds one group and one question whose titles contain a word unique to this run, then drives the
 * search screen. An empty search must mark the field. An upper-case search must list both matches,
 * the group row before the question row. A search that matches nothing must show the no-data frame
 * and hide the list.
 */
package com.tallafen.aihub;

import static org.junit.Assert.assertEquals;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.tallafen.aihub.activities.SearchActivity;
import com.tallafen.aihub.models.UserModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SearchTest extends AppTestSupport {

    @Test
    public void searchListsMatchesOfEveryKindOrShowsNothingFound() throws Exception {
        String word = "quark" + System.nanoTime();
        UserModel user = register("Hal", "hal" + System.nanoTime() + "@example.org", "pw");
        api.addGroup(fields("group_title", "Group " + word, "group_link", "https://t.me/q", "group_type", "2", "category_id", "4")).execute();
        api.addQuestion(fields("user_id", user.getUser_id(), "title", "What is a " + word, "description", "d", "tags", "t")).execute();

        SearchActivity search = start(SearchActivity.class);
        click(search, R.id.btn_search);
        assertEquals(search.getString(R.string.et_error), error(search, R.id.et_search));

        // The query is upper-cased while the seeded titles are lower case, so finding both shows
        // that matching ignores case.
        type(search, R.id.et_search, word.toUpperCase());
        click(search, R.id.btn_search);
        RecyclerView list = rows(search, R.id.rv_search, 2);
        assertEquals(2, list.getAdapter().getItemCount());
        assertEquals("Group " + word, text(list.findViewHolderForAdapterPosition(0).itemView, R.id.tv_name));
        assertEquals("What is a " + word, text(list.findViewHolderForAdapterPosition(1).itemView, R.id.tv_title));

        // "nothing" followed by the word contains the unique word but is not contained in either
        // seeded title, so no row can match.
        type(search, R.id.et_search, "nothing" + word);
        click(search, R.id.btn_search);
        waitFor(() -> search.findViewById(R.id.frame_no_data).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, list.getVisibility());
    }
}
