/*
 * Static helpers shared by the screens: toasts, a blocking progress dialog and its guarded
 * dismissal, a share chooser, text drawn to a bitmap, a check for empty form fields, and
 * submitForm. submitForm joins the dialog and toast helpers around an enqueued Retrofit call. The
 * helpers hold no state, but submitForm needs the call's callbacks to run on the main thread
 * because they touch the dialog, toasts and the activity.
 */
package com.tallafen.aihub.utils;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.widget.EditText;
import android.widget.Toast;

import com.tallafen.aihub.R;
import com.tallafen.aihub.response.BaseResponse;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class CommonUtils {

    public static void showToast(Context context, String message) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }

    public static ProgressDialog showProgressDialog(Context context, String message) {
        ProgressDialog progressDialog = new ProgressDialog(context);
        progressDialog.setMessage(message);
        // The dialog cannot be cancelled, so the user can't back out of it; the caller must
        // dismiss it with cancelProgressDialog.
        progressDialog.setCancelable(false);
        progressDialog.show();
        return progressDialog;
    }

    public static void cancelProgressDialog(ProgressDialog progressDialog) {
        // The null and isShowing checks let this run on a dialog that was never created or was
        // already dismissed.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    public static void shareApp(Context context) {
        // The link points at the store page for this app's package name, so it follows whatever
        // application id the build uses.
        String text = "Hey! Check out " + context.getString(R.string.app_name) + " app. Get it here\nhttps://play.google.com/store/apps/details?id=" + context.getPackageName() + "&hl=en";
        Intent sendIntent = new Intent(Intent.ACTION_SEND);
        sendIntent.putExtra(Intent.EXTRA_TEXT, text);
        sendIntent.setType("text/plain");
        context.startActivity(Intent.createChooser(sendIntent, context.getResources().getText(R.string.share_with)));
    }

    /** Draws text in the given size and colour on a transparent bitmap just big enough for it. */
    public static Bitmap textAsBitmap(String text, float textSize, int textColor) {
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setTextSize(textSize);
        paint.setColor(textColor);
        paint.setTextAlign(Paint.Align.LEFT);
        // ascent is negative because it lies above the baseline, so its negation is the distance
        // from the top to the baseline. For ascent -28 and descent 7, the height is (int)(28 + 7 +
        // 0.5) = 35.
        float baseline = -paint.ascent();
        int width = (int) (paint.measureText(text) + 0.5f);
        int height = (int) (baseline + paint.descent() + 0.5f);
        // The bitmap is at least 1x1, because createBitmap rejects a zero width or height, which
        // an empty string would produce.
        Bitmap image = Bitmap.createBitmap(Math.max(width, 1), Math.max(height, 1), Bitmap.Config.ARGB_8888);
        new Canvas(image).drawText(text, 0, baseline, paint);
        return image;
    }

    /** Shows the field error on the first empty field, and tells whether there was one. */
    public static boolean hasEmptyField(Context context, EditText... fields) {
        for (EditText field : fields) {
            // Text of only whitespace counts as empty. Stopping at the first empty field means
            // later fields keep their previous error state.
            if (field.getText().toString().trim().contentEquals("")) {
                field.setError(context.getString(R.string.et_error));
                return true;
            }
        }
        return false;
    }

    /** Sends a form: the server's message as a toast, and the screen closes on success. */
    public static void submitForm(final Activity activity, Call<BaseResponse> call) {
        final ProgressDialog progressDialog = showProgressDialog(activity, "Loading");
        call.enqueue(new Callback<BaseResponse>() {
            @Override
            public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                cancelProgressDialog(progressDialog);
                // An HTTP 200 with a body shows the server's message whatever its own code says;
                // the screen closes only when that code is also "200".
                if (response.code() == 200 && response.body() != null) {
                    showToast(activity, response.body().getMessage());
                    if (response.body().getCode().contentEquals(ConstantUtils.SUCESS_CODE)) {
                        activity.finish();
                    }
                } else {
                    showToast(activity, activity.getString(R.string.er_server));
                }
            }

            @Override
            public void onFailure(Call<BaseResponse> call, Throwable t) {
                cancelProgressDialog(progressDialog);
                // Transport or conversion failures show the throwable's message as the toast.
                showToast(activity, t.getMessage());
            }
        });
    }
}
