/*
 * Signs a user in against a web service and sends them to the OTP screen, the dashboard or an
 * error dialog, while also driving Play in-app updates. The login button checks both fields and
 * fetches a Firebase instance ID token. It then shows a progress overlay and builds the login URL
 * on a worker thread. The reply is stored in responseMobile and signalled as message 0 to handler,
 * which parses it as XML on the main thread; on success the reply's fields go into the "MyPrefs"
 * preferences before the next screen opens. An immediate update check starts in onCreate and is
 * resumed in onResume, which relies on onCreate having created appUpdateManager first.
 */
package com.mobile.androidapprecharge;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentSender;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.telephony.TelephonyManager;
import android.text.Editable;
import android.text.InputType;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewFlipper;

import androidx.annotation.NonNull;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.android.play.core.appupdate.AppUpdateInfo;
import com.google.android.play.core.appupdate.AppUpdateManager;
import com.google.android.play.core.appupdate.AppUpdateManagerFactory;
import com.google.android.play.core.install.InstallState;
import com.google.android.play.core.install.InstallStateUpdatedListener;
import com.google.android.play.core.install.model.AppUpdateType;
import com.google.android.play.core.install.model.UpdateAvailability;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.InstanceIdResult;
import com.google.firebase.messaging.FirebaseMessaging;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.StringWriter;
import java.net.URLEncoder;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

public class ActivityLogin extends androidx.appcompat.app.AppCompatActivity {
    EditText etUsername, etPassword;
    LinearLayout llOne, llTwo;
    LinearLayout llTwo1;
    TextView tvForgot;
    Button bttnLogin;
    TextView tvRegister;
    ProgressDialog progressDialog;
    CheckBox chkRemember;
    TextView tvForhotPin;
    private AppUpdateManager appUpdateManager;
    /**
     * Request code passed to startUpdateFlowForResult; onActivityResult matches on it to recognise
     * the end of the update flow.
     */
    private static final int REQ_CODE_VERSION_UPDATE = 530;
    private InstallStateUpdatedListener installStateUpdatedListener;
    /**
     * These two layouts show the per-field errors that the login button sets and the text watchers
     * clear.
     */
    private CustomTextInputLayout usernameLayout;
    private CustomTextInputLayout passwordLayout;
    SharedPreferences SharedPrefs;
    TelephonyManager telephonyManager;
    FirebaseFirestore db = FirebaseFirestore.getInstance();

    ImageView imgPassword;
    ViewFlipper viewFlipper;
    ViewFlipper viewFlipper1;
    CustomProgress customProgress;
    /**
     * Static, so the latest instance ID token outlives the activity. It is set in the Firebase
     * callback just before the worker thread that puts it into the login URL is started.
     */
    static String token = "";
    ClickableSpan terms, privacy;
    /**
     * Raw login reply, written by the task listener (or replaced by an exception message) and read
     * by handler case 0. It stays empty until the first request answers.
     */
    String responseMobile = "";



    /**
     * Returns the text of the first child of the first tag element inside element, or "" when that
     * element has no children, as with <status></status>. If the tag is absent, item(0) is null
     * and the chained call throws; in handler case 0 that reaches the outer catch, and the message
     * is shown in a dialog.
     */
    private static String getValue(String tag, Element element) {
        NodeList nodes = element.getElementsByTagName(tag).item(0).getChildNodes();
        Node node = (Node) nodes.item(0);
        if (node != null) {
            return node.getNodeValue();
        } else {
            return "";
        }
    }

    /**
     * Creates a fresh AppUpdateManager, replacing any earlier one, and asks asynchronously for
     * update info. Only when an update is available and the immediate type is allowed does it
     * launch the full-screen flow. Called from onCreate and again after a failed or cancelled
     * flow.
     */
    private void checkForAppUpdate() {

        appUpdateManager = AppUpdateManagerFactory.create(this);
        Task<AppUpdateInfo> appUpdateInfoTask = appUpdateManager.getAppUpdateInfo();
        // Checks that the platform will allow the specified type of update.
        installStateUpdatedListener = new InstallStateUpdatedListener() {
            @Override
            public void onStateUpdate(@NonNull InstallState installState) {
                installState.installStatus();
            }
        };
        // Runs only when the Play query succeeds; a failed query has no handler, so the login
        // screen simply carries on.
        appUpdateInfoTask.addOnSuccessListener(appUpdateInfo -> {
            if (appUpdateInfo.updateAvailability() == UpdateAvailability.UPDATE_AVAILABLE
                    && appUpdateInfo.isUpdateTypeAllowed(AppUpdateType.IMMEDIATE))
                startAppUpdateImmediate(appUpdateInfo);
        });
    }

    /**
     * On each resume, queries update info again and restarts the immediate flow if an
     * app-triggered update is still in progress, so a user who left mid-update is returned to it.
     * Uses the appUpdateManager set in onCreate, which always runs before onResume.
     */
    private void checkNewAppVersionState() {
        appUpdateManager
                .getAppUpdateInfo()
                .addOnSuccessListener(appUpdateInfo -> {
                    //ImmediateUpdate
                    //Check if Immediate update is required
                    if (appUpdateInfo.updateAvailability()
                            == UpdateAvailability.DEVELOPER_TRIGGERED_UPDATE_IN_PROGRESS) {
                        //If an in-app update is already running, resume the update.
                        startAppUpdateImmediate(appUpdateInfo);
                    }
                });
    }

    /**
     * Reads the whole stream as UTF-8 in 4096-char chunks and returns it as one string. For
     * example, 10000 chars arrive in reads of 4096, 4096 and 1808, then -1 ends the loop. The
     * stream is left open for the caller.
     */
    public static String getStringFromInputStream(InputStream stream)
            throws IOException {
        int n = 0;
        char[] buffer = new char[1024 * 4];
        InputStreamReader reader = new InputStreamReader(stream, "UTF8");
        StringWriter writer = new StringWriter();
        while (-1 != (n = reader.read(buffer))) writer.write(buffer, 0, n);
        return writer.toString();
    }

    /**
     * Starts the login request for url and routes its outcome to handler message 0; called from
     * the worker thread that the login button starts.
     */
    private void mobile_recharge2(String url) {
        try {
            OnTaskDoneListener loginListener = new OnTaskDoneListener() {
                public void onTaskDone(String response) {
                    // The reply is stored before posting, so case 0 sees it when it runs on the
                    // handler's thread.
                    responseMobile = response;
                    handler.sendEmptyMessage(0);
                }

                public void onError() {
                }
            };
            new WebServiceLogin(this, url, loginListener).execute();
        } catch (Exception e) {
            // A failure to start the request also ends in case 0. There its exception message is
            // parsed as XML, non-XML text throws, and the parser's message is shown in a dialog.
            responseMobile = e.getMessage();
            handler.sendEmptyMessage(0);
        }
    }

    /**
     * Created during activity construction on the main thread, so handleMessage runs there and may
     * touch views. Message 0 carries the login reply through responseMobile.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0: {
                    // The overlay shown by the login button is hidden before any branch, so it
                    // goes away on success, on a server error and on a parse failure alike.
                    customProgress.hideProgress();
                    try {
                        DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
                        DocumentBuilder db = dbf.newDocumentBuilder();
                        InputSource is = new InputSource();
                        // getBytes uses the platform default charset, UTF-8 on Android, and the
                        // XML parser decodes the resulting byte stream.
                        is.setByteStream(new ByteArrayInputStream(responseMobile.getBytes()));
                        Document doc = db.parse(is);
                        doc.getDocumentElement().normalize();

                        // Only the first data element is read. A reply with none leaves the screen
                        // unchanged, with no feedback beyond the hidden overlay.
                        NodeList dataNodes = doc.getElementsByTagName("data");
                        if (dataNodes.getLength() > 0) {
                            Element e = (Element) dataNodes.item(0);
                            String strStatus = getValue("status", e);
                            String strMessage = getValue("message", e);
                            // Exact, case-sensitive match: "success" in lower case falls through
                            // to the message checks below.
                            if (strStatus.equals("Success")) {
                                String strAskOtp = getValue("askotp", e);
                                // The server wants a one-time password: OtpClass receives the
                                // expected otp, the whole reply, the remember flag and both
                                // credentials, and this screen closes without saving anything to
                                // preferences.
                                if (strAskOtp.equals("yes")) {
                                    String strOTP = getValue("otp", e);
                                    Intent iOTP = new Intent(ActivityLogin.this, OtpClass.class);
                                    iOTP.putExtra("otp", strOTP);
                                    iOTP.putExtra("responseMobile", responseMobile);
                                    if (chkRemember.isChecked()) {
                                        iOTP.putExtra("Remember", "On");
                                    } else {
                                        iOTP.putExtra("Remember", "Off");
                                    }
                                    iOTP.putExtra("Username", etUsername.getText().toString());
                                    iOTP.putExtra("Password", etPassword.getText().toString());
                                    Toast.makeText(ActivityLogin.this, strMessage, Toast.LENGTH_SHORT).show();
                                    startActivity(iOTP);
                                    finish();
                                    return;

                                }
                                // Every remaining field comes from the same data element, and each
                                // must exist as a tag. Otherwise getValue throws, the login ends
                                // in the error dialog and nothing is saved.
                                String Balance = getValue("balance", e);
                                String Balance3 = getValue("balance3", e);
                                String strUsertype = getValue("usertype", e);
                                String strEmail = getValue("email", e);
                                String strName = getValue("name", e);
                                String strfail = getValue("f", e);
                                String strser = getValue("s", e);
                                String strpnd = getValue("p", e);
                                String strrefd = getValue("r", e);
                                String strcol = getValue("color", e);
                                String strnews = getValue("news", e);
                                String strwhatsapp = getValue("whatsapp", e);
                                String EnableGateway = getValue("EnableGateway", e);
                                String MinRet = getValue("MinRet", e);
                                String MaxRet = getValue("MaxRet", e);
                                String MinDist = getValue("MinDist", e);
                                String MinSd = getValue("MinSd", e);
                                String MaxDist = getValue("MaxDist", e);
                                String MaxSd = getValue("MaxSd", e);
                                String MinAPIUser = getValue("MinAPIUser", e);
                                String MaxAPIUser = getValue("MaxAPIUser", e);
                                String MinUser = getValue("MinUser", e);
                                String MaxUser = getValue("MaxUser", e);
                                String PINStatus = getValue("PINStatus", e);
                                String AePSOnboarding = getValue("AePSOnboarding", e);

                                String fType = getValue("fType", e);
                                String EnableGateway2 = getValue("EnableGateway2", e);
                                String EnableGateway3 = getValue("EnableGateway3", e);
                                String PayByGpay = getValue("PayByGpay", e);
                                String MinRet3 = getValue("MinRet3", e);
                                String MaxRet3 = getValue("MaxRet3", e);
                                String MinDist3 = getValue("MinDist3", e);
                                String MaxDist3 = getValue("MaxDist3", e);
                                String MinSd3 = getValue("MinSd3", e);
                                String MaxSd3 = getValue("MaxSd3", e);

                                String MinAPIUser3 = getValue("MinAPIUser3", e);
                                String MaxAPIUser3 = getValue("MaxAPIUser3", e);


                                String MinUser3 = getValue("MinUser3", e);
                                String MaxUser3 = getValue("MaxUser3", e);

                                String MinRet1 = getValue("MinRet1", e);
                                String MaxRet1 = getValue("MaxRet1", e);
                                String MinDist1 = getValue("MinDist1", e);
                                String MaxDist1 = getValue("MaxDist1", e);
                                String MinSd1 = getValue("MinSd1", e);
                                String MaxSd1 = getValue("MaxSd1", e);

                                String MinAPIUser1 = getValue("MinAPIUser1", e);
                                String MaxAPIUser1 = getValue("MaxAPIUser1", e);
                                String MinUser1 = getValue("MinUser1", e);
                                String MaxUser1 = getValue("MaxUser1", e);

                                String RegStatus = getValue("RegStatus", e);
                                String lowbalance = getValue("lowbalance", e);
                                String startupbannerstatus = getValue("startupbannerstatus", e);
                                String Mobile = getValue("Mobile", e);
                                String amobile = getValue("amobile", e);
                                String aaddress = getValue("aaddress", e);
                                String aemail = getValue("aemail", e);
                                String KycStatus = getValue("KycStatus", e);

                                // The complete raw reply is kept under the "images" key, not just
                                // one field of it.
                                String strImages = responseMobile;


                                SharedPreferences.Editor passwordEditor = SharedPrefs.edit();


                                // These calls only stage values in the editor; nothing is written
                                // until commit below, so returning from the catch leaves
                                // preferences untouched.
                                try {
                                    passwordEditor.putString("fail", strfail);
                                    passwordEditor.putString("success", strser);
                                    passwordEditor.putString("pending", strpnd);
                                    passwordEditor.putString("refund", strrefd);
                                    passwordEditor.putString("color", strcol);
                                    passwordEditor.putString("news", strnews);
                                    passwordEditor.putString("images", strImages);
                                    passwordEditor.putString("whatsapp", strwhatsapp);
                                    passwordEditor.putString("news", strnews);

                                    passwordEditor.putString("pinsecurity", PINStatus);
                                    passwordEditor.putString("fType", fType);


                                    passwordEditor.putString("EnableGateway2", EnableGateway2);
                                    passwordEditor.putString("EnableGateway3", EnableGateway3);
                                    passwordEditor.putString("PayByGpay", PayByGpay);

                                    passwordEditor.putString("MinRet3", MinRet3);
                                    passwordEditor.putString("MaxRet3", MaxRet3);
                                    passwordEditor.putString("MinDist3", MinDist3);
                                    passwordEditor.putString("MaxDist3", MaxDist3);
                                    passwordEditor.putString("MinSd3", MinSd3);
                                    passwordEditor.putString("MaxSd3", MaxSd3);
                                    passwordEditor.putString("MinAPIUser3", MinAPIUser3);
                                    passwordEditor.putString("MaxAPIUser3", MaxAPIUser3);
                                    passwordEditor.putString("MinUser3", MinUser3);
                                    passwordEditor.putString("MaxUser3", MaxUser3);

                                    passwordEditor.putString("aemail", aemail);
                                    passwordEditor.putString("aaddress", aaddress);
                                    passwordEditor.putString("amobile", amobile);

                                    passwordEditor.putString("MinRet1", MinRet1);
                                    passwordEditor.putString("MaxRet1", MaxRet1);
                                    passwordEditor.putString("MinDist1", MinDist1);
                                    passwordEditor.putString("MaxDist1", MaxDist1);
                                    passwordEditor.putString("MinSd1", MinSd1);
                                    passwordEditor.putString("MaxSd1", MaxSd1);

                                    passwordEditor.putString("MinAPIUser1", MinAPIUser1);
                                    passwordEditor.putString("MaxAPIUser1", MaxAPIUser1);
                                    passwordEditor.putString("MinUser1", MinUser1);
                                    passwordEditor.putString("MaxUser1", MaxUser1);

                                    passwordEditor.putString("RegStatus", RegStatus);
                                    passwordEditor.putString("lowbalance", lowbalance);
                                    passwordEditor.putString("startupbannerstatus", startupbannerstatus);
                                    passwordEditor.putString("Mobile", Mobile);
                                    passwordEditor.putString("KycStatus", KycStatus);
                                    passwordEditor.putString("EnableGateway", EnableGateway);
                                    passwordEditor.putString("MinRet", MinRet);
                                    passwordEditor.putString("MaxRet", MaxRet);
                                    passwordEditor.putString("MinDist", MinDist);
                                    passwordEditor.putString("MaxDist", MaxDist);
                                    passwordEditor.putString("MinSd", MinSd);
                                    passwordEditor.putString("MaxSd", MaxSd);
                                    passwordEditor.putString("MinAPIUser", MinAPIUser);
                                    passwordEditor.putString("MaxAPIUser", MaxAPIUser);
                                    passwordEditor.putString("MinUser", MinUser);
                                    passwordEditor.putString("MaxUser", MaxUser);
                                    passwordEditor.putString("AePSOnboarding", AePSOnboarding);

                                } catch (Exception ex) {
                                    showCustomDialog(ex.getMessage());
                                    return;
                                }
                                // The credentials typed on this screen and the Remember checkbox
                                // state, stored as "On" or "Off", are saved together with the
                                // profile fields.
                                passwordEditor.putString("Username", etUsername.getText().toString());
                                passwordEditor.putString("Password", etPassword.getText().toString());
                                if (chkRemember.isChecked()) {
                                    passwordEditor.putString("Remember", "On");
                                } else {
                                    passwordEditor.putString("Remember", "Off");
                                }
                                passwordEditor.putString("Balance", Balance);
                                passwordEditor.putString("Balance3", Balance3);
                                passwordEditor.putString("Name", strName);
                                passwordEditor.putString("Email", strEmail);
                                passwordEditor.putString("Usertype", strUsertype);
                                // commit writes synchronously, so every value is on disk before
                                // the dashboard is opened below.
                                passwordEditor.commit();
                                // Subscribes the device to a messaging topic named after the app's
                                // package name. The toast reports the outcome whenever the task
                                // completes, independent of the navigation below.
                                FirebaseMessaging.getInstance()
                                        .subscribeToTopic(getApplication().getPackageName())
                                        .addOnCompleteListener(task -> {
                                            String message;

                                            if (!task.isSuccessful()) {

                                                message = "Announcement subscription failed";
                                            } else {
                                                message = "Announcement subscribed successfully";
                                            }
                                            Toast.makeText(ActivityLogin.this, message, Toast.LENGTH_SHORT).show();
                                        });

                                Toast.makeText(ActivityLogin.this, strMessage, Toast.LENGTH_LONG).show();
                                // finish only marks this screen to close, so the startActivity
                                // call after it still opens the dashboard; pressing back there
                                // will not return to login.
                                finish();
                                Intent iMainActivity = new Intent(ActivityLogin.this, Dashboard.class);
                                // The four status values, colour and news also travel to the
                                // dashboard as extras, alongside the copies just saved in
                                // preferences.
                                iMainActivity.putExtra("fail", strfail);
                                iMainActivity.putExtra("success", strser);
                                iMainActivity.putExtra("pending", strpnd);
                                iMainActivity.putExtra("refund", strrefd);
                                iMainActivity.putExtra("color", strcol);
                                iMainActivity.putExtra("news", strnews);
                                startActivity(iMainActivity);

                            } else if (strMessage.equals("OTP verification required")) {
                                Intent iOTP = new Intent(ActivityLogin.this, OtpClass.class);
                                iOTP.putExtra("Username", etUsername.getText().toString());
                                iOTP.putExtra("Password", etPassword.getText().toString());
                                if (chkRemember.isChecked()) {
                                    iOTP.putExtra("Remember", "On");
                                } else {
                                    iOTP.putExtra("Remember", "Off");
                                }
                                startActivity(iOTP);
                            } else {
                                // Any other reply shows the server's message unchanged.
                                showCustomDialog(strMessage);
                            }
                        }

                    } catch (Exception ex) {
                        // Parse errors and missing tags all end here; a reply that is not XML
                        // shows the parser's own message.
                        showCustomDialog(ex.getMessage());
                        return;
                    }
                    break;
                }
                case 1: {
                    progressDialog.dismiss();
                    break;
                }
                case 2: {
                    progressDialog.dismiss();

                    WebView contents = new WebView(ActivityLogin.this);
                    contents.loadData(responseMobile, "text/html", "utf-8");
                    AlertDialog alertDialog = new AlertDialog.Builder(ActivityLogin.this).create();
                    alertDialog.setTitle(R.string.app_name);
                    alertDialog.setView(contents);
                    alertDialog.setIcon(R.drawable.ic_menu_gallery);
                    alertDialog.setButton("OK", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.cancel();
                        }
                    });
                    alertDialog.show();

                    break;
                }
                case 3: {
                    progressDialog.dismiss();
                    break;
                }
            }
        }
    };
ProgressDialog progress;

    @Override
    protected void onCreate(Bundle icicle) {
        super.onCreate(icicle);
        setContentView(R.layout.login);
        BarUtils.handleEdgeToEdge(this, findViewById(R.id.main));
        // Sets the slide animation used while this screen enters.
        overridePendingTransition(R.anim.right_move, R.anim.move_left);
        setTitle("Login - " + getString(R.string.app_name));
        // Private preferences file that the success path writes the profile into.
        SharedPrefs = this.getSharedPreferences("MyPrefs", MODE_PRIVATE);
        etUsername = (EditText) findViewById(R.id.etUsername);
        etPassword = (EditText) findViewById(R.id.etPassword);
        imgPassword = (ImageView) findViewById(R.id.imgPassword);
        // The tag records which eye icon is showing, because the toggle below cannot compare
        // drawables directly and reads the tag instead.
        imgPassword.setTag(R.drawable.ic_hide_password);

        usernameLayout = (CustomTextInputLayout) findViewById(R.id.CustomTextInputLayout);
        passwordLayout = (CustomTextInputLayout) findViewById(R.id.CustomTextInputLayout2);
        tvForhotPin = (TextView) findViewById(R.id.tvForhotPin);
        viewFlipper = findViewById(R.id.view_flipper);
        llTwo = findViewById(R.id.ll_view2);
        // Runs before onResume, so appUpdateManager already exists when checkNewAppVersionState
        // uses it.
        checkForAppUpdate();
        // Both spans open the same ActivityTermAndPrivacy screen.
        terms = new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                startActivity(new Intent(ActivityLogin.this, ActivityTermAndPrivacy.class));
            }
        };
        privacy = new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {

                startActivity(new Intent(ActivityLogin.this, ActivityTermAndPrivacy.class));
            }
        };
        TextView tvTerms = findViewById(R.id.tvtandc);
        ClickableSpan[] cs = {
                terms, privacy
        };
        String[] textArray = {
                "Terms of Use", "Privacy Policy"
        };
        // Phrases and spans are paired by index: "Terms of Use" gets terms and "Privacy Policy"
        // gets privacy. Both phrases must appear in the resource string.
        setClickableString(getString(R.string.terms_and_policy_login), tvTerms, textArray, cs);

        viewFlipper1 = (ViewFlipper) findViewById(R.id.view_flipper1);
        llTwo1 = (LinearLayout) findViewById(R.id.ll_view21);

        chkRemember = (CheckBox) findViewById(R.id.chkRemember);


        tvForgot = (TextView) findViewById(R.id.tvForgot);
        tvForgot.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(getApplicationContext(), Forgot.class));
            }
        });

        tvForhotPin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(getApplicationContext(), ForgotPin.class));
            }
        });

        tvRegister = (TextView) findViewById(R.id.tvRegister);
        bttnLogin = (Button) findViewById(R.id.bttnLogin);
        tvRegister.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(getApplicationContext(), Signup.class));
            }
        });
        imgPassword.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The tag holds a boxed Integer, so both sides are compared as strings. Starting
                // from ic_hide_password, the first tap reveals the text and the next one hides it
                // again.
                if (String.valueOf(imgPassword.getTag()).equals(String.valueOf(R.drawable.ic_hide_password))) {
                    etPassword.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                    imgPassword.setImageResource(R.drawable.ic_show_password);
                    imgPassword.setTag(R.drawable.ic_show_password);
                } else {
                    etPassword.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                    imgPassword.setTag(R.drawable.ic_hide_password);
                    imgPassword.setImageResource(R.drawable.ic_hide_password);
                }
                // Changing the input type resets the cursor, so it is put back after the last
                // character.
                etPassword.setSelection(etPassword.length());
            }
        });
        etUsername.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Clears any "Please enter username" error as soon as the user types.
                usernameLayout.setError(null);
                usernameLayout.setErrorEnabled(false);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        etPassword.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Clears any "Please enter password" error as soon as the user types.
                passwordLayout.setError(null);
                passwordLayout.setErrorEnabled(false);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        bttnLogin.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // The checks run in order and stop at the first empty field, so with both fields
                // empty only the username error shows.
                usernameLayout.setEnabled(true);
                passwordLayout.setEnabled(true);
                if (etUsername.getText().toString().equals("")) {

                    usernameLayout.setError("Please enter username");
                } else if (etPassword.getText().toString().equals("")) {
                    passwordLayout.setError("Please enter password");
                } else {
                    // The login request needs the messaging token, so it is sent only from inside
                    // this callback.
                    FirebaseInstanceId.getInstance().getInstanceId()
                            .addOnCompleteListener(new OnCompleteListener<InstanceIdResult>() {
                                @Override
                                public void onComplete(@NonNull Task<InstanceIdResult> task) {
                                    // On failure only a warning is logged: no overlay appears and
                                    // no request is sent.
                                    if (!task.isSuccessful()) {
                                        Log.w("Login", "getInstanceId failed", task.getException());
                                        return;
                                    }

                                    // Get new Instance ID token
                                    token = task.getResult().getToken();
                                    SharedPrefs.edit();

                                    // Shown here on the main thread; handler case 0 hides it
                                    // again.
                                    customProgress = CustomProgress.getInstance();
                                    customProgress.showProgress(ActivityLogin.this, getString(R.string.app_name), false);


                                    // Network work stays off the main thread; the reply comes back
                                    // through handler.
                                    Thread thr = new Thread(new Runnable() {
                                        public void run() {
                                            try {
                                                // Username and password are URL-encoded as UTF-8, so
                                                // "a b&c" becomes "a+b%26c"; token and domain are
                                                // appended without encoding.
                                                final String strUrl = clsVariables.Url +
                                                        "login.aspx" + "?" + "UserName=" + URLEncoder
                                                        .encode(etUsername.getText().toString(), "UTF-8") +
                                                        "&Password=" + URLEncoder.encode(etPassword.getText().toString(), "UTF-8") +
                                                        "&update=true&token=" + token + "&domain=" + clsVariables.Domain;

                                                mobile_recharge2(strUrl);

                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }
                                        }
                                    });
                                    //Start the thread
                                    thr.start();
                                }
                            });

                }
            }
        });

        // Each flipper animates once from its first child to its second when the screen opens.
        viewFlipper.setInAnimation(this, R.anim.move);
        viewFlipper.setOutAnimation(this, R.anim.move1);
        viewFlipper.showNext();
        viewFlipper1.setInAnimation(this, R.anim.in_from_right);
        viewFlipper1.setOutAnimation(this, R.anim.out_to_left);
        viewFlipper1.showNext();
    }

    /**
     * Shows msg in the my_dialog layout with an OK button that dismisses it. Inflating against the
     * content view with attach set to false lets the layout params resolve without adding the view
     * there.
     */
    private void showCustomDialog(String msg) {
        ViewGroup viewGroup = findViewById(android.R.id.content);

        View dialogView = LayoutInflater.from(this).inflate(R.layout.my_dialog, viewGroup, false);
        final AlertDialog alertDialog;
        TextView tvMsg = dialogView.findViewById(R.id.tvDialogText);
        tvMsg.setText(msg);
        Button btnOk = dialogView.findViewById(R.id.buttonOk);
        AlertDialog.Builder builder = new AlertDialog.Builder(this);

        builder.setView(dialogView);
        alertDialog = builder.create();
        alertDialog.show();
        // The click listener captures the final alertDialog created above so that it can close
        // that same dialog.
        btnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                alertDialog.dismiss();
            }
        });

    }

    @Override
    protected void onResume() {
        super.onResume();
        checkNewAppVersionState();
    }

    /**
     * Launches the full-screen Play update for appUpdateInfo under REQ_CODE_VERSION_UPDATE. If the
     * flow's intent cannot be sent, the stack trace is printed and the login screen stays usable.
     */
    private void startAppUpdateImmediate(AppUpdateInfo appUpdateInfo) {
        try {
            appUpdateManager.startUpdateFlowForResult(
                    appUpdateInfo,
                    AppUpdateType.IMMEDIATE,
                    this,
                    REQ_CODE_VERSION_UPDATE);
        } catch (IntentSender.SendIntentException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result other than RESULT_OK for the update request, such as the user cancelling,
        // shows a toast and reruns the check. That check offers the immediate update again for as
        // long as one is available.
        if (requestCode == REQ_CODE_VERSION_UPDATE && resultCode != RESULT_OK) {
            Toast.makeText(this, "Update flow failed!", Toast.LENGTH_SHORT).show();
            checkForAppUpdate();
            // If the update is cancelled or fails,
            // you can request to start the update again.

        }
    }

    /**
     * Makes each phrase of textArray clickable in tv, using the span at the same index of
     * clickableArray. Only the first occurrence of each phrase is linked. A phrase missing from
     * text gives indexOf -1 and setSpan throws, and clickableArray needs at least as many entries
     * as textArray.
     */
    public void setClickableString(String text, TextView tv, String[] textArray, ClickableSpan[] clickableArray) {
        SpannableString spannableString = new SpannableString(text);
        for (int i = 0; i < textArray.length; i++) {
            ClickableSpan span = clickableArray[i];
            String t = textArray[i];
            // For example, with text "Agree to Terms of Use" and t "Terms of Use", start is 9 and
            // the span ends at 9 + 12 = 21.
            int start = text.indexOf(t);
            spannableString.setSpan(span, start, start + t.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }

        // The transparent highlight hides the tap colour, and LinkMovementMethod is what lets the
        // spans receive clicks.
        tv.setHighlightColor(Color.TRANSPARENT);
        tv.setMovementMethod(LinkMovementMethod.getInstance());
        tv.setText(spannableString, TextView.BufferType.SPANNABLE);
    }
}
