/*
 * Shows the splash logo while two things happen in parallel: a Firestore read of the server
 * address document and a two-second timer. Each one sets its own flag and then calls
 * showPermissionOrGoOn, which acts only after both have fired. If no consent is stored yet, it
 * opens the consent screen for a result and waits for onActivityResult. Otherwise goToNextScreen
 * picks the dashboard for a remembered login or the login screen, and the splash finishes either
 * way.
 */
package com.mobile.androidapprecharge;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.Toast;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.FirebaseFirestore;

public class StartActivity extends androidx.appcompat.app.AppCompatActivity {

    /**
     * Each flag is set by one of the two waits in onCreate, the timer or the Firestore read;
     * showPermissionOrGoOn acts only once both are true.
     */
    boolean isHandlerTime = false, isFirebaseTime = false;
    private ImageView logo;

    SharedPreferences SharedPrefs, SharedPrefs2, SharedPrefsUrl;
    /**
     * Minimum splash time in milliseconds, two seconds, passed as the Handler delay in onCreate.
     */
    private static int splashTimeOut = 2000;

    private void StartAnimations() {
        Animation anim = AnimationUtils.loadAnimation(this, R.anim.translate);
        ImageView iv = (ImageView) findViewById(R.id.logo);
        iv.startAnimation(anim);
        anim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                if (SharedPrefs.contains("Username") && SharedPrefs.getString("Remember","").equals("On"))
                {
                    finish();
                    startActivity(new Intent(getApplicationContext(), Dashboard.class));
                }
                else {
                    finish();
                    startActivity(new Intent(getApplicationContext(), ActivityLogin.class));
                }
            }
        });
    }

   /**
    * Request code that onActivityResult checks to tell the consent screen's result apart from any
    * other.
    */
   private int INTENT_PERMISSION = 1234;
    public void showPermissionOrGoOn() {
        // Both callbacks run on the main thread, and each sets its own flag before calling here,
        // so only whichever finishes second passes this test and the screen moves on once.
        if (isHandlerTime && isFirebaseTime) {
            // An empty or absent Agree value in MyPrefsUrl means consent is still needed, so the
            // consent screen is opened for a result instead of moving on.
            if ("".equalsIgnoreCase(SharedPrefsUrl.getString("Agree", ""))) {
                Intent intent = new Intent(this, ActivityPermission2.class);
                startActivityForResult(intent, INTENT_PERMISSION);
            } else {

                goToNextScreen();

            }
        }
    }

    public void goToNextScreen() {

        // A saved Username is not enough: Remember must also be exactly On, case included, to skip
        // the login screen.
        if (SharedPrefs.contains("Username") && SharedPrefs.getString("Remember","").equals("On"))
        {
            // finish removes the splash from the back stack, so Back from the next screen does not
            // return here.
            finish();
            startActivity(new Intent(getApplicationContext(), Dashboard.class));
        }
        else
        {
            finish();
            startActivity(new Intent(getApplicationContext(), ActivityLogin.class));
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == INTENT_PERMISSION && resultCode == RESULT_OK) {

            // Acceptance is recorded as Privacy=on in MyPrefs2; commit writes it synchronously
            // before the next screen starts.
            SharedPreferences.Editor editor = SharedPrefs2.edit();
            editor.putString("Privacy", "on");
            editor.commit();
            goToNextScreen();
        }else{
            // Any other outcome, such as the consent screen closed with Back and so
            // RESULT_CANCELED, ends the splash without opening another screen.
            finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_splash);
        BarUtils.handleEdgeToEdge(this, findViewById(R.id.main));
        logo = (ImageView) findViewById(R.id.logo);

        // MyPrefs holds the login data, MyPrefs2 the privacy flag, and MyPrefsUrl the server
        // addresses and the Agree flag.
        SharedPrefs = getSharedPreferences("MyPrefs", MODE_PRIVATE);
        SharedPrefs2 = getSharedPreferences("MyPrefs2", MODE_PRIVATE);
        SharedPrefsUrl = getSharedPreferences("MyPrefsUrl", MODE_PRIVATE);


        // Reads the Url document of the Users collection once; its completion listener and the
        // timer below are the two events the splash waits for.
        FirebaseFirestore.getInstance().collection("Users").document("Url").get().addOnCompleteListener(new OnCompleteListener<DocumentSnapshot>() {
            @Override
            public void onComplete(Task<DocumentSnapshot> task) {

                if (task.isSuccessful()) {

                    try {

                        DocumentSnapshot document = task.getResult();

                        // A missing field gives null from get, so toString throws; the catch shows
                        // the message and the flag below is still set.
                        String url = document.get("digitechb2bnetUrl").toString();
                        String domain = document.get("digitechb2bnet").toString();

                        // The address and domain are stored under Url and Url2, and commit writes
                        // them synchronously before clsVariables.DomailUrl is called.
                        SharedPreferences.Editor editor = SharedPrefsUrl.edit();
                        editor.putString("Url", url);
                        editor.putString("Url2", domain);
                        editor.commit();
                        clsVariables.DomailUrl(getApplicationContext());


                    } catch (Exception e) {
                        Toast.makeText(StartActivity.this, "" + e.getMessage(), Toast.LENGTH_LONG).show();

                    }

                }
                // a failed or incomplete fetch goes on too, with the address that an earlier start stored
                isFirebaseTime = true;
                showPermissionOrGoOn();
            }
        }).addOnFailureListener(new OnFailureListener() {
            // Firestore also calls onComplete for a failed task, so this listener only shows the
            // error while the splash goes on from onComplete.
            @Override
            public void onFailure(Exception e) {

                Toast.makeText(StartActivity.this, "" + e.getMessage(), Toast.LENGTH_LONG).show();

            }
        });

        // The no-argument Handler uses the main thread's looper here, so run and the Firestore
        // callback never overlap.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {

                isHandlerTime = true;
                showPermissionOrGoOn();
            }
        }, splashTimeOut);
        Animation myanim = AnimationUtils.loadAnimation(this, R.anim.mysplashanimation);
        logo.startAnimation(myanim);

    }

}
