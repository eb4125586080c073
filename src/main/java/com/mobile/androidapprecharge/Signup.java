/*
 * Registers a new user from mobile, email and name fields. The register button checks the fields
 * in order, shows CustomProgress, and then builds the register request on a new thread and passes
 * it to mobile_recharge2. The WebService reply is stored in responseMobile and signalled to
 * handler as message 0. The handler hides the progress and parses the XML data element; it then
 * either toasts success and clears the fields or shows the message in a custom dialog.
 * setClickableString makes the Terms of Use and Privacy Policy phrases in the agreement text open
 * ActivityTermAndPrivacy.
 */
package com.mobile.androidapprecharge;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewFlipper;

import java.io.ByteArrayInputStream;
import java.net.URLEncoder;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

public class Signup extends androidx.appcompat.app.AppCompatActivity
{
	ViewFlipper viewFlipper1;
	LinearLayout llOne,llTwo1;
	EditText etMobile,etEmail,etName;
	ViewFlipper viewFlipper;
	LinearLayout llTwo;
	Button bttnRegister;
	CustomProgress customProgress;
	/**
	 * Holds the reply text or an exception message; it is written just before handler receives
	 * message 0, which then parses it.
	 */
	String responseMobile = "";
	/**
	 * Both spans open the same ActivityTermAndPrivacy screen.
	 */
	ClickableSpan terms = new ClickableSpan() {
		public void onClick(View widget) {
			Intent myIntent = new Intent(Signup.this, ActivityTermAndPrivacy.class);
			startActivity(myIntent);
		}
	};

	ClickableSpan privacy = new ClickableSpan() {
		public void onClick(View widget) {
			Intent myIntent = new Intent(Signup.this, ActivityTermAndPrivacy.class);
			startActivity(myIntent);
		}
	};

	/**
	 * Returns the first child text of the first matching descendant, or an empty string for an
	 * empty element; an absent tag throws, and that exception is caught by handler.
	 */
	private static String getValue(String tag, Element element) {
		NodeList nodes = element.getElementsByTagName(tag).item(0).getChildNodes();
		Node node = nodes.item(0);
		if (node != null) {
			return node.getNodeValue();
		} else {
			// An empty element yields an empty string
			return "";
		}
	}
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.register);
		View contentView = findViewById(R.id.main);
		BarUtils.handleEdgeToEdge(this, contentView);
		overridePendingTransition(R.anim.right_move, R.anim.move_left);
		androidx.appcompat.app.ActionBar actionBar = getSupportActionBar();
		if (actionBar != null)
		    actionBar.setDisplayHomeAsUpEnabled(true);

        setTitle("Registration");
		bttnRegister=(Button)findViewById(R.id.bttnRegister);

		etMobile=(EditText)findViewById(R.id.etMobile);
		etEmail=(EditText)findViewById(R.id.etEmail);
		etName=(EditText)findViewById(R.id.etName);


		viewFlipper1 = (ViewFlipper)findViewById(R.id.view_flipper1);
		llTwo1 = (LinearLayout)findViewById(R.id.ll_view21);
		viewFlipper = (ViewFlipper)findViewById(R.id.view_flipper);
		llTwo = (LinearLayout)findViewById(R.id.ll_view2);
		TextView tvTermsAndPolicy = (TextView) findViewById(R.id.tvtandc);

		// The agreement string must contain both phrases exactly, since setClickableString finds
		// them with indexOf.
		setClickableString(getString(R.string.terms_and_policy_register), tvTermsAndPolicy, new String[] { "Terms of Use", "Privacy Policy" }, new ClickableSpan[] { terms, privacy });


		bttnRegister.setOnClickListener(new Button.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// Checks run in the order mobile, email, name and stop at the first empty field,
				// so at most one error shows per tap. Non-empty content is not checked further.
				if(etMobile.getText().toString().equals(""))
				{
					etMobile.setError("Please enter mobile");
				}
				else if(etEmail.getText().toString().equals(""))
				{
					etEmail.setError("Please enter email id");
				}
				else if(etName.getText().toString().equals(""))
				{
					etName.setError("Please enter name");
				}
				else {
					customProgress = CustomProgress.getInstance();
					customProgress.showProgress(Signup.this, getString(R.string.app_name), false);

					Thread t1 = new Thread(new Runnable() {

						public void run() {
							try {
								// Each user value is URL-encoded; android is fixed at 1, and
								// domain is appended from clsVariables without encoding.
								String sURL = clsVariables.Url + "register.aspx?Mobile=" + URLEncoder.encode(etMobile.getText().toString(), "UTF-8") + "&android=" + 1 + "&Email=" + URLEncoder.encode(etEmail.getText().toString(), "UTF-8") + "&Name=" + URLEncoder.encode(etName.getText().toString(), "UTF-8") + "&domain=" + clsVariables.Domain;
								mobile_recharge2(sURL);

							} catch (Exception e) {
								e.printStackTrace();
							}

						}
					});
					t1.start();

				}
			}
		});

		// Each flipper advances one child with its animation when the screen opens.
		viewFlipper.setInAnimation(this, R.anim.move);
		viewFlipper.setOutAnimation(this, R.anim.move1);
		viewFlipper.showNext();

		viewFlipper1.setInAnimation(this, R.anim.in_from_right);
		viewFlipper1.setOutAnimation(this, R.anim.out_to_left);
		viewFlipper1.showNext();
	}
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		return true;
	}
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int id = item.getItemId();

		switch (id) {
			case android.R.id.home:
				finish();
				return true;
			default:
				return super.onOptionsItemSelected(item);
		}
	}


	/**
	 * Sends the request through WebService. A reply is stored and passed to handler as message 0,
	 * while an error callback hides the progress and shows a toast. An exception while starting
	 * the request stores its message as the reply, so handler tries to parse that text as XML and
	 * shows the parse error in the dialog.
	 */
	private void mobile_recharge2(String url) {

		try {
			new WebService(this, url, new OnTaskDoneListener() {

				public void onTaskDone(String responseText) {

					responseMobile = responseText;
					handler.sendEmptyMessage(0);
				}

				@Override
				public void onError() {
					customProgress.hideProgress();
					Toast.makeText(Signup.this, "Error", Toast.LENGTH_SHORT).show();
				}

			}).execute();
		} catch (Exception e) {
			responseMobile = e.getMessage();
			handler.sendEmptyMessage(0);
		}
	}

	/**
	 * Created during activity construction on the main thread with the default constructor, so it
	 * binds to the main looper. handleMessage therefore runs where views and dialogs may be
	 * touched.
	 */
	Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {

			switch (msg.what) {

				case 0:
					customProgress.hideProgress();
					try {


						DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
						DocumentBuilder db = dbf.newDocumentBuilder();
						Document doc = db.parse(new InputSource(new ByteArrayInputStream(responseMobile.getBytes())));
						doc.getDocumentElement().normalize();
						NodeList nodes = doc.getElementsByTagName("data");

						if (nodes.getLength() > 0) {
							Element element = (Element) nodes.item(0);
							String responseStatus = getValue("status", element);
							String responseMessage = getValue("message", element);

							// Only the exact status Success clears the form; any other status,
							// including an empty one, shows the message in the dialog. A reply
							// without a data element only hides the progress.
							if (responseStatus.equals("Success")) {

								Toast.makeText(Signup.this, responseMessage, Toast.LENGTH_LONG).show();
								etEmail.setText("");
								etMobile.setText("");
								etName.setText("");

							}
							else
							{
								showCustomDialog(responseMessage);
							}
						}
					} catch (Exception e) {
						// Parse failures and missing tags appear as their exception message in the
						// same dialog.
						showCustomDialog(e.getMessage());
					}
					break;
				case 1:

					progressDialog.dismiss();
					break;

				// Shows responseMobile rendered as HTML inside a WebView in a standard dialog.
				case 2:
					progressDialog.dismiss();
					WebView wvResp = new WebView(Signup.this);

					wvResp.loadData(responseMobile, "text/html", "utf-8");

					AlertDialog alertDialog;
					alertDialog = new AlertDialog.Builder(Signup.this).create();
					alertDialog.setTitle(R.string.app_name);
					alertDialog.setView(wvResp);

					alertDialog.setIcon(R.drawable.ic_menu_gallery);
					alertDialog.setButton("OK", new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							dialog.cancel();

						}
					});
					alertDialog.show();

					break;
				case 3:
					progressDialog.dismiss();

					break;


			}
		}
	};
	ProgressDialog progressDialog;
	/**
	 * Inflates my_dialog with the message. The OK button in the layout dismisses it, and back
	 * presses or outside taps also close it because cancelable is left at its default.
	 */
	private void showCustomDialog(String message) {
		// Inflate the custom layout
		ViewGroup viewGroup = findViewById(android.R.id.content);
		View dialogView = LayoutInflater.from(this).inflate(R.layout.my_dialog, viewGroup, false);

		// Set the message to the TextView
		TextView tvDialogText = dialogView.findViewById(R.id.tvDialogText);
		tvDialogText.setText(message);

		// Set the button action
		Button buttonOk = dialogView.findViewById(R.id.buttonOk);

		// Create the AlertDialog
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setView(dialogView);
		AlertDialog alertDialog = builder.create();

		// Show the dialog
		alertDialog.show();

		// Set the button click listener
		buttonOk.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				alertDialog.dismiss();
			}
		});
	}



	/**
	 * Attaches each span to the first occurrence of its phrase; parts and spans pair by index, so
	 * both arrays need the same length. For "Accept Terms of Use", the phrase "Terms of Use"
	 * starts at 7 and the span covers 7 to 19. A phrase missing from the text gives a start of -1,
	 * and setSpan throws.
	 */
	public void setClickableString(String fullString, TextView textView, String[] clickableParts, ClickableSpan[] spans) {

		SpannableString spannable = new SpannableString(fullString);
		for (int i = 0; i < clickableParts.length; i++) {
			ClickableSpan clickableSpan = spans[i];
			String clickable = clickableParts[i];
			int start = fullString.indexOf(clickable);
			spannable.setSpan(clickableSpan, start, start + clickable.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		}

		// The transparent highlight hides the tap flash, and LinkMovementMethod is what makes the
		// spans respond to taps.
		textView.setHighlightColor(Color.TRANSPARENT);
		textView.setMovementMethod(LinkMovementMethod.getInstance());
		textView.setText(spannable, TextView.BufferType.SPANNABLE);
	}


}
