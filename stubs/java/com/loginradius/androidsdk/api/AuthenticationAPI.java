// Stand-in for the LoginRadius Android SDK (com.loginradius.androidsdk.api.AuthenticationAPI): the
// sign-in service itself, kept in memory for the run. It holds the accounts registered through it
// (no account exists until one is registered) and answers from them: login by email and password,
// full profile by access token, user-name check and update, email verification by its token,
// resending the verification email, forgot-password and reset by the reset token. A wrong password,
// an unknown email or an unknown token is refused with a LoginRadius-style error (JSON with
// ErrorCode, Description, Message and, for form errors, Errors) as the failure's message. The
// emails the service would send are logged through Timber with their link, so a run (or a test)
// can follow them. Answers are built as the API's JSON and read into the response models with
// Gson, and are delivered at once, on the calling thread.
package com.loginradius.androidsdk.api;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.loginradius.androidsdk.handler.AsyncHandler;
import com.loginradius.androidsdk.helper.LoginRadiusSDK;
import com.loginradius.androidsdk.resource.QueryParams;
import com.loginradius.androidsdk.response.CheckAvailability;
import com.loginradius.androidsdk.response.UpdateResponse;
import com.loginradius.androidsdk.response.VerifyEmailResponse;
import com.loginradius.androidsdk.response.login.LoginData;
import com.loginradius.androidsdk.response.password.ForgotPasswordResponse;
import com.loginradius.androidsdk.response.register.RegisterResponse;
import com.loginradius.androidsdk.response.userprofile.LoginRadiusUltimateUserProfile;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

import timber.log.Timber;

public class AuthenticationAPI {
    // Error codes, as the project's error mapper reads them.
    private static final int ACCESS_TOKEN_INVALID = 906;
    private static final int EMAIL_IN_USE = 936;
    private static final int INVALID_CREDENTIALS = 966;
    private static final int EMAIL_NOT_VERIFIED = 970;
    private static final int EMAIL_ALREADY_VERIFIED = 973;
    private static final int VERIFICATION_TOKEN_INVALID = 974;
    private static final int RESET_TOKEN_INVALID = 975;
    private static final int USERNAME_IN_USE = 991;
    private static final int EMAIL_NOT_FOUND = 1038;
    private static final int VALIDATION_FAILED = 1134;

    private static final Gson GSON = new Gson();
    private static final Accounts ACCOUNTS = new Accounts();

    /** Email and password login; an unverified email is refused. */
    public void login(Context context, final QueryParams params, AsyncHandler<LoginData> handler) {
        answer(handler, LoginData.class, () -> {
            Account account = ACCOUNTS.byEmail(params.getEmail());
            if (account == null || params.getPassword() == null
                    || !account.password.equals(params.getPassword())) {
                throw new Refusal(error(INVALID_CREDENTIALS, "Invalid login credentials",
                        "The provided credentials are invalid, please check your email and password."));
            }
            if (!account.emailVerified) {
                throw new Refusal(error(EMAIL_NOT_VERIFIED, "Email not verified",
                        "The email address has not been verified yet, please follow the link sent to it."));
            }
            return session(account);
        });
    }

    /** The full profile of the account the access token belongs to. */
    public void readAllUserProfile(final QueryParams params, AsyncHandler<LoginRadiusUltimateUserProfile> handler) {
        answer(handler, LoginRadiusUltimateUserProfile.class,
                () -> signedIn(params.getAccess_token()).profileJson());
    }

    /** Whether any account already uses the user name (compared ignoring case). */
    public void checkUsernameAvailability(final QueryParams params, AsyncHandler<CheckAvailability> handler) {
        answer(handler, CheckAvailability.class, () -> {
            String username = requireField(params.getUsername(), "UserName");
            JsonObject body = new JsonObject();
            body.addProperty("IsExist", ACCOUNTS.byUsername(username) != null);
            return body;
        });
    }

    /** Sets the user name of the access token's account, unless another account uses it. */
    public void updateUsername(final QueryParams params, AsyncHandler<UpdateResponse> handler) {
        answer(handler, UpdateResponse.class, () -> {
            Account account = signedIn(params.getAccess_token());
            String username = requireField(params.getUsername(), "UserName");
            Account holder = ACCOUNTS.byUsername(username);
            if (holder != null && holder != account) {
                throw new Refusal(error(USERNAME_IN_USE, "Username already exists",
                        "The user name is already in use by another account."));
            }
            account.username = username.trim();
            return posted();
        });
    }

    /**
     * Creates an unverified account from the registration body (firstname, lastname, password and
     * the "Primary" entry of Email) and sends the verification email. The SOTT is not checked.
     */
    public void register(QueryParams params, String sott, final JsonObject data, AsyncHandler<RegisterResponse> handler) {
        answer(handler, RegisterResponse.class, () -> {
            String email = primaryEmail(data);
            String password = string(data, "password");
            List<String[]> errors = new ArrayList<>();
            if (isBlank(email) || !email.contains("@")) {
                errors.add(new String[]{"Email", "A valid email address is required."});
            }
            if (isBlank(password)) {
                errors.add(new String[]{"password", "The password field is required."});
            }
            if (!errors.isEmpty()) {
                throw new Refusal(validationError(errors));
            }
            if (ACCOUNTS.byEmail(email) != null) {
                throw new Refusal(error(EMAIL_IN_USE, "Email already exists",
                        "The email address is already in use by another account."));
            }
            Account account = new Account(UUID.randomUUID().toString(), email.trim(), password);
            account.firstName = string(data, "firstname");
            account.lastName = string(data, "lastname");
            ACCOUNTS.accounts.add(account);
            sendVerificationEmail(account);
            return posted();
        });
    }

    /** Sends the verification email again to the account registered with data's "email". */
    public void resendEmailVerification(QueryParams params, final JsonObject data, AsyncHandler<RegisterResponse> handler) {
        answer(handler, RegisterResponse.class, () -> {
            Account account = registered(string(data, "email"));
            if (account.emailVerified) {
                throw new Refusal(error(EMAIL_ALREADY_VERIFIED, "Email already verified",
                        "The email address has already been verified."));
            }
            sendVerificationEmail(account);
            return posted();
        });
    }

    /** Verifies the email the token was sent for (the token is used up), and signs that account in. */
    public void verifyEmail(final QueryParams params, AsyncHandler<VerifyEmailResponse> handler) {
        answer(handler, VerifyEmailResponse.class, () -> {
            Account account = ACCOUNTS.verificationTokens.remove(params.getVtoken());
            if (account == null) {
                throw new Refusal(error(VERIFICATION_TOKEN_INVALID, "Verification token invalid",
                        "The verification token is invalid or has already been used."));
            }
            account.emailVerified = true;
            JsonObject body = new JsonObject();
            body.add("Data", session(account));
            return body;
        });
    }

    /** Sends a reset-password email to the account registered with the email. */
    public void forgotPasswordByEmail(final QueryParams params, AsyncHandler<ForgotPasswordResponse> handler) {
        answer(handler, ForgotPasswordResponse.class, () -> {
            Account account = registered(params.getEmail());
            String token = newToken();
            ACCOUNTS.resetTokens.put(token, account);
            Timber.i("LoginRadius: reset-password email to %s: %s", account.email,
                    link(LoginRadiusSDK.getResetPasswordUrl(), token, "reset"));
            return posted();
        });
    }

    /** Sets a new password for the account the reset token was sent for; the token is used up. */
    public void resetPasswordByResetToken(final QueryParams params, AsyncHandler<UpdateResponse> handler) {
        answer(handler, UpdateResponse.class, () -> {
            String token = params.getResetToken();
            Account account = token == null ? null : ACCOUNTS.resetTokens.get(token);
            if (account == null) {
                throw new Refusal(error(RESET_TOKEN_INVALID, "Reset token invalid",
                        "The reset password token is invalid or has already been used."));
            }
            String password = requireField(params.getPassword(), "password");
            if (params.getConfirmPassword() != null && !password.equals(params.getConfirmPassword())) {
                throw new Refusal(validationError("password", "The passwords do not match."));
            }
            ACCOUNTS.resetTokens.remove(token);
            account.password = password;
            return posted();
        });
    }

    /** Ends the session of the access token (LoginUtil.logout calls this). */
    public void invalidateAccessToken(final QueryParams params, AsyncHandler<UpdateResponse> handler) {
        answer(handler, UpdateResponse.class, () -> {
            signedIn(params.getAccess_token());
            ACCOUNTS.accessTokens.remove(params.getAccess_token());
            return posted();
        });
    }

    // --- the service's side ---------------------------------------------------------------

    private static final class Account {
        final String uid;
        final String id;
        final String email;
        String password;
        String firstName;
        String lastName;
        String username;
        boolean emailVerified;

        Account(String uid, String email, String password) {
            this.uid = uid;
            this.id = uid.replace("-", "");
            this.email = email;
            this.password = password;
        }

        /** The profile as the API returns it (both profile models read from this). */
        JsonObject profileJson() {
            JsonObject profile = new JsonObject();
            profile.addProperty("ID", id);
            profile.addProperty("Uid", uid);
            profile.addProperty("FirstName", firstName);
            profile.addProperty("LastName", lastName);
            profile.addProperty("UserName", username);
            JsonObject primary = new JsonObject();
            primary.addProperty("Type", "Primary");
            primary.addProperty("Value", email);
            JsonArray emails = new JsonArray();
            emails.add(primary);
            profile.add("Email", emails);
            profile.add("Identities", new JsonArray());
            profile.addProperty("Provider", "Email");
            profile.addProperty("EmailVerified", emailVerified);
            return profile;
        }
    }

    private static final class Accounts {
        final List<Account> accounts = new ArrayList<>();
        final Map<String, Account> accessTokens = new HashMap<>();
        final Map<String, Account> verificationTokens = new HashMap<>();
        final Map<String, Account> resetTokens = new HashMap<>();

        Account byEmail(String email) {
            if (email == null) {
                return null;
            }
            for (Account account : accounts) {
                if (account.email.equalsIgnoreCase(email.trim())) {
                    return account;
                }
            }
            return null;
        }

        Account byUsername(String username) {
            for (Account account : accounts) {
                if (account.username != null && account.username.equalsIgnoreCase(username.trim())) {
                    return account;
                }
            }
            return null;
        }
    }

    /** A new session for the account: its access token and profile. */
    private static JsonObject session(Account account) {
        String token = newToken();
        ACCOUNTS.accessTokens.put(token, account);
        JsonObject data = new JsonObject();
        data.addProperty("access_token", token);
        data.add("Profile", account.profileJson());
        return data;
    }

    private static void sendVerificationEmail(Account account) {
        String token = newToken();
        ACCOUNTS.verificationTokens.put(token, account);
        Timber.i("LoginRadius: verification email to %s: %s", account.email,
                link(LoginRadiusSDK.getVerificationUrl(), token, "emailverification"));
    }

    private static String link(String url, String token, String type) {
        String base = url == null ? "" : url;
        return base + (base.contains("?") ? "&" : "?") + "vtype=" + type + "&vtoken=" + token;
    }

    private static String newToken() {
        return UUID.randomUUID().toString();
    }

    private static JsonObject posted() {
        JsonObject body = new JsonObject();
        body.addProperty("IsPosted", true);
        return body;
    }

    private static String primaryEmail(JsonObject data) {
        JsonElement emails = data == null ? null : data.get("Email");
        if (emails == null || !emails.isJsonArray()) {
            return null;
        }
        for (JsonElement element : emails.getAsJsonArray()) {
            if (element.isJsonObject()) {
                JsonObject email = element.getAsJsonObject();
                String type = string(email, "Type");
                if (type != null && type.toLowerCase(Locale.ROOT).contains("primary")) {
                    return string(email, "Value");
                }
            }
        }
        return null;
    }

    private static String string(JsonObject object, String name) {
        JsonElement element = object == null ? null : object.get(name);
        return element == null || element.isJsonNull() ? null : element.getAsString();
    }

    private static boolean isBlank(String value) {
        return value == null || value.trim().isEmpty();
    }

    // --- answers ----------------------------------------------------------------------------

    /** One request's work on the accounts: the answer's JSON body, or a Refusal. */
    private interface Request {
        JsonObject handle() throws Refusal;
    }

    private static final class Refusal extends Exception {
        final JsonObject error;

        Refusal(JsonObject error) {
            super(error.toString());
            this.error = error;
        }
    }

    /** Runs the request while holding the accounts, then answers the handler outside the lock. */
    private static <T> void answer(AsyncHandler<T> handler, Class<T> type, Request request) {
        JsonObject body;
        try {
            synchronized (ACCOUNTS) {
                body = request.handle();
            }
        } catch (Refusal refusal) {
            handler.onFailure(new Exception(refusal.error.toString()),
                    refusal.error.get("ErrorCode").getAsString());
            return;
        }
        handler.onSuccess(GSON.fromJson(body, type));
    }

    private static Account signedIn(String accessToken) throws Refusal {
        Account account = accessToken == null ? null : ACCOUNTS.accessTokens.get(accessToken);
        if (account == null) {
            throw new Refusal(error(ACCESS_TOKEN_INVALID, "Access token is invalid",
                    "The provided access token is invalid or has expired."));
        }
        return account;
    }

    private static Account registered(String email) throws Refusal {
        Account account = ACCOUNTS.byEmail(email);
        if (account == null) {
            throw new Refusal(error(EMAIL_NOT_FOUND, "Email not found",
                    "No account is registered with this email address."));
        }
        return account;
    }

    private static String requireField(String value, String field) throws Refusal {
        if (isBlank(value)) {
            throw new Refusal(validationError(field, "The " + field + " field is required."));
        }
        return value;
    }

    private static JsonObject error(int code, String message, String description) {
        JsonObject error = new JsonObject();
        error.addProperty("Description", description);
        error.addProperty("ErrorCode", code);
        error.addProperty("Message", message);
        error.addProperty("IsProviderError", false);
        error.add("ProviderErrorResponse", JsonNull.INSTANCE);
        return error;
    }

    private static JsonObject validationError(String field, String message) {
        List<String[]> errors = new ArrayList<>();
        errors.add(new String[]{field, message});
        return validationError(errors);
    }

    private static JsonObject validationError(List<String[]> fieldErrors) {
        JsonObject error = error(VALIDATION_FAILED, "Validation failed",
                "The request data is invalid, please check the fields.");
        JsonArray errors = new JsonArray();
        for (String[] fieldError : fieldErrors) {
            JsonObject entry = new JsonObject();
            entry.addProperty("FieldName", fieldError[0]);
            entry.addProperty("ErrorMessage", fieldError[1]);
            errors.add(entry);
        }
        error.add("Errors", errors);
        return error;
    }
}
