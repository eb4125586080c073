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

	TextView bttnPending, bttnSuccess, bttnFailure, bttnRefund;
	SharedPreferences SharedPrefs;
	String[] urls = new String[1];
	View rootView, customImage;

	RecyclerView recyclerView;
	TextView tvName, tvSubtitle, tvBalance, tvNews, tvtext2, bttnPending1,
			bttnSuccess1, bttnFailure1, bttnRefund1;
	boolean isSliding = true;
	int slidercount = -1;
	String strbalance = "", strusertype = "", email = "", strname = "",
			fail = "", success = "", pending = "", refund = "";
	private static int splashTimeOut = 9000;
	private ArrayList<GridItem2> mGridData;
	private ProgressBar mProgressBar, mProgressBar2;
	ViewPager viewPager;
	Timer timer;
	LinearLayout sliderDotspanel;
	ViewPagerAdapter viewPagerAdapter;
	private int dotscount;
	private ImageView[] dots;
	ImageView imgWhats;

	private static String getValue(String tag, Element element) {
		NodeList nodes = element.getElementsByTagName(tag).item(0)
				.getChildNodes();
		Node node = (Node) nodes.item(0);
		String str = "";
		if (node != null) {
			str = node.getNodeValue();
		}
		return str;
	}

	private void initViews() {

		recyclerView = rootView.findViewById(R.id.card_recycler_view);

		LinearLayoutManager ll = new LinearLayoutManager(getActivity(),
				LinearLayoutManager.HORIZONTAL, false);

		recyclerView.setLayoutManager(ll);

		recyclerView.setHasFixedSize(true);
	}

	public HomeFragment() {
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		rootView = inflater.inflate(R.layout.home_fragment, container, false);

		SharedPrefs = getActivity().getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);

		viewPager = rootView.findViewById(R.id.viewPagerHome);
		sliderDotspanel = rootView.findViewById(R.id.SliderDots);

		imgWhats = getActivity().findViewById(R.id.imgWhatsapp);

		FloatingActionButton fab = rootView.findViewById(R.id.fab);

		fab.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				refreshData();
			}
		});

		tvBalance = getActivity().findViewById(R.id.tvBalance);

		NavigationView navigationView = getActivity().findViewById(
				R.id.nav_view);
		View hView = navigationView.getHeaderView(0);

		tvName = hView.findViewById(R.id.tvName);

		tvSubtitle = hView.findViewById(R.id.tvSubtitle);

		LayoutInflater inflater1 = (LayoutInflater) getActivity()
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		customImage = inflater1.inflate(R.layout.custom_imageview, null);

		bttnSuccess = rootView.findViewById(R.id.bttnSuccess);
		bttnFailure = rootView.findViewById(R.id.bttnFailure);
		bttnPending = rootView.findViewById(R.id.bttnPending);
		bttnRefund = rootView.findViewById(R.id.bttnRefund);

		bttnSuccess.setText(Html.fromHtml("\u20B9 "
				+ SharedPrefs.getString("success", null) + "</font>"));
		bttnFailure.setText(Html.fromHtml("\u20B9 "
				+ SharedPrefs.getString("fail", null) + "</font>"));
		bttnPending.setText(Html.fromHtml("\u20B9 "
				+ SharedPrefs.getString("pending", null) + "</font>"));
		bttnRefund.setText(Html.fromHtml("\u20B9 "
				+ SharedPrefs.getString("refund", null) + "</font>"));

		tvNews = rootView.findViewById(R.id.tvNews);
		tvNews.setTextColor(Color.parseColor(SharedPrefs.getString("color",
				null)));
		tvNews.setText(SharedPrefs.getString("news", null));
		tvNews.setSelected(true);

		mGridData = new ArrayList<>();
		mProgressBar = rootView.findViewById(R.id.progressBar);
		mProgressBar2 = rootView.findViewById(R.id.progressBar2);

		refreshData();

		return rootView;
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// the slider timer starts again with the next view's refresh
		if (timer != null)
			timer.cancel();
	}

	private void loadslider() {
		try {
			XMLParser parser = new XMLParser();

			Document doc = parser.getDomElement(SharedPrefs.getString("images",
					null));
			NodeList nl = doc.getElementsByTagName("slider");
			urls = new String[nl.getLength()];
			slidercount = nl.getLength();

			for (int i = 0; i < nl.getLength(); i++) {
				Element e = (Element) nl.item(i);
				String temp = parser.getValue(e, "sliderimage");
				urls[i] = temp;
			}
			System.out.println("slidercount: " + slidercount);

			if (slidercount > 0) {

				viewPager.setVisibility(View.VISIBLE);
				sliderDotspanel.setVisibility(View.VISIBLE);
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
									if (timer == null)
										return;

									itemView.setColorFilter(ContextCompat.getColor(getActivity(),
											R.color.darkish_color));

									timer.cancel();
									isSliding = false;
								} else {
									timer = new Timer();

									itemView.clearColorFilter();

									timer.scheduleAtFixedRate(new SliderTimer(),
											3000, 3000);
									isSliding = true;
								}
							}
						});
				viewPager.setAdapter(viewPagerAdapter);

				dotscount = nl.getLength();
				dots = new ImageView[dotscount];

				for (int i = 0; i < dotscount; i++) {

					dots[i] = new ImageView(getActivity());
					dots[i].setImageDrawable(ContextCompat.getDrawable(getActivity(),
							R.drawable.non_active_dot));

					LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
							LinearLayout.LayoutParams.WRAP_CONTENT,
							LinearLayout.LayoutParams.WRAP_CONTENT);

					params.setMargins(8, 0, 8, 0);

					sliderDotspanel.addView(dots[i], params);
				}
				dots[0].setImageDrawable(ContextCompat.getDrawable(getActivity(),
						R.drawable.active_dot));

				viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
					@Override
					public void onPageScrolled(int position,
											   float positionOffset, int positionOffsetPixels) {

					}

					@Override
					public void onPageSelected(int position) {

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

				if (timer != null)
					timer.cancel();
				timer = new Timer();
				timer.scheduleAtFixedRate(new SliderTimer(), 3000, 3000);
			} else {
				viewPager.setVisibility(View.GONE);
				sliderDotspanel.setVisibility(View.GONE);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void parseResult(final String result) {
		try {
			System.out.println(result);

			try {
				DocumentBuilder db = DocumentBuilderFactory.newInstance()
						.newDocumentBuilder();
				Document doc = db.parse(new InputSource(new ByteArrayInputStream(
						result.getBytes())));

				doc.getDocumentElement().normalize();
				NodeList servicenode = doc.getElementsByTagName("Recharge");
				String str = "";
				mGridData.clear();
				if (servicenode.getLength() > 0) {

					for (int i = 0; i < servicenode.getLength(); i++) {

						GridItem2 item = new GridItem2();
						Node node = servicenode.item(i);

						if (node.getNodeType() == Node.ELEMENT_NODE) {
							Element element = (Element) node;

							str = getValue("Logo", element);
							String str1 = getValue("Service", element);
							String str2 = getValue("Id", element);
							String str3 = getValue("Operator", element);
							String str4 = getValue("Number", element);
							String str5 = getValue("Cost", element);
							String str6 = getValue("Amount", element);
							String str7 = getValue("Status", element);
							String str8 = getValue("User", element);
							String str9 = getValue("Date", element);
							String str10 = getValue("OperatorRef", element);

							item.setServicetype(str1);
							item.setImage(str);
							item.setRechargeid(str2);
							item.setOpname(str3);
							item.setNumber(str4);
							item.setCost(str5);
							item.setAmount(str6);
							item.setStatus(str7);
							item.setRechargedate(str9);
							item.setOperatorid(str10);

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
					String msg = "";
					msg = getValue("status", element);
					String msg_details = getValue("message", element);
					if (msg.equals("Success")) {
						String str_ask_otp = getValue("askotp", element);
						if (str_ask_otp.equals("yes")) {

							String strotp = getValue("otp", element);
							Intent i = new Intent(getActivity(), OtpClass.class);
							i.putExtra("otp", strotp);
							i.putExtra("responseMobile", result.getBytes());
							i.putExtra("Remember",
									SharedPrefs.getString("Remember", null));
							i.putExtra("Username",
									SharedPrefs.getString("Username", null));
							i.putExtra("Password",
									SharedPrefs.getString("Password", null));

							Toast.makeText(getActivity(), msg_details,
									Toast.LENGTH_SHORT).show();
							startActivity(i);
							getActivity().finish();
						}

						String Balance = getValue("balance", element);
						String Balence1 = getValue("balance3", element);
						String Usertype = getValue("usertype", element);
						String Email = getValue("email", element);
						String Name = getValue("name", element);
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
						String amobile1 = getValue("aemail", element);
						String strmobile = getValue("Mobile", element);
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


						SharedPreferences.Editor inst_ed = SharedPrefs.edit();
						inst_ed.putString("fail", fail);
						inst_ed.putString("success", success);
						inst_ed.putString("pending", pending);
						inst_ed.putString("refund", refund);
						inst_ed.putString("color", color);
						inst_ed.putString("news", news);
						inst_ed.putString("images", result);
						inst_ed.putString("fType", fType);

						inst_ed.putString("EnableGateway2", EnableGateway2);
						inst_ed.putString("MinRet1", MinRet1);
						inst_ed.putString("MaxRet1", MaxRet1);
						inst_ed.putString("MinDist1", MinDist1);
						inst_ed.putString("MaxDist1", MaxDist1);
						inst_ed.putString("MinSd1", MinSd1);
						inst_ed.putString("MaxSd1", MaxSd1);
						inst_ed.putString("MinAPIUser1", MinAPIUser1);
						inst_ed.putString("MaxAPIUser1", MaxAPIUser1);
						inst_ed.putString("MinUser1", MinUser1);
						inst_ed.putString("MaxUser1", MaxUser1);
						inst_ed.putString("RegStatus", RegStatus);
						inst_ed.putString("EnableGateway3", EnableGateway3);

						inst_ed.putString("lowbalance", lowbalance);
						inst_ed.putString("startupbannerstatus",
								startupbannerstatus);
						inst_ed.putString("aemail", amobile1);
						inst_ed.putString("aaddress", aaddress);
						inst_ed.putString("amobile", amobile);
						inst_ed.putString("Mobile", strmobile);

						inst_ed.putString("PayByGpay", PayByGpay);

						inst_ed.putString("MinRet3", MinRet3);
						inst_ed.putString("MaxRet3", MaxRet3);
						inst_ed.putString("MinDist3", MinDist3);
						inst_ed.putString("MaxDist3", MaxDist3);
						inst_ed.putString("MinSd3", MinSd3);
						inst_ed.putString("MaxSd3", MaxSd3);
						inst_ed.putString("MinAPIUser3", MinAPIUser3);
						inst_ed.putString("MaxAPIUser3", MaxAPIUser3);
						inst_ed.putString("MinUser3", MinUser3);
						inst_ed.putString("MaxUser3", MaxUser3);

						inst_ed.putString("KycStatus", KycStatus);

						inst_ed.putString("EnableGateway", EnableGateway);
						inst_ed.putString("MinRet", MinRet);
						inst_ed.putString("MaxRet", MaxRet);
						inst_ed.putString("MinDist", MinDist);
						inst_ed.putString("MaxDist", MaxDist);
						inst_ed.putString("MinSd", MinSd);
						inst_ed.putString("MaxSd", MaxSd);
						inst_ed.putString("MinAPIUser", MinAPIUser);
						inst_ed.putString("MaxAPIUser", MaxAPIUser);
						inst_ed.putString("MinUser", MinUser);
						inst_ed.putString("MaxUser", MaxUser);

						inst_ed.putString("Balance", Balance);
						inst_ed.putString("Balance3", Balence1);
						inst_ed.putString("Name", Name);
						inst_ed.putString("Email", Email);
						inst_ed.putString("Usertype", Usertype);
						inst_ed.putString("pinsecurity", PINStatus);
						inst_ed.putString("AePSOnboarding", AePSOnboarding);
						inst_ed.commit();

					} else {
						// Login no longer valid: clear the session and go back to login
						SharedPreferences settings = getActivity()
								.getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);
						settings.edit().clear().commit();
						Toast.makeText(getActivity(), "Logout successfully",
								Toast.LENGTH_LONG).show();
						Intent intent = new Intent(getActivity(),
								ActivityLogin.class);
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

				public void onTaskDone(String result) {
					parseResult2(result);
					if (!SharedPrefs.contains("Username"))
						return;

					if (1 == 1) {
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

						if (SharedPrefs.getString("whatsapp", null) != null
								&& !SharedPrefs.getString("whatsapp", null)
										.equals(""))
							imgWhats.setVisibility(View.VISIBLE);
						else
							imgWhats.setVisibility(View.GONE);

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

			initViews();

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

						DataAdapter DataAdapter = new DataAdapter(
								getActivity(), mGridData);

						recyclerView.setAdapter(DataAdapter);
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
