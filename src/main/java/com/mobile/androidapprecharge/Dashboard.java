/*
 * Main screen shown after login. A bottom bar swaps the Home, Recharge and More fragments into one
 * container. A side drawer opens account screens or logs out. A custom action bar shows the user's
 * name, two balances and contact shortcuts, all read from the MyPrefs shared preferences. On
 * creation it sends two login requests with the stored credentials: one reply decides whether a
 * startup banner dialog with a WebView appears, and the other decides whether a low-balance dialog
 * appears. It also asks the Play in-app update service for an immediate update and resumes one
 * already under way each time the activity resumes.
 */
package com.mobile.androidapprecharge;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.IntentSender;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.navigation.NavigationView;
import com.google.android.play.core.appupdate.AppUpdateInfo;
import com.google.android.play.core.appupdate.AppUpdateManager;
import com.google.android.play.core.appupdate.AppUpdateManagerFactory;
import com.google.android.play.core.install.InstallState;
import com.google.android.play.core.install.InstallStateUpdatedListener;
import com.google.android.play.core.install.model.AppUpdateType;
import com.google.android.play.core.install.model.UpdateAvailability;

import java.io.ByteArrayInputStream;
import java.net.URLEncoder;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

public class Dashboard extends androidx.appcompat.app.AppCompatActivity implements NavigationView.OnNavigationItemSelectedListener {

    TextView tvName, tvSubtitle, tvEditprofile, tvBalance, tvHomeTitle;
    ImageView imgYoutube, imgWhatsapp;

    private static final String TAG = "MainActivity";
    View actionBarView;
    /**
     * Request code passed to the update flow and matched in onActivityResult, so its result can be
     * told apart from other activity results.
     */
    private static final int REQ_CODE_VERSION_UPDATE = 530;
    private InstallStateUpdatedListener installStateUpdatedListener;

    /**
     * Created in checkForAppUpdate, which onCreate calls. checkNewAppVersionState reads it from
     * onResume, which always runs after onCreate.
     */
    private AppUpdateManager appUpdateManager;

    /**
     * Assigned only when the startup banner dialog is built. The WebViewClient and the tap bounds
     * check read it afterwards.
     */
    WebView webView;
    ProgressBar progressBar;

    /**
     * Holds the last reply, or an exception message, from mobile_recharge2. Both parse methods
     * print it for logging.
     */
    String responseMobile = "";
    /**
     * Preferences file holding the signed-in user's profile, credentials, balances, user type and
     * contact number. Logout clears it.
     */
    SharedPreferences SharedPrefs;

    /**
     * Maps each bottom tab to a new fragment placed in the root container. Returning true marks
     * the tab as selected. Any other id returns false, so the selection stays as it was.
     */
    private BottomNavigationView.OnNavigationItemSelectedListener mOnNavigationItemSelectedListener
            = new BottomNavigationView.OnNavigationItemSelectedListener() {

        @Override
        public boolean onNavigationItemSelected(@NonNull MenuItem item) {
            switch (item.getItemId()) {
                case R.id.navigation_dashboard:
                    pushFragment(new RechargeFragment());
                    return true;
                case R.id.navigation_notifications:
                    pushFragment(new MoreFragment());
                    return true;
                case R.id.navigation_home:
                    pushFragment(new HomeFragment());
                    return true;
            }
            return false;
        }
    };

    /**
     * Starts a new lookup of update info. The immediate flow opens only when an update is
     * available and the immediate type is allowed for it. Any other case is ignored here.
     */
    private void checkForAppUpdate() {
        appUpdateManager = AppUpdateManagerFactory.create(this);
        Task<AppUpdateInfo> appUpdateInfoTask = appUpdateManager.getAppUpdateInfo();
        installStateUpdatedListener = new InstallStateUpdatedListener() {
            @Override
            public void onStateUpdate(InstallState state) {
                state.installStatus();
            }
        };
        appUpdateInfoTask.addOnSuccessListener(
                new OnSuccessListener<AppUpdateInfo>() {
                    @Override
                    public void onSuccess(AppUpdateInfo appUpdateInfo) {
                        if (appUpdateInfo.updateAvailability() == UpdateAvailability.UPDATE_AVAILABLE) {
                            if (appUpdateInfo.isUpdateTypeAllowed(AppUpdateType.IMMEDIATE)) {
                                startAppUpdateImmediate(appUpdateInfo);
                            }
                        }
                    }
                });
    }

    @Override
    protected void onResume() {
        super.onResume();
        checkNewAppVersionState();
    }

    /**
     * Runs on every resume so that an immediate update already under way is shown again, for
     * example after the user left its screen.
     */
    private void checkNewAppVersionState() {
        appUpdateManager
                .getAppUpdateInfo()
                .addOnSuccessListener(
                        appUpdateInfo -> {
                            // Resume an immediate update that is already in progress
                            if (appUpdateInfo.updateAvailability()
                                    == UpdateAvailability.DEVELOPER_TRIGGERED_UPDATE_IN_PROGRESS) {
                                startAppUpdateImmediate(appUpdateInfo);
                            }
                        });
    }


    /**
     * Launches the full-screen update flow. Its outcome returns to onActivityResult under
     * REQ_CODE_VERSION_UPDATE. If the intent cannot be sent, the exception is only printed.
     */
    private void startAppUpdateImmediate(AppUpdateInfo appUpdateInfo) {
        try {
            appUpdateManager.startUpdateFlowForResult(
                    appUpdateInfo,
                    AppUpdateType.IMMEDIATE,
                    this,
                    REQ_CODE_VERSION_UPDATE
            );
        } catch (IntentSender.SendIntentException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only results of the update flow are handled here. Other request codes get only the
        // superclass handling above.
        if (requestCode == REQ_CODE_VERSION_UPDATE) {
            if (resultCode != RESULT_OK) { //RESULT_OK / RESULT_CANCELED / RESULT_IN_APP_UPDATE_FAILED
                Toast.makeText(this, "Update flow failed!", Toast.LENGTH_SHORT).show();
                // Any result other than OK, including a cancel, starts a new update check, so the
                // immediate flow is offered again while an update remains available.
                checkForAppUpdate();

            }
        }
    }

    @Override
    public void onBackPressed() {
        // Back first closes an open drawer. Only with the drawer already closed does it leave the
        // activity.
        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        if (drawer.isDrawerOpen(Gravity.START)) {
            drawer.closeDrawer(Gravity.START);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        overridePendingTransition(R.anim.right_move, R.anim.move_left);

        SharedPrefs = getSharedPreferences("MyPrefs", MODE_PRIVATE);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        // Must run here, before onResume, because checkNewAppVersionState uses the manager this
        // call creates.
        checkForAppUpdate();

        // Both requests read the credentials from SharedPrefs, so they must come after it is
        // loaded above. refreshData2's reply can open the low-balance dialog and refreshData's
        // reply the startup banner, so either may appear over the home screen.
        refreshData2();
        refreshData();

        final DrawerLayout drawer = findViewById(R.id.drawer_layout);

        // Each replace swaps out whatever fragment the root container holds at that moment.
        pushFragment(new HomeFragment());

        androidx.appcompat.app.ActionBar actionBar = getSupportActionBar();

        // Hides the action bar's own home icon and title so only the inflated custom view shows.
        if (null != actionBar) {
            actionBar.setDisplayShowHomeEnabled(false);
            actionBar.setDisplayShowTitleEnabled(false);
            actionBar.setDisplayShowCustomEnabled(true);
        }

        LayoutInflater inflater  = (LayoutInflater)getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated without a parent. It becomes the action bar content through setCustomView
        // further down, and the balance, menu, WhatsApp and YouTube views are looked up inside it.
        actionBarView = inflater.inflate(R.layout.custom_imageview, null);

        imgWhatsapp = (ImageView) actionBarView.findViewById(R.id.imgWhatsapp);

        tvHomeTitle = (TextView) actionBarView.findViewById(R.id.tv_home);
        tvHomeTitle.setText(getString(R.string.app_name));

        BottomNavigationView navView = findViewById(R.id.navigation);

        // The user type controls which entries this user sees. The value User2 hides the tab that
        // opens MoreFragment here and removes the drawer's notifications entry at the end of this
        // method.
        String Usertype = SharedPrefs.getString("Usertype", null);
        if(Usertype.equals("User2")){

            navView.getMenu().findItem(R.id.navigation_notifications).setVisible(false);
        }

        navView.setOnNavigationItemSelectedListener(mOnNavigationItemSelectedListener);

        pushFragment(new HomeFragment());

        actionBar.setCustomView(actionBarView);

        tvBalance = (TextView) actionBarView.findViewById(R.id.tvBalance);

        final NavigationView navigationView = (NavigationView) findViewById(R.id.nav_view);
        navigationView.setNavigationItemSelectedListener(this);

        // The drawer header is view index 0. Its name and email lines come from preferences.
        View headerView = navigationView.getHeaderView(0);
        tvName = (TextView) headerView.findViewById(R.id.tvName);
        tvEditprofile = (TextView) headerView.findViewById(R.id.editprofilelink);

        tvName.setText(SharedPrefs.getString("Name", null));
        tvSubtitle = (TextView) headerView.findViewById(R.id.tvSubtitle);
        tvSubtitle.setText(SharedPrefs.getString("Email", null));

        imgYoutube = (ImageView) actionBarView.findViewById(R.id.imgYoutube);

        // Renders two lines of HTML. For example, Balance 100 and Balance3 50 show a bold MAIN
        // label with the rupee sign and 100, and below it a bold AePS label with the rupee sign
        // and 50, with both amounts in white.
        tvBalance.setText(Html.fromHtml("<b>MAIN</b>" + ": " +"<font color='#ffffff'>" + "\u20B9 "  + SharedPrefs.getString("Balance", null) + "</font>" + "<br/>" +
                "<b>AePS</b>" + ": "  + "<font color='#ffffff'>" + "\u20B9 "  + SharedPrefs.getString("Balance3", null) + "</font>"));

        tvEditprofile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Dashboard.this, EditProfile.class);
                startActivity(intent);
            }
        });

        imgWhatsapp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // Builds a WhatsApp send address from a plus sign and the number stored under
                    // whatsapp. If no viewer can be started, a toast is shown instead of the
                    // exception propagating.
                    String url = "http://api.whatsapp.com/" + "send?phone=+" + SharedPrefs.getString("whatsapp", null);
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse(url));
                    startActivity(intent);
                } catch (Exception e) {
                    Toast.makeText(getApplicationContext(), "WhatsApp cannot be opened", Toast.LENGTH_SHORT).show();
                }
            }
        });

        imgYoutube.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {

                    // A failure to open the channel is only printed to standard output.
                    startActivity(new Intent(Intent.ACTION_VIEW,
                            Uri.parse("https://www.youtube.com/channel/EXAMPLE_CHANNEL_ID?sub_confirmation=1")));
                } catch (Exception e) {
                    System.out.println(e);
                }
            }
        });

        // The menu image in the custom action bar opens the drawer from the start side.
        ImageView imgMenu = (ImageView)actionBarView.findViewById(R.id.img);
        imgMenu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                drawer.openDrawer(Gravity.START);
            }
        });

        // Removed rather than hidden, so a User2 account has no drawer notifications entry for
        // this activity instance.
        if(Usertype.equals("User2")){

            navigationView.getMenu().removeItem(R.id.nav_notifications);
        }

    }

    /**
     * Each account entry starts its screen and returns at once, leaving the drawer as it is.
     * Logout and any id that matches no branch fall through, close the drawer and return true.
     */
    @SuppressWarnings("StatementWithEmptyBody")
    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        // Handle navigation view item clicks here.
        int id = item.getItemId();

        if (id == R.id.nav_profile) {
            Intent iMyAccount = new Intent(this, EditProfile.class);
            startActivity(iMyAccount);
            return true;
        } else if (id == R.id.nav_kyc) {
            Intent iMyKyc = new Intent(this, MyKYC.class);
            startActivity(iMyKyc);
            return true;
        } else if (id == R.id.nav_changepwd) {
            Intent iChangePwd = new Intent(this, ChangePwd.class);
            startActivity(iChangePwd);
            return true;
        } else if (id == R.id.nav_changepin) {
            Intent iChangePin = new Intent(this, ChangePin.class);
            startActivity(iChangePin);
            return true;
        } else if (id == R.id.nav_notifications) {
            Intent iNotification = new Intent(this, Notification.class);
            startActivity(iNotification);
            return true;
        } else if (id == R.id.nav_privacy_policy) {
            Intent iPrivacyPolicy = new Intent(this, ActivityTermAndPrivacy.class);
            startActivity(iPrivacyPolicy);
            return true;
        } else if (id == R.id.nav_contact) {
            Intent iContactUs = new Intent(this, ContactUs.class);
            startActivity(iContactUs);
            return true;
        } else if (id == R.id.nav_about) {
            Intent iAboutUs = new Intent(this, AboutUs.class);
            startActivity(iAboutUs);
            return true;
        } else if (id == R.id.nav_logout) {

            // Logout asks for confirmation in a dialog that back and outside touches cannot close.
            // Only its submit and cancel views get listeners.
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            LayoutInflater inflater = getLayoutInflater();
            final View view = inflater.inflate(R.layout.logout, null);

            ImageView imgLogo = (ImageView) view.findViewById(R.id.imgLogo);
            TextView p_operator = (TextView) view.findViewById(R.id.tvOperator);
            TextView p_amount = (TextView) view.findViewById(R.id.tvAmount);
            TextView p_mobileNumber = (TextView) view.findViewById(R.id.tvMobile);

            builder.setCancelable(false);
            builder.setView(view);
            TextView bttnCancel = (TextView) view.findViewById(R.id.bttnCancel);
            TextView bttnSubmit = (TextView) view.findViewById(R.id.bttnSubmit);


            final AlertDialog dialog = builder.create();
            bttnSubmit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Confirming cancels the dialog first. commit then writes the cleared
                    // preferences synchronously, so the stored credentials and balances are gone
                    // before the login screen starts.
                    dialog.cancel();
                    SharedPreferences.Editor editor = getSharedPreferences("MyPrefs", MODE_PRIVATE).edit();
                    editor.clear().commit();

                    myDbAdapter dbAdapter = new myDbAdapter(Dashboard.this);

                    // getData2 supplies the rows whose Id column is passed to delete one at a
                    // time. An empty cursor skips the loop.
                    Cursor cursor = dbAdapter.getData2();

                    // Remove every stored row by its Id
                    if (cursor.moveToFirst()) {
                        do {
                            String id = cursor.getString(cursor.getColumnIndex("Id"));

                            System.out.println("adddate......:" + id);
                            dbAdapter.delete(id);

                        } while (cursor.moveToNext());
                    }

                    Toast.makeText(Dashboard.this, "Logout successfully", Toast.LENGTH_LONG).show();
                    Intent intent = new Intent(Dashboard.this, ActivityLogin.class);
                    // The login screen is started and this activity finished, so back from login
                    // does not return to this dashboard.
                    startActivityForResult(intent, 2000);
                    finish();
                }
            });
            bttnCancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });

            dialog.show();
        }

        // Reached by logout and by ids that match no branch. The drawer closes while the logout
        // dialog stays up.
        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        drawer.closeDrawer(Gravity.START);

        return true;
    }

    /**
     * Replaces whatever occupies rootLayout with the given fragment without adding to the back
     * stack, so back leaves the activity rather than returning to an earlier tab. A null fragment
     * is ignored.
     */
    protected void pushFragment(Fragment fragment) {
        if (fragment == null)
            return;

        FragmentManager fragmentManager = getSupportFragmentManager();
        if (fragmentManager != null) {
            FragmentTransaction ft = fragmentManager.beginTransaction();
            if (ft != null) {
                ft.replace(R.id.rootLayout, fragment);
                ft.commit();
            }
        }
    }

    /**
     * Sends a request to url and stores the reply in responseMobile when the listener receives it.
     * onError leaves the field unchanged. An exception while setting up the request stores its
     * message instead. The log line shows only the part of url before the first question mark,
     * leaving out the query.
     */
    private void mobile_recharge2(String url) {
        try {

            System.out.println("url:........." + url.split("\\?")[0]);
            WebService webServiceCollection = new WebService(this, url, new OnTaskDoneListener() {
                @Override
                public void onError() {
                }
                @Override
                public void onTaskDone(String responseData) {
                    responseMobile = responseData;
                }
            });
            webServiceCollection.execute();
        } catch (Exception e) {
            responseMobile = e.getMessage();
        }
        // Prints responseMobile as it stands at this point. The listener above may assign it
        // later.
        System.out.println("token ooutput:........." + responseMobile);
    }

    /**
     * Reads the first data element of the login reply. Only a status of exactly Success, compared
     * case-sensitively, leads to reading startupbannerstatus. That flag opens the banner dialog
     * when it equals true in any letter case. Malformed XML and missing tags land in the catch and
     * are only printed.
     */
    private void parseResult2(String result) {
        System.out.println(result);
        try {
            System.out.println("output------" + responseMobile);

            DocumentBuilder builder = DocumentBuilderFactory.newInstance().newDocumentBuilder();
            org.w3c.dom.Document doc = builder.parse(new InputSource(new ByteArrayInputStream(result.getBytes())));
            doc.getDocumentElement().normalize();

            NodeList nList = doc.getElementsByTagName("data");

            if (nList.getLength() > 0) {
                Node nNode = nList.item(0);
                Element eElement = (Element) nNode;
                String status = getValue("status", eElement);
                String message = getValue("message", eElement);

                if (status.equals("Success")) {

                    String show = getValue("startupbannerstatus", eElement);
                    if (show.equalsIgnoreCase("true")) {
                        showCustomDialogAdv();
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Same reply shape as parseResult2, but it reads lowbalance. For example, status Success with
     * lowbalance TRUE opens the low-balance dialog, while a status of success in lower case shows
     * nothing.
     */
    private void parseResult3(String result) {
        System.out.println(result);
        try {
            System.out.println("output------" + responseMobile);

            DocumentBuilder builder = DocumentBuilderFactory.newInstance().newDocumentBuilder();
            org.w3c.dom.Document doc = builder.parse(new InputSource(new ByteArrayInputStream(result.getBytes())));
            doc.getDocumentElement().normalize();

            NodeList nList = doc.getElementsByTagName("data");

            if (nList.getLength() > 0) {
                Node nNode = nList.item(0);
                Element eElement = (Element) nNode;
                String status = getValue("status", eElement);
                String message = getValue("message", eElement);

                if (status.equals("Success")) {

                    String show = getValue("lowbalance", eElement);

                    if (show.equalsIgnoreCase("True")) {
                        showCustomDialogRenew();
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns the value of the first child node of the first descendant named tag, or an empty
     * string when that element has no children. If no such element exists, item(0) is null and the
     * call throws, which both parse methods catch. Only the first child node is read, so mixed
     * content yields just that node's value.
     */
    private static String getValue(String tag, Element element) {
        NodeList nodes = element.getElementsByTagName(tag).item(0).getChildNodes();
        String result = "";
        if (nodes.item(0) != null) {
            Node node = nodes.item(0);
            result = node.getNodeValue();
        }
        return result;
    }

    /**
     * Requests login.aspx with the URL-encoded stored username and password and the domain from
     * clsVariables.Domain, then passes the reply to parseResult2 for the startup banner. If either
     * stored value is missing, encoding throws before any request is made and the catch only
     * prints it.
     */
    private void refreshData() {
        try {
            String Username1 = URLEncoder.encode(SharedPrefs.getString("Username", null), "UTF-8");
            String Password1 = URLEncoder.encode(SharedPrefs.getString("Password", null), "UTF-8");
            String UrlGetBalance = clsVariables.DomailUrl(getApplicationContext()) + "login.aspx?UserName=" + Username1 + "&Password=" + Password1 + "&domain=" + clsVariables.Domain;

            WebService webService = new WebService(this, UrlGetBalance, new OnTaskDoneListener() {

                @Override
                public void onTaskDone(String response) {

                    parseResult2(response);


                }

                @Override
                public void onError() {
                    Toast.makeText(Dashboard.this, "ERROR", Toast.LENGTH_SHORT).show();
                }
            });
            webService.execute();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Same login request as refreshData, but the domain parameter comes from DomailUrl2() and the
     * reply goes to parseResult3 for the low-balance alert. A request error in either method shows
     * a short ERROR toast.
     */
    private void refreshData2() {
        try {
            String Username1 = URLEncoder.encode(SharedPrefs.getString("Username", null), "UTF-8");
            String Password1 = URLEncoder.encode(SharedPrefs.getString("Password", null), "UTF-8");
            String UrlGetBalance = clsVariables.DomailUrl(getApplicationContext()) + "login.aspx?UserName=" + Username1 + "&Password=" + Password1 + "&domain=" + clsVariables.DomailUrl2();

            WebService webService = new WebService(this, UrlGetBalance, new OnTaskDoneListener() {

                @Override
                public void onTaskDone(String response) {

                    parseResult3(response);


                }

                @Override
                public void onError() {
                    Toast.makeText(Dashboard.this, "ERROR", Toast.LENGTH_SHORT).show();
                }
            });
            webService.execute();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Kept as fields so the close listeners can dismiss the dialog they belong to.
     */
    AlertDialog alertDialog3, alertDialog4;

    /**
     * Builds and shows the low-balance dialog. The layout is inflated against the content view
     * without attaching to it, so its root layout parameters apply. The close image dismisses the
     * dialog. The transfer button opens Addmoney and leaves the dialog open behind it.
     */
    private void showCustomDialogRenew() {
        ViewGroup viewGroup = findViewById(android.R.id.content);

        Rect displayRectangle = new Rect();
        Window window = getWindow();
        window.getDecorView().getWindowVisibleDisplayFrame(displayRectangle);
        View dialogView = LayoutInflater.from(this).inflate(R.layout.custom_renew_dialog, viewGroup, false);

        ImageView close = (ImageView) dialogView.findViewById(R.id.contact_bs_cross);
        TextView tvTitle = (TextView) dialogView.findViewById(R.id.tv_title);
        Button transfer = (Button)dialogView.findViewById(R.id.bttnTransfer);

        AlertDialog.Builder builder = new AlertDialog.Builder(this,R.style.NewDialog );

        builder.setView(dialogView);
        alertDialog4 = builder.create();

        alertDialog4.show();


        tvTitle.setText(Html.fromHtml("Low Balance Alert!!!"));

        close.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                alertDialog4.dismiss();
            }
        });

        transfer.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                startActivity(new Intent(Dashboard.this, Addmoney.class));
            }
        });

    }

    /**
     * Created in showCustomDialogAdv after the touch listener is set. That order works because the
     * listener runs only on touches, and those come after the dialog is shown.
     */
    private GestureDetector gestureDetector;

    /**
     * Shares the platform class's simple name, so the anonymous client in showCustomDialogAdv
     * extends this one and keeps its page-finished behaviour. Here, clicked links load inside the
     * same WebView.
     */
    public class WebViewClient extends android.webkit.WebViewClient {
        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            // Hides the banner's spinner once a page has finished loading. progressBar is assigned
            // before this client is attached.
            progressBar.setVisibility(View.GONE);

        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            view.loadUrl(url);
            return true;
        }
    }

    /**
     * Reports a single tap as handled only when it falls outside the WebView's bounds. The touch
     * listener does not use this result and always returns false.
     */
    private class MyGestureListener extends GestureDetector.SimpleOnGestureListener {
        @Override
        public boolean onSingleTapUp(MotionEvent e) {
            int x = (int)e.getX();
            int y = (int)e.getY();
            if(!isPointInsideWebView(x, y)){
                return true;
            }
            return false;
        }
    }

    /**
     * Bounds are half-open. With the WebView at screen position 40, 200 and size 300 by 500, x
     * from 40 to 339 and y from 200 to 699 count as inside, while x 340 does not.
     */
    private boolean isPointInsideWebView(int x, int y) {
        int[] location = new int[2];
        webView.getLocationOnScreen(location);
        int webViewX = location[0];
        int webViewY = location[1];
        int webViewWidth = webView.getWidth();
        int webViewHeight = webView.getHeight();
        // Check if the point is inside the WebView bounds
        return x >= webViewX && x < webViewX + webViewWidth && y >= webViewY && y < webViewY + webViewHeight;
    }



    /**
     * Builds the startup banner. A WebView with JavaScript and automatic image loading enabled
     * loads the server's startup page for this domain. Because the dialog is cancelable, back and
     * outside touches close it, and so does the close image.
     */
    private void showCustomDialogAdv() {
        ViewGroup viewGroup = findViewById(android.R.id.content);

        Rect displayRectangle = new Rect();
        Window window = getWindow();
        window.getDecorView().getWindowVisibleDisplayFrame(displayRectangle);
        View dialogView = LayoutInflater.from(this).inflate(R.layout.custom_adv_dialog, viewGroup, false);

        ImageView close = (ImageView) dialogView.findViewById(R.id.contact_bs_cross);
        TextView tvTitle = (TextView) dialogView.findViewById(R.id.tv_title);
        TextView tvMessage = (TextView) dialogView.findViewById(R.id.tv_message);
        webView = (WebView) dialogView.findViewById(R.id.webView);
        progressBar = (ProgressBar) dialogView.findViewById(R.id.progressBar);

        AlertDialog.Builder builder = new AlertDialog.Builder(this,R.style.NewDialog2 );
        builder.setCancelable(true);
        builder.setView(dialogView);
        alertDialog3 = builder.create();
        webView.setWebViewClient(new WebViewClient());
        WebSettings webSettings = webView.getSettings();
        webSettings.setLoadsImagesAutomatically(true);
        webSettings.setJavaScriptEnabled(true);
        webView.setScrollBarStyle(WebView.SCROLLBARS_INSIDE_OVERLAY);
        webView.loadUrl(clsVariables.DomailUrl(getApplicationContext()) + "getwebview.aspx?rtype=startup" + "&domain=" + clsVariables.Domain);
        // Replaces the client set above. Because it extends this activity's WebViewClient, the
        // spinner is still hidden when a page finishes. Links with an http or https scheme now
        // open in an external viewer, and any other scheme stays in the WebView.
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                System.out.println(url);
                // Web links open in an external app, anything else stays in the WebView
                if (url.startsWith("https://") || url.startsWith("http://")) {
                    final Uri uri = Uri.parse(url);
                    final Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setData(uri);
                    startActivity(intent);
                    return true;
                } else {
                    view.loadUrl(url);
                    return true;
                }
            }

        });

        // Returning false lets the WebView still handle every touch after the gesture detector has
        // seen it.
        webView.setOnTouchListener((v, event)-> {
            gestureDetector.onTouchEvent(event);
            return false;
        });

        gestureDetector = new GestureDetector(this, new MyGestureListener());


        alertDialog3.show();


        // The title is fixed and the message is left empty. The banner's content comes only from
        // the loaded page.
        tvTitle.setText(Html.fromHtml("Information"));

        tvMessage.setText(Html.fromHtml(""));

        close.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                alertDialog3.dismiss();
            }
        });

    }




}
