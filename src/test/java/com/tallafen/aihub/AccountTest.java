/*
 * Drives the account screens end to end under Robolectric against the server ApiClient points at,
 * using the start, type, click, next, waitFor, error and lastToast helpers of AppTestSupport. Each
 * test that signs up makes its e-mail unique with System.nanoTime, so repeated runs against the
 * same server don't clash. The tests cover login, sign-up with OTP, forgot password with a resend,
 * and a password change from the profile, plus a check that passwords stay out of request URLs.
 */
package com.tallafen.aihub;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.EditText;

import com.google.android.material.navigation.NavigationView;
import com.tallafen.aihub.activities.ChangePasswordActivity;
import com.tallafen.aihub.activities.ForgetPasswordActivity;
import com.tallafen.aihub.activities.HomeActivity;
import com.tallafen.aihub.activities.LoginActivity;
import com.tallafen.aihub.activities.ProfileActivity;
import com.tallafen.aihub.activities.RegisterActivity;
import com.tallafen.aihub.activities.VerificationActivity;
import com.tallafen.aihub.utils.AppPref;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import java.util.Arrays;
import java.util.Map;

import retrofit2.Call;

@RunWith(RobolectricTestRunner.class)
public class AccountTest extends AppTestSupport {

    /**
     * Fills both fields and presses login. The answer arrives later, so callers wait on a toast or
     * on the screen finishing.
     */
    private static LoginActivity logInThroughScreen(LoginActivity login, String email, String password) {
        type(login, R.id.et_email, email);
        type(login, R.id.et_password, password);
        click(login, R.id.btn_login);
        return login;
    }

    @Test
    public void loginChecksFieldsShowsRefusalSavesUserAndSkipOpensHome() throws Exception {
        String email = "lee" + System.nanoTime() + "@example.org";
        register("Lee", email, "right");
        LoginActivity login = start(LoginActivity.class);
        // Empty fields are reported one at a time: the e-mail first, then the password once the
        // e-mail is filled.
        click(login, R.id.btn_login);
        assertEquals(login.getString(R.string.et_error), error(login, R.id.et_email));
        type(login, R.id.et_email, email);
        click(login, R.id.btn_login);
        assertEquals(login.getString(R.string.et_error), error(login, R.id.et_password));

        // A wrong password shows the server's refusal as a toast and must leave the logged-in flag
        // unset.
        logInThroughScreen(login, email, "wrong");
        waitFor(() -> "Wrong e-mail or password".equals(lastToast()));
        assertFalse(AppPref.isLoggedIn(login));

        // A successful login closes the login screen, opens home and saves the user's name and
        // e-mail from the server's answer.
        logInThroughScreen(login, email, "right");
        waitFor(login::isFinishing);
        next(login, HomeActivity.class);
        assertTrue(AppPref.isLoggedIn(login));
        assertEquals("Lee", AppPref.getName(login));
        assertEquals(email, AppPref.getEmailId(login));

        // The skip link on a fresh login screen goes straight to home.
        LoginActivity skipping = start(LoginActivity.class);
        click(skipping, R.id.tv_skip);
        next(skipping, HomeActivity.class);
    }

    @Test
    public void passwordsTravelInTheBodyNotInTheUrl() {
        // Each account call gets fields holding the password "hidden", so the string would show up
        // if any call put it in the URL.
        Map<String, String> account = fields("name", "Di", "email_id", "di@example.org", "password", "hidden", "user_id", "1");
        for (Call<?> call : Arrays.asList(api.register(account), api.login(account), api.changePassword(account))) {
            // call.request() builds the HTTP request without sending it, so only the URL is
            // checked here.
            assertFalse(call.request().url().toString().contains("hidden"));
        }
    }

    @Test
    public void signUpVerifiesOtpThenTheNewAccountLogsIn() {
        String email = "ann" + System.nanoTime() + "@example.org";
        LoginActivity login = start(LoginActivity.class);
        click(login, R.id.tv_sign_up);
        RegisterActivity register = next(login, RegisterActivity.class);
        click(register, R.id.btn_submit);
        assertEquals(register.getString(R.string.et_error), error(register, R.id.et_name));
        type(register, R.id.et_name, "Ann");
        type(register, R.id.et_email, email);
        type(register, R.id.et_password, "pw1");
        click(register, R.id.btn_submit);
        // Registering closes the form and opens verification, with the server's OTP passed as the
        // "otp" extra.
        waitFor(register::isFinishing);

        VerificationActivity verification = next(register, VerificationActivity.class);
        // A code that doesn't match the extra is rejected on the screen with otp_error.
        type(verification, R.id.et_otp, "0");
        click(verification, R.id.btn_submit);
        assertEquals(verification.getString(R.string.otp_error), error(verification, R.id.et_otp));
        type(verification, R.id.et_otp, verification.getIntent().getStringExtra("otp"));
        click(verification, R.id.btn_submit);

        // A correct code leads back to login, where the new credentials work and the profile then
        // shows the saved name and e-mail.
        LoginActivity again = next(verification, LoginActivity.class);
        logInThroughScreen(again, email, "pw1");
        waitFor(again::isFinishing);
        assertEquals("Ann", AppPref.getName(again));

        ProfileActivity profile = start(ProfileActivity.class);
        assertEquals("Ann", ((EditText) profile.findViewById(R.id.et_name)).getText().toString());
        assertEquals(email, ((EditText) profile.findViewById(R.id.et_email)).getText().toString());
    }

    @Test
    public void forgotPasswordResendsOtpAndTheNewPasswordLogsIn() throws Exception {
        String email = "bo" + System.nanoTime() + "@example.org";
        register("Bo", email, "old");
        LoginActivity login = start(LoginActivity.class);
        click(login, R.id.tv_forget_password);
        ForgetPasswordActivity forget = next(login, ForgetPasswordActivity.class);
        // An unknown e-mail gets the server's refusal toast before the real e-mail is tried.
        type(forget, R.id.et_email_id, "nobody@example.org");
        click(forget, R.id.bt_send);
        waitFor(() -> "No account with this e-mail".equals(lastToast()));
        type(forget, R.id.et_email_id, email);
        click(forget, R.id.bt_send);
        waitFor(() -> shadowOf(forget).peekNextStartedActivity() != null);

        VerificationActivity verification = next(forget, VerificationActivity.class);
        String first = verification.getIntent().getStringExtra("otp");
        String resent = first;
        // Resends until the server issues a code different from the first, since a new code can
        // repeat. The screen keeps the latest code in its private otp field, which is read here by
        // reflection.
        while (resent.equals(first)) {
            click(verification, R.id.tv_resend);
            waitFor(() -> "OTP sent".equals(lastToast()));
            resent = ReflectionHelpers.getField(verification, "otp");
        }
        // The first code must now fail, showing that the resent code replaced it.
        type(verification, R.id.et_otp, first);
        click(verification, R.id.btn_submit);
        assertEquals(verification.getString(R.string.otp_error), error(verification, R.id.et_otp));
        type(verification, R.id.et_otp, resent);
        click(verification, R.id.btn_submit);

        ChangePasswordActivity change = next(verification, ChangePasswordActivity.class);
        // indent_type 0 marks the forgot-password route, where success opens login. From the
        // profile it is 1, and success only closes the screen.
        assertEquals(0, change.getIntent().getIntExtra("indent_type", -1));
        type(change, R.id.et_password, "new");
        type(change, R.id.et_confirm_password, "new");
        click(change, R.id.btn_submit);
        waitFor(() -> shadowOf(change).peekNextStartedActivity() != null);
        LoginActivity again = next(change, LoginActivity.class);
        logInThroughScreen(again, email, "new");
        waitFor(again::isFinishing);
        assertTrue(AppPref.isLoggedIn(again));
    }

    @Test
    public void profileFromTheDrawerChangesThePassword() throws Exception {
        HomeActivity home = start(HomeActivity.class);
        NavigationView drawer = home.findViewById(R.id.nav_view);
        // Opening the profile from the drawer sends a logged-out user to login first.
        drawer.getMenu().performIdentifierAction(R.id.nav_profile, 0);
        next(home, LoginActivity.class);

        // logIn signs in a user named Cy, so the same drawer item now opens the profile.
        logIn(home, "Cy");
        drawer.getMenu().performIdentifierAction(R.id.nav_profile, 0);
        ProfileActivity profile = next(home, ProfileActivity.class);
        assertEquals("Cy", ((EditText) profile.findViewById(R.id.et_name)).getText().toString());
        click(profile, R.id.btn_change_password);
        ChangePasswordActivity change = next(profile, ChangePasswordActivity.class);
        assertEquals(1, change.getIntent().getIntExtra("indent_type", -1));
        type(change, R.id.et_password, "one");
        type(change, R.id.et_confirm_password, "two");
        click(change, R.id.btn_submit);
        // Mismatched entries are caught on the screen with an error on the confirm field.
        assertEquals("Password not matching", error(change, R.id.et_confirm_password));
        type(change, R.id.et_confirm_password, "one");
        click(change, R.id.btn_submit);
        waitFor(change::isFinishing);
        assertEquals("Password changed", lastToast());
        // The profile route ends by closing the screen with a toast and opens nothing further.
        assertNull(shadowOf(change).getNextStartedActivity());
    }
}
