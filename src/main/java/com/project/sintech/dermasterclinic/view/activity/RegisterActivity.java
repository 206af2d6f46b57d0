/*
 * Registers a new account. onCreate binds the form fields and wires the date-of-birth field to a
 * date picker. register, tied to a button in the layout, validates the inputs in order and posts
 * them as JSON to the register endpoint with OkHttp. The reply arrives on a background thread and
 * is moved to the UI thread: the success code opens a confirmation dialog that closes the screen,
 * and other codes show error dialogs through showErrMsg. dobCal is the state shared between the
 * picker and the label that fills the date field.
 */
package com.project.sintech.dermasterclinic.view.activity;

import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.Spinner;

import com.project.sintech.dermasterclinic.R;
import com.project.sintech.dermasterclinic.service.NetworkService;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

import okhttp3.Call;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class RegisterActivity extends AppCompatActivity {


    EditText firstNameET;
    EditText lastNameET;
    EditText emailET;
    EditText handphoneET;
    EditText addressET;
    Spinner genderSp;
    EditText dobET;
    EditText passwordET;
    /**
     * Holds the chosen birth date. It starts at the current date, which is also the picker's
     * initial date until the user chooses one.
     */
    Calendar dobCal = Calendar.getInstance();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register);

        getWindow().setBackgroundDrawableResource(R.drawable.background_login);

        firstNameET = (EditText) findViewById(R.id.firstname);
        lastNameET = (EditText) findViewById(R.id.lastname);
        emailET = (EditText) findViewById(R.id.email);
        handphoneET = (EditText) findViewById(R.id.handphone);
        addressET = (EditText) findViewById(R.id.address);
        genderSp = (Spinner) findViewById(R.id.gender);
        dobET = (EditText) findViewById(R.id.dob);
        passwordET = (EditText) findViewById(R.id.password);

        // DatePicker months and Calendar.MONTH are both zero-based, so values are copied as they
        // come: picking year 1990, month index 4 and day 7 stores 7 May 1990.
        DatePickerDialog.OnDateSetListener date = new DatePickerDialog.OnDateSetListener() {

            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear,
                                  int dayOfMonth) {
                dobCal.set(Calendar.YEAR, year);
                dobCal.set(Calendar.MONTH, monthOfYear);
                dobCal.set(Calendar.DAY_OF_MONTH, dayOfMonth);
                updateLabel();
            }
        };

        dobET.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                // Each time the picker opens, it starts from the last chosen date.
                new DatePickerDialog(RegisterActivity.this, date, dobCal
                        .get(Calendar.YEAR), dobCal.get(Calendar.MONTH),
                        dobCal.get(Calendar.DAY_OF_MONTH)).show();
            }
        });
    }

    /**
     * Formats dobCal as yyyy-MM-dd with Locale.US, so the digits stay ASCII whatever the device
     * locale. The earlier example shows as 1990-05-07, which is the value later sent as
     * dateofbirth.
     */
    private void updateLabel() {

        String myFormat = "yyyy-MM-dd";
        SimpleDateFormat sdf = new SimpleDateFormat(myFormat, Locale.US);

        dobET.setText(sdf.format(dobCal.getTime()));
    }

    /**
     * Called from the layout; finishing returns to whichever screen opened registration.
     */
    public void login(View view){
        finish();
    }

    /**
     * Called from the layout's register button. The checks run in field order and stop at the
     * first failure, so each tap reports only one error. A value made only of spaces counts as
     * empty.
     */
    public void register(View view){
        String first = firstNameET.getText().toString();
        String last = lastNameET.getText().toString();
        String email = emailET.getText().toString();
        String phone = handphoneET.getText().toString();
        String address = addressET.getText().toString();
        // String.valueOf turns a null selection into the text "null", which then fails the
        // Male/Female check below.
        String gender = String.valueOf(genderSp.getSelectedItem());
        String dob = dobET.getText().toString();
        String password = passwordET.getText().toString();

        if (first.isEmpty() || first == null || first == "" || first.trim().isEmpty()) {
            showErrMsg("Nama Depan wajib diisi");
        }
        else if (last.isEmpty() || last == null || last == "" || last.trim().isEmpty()) {
            showErrMsg("Nama Belakang wajib diisi");
        }
        else if (email.isEmpty() || email == null || email == "" || email.trim().isEmpty()) {
            showErrMsg("Alamat Email wajib diisi");
        }
        else if (phone.isEmpty() || phone == null || phone == "" || phone.trim().isEmpty()) {
            showErrMsg("Nomor Telepon wajib diisi");
        }
        else if (address.isEmpty() || address == null || address == "" || address.trim().isEmpty()) {
            showErrMsg("Alamat wajib diisi");
        }
        else if (gender.isEmpty() || gender == null || gender == "" || gender.trim().isEmpty()) {
            showErrMsg("Jenis Kelamin wajib diisi");
        }
        else if (!(gender.equalsIgnoreCase("Male") || gender.equalsIgnoreCase("Female"))) {
            showErrMsg("Jenis Kelamin wajib diisi");
        }
        else if (dob.isEmpty() || dob == null || dob == "" || dob.trim().isEmpty()) {
            showErrMsg("Tanggal Lahir wajib diisi");
        }
        else if (password.isEmpty() || password == null || password == "" || password.trim().isEmpty()) {
            showErrMsg("Password wajib diisi");
        }
        else {
            // The server receives a single letter: "female" becomes F and "MALE" becomes M.
            if(gender.equalsIgnoreCase("Male")){
                gender = "M";
            }
            else{
                gender = "F";
            }

            Handler mainHandler = new Handler(Looper.getMainLooper());
            Handler handler = new Handler(Looper.getMainLooper());

            OkHttpClient client = new OkHttpClient();
            // The dialog cannot be cancelled, so the user cannot submit again until a reply or a
            // failure dismisses it.
            final ProgressDialog progress = new ProgressDialog(this);
            progress.setTitle("Memuat");
            progress.setMessage("Memproses registrasi");
            progress.setCancelable(false);
            progress.show();

            // Field values are sent as typed, without trimming; the JSON keys are the names the
            // register endpoint reads.
            JSONObject body = new JSONObject();
            try {
                body.put("firstname", first);
                body.put("lastname", last);
                body.put("email", email);
                body.put("mobilephone", phone);
                body.put("address1", address);
                body.put("dateofbirth", dob);
                body.put("sex", gender);
                body.put("password", password);
            } catch (Exception e) {}
            MediaType JSON = MediaType.parse("application/json; charset=utf-8");
            String bodyStr = body.toString();
            RequestBody formBody = RequestBody.create(JSON, bodyStr);
            Request request = new Request.Builder()
                    .url(NetworkService.BASE_URL + "api/accountstesting/register")
                    .post(formBody)
                    .build();

            // enqueue returns at once and runs the callback on an OkHttp worker thread. That is
            // why both branches post their UI work through runOnUiThread.
            client.newCall(request).enqueue(new okhttp3.Callback() {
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
                    // The body is read on the worker thread before switching, so the UI thread
                    // only parses the string.
                    final String responseData = response.body().string();

                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            progress.dismiss();
                            try {
                                final JSONObject responseJSON = new JSONObject(responseData);
                                // The reply must carry a success field, whose value is compared as
                                // text, so a numeric 1 and a string "1" both match. A missing
                                // field falls back to the generic connection message.
                                if(responseJSON.has("success")){
                                    String status = responseJSON.optString("success");
                                    if(status.equalsIgnoreCase("1")){
                                        // On success, the dialog's Ok button finishes the activity
                                        // and returns to the previous screen.
                                        new AlertDialog.Builder(RegisterActivity.this)
                                                .setTitle("Sukses")
                                                .setMessage("Data anda telah terdaftar. Harap mengkonfirmasi email anda untuk mengaktifkan akun ini dengan menekan link konfirmasi yang kami kirim melalui email.")
                                                .setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                                                    public void onClick(DialogInterface dialog, int which) {
                                                        finish();
                                                    }
                                                })
                                                .show();

                                    }
                                    else if(status.equalsIgnoreCase("7")){
                                        // Each known error code shows its own message; any other
                                        // code falls back to the generic server message.
                                        showErrMsg("Alamat Email tidak valid.");
                                    }
                                    else if(status.equalsIgnoreCase("7501")){
                                        showErrMsg("Username dan Email tidak boleh kosong.");
                                    }
                                    else if(status.equalsIgnoreCase("7502")){
                                        showErrMsg("Username sudah terdaftar sebelumnya. Harap menggunakan username lainnya.");
                                    }
                                    else if(status.equalsIgnoreCase("7503")){
                                        showErrMsg("Alamat Email sudah terdaftar sebelumnya. Harap menggunakan alamat email lainnya");
                                    }
                                    else if(status.equalsIgnoreCase("7504")){
                                        showErrMsg("Alamat Email dan Nomor Handphone tidak boleh kosong.");
                                    }
                                    else{
                                        showErrMsg("Koneksi dengan server bermasalah. Harap coba kembali.");
                                    }

                                }
                                else{
                                    showErrMsg("Koneksi dengan server bermasalah. Harap coba kembali.");
                                }

                            } catch (JSONException e) {
                                // A reply that is not valid JSON is logged and reported as a
                                // server problem.
                                e.printStackTrace();
                                showErrMsg("Koneksi dengan server bermasalah. Harap coba kembali.");
                            }

                        }
                    });

                }
            });


        }


    }

    /**
     * Shows a plain error dialog whose Ok button only closes it, leaving the form as typed. It
     * must run on the UI thread, which is why the network callbacks post to it.
     */
    private void showErrMsg(String msg){
        new AlertDialog.Builder(this)
                .setTitle("Error")
                .setMessage(msg)
                .setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {

                    }
                })
                .show();
    }
}
