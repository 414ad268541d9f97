/*
 * Runs the home screen: cards and toolbar icons start other activities, a navigation drawer
 * handles profile, rating and logout, and a Feedback floating button opens a dialog that posts
 * text to the server. onCreate wires the listeners and restores the checked drawer item from the
 * saved state, which onSaveInstanceState writes back. The group card first asks for a group type
 * through a dialog and passes it with category_type "2" to CategoryActivity, while the books card
 * sends category_type "1". Back closes an open drawer, otherwise it shows a rate-us dialog. One
 * alertDialog field is shared by the group-type and feedback dialogs.
 */
package com.tallafen.aihub.activities;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.navigation.NavigationView;
import com.tallafen.aihub.R;
import com.tallafen.aihub.response.BaseResponse;
import com.tallafen.aihub.retrofit.ApiClient;
import com.tallafen.aihub.retrofit.ApiInterface;
import com.tallafen.aihub.utils.AppPref;
import com.tallafen.aihub.utils.CommonUtils;
import com.tallafen.aihub.utils.ConnectionDetector;
import com.tallafen.aihub.utils.ConstantUtils;

import java.util.HashMap;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class HomeActivity extends AppCompatActivity implements NavigationView.OnNavigationItemSelectedListener {
    private FloatingActionButton fab;
    private DrawerLayout drawer;
    private Activity context;
    private CardView cv_groups, cv_news_blog;
    private DrawerLayout drawerLayout;
    private ImageView im_search, im_share;
    private ImageView im_menu;
    private CardView cv_books, cv_questions, cv_channels, cv_github;
    /**
     * Bundle key under which the selected drawer item id survives activity recreation.
     */
    private static final String NAV_ITEM_ID = "navItemId";
    private NavigationView navigationView;
    /**
     * Id of the drawer item to show as checked; set on each selection and saved in
     * onSaveInstanceState.
     */
    private int mNavItemId;
    /**
     * Holds whichever of the group-type or feedback dialogs was created last; their button
     * listeners and the feedback callback read it at event time.
     */
    private AlertDialog alertDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);
        context = this;
        fab = findViewById(R.id.fab_add);
        // The floating button shows the word Feedback drawn into a bitmap by
        // CommonUtils.textAsBitmap, with size 50 and white colour, rather than an icon.
        fab.setImageBitmap(CommonUtils.textAsBitmap("Feedback", 50, Color.WHITE));
        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertFeedback();
            }
        });
        im_search = findViewById(R.id.im_search);
        im_menu = findViewById(R.id.im_menu);
        im_share = findViewById(R.id.im_share);
        im_menu.setVisibility(View.VISIBLE);
        cv_news_blog = findViewById(R.id.cv_news_blog);
        cv_groups = findViewById(R.id.cv_groups);
        cv_github = findViewById(R.id.cv_github);
        im_share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                CommonUtils.shareApp(context);
            }
        });
        im_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(context, SearchActivity.class));
            }
        });
        cv_books = findViewById(R.id.cv_books);
        cv_questions = findViewById(R.id.cv_questions);
        cv_channels = findViewById(R.id.cv_channels);
        cv_news_blog.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(context, NewsAndBlogsActivity.class));
            }
        });
        cv_questions.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(context, QuestionslistActivity.class));
            }
        });
        cv_books.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(context, CategoryActivity.class).putExtra("category_type", "1"));
            }
        });
        cv_groups.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertSelectGroupType();
            }
        });
        cv_github.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(context, GitListActivity.class));
            }
        });
        drawerLayout = findViewById(R.id.drawer_layout);
        navigationView = findViewById(R.id.nav_view);
        navigationView.setNavigationItemSelectedListener(this);
        // A fresh start checks nav_home; after recreation the previously selected id is restored
        // from the Bundle.
        if (savedInstanceState == null) {
            mNavItemId = R.id.nav_home;
        } else {
            mNavItemId = savedInstanceState.getInt(NAV_ITEM_ID);
        }
        // findItem returns null when the id is not in the drawer menu, so the catch keeps startup
        // going in that case and leaves nothing checked.
        try {
            navigationView.getMenu().findItem(mNavItemId).setChecked(true);
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
        im_menu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens the drawer from the left edge; onBackPressed closes it with
                // GravityCompat.START, which is the same edge in left-to-right layouts.
                if (drawerLayout != null)
                    drawerLayout.openDrawer(Gravity.LEFT);
            }
        });
        cv_channels.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(context, ChannelActivity.class));
            }
        });
    }


    @Override
    protected void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        // Persists the selected drawer id so onCreate can check it again after a configuration
        // change.
        outState.putInt(NAV_ITEM_ID, mNavItemId);
    }

    @Override
    public void onBackPressed() {
        drawerLayout = findViewById(R.id.drawer_layout);
        // Back first closes an open drawer; only with the drawer closed does it show the rate-us
        // dialog instead of leaving the screen.
        if (drawerLayout.isDrawerOpen(GravityCompat.START)) {
            drawerLayout.closeDrawer(GravityCompat.START);
        } else {
            alertRateUsInPlayStore();
        }
    }

    private void rateUsInPlaystore(Context mContext) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse("market://details?id=" + getPackageName() + "&hl=en"));
        try {
            startActivity(intent);
        } catch (ActivityNotFoundException e) {
            CommonUtils.showToast(context, getString(R.string.no_market));
        }
    }

    /**
     * Buttons are added with null listeners and replaced after show(), because getButton only
     * returns the buttons once the dialog is shown. With the replaced listeners the dialog closes
     * only when each handler calls dismiss itself.
     */
    public void alertRateUsInPlayStore() {
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(context);
        alertDialog.setTitle(getResources().getString(R.string.app_name));
        alertDialog.setMessage(getResources().getString(R.string.MessageRateUs));
        alertDialog.setPositiveButton("Yes", null);
        alertDialog.setNegativeButton("Cancel", null);
        alertDialog.setNeutralButton("Exit", null);
        alertDialog.setCancelable(true);
        final AlertDialog dialog = alertDialog.create();
        dialog.show();
        Button okButton = dialog.getButton(DialogInterface.BUTTON_POSITIVE);
        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                rateUsInPlaystore(HomeActivity.this);
            }
        });
        Button cancelButton = dialog.getButton(DialogInterface.BUTTON_NEGATIVE);
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        // Exit sends the whole task to the background with moveTaskToBack; the activity is not
        // finished.
        Button doneButton = dialog.getButton(DialogInterface.BUTTON_NEUTRAL);
        doneButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                moveTaskToBack(true);
            }
        });
    }

    /**
     * Only nav_profile, nav_rate and nav_logout act here; any other id, including nav_home, just
     * closes the drawer and becomes the checked item through onNavigationItemSelected.
     */
    private void navigate(int itemId) {
        switch (itemId) {
            case R.id.nav_profile:
                // Profile opens ProfileActivity when AppPref reports a login, otherwise
                // LoginActivity.
                if (AppPref.isLoggedIn(context)) {
                    startActivity(new Intent(context, ProfileActivity.class));
                } else {
                    startActivity(new Intent(context, LoginActivity.class));
                }
                break;
            case R.id.nav_rate:
                rateUsInPlaystore(this);
                break;
            case R.id.nav_logout:
                // Clears the login flag and calls AppPref.setLogout, then finishes this activity
                // so Back from LoginActivity does not return to home.
                AppPref.setLoggedIn(context, false);
                AppPref.setLogout(context);
                startActivity(new Intent(context, LoginActivity.class));
                finish();
                break;
        }
    }

    private void shareApp() {
        String strAppLink = "";
        String strStoreLink = "";
        strAppLink = "Hey! Check out " + getString(R.string.app_name) + " app. Get it here\n";
        strStoreLink = "https://play.google.com/store/apps/details?id=" + getPackageName() + "&hl=en";
        strAppLink = strAppLink.concat(strStoreLink);
        Intent sendIntent = new Intent();
        sendIntent.setAction(Intent.ACTION_SEND);
        sendIntent.putExtra(Intent.EXTRA_TEXT, strAppLink);
        sendIntent.setType("text/plain");
        startActivity(Intent.createChooser(sendIntent, getResources().getText(R.string.share_with)));
    }


    /**
     * Chooser dialog from dialog_selec whose buttons open CategoryActivity with category_type "2"
     * and group_type "1" (btn_wa) or "2" (btn_tg). The listeners read alertDialog at click time,
     * which create() has set before show().
     */
    private void alertSelectGroupType() {
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(context);
        LayoutInflater inflater = context.getLayoutInflater();
        View dialogView = inflater.inflate(R.layout.dialog_selec, null);
        Button btn_wa = dialogView.findViewById(R.id.btn_wa);
        Button btn_tg = dialogView.findViewById(R.id.btn_tg);
        btn_wa.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                startActivity(new Intent(context, CategoryActivity.class).putExtra("category_type", "2").putExtra("group_type", "1"));
                alertDialog.dismiss();
            }
        });
        btn_tg.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                startActivity(new Intent(context, CategoryActivity.class).putExtra("category_type", "2").putExtra("group_type", "2"));
                alertDialog.dismiss();
            }
        });
        alertDialogBuilder.setView(dialogView);
        alertDialog = alertDialogBuilder.create();
        alertDialog.show();
        alertDialog.setCanceledOnTouchOutside(true);
    }

    @Override
    public boolean onNavigationItemSelected(@NonNull MenuItem item) {
        // The id is stored before navigating so a recreation restores this item as checked even if
        // navigate starts another activity.
        mNavItemId = item.getItemId();
        drawerLayout.closeDrawer(GravityCompat.START);
        navigate(item.getItemId());
        // Returning true marks the tapped item as selected in the drawer.
        return true;
    }

    /**
     * Submitting does not dismiss the dialog itself; closing is left to the success path of
     * networkAddFeedback.
     */
    private void alertFeedback() {
        final EditText et_message;
        Button btn_submit;
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(context);
        LayoutInflater inflater = context.getLayoutInflater();
        View dialogView = inflater.inflate(R.layout.dialog_add_feedback, null);
        btn_submit = dialogView.findViewById(R.id.btn_submit);
        et_message = dialogView.findViewById(R.id.et_message);
        btn_submit.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                String message = et_message.getText().toString();
                // An empty message shows an inline error on the field and sends nothing;
                // whitespace-only text is not empty here and is sent.
                if (message.contentEquals("")) {
                    et_message.setError(getString(R.string.et_error));
                } else {
                    if (ConnectionDetector.isInternetConnected(context)) {
                        networkAddFeedback(message);
                    } else {
                        CommonUtils.showToast(context, getString(R.string.no_internet));
                    }
                }
            }
        });
        alertDialogBuilder.setView(dialogView);
        alertDialog = alertDialogBuilder.create();
        alertDialog.show();
        alertDialog.setCanceledOnTouchOutside(true);
    }

    /**
     * Posts the message together with a fixed group_id of "0".
     */
    private void networkAddFeedback(String message) {
        ProgressDialog mProgressDialog = CommonUtils.showProgressDialog(context, "Loading");
        ApiInterface apiService =
                ApiClient.getClient().create(ApiInterface.class);
        Map<String, String> map = new HashMap<>();
        map.put("feedback", message);
        map.put("group_id", "0");
        Call<BaseResponse> call = apiService.addFeedback(map);
        call.enqueue(new Callback<BaseResponse>() {
            @Override
            public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                CommonUtils.cancelProgressDialog(mProgressDialog);
                // Only HTTP 200 with a body code equal to ConstantUtils.SUCESS_CODE counts as
                // sent; any other server code shows the body's message, and any non-200 status
                // shows the generic er_server text.
                if (response.code() == 200) {
                    if (response != null) {
                        String code = response.body().getCode();
                        String message = response.body().getMessage();
                        if (code.contentEquals(ConstantUtils.SUCESS_CODE)) {
                            CommonUtils.showToast(context, message);
                            // alertDialog is shared with alertSelectGroupType, so this dismisses
                            // whichever dialog was built last. On a non-success code the dialog
                            // stays open for a retry.
                            if (alertDialog != null && alertDialog.isShowing())
                                alertDialog.dismiss();
                        } else {
                            CommonUtils.showToast(context, message);
                        }
                    } else {
                        CommonUtils.showToast(context, getString(R.string.er_server));
                    }
                } else {
                    CommonUtils.showToast(context, getString(R.string.er_server));
                }
            }

            @Override
            public void onFailure(Call<BaseResponse> call, Throwable t) {
                // A transport failure closes the progress dialog and shows the error. The feedback
                // dialog stays open.
                CommonUtils.cancelProgressDialog(mProgressDialog);
                CommonUtils.showToast(context, t.getMessage());
            }
        });
    }
}
