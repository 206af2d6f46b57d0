/*
 * Lets a logged-in member change their password without a presenter. changePassword validates
 * three fields locally and then POSTs a JSON body to the changepassword endpoint with OkHttp. The
 * body combines the member id from LoginSession with two session values read from default
 * SharedPreferences. The network callbacks run off the main thread and switch back with
 * runOnUiThread to dismiss the progress dialog and show the outcome. Only a success status of "1"
 * closes the screen, after a confirmation dialog; every other outcome goes through showErrMsg.
 */
package com.project.sintech.dermasterclinic.view.activity;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.EditText;

import com.project.sintech.dermasterclinic.R;
import com.project.sintech.dermasterclinic.service.NetworkService;
import com.project.sintech.dermasterclinic.process.session.LoginSession;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class ChangePasswordActivity extends BaseActivity {

    EditText currentPassword;
    EditText newPassword;
    EditText confirmNewPassword;
    private LoginSession loginSession;

    /**
     * The fields are looked up by hand after setContentView, so they are null until onCreate has
     * run.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_password);

        loginSession = new LoginSession(this);

        currentPassword = (EditText)findViewById(R.id.current_password);
        newPassword = (EditText)findViewById(R.id.new_password);
        confirmNewPassword = (EditText)findViewById(R.id.confirm_new_password);

    }

    /**
     * Its View parameter gives it the signature of a layout onClick handler. The checks run in
     * order, the first failure shows its message, and nothing is sent; trim().isEmpty() also
     * rejects input made only of whitespace, such as three spaces.
     */
    public void changePassword(View view) {

        String curPass = currentPassword.getText().toString();
        String newPass = newPassword.getText().toString();
        String conNewPass = confirmNewPassword.getText().toString();

        if (curPass.isEmpty() || curPass == null || curPass == "" || curPass.trim().isEmpty()) {
            showErrMsg("Password sekarang wajib diisi");

        } else if (newPass.isEmpty() || newPass == null || newPass == "" || newPass.trim().isEmpty()) {
            showErrMsg("Password baru wajib diisi");

        } else if (conNewPass.isEmpty() || conNewPass == null || conNewPass == "" || conNewPass.trim().isEmpty()) {
            showErrMsg("Harap isi konfirmasi password baru");

        } else if (!newPass.equals(conNewPass)) {
            showErrMsg("Password baru dan konfirmasi password baru tidak sam");

        } else {
            Handler handler = new Handler(Looper.getMainLooper());
            final Handler _handler = new Handler(Looper.getMainLooper());

            // A new client is built for each submission.
            final OkHttpClient client = new OkHttpClient();
            // Cannot be cancelled by the user; only the onFailure or onResponse path dismisses it.
            final ProgressDialog progress = new ProgressDialog(this);
            progress.setTitle("Memuat");
            progress.setMessage("Memproses penggantian password");
            progress.setCancelable(false);
            progress.show();

            // Get session saved from shared preferences
            SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(this);
            // A missing key yields an empty string, which is sent as is.
            String loginsession = preferences.getString("loginsession", "");
            String memberidRaptor = preferences.getString("memberidRaptor", "");

            JSONObject body = new JSONObject();

            // Any exception while filling the body is swallowed, and the request still goes out
            // with whichever keys were added.
            try {
                body.put("member_id", loginSession.getMemberId());
                body.put("memberidRaptor", memberidRaptor);
                body.put("loginsession", loginsession);
                body.put("oldpassinput", curPass);
                body.put("newpassinput", newPass);

            } catch (Exception e) {

            }

            MediaType JSON = MediaType.parse("application/json; charset=utf-8");

            String bodyStr = body.toString();

            RequestBody formBody = RequestBody.create(JSON, bodyStr);

            // Change password request
            Request getRequest = new Request.Builder()
                    .url(NetworkService.BASE_URL + "api/accountstesting/changepassword")
                    .post(formBody)
                    .build();

            // enqueue returns at once, and OkHttp invokes the callback on a background thread,
            // which is why both branches post their UI work with runOnUiThread.
            client.newCall(getRequest).enqueue(new okhttp3.Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            progress.dismiss();
                            showErrMsg("Koneksi dengan server bermasalah. Harap coba kembali.");
                        }
                    });
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    // The body is read here on the background thread because string() performs
                    // I/O. Non-2xx responses also arrive here and are parsed the same way.
                    final String responseData = response.body().string();
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            progress.dismiss();

                            try {
                                JSONObject responseJSON = new JSONObject(responseData);
                                if (responseJSON.has("success")) {
                                    // optString turns a numeric value into text, so both 1 and "1"
                                    // from the server reach the "1" branch.
                                    String status = responseJSON.optString("success");

                                    // "1" shows a success dialog whose Ok closes the screen.
                                    // "-7005" gets its own old-password message, and any other
                                    // status or a missing key gets the generic server message.
                                    if (status.equalsIgnoreCase("1")) {
                                        new AlertDialog.Builder(ChangePasswordActivity.this).setTitle("Sukses").setMessage("Password anda telah berhasil diganti.").setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                finish();
                                            }
                                        }).show();

                                    } else if (status.equalsIgnoreCase("-7005")) {
                                        showErrMsg("Password Lama yang anda isi salah");

                                    } else {
                                        showErrMsg("Koneksi dengan server bermasalah. Harap coba kembali.");
                                    }

                                } else {
                                    showErrMsg("Koneksi dengan server bermasalah. Harap coba kembali.");
                                }
                            } catch (JSONException e) {
                                // A body that is not JSON prints a stack trace and is reported as
                                // a server problem.
                                e.printStackTrace();
                                showErrMsg("Koneksi dengan server bermasalah. Harap coba kembali.");
                            }
                        }
                    });
                }
            });
        }
    }

    // Show error message (alert)
    private void showErrMsg(String msg) {
        new AlertDialog.Builder(this).setTitle("Error").setMessage(msg).setPositiveButton("Ok", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

            }
        }).show();
    }

}
