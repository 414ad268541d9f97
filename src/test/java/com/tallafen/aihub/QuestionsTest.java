/*
 * Covers the question forum through its screens. Asking first leads to login, and once logged in,
 * a posted question is listed with its fields formatted. An answer written on its answer screen is
 * shown there, and the list's answer count then reads one. Other tests check that typing an answer
 * while logged out opens login, that paging recovers after a failed load, and that
 * PaginatorQuestions fills a PullToLoadView by itself.
 */
package com.tallafen.aihub;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.srx.widget.PullToLoadView;
import com.tallafen.aihub.activities.AddQuestionActivity;
import com.tallafen.aihub.activities.AnswerListActivity;
import com.tallafen.aihub.activities.LoginActivity;
import com.tallafen.aihub.activities.QuestionslistActivity;
import com.tallafen.aihub.models.UserModel;
import com.tallafen.aihub.paginators.PaginatorQuestions;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class QuestionsTest extends AppTestSupport {

    @Test
    public void askingNeedsLoginThenTheQuestionIsListedAndAnswered() throws Exception {
        QuestionslistActivity questions = start(QuestionslistActivity.class);
        click(questions, R.id.btn_ask_question);
        next(questions, LoginActivity.class);

        // The first click only led to login; after logIn the same button must reach the question
        // form.
        logIn(questions, "Eve");
        click(questions, R.id.btn_ask_question);
        AddQuestionActivity ask = next(questions, AddQuestionActivity.class);
        click(ask, R.id.btn_submit);
        // Submitting the empty form must put the et_error string on the title field instead of
        // posting.
        assertEquals(ask.getString(R.string.et_error), error(ask, R.id.et_title));
        // System.nanoTime makes the title unique, so the checks on row 0 can only pass for the
        // question this run posted.
        String title = "What is dropout " + System.nanoTime();
        type(ask, R.id.et_title, title);
        // The bold tags are there to show that the list row drops HTML, giving "In neural
        // networks".
        type(ask, R.id.et_description, "In <b>neural</b> networks");
        type(ask, R.id.et_tags, "training");
        click(ask, R.id.btn_submit);
        // The form finishes itself once the post is done, so the test waits for that before
        // reading the list.
        waitFor(ask::isFinishing);

        // A new list activity is started so the rows are loaded again and include the new
        // question.
        QuestionslistActivity listed = start(QuestionslistActivity.class);
        View row = rows(listed, R.id.rvQuestions, 1).findViewHolderForAdapterPosition(0).itemView;
        assertEquals(title, text(row, R.id.tv_title));
        assertEquals("In neural networks", text(row, R.id.tv_description));
        // The list shows the author's name with a leading space and the tags after "Keywords: ".
        assertEquals(" Eve", text(row, R.id.tv_user));
        assertEquals("Keywords: training", text(row, R.id.tv_tags));
        // The count text has no singular form; one answer reads "1 Answers", as the last check
        // shows.
        assertEquals("0 Answers", text(row, R.id.tv_comment_count));

        row.findViewById(R.id.ll_parent).performClick();
        AnswerListActivity answers = next(listed, AnswerListActivity.class);
        // The new question has no answers yet, so the answer screen shows its error frame until
        // one is added.
        waitFor(() -> answers.findViewById(R.id.frame_error).getVisibility() == View.VISIBLE);
        type(answers, R.id.et_comment, "It drops units at random");
        click(answers, R.id.im_submit);
        View answer = rows(answers, R.id.rv_answers_list, 1).findViewHolderForAdapterPosition(0).itemView;
        assertEquals("It drops units at random", text(answer, R.id.tv_answer));
        assertEquals("Eve", text(answer, R.id.tv_name));
        // A newly added answer shows its time as "just now".
        assertEquals("just now", text(answer, R.id.tv_time));

        QuestionslistActivity counted = start(QuestionslistActivity.class);
        assertEquals("1 Answers", text(rows(counted, R.id.rvQuestions, 1).findViewHolderForAdapterPosition(0).itemView, R.id.tv_comment_count));
    }

    @Test
    public void writingAnAnswerWhileLoggedOutOpensLogin() {
        // The screen is opened with the question_id and title extras, without going through the
        // list.
        AnswerListActivity answers = start(AnswerListActivity.class,
                new android.content.Intent().putExtra("question_id", "1").putExtra("title", "Any"));
        // Typing alone, with no submit click, must already send a logged-out user to login with a
        // toast.
        type(answers, R.id.et_comment, "x");
        next(answers, LoginActivity.class);
        assertEquals("Please login to write your comment", lastToast());
    }

    @Test
    public void questionsPageByScrolling() throws Exception {
        // The 21 questions go straight through the api, one more than a 20-row page, so a second
        // page exists.
        UserModel user = register("Fay", "fay" + System.nanoTime() + "@example.org", "pw");
        for (int i = 0; i < 21; i++) {
            api.addQuestion(fields("user_id", user.getUser_id(), "title", "Paged " + i, "description", "d", "tags", "t")).execute();
        }
        QuestionslistActivity questions = start(QuestionslistActivity.class);
        RecyclerView list = rows(questions, R.id.rvQuestions, 20);
        assertEquals(20, list.getAdapter().getItemCount());
        // The load triggered at the end while whileServerIsDown runs must end in a toast and leave
        // the list at 20 rows.
        whileServerIsDown(() -> {
            scrollToEnd(list);
            waitFor(() -> lastToast() != null);
        });
        assertEquals(20, list.getAdapter().getItemCount());
        // Going back to the top and then to the end again makes a new scroll to the end, which
        // must now load rows past 20.
        scrollTo(list, 0);
        scrollToEnd(list);
        waitFor(() -> list.getAdapter().getItemCount() > 20);
    }

    @Test
    public void paginatorQuestionsLoadsIntoItsPullToLoadView() throws Exception {
        UserModel user = register("Gus", "gus" + System.nanoTime() + "@example.org", "pw");
        api.addQuestion(fields("user_id", user.getUser_id(), "title", "Loaded by the paginator", "description", "d", "tags", "t")).execute();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // A null attribute set builds the view in code, and making it the content view attaches it
        // to the activity.
        PullToLoadView view = new PullToLoadView(activity, null);
        activity.setContentView(view);
        // Constructing the paginator alone starts the load, so the object need not be kept.
        new PaginatorQuestions(activity, view);
        RecyclerView list = view.getRecyclerView();
        waitFor(() -> list.getAdapter().getItemCount() > 0);
        // Other questions may already exist, so only an upper bound is checked: the first page may
        // hold at most 5 rows.
        assertTrue(list.getAdapter().getItemCount() <= 5);
        layOut(list);
        // Row 0 must be the question added just above, so the paginator lists the latest question
        // first.
        assertEquals("Loaded by the paginator", text(list.findViewHolderForAdapterPosition(0).itemView, R.id.tv_title));
    }
}
