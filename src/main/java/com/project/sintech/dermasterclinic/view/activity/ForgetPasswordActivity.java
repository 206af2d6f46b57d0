/*
 * Asks the server to email a password-reset link for the address the user types. forget checks
 * that the field is not blank, shows a blocking progress dialog and POSTs a JSON body to the
 * forgetpassword endpoint with OkHttp. The response is read on a background thread and then moved
 * to the UI thread, where the dialog is dismissed and the JSON success code selects either a
 * success dialog or an error dialog. showErrMsg is the shared path by which every failure reaches
 * the user, and the activity keeps no state beyond the email field.
 */
package com.project.sintech.dermasterclinic.view.activity;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.EditText;

import com.project.sintech.dermasterclinic.R;
import com.project.sintech.dermasterclinic.service.NetworkService;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class ForgetPasswordActivity extends AppCompatActivity {

    EditText emailET;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forget_password);
        getWindow().setBackgroundDrawableResource(R.drawable.background_login);
        emailET = (EditText) findViewById(R.id.email);

    }

    /**
     * Both public handlers take a View, which is the signature Android requires for methods named
     * in a layout's android:onClick. This one just closes the screen and returns to whatever
     * started it.
     */
    public void login(View view){
        finish();
    }

    public void forget(View view){
        final String email = emailET.getText().toString();
        // Rejects an empty field and a single space. Any other whitespace, such as two spaces,
        // passes and is sent as typed.
        if(email.isEmpty()||email==null||email.equals("")||email.equals(" ")) {
            showErrMsg("Alamat Email wajib diisi");
            return;
        }
        final Handler mHandler1 = new Handler(Looper.getMainLooper());
        final Handler mHandler2 = new Handler(Looper.getMainLooper());

        final OkHttpClient client = new OkHttpClient();
        final ProgressDialog progress = new ProgressDialog(this);
        progress.setTitle("Memuat");
        progress.setMessage("Mengirimkan link reset password");
        // Because it is not cancelable, back presses and outside taps cannot dismiss it. Each
        // callback path below dismisses it before showing a dialog.
        progress.setCancelable(false);
        progress.show();


        // The body has a single field, {"email":"<typed text>"}, and is sent as application/json.
        JSONObject body = new JSONObject();
        try {
            body.put("email",email);
        }catch (Exception e){

        }
        MediaType JSON = MediaType.parse("application/json; charset=utf-8");
        String bodyStr = body.toString();
        RequestBody formBody = RequestBody.create(JSON, bodyStr);
        Request request = new Request.Builder()
                .url(NetworkService.BASE_URL + "api/accountstesting/forgetpassword")
                .post(formBody)
                .build();
        // enqueue returns at once and runs the callback on an OkHttp worker thread. That is why
        // both branches move to the UI thread with runOnUiThread before touching the dialog or
        // views.
        client.newCall(request).enqueue(new okhttp3.Callback() {
            // Called only when the request could not complete, as with no network or a timeout. An
            // HTTP error status still arrives in onResponse.
            @Override
            public void onFailure(Call call, IOException e) {
                ForgetPasswordActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        progress.dismiss();
                        showErrMsg("Koneksi dengan server bermasalah. Harap coba kembali.");
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {

                // The body is read here on the worker thread because string() does blocking I/O
                // and can be consumed only once; the UI code gets the text already read. Any HTTP
                // status reaches this point, so the outcome depends on the JSON alone and not on
                // the status code.
                final String responseData = response.body().string();
                ForgetPasswordActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        progress.dismiss();
                        try {
                            JSONObject responseJSON = new JSONObject(responseData);
                            // "success" is read with optString, so a numeric or a string value
                            // matches alike. "1" means success, "7" and "-7004" each get their own
                            // message, and any other value or a missing field gets the generic
                            // connection message. A body that is not JSON is printed as a stack
                            // trace and gets the connection message too.
                            if(responseJSON.has("success")){
                                String status = responseJSON.optString("success");
                                if(status.equalsIgnoreCase("1")) {

                                    // Only this path closes the activity, and only after the user
                                    // presses Ok.
                                    new AlertDialog.Builder(ForgetPasswordActivity.this)
                                            .setTitle("Sukses")
                                            .setMessage("Kami telah mengirimkan link untuk mereset password ke alamat email anda.")
                                            .setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                                                @Override
                                                public void onClick(DialogInterface dialog, int which) {
                                                    finish();
                                                }
                                            }).show();
                                    return;
                                }else if(status.equalsIgnoreCase("7")){
                                    showErrMsg("Alamat Email tidak valid.");
                                    return;
                                }else if(status.equalsIgnoreCase("-7004")){
                                    showErrMsg("Alamat Email tidak terdaftar.");
                                    return;
                                } else{
                                    showErrMsg("Koneksi dengan server bermasalah. Harap coba kembali.");
                                    return;
                                }
                            } else {
                                showErrMsg("Koneksi dengan server bermasalah. Harap coba kembali.");
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            showErrMsg("Koneksi dengan server bermasalah. Harap coba kembali.");
                        }
                    }
                });
            }
        });
    }

    /**
     * Shows a modal dialog with the given message. The empty Ok listener is enough because the
     * dialog dismisses itself on a button press, which leaves the user on this screen to try
     * again.
     */
    private void showErrMsg(String msg){
        new AlertDialog.Builder(ForgetPasswordActivity.this)
                .setTitle("Error")
                .setMessage(msg)
                .setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                }).show();
    }
}
