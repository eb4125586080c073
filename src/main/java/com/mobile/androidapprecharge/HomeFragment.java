/*
 * Shows a home screen that pulls account data from two server endpoints and draws it. refreshData
 * builds two request URLs from the stored Username and Password and runs a WebService for each.
 * Their callbacks pass the XML replies to parseResult2, which saves profile and settings into the
 * "MyPrefs" preferences, and to parseResult, which fills the recent-recharge list behind the
 * horizontal RecyclerView. After the profile reply is saved, the callback redraws the counters,
 * balance, navigation header and news line from those preferences and calls loadslider. loadslider
 * rebuilds the image slider and its dots and starts a SliderTimer that turns pages every three
 * seconds.
 */
package com.mobile.androidapprecharge;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.navigation.NavigationView;
import com.mobile.androidapprecharge.view_pager.OnSliderImageLongPressListener;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

@SuppressWarnings("deprecation")
public class HomeFragment extends Fragment {

	// Log tag
	private static final String TAG = HomeFragment.class.getSimpleName();

	/**
	 * Status counters; before a reply they show the cached values with only the rupee sign, and
	 * after a reply each gets its own font color.
	 */
	TextView bttnPending, bttnSuccess, bttnFailure, bttnRefund;
	SharedPreferences SharedPrefs;
	/**
	 * Slider image addresses; the single null entry stays until loadslider sizes the array to the
	 * parsed slider count, and SliderTimer wraps on its length.
	 */
	String[] urls = new String[1];
	View rootView, customImage;

	RecyclerView recyclerView;
	TextView tvName, tvSubtitle, tvBalance, tvNews, tvtext2, bttnPending1,
			bttnSuccess1, bttnFailure1, bttnRefund1;
	/**
	 * True while the auto-advance timer runs; each long press on a slider image flips it.
	 */
	boolean isSliding = true;
	/**
	 * Stays -1 until loadslider has parsed the stored reply at least once.
	 */
	int slidercount = -1;
	String strbalance = "", strusertype = "", email = "", strname = "",
			fail = "", success = "", pending = "", refund = "";
	private static int splashTimeOut = 9000;
	/**
	 * Shared list: parseResult clears and refills it, and the list callback wraps it in a new
	 * DataAdapter.
	 */
	private ArrayList<GridItem2> mGridData;
	/**
	 * mProgressBar tracks the recharge-list request, mProgressBar2 the login request.
	 */
	private ProgressBar mProgressBar, mProgressBar2;
	ViewPager viewPager;
	/**
	 * At most one Timer drives the pager: loadslider cancels the old one before it schedules, and
	 * a long press or onDestroyView cancels it.
	 */
	Timer timer;
	LinearLayout sliderDotspanel;
	ViewPagerAdapter viewPagerAdapter;
	/**
	 * One dot per slider page; dots[i] stands for page i.
	 */
	private int dotscount;
	private ImageView[] dots;
	/**
	 * Looked up in the activity layout, not in this fragment's view.
	 */
	ImageView imgWhats;

	/**
	 * Returns the value of the first child node of the first descendant named tag, or "" when that
	 * element has no children; for example <Cost>10</Cost> gives "10" and <Cost/> gives "". A
	 * missing tag makes item(0) return null, so the call throws and the caller's catch block ends
	 * the parse.
	 */
	private static String getValue(String tag, Element element) {
		NodeList nodes = element.getElementsByTagName(tag).item(0)
				.getChildNodes();
		Node node = (Node) nodes.item(0);
		String value = "";
		if (node != null) {
			value = node.getNodeValue();
		}
		return value;
	}

	/**
	 * Puts a horizontal LinearLayoutManager on the recharge list; refreshData calls this on every
	 * refresh, so each refresh installs a new manager.
	 */
	private void initViews() {

		recyclerView = rootView.findViewById(R.id.card_recycler_view);

		LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity(),
				LinearLayoutManager.HORIZONTAL, false);

		recyclerView.setLayoutManager(layoutManager);

		recyclerView.setHasFixedSize(true);
	}

	/**
	 * The framework recreates fragments through a public no-argument constructor.
	 */
	public HomeFragment() {
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		// Kept in a field because initViews and loadslider look up views through it later.
		rootView = inflater.inflate(R.layout.home_fragment, container, false);

		// Same preferences file that parseResult2 writes and the logout branch clears.
		SharedPrefs = getActivity().getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);

		viewPager = rootView.findViewById(R.id.viewPagerHome);
		sliderDotspanel = rootView.findViewById(R.id.SliderDots);

		// tvBalance, imgWhats and the navigation header come from the host activity, so its layout
		// must contain these ids.
		imgWhats = getActivity().findViewById(R.id.imgWhatsapp);

		FloatingActionButton fab = rootView.findViewById(R.id.fab);

		// The button reruns both requests, the same as the first load.
		fab.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				refreshData();
			}
		});

		tvBalance = getActivity().findViewById(R.id.tvBalance);

		NavigationView navigationView = getActivity().findViewById(
				R.id.nav_view);
		View headerView = navigationView.getHeaderView(0);

		tvName = headerView.findViewById(R.id.tvName);

		tvSubtitle = headerView.findViewById(R.id.tvSubtitle);

		LayoutInflater inflater1 = (LayoutInflater) getActivity()
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		customImage = inflater1.inflate(R.layout.custom_imageview, null);

		bttnSuccess = rootView.findViewById(R.id.bttnSuccess);
		bttnFailure = rootView.findViewById(R.id.bttnFailure);
		bttnPending = rootView.findViewById(R.id.bttnPending);
		bttnRefund = rootView.findViewById(R.id.bttnRefund);

		// Shows cached counts until the login reply arrives; if nothing is stored yet, string
		// concatenation prints the word null.
		bttnSuccess.setText(Html.fromHtml("\u20B9 "
				+ SharedPrefs.getString("success", null) + "</font>"));
		bttnFailure.setText(Html.fromHtml("\u20B9 "
				+ SharedPrefs.getString("fail", null) + "</font>"));
		bttnPending.setText(Html.fromHtml("\u20B9 "
				+ SharedPrefs.getString("pending", null) + "</font>"));
		bttnRefund.setText(Html.fromHtml("\u20B9 "
				+ SharedPrefs.getString("refund", null) + "</font>"));

		tvNews = rootView.findViewById(R.id.tvNews);
		// Needs a stored color string that Color.parseColor accepts, such as #FF0000; a null or
		// unknown value throws here.
		tvNews.setTextColor(Color.parseColor(SharedPrefs.getString("color",
				null)));
		tvNews.setText(SharedPrefs.getString("news", null));
		// Selection lets a TextView with marquee ellipsizing scroll its text.
		tvNews.setSelected(true);

		// Created before refreshData so parseResult has a list to clear and fill.
		mGridData = new ArrayList<>();
		mProgressBar = rootView.findViewById(R.id.progressBar);
		mProgressBar2 = rootView.findViewById(R.id.progressBar2);

		refreshData();

		return rootView;
	}

	@Override
	public void onDestroyView() {
		// Cancelling here keeps SliderTimer from touching the pager of a destroyed view.
		super.onDestroyView();
		// the slider timer starts again with the next view's refresh
		if (timer != null)
			timer.cancel();
	}

	/**
	 * Re-parses the full login reply stored under "images" and reads one address from the
	 * sliderimage child of each slider element; note XMLParser.getValue takes the element first
	 * and the tag second. With at least one address it rebuilds the adapter, the dots and the
	 * timer; with none it hides the pager and the dots. Any exception is printed and the slider
	 * stays as it was.
	 */
	private void loadslider() {
		try {
			XMLParser parser = new XMLParser();

			Document doc = parser.getDomElement(SharedPrefs.getString("images",
					null));
			NodeList nl = doc.getElementsByTagName("slider");
			// Sized to the exact slider count, because SliderTimer uses urls.length to decide when
			// to wrap to page 0.
			urls = new String[nl.getLength()];
			slidercount = nl.getLength();

			for (int i = 0; i < nl.getLength(); i++) {
				Element e = (Element) nl.item(i);
				urls[i] = parser.getValue(e, "sliderimage");
			}
			System.out.println("slidercount: " + slidercount);

			if (slidercount > 0) {

				viewPager.setVisibility(View.VISIBLE);
				sliderDotspanel.setVisibility(View.VISIBLE);
				// Runs on every refresh, so old dots must go or each refresh would append another
				// full row.
				if (sliderDotspanel.getChildCount() > 0)
					sliderDotspanel.removeAllViews();

				viewPagerAdapter = new ViewPagerAdapter(getActivity(), urls);
				viewPagerAdapter
						.setOnSliderImageLongPressListener(new OnSliderImageLongPressListener() {
							@Override
							public void onLongPress(int pageAt,
													ImageView itemView) {

								Log.d("longPress", String.valueOf(pageAt));

								// A long press pauses the auto-slide, the next one resumes it
								if (isSliding) {
									// Before any timer exists there is nothing to pause, so the
									// press is ignored and isSliding stays true.
									if (timer == null)
										return;

									// The dark filter marks the pressed image as paused until the
									// next long press clears it.
									itemView.setColorFilter(ContextCompat.getColor(getActivity(),
											R.color.darkish_color));

									timer.cancel();
									isSliding = false;
								} else {
									// A cancelled java.util.Timer cannot schedule again, so
									// resuming needs a fresh Timer.
									timer = new Timer();

									itemView.clearColorFilter();

									// First advance comes 3000 ms after resuming, then one every
									// 3000 ms.
									timer.scheduleAtFixedRate(new SliderTimer(),
											3000, 3000);
									isSliding = true;
								}
							}
						});
				viewPager.setAdapter(viewPagerAdapter);

				// Equals slidercount, so dot indices line up with page positions.
				dotscount = nl.getLength();
				dots = new ImageView[dotscount];

				for (int i = 0; i < dotscount; i++) {

					dots[i] = new ImageView(getActivity());
					dots[i].setImageDrawable(ContextCompat.getDrawable(getActivity(),
							R.drawable.non_active_dot));

					LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
							LinearLayout.LayoutParams.WRAP_CONTENT,
							LinearLayout.LayoutParams.WRAP_CONTENT);

					// Margins are in pixels: 8 on the left and 8 on the right of each dot.
					params.setMargins(8, 0, 8, 0);

					sliderDotspanel.addView(dots[i], params);
				}
				// Page 0 shows first; dots[0] exists because this branch needs slidercount > 0.
				dots[0].setImageDrawable(ContextCompat.getDrawable(getActivity(),
						R.drawable.active_dot));

				// The listener reads the dots and dotscount fields when it runs, so it uses the
				// array built by the latest loadslider.
				viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
					@Override
					public void onPageScrolled(int position,
											   float positionOffset, int positionOffsetPixels) {

					}

					@Override
					public void onPageSelected(int position) {

						// Resets every dot, then lights the selected one; moving to page 2 of 3
						// dims dots 0 to 2 and then lights dots[2].
						for (int i = 0; i < dotscount; i++) {
							dots[i].setImageDrawable(ContextCompat.getDrawable(getActivity(),
									R.drawable.non_active_dot));
						}
						dots[position].setImageDrawable(ContextCompat.getDrawable(getActivity(),
								R.drawable.active_dot));
					}

					@Override
					public void onPageScrollStateChanged(int state) {

					}
				});

				// Cancel before scheduling so that repeated refreshes leave one timer, not several
				// stacked timers turning pages faster.
				if (timer != null)
					timer.cancel();
				timer = new Timer();
				timer.scheduleAtFixedRate(new SliderTimer(), 3000, 3000);
			} else {
				// A reply with no slider elements hides both the pager and the dot row.
				viewPager.setVisibility(View.GONE);
				sliderDotspanel.setVisibility(View.GONE);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Turns the lastrecharges reply into GridItem2 rows, one per Recharge element, reading each
	 * field with getValue. The list is cleared first, so a refresh replaces rows instead of
	 * appending. Zero Recharge elements shows a toast and leaves the list empty. If a later
	 * element lacks a tag, the throw stops the loop and the rows added before it stay.
	 */
	private void parseResult(final String result) {
		try {
			System.out.println(result);

			try {
				DocumentBuilder db = DocumentBuilderFactory.newInstance()
						.newDocumentBuilder();
				// getBytes uses the platform default charset to turn the reply back into bytes for
				// the parser.
				Document doc = db.parse(new InputSource(new ByteArrayInputStream(
						result.getBytes())));

				// normalize merges neighbouring text nodes, so getValue's first-child read returns
				// the whole text.
				doc.getDocumentElement().normalize();
				NodeList servicenode = doc.getElementsByTagName("Recharge");
				String logo = "";
				mGridData.clear();
				if (servicenode.getLength() > 0) {

					for (int i = 0; i < servicenode.getLength(); i++) {

						GridItem2 item = new GridItem2();
						Node node = servicenode.item(i);

						// Non-element nodes are skipped; the unused GridItem2 is dropped.
						if (node.getNodeType() == Node.ELEMENT_NODE) {
							Element element = (Element) node;

							logo = getValue("Logo", element);
							String service = getValue("Service", element);
							String id = getValue("Id", element);
							String operator = getValue("Operator", element);
							String number = getValue("Number", element);
							String cost = getValue("Cost", element);
							String amount = getValue("Amount", element);
							String status = getValue("Status", element);
							String user = getValue("User", element);
							String date = getValue("Date", element);
							String operatorRef = getValue("OperatorRef", element);

							item.setServicetype(service);
							item.setImage(logo);
							item.setRechargeid(id);
							item.setOpname(operator);
							item.setNumber(number);
							item.setCost(cost);
							item.setAmount(amount);
							item.setStatus(status);
							item.setRechargedate(date);
							item.setOperatorid(operatorRef);

							mGridData.add(item);
						}
					}

				} else {
					Toast.makeText(getActivity(), "No record(s) found",
							Toast.LENGTH_LONG).show();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Reads the first data element of the login reply. On status "Success" it may open the OTP
	 * screen, then copies the fields into preferences. Any other status clears the preferences and
	 * opens the login screen. Without a data element nothing changes.
	 */
	private void parseResult2(final String result) {
		try {
			System.out.println(result);

			try {
				DocumentBuilder db = DocumentBuilderFactory.newInstance()
						.newDocumentBuilder();
				Document doc = db.parse(new InputSource(new ByteArrayInputStream(
						result.getBytes())));

				doc.getDocumentElement().normalize();

				NodeList servicenode = doc.getElementsByTagName("data");

				if (servicenode.getLength() > 0) {

					Element element = (Element) servicenode.item(0);
					String status = getValue("status", element);
					String message = getValue("message", element);
					if (status.equals("Success")) {
						String askOtp = getValue("askotp", element);
						// Starts OtpClass with the OTP, the raw reply bytes and the stored
						// credentials, then finishes the host activity; execution still continues
						// below and saves the fields.
						if (askOtp.equals("yes")) {

							String otp = getValue("otp", element);
							Intent intent = new Intent(getActivity(), OtpClass.class);
							intent.putExtra("otp", otp);
							intent.putExtra("responseMobile", result.getBytes());
							intent.putExtra("Remember",
									SharedPrefs.getString("Remember", null));
							intent.putExtra("Username",
									SharedPrefs.getString("Username", null));
							intent.putExtra("Password",
									SharedPrefs.getString("Password", null));

							Toast.makeText(getActivity(), message,
									Toast.LENGTH_SHORT).show();
							startActivity(intent);
							getActivity().finish();
						}

						String Balance = getValue("balance", element);
						String Balance3 = getValue("balance3", element);
						String Usertype = getValue("usertype", element);
						String Email = getValue("email", element);
						String Name = getValue("name", element);
						// The single-letter tags f, s, p and r feed the fail, success, pending and
						// refund counters.
						String fail = getValue("f", element);
						String success = getValue("s", element);
						String pending = getValue("p", element);
						String refund = getValue("r", element);
						String color = getValue("color", element);
						String news = getValue("news", element);
						String EnableGateway = getValue("EnableGateway", element);
						String MinRet = getValue("MinRet", element);
						String MaxRet = getValue("MaxRet", element);
						String MinDist = getValue("MinDist", element);
						String MinSd = getValue("MinSd", element);
						String MaxDist = getValue("MaxDist", element);
						String MaxSd = getValue("MaxSd", element);
						String MinAPIUser = getValue("MinAPIUser", element);
						String MaxAPIUser = getValue("MaxAPIUser", element);
						String MinUser = getValue("MinUser", element);
						String MaxUser = getValue("MaxUser", element);
						String PINStatus = getValue("PINStatus", element);
						String AePSOnboarding = getValue("AePSOnboarding",
								element);
						String EnableGateway2 = getValue("EnableGateway2",
								element);
						String fType = getValue("fType", element);
						String lowbalance = getValue("lowbalance", element);
						String startupbannerstatus = getValue(
								"startupbannerstatus", element);
						String amobile = getValue("amobile", element);
						String aaddress = getValue("aaddress", element);
						String aemail = getValue("aemail", element);
						String mobile = getValue("Mobile", element);
						String PayByGpay = getValue("PayByGpay", element);
						String MinRet1 = getValue("MinRet1", element);
						String MaxRet1 = getValue("MaxRet1", element);
						String MinDist1 = getValue("MinDist1", element);
						String MaxDist1 = getValue("MaxDist1", element);
						String MinSd1 = getValue("MinSd1", element);
						String MaxSd1 = getValue("MaxSd1", element);
						String MinAPIUser1 = getValue("MinAPIUser1", element);
						String MaxAPIUser1 = getValue("MaxAPIUser1", element);
						String MinUser1 = getValue("MinUser1", element);
						String MaxUser1 = getValue("MaxUser1", element);
						String RegStatus = getValue("RegStatus", element);
						String EnableGateway3 = getValue("EnableGateway3", element);
						String KycStatus = getValue("KycStatus", element);

						String MinRet3 = getValue("MinRet3", element);
						String MaxRet3 = getValue("MaxRet3", element);
						String MinDist3 = getValue("MinDist3", element);
						String MaxDist3 = getValue("MaxDist3", element);
						String MinSd3 = getValue("MinSd3", element);
						String MaxSd3 = getValue("MaxSd3", element);
						String MinAPIUser3 = getValue("MinAPIUser3", element);
						String MaxAPIUser3 = getValue("MaxAPIUser3", element);
						String MinUser3 = getValue("MinUser3", element);
						String MaxUser3 = getValue("MaxUser3", element);


						SharedPreferences.Editor editor = SharedPrefs.edit();
						editor.putString("fail", fail);
						editor.putString("success", success);
						editor.putString("pending", pending);
						editor.putString("refund", refund);
						editor.putString("color", color);
						editor.putString("news", news);
						// The whole reply is stored so loadslider can later read its slider
						// elements from it.
						editor.putString("images", result);
						editor.putString("fType", fType);

						editor.putString("EnableGateway2", EnableGateway2);
						editor.putString("MinRet1", MinRet1);
						editor.putString("MaxRet1", MaxRet1);
						editor.putString("MinDist1", MinDist1);
						editor.putString("MaxDist1", MaxDist1);
						editor.putString("MinSd1", MinSd1);
						editor.putString("MaxSd1", MaxSd1);
						editor.putString("MinAPIUser1", MinAPIUser1);
						editor.putString("MaxAPIUser1", MaxAPIUser1);
						editor.putString("MinUser1", MinUser1);
						editor.putString("MaxUser1", MaxUser1);
						editor.putString("RegStatus", RegStatus);
						editor.putString("EnableGateway3", EnableGateway3);

						editor.putString("lowbalance", lowbalance);
						editor.putString("startupbannerstatus",
								startupbannerstatus);
						editor.putString("aemail", aemail);
						editor.putString("aaddress", aaddress);
						editor.putString("amobile", amobile);
						editor.putString("Mobile", mobile);

						editor.putString("PayByGpay", PayByGpay);

						editor.putString("MinRet3", MinRet3);
						editor.putString("MaxRet3", MaxRet3);
						editor.putString("MinDist3", MinDist3);
						editor.putString("MaxDist3", MaxDist3);
						editor.putString("MinSd3", MinSd3);
						editor.putString("MaxSd3", MaxSd3);
						editor.putString("MinAPIUser3", MinAPIUser3);
						editor.putString("MaxAPIUser3", MaxAPIUser3);
						editor.putString("MinUser3", MinUser3);
						editor.putString("MaxUser3", MaxUser3);

						editor.putString("KycStatus", KycStatus);

						editor.putString("EnableGateway", EnableGateway);
						editor.putString("MinRet", MinRet);
						editor.putString("MaxRet", MaxRet);
						editor.putString("MinDist", MinDist);
						editor.putString("MaxDist", MaxDist);
						editor.putString("MinSd", MinSd);
						editor.putString("MaxSd", MaxSd);
						editor.putString("MinAPIUser", MinAPIUser);
						editor.putString("MaxAPIUser", MaxAPIUser);
						editor.putString("MinUser", MinUser);
						editor.putString("MaxUser", MaxUser);

						editor.putString("Balance", Balance);
						editor.putString("Balance3", Balance3);
						editor.putString("Name", Name);
						editor.putString("Email", Email);
						editor.putString("Usertype", Usertype);
						// PINStatus is stored under the key "pinsecurity", so readers must use
						// that key.
						editor.putString("pinsecurity", PINStatus);
						editor.putString("AePSOnboarding", AePSOnboarding);
						// commit writes at once, so the onTaskDone callback can read these values
						// right after this call.
						editor.commit();

					} else {
						// Login no longer valid: clear the session and go back to login
						SharedPreferences settings = getActivity()
								.getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);
						// Clearing also removes Username, which makes the login callback return
						// before it redraws anything.
						settings.edit().clear().commit();
						Toast.makeText(getActivity(), "Logout successfully",
								Toast.LENGTH_LONG).show();
						Intent intent = new Intent(getActivity(),
								ActivityLogin.class);
						// Request code 2000 comes back in onActivityResult when the login screen
						// returns a result.
						startActivityForResult(intent, 2000);
					}

				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Starts the login request and the recharge-list request one after the other and shows a
	 * progress bar for each. Credentials are URL-encoded, so "a b&c" becomes "a+b%26c". A missing
	 * Username or Password makes URLEncoder.encode throw, and the catch block then skips both
	 * requests.
	 */
	private void refreshData() {
		try {
			String url = clsVariables.DomailUrl(getContext()) + "login.aspx?"
					+ "UserName="
					+ URLEncoder.encode(
							SharedPrefs.getString("Username", null), "UTF-8")
					+ "&Password="
					+ URLEncoder.encode(
							SharedPrefs.getString("Password", null), "UTF-8")
					+ "&domain=" + clsVariables.Domain;

			System.out.println("OUTPUT:..............."
					+ clsVariables.DomailUrl(getContext()) + "login.aspx");

			OnTaskDoneListener onTaskDoneListener = new OnTaskDoneListener() {
				public void onError() {

				}

				// parseResult2 must run first, because everything drawn below is read back from
				// the preferences it writes.
				public void onTaskDone(String result) {
					parseResult2(result);
					// The logout branch cleared the preferences, so there is nothing left to show.
					if (!SharedPrefs.contains("Username"))
						return;

					if (1 == 1) {
						// Success is green, fail red, pending blue and refund purple, each after
						// the rupee sign.
						bttnSuccess
								.setText(Html.fromHtml("<font color='#007239'>\u20B9 "
										+ SharedPrefs.getString("success", null)
										+ "</font>"));
						bttnFailure
								.setText(Html.fromHtml("<font color='red'>\u20B9 "
										+ SharedPrefs.getString("fail", null)
										+ "</font>"));
						bttnPending
								.setText(Html.fromHtml("<font color='#0077CC'>\u20B9 "
										+ SharedPrefs.getString("pending", null)
										+ "</font>"));
						bttnRefund
								.setText(Html.fromHtml("<font color='purple'>\u20B9 "
										+ SharedPrefs.getString("refund", null)
										+ "</font>"));

						// Two lines: the stored Balance as MAIN and Balance3 as AePS, both in
						// white.
						tvBalance
								.setText(Html
										.fromHtml("<b>MAIN</b>: <font color='#ffffff'>\u20B9 "
												+ SharedPrefs.getString(
														"Balance", null)
												+ "</font><br/><b>AePS</b>: <font color='#ffffff'>\u20B9 "
												+ SharedPrefs.getString(
														"Balance3", null)
												+ "</font>"));

						tvName.setText(SharedPrefs.getString("Name", null));
						tvSubtitle.setText(SharedPrefs.getString("Email", null));

						tvNews.setTextColor(Color.parseColor(SharedPrefs
								.getString("color", null)));
						tvNews.setText(SharedPrefs.getString("news", null));
						tvNews.setSelected(true);

						// Shown only for a stored non-empty "whatsapp" value; parseResult2 never
						// writes this key, so it keeps whatever was stored before.
						if (SharedPrefs.getString("whatsapp", null) != null
								&& !SharedPrefs.getString("whatsapp", null)
										.equals(""))
							imgWhats.setVisibility(View.VISIBLE);
						else
							imgWhats.setVisibility(View.GONE);

						// Runs after the reply is saved, so the slider reads the newest "images"
						// value.
						loadslider();

					} else {
						Toast.makeText(getActivity(),
								"Failed to fetch data!", Toast.LENGTH_SHORT)
								.show();
					}
					mProgressBar2.setVisibility(View.GONE);
				}
			};

			WebService webserviceObj = new WebService(getActivity(), url,
					onTaskDoneListener);
			webserviceObj.execute();

			mProgressBar2.setVisibility(View.VISIBLE);

			// Sets up the list's layout manager, so the RecyclerView has one when the list
			// callback attaches its adapter.
			initViews();

			// Unlike the login URL, this one carries no domain parameter.
			String url1 = clsVariables.DomailUrl(getContext())
					+ "lastrecharges.aspx?"
					+ "UserName="
					+ URLEncoder.encode(
							SharedPrefs.getString("Username", null), "UTF-8")
					+ "&Password="
					+ URLEncoder.encode(
							SharedPrefs.getString("Password", null), "UTF-8");

			System.out.println("OUTPUT:..............."
					+ clsVariables.DomailUrl(getContext()) + "lastrecharges.aspx");

			OnTaskDoneListener onTaskDoneListener1 = new OnTaskDoneListener() {
				public void onError() {

				}

				public void onTaskDone(String result) {
					parseResult(result);
					if (1 == 1) {

						// A new adapter per reply, over the same mGridData that parseResult just
						// refilled.
						DataAdapter dataAdapter = new DataAdapter(
								getActivity(), mGridData);

						recyclerView.setAdapter(dataAdapter);
					} else {
						Toast.makeText(getActivity(), result,
								Toast.LENGTH_SHORT).show();
					}
					mProgressBar.setVisibility(View.GONE);
				}
			};

			WebService webserviceObj1 = new WebService(getActivity(), url1,
					onTaskDoneListener1);
			webserviceObj1.execute();

			mProgressBar.setVisibility(View.VISIBLE);

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Reads the stream to its end and joins the lines with no separator, so "a\nb" becomes "ab";
	 * the stream is closed afterwards.
	 */
	String streamToString(InputStream input) throws IOException {
		BufferedReader in = new BufferedReader(new InputStreamReader(input));
		String line;
		StringBuilder result = new StringBuilder();
		while ((line = in.readLine()) != null) {
			result.append(line);
		}
		if (input != null) {
			input.close();
		}
		return result.toString();
	}

	/**
	 * Runs on the Timer's own thread and does nothing while the fragment is not visible. A visible
	 * fragment posts the page change to the UI thread, because the ViewPager must be changed
	 * there. Pages wrap around: with three urls the order is 0, 1, 2, 0.
	 */
	private class SliderTimer extends TimerTask {

		@Override
		public void run() {
			if (!isVisible()) {
				return;
			}

			getActivity().runOnUiThread(new Runnable() {
				@Override
				public void run() {
					if (viewPager.getCurrentItem() < (urls.length - 1)) {
						viewPager.setCurrentItem(viewPager.getCurrentItem() + 1);
					} else {
						viewPager.setCurrentItem(0);
					}
				}
			});
		}
	}

}
