/*
 * Shows the user's saved payout bank accounts in a grid and passes a chosen one to PayoutToBank2.
 * Each time the activity starts, getsearch builds a fresh list and adapter and requests
 * getpayoutbanks.aspx with the stored credentials through WebService. The reply goes to
 * parseResult, which fills the shared mGridData list from Recharge elements and pushes it to the
 * adapter. An empty reply instead opens PayoutToBank2 with DataFound set to no and closes this
 * screen. A grid tap opens PayoutToBank2 with the account fields and DataFound set to yes.
 */
package com.mobile.androidapprecharge;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.GridLayoutAnimationController;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ProgressBar;
import android.widget.Toast;

import java.io.ByteArrayInputStream;
import java.net.URLEncoder;
import java.util.ArrayList;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

public class ActivityPayoutBanks extends androidx.appcompat.app.AppCompatActivity{
    private ProgressBar mProgressBar;
    private GridView mGridView;
    /**
     * The list the adapter is built over; getsearch replaces it on each call and parseResult fills
     * it.
     */
    private ArrayList<GridItem3> mGridData;
    private GridViewAdapterPayoutBank mGridAdapter;
    SharedPreferences SharedPrefs;

    /**
     * Returns the text of the first child of the first tag element under element, or an empty
     * string when that element has no child, as in an empty Branch tag. If the tag is absent,
     * item(0) yields null and the call throws, and parseResult's inner catch turns that into an
     * error toast.
     */
    private static String getValue(String tag, Element element) {
        NodeList nodes=element.getElementsByTagName(tag).item(0).getChildNodes();
        if (nodes.item(0)!=null)
        {
            return nodes.item(0).getNodeValue();
        }
        else{return "";}
    }
    private void getsearch(){
        try {
            // getString returns null when no username was saved, and encode then throws; the outer
            // catch only logs it, so no request is made and the progress bar stays hidden.
            String username = URLEncoder.encode(SharedPrefs.getString("Username", null), "UTF-8");
            String pass = URLEncoder.encode(SharedPrefs.getString("Password", null), "UTF-8");
            String domain = clsVariables.DomailUrl(getApplicationContext());
            String urlstring=domain+"getpayoutbanks.aspx?UserName="+username+"&Password="+pass;
            mProgressBar.setVisibility(View.VISIBLE);

            // A new list and adapter on every call keeps rows from piling up when onStart runs
            // again after returning from PayoutToBank2.
            mGridData = new ArrayList<>();
            mGridAdapter = new GridViewAdapterPayoutBank(this, R.layout.grid_item_payout_bank, mGridData);
            Animation animationFadeOut= AnimationUtils.loadAnimation(this, R.anim.fade_out);

            // Each grid cell fades out with a delay of 0.2 of the animation length per column and
            // per row.
            GridLayoutAnimationController controllerFadeOut=new GridLayoutAnimationController(animationFadeOut, 0.2f, 0.2f);
            mGridView.setLayoutAnimation(controllerFadeOut);

            mGridView.setAdapter(mGridAdapter);
            // The request runs asynchronously, and the result or the error comes back through this
            // listener.
            new WebService(this, urlstring, new OnTaskDoneListener() {
                @Override
                public void onTaskDone(String result) {
                    parseResult(result);
                }
                @Override
                public void onError() {
                    Toast.makeText(ActivityPayoutBanks.this, "Error!",Toast.LENGTH_SHORT).show();
                    mProgressBar.setVisibility(View.GONE);
                }
            }).execute();
        }catch (Exception e) { e.printStackTrace();}
    }
    private void parseResult(String result){
        try{
            System.out.println(result);
            // The spinner is hidden before parsing so it goes away whether parsing works or fails.
            mProgressBar.setVisibility(View.GONE);
            try{
                DocumentBuilderFactory dbf=DocumentBuilderFactory.newInstance();
                DocumentBuilder db=dbf.newDocumentBuilder();
                // getBytes uses the platform default charset to turn the reply back into bytes for
                // the parser.
                Document doc=db.parse(new InputSource(new ByteArrayInputStream(result.getBytes())));
                doc.getDocumentElement().normalize();
                // Each Recharge element is one bank account; getElementsByTagName finds them at
                // any depth.
                NodeList nodeList=doc.getElementsByTagName("Recharge");
                if(nodeList.getLength()>0){
                    // Iterating through all nodes and adding to the list.
                    for (int i = 0; i < nodeList.getLength(); i++) {
                        Node node=nodeList.item(i);
                        // A NodeList from getElementsByTagName holds only elements, so this check
                        // passes for each entry.
                        if(node.getNodeType()==Node.ELEMENT_NODE)
                        {
                            Element ele=(Element)node;
                            GridItem3 item = new GridItem3();
                            String Bank = getValue("Bank", ele);
                            String AccountNo = getValue("AccountNo", ele);
                            String IFSCode = getValue("IFSCode", ele);
                            String Branch = getValue("Branch", ele);
                            String AccountName = getValue("AccountName", ele);
                            String MobileNo = getValue("MobileNo", ele);
                            String AccountType = getValue("AccountType", ele);
                            item.setBank(Bank);
                            item.setAccountNo(AccountNo);
                            item.setIFSCode(IFSCode);
                            item.setBranch(Branch);
                            item.setAccountName(AccountName);
                            item.setMobileNumber(MobileNo);
                            item.setAccountType(AccountType);
                            // Rows are appended to mGridData, the same list the adapter was
                            // created with in getsearch.
                            mGridData.add(item);
                        }
                    }
                    // Update the adapter to reflect the new data set.
                    mGridAdapter.setGridData(mGridData);
                }else{
                    System.out.println("no data found");
                    // With no saved accounts, the screen goes straight to the payout form with
                    // DataFound set to no, and finish drops this screen from the back stack.
                    Intent intent=new Intent(ActivityPayoutBanks.this,PayoutToBank2.class);
                    intent.putExtra("DataFound","no");
                    startActivity(intent);
                    finish();
                }
            }catch(Exception e){e.printStackTrace(); Toast.makeText(ActivityPayoutBanks.this, "Error!",Toast.LENGTH_SHORT).show();}
        }catch(Exception e){e.printStackTrace();}
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_payout_banks);
        BarUtils.handleEdgeToEdge(this, findViewById(R.id.main));
        overridePendingTransition(R.anim.right_move,R.anim.move_left);
        setTitle("Payout");
        SharedPrefs = getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);
        androidx.appcompat.app.ActionBar actionBar = getSupportActionBar();
        if (null != actionBar){actionBar.setDisplayHomeAsUpEnabled(true);}

        mGridView = (GridView) findViewById(R.id.gridView);
        mProgressBar = (ProgressBar) findViewById(R.id.progressBar);
        //Set an setOnItemClickListener on the GridView
        mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                //Get the GridItem3 object from the custom adapter(i.e parent) at the clicked position
                GridItem3 item = (GridItem3) parent.getItemAtPosition(position);
                Intent intent=new Intent(ActivityPayoutBanks.this,PayoutToBank2.class);
                intent.putExtra("AccountName", item.getAccountName());
                intent.putExtra("IFSC", item.getIFSCode());
                intent.putExtra("AccountNo", item.getAccountNo());
                // Concatenating with "" makes a null getter value arrive as the text "null".
                intent.putExtra("MobileNo","" +item.getMobileNumber());
                intent.putExtra("Bank", ""+item.getBank());
                intent.putExtra("Branch", ""+item.getBranch());
                intent.putExtra("AccountType", ""+item.getAccountType());
                // DataFound is yes on this path and no on the empty-list path in parseResult.
                intent.putExtra("DataFound", "yes");
                startActivity(intent);
            }
        });
    }
    /**
     * Returns true with no items inflated, so the action bar shows no extra entries; only the home
     * arrow is handled below.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return true;
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The home (up) arrow closes the activity, and any other item goes to the superclass.
        int id = item.getItemId();
        if (id != android.R.id.home) {
            return super.onOptionsItemSelected(item);
        }
        finish();
        return true;
    }
    @Override
    protected void onStart() {
        // Load the saved payout banks
        getsearch();

        super.onStart();
    }
}
